/*
 * The constructor builds the popup, wiring confirm (button or the keyboard's Done) to Confirma and
 * cancel (button, backdrop, back key) to RemoverTela; Show then opens it in an
 * ExtendedPopupWindow. Configura, Valor, Valida and ValorNumerico are static and package-visible
 * so that NavigationInput sets up and checks its field the same way. Confirma runs Valor, Valida
 * and then ValorNumerico in that order, and only a value that passes reaches the listener.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Locale;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.mascaras.Mascara;
import movi.componentes.mascaras.MascaraSepMilhar;

/**
 * Popup asking one value (lay_input_box): title, message and a field set up from the
 * TMobInputBox (caption, icon, keyboard, mask, initial text, see Configura). Confirming checks the
 * value (see Valida), closes and calls listener with the text and its number.
 */
public class InputBox2 {

    public interface InputBoxOkListener {
        /**
         * valorNumerico is ValorNumerico of the same text, computed for every box type.
         */
        void onBtnOk(String valor, double valorNumerico);
    }

    /**
     * Called after the popup has been closed, and only for a value that passed Valida.
     */
    public InputBoxOkListener listener;

    private final Aplicacao app;
    private final Geral.TMobInputBox inputBox;
    private final View content;
    private final ExtendedInput edtValor;
    private ExtendedPopupWindow popupWindow;

