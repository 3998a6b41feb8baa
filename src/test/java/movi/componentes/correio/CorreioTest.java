/*
 * Tests the customer's message box and single messages in Robolectric against the TesteServidor
 * back end, with a fresh server and login per test. The box test checks the unread markers, the
 * local copy of the messages and the reopening after a message was read. mensagem opens one
 * message screen and waits for it to load. botao then checks the label of its action button, taps
 * it and returns the intent it starts, so each test can check where a message leads. The last test
 * deletes a message and reads the server's table directly.
 */
package movi.componentes.correio;

import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.tocaLinha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.agenda.actAgendamentos;
import movi.componentes.bdconcessionaria.DataBase;
import movi.concessionaria.entrega.actAcompanhaEntregaDetalhe;

// Maria's mail box: 1 delivery move (unread), 3 revision reminder (unread), 2 bonus, 4 delivery
// rating (read).
@RunWith(RobolectricTestRunner.class)
public class CorreioTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;
    private Aplicacao app;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        app = servidor.app(ctx);
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    /**
     * Builds the message screen's intent with module 0 and the given ID_MENSAGEM, then hands it to
     * the overload below.
     */
    private actMensagem mensagem(long id) {
        return mensagem(new Intent(ctx, actMensagem.class).putExtra("TIPO_MODULO", 0).putExtra("ID_MENSAGEM", id));
    }

    private actMensagem mensagem(Intent intent) {
        actMensagem tela = Robolectric.buildActivity(actMensagem.class, intent).setup().get();
        // gridTop becomes visible once the message has loaded, so callers always get a filled
        // screen.
        TesteServidor.espera(() -> tela.findViewById(R.id.gridTop).getVisibility() == View.VISIBLE);
        return tela;
    }

    // The button of the message, and the screen it opens
    private Intent botao(actMensagem tela, String texto) {
        View botao = tela.findViewById(R.id.btnAbrirDados);
        // The label is compared with one trailing newline, the form textos gives for a view
        // holding a single text.
        assertEquals(texto + "\n", textos(botao));
        toca(botao);
        // If the tap started nothing this returns null, and the callers' checks on the intent
        // fail.
        return Shadows.shadowOf(tela).getNextStartedActivity();
    }

    @Test
    public void caixaComAsNaoLidasMarcadasEAAbertaLida() {
        ActivityController<actCorreio> controle = Robolectric.buildActivity(actCorreio.class,
                new Intent(ctx, actCorreio.class).putExtra("TIPO_MODULO", 0)).setup();
        actCorreio tela = controle.get();
        ListView lista = tela.findViewById(R.id.lstMensagens);
        TesteServidor.espera(() -> lista.getAdapter() != null);
        assertEquals(4, lista.getAdapter().getCount());
        View primeira = lista.getAdapter().getView(0, null, lista);
        assertTrue(textos(primeira).startsWith("Entrega do seu T-Cross\nA documentação do seu veículo foi emitida.\n"));
        // Four rows match the four seeded messages. Row 0 is unread, so its imgNaoLida is VISIBLE.
        // Row 2 is a read one, so its marker is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, primeira.findViewById(R.id.imgNaoLida).getVisibility());
        assertEquals(View.INVISIBLE, lista.getAdapter().getView(2, null, lista).findViewById(R.id.imgNaoLida).getVisibility());
        // Loading the box also stores the same four messages in the device's GER_MENSAGEM table
        // for the logged-in domain and module.
        assertEquals(4, DatabaseUtils.longForQuery(DataBase.getInstance(ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase(),
                "select count(*) from GER_MENSAGEM", null));

        tocaLinha(lista, 0);
        Intent aberta = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(1L, aberta.getLongExtra("ID_MENSAGEM", 0));
        Intent entrega = botao(mensagem(aberta), "Abrir Entrega");
        assertEquals(actAcompanhaEntregaDetalhe.class.getName(), entrega.getComponent().getClassName());
        assertEquals(1L, entrega.getLongExtra("ID_AGENDAMENTO", 0));

        // Pausing and resuming makes the box refresh, and message 1, opened above, must now show
        // as read.
        controle.pause().resume();
        TesteServidor.espera(() -> lista.getAdapter().getView(0, null, lista).findViewById(R.id.imgNaoLida).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void botaoDeAcordoComAOrigem() {
        Intent agendamento = botao(mensagem(3), "Agendar Serviço");
        assertEquals(actAgendamentos.class.getName(), agendamento.getComponent().getClassName());
        assertEquals("9BWAA05U6CP012345", agendamento.getStringExtra("chassi"));

        actMensagem avaliacao = mensagem(4);
        // Message 4 carries a rating of 5, and a delta of 0 demands an exact float match.
        assertEquals(5f, ((RatingBar) avaliacao.findViewById(R.id.rating)).getRating(), 0);
        assertEquals(2L, botao(avaliacao, "Abrir Conteúdo").getLongExtra("ID_AGENDAMENTO", 0));
    }

    @Test
    public void mensagemExcluida() {
        actMensagem tela = mensagem(2);
        // In the message screen the settings button deletes the message, and the screen finishing
        // is what the wait watches.
        toca(tela.findViewById(R.id.layPanelTopoBtnSettings));
        TesteServidor.espera(tela::isFinishing);
        // The server's MENSAGENS rows keep Id as some Number type, hence the cast to Number before
        // comparing with 2.
        assertTrue(servidor.servidor.Tabela("MENSAGENS").stream().noneMatch(m -> ((Number) m.get("Id")).longValue() == 2));
    }
}
