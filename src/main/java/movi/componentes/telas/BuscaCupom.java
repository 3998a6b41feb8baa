/*
 * Builds the club coupon panel in the constructor and shows it as a popup in Show. The action
 * button trims the code, rejects an empty one, hides the keyboard, shows the overlay and calls
 * OperacaoCupom with "I" on a worker thread. Back on the main thread it shows the error and stays
 * open, or shows the server's description and closes once the user confirms. Every close goes
 * through RemoverTela, and the popup's dismiss is forwarded to OnDismissListener.
 */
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
        // Focus is asked for at once so the back key reaches the key listener.
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's release closes the panel.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
                RemoverTela();
                return true;
            }
        });
        PanelTopo topo = new PanelTopo(content, "Clube de fidelidade", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                RemoverTela();
            }
        };

        final ExtendedInput edtCupom = content.findViewById(R.id.edtCupom);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        content.findViewById(R.id.btnAcao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnCupom")) return;
                // Trimmed first, so a code of spaces only counts as empty and never reaches the
                // server.
                final String codigo = edtCupom.getText().trim();
                if (Utils.StringEmpty(codigo)) {
                    app.ut.MensagemAviso("Informe o código do cupom.");
                    return;
                }
                // The keyboard is hidden before the overlay appears, so the message that follows
                // is not covered.
                app.ut.HideKeyboardFromView(content);
                // The overlay stays visible until the answer arrives.
                progress.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocking call to the server; "I" is passed as the operation with the
                        // typed code.
                        final Geral.TOperacaoCupomResultado r = app.OperacaoCupom("I", codigo);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update when the activity is finishing by the time the
                                // answer arrives.
                                if (app.ut.IsFinishing()) return;
                                progress.setVisibility(View.GONE);
                                // On an error the panel stays open, so the user can correct the
                                // code and try again.
                                if (r.Erro) app.ut.MensagemAviso(r.MensagemErro);
                                else app.ut.MensagemConfirmacao(r.Descricao, new Constantes.OnBtnOk() {
                                    @Override
                                    public void onSelected(Object s, String d) {
                                        RemoverTela();
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void RemoverTela() {
        // The keyboard is hidden before the popup goes, so it does not stay on the screen behind.
        app.ut.HideKeyboardFromView(content);
        // popupWindow stays null until Show, so closing before that does nothing.
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        // The status bar takes the default theme color, and the panel slides in from the top.
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme,
                ini.getStatusColor(), false, PopupFadeSpeed.MoveTop, "BuscaCupom", null, false);
        popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                // A null OnDismissListener is allowed; the dismiss just ends there.
                if (OnDismissListener != null) OnDismissListener.onSelected(sender, dado);
            }
        };
    }
}