    public InputBox2(Aplicacao app, Geral.TMobInputBox inputBox) {
        this.app = app;
        this.inputBox = inputBox;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_input_box, null, false);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});

        ((TextView) content.findViewById(R.id.lblTitulo)).setText(inputBox.Titulo);
        TextView lblMensagem = content.findViewById(R.id.lblMensagem);
        lblMensagem.setText(inputBox.Mensagem);
        lblMensagem.setVisibility(Utils.StringEmpty(inputBox.Mensagem) ? View.GONE : View.VISIBLE);

        ExtendedInput edtTexto = content.findViewById(R.id.edtValor);
        ExtendedInput edtFloat = content.findViewById(R.id.edtValorFloat);
        // The layout holds two fields; TipoFloat picks edtValorFloat and the other is hidden, so
        // every later step works on edtValor only.
        edtValor = inputBox.TipoFloat ? edtFloat : edtTexto;
        (inputBox.TipoFloat ? edtTexto : edtFloat).setVisibility(View.GONE);
        Configura(edtValor, inputBox);
        // A multi-line box keeps Enter for new lines; any other box turns it into Done, which
        // confirms.
        if (!inputBox.TipoLargeString) edtValor.setReturnType(ExtendedInput.TReturnType.Done);
        edtValor.entry.setOnEditorActionListener(new TextView.OnEditorActionListener() { @Override public boolean onEditorAction(TextView v, int acao, KeyEvent evento) {
            // Other editor actions return false so the field handles them as usual.
            if (acao != EditorInfo.IME_ACTION_DONE) return false;
            Confirma();
            return true;
        }});

        content.findViewById(R.id.btnConfirmar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("inputboxok")) return;
            Confirma();
        }});
        content.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { RemoverTela(); } });
        // Tapping the backdrop around the box cancels like the button.
        content.findViewById(R.id.slFundo).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { RemoverTela(); } });
    }

    private void Confirma() {
        String valor = Valor(edtValor, inputBox);
        String erro = Valida(app, inputBox, valor);
        // On an error the message is shown and the popup stays open with the text kept, so the
        // user can correct it.
        if (!erro.isEmpty()) {
            app.ut.MensagemAviso(erro);
            return;
        }
        // The popup is closed before the listener runs.
        RemoverTela();
        if (listener != null) listener.onBtnOk(valor, ValorNumerico(inputBox, valor));
    }

    private void RemoverTela() {
        // The keyboard is hidden from the field's view before the window goes, even when no window
        // was shown.
        app.ut.HideKeyboardFromView(content);
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        // The OnBtnOk given to the window opens the keyboard on the field when the window calls
        // it, after the keyboard was hidden just above.
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.Unchanged, ini.getStatusColor(), false,
                PopupFadeSpeed.Fade100, "InputBox2", new Constantes.OnBtnOk() { @Override public void onSelected(Object s, String d) { app.ut.ShowKeyboardFromView(edtValor.entry); } }, false);
    }

    // ---- shared with NavigationInput --------------------------------------------------------

    // The field as the box asks: caption, icon, hint, keyboard, mask or thousands separators,
    // several lines (TipoLargeString) and the initial text
    static void Configura(ExtendedInput edt, Geral.TMobInputBox box) {
        edt.setCaption(box.EditCaption);
        if (box.IconSourceInt > 0) edt.setIconSource(box.IconSourceInt);
        if (!Utils.StringEmpty(box.IconTint)) edt.setIconTintColor(Color.parseColor(box.IconTint));
        edt.setHint(box.Hint);
        // The first flag that holds wins: a box that is both TipoSenha and TipoNumerico gets the
        // password keyboard, and ApenasMaiusculas counts only when no other type is set.
        edt.setKeyboard(box.TipoSenha ? ExtendedInput.TKeyboard.Password
                : box.TipoEmail ? ExtendedInput.TKeyboard.Email
                : box.TipoNumerico || box.TipoFloat || box.TipoData || box.TipoCelular ? ExtendedInput.TKeyboard.Numerico
                : box.ApenasMaiusculas ? ExtendedInput.TKeyboard.Maiusculo : ExtendedInput.TKeyboard.Padrao);
        if (box.IgnorarSugestaoTexto) edt.setTextNoSuggestions(true);
        if (box.TipoLargeString) {
            edt.entry.setSingleLine(false);
            // The multi-line flags are added to the input type already set by setKeyboard, not put
            // in its place.
            edt.entry.setInputType(edt.entry.getInputType() | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // Up to six lines show; longer text scrolls inside the field.
            edt.entry.setMaxLines(6);
        }
        // TipoData and TipoCelular bring their own masks and override any Mascara set on the box.
        String mascara = box.TipoData ? "##/##/####" : box.TipoCelular ? "(##) #####-####" : box.Mascara;
        // Thousands separators apply only when there is no mask of any kind.
        if (!Utils.StringEmpty(mascara))
            edt.entry.addTextChangedListener(Mascara.create(mascara, edt.entry, !box.TipoData && !box.TipoCelular));
        else if (box.ComSeparadorMilhar)
            edt.entry.addTextChangedListener(MascaraSepMilhar.create(9, edt.entry));
        // The text is set after the watchers are added, so the initial value passes through the
        // mask or separators too.
        edt.setText(box.TextoOriginal);
    }

    static String Valor(ExtendedInput edt, Geral.TMobInputBox box) {
        String valor = edt.getText().trim();
        // Trimmed first; uppercase uses the pt-BR locale so the result doesn't depend on the
        // device's language.
        return box.ApenasMaiusculas ? valor.toUpperCase(new Locale("pt", "BR")) : valor;
    }

    // Why the value can't be taken, or "" when it can. Length is the least number of characters
    // (without the mask's).
    static String Valida(Aplicacao app, Geral.TMobInputBox box, String valor) {
        // Since Valor trims, a field of only spaces counts as empty here.
        if (valor.isEmpty()) return box.PermiteNulo ? "" : "Preencha o campo.";
        // Without any mask the characters are counted as typed, separators included.
        String contado = Utils.StringEmpty(box.Mascara) && !box.TipoData && !box.TipoCelular ? valor : Utils.RemoveMascara(valor);
        // A Length of 0 or below sets no minimum; the checks run in order and the first failure is
        // the one reported.
        if (box.Length > 0 && contado.length() < box.Length) return "Informe ao menos " + box.Length + " caracteres.";
        // A date must parse as dd/MM/yyyy.
        if (box.TipoData && app.ut.StringToDate(valor, "dd/MM/yyyy") == null) return "Data inválida.";
        if (box.TipoEmail && !app.ut.EmailValido(valor)) return "E-mail inválido.";
        return "";
    }

    // The number typed: currency "1.234,56" is 1234.56; separated thousands "12.345" are 12345
    static double ValorNumerico(Geral.TMobInputBox box, String valor) {
        // Outside TipoFloat every dot is removed before AsFloat, so "1.5" in a plain numeric box
        // is passed on as "15".
        return box.TipoFloat ? Utils.AsFloat(valor) : Utils.AsFloat(valor.replace(".", ""));
    }
}
