/*
 * Extends LinearLayout with a background built from XML attributes or setters: a gradient from a
 * comma-separated colour list, optionally darkened, with a dp border, uniform or per-corner dp
 * radii, and an optional ripple in the highlight colour. setColorsList builds and installs that
 * drawable. The setters for border, radius, mode and darkening only store a value, so ForceLayout,
 * which reruns setColorsList, is what makes them visible. onSizeChanged rebuilds a rounded clip
 * path when clipping is on, and onDraw paints an optional centred circle and then applies that
 * path. The criando flag keeps AtualizaLayout from invalidating while the XML constructor is still
 * filling fields.
 */
package movi.componentes.objetos;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import componentes.R;

import movi.componentes.Constantes;
import movi.componentes.Utils;

public class ExtendedLayout extends LinearLayout {
    /**
     * Mode stores the ordinal, and the XML constructor reads llMode as a plain int that getMode
     * uses as an index, so the order of these constants must match the integer values given in
     * XML.
     */
    public enum TMode {ToRight, ToLeft, ToTop, ToBottom, ToTopLeft, ToTopRight, ToBottomLeft, ToBottomRight}

    /**
     * Called from onSizeChanged with the new width and height in pixels on every size change,
     * whether or not clipping is on; null means no callback.
     */
    public Constantes.OnLayoutChanged OnSizeChanged;
    /**
     * Passed to Utils.DarkerColor for every parsed colour, and read only while setColorsList runs.
     */
    public float DarkerIncrement;
    private String ColorsList;              //ex: red,green,blue
    private int BorderColor;             //ex: #000000 ou red
    private float BorderWidth;              //width em dp
    private float CornerRadius;             //em dp
    private String CornerRadius2;             //ex: 10,10,10,10  em dp
    /**
     * Ordinal of TMode; getMode indexes TMode.values() with it, so a value outside 0..7 throws
     * there.
     */
    private int Mode;
    /**
     * True only inside the XML constructor, so the ForceLayout call made there does not invalidate
     * or request layout.
     */
    private boolean criando;

    //ActiveColor
    private int HighlightColor;

    //IsClippedToBounds
    private boolean IsClippedToBounds;
    /**
     * Built in onSizeChanged only when clipping is on and some radius is set; stays null
     * otherwise, and onDraw skips clipping while it is null.
     */
    private Path mPath;

    private boolean DrawCircle;
    private int CircleColor;
    /**
     * Created lazily on the first circle draw and reused after that.
     */
    private Paint paint;

    /**
     * Reads no attributes and sets no background, so all fields keep Java defaults until
     * setColorsList or ForceLayout is called.
     */
    public ExtendedLayout(Context context) {
        super(context);
        criando = false;
    }

    public void setHighlightColor(int value) {
        HighlightColor = value;

        // Only invalidates; the ripple colour is read when setColorsList rebuilds the background.
        AtualizaLayout();
    }

    public int getHighlightColor() {
        return HighlightColor;
    }

    /**
     * No invalidate here; the change shows on the next draw pass.
     */
    public void setDrawCircle(boolean value) {
        DrawCircle = value;
    }

    public boolean getDrawCircle() {
        return DrawCircle;
    }

    public void setCircleColor(int value) {
        CircleColor = value;

        AtualizaLayout();
    }

    public int getCircleColor() {
        return CircleColor;
    }

    public void setClippedToBounds(boolean value) {
        IsClippedToBounds = value;
    }

    public boolean getClippedToBounds() {
        return IsClippedToBounds;
    }

    /**
     * Takes effect only when the background is rebuilt through setColorsList or ForceLayout.
     */
    public void setMode(TMode value) {
        Mode = value.ordinal();
    }

    public TMode getMode() {
        return TMode.values()[Mode];
    }

    public void setCornerRadius(float value) {
        CornerRadius = value;
    }

    public float getCornerRadius() {
        return CornerRadius;
    }

    /**
     * Expects four comma-separated whole numbers in dp, ordered top-left, top-right, bottom-right,
     * bottom-left; when non-empty it overrides CornerRadius. Integer.valueOf throws
     * NumberFormatException on a non-integer entry, and fewer than four entries throw
     * ArrayIndexOutOfBoundsException in setColorsList and onSizeChanged.
     */
    public void setCornerRadius2(String value) {
        CornerRadius2 = value;
    }

    public String getCornerRadius2() {
        return CornerRadius2;
    }

    public void setDarkerIncrement(float value) {
        DarkerIncrement = value;
    }

    public float getDarkerIncrement() {
        return DarkerIncrement;
    }

    /**
     * Reapplies the stored colour list so stored border, radius, mode, darkening and highlight
     * values are rebuilt into the background.
     */
    public void ForceLayout() {
        setColorsList(ColorsList);
    }

    public int getBorderColor() {
        return BorderColor;
    }

    public void setBorderColor(int value) {
        BorderColor = value;
    }

    public float getBorderWidth() {
        return BorderWidth;
    }

