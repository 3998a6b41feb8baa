/*
 * Drives the contacts list screen end to end in Robolectric against the TesteServidor back end.
 * Each test gets a fresh server and a logged-in application in inicia, and para stops that server
 * afterwards. The test waits for the list to fill, then checks the header count and filters by
 * typing in the search field. It taps the one row left and follows the started intent into the
 * attendance screen, which it builds and waits on in turn.
 */
package movi.componentes.cliente;

import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.oficina.actDadosAtendimentoV2;

// The staff's contacts screen, started with its extras by the consultant Carlos (DMS user 12, not
// allowed to see the others' contacts): his two contacts, not Ana's, and the attendance of one.
@RunWith(RobolectricTestRunner.class)
public class ContatosTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        // servidor.app builds the application bound to this server, so the login below and every
        // request the screens make go to it.
        Aplicacao app = servidor.app(ctx);
        // The login must succeed before any screen is built, because the list is loaded for the
        // logged-in consultant. The password goes through CriptografaSenha the same way the app's
        // own login sends it.
        assertTrue(app.EfetuaLogin("carlos.pereira@concessionaria.com.br", app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    @Test
    public void contatosDoConsultorPesquisadosEAbertos() {
        actContatos tela = Robolectric.buildActivity(actContatos.class, new Intent(ctx, actContatos.class).putExtra("TIPO_MODULO", 0)).setup().get();
        RecyclerView lista = tela.findViewById(R.id.listView);
        // Waiting for a view holder at position 1 makes sure at least two rows are bound before
        // the header count and the first row are read.
        TesteServidor.espera(() -> lista.getAdapter() != null && lista.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Contatos (2)", textos(tela.findViewById(R.id.pnlTopo)).trim());
        assertTrue(textos(lista.findViewHolderForAdapterPosition(0).itemView).startsWith("SILVA TRANSPORTES LTDA\nOrçamento de frota"));

        ((EditText) tela.findViewById(R.id.edtSearch)).setText("maria aplicativo");
        // The typed search filters the list, so the wait asks for exactly one item and for its row
        // to be bound before the header is read again.
        TesteServidor.espera(() -> lista.getAdapter().getItemCount() == 1 && lista.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Contatos (1)", textos(tela.findViewById(R.id.pnlTopo)).trim());
        toca(lista.findViewHolderForAdapterPosition(0).itemView);
        // getNextStartedActivity takes the intent off Robolectric's queue right after the tap, so
        // the contact row starts the attendance screen without waiting on the server.
        Intent atendimento = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(actDadosAtendimentoV2.class.getName(), atendimento.getComponent().getClassName());
        // The EMPRESA, REVENDA and CONTATO extras checked here are the same keys OficinaTest uses
        // to open actDadosAtendimentoV2 directly.
        assertEquals(1, atendimento.getIntExtra("EMPRESA", 0));
        assertEquals(1, atendimento.getIntExtra("REVENDA", 0));
        assertEquals(1200L, atendimento.getLongExtra("CONTATO", 0));
        // the attendance of the contact: Maria's revision she did not come to
        actDadosAtendimentoV2 aberto = Robolectric.buildActivity(actDadosAtendimentoV2.class, atendimento).setup().get();
        // The opened screen loads asynchronously, so its title and the revision text are polled
        // rather than asserted at once.
        TesteServidor.espera(() -> textos(aberto.findViewById(R.id.layPanelTopoLblTitulo)).equals("Agendamento 1200\n"));
        TesteServidor.espera(() -> textos(aberto.getWindow().getDecorView()).contains("REVISÃO 20.000 KM"));
    }
}
