/*
 * Drives a ViewPager slideshow of drawable images named by strings, with a row of dot indicators
 * and left and right arrow areas. PreparaItens must run first to look up the views in the parent.
 * AtualizaItens then rebuilds the dots, installs a fresh inner PagerAdapter over the new list, and
 * wires the page listener and arrow clicks. The page listener keeps the arrows and the selected
 * dot in step with the current page.
 */
package movi.concessionaria.alertasepromocoes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import concessionaria.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;

public class adpShowcase
{
    private ViewPager mPager;
    /**
     * Read by the inner adapter and the page listener at call time, so replacing it in
     * AtualizaItens takes effect on their next call.
     */
    private ArrayList<String> itens = new ArrayList<>();
    private ImageView[] dotsList;
    private LinearLayout lnDots;
    private RelativeLayout rlLeft, rlRight;
    private Aplicacao app;
    /**
     * When false, the dot row stays hidden, although the dot views are still built.
     */
    private boolean ShowIndicators;
    private RelativeLayout rlParentDots;
    /**
     * Kept so a later AtualizaItens can remove the previous listener before adding a new one,
     * leaving one listener from this object on the pager.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public adpShowcase(Aplicacao app, boolean ShowIndicators)
    {
        this.app = app;
        this.ShowIndicators = ShowIndicators;
    }

    public void PreparaItens(ViewGroup parent)
    {
        rlParentDots = parent.findViewById(R.id.layPromocoesParentDots);
        mPager = parent.findViewById(R.id.layPromocoesPager);
        rlLeft = parent.findViewById(R.id.layPromocoesrlLeft);
        rlRight = parent.findViewById(R.id.layPromocoesrlRight);
        lnDots = parent.findViewById(R.id.layPromocoeslnDots);
    }

    /**
     * Stores the caller's list itself, not a copy. Everything is first hidden and the old adapter
     * detached, then rebuilt for the new count. With an empty list there are no dots, no arrows
     * and zero pages.
     */
    public void AtualizaItens(ArrayList<String> itensValores)
    {
        this.itens = itensValores;

        lnDots.removeAllViews();

        rlParentDots.setVisibility(View.GONE);
        rlLeft.setVisibility(View.GONE);
        rlRight.setVisibility(View.GONE);

        mPager.setAdapter(null);

        //Validação dos itens
        if(ShowIndicators && this.itens.size() > 1){
            rlParentDots.setVisibility(View.VISIBLE);
        }

        dotsList = new ImageView[this.itens.size()];

        for (int i = 0; i < this.itens.size(); i++)
        {
            ImageView dot = new ImageView(app.ctx);

            // The first dot starts selected because the pager opens on page 0.
            if (i == 0)
            {
                dot.setImageResource(R.drawable.dot_selected);
            }
            else
            {
                dot.setImageResource(R.drawable.dot_unselected);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(app.ut.UnitDPtoInt(10), app.ut.UnitDPtoInt(10));
            params.setMargins(app.ut.UnitDPtoInt(2), 0, app.ut.UnitDPtoInt(2), 0);
            lnDots.addView(dot, params);
            dotsList[i] = dot;
        }

        ScreenSlidePagerAdapter vpItemAdapter = new ScreenSlidePagerAdapter();

        mPager.setAdapter(vpItemAdapter);
        // Up to four pages on each side of the current one stay attached, so a slideshow of up to
        // nine items keeps every page attached.
        mPager.setOffscreenPageLimit(4);
        mPager.setPageMargin(app.ut.UnitDPtoInt(5));

        if (pageListener != null)
        {
            mPager.removeOnPageChangeListener(pageListener);
        }

        pageListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Example with three items: page 0 hides left and shows right; page 2 shows left
                // and hides right, since 2 is not below 2.
                if (position == 0)
                {
                    rlLeft.setVisibility(View.GONE);
                }
                else
                {
                    rlLeft.setVisibility(View.VISIBLE);
                }

                rlRight.setVisibility(View.GONE);

                if (position < itens.size() - 1)
                {
                    rlRight.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < dotsList.length; i++)
                {
                    if (i == position)
                    {
                        dotsList[i].setImageResource(R.drawable.dot_selected);
                    }
                    else
                    {
                        dotsList[i].setImageResource(R.drawable.dot_unselected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        };
        mPager.addOnPageChangeListener(pageListener);

        rlLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ViewPager clamps the index, and each arrow is hidden at the end it would step
                // past.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
            }
        });

        rlRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
        });

        // Page 0 is current after the reset, so only the right arrow is needed, and only when
        // there is a second page.
        if (itens.size() > 1)
        {
            rlRight.setVisibility(View.VISIBLE);
        }
    }

    private class ScreenSlidePagerAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(final ViewGroup container, int position)
        {
            // Each page is an ImageView wrapped in a full-size LinearLayout; the wrapper is both
            // added to the container and returned as the page key.
            ImageView imagem = new ImageView(app.ctx);

            imagem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!app.ValidClick("imagem"))
                    {
                        return;
                    }
                }
            });

            String imagemAtual = itens.get(position);
            // The string is resolved to a drawable id by name through app.ut.getResourseId.
            imagem.setImageResource(app.ut.getResourseId(imagemAtual, "drawable"));
            imagem.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout ln = new LinearLayout(app.ctx);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            ln.addView(imagem, params);
            container.addView(ln, params);

            return ln;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view)
        {
            container.removeView((LinearLayout) view);
        }

        @Override
        public int getCount()
        {
            return itens.size();
        }

        /**
         * Identity works because instantiateItem returns the same view it added to the container.
         */
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return object == view;
        }
    }
}
