/*
 * Builds a button from a Geral.TBotao description, applying only the style values that are set,
 * and reports taps to OnClickListener.
 */
package movi.componentes.objetos;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;

/**
 * A button drawn from a Geral.TBotao (text, colours, border, corners, icon); a tap calls
 * OnClickListener with the TBotao.
 */
public class Botao {

    public View content;
    public Constantes.OnBtnOk OnClickListener;

    public Botao(Aplicacao app, Geral.TBotao botao) {
        ExtendedButton btn = new ExtendedButton(app.ctx);
        btn.setText(botao.Texto);
        btn.setAllCaps(false);
        // Colours are parsed only when present; each empty one keeps the button's default.
        if (!Utils.StringEmpty(botao.CorTexto)) btn.setTextColor(Color.parseColor(botao.CorTexto));
        if (!Utils.StringEmpty(botao.CorBorda)) {
            btn.setBorderColor(Color.parseColor(botao.CorBorda));
            // With a border colour the width is at least 1, so a TBotao with BorderWidth 0 still
            // shows its border.
            btn.setBorderWidth(Math.max(1, botao.BorderWidth));
        }
        btn.setCornerRadius(botao.CornerRadious);
        if (botao.IconeInt != 0) btn.setCompoundDrawablesWithIntrinsicBounds(botao.IconeInt, 0, 0, 0);
        // Without CorFundo the background is white.
        btn.setColorsList(Utils.StringEmpty(botao.CorFundo) ? "#FFFFFF" : botao.CorFundo);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                botao.Largura > 0 ? app.ut.UnitDPtoInt(botao.Largura) : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(app.ut.UnitDPtoInt(4), app.ut.UnitDPtoInt(4), app.ut.UnitDPtoInt(4), app.ut.UnitDPtoInt(4));
        btn.setLayoutParams(lp);
        btn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The ValidClick key is built from the text, so buttons with different texts use
            // different keys.
            if (!app.ValidClick("botao" + botao.Texto)) return;
            // The listener gets the TBotao as sender and its Acao as the data.
            if (OnClickListener != null) OnClickListener.onSelected(botao, botao.Acao);
        }});
        content = btn;
    }
}
