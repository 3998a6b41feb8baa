/*
 * Exercises the app's input widgets and screen parameters directly on a bare ExtendedActivity,
 * with no test server. It covers the thousands mask, the numeric input box, ExtendedInput's layout
 * attribute, measuring and keyboard modes, and how ParametrosTela keeps its values. JUnit builds a
 * new instance for each test, so the activity, the application and resposta start fresh each time.
 * resposta collects what the listeners report.
 */
package movi.componentes.objetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import componentes.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.mascaras.MascaraSepMilhar;
import movi.componentes.telas.ParametrosTela;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final ExtendedActivity tela = Robolectric.buildActivity(ExtendedActivity.class).setup().get();
    /**
     * The application is built directly on the activity with the dealership module, with no server
     * and no login.
     */
    private final Aplicacao app = new Aplicacao(tela, Geral.TModuloApp.Concessionaria);
    /**
     * Listeners append their results here, and the assertions compare the whole string.
     */
    private final StringBuilder resposta = new StringBuilder();

    private static PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only a showing popup counts, so a dismissed latest popup reads as null.
        return p != null && p.isShowing() ? p : null;
    }

    @Test
    public void milharesSeparadosPorPontoAteOLimiteDeDigitos() {
        EditText campo = new EditText(tela);
        // The mask keeps at most 6 digits and puts a dot every three digits from the right.
        campo.addTextChangedListener(MascaraSepMilhar.create(6, campo));
        campo.setText("12345");
        assertEquals("12.345", campo.getText().toString());
        // Worked example: 1.234.5678x keeps only its digits, 12345678, cuts them to the first 6,
        // 123456, and shows 123.456.
        campo.setText("1.234.5678x");
        assertEquals("123.456", campo.getText().toString());
    }

    @Test
    public void inputBoxDeKmDevolveOTextoEONumero() {
        Geral.TMobInputBox box = new Geral.TMobInputBox();
        box.Titulo = "Atualização de KM";
        box.TipoNumerico = true;
        box.ComSeparadorMilhar = true;
        InputBox2 entrada = new InputBox2(app, box);
        // The listener receives the shown text and the parsed number. With the separator on,
        // typing 123456 reports 123.456 and 123456.0.
        entrada.listener = (valor, numero) -> resposta.append(valor).append(" = ").append(numero);
        entrada.Show();
        // Show displays the box as a popup, and the wait covers its appearing.
        TesteServidor.espera(() -> popup() != null);
        PopupWindow p = popup();
        ((ExtendedInput) p.getContentView().findViewById(R.id.edtValor)).setText("123456");
        TesteTela.toca(p.getContentView(), R.id.btnConfirmar);
        assertEquals("123.456 = 123456.0", resposta.toString());
    }

    // an info text given in the layout shows its icon; the row keeps to the width that the box may take
    @Test
    public void campoDoLayoutMostraOInfoEMedeALinhaNaLarguraDada() {
        // Builds the field through the attribute-set constructor, as inflating it from a layout
        // would, with eiMoreInfo given a text.
        ExtendedInput campo = new ExtendedInput(tela, Robolectric.buildAttributeSet().addAttribute(R.attr.eiMoreInfo, "Como preencher").build());
        assertEquals(View.VISIBLE, campo.findViewById(R.id.obj03).getVisibility());
        // Measured twice with the same specs, and the check uses the second pass: the row at child
        // 1 must take the full 480 offered as AT_MOST.
        for (int i = 0; i < 2; i++)
            campo.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(480, campo.getChildAt(1).getMeasuredWidth());
    }

    // a multi-line field takes several lines; without suggestions a password stays masked and an e-mail an e-mail
    @Test
    public void tecladosMultilinhaESemSugestoesMantemOCampo() {
        ExtendedInput campo = new ExtendedInput(tela, null);
        campo.setKeyboard(ExtendedInput.TKeyboard.Multiline);
        // entry is the inner edit field, and the Multiline keyboard turns single-line off on it.
        assertFalse(campo.entry.isSingleLine());

        Geral.TMobInputBox box = new Geral.TMobInputBox();
        box.IgnorarSugestaoTexto = true;
        box.TipoSenha = true;
        ExtendedInput senha = new ExtendedInput(tela, null);
        // Configura applies the box's flags to an existing field. With IgnorarSugestaoTexto on,
        // the password must still be masked by PasswordTransformationMethod.
        InputBox2.Configura(senha, box);
        assertTrue(senha.entry.getTransformationMethod() instanceof PasswordTransformationMethod);
        box.TipoSenha = false;
        box.TipoEmail = true;
        ExtendedInput email = new ExtendedInput(tela, null);
        InputBox2.Configura(email, box);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so flags that turn
        // suggestions off do not affect the comparison.
        assertEquals(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.entry.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void parametrosDaTelaFicamGuardadosParaAProximaVez() {
        ParametrosTela parametros = new ParametrosTela(app, meusContatos(), "actContatos");
        parametros.OnAtualiza = (sender, dado) -> resposta.append("atualiza");
        // With nothing stored yet, the value starts at the ValorPadrao of true.
        assertEquals(true, parametros.getParametros().get(0).Valor);
        parametros.Mostrar();
        LinearLayout slParametros = parametros.content.findViewById(R.id.slParametros);
        ((CheckBox) slParametros.getChildAt(1)).setChecked(false);
        // Unchecking the checkbox at child 1 and clicking btnAtualizar must fire OnAtualiza once.
        parametros.content.findViewById(R.id.btnAtualizar).performClick();
        assertEquals("atualiza", resposta.toString());

        // A new ParametrosTela for the same screen name reads the stored false, while another
        // screen name still gets the default. Values are therefore kept per screen name, beyond
        // the instance that saved them.
        assertEquals(false, new ParametrosTela(app, meusContatos(), "actContatos").getParametros().get(0).Valor);
        assertEquals(true, new ParametrosTela(app, meusContatos(), "outraTela").getParametros().get(0).Valor);
    }

    private static ArrayList<Geral.TParametroTela> meusContatos() {
        // Builds a single checkbox parameter with default true, which the parameters test relies
        // on.
        Geral.TParametroTela p = new Geral.TParametroTela();
        p.Tipo = Geral.TParametroTelaTipo.CHECKBOX;
        p.Titulo = "Opções";
        p.Descricao = "Apenas Meus Contatos";
        p.ValorPadrao = true;
        ArrayList<Geral.TParametroTela> lista = new ArrayList<>();
        lista.add(p);
        return lista;
    }

}
