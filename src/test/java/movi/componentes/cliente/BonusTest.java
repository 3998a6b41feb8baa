/*
 * Tests actBonus against the server's seed data. `abre` logs the user in and then starts the
 * screen for one DMS client. Each test waits for the app's background loading before asserting on
 * labels, the statement list and, in the second test, the server's own FAT_BONUS table.
 */
package movi.componentes.cliente;

import static movi.TesteTela.novoPopup;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;

// The bonus/cashback program: Maria is enrolled (R$ 50,00, two credits), as is her company
// SILVA TRANSPORTES (R$ 120,00); João is not.
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    /**
     * Login must succeed before the activity starts, because the screen loads data for the session
     * that is now open.
     */
    private actBonus abre(String email, String senha, long cliente) {
        Aplicacao app = servidor.app(ctx);
        assertTrue(app.EfetuaLogin(email, app.ut.CriptografaSenha(senha), ""));
        // The client id goes in as a long under ID_CLIENTE_DMS; 5001 is the id that Maria's login
        // returns.
        return Robolectric.buildActivity(actBonus.class, new Intent(ctx, actBonus.class)
                .putExtra("ID_CLIENTE_DMS", cliente).putExtra("TIPO_MODULO", 0)).setup().get();
    }

    private static String texto(actBonus tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void saldoEExtratoDaContaEDaEmpresaEscolhida() {
        actBonus tela = abre(TesteServidor.EMAIL, TesteServidor.SENHA, 5001);
        View raiz = tela.getWindow().getDecorView();
        // The balance is filled in after a background load, so visibility alone is not enough: the
        // label must also have text.
        TesteServidor.espera(() -> visivel(raiz, R.id.slContent) && texto(tela, R.id.lblBonusDisponivel).length() > 0);
        assertEquals("Cashback Oficina", texto(tela, R.id.layPanelTopoLblTitulo));
        assertEquals("MARIA SILVA", texto(tela, R.id.lblNomeCliente));
        assertEquals("R$ 50,00", texto(tela, R.id.lblBonusDisponivel));
        ViewGroup extrato = tela.findViewById(R.id.slBonusItens);
        // One child per credit in Maria's statement, and their order is checked below.
        assertEquals(2, extrato.getChildCount());
        assertTrue(textos(extrato.getChildAt(0)).contains("Cashback da revisão"));
        assertTrue(textos(extrato.getChildAt(1)).contains("Bônus de boas-vindas"));

        toca(raiz, R.id.slConta);
        // Passing null accepts any popup that is showing, because none was open before this tap.
        View contas = novoPopup(null);
        // Row 1 of the account list is the company; the screen then reloads everything for it.
        toca(((ViewGroup) contas.findViewById(R.id.slItens)).getChildAt(1));
        // The name and the balance are each awaited because the reload finishes off the main
        // thread.
        TesteServidor.espera(() -> texto(tela, R.id.lblNomeCliente).equals("SILVA TRANSPORTES LTDA"));
        TesteServidor.espera(() -> texto(tela, R.id.lblBonusDisponivel).equals("R$ 120,00"));
        // The same statement view is refilled, so it now holds the company's single credit and not
        // Maria's two.
        assertEquals(1, extrato.getChildCount());
        assertTrue(textos(extrato.getChildAt(0)).contains("Cashback da frota"));
    }

    @Test
    public void quemNaoParticipaSeInscreve() {
        actBonus tela = abre("joao.souza@exemplo.com.br", "senha456", 5002);
        View raiz = tela.getWindow().getDecorView();
        // A client not in the program gets the program panel instead of the balance content.
        TesteServidor.espera(() -> visivel(raiz, R.id.slPrograma));
        assertEquals("Cashback Oficina", texto(tela, R.id.lblNomePrograma));
        toca(raiz, R.id.btnConcordar);
        TesteServidor.espera(() -> visivel(raiz, R.id.slContent));
        assertEquals("R$ 0,00", texto(tela, R.id.lblBonusDisponivel));
        assertTrue(visivel(raiz, R.id.slSemRegistros));
        // Proves that agreeing wrote a FAT_BONUS row for client 5002 on the server. The cast to
        // Number accepts whichever numeric type the server stores.
        assertTrue(servidor.servidor.Tabela("FAT_BONUS").stream().anyMatch(b -> ((Number) b.get("CLIENTE")).longValue() == 5002));
    }
}
