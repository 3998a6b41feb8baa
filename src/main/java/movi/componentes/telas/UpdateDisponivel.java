/*
 * Shows a full-screen notice that an app update is available. Tapping the top bar or pressing back
 * closes it, and the action button opens the app's store page before closing. The constructor also
 * records the current date and time in the stored configuration, so the timestamp is saved as soon
 * as the object is built, whether or not Show is ever called. Show wraps the view in an
 * ExtendedPopupWindow, and RemoverTela depends on it having run.
 */
package movi.componentes.telas;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;

public class UpdateDisponivel {
    private Aplicacao app;
    private View content;
    private ExtendedPopupWindow popupWindow;

    public UpdateDisponivel(Aplicacao app){
        this.app = app;
        content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_update_disponivel, null, false);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key release of Back closes the screen, so one press produces one close.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    RemoverTela();
                    return true;
                } else{
                    return false;
                }
            }
        });

        app.ut.ToqueFeedback();

        // Tentando aumentar o slTopo devido a notch
        int statusH = app.ut.getStatusBarHeight();
        // On devices with a status bar height, the top bar is made taller by that height and
        // padded down by it, so its content sits below the notch. For example, a 70 dp conversion
        // of 210 plus a status bar of 72 gives a height of 282 with a top padding of 72.
        if(statusH > 0){
            LinearLayout slTopo = content.findViewById(R.id.slTopo);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, app.ut.UnitDPtoInt(70) + statusH);
            slTopo.setGravity(Gravity.CENTER_VERTICAL);
            slTopo.setPadding(0,statusH,0,0);
            slTopo.setLayoutParams(params);
        }

        // Salvando a data e hora da notificação de update
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        // The timestamp is stored as text in the "dd/MM/yyyy HH:mm:ss" pattern.
        app.Configuracoes.DataHoraUltimoUpdate = app.ut.dateToString(app.ut.DataHoraAtual(), "dd/MM/yyyy HH:mm:ss");
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);

        content.findViewById(R.id.slTopo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("sltopo")) return;
                RemoverTela();
            }
        });

        content.findViewById(R.id.btnAcao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("btnAcao")) return;
                // The store page is opened first and the notice closes afterwards.
                app.AbreAppNaLoja();
                RemoverTela();
            }
        });
    }

    private void RemoverTela(){
        app.ut.HideKeyboardFromView(content);
        // popupWindow is created only in Show, so closing assumes Show has already run.
        popupWindow.Dismiss();
    }

    public void Show(){
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade200, "UpdateDisponivel",null, false);
    }
}
