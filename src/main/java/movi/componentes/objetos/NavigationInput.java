/*
 * The constructor builds the screen, sends both the back key and the title bar's back button to
 * Cancela, and checks Continuar with InputBox2's Valor and Valida; Show then opens it in an
 * ExtendedPopupWindow. A checked value only reaches onBtnOk, and nothing here closes the screen on
 * success.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;

/**
 * A step of a flow that asks one value, full screen (lay_navigation_input): title bar with back,
 * message, the field set up as InputBox2 does, and "Continuar". onBtnOk gets the checked text as
 * sender, onBtnCancel the back button or key; the caller decides when to close it (RemoverTela).
 */
public class NavigationInput {

    /**
     * Gets the value as sender and "" as data; the screen stays open.
     */
    public Constantes.OnBtnOk onBtnOk;
    /**
     * When set, it replaces the default close, so the caller must call RemoverTela itself if it
     * wants the screen gone.
     */
    public Constantes.OnBtnCancel onBtnCancel;

    private final Aplicacao app;
    private final Geral.TMobInputBox inputBox;
    private final View content;
    private final ExtendedInput edtValor;
    private ExtendedPopupWindow popupWindow;

    public NavigationInput(Aplicacao app, Geral.TMobInputBox inputBox) {
        this.app = app;
        this.inputBox = inputBox;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_navigation_input, null, false);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            Cancela();
            return true;
        }});

        PanelTopo topo = new PanelTopo(content, inputBox.Titulo, app);
        // The bar's back button takes the same path as the back key.
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { Cancela(); } };
        TextView lblMensagem = content.findViewById(R.id.lblMensagem);
        lblMensagem.setText(inputBox.Mensagem);
        lblMensagem.setVisibility(Utils.StringEmpty(inputBox.Mensagem) ? View.GONE : View.VISIBLE);
        edtValor = content.findViewById(R.id.edtValor);
        // Only the single edtValor field exists here, so TipoFloat changes the keyboard but not
        // the field, and no numeric value is computed.
        InputBox2.Configura(edtValor, inputBox);

        content.findViewById(R.id.btnContinuar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("navigationinputok")) return;
            String valor = InputBox2.Valor(edtValor, inputBox);
            String erro = InputBox2.Valida(app, inputBox, valor);
            // On an error the message is shown and nothing is called.
            if (!erro.isEmpty()) app.ut.MensagemAviso(erro);
            else if (onBtnOk != null) onBtnOk.onSelected(valor, "");
        }});
    }

    private void Cancela() {
        // With no cancel listener the screen simply closes.
        if (onBtnCancel != null) onBtnCancel.onSelected(this, "");
        else RemoverTela();
    }

    public void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        // Before Show there is no window to dismiss.
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        // The OnBtnOk given to the window opens the keyboard on the field when the window calls
        // it.
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.BlackTitle, ini.getStatusColor(), false,
                PopupFadeSpeed.RightBottom, "NavigationInput", new Constantes.OnBtnOk() { @Override public void onSelected(Object s, String d) { app.ut.ShowKeyboardFromView(edtValor.entry); } }, false);
    }
}
