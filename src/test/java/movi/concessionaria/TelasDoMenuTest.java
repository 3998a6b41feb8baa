/*
 * Robolectric tests start three menu screens directly, as the menu would. inicia logs the seeded
 * customer in against a fresh in-process server, and para stops it after each test. The tests
 * check the lists' contents, the page shown inside the models screen, and the intents fired for
 * links, calls and maps.
 */
package movi.concessionaria;

import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.tocaLinha;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import concessionaria.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.concessionaria.modelos.actModelos;
import movi.concessionaria.revendas.actSelecionaRevenda;
import movi.concessionaria.telas.actSobre;

// Screens of the menu started as MainView starts them, against the back-end replacement.
@RunWith(RobolectricTestRunner.class)
public class TelasDoMenuTest {

    private TesteServidor servidor;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        Aplicacao app = servidor.app(RuntimeEnvironment.getApplication());
        // Login happens before any screen is built, so each screen starts with a session.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    @Test
    public void modelosNovosDaMarcaEAPaginaDoModelo() {
        actModelos tela = Robolectric.buildActivity(actModelos.class,
                new Intent(RuntimeEnvironment.getApplication(), actModelos.class).putExtra("MARCA", "VW")).setup().get();
        ListView lista = tela.findViewById(R.id.lstItens);
        // The adapter is set only once the models arrive.
        TesteServidor.espera(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        // A null convert view makes the adapter inflate a fresh row whose texts can be read.
        View polo = lista.getAdapter().getView(0, null, lista);
        assertTrue(textos(polo).startsWith("Polo Highline 2027"));

        // Tapping a row shows the model page inside this same activity rather than starting
        // another.
        tocaLinha(lista, 0);
        View pagina = tela.findViewById(R.id.gridConteudo);
        assertTrue(pagina.isShown());
        assertTrue(textos(pagina).contains("Motor 1.0 TSI de 128 cv"));
        toca(pagina, R.id.btnAcao);
        assertEquals("https://www.vw.com.br/polo", Shadows.shadowOf(tela).getNextStartedActivity().getDataString());
        // Back must hide the page instead of finishing the activity.
        tela.onBackPressed();
        assertFalse(pagina.isShown());
    }

    @Test
    public void lojasComTelefoneEMapa() {
        actSelecionaRevenda tela = Robolectric.buildActivity(actSelecionaRevenda.class).setup().get();
        ListView lista = tela.findViewById(R.id.lstItens);
        // Read without waiting, so the stores must be in the adapter as soon as setup returns.
        assertEquals(2, lista.getAdapter().getCount());
        View centro = lista.getAdapter().getView(0, null, lista);
        assertEquals("Loja Centro\nAv. Brasil, 1000, Curitiba\n4133334444\n", textos(centro));

        // Each pass taps the row again. The first popup option dials the phone and the second
        // opens a map search with the URL-encoded address.
        for (String esperado : new String[]{"tel:4133334444", "geo:0,0?q=Av.%20Brasil%2C%201000%2C%20Curitiba"}) {
            toca(lista.getChildAt(0));
            View opcoes = popupAberto();
            toca(((ViewGroup) opcoes.findViewById(R.id.slItens)).getChildAt(esperado.startsWith("tel") ? 0 : 1));
            assertEquals(esperado, Shadows.shadowOf(tela).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void sobreMostraOAplicativoSuaVersaoEALoja() {
        actSobre tela = Robolectric.buildActivity(actSobre.class).setup().get();
        String texto = textos(tela.getWindow().getDecorView());
        // The whole window text is the failure message, to show what was found instead.
        assertTrue(texto, texto.contains("Versão 1.0\n") && texto.contains("Loja Centro\nAv. Brasil, 1000, Curitiba"));
        assertTrue(visivel(tela.getWindow().getDecorView(), R.id.lblNomeApp));
    }
}