    public void setBorderWidth(float value) {
        BorderWidth = value;
    }

    public String getColorsList() {
        return ColorsList;
    }

    /**
     * With an empty list and any border or radius set, two transparent stops are used so the
     * stroke and rounded shape still draw; with nothing set it returns early, leaving the current
     * background and skipping invalidation.
     */
    public void setColorsList(String Colors) {
        ColorsList = Colors;

        int[] colorsAux;
        if (Utils.StringEmpty(Colors)) {
            if (BorderWidth > 0 || CornerRadius > 0 || !Utils.StringEmpty(CornerRadius2)) {
                colorsAux = new int[]{Color.parseColor("#00000000"), Color.parseColor("#00000000")};
            } else {
                return;
            }
        } else {
            // Entries are not trimmed, so "red, blue" passes " blue" to Color.parseColor, which
            // throws IllegalArgumentException.
            String[] StrColors = ColorsList.split(",");
            // A single colour is duplicated into two equal stops, giving a solid fill; for example
            // "red" with DarkerIncrement 0 yields two red stops.
            if (StrColors.length == 1) {
                colorsAux = new int[2];

                // Only the exact string #010101 is turned into fully transparent; other spellings
                // go through Color.parseColor and darkening.
                if (StrColors[0].equals("#010101")) {
                    colorsAux[0] = Color.parseColor("#00000000");
                    colorsAux[1] = Color.parseColor("#00000000");
                } else {
                    colorsAux[0] = Utils.DarkerColor(Color.parseColor(StrColors[0]), DarkerIncrement);
                    colorsAux[1] = Utils.DarkerColor(Color.parseColor(StrColors[0]), DarkerIncrement);
                }
            } else {
                colorsAux = new int[StrColors.length];
                // Starts at -1 and is incremented before use, so the first colour lands at index
                // 0.
                int index = -1;

                for (String StrColor : StrColors) {
                    index++;
                    if (StrColor.equals("#010101")) {
                        colorsAux[index] = Color.parseColor("#00000000");
                    } else {
                        colorsAux[index] = Utils.DarkerColor(Color.parseColor(StrColor), DarkerIncrement);
                    }
                }
            }
        }

        // TOP_BOTTOM stays only for ToBottom; each following line overrides only when its mode
        // matches, so exactly one applies. Example: ToTopRight gives BL_TR, running from
        // bottom-left to top-right.
        GradientDrawable.Orientation orientationAux = GradientDrawable.Orientation.TOP_BOTTOM;
        orientationAux = getMode() == TMode.ToLeft ? GradientDrawable.Orientation.RIGHT_LEFT : orientationAux;
        orientationAux = getMode() == TMode.ToRight ? GradientDrawable.Orientation.LEFT_RIGHT : orientationAux;
        orientationAux = getMode() == TMode.ToTop ? GradientDrawable.Orientation.BOTTOM_TOP : orientationAux;
        orientationAux = getMode() == TMode.ToBottomLeft ? GradientDrawable.Orientation.TR_BL : orientationAux;
        orientationAux = getMode() == TMode.ToBottomRight ? GradientDrawable.Orientation.TL_BR : orientationAux;
        orientationAux = getMode() == TMode.ToTopLeft ? GradientDrawable.Orientation.BR_TL : orientationAux;
        orientationAux = getMode() == TMode.ToTopRight ? GradientDrawable.Orientation.BL_TR : orientationAux;

        GradientDrawable background = new GradientDrawable(orientationAux, colorsAux);

        // Width is converted from dp to px and truncated, e.g. 1.5 dp at density 2 gives a 3 px
        // stroke. BorderColor defaults to transparent, so a width with no colour draws an
        // invisible stroke.
        if (BorderWidth > 0) {
            background.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BorderWidth, getResources().getDisplayMetrics())
                    , BorderColor); // com a cor
        }
        if (!Utils.StringEmpty(CornerRadius2)) {
            String[] StrCorners = CornerRadius2.split(",");

            // Each corner is converted from dp to px and truncated; setCornerRadii takes an x,y
            // pair per corner, hence each value appears twice. For example "10,10,0,0" at density
            // 3 gives 30 px top corners and square bottom corners.
            int CornerTL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[0]), getResources().getDisplayMetrics());
            int CornerTR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[1]), getResources().getDisplayMetrics());
            int CornerBR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[2]), getResources().getDisplayMetrics());
            int CornerBL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[3]), getResources().getDisplayMetrics());

            background.setCornerRadii(new float[]{CornerTL, CornerTL, CornerTR, CornerTR, CornerBR, CornerBR, CornerBL, CornerBL}); //dar radius as bordas
        } else {
            // Uniform radius, used only when CornerRadius2 is empty; 0 gives square corners.
            background.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CornerRadius, getResources().getDisplayMetrics())); //dar radius as bordas
        }

        Boolean haveAciveColor = HighlightColor != Color.parseColor("#00000000");

        //confere do material Ripple efect
        if (haveAciveColor) {
            // One empty state set matches every state, so the ripple always uses HighlightColor.
            ColorStateList rippleColor = new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[] {
                            HighlightColor
                    }
            );

            // The gradient becomes the content layer drawn beneath the ripple.
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, background, null);

            setBackground(rippleDrawable);
        } else {
            setBackground(background);
        }

        // Skipped while criando is true.
        AtualizaLayout();
    }

    /**
     * Reads every attribute with defaults of transparent colours, zero sizes, mode 0 (ToRight) and
     * flags off, recycles the TypedArray, then builds the background once.
     */
    public ExtendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        criando = true;

        // Styleables from XML
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtendedLayout, 0, 0);

        ColorsList = a.getString(R.styleable.ExtendedLayout_llColorsList);
        BorderColor = a.getColor(R.styleable.ExtendedLayout_llBorderColor, Color.parseColor("#00000000"));
        HighlightColor = a.getColor(R.styleable.ExtendedLayout_llHighlightColor, Color.parseColor("#00000000"));
        BorderWidth = a.getFloat(R.styleable.ExtendedLayout_llBorderWidth, 0);
        CornerRadius = a.getFloat(R.styleable.ExtendedLayout_llCornerRadius, 0);
        CornerRadius2 = a.getString(R.styleable.ExtendedLayout_llCornerRadius2);
        DarkerIncrement = a.getFloat(R.styleable.ExtendedLayout_llDarkerIncrement, 0);
        Mode = a.getInt(R.styleable.ExtendedLayout_llMode, 0);
        IsClippedToBounds = a.getBoolean(R.styleable.ExtendedLayout_llIsClippedToBounds, false);
        DrawCircle = a.getBoolean(R.styleable.ExtendedLayout_llDrawCircle, false);
        CircleColor = a.getColor(R.styleable.ExtendedLayout_llCircleColor, Color.parseColor("#00000000"));

        a.recycle();

        ForceLayout();

        criando = false;
    }

    private void AtualizaLayout() {
        if (criando) {
            return;
        }

        invalidate();
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (OnSizeChanged != null) {
            OnSizeChanged.onChanged(w, h);
        }

        if (!IsClippedToBounds) {
            return;
        }

        if (CornerRadius > 0 || !Utils.StringEmpty(CornerRadius2)) {
            // The clip rect is inset by the border width in px on every side so it sits inside the
            // stroke; e.g. w=200, h=100 with 2 dp at density 2 gives (4, 4, 196, 96).
            int BorderWidthDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BorderWidth, getResources().getDisplayMetrics());

            android.graphics.RectF rectF = new RectF(BorderWidthDP, BorderWidthDP, w - BorderWidthDP, h - BorderWidthDP);

            mPath = new Path();
            // Here CornerRadius2 takes priority over CornerRadius. The path is rebuilt only on a
            // size change, so later radius or border changes do not reach the clip until the view
            // is resized.
            if (Utils.StringEmpty(CornerRadius2)) {
                int CornerDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CornerRadius, getResources().getDisplayMetrics());

                mPath.addRoundRect(rectF, CornerDP, CornerDP, Path.Direction.CW);
            } else {
                String[] StrCorners = CornerRadius2.split(",");

                int CornerTL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[0]), getResources().getDisplayMetrics());
                int CornerTR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[1]), getResources().getDisplayMetrics());
                int CornerBR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[2]), getResources().getDisplayMetrics());
                int CornerBL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(StrCorners[3]), getResources().getDisplayMetrics());

                mPath.addRoundRect(rectF, new float[]{CornerTL, CornerTL, CornerTR, CornerTR, CornerBR, CornerBR, CornerBL, CornerBL}, Path.Direction.CW);
            }
            mPath.close();
        }
    }

    /**
     * The circle is drawn after super.onDraw, and the clip is applied after the circle, so the
     * circle itself is not clipped; the clip affects only drawing that follows on this canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (DrawCircle) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            // Calculate the radius from the smallest size of the layout
            // and find the center of the layout
            int centreX = getWidth() / 2;
            int centreY = getHeight() / 2;

            int width = getWidth();
            int height = getHeight();

            // Half the smaller side; a 300x200 view gets radius 100 centred at (150, 100).
            int radius;
            if (width > height) {
                radius = height / 2;
            } else {
                radius = width / 2;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CircleColor);

            // The First two arguments are x,y points for the
            //centre of the circle.
            canvas.drawCircle(centreX, centreY, radius, paint);
        }

        if (IsClippedToBounds && mPath != null && (CornerRadius > 0 || !Utils.StringEmpty(CornerRadius2))) {
            canvas.clipPath(mPath);
        }

        //no editor, refaz o fundo para a pré-visualização
        if (!isInEditMode()) {
            return;
        }

        // Exceptions from a bad attribute, such as an unparsable colour, are ignored so the
        // preview still renders.
        try {
            ForceLayout();
        } catch (Exception ign) {
        }
    }
}
