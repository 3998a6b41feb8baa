/*
 * Drives the customer's delivery list and detail screens under Robolectric against a fresh
 * `TesteServidor`, with the JVM's default time zone switched to UTC for the test. The detail
 * helper opens a delivery by id and waits for the scroll view to appear, which marks the end of
 * loading. The tests cover list order and text, the stages newest first, the document photo
 * viewer, chassis and registration numbers unlocked by biometrics, and the purchase rating of a
 * delivered vehicle.
 */
package movi.concessionaria.entrega;

import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.tocaLinha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBiometricPrompt;

import concessionaria.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;

// The customer's deliveries. The seed: Maria's new T-Cross (1) with its document issued, her T-Cross (2)
// delivered and not rated; a delivery of João's.
@RunWith(RobolectricTestRunner.class)
public class EntregaTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Keeps the original default zone, because `TimeZone.setDefault` is JVM-wide and would
     * otherwise leak into later tests.
     */
    private final TimeZone fuso = TimeZone.getDefault();
    private TesteServidor servidor;

    @Before
    public void inicia() throws Exception {
        // the device is 3 hours ahead of the dealership (America/Sao_Paulo)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        servidor = new TesteServidor();
        Aplicacao app = servidor.app(ctx);
        // Fails at setup if the seeded customer cannot log in.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        // Stops the server first, then restores the saved default zone.
        servidor.servidor.Para();
        TimeZone.setDefault(fuso);
    }

    private actAcompanhaEntregaDetalhe detalhe(long id) {
        actAcompanhaEntregaDetalhe tela = Robolectric.buildActivity(actAcompanhaEntregaDetalhe.class,
                new Intent(ctx, actAcompanhaEntregaDetalhe.class).putExtra("ID_AGENDAMENTO", id)).setup().get();
        // The scroll view becomes visible only once the delivery is loaded, so assertions run on
        // filled fields.
        TesteServidor.espera(() -> tela.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        return tela;
    }

    private static String texto(actAcompanhaEntregaDetalhe tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static int imagem(actAcompanhaEntregaDetalhe tela, int id) {
        // Compares icons by the drawable resource id they were created from.
        return Shadows.shadowOf(((ImageView) tela.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void minhasEntregasAMaisNovaPrimeiro() {
        actAcompanhaEntrega tela = Robolectric.buildActivity(actAcompanhaEntrega.class).setup().get();
        ListView lista = tela.findViewById(R.id.lstEntregas);
        // The adapter is set only after the list loads. Two rows are expected because the other
        // customer's delivery is excluded.
        TesteServidor.espera(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        View primeira = lista.getAdapter().getView(0, null, lista);
        // `textos` joins the row's texts, each ending in a newline, as the expected string shows.
        assertEquals("T-CROSS HIGHLINE 250 TSI\nEm preparação\nProposta 4521 - Loja Centro - 05/12/2026\n", textos(primeira));
        tocaLinha(lista, 0);
        Intent aberta = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(actAcompanhaEntregaDetalhe.class.getName(), aberta.getComponent().getClassName());
        assertEquals(1L, aberta.getLongExtra("ID_AGENDAMENTO", 0));
    }

    @Test
    public void emAndamentoComAsEtapasEAFotoDoDocumento() {
        actAcompanhaEntregaDetalhe tela = detalhe(1);
        assertEquals("Seu documento acaba de ser emitido.", texto(tela, R.id.lblSituacaoEntrega2));
        assertEquals(componentes.R.drawable.ic_entrega_1, imagem(tela, R.id.imgStatusEntrega));
        // Before the plate is issued, the plate field reads "Pendente".
        assertEquals("Pendente", texto(tela, R.id.lblPlaca));
        ViewGroup etapas = tela.findViewById(R.id.slItens);
        // Four stages, newest first: the document stage is child 0 and the proposal opening is
        // child 3.
        assertEquals(4, etapas.getChildCount());
        assertEquals("12/12/2026 - Documentação Ok\n", textos(etapas.getChildAt(0)));
        assertEquals("05/12/2026 - Abertura Proposta\n", textos(etapas.getChildAt(3)));

        // the document's photo opens in the image viewer
        ViewGroup documento = (ViewGroup) etapas.getChildAt(0);
        // The last child of the document stage row is the photo; tapping it opens a popup holding
        // the image pager.
        toca(documento.getChildAt(documento.getChildCount() - 1));
        assertTrue(popupAberto().findViewById(componentes.R.id.vpImagens) != null);
    }

    @Test
    public void chassiERenavamDesbloqueadosPelaBiometria() {
        actAcompanhaEntregaDetalhe tela = detalhe(1);
        // Only the last two characters are shown: 15 stars before "23" for the 17-character
        // chassis, and 9 before "90" for the 11-digit registration.
        assertEquals("***************23", texto(tela, R.id.lblChassi));
        assertEquals("*********90", texto(tela, R.id.lblRenavam));
        // Marks the device as secured before tapping unlock, which then goes through a
        // `BiometricPrompt` that the test approves.
        Shadows.shadowOf((KeyguardManager) tela.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        toca(tela.findViewById(R.id.slCadastroDesbloquear));
        TesteServidor.espera(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The full values are shown only after authentication succeeds, so the test waits for
        // them.
        TesteServidor.espera(() -> texto(tela, R.id.lblChassi).equals("9BWBH6BF5R4000123"));
        assertEquals("01234567890", texto(tela, R.id.lblRenavam));
    }

    @Test
    public void entregueMostraAEntregaPorUltimoEPedeAAvaliacaoDaCompra() {
        actAcompanhaEntregaDetalhe tela = detalhe(2);
        // A delivered vehicle shows the delivery date and time instead of a status sentence,
        // together with the third status icon.
        assertEquals("20/08/2020 10:30", texto(tela, R.id.lblSituacaoEntrega2));
        assertEquals(componentes.R.drawable.ic_entrega_3, imagem(tela, R.id.imgStatusEntrega));
        ViewGroup etapas = tela.findViewById(R.id.slItens);
        // The delivery stage comes first, above the washing stage of the same day.
        assertEquals("20/08/2020 - Veículo Entregue\n", textos(etapas.getChildAt(0)));
        assertEquals("20/08/2020 - Veículo Lavado\n", textos(etapas.getChildAt(1)));

        // The unrated purchase opens the rating popup by itself, naming the delivered model.
        View avaliacao = popupAberto();
        assertTrue(textos(avaliacao).contains("Como você avalia a experiência de comprar conosco?\n\nT-CROSS 200 TSI"));
        ((RatingBar) avaliacao.findViewById(componentes.R.id.rating)).setRating(5);
        toca(avaliacao, componentes.R.id.btnEnviar);
        // After sending, the rating section of the detail becomes visible with the stars given.
        TesteServidor.espera(() -> tela.findViewById(R.id.slAvaliacao).getVisibility() == View.VISIBLE);
        assertEquals(5f, ((RatingBar) tela.findViewById(R.id.rating)).getRating(), 0);
    }
}
