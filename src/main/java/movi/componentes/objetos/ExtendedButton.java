/*
 * A Button that paints its own background from several settings: a comma-separated color list, a
 * gradient direction, a border, a corner radius and an optional ripple highlight. It can also clip
 * its contents to the rounded shape. The XML constructor reads these settings from the
 * ExtendedButton styleable and calls ForceLayout, which rebuilds the background through
 * setColorsList. The border, radius and mode setters only store values, so ForceLayout must be
 * called after them for a change to show. onSizeChanged builds the clip path that onDraw applies.
 */
package movi.componentes.objetos;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import componentes.R;

import movi.componentes.Constantes;
import movi.componentes.Utils;

public class ExtendedButton extends Button {

    /**
     * Comma-separated colors passed to Color.parseColor. Entries are not trimmed, so each one must
     * parse exactly as written.
     */
    private String ColorsList; // também é o gradient
    private int BorderColor;
    private int HighlightColor;
    private float BorderWidth;
    private float CornerRadius;
    /**
     * Ordinal of TMode. getMode indexes TMode.values() with it, so it must stay between 0 and 7.
     */
    private int Mode;

    private boolean IsClippedToBounds;

    public Constantes.OnLayoutChanged OnSizeChanged;

    private Path mPath;
    /**
     * True only while the XML constructor runs, so AtualizaLayout skips invalidate and
     * requestLayout during construction.
     */
    private boolean criando;

    /**
     * This constructor applies no background. ForceLayout or setColorsList must be called to get
     * one.
     */
    public ExtendedButton(Context context) {
        super(context);
        this.criando = false;
    }

    @Override
    public void setHighlightColor(int color){

        this.HighlightColor = color;
        AtualizaLayout();
    }

    @Override
    public int getHighlightColor(){
        return HighlightColor;
    }

    public void setClippedToBounds(boolean clippedToBounds){
        IsClippedToBounds = clippedToBounds;
    }

    public boolean getClippedToBounds(){
        return IsClippedToBounds;
    }

    public void setMode(TMode mode){
        this.Mode = mode.ordinal();
    }

    public TMode getMode(){
        return TMode.values()[Mode];
    }

    public void setCornerRadius(float cornerRadius){
        CornerRadius = cornerRadius;
    }

    public float getCornerRadius(){
        return CornerRadius;
    }

