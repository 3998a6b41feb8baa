/*
 * Shows an informational popup with a title, a message and the brand logo, which the user closes
 * with the back key or the back button. The constructor builds and wires the view, and Show wraps
 * it in an ExtendedPopupWindow. Both close paths go through RemoverTela, which hides the keyboard,
 * notifies OnDismiss if it is set, and dismisses the popup only if Show has created it.
 */
package movi.componentes.telas;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;

public class TelaInfo {

    /**
     * This is optional; RemoverTela calls it only when it is non-null, before the popup is
     * dismissed.
     */
    public Constantes.OnBtnOk OnDismiss;
    private Aplicacao app;
    public View content;
    private ExtendedPopupWindow popupWindow;

    public TelaInfo(Aplicacao app, String titulo, String mensagem){
        this.app = app;
        content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_tela_info, null);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key release of Back is consumed, so the screen closes once per press;
                // all other keys pass through unhandled.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    RemoverTela();
                    return true;
                } else{
                    return false;
                }
            }
        });

        TextView lblTitulo = (TextView)content.findViewById(R.id.lblTitulo);
        lblTitulo.setText(titulo);

        TextView lblMensagem = (TextView)content.findViewById(R.id.lblMensagem);
        lblMensagem.setText(mensagem);

        // Tratar a imagem de acordo com a marca
        ImageView imgBandeira = content.findViewById(R.id.imgBandeira);
        // The logo image is chosen from the brand stored in the app configuration.
        app.ut.SetaImagemLogo(imgBandeira, app.Configuracoes.Marca);

        View btnVoltar = content.findViewById(R.id.btnVoltar);
        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("btnvoltar")) return;
                RemoverTela();
            }
        });
    }

    public void Show(){
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade200, "TelaInfo",null, false);
    }

    private void RemoverTela(){
        app.ut.HideKeyboardFromView(content);
        if(OnDismiss != null)
            OnDismiss.onSelected("","");
        // Before Show runs, popupWindow is null, so closing still fires OnDismiss but skips the
        // dismiss call.
        if (popupWindow == null) return;
        popupWindow.Dismiss();
    }
}
