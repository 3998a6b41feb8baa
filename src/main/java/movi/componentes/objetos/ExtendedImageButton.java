/*
 * Layout-inflatable button that lays an optional icon and a white caption in a row, reading
 * android:src and android:text from the layout attributes.
 */
package movi.componentes.objetos;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Button made of an icon and a caption side by side, on the ExtendedLayout background (colours,
 * border, corners). android:src and android:text set them from a layout.
 */
public class ExtendedImageButton extends ExtendedLayout {

    private final ImageView icone;
    private final TextView texto;

    public ExtendedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The density is rounded to a whole multiplier: 2.625 becomes 3, so the horizontal padding
        // is 36 px.
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);

        icone = new ImageView(context);
        texto = new TextView(context);
        texto.setTextColor(0xFFFFFFFF);
        texto.setPadding(6 * dp, 0, 0, 0);
        addView(icone, new LayoutParams(20 * dp, 20 * dp));
        addView(texto, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Index 0 of the result is src and index 1 is text, following this array's order; the
        // array is recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        setIconSource(a.getResourceId(0, 0));
        setText(a.getString(1));
        a.recycle();
    }

    public void setText(String valor) {
        texto.setText(valor);
    }

    public void setIconSource(int idImagem) {
        icone.setImageResource(idImagem);
        // Id 0, as when android:src is absent, hides the icon so the caption is centred alone.
        icone.setVisibility(idImagem == 0 ? GONE : VISIBLE);
    }
}
