/*
 * Builds a vertical item from a Geral.TBotao: an oval-backed icon over a centred caption, with
 * defaults where the description leaves sizes or colours unset. Taps on the whole item are
 * reported to OnClickListener with the TBotao and its Acao.
 */
package movi.componentes.objetos;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;

/**
 * A round icon button with its caption below, drawn from a Geral.TBotao; a tap calls
 * OnClickListener with the TBotao.
 */
public class ButtonCircle {

    public LinearLayout content;
    public Constantes.OnBtnOk OnClickListener;

    public ButtonCircle(Aplicacao app, Geral.TBotao botao) {
        content = new LinearLayout(app.ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon side defaults to 50 dp, and the item width to 80 dp, when IconSize or Largura
        // is 0 or less.
        int lado = app.ut.UnitDPtoInt(botao.IconSize > 0 ? botao.IconSize : 50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(app.ut.UnitDPtoInt(botao.Largura > 0 ? botao.Largura : 80), LinearLayout.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(lp);

        ImageView icone = new ImageView(app.ctx);
        GradientDrawable circulo = new GradientDrawable();
        circulo.setShape(GradientDrawable.OVAL);
        // Without CorFundo the circle is light grey (#EEEEEE).
        circulo.setColor(Color.parseColor(Utils.StringEmpty(botao.CorFundo) ? "#EEEEEE" : botao.CorFundo));
        if (!Utils.StringEmpty(botao.CorBorda)) circulo.setStroke(Math.max(1, botao.BorderWidth), Color.parseColor(botao.CorBorda));
        icone.setBackground(circulo);
        // A fifth of the side becomes padding on every edge: at 50 dp on a density of 2, lado is
        // 100 px and the image gets the middle 60 px.
        int margem = lado / 5;
        icone.setPadding(margem, margem, margem, margem);
        // The tint is set on the view, so it covers both a resource icon and one loaded by Glide.
        if (!Utils.StringEmpty(botao.IconTintColor)) icone.setImageTintList(ColorStateList.valueOf(Color.parseColor(botao.IconTintColor)));
        // A resource id wins over IconeSrc; with neither one set, only the circle is drawn.
        if (botao.IconeInt != 0) icone.setImageResource(botao.IconeInt);
        else if (!Utils.StringEmpty(botao.IconeSrc)) Glide.with(app.ctx).load(botao.IconeSrc).into(icone);
        content.addView(icone, new LinearLayout.LayoutParams(lado, lado));

        TextView texto = new TextView(app.ctx);
        texto.setText(botao.Texto);
        texto.setGravity(Gravity.CENTER);
        // The caption size defaults to 12, in sp, the unit that setTextSize uses.
        texto.setTextSize(botao.TextSize > 0 ? botao.TextSize : 12);
        if (!Utils.StringEmpty(botao.CorTexto)) texto.setTextColor(Color.parseColor(botao.CorTexto));
        content.addView(texto);

        // The listener sits on the whole column, so tapping the caption also counts.
        content.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("buttoncircle" + botao.Texto)) return;
            if (OnClickListener != null) OnClickListener.onSelected(botao, botao.Acao);
        }});
    }
}
