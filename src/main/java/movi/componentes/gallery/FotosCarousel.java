/*
 * Builds a sideways-scrolling strip from a list of FotoCarouselItem, with one inflated view per
 * item in list order. Each tap either reports the item to the caller or opens a full-screen slider
 * over every URL. AtualizaPosicao scrolls the strip to a given photo.
 */
package movi.componentes.gallery;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.objetos.ImageSlider;

/**
 * A row of photos that scrolls sideways (content), each with its caption
 * (lay_foto_carousel_item). A tap calls listener with the photo's Position (Integer) and URL;
 * without a listener it opens the photos full screen (ImageSlider) at the tapped one.
 */
public class FotosCarousel {

    public View content;

    private final LinearLayout slFotos;

    public FotosCarousel(final Aplicacao app, final ArrayList<FotoCarouselItem> itens, final Constantes.OnBtnOk listener) {
        HorizontalScrollView rolagem = new HorizontalScrollView(app.ctx);
        rolagem.setHorizontalScrollBarEnabled(false);
        slFotos = new LinearLayout(app.ctx);
        rolagem.addView(slFotos);
        content = rolagem;

        // All URLs are collected before the loop so the slider opened from any photo can page
        // through the whole set.
        final ArrayList<String> urls = new ArrayList<>();
        for (FotoCarouselItem item : itens) urls.add(item.Url);
        for (int i = 0; i < itens.size(); i++) {
            final FotoCarouselItem item = itens.get(i);
            // indice is the place in this row and is used for the slider. Position is the caller's
            // own number, passed to the listener, and the two need not match.
            final int indice = i;
            View foto = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_foto_carousel_item, slFotos, false);
            Glide.with(app.ctx).load(item.Url).centerCrop().into((ImageView) foto.findViewById(R.id.imgFoto));
            TextView lblCaption = foto.findViewById(R.id.lblCaption);
            lblCaption.setText(item.Caption);
            // The caption line is hidden when empty, so photos without one take no extra height.
            lblCaption.setVisibility(Utils.StringEmpty(item.Caption) ? View.GONE : View.VISIBLE);
            foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!app.ValidClick("fotoscarousel")) return;
                    if (listener != null) listener.onSelected(item.Position, item.Url);
                    else new ImageSlider(app, urls, indice, true).Show();
                }
            });
            slFotos.addView(foto);
        }
    }

    // Scrolls to the photo at that place in the row
    public void AtualizaPosicao(final int posicao) {
        // Posted so the children are laid out and getLeft holds their real offset. A position
        // outside the row is ignored, such as 5 with three photos.
        content.post(new Runnable() {
            @Override
            public void run() {
                if (posicao >= 0 && posicao < slFotos.getChildCount())
                    ((HorizontalScrollView) content).smoothScrollTo(slFotos.getChildAt(posicao).getLeft(), 0);
            }
        });
    }
}
