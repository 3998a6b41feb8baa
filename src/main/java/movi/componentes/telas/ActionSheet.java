/*
 * Builds the options sheet in the constructor and shows it in Show, which creates the popup. Every
 * way out (an option, cancel, the background, back) goes through RemoverTela, which dismisses the
 * popup, and the popup's dismiss is forwarded to OnDismissListener. Before Show, RemoverTela does
 * nothing because the popup does not exist yet.
 */
package movi.componentes.telas;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.Botao;
import movi.componentes.objetos.ExtendedPopupWindow;

/**
 * List of options over the bottom of the screen (lay_action_sheet), one button per TBotao, and a
 * cancel button. A tap calls listener with the option's position and text. estiloPageSheet shows
 * it as a bottom sheet dialog instead of a full-screen popup.
 */
public class ActionSheet {

    public Constantes.DataSelectedInteger listener;
    public Constantes.OnBtnOk OnDismissListener;

    private final Aplicacao app;
    private final View content;
    private final boolean estiloPageSheet;
    private ExtendedPopupWindow popupWindow;

    public ActionSheet(Aplicacao app, String titulo, ArrayList<Geral.TBotao> botoes, String textoCancelar, boolean estiloPageSheet) {
        this.app = app;
        this.estiloPageSheet = estiloPageSheet;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_action_sheet, null, false);
        content.setFocusableInTouchMode(true);
        // Focus is asked for at once so the back key reaches the key listener.
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's release closes the sheet.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
                RemoverTela();
                return true;
            }
        });

        ((TextView) content.findViewById(R.id.lblTitulo)).setText(titulo);
        LinearLayout slItens = content.findViewById(R.id.slItens);
        for (int i = 0; i < botoes.size(); i++) {
            // A final copy per pass, so each button reports its own position, for example 0 for
            // the first entry of botoes.
            final int posicao = i;
            Botao botao = new Botao(app, botoes.get(i));
            // Every option gets the full width and a fixed height of 50 dp.
            botao.content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, app.ut.UnitDPtoInt(50)));
            botao.OnClickListener = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object sender, String acao) {
                    // The text comes from the TBotao passed as the sender; the listener runs
                    // before the sheet closes.
                    if (listener != null) listener.onSelected(posicao, ((Geral.TBotao) sender).Texto);
                    RemoverTela();
                }
            };
            slItens.addView(botao.content);
        }

        TextView btnCancelar = content.findViewById(R.id.btnCancelar);
        btnCancelar.setText(textoCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancel checks ValidClick; a tap on the background closes without it.
                if (!app.ValidClick("actionsheetcancelar")) return;
                RemoverTela();
            }
        });
        // A tap on the shade behind the options closes the sheet, as cancel does.
        content.findViewById(R.id.slFundo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoverTela();
            }
        });
    }

    // No shade over the screen behind
    public void RemoverTransparencia() {
        content.findViewById(R.id.slFundo).setBackgroundColor(Color.TRANSPARENT);
    }

    private void RemoverTela() {
        // popupWindow stays null until Show.
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        // Hides the keyboard before showing, so it does not stay over the sheet.
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        // The status bar is left unchanged, and estiloPageSheet chooses between the bottom sheet
        // and the full-screen popup.
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.Unchanged,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade100, "ActionSheet", null, estiloPageSheet);
        popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                // The sender and data from the popup's dismiss go through unchanged.
                if (OnDismissListener != null) OnDismissListener.onSelected(sender, dado);
            }
        };
    }
}
