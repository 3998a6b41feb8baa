/*
 * Tests the TelaPergunta question popup. `mostra` hosts it on a bare activity, shows it and checks
 * that the message text matches. Each of the two tests then taps one target and checks which
 * listener wrote to `respostas` and that the popup closed.
 */
package movi.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import componentes.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.telas.TelaPergunta;

@RunWith(RobolectricTestRunner.class)
public class TelaPerguntaTest {

    /**
     * JUnit makes a new instance per test, so this starts empty each time. An exact "ok" means one
     * call to the OK listener and none to the cancel listener.
     */
    private final StringBuilder respostas = new StringBuilder();

    private PopupWindow mostra() {
        // A plain ExtendedActivity taken through setup gives the popup a window to attach to.
        ExtendedActivity tela = Robolectric.buildActivity(ExtendedActivity.class).setup().get();
        Aplicacao app = new Aplicacao(tela, Geral.TModuloApp.Concessionaria);
        TelaPergunta pergunta = new TelaPergunta(app, "Confirma ocultação do atendimento?");
        pergunta.btnOklistener = (sender, dado) -> respostas.append("ok");
        pergunta.btnCancellistener = (sender, dado) -> respostas.append("cancelar");
        pergunta.Show();
        // Showing the popup goes through the main looper, so the test waits until Robolectric
        // reports it as showing before reading it.
        TesteServidor.espera(() -> popup() != null && popup().isShowing());
        assertEquals("Confirma ocultação do atendimento?",
                ((TextView) popup().getContentView().findViewById(R.id.layTelaPergunta02Mensagem)).getText().toString());
        return popup();
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void confirmarChamaOListenerDeOkEFecha() {
        PopupWindow p = mostra();
        TesteTela.toca(p.getContentView(), R.id.btnConfirmar);
        assertEquals("ok", respostas.toString());
        assertFalse(p.isShowing());
    }

    @Test
    public void cancelarOuTocarForaChamaOListenerDeCancelar() {
        PopupWindow p = mostra();
        // The cancel area is a layout, not a button. TesteTela touches its centre, so whatever
        // lies over that point must pass the tap on to the cancel handling.
        TesteTela.toca(p.getContentView(), R.id.layTelaPergunta02RlCancelar);
        assertEquals("cancelar", respostas.toString());
        assertFalse(p.isShowing());
    }
}
