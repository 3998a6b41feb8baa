package movi.componentes.telas;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;

/**
 * Joining a loyalty club with the coupon code the dealership gave: the code goes to the server,
 * which enrols the customer (pending the club's approval). OnDismissListener runs when it closes.
 */
public class BuscaCupom {

    public Constantes.OnBtnOk OnDismissListener;

    private final Aplicacao app;
    private final View content;
    private ExtendedPopupWindow popupWindow;

    public BuscaCupom(Aplicacao app) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_busca_cupom, null);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        });
        PanelTopo topo = new PanelTopo(content, "Clube de fidelidade", app);
        topo.closeListener = (sender, dado) -> RemoverTela();

        final ExtendedInput edtCupom = content.findViewById(R.id.edtCupom);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        content.findViewById(R.id.btnAcao).setOnClickListener(v -> {
            if (!app.ValidClick("btnCupom")) return;
            final String codigo = edtCupom.getText().trim();
            if (Utils.StringEmpty(codigo)) {
                app.ut.MensagemAviso("Informe o código do cupom.");
                return;
            }
            app.ut.HideKeyboardFromView(content);
            progress.setVisibility(View.VISIBLE);
            new Thread(() -> {
                final Geral.TOperacaoCupomResultado r = app.OperacaoCupom("I", codigo);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (app.ut.IsFinishing()) return;
                    progress.setVisibility(View.GONE);
                    if (r.Erro) app.ut.MensagemAviso(r.MensagemErro);
                    else app.ut.MensagemConfirmacao(r.Descricao, (s, d) -> RemoverTela());
                });
            }).start();
        });
    }

    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme,
                ini.getStatusColor(), false, PopupFadeSpeed.MoveTop, "BuscaCupom", null, false);
        popupWindow.OnDismissListener = (sender, dado) -> {
            if (OnDismissListener != null) OnDismissListener.onSelected(sender, dado);
        };
    }
}
