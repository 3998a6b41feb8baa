/*
 * Builds one tab of a tab bar as a vertical LinearLayout with an icon above a title. The icon and
 * the title are each drawn twice, stacked in a RelativeLayout: a black inactive copy, and an
 * action-colored active copy that starts fully transparent. SetPosition stores the tab's index and
 * also puts it in the content view's tag. A click reads that tag back and passes it to OnSelected.
 * SetSelected then cross-fades the two copies, so only a tab whose stored position matches shows
 * its active pair.
 */
package movi.componentes.objetos;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;

public class ButtonTab {

    private Aplicacao app;
    private ExtendedImageView img;
    private ExtendedImageView img2;
    private TextView lbl;
    private TextView lbl2;
    private RelativeLayout grid;
    private RelativeLayout grid2;
    private int position;
    /**
     * Click callback. It must be assigned before the first click, because the listener calls it
     * without a null check.
     */
    public Constantes.OnBtnOk OnSelected;
    public LinearLayout content;

    public ButtonTab(Aplicacao app, String title, int rIdImg, int rIdImgAtiva) {
        this.app = app;

        content = new LinearLayout(this.app.ctx);
        // Padding is 10 dp on the left, top and right and 15 dp at the bottom, converted to pixels
        // by the app's unit helper.
        content.setPadding(this.app.ut.UnitDPtoInt(10),this.app.ut.UnitDPtoInt(10), this.app.ut.UnitDPtoInt(10), this.app.ut.UnitDPtoInt(15));
        content.setOrientation(LinearLayout.VERTICAL);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed to int, so SetPosition must run before any click; an untagged
                // view returns null here.
                int pos = (int)v.getTag();
                OnSelected.onSelected(pos, "");
            }
        });

        /**
         ********************************
         * Imagem Tab
         ********************************
         */
        grid = new RelativeLayout(this.app.ctx);
        // Both icons use this same 30 dp square, so the RelativeLayout stacks them exactly on top
        // of each other.
        LinearLayout.LayoutParams blayout = new LinearLayout.LayoutParams(this.app.ut.UnitDPtoInt(30), this.app.ut.UnitDPtoInt(30));
        blayout.gravity = Gravity.CENTER_HORIZONTAL;

        img = new ExtendedImageView(this.app.ctx, null);
        RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(this.app.ut.UnitDPtoInt(30), this.app.ut.UnitDPtoInt(30));
        img.setImageResource(rIdImg);
        img.setTintColor(Color.parseColor("#000000"));

        grid.addView(img, imgLayout);

        img2 = new ExtendedImageView(this.app.ctx, null);
        // The active icon starts invisible; SetSelected fades it in.
        img2.setAlpha(0f);
        RelativeLayout.LayoutParams imgLayout2 = new RelativeLayout.LayoutParams(this.app.ut.UnitDPtoInt(30), this.app.ut.UnitDPtoInt(30));

        // A resource id of zero or less means there is no separate active icon. The inactive image
        // is then reused, and only the tint tells the two states apart.
        if(rIdImgAtiva > 0) {
            img2.setImageResource(rIdImgAtiva);
        } else {
            img2.setImageResource(rIdImg);
        }

        img2.setTintColor(this.app.ctx.getResources().getColor(R.color.botao_acao_background_color));

        grid.addView(img2, imgLayout2);

        content.addView(grid, blayout); // >>> LinearLayout 0

        /**
         ********************************
         * Texto Tab
         ********************************
         */
        grid2 = new RelativeLayout(this.app.ctx);
        LinearLayout.LayoutParams blayout2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blayout2.gravity = Gravity.CENTER_HORIZONTAL;

        lbl = new TextView(this.app.ctx);
        RelativeLayout.LayoutParams lblLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lbl.setGravity(Gravity.CENTER_HORIZONTAL);
        this.app.FonteNormal(lbl, 14);
        lbl.setText(title);
        lbl.setTextColor(Color.parseColor("#000000"));
        grid2.addView(lbl, lblLayout);

        lbl2 = new TextView(this.app.ctx);
        // The active label starts invisible and is bold and action-colored. Both labels are
        // centered horizontally in the same RelativeLayout, so they overlap.
        lbl2.setAlpha(0f);
        RelativeLayout.LayoutParams lblLayout2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lblLayout2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        lbl2.setGravity(Gravity.CENTER_HORIZONTAL);
        this.app.FonteBold(lbl2, 14);
        lbl2.setText(title);
        lbl2.setTextColor(this.app.ctx.getResources().getColor(R.color.botao_acao_background_color));
        grid2.addView(lbl2, lblLayout2);

        content.addView(grid2, blayout2);
    }

    /**
     * The field and the tag must stay in step: the tag drives clicks and the field drives
     * SetSelected.
     */
    public void SetPosition(int position) {
        this.position = position;
        this.content.setTag(position);
    }

    /**
     * Each call starts 125 ms alpha animations on all four views. A match fades the active pair in
     * and the inactive pair out; any other position does the reverse. If every tab gets this call
     * with the same index and positions are unique, exactly one tab ends up highlighted.
     */
    public void SetSelected(int position) {

        if(this.position == position) {
            img2.animate().alpha(1f).setDuration(125);
            img.animate().alpha(0f).setDuration(125);

            lbl2.animate().alpha(1f).setDuration(125);
            lbl.animate().alpha(0f).setDuration(125);
        } else {
            img.animate().alpha(1f).setDuration(125);
            img2.animate().alpha(0f).setDuration(125);

            lbl.animate().alpha(1f).setDuration(125);
            lbl2.animate().alpha(0f).setDuration(125);
        }
    }
}
