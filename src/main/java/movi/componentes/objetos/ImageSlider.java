/*
 * The constructor builds the whole view at once: it inflates the layout, wires the back key and
 * the close button to RemoverTela, and gives the pager an adapter that makes one ImageView per URL
 * on demand and drops it when the pager lets it go. Nothing appears until Show creates the
 * ExtendedPopupWindow around that view and keeps it in popupWindow, which RemoverTela later
 * dismisses. The position label is set once after the start page is chosen, then by the
 * page-change listener on every swipe.
 */
package movi.componentes.objetos;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;

/**
 * Full-screen photo viewer (lay_image_slider): the photos at urls side by side, swiped, starting
 * at posicaoInicial; mostraPosicao shows "n / total" under them. Closed by its button or the back
 * key.
 */
public class ImageSlider {

    private final Aplicacao app;
    private final View content;
    private ExtendedPopupWindow popupWindow;

    public ImageSlider(Aplicacao app, final ArrayList<String> urls, int posicaoInicial, final boolean mostraPosicao) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_image_slider, null, false);
        // The view must be focusable and focused for its key listener to get the back key at all.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the release of the back key closes, so one press closes once; every other key,
            // and the press itself, return false and go on to the default handling.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});
        content.findViewById(R.id.btnFechar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { RemoverTela(); } });

        final TextView lblPosicao = content.findViewById(R.id.lblPosicao);
        lblPosicao.setVisibility(mostraPosicao ? View.VISIBLE : View.GONE);
        ViewPager vpImagens = content.findViewById(R.id.vpImagens);
        vpImagens.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object objeto) {
                // instantiateItem returns the page view itself as its key object, so identity is
                // the match.
                return view == objeto;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int posicao) {
                ImageView imagem = new ImageView(container.getContext());
                imagem.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imagem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Glide loads each URL into its page in the background with the page's context, so
                // a page stays empty until its picture arrives.
                Glide.with(container.getContext()).load(urls.get(posicao)).into(imagem);
                return imagem;
            }

            @Override
            public void destroyItem(ViewGroup container, int posicao, Object objeto) {
                // The pager calls this for pages it no longer keeps near the current one; the
                // removal pairs with the addView in instantiateItem.
                container.removeView((View) objeto);
            }
        });
        vpImagens.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int posicao) {
                // Positions count from 0, so posicao 2 of five pictures shows "3 / 5".
                lblPosicao.setText((posicao + 1) + " / " + urls.size());
            }
        });
        // false jumps straight to the page without the scroll animation.
        vpImagens.setCurrentItem(posicaoInicial, false);
        // The label reads the pager's current item back rather than posicaoInicial; the change
        // listener fires only when the item changes, so a start at page 0 would otherwise leave
        // the label unset.
        lblPosicao.setText((vpImagens.getCurrentItem() + 1) + " / " + urls.size());
    }

    private void RemoverTela() {
        // Before Show there is no window, so the close button and back key do nothing.
        if (popupWindow != null) popupWindow.Dismiss();
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade200, "ImageSlider", null, false);
    }
}
