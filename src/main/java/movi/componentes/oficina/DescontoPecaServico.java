/*
 * Lets the user type discount percentages for parts and for services, checks them against the
 * configured limits and sends them with OperacaoPecaServico("A", "DESC", ...) on a background
 * thread. The view is inflated and wired in the constructor, but only Show creates the popup
 * window. RemoverTela dismisses that window, so Show must run before any close, back key or
 * successful apply. On success the popup closes first, and OnConfirma is called after that.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;

/**
 * Discount percentages for the parts and the services of a request (nroSolicitacao, or of all the
 * attendance's requests with 0), up to what the user may give; OnConfirma runs once applied.
 */
public class DescontoPecaServico {

    /**
     * Called with a null sender and an empty string after the discount was accepted; it may be
     * left null.
     */
    public Constantes.OnBtnOk OnConfirma;

    private final Aplicacao app;
    private final View content;
    /**
     * Null until Show runs.
     */
    private ExtendedPopupWindow popupWindow;

    public DescontoPecaServico(Aplicacao app, final int empresa, final int revenda, final long contato, final int nroSolicitacao) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_desconto_peca_servico, null);
        // Focus is needed for the key listener below to receive the back key.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the release of the back key; any other key returns false and goes on to
            // normal handling.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});
        PanelTopo topo = new PanelTopo(content, "Aplicar Desconto", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { RemoverTela(); } };
        ((TextView) content.findViewById(R.id.lblLimites)).setText("Desconto máximo: peças " + app.Configuracoes.PctDescontoPeca
                + "%, serviços " + app.Configuracoes.PctDescontoServico + "%");
        final ExtendedInput edtPctPecas = content.findViewById(R.id.edtPctPecas);
        final ExtendedInput edtPctServicos = content.findViewById(R.id.edtPctServicos);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        content.findViewById(R.id.btnAplicar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("btnAplicarDesconto")) return;
            final double pctPecas = edtPctPecas.AsFloat(), pctServicos = edtPctServicos.AsFloat();
            // Each percentage must lie between 0 and its configured limit, both inclusive; e.g.
            // with a parts limit of 10, 10 passes, while 10.5 shows the warning and sends nothing.
            if (pctPecas < 0 || pctServicos < 0 || pctPecas > app.Configuracoes.PctDescontoPeca || pctServicos > app.Configuracoes.PctDescontoServico) {
                app.ut.MensagemAviso("Desconto não autorizado.");
                return;
            }
            // The keyboard is hidden and the overlay shown before the call, so the user sees that
            // the request is running.
            app.ut.HideKeyboardFromView(content);
            progress.setVisibility(View.VISIBLE);
            new Thread(new Runnable() { @Override public void run() {
                // Only the two percentages and the flag true carry data here; all the other item
                // arguments are zero or empty.
                final boolean ok = app.OperacaoPecaServico("A", "DESC", empresa, revenda, contato, nroSolicitacao, 0, "", 0, 0, "", "", 0, 0, true,
                        pctPecas, pctServicos, 0, 0);
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (app.ut.IsFinishing()) return;
                    progress.setVisibility(View.GONE);
                    // On failure the popup stays open with the typed values, so the user can
                    // correct them and apply again.
                    if (!ok) {
                        app.ut.MensagemAviso(app.getMensagemErro());
                        return;
                    }
                    // The window closes before OnConfirma runs, so the callback sees the popup
                    // already gone.
                    RemoverTela();
                    if (OnConfirma != null) OnConfirma.onSelected(null, "");
                }});
            }}).start();
        }});
    }

    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, ini.getStatusColor(), false,
                PopupFadeSpeed.RightBottom, "DescontoPecaServico", null, false);
    }
}
