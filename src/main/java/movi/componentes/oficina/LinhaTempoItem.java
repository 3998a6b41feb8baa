/*
 * Builds the view of one timeline entry from a TLinhaTempoItem. It sets the background colour,
 * loads the icon with Glide when there is one, fills six text labels that hide when empty, and
 * adds a row of buttons made from item.Botoes. Taps on those buttons are forwarded to
 * OnClickListener, which is read at tap time and so may be set after construction.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.objetos.Botao;

/**
 * One line of a timeline (a scheduled service, a check-in): icon, three titles with their
 * captions and the line's buttons, whose taps reach OnClickListener with the TBotao.
 */
public class LinhaTempoItem {

    public View content;
    public Constantes.OnBtnOk OnClickListener;

    public LinhaTempoItem(Aplicacao app, Geral.TLinhaTempoItem item, RequestManager glide, String bgColor) {
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_linha_tempo_item, null);
        // bgColor must be a colour string that Color.parseColor accepts, such as "#RRGGBB"; any
        // other value throws IllegalArgumentException.
        content.setBackgroundColor(Color.parseColor(bgColor));
        ImageView imgIcon = content.findViewById(R.id.imgIcon);
        // An empty URL hides the icon entirely rather than leaving an empty image.
        if (Utils.StringEmpty(item.IconUrl)) imgIcon.setVisibility(View.GONE);
        else glide.load(item.IconUrl).into(imgIcon);
        Texto(R.id.lblTitulo1, item.Titulo1);
        Texto(R.id.lblTitulo2, item.Titulo2);
        Texto(R.id.lblTitulo3, item.Titulo3);
        Texto(R.id.lblCaption1, item.Caption1);
        Texto(R.id.lblCaption2, item.Caption2);
        Texto(R.id.lblCaption3, item.Caption3);
        LinearLayout slBotoes = content.findViewById(R.id.slBotoes);
        if (item.Botoes != null)
            for (Geral.TBotao b : item.Botoes) {
                Botao botao = new Botao(app, b);
                // The Botao's sender and action are passed on unchanged.
                botao.OnClickListener = new Constantes.OnBtnOk() { @Override public void onSelected(Object sender, String acao) {
                    if (OnClickListener != null) OnClickListener.onSelected(sender, acao);
                }};
                slBotoes.addView(botao.content);
            }
        // The button row is hidden when Botoes is null or empty.
        slBotoes.setVisibility(slBotoes.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the label's text and hides it when that text is empty, so missing titles or captions
     * take no space.
     */
    private void Texto(int id, String texto) {
        TextView lbl = content.findViewById(id);
        lbl.setText(texto);
        lbl.setVisibility(Utils.StringEmpty(texto) ? View.GONE : View.VISIBLE);
    }
}
