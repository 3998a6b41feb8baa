/*
 * Builds a fixed-size frame with a grey background, clips its child image to that background's
 * outline, and shows the default picture at once. When url is non-empty, Glide then loads it
 * centre-cropped into the same image.
 */
package movi.componentes.cliente;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Utils;

/**
 * A person's photo of tamanhoDp square (content, with LinearLayout params), round when circular.
 * It loads url, or shows imagemPadrao (ic_user_2 when 0) until the caller sets image.
 */
public class ImagemPerfil {

    public FrameLayout content;
    public ImageView image;

    public ImagemPerfil(Aplicacao app, String url, int imagemPadrao, int tamanhoDp, boolean circular) {
        content = new FrameLayout(app.ctx);
        int tamanho = app.ut.UnitDPtoInt(tamanhoDp);
        // Square size in pixels, from tamanhoDp. The LinearLayout params mean content is meant for
        // a LinearLayout parent.
        content.setLayoutParams(new LinearLayout.LayoutParams(tamanho, tamanho));
        GradientDrawable fundo = new GradientDrawable();
        fundo.setColor(0xFFE0E0E0);
        if (circular) fundo.setShape(GradientDrawable.OVAL);
        content.setBackground(fundo);
        // The outline follows the background, so with circular the oval clips the photo into a
        // circle; otherwise the clip is the square.
        content.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        content.setClipToOutline(true);

        image = new ImageView(app.ctx);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setImageResource(imagemPadrao != 0 ? imagemPadrao : R.drawable.ic_user_2);
        if (!Utils.StringEmpty(url)) Glide.with(app.ctx).load(url).centerCrop().into(image);
    }
}
