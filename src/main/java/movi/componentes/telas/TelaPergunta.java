/*
 * Shows a yes/no confirmation popup with a title and a message. The short constructor uses the
 * title "Confirmação" with no highlight, and the full one can switch to a red highlighted style.
 * Confirming calls btnOklistener and closes the popup. Cancelling by button, background tap or
 * back key calls btnCancellistener if it is set, then closes. Show must run before any of these,
 * because only Show creates the popup that RemoverTela dismisses.
 */
package movi.componentes.telas;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedLayout;
import movi.componentes.objetos.ExtendedPopupWindow;

public class TelaPergunta {
    /**
     * This is called without a null check on confirm, so it must be assigned before the user can
     * tap the confirm button.
     */
    public Constantes.OnBtnOk btnOklistener;
    /**
     * This is optional; Cancelar skips it when it is null.
     */
    public Constantes.OnBtnCancel btnCancellistener;
    private Aplicacao app;
    private View content;
    private ExtendedPopupWindow popupWindow;

    public TelaPergunta(Aplicacao app, String mensagem){
        this(app, mensagem, "Confirmação", false);
    }

    public TelaPergunta(Aplicacao app, String mensagem, String titulo, boolean destaque){
        this.app = app;
        content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_tela_pergunta_02, null, false);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key release of Back cancels, so a single press does not trigger the
                // cancel path twice.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    Cancelar();
                    return true;
                } else{
                    return false;
                }
            }
        });


        TextView lblMensagem = (TextView)content.findViewById(R.id.layTelaPergunta02Mensagem);
        lblMensagem.setText(mensagem);
        TextView lblTitulo = (TextView)content.findViewById(R.id.lblTitulo);
        lblTitulo.setText(titulo);

        app.ut.ToqueFeedback();

        ExtendedButton btnConfirmar = (ExtendedButton)content.findViewById(R.id.btnConfirmar);
        // Melhorando a visualização do botão de confirmação
        if(app.ctx.getResources().getString(R.string.botao_acao_background_colorS).equals("#FFFFFF")){
            btnConfirmar.setColorsList ("#000000");
            if(app.ctx.getResources().getString(R.string.botao_acao_text_colorS).equals("#000000")){
                btnConfirmar.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        btnConfirmar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!app.ValidClick("btnok")) return;
                // Executar a ação ao clicar no botão ok
                btnOklistener.onSelected("","");
                RemoverTela();
            }
        });

        ExtendedButton btnCancelar = (ExtendedButton)content.findViewById(R.id.layTelaPergunta02RlCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!app.ValidClick("cancelar")) return;
                Cancelar();
            }
        });

        // Tapping the area outside the dialog box counts as cancelling.
        View slFundo = content.findViewById(R.id.slFundo);
        slFundo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(!app.ValidClick("cancelar")) return;
                Cancelar();
            }
        });

        // The highlighted style gives a red box with white text and a white-bordered cancel
        // button. ForceLayout follows the border change, and the confirm button becomes white with
        // black text, which overrides the theme adjustment above.
        if(destaque){
            ExtendedLayout slQuadro = content.findViewById(R.id.slQuadro);
            slQuadro.setColorsList("#cc0000");
            lblTitulo.setTextColor(Color.WHITE);
            lblMensagem.setTextColor(Color.WHITE);
            btnCancelar.setTextColor(Color.WHITE);
            btnCancelar.setBorderColor(Color.WHITE);
            btnCancelar.ForceLayout();
            btnConfirmar.setColorsList("#FFFFFF");
            btnConfirmar.setTextColor(Color.BLACK);
        }
    }

    private void Cancelar(){
        // Executar a ação ao clicar no botão cancelar
        if(btnCancellistener != null)
            btnCancellistener.onSelected("","");
        RemoverTela();
    }

    private void RemoverTela(){
        app.ut.HideKeyboardFromView(content);
        // popupWindow is set only in Show, so this depends on Show having been called first.
        popupWindow.Dismiss();
    }

    public void Show(){
        // Escondendo o teclado primeiro
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade200, "TelaPergunta",null, false);
    }
}
