/*
 * Lists the logged-in customer's invoices and opens one as a PDF, in Robolectric against the
 * TesteServidor back end. inicia starts a fresh server and logs the customer in, and para stops
 * the server. The test reads the header count and the first row. It then taps the second row and
 * inspects the chooser intent it starts. Finally it reads the downloaded file from the activity's
 * cache directory.
 */
package movi.componentes.cliente;

import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;

// The customer's invoices: Maria has 000123 (Loja Centro) and 004512 (Loja Norte), with their PDFs.
@RunWith(RobolectricTestRunner.class)
public class NotasFiscaisTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        Aplicacao app = servidor.app(ctx);
        // The login must succeed first, because the invoice list is fetched for the session it
        // opens.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    @Test
    public void notasListadasEAEscolhidaBaixadaEAberta() throws Exception {
        actNotasFiscais tela = Robolectric.buildActivity(actNotasFiscais.class,
                new Intent(ctx, actNotasFiscais.class).putExtra("TIPO_MODULO", 0)).setup().get();
        RecyclerView lista = tela.findViewById(R.id.listView);
        // A bound view holder at position 1 means both invoices are on screen before the count and
        // the row text are checked.
        TesteServidor.espera(() -> lista.getAdapter() != null && lista.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Notas Fiscais (2)", textos(tela.findViewById(R.id.pnlTopo)).trim());
        // Row 0 is the invoice numbered 004512, shown without its leading zeros, so invoice 000123
        // is at position 1, the row tapped below.
        assertEquals("4512\n1\n20/11/2026\nVENDA DE PEÇAS E SERVIÇOS\nMARIA SILVA\nLoja Norte\nCuritiba\n",
                textos(lista.findViewHolderForAdapterPosition(0).itemView));

        // The tap downloads the PDF before anything starts, so the wait uses
        // peekNextStartedActivity, which looks at the intent without removing it.
        toca(lista.findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity sombra = Shadows.shadowOf(tela);
        TesteServidor.espera(() -> sombra.peekNextStartedActivity() != null);
        Intent escolha = sombra.getNextStartedActivity();
        // The screen wraps its view intent in a chooser with its own title, so the PDF intent
        // itself is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals("Visualizar Nota Fiscal", escolha.getStringExtra(Intent.EXTRA_TITLE));
        Intent visualizar = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", visualizar.getType());
        assertTrue(visualizar.getData().toString().endsWith("/NF-000123.pdf"));
        // The file must exist under the cache's arquivos folder with the NF-000123.pdf name that
        // the intent's URI ends with, and its content must be the PDF the server sent.
        String pdf = Files.readString(new File(tela.getCacheDir(), "arquivos/NF-000123.pdf").toPath());
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("NF-e 000123"));
    }
}
