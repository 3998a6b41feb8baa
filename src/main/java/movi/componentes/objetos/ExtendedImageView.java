/*
 * ImageView with a single-colour tint setter, also usable from layouts through its two-argument
 * constructor.
 */
package movi.componentes.objetos;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

/**
 * ImageView whose icon can be tinted with one colour.
 */
public class ExtendedImageView extends ImageView {

    public ExtendedImageView(Context context) {
        super(context);
    }

    public ExtendedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ImageViewCompat applies the tint across API levels.
     */
    public void setTintColor(int cor) {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(cor));
    }
}