    public ExtendedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.criando = true;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtendedButton, 0, 0);

        ColorsList = a.getString(R.styleable.ExtendedButton_ebColorsList);
        BorderColor = a.getColor(R.styleable.ExtendedButton_ebBorderColor, Color.parseColor("#00000000"));
        HighlightColor = a.getColor(R.styleable.ExtendedButton_ebHighlightColor, Color.parseColor("#00000000"));
        BorderWidth = a.getFloat(R.styleable.ExtendedButton_ebBorderWidth, 0f);
        CornerRadius = a.getFloat(R.styleable.ExtendedButton_ebCornerRadius, 0f);

        // Defaults to 0, which is ToRight.
        Mode = a.getInt(R.styleable.ExtendedButton_ebMode, 0);

        IsClippedToBounds = a.getBoolean(R.styleable.ExtendedButton_ebIsClippedToBounds, false);

        a.recycle();

        ForceLayout();

        this.criando = false;
    }

    public enum TMode{
        ToRight,
        ToLeft,
        ToTop,
        ToBottom,
        ToTopLeft,
        ToTopRight,
        ToBottomLeft,
        ToBottomRight
    }

    public void ForceLayout(){
        setColorsList(ColorsList);
    }

    public int getBorderColor() {
        return BorderColor;
    }

    public void setBorderColor(int borderColor) {
        this.BorderColor = borderColor;
    }

    public float getBorderWidth() {
        return BorderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.BorderWidth = borderWidth;
    }

    public String getColorsList() {
        return ColorsList;
    }

    public void setColorsList(String colorsList) {
        this.ColorsList = colorsList;

        int[] gradient;

        // With no colors, a border or radius still needs a drawable, so a transparent two-stop
        // gradient carries them. With neither, the method returns before touching the background,
        // so the previous background stays.
        if(Utils.StringEmpty(ColorsList)){
            if((BorderWidth <= 0) && (CornerRadius <= 0)){
                // sem cores, borda ou cantos não há fundo a desenhar
                return;
            }else{
                gradient = new int[2];
                gradient[0] = Color.parseColor("#00000000");
                gradient[1] = Color.parseColor("#00000000");
            }
        }else{
            String[]allColors = ColorsList.split(",");

            if(allColors.length == 1) {
                // A single color is doubled into two equal stops, which paints a solid fill.
                gradient = new int[2];
                // Entries equal to "#010101" become fully transparent, here and in the multi-color
                // loop below.
                if (allColors[0].equals("#010101")) {
                    gradient[0] = Color.parseColor("#00000000");
                    gradient[1] = Color.parseColor("#00000000");
                } else {
                    gradient[0] = Color.parseColor(allColors[0]);
                    gradient[1] = gradient[0];
                }
            }else{
                // Each entry maps to one stop, in order. For example, "#FF0000,#0000FF" with
                // ToRight fades from red on the left to blue on the right.
                gradient = new int[allColors.length];
                int i = -1;
                for(String item: allColors) {
                    i++;
                    if (item.equals("#010101"))
                        gradient[i] = Color.parseColor("#00000000");
                    else
                        gradient[i] = Color.parseColor(item);
                }
            }
        }

        // BOTTOM_TOP is kept for ToTop, because no branch below matches it.
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;

        TMode mode = getMode();

        if(mode == TMode.ToLeft)
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;

        if(mode == TMode.ToRight)
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;

        if(mode == TMode.ToBottom)
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;

        if(mode == TMode.ToBottomLeft)
            orientation = GradientDrawable.Orientation.TR_BL;

        if(mode == TMode.ToBottomRight)
            orientation = GradientDrawable.Orientation.TL_BR;

        if(mode == TMode.ToTopLeft)
            orientation = GradientDrawable.Orientation.BR_TL;

        if(mode == TMode.ToTopRight)
            orientation = GradientDrawable.Orientation.BL_TR;

        GradientDrawable gradientDrawable = new GradientDrawable(orientation, gradient);

        // border
        if(BorderWidth > 0){
            // The width is in dp; for example, 2 dp at density 2.0 gives a 4 px stroke. The int
            // cast truncates fractions.
            gradientDrawable.setStroke((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BorderWidth, getResources().getDisplayMetrics()), BorderColor);
        }

        // corner radius
        gradientDrawable.setCornerRadius((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CornerRadius, getResources().getDisplayMetrics()));

        // Only the exact value 0x00000000, which is the default, disables the ripple. Any other
        // color, even another fully transparent one, enables it.
        boolean useRipple = HighlightColor != Color.parseColor("#00000000");

        if(useRipple) {

            // A single empty state set matches every state, so the ripple uses HighlightColor
            // whatever the pressed or focused state.
            ColorStateList rippleColorList = new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            HighlightColor
                    }
            );

            // The gradient is the ripple's content, and no mask is given.
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColorList, gradientDrawable, null);

            setBackground(rippleDrawable);
        }else{
            setBackground(gradientDrawable);
        }

        AtualizaLayout();
    }

    private void AtualizaLayout() {
        if(criando){
            return;
        }

        invalidate();
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The size listener fires on every size change, whether or not clipping is enabled.
        if(OnSizeChanged != null){
            OnSizeChanged.onChanged(w, h);
        }

        if(!IsClippedToBounds){
            return;
        }

        // The clip path is inset by the border width so content stays inside the stroke. For
        // example, w=200, h=60 and a 4 px border give the rect (4,4)-(196,56). With a radius of
        // zero, mPath is not rebuilt.
        if(CornerRadius > 0) {
            int cornerRadiusBorder = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CornerRadius, getResources().getDisplayMetrics());
            int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BorderWidth, getResources().getDisplayMetrics());

            RectF rect = new RectF(borderWidth, borderWidth, w - borderWidth, h - borderWidth);

            mPath = new Path();
            mPath.addRoundRect(rect, cornerRadiusBorder, cornerRadiusBorder, Path.Direction.CW);
            mPath.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping happens before super.onDraw so the text is cut to the rounded rect. mPath stays
        // null until the first size change with clipping on and a radius above zero.
        if(IsClippedToBounds)
            if(CornerRadius > 0) {
                if(mPath != null)
                    canvas.clipPath(mPath);
            }

        super.onDraw(canvas);

        // no editor de layout o fundo é reaplicado a cada desenho
        if(!isInEditMode()){
            return;
        }

        // Any exception from rebuilding the background is ignored here, so the editor's drawing
        // continues.
        try {
            ForceLayout();
        } catch (Exception e){

        }
    }
}
