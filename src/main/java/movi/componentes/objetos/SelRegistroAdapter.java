/*
 * getView binds each row's text and click; SelRegistro sets listener and passes the chosen
 * position on after closing its popup.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;

/**
 * Rows of SelRegistro (lay_sel_registro_item), one per text. A tap calls listener with the row's
 * position as text.
 */
public class SelRegistroAdapter extends BaseAdapter {

    public interface SelRegistroListener {
        void onSelected(String posicao);
    }

    public SelRegistroListener listener;

    private final Aplicacao app;
    private final String[] itens;

    public SelRegistroAdapter(Aplicacao app, String[] itens) {
        this.app = app;
        this.itens = itens;
    }

    @Override
    public int getCount() {
        return itens.length;
    }

    @Override
    public Object getItem(int posicao) {
        return itens[posicao];
    }

    @Override
    public long getItemId(int posicao) {
        // The position doubles as the row's id.
        return posicao;
    }

    @Override
    public View getView(final int posicao, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so the item layout's root must be a TextView.
        TextView linha = (TextView) (convertView != null ? convertView
                : ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_sel_registro_item, parent, false));
        linha.setText(itens[posicao]);
        // The click listener is set again on every bind, so a recycled row reports its new
        // position.
        linha.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("selregistro")) return;
            // The index goes as text: the third row sends "2".
            if (listener != null) listener.onSelected(String.valueOf(posicao));
        }});
        return linha;
    }
}
