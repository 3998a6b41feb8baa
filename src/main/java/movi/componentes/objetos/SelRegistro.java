package movi.componentes.objetos;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;

/**
 * Popup listing texts to pick one (lay_sel_registro). listener gets the position of the picked
 * text, as text; the callers index their own table or array with it. Cancel, the backdrop or the
 * back key close it without an answer.
 */
public class SelRegistro {

    public SelRegistroAdapter.SelRegistroListener listener;

    private final Aplicacao app;
    private final View content;
    private ExtendedPopupWindow popupWindow;

    // The app's calls give only titulo and itens: the other arguments always come empty (null,
    // "" or false; the key/description columns name no table), and nothing here reads them.
    public SelRegistro(Aplicacao app, String titulo, Object dados, String[] itens, String[] colunasChave, String[] colunasDescricao,
                       String opcao1, String opcao2, String opcao3, boolean opcao4, String opcao5, boolean opcao6) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_sel_registro, null, false);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});

        ((TextView) content.findViewById(R.id.lblTitulo)).setText(titulo);
        SelRegistroAdapter adapter = new SelRegistroAdapter(app, itens);
        adapter.listener = new SelRegistroAdapter.SelRegistroListener() { @Override public void onSelected(String posicao) {
            RemoverTela();
            if (listener != null) listener.onSelected(posicao);
        }};
        ((ListView) content.findViewById(R.id.lstItens)).setAdapter(adapter);
        content.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { RemoverTela(); } });
        content.findViewById(R.id.slFundo).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { RemoverTela(); } });
    }

    private void RemoverTela() {
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.Unchanged,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade100, "SelRegistro", null, false);
    }
}
