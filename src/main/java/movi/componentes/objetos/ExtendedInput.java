/*
 * Builds a composite text field: a rounded background layer, an optional icon, a caption above an
 * EditText, and a trailing button that either clears the text or shows the MoreInfo message. The
 * constructor reads the styled attributes into fields, and OnCreated then builds the child views
 * from those fields and wires the focus, click and text listeners. While the field has focus, its
 * background layer turns fully opaque and shows a border. Optional thousands (TipoMilhar) and
 * currency (TipoFloat) modes reformat the text on every edit, using flags that tell the watcher's
 * own setText calls apart from user typing. Size and color getters and setters cover the caption,
 * text, icon and background.
 */
package movi.componentes.objetos;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import componentes.R;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;

import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.mascaras.Mascara;

public class ExtendedInput extends RelativeLayout
{
    /**
     * Background drawn behind the content; OnCreated aligns all four of its edges to
     * contentLayout, so it takes the content's size.
     */
    public ExtendedLayout backLayout;

    /**
     * The declaration order fixes each value's ordinal, which must match the integer values of the
     * eiKeyboard attribute, since getKeyboard indexes values() with the stored int.
     */
    public enum TKeyboard
    {
        Padrao,
        Maiusculo,
        Password,
        Email,
        Numerico,
        Disabled,
        Decimal,
        Multiline
    }

    /**
     * Ordinals map the eiReturnType attribute the same way; Padra makes setReturnType leave the
     * IME options unchanged.
     */
    public enum TReturnType
    {
        Padra,
        Next,
        Search,
        Done
    }

    /**
     * Holds the trailing icon: the cancel drawable in clear mode, or the info drawable once
     * MoreInfo is set.
     */
    private ExtendedImageView imgClear;
    /**
     * Clickable wrapper around imgClear; its visibility is what the focus and text handlers
     * toggle.
     */
    private LinearLayout layClear;
    private LinearLayout contentLayout;
    private LinearLayout layout;

    /**
     * True until the end of OnCreated; AtualizaLayout does nothing while it is set.
     */
    private boolean criando = true;
    /**
     * Re-entry guard for the currency mode: set before the watcher calls setText, so the nested
     * afterTextChanged that this call fires returns without reformatting.
     */
    private boolean atualizando = false;
    /**
     * Mirrors the EditText's focus, so the text watcher shows the clear button only while the user
     * is editing.
     */
    private boolean isFocused = false;

    public ImageView image;
    public TextView label;
    public EditText entry;

    private float LayoutCornerRadius;
    private float LayoutBorderWidth;
    private int LayoutBorderColor;
    private String LayoutColorsList;

    private boolean CaptionBold;
    private boolean TipoFloat;
    private boolean TipoMilhar;

    private int CaptionSize;

    private boolean TextBold;
    private int TextSize;

    private int IconSize;
    private int IconTintColor;
    private int CaptionColor;
    private int TextColor;
    private String Text;
    private String Caption;
    private int IconSource;

    private int HintColor;
    private String Hint;

    private String MoreInfo;

    /**
     * Stored as an ordinal of TReturnType and read back through getImeOptions.
     */
    private int ReturnType;
    /**
     * Stored as an ordinal of TKeyboard; setKeyboard keeps it in step with the chosen keyboard.
     */
    private int Keyboard;

    private int MaxLength;

    public Constantes.OnBtnOk OnUnfocused;
    public Constantes.DataRefreshedListener OnTextChanged;

    public boolean TextNoSuggestions;

    /**
     * Receives the cleaned digits when the thousands mode's own setText fires the watcher again.
     */
    private String old = "";
    /**
     * Digit limit for the thousands mode; longer input is cut to the first 9 digits before
     * grouping.
     */
    private int Tamanho = 9;
    /**
     * Re-entry guard for the thousands mode, playing the same role as atualizando does for the
     * currency mode.
     */
    boolean isUpdating;

    /**
     * Inflation constructor: every styled attribute is copied into a field first, because
     * OnCreated builds the child views only from those fields.
     */
    public ExtendedInput(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExtendedInput,0,0);
        LayoutCornerRadius = attributes.getFloat(R.styleable.ExtendedInput_eiCornerRadius, 0);
        LayoutBorderWidth = attributes.getFloat(R.styleable.ExtendedInput_eiBorderWidth, 0);
        LayoutBorderColor = attributes.getColor(R.styleable.ExtendedInput_eiBorderColor, Color.parseColor("#00000000"));
        LayoutColorsList = attributes.getString(R.styleable.ExtendedInput_eiColorsList);
        CaptionBold = attributes.getBoolean(R.styleable.ExtendedInput_eiCaptionBold, true);
        TipoFloat = attributes.getBoolean(R.styleable.ExtendedInput_eiTipoFloat, false);
        TipoMilhar = attributes.getBoolean(R.styleable.ExtendedInput_eiTipoMilhar, false);
        TextBold = attributes.getBoolean(R.styleable.ExtendedInput_eiTextBold, false);
        CaptionSize = attributes.getInt(R.styleable.ExtendedInput_eiCaptionSize, 14);
        TextSize = attributes.getInt(R.styleable.ExtendedInput_eiTextSize, 14);
        IconSize = attributes.getInt(R.styleable.ExtendedInput_eiIconSize, 0);
        IconTintColor = attributes.getColor(R.styleable.ExtendedInput_eiIconTintColor, Color.parseColor("#00000000"));
        CaptionColor = attributes.getColor(R.styleable.ExtendedInput_eiCaptionColor, Color.parseColor("#000000"));
        TextColor = attributes.getColor(R.styleable.ExtendedInput_eiTextColor, Color.parseColor("#000000"));
        Text = attributes.getString(R.styleable.ExtendedInput_eiText);
        Caption = attributes.getString(R.styleable.ExtendedInput_eiCaption);
        // Defaults to -1, so OnCreated's check for a value above 0 skips the icon when no resource
        // is given.
        IconSource = attributes.getResourceId(R.styleable.ExtendedInput_eiIconSource, -1);
        HintColor = attributes.getColor(R.styleable.ExtendedInput_eiHintColor, Color.parseColor("#666666"));
        Hint = attributes.getString(R.styleable.ExtendedInput_eiHint);
        MoreInfo = attributes.getString(R.styleable.ExtendedInput_eiMoreInfo);
        ReturnType = attributes.getInt(R.styleable.ExtendedInput_eiReturnType, 0);
        Keyboard = attributes.getInt(R.styleable.ExtendedInput_eiKeyboard, 0);
        MaxLength = attributes.getInt(R.styleable.ExtendedInput_eiMaxLength, 0);
        TextNoSuggestions = attributes.getBoolean(R.styleable.ExtendedInput_eiTextNoSuggestions, false);
        // The TypedArray must be recycled, and no attribute may be read after this call.
        attributes.recycle();

        OnCreated(context);
    }

    /**
     * Builds and attaches all children. The order matters: entry has to exist before
     * setReturnType, setKeyboard and the listeners. layClear has to exist before updateMoreInfo
     * and before any text or focus event that touches it.
     */
    private void OnCreated(final Context context)
    {
        // Converts the dp icon size to pixels. With the default IconSize of 0, the icon takes no
        // space.
        int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IconSize, context.getResources().getDisplayMetrics());
        // Pixels in one dp; every margin below is a multiple of it. On a density of 2.0, for
        // example, the 10 dp left margin of the icon comes to 20 px.
        int value1px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        // The border color always comes from this color resource, replacing the value read from
        // eiBorderColor.
        LayoutBorderColor = context.getResources().getColor(R.color.botao_acao_background_color);
        backLayout = new ExtendedLayout(context);

        backLayout.setCornerRadius(LayoutCornerRadius);
        backLayout.setBorderWidth(LayoutBorderWidth);
        backLayout.setBorderColor(LayoutBorderColor);
        backLayout.setColorsList(LayoutColorsList);

        addView(backLayout);
        // Resting opacity; the focus listener animates between this value and 1.0.
        backLayout.setAlpha(0.9f);

        contentLayout = new LinearLayout(context);
        contentLayout.setId(R.id.obj01);
        contentLayout.setWeightSum(1);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        image = new ImageView(context);
        image.setId(R.id.obj01);

        if(IconSource > 0)
            image.setImageResource(IconSource);

        // An attribute color of 0, which is also the fully transparent default, means no tint is
        // applied.
        if(IconTintColor != 0)
        {
            ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(IconTintColor));
        }

        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(imageSize, imageSize, 0f);
        imageLayout.setMargins(10 * value1px, 0, 5 * value1px, 0);
        contentLayout.addView(image, imageLayout);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 against the weight sum of 1 gives the caption and text column all
        // the horizontal space the icon and clear button leave.
        LinearLayout.LayoutParams layoutLayout = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layoutLayout.setMargins(5 * value1px, 3 * value1px,0 * value1px,0 * value1px);
        contentLayout.addView(layout, layoutLayout);

        label = new TextView(context);
        label.setTextColor(CaptionColor);
        // Skipped in the layout editor, where fonts are looked up by resource name at run time;
        // SetFontSizeEditMode covers that case later.
        if(!isInEditMode()) setCaptionSize(context, CaptionSize);
        label.setText(Caption);

        layout.addView(label);

        entry = new EditText(context);
        entry.setSingleLine(true);

        // A MaxLength of 0 leaves the EditText without any length filter.
        if(MaxLength > 0)
        {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(MaxLength);
            entry.setFilters(FilterArray);
        }

        // On focus, the background becomes opaque and gets a 2 px border. The clear button appears
        // only if there is text. Losing focus undoes this and calls OnUnfocused with two empty
        // strings. With MoreInfo set, layClear is left alone so the info button stays visible.
        entry.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    isFocused = true;
                    backLayout.animate().alpha(1.0f).setDuration(400);
                    backLayout.setBorderWidth(2f);
                    backLayout.ForceLayout();

                    if (Utils.StringEmpty(MoreInfo))
                    {
                        if (!Utils.StringEmpty(entry.getText().toString()))
                        {
                            layClear.setVisibility(VISIBLE);
                        }
                        else
                        {
                            layClear.setVisibility(GONE);
                        }
                    }
                }
                else
                {
                    isFocused = false;
                    backLayout.animate().alpha(0.9f).setDuration(400);
                    backLayout.setBorderWidth(0f);
                    backLayout.ForceLayout();

                    if (Utils.StringEmpty(MoreInfo))
                    {
                        layClear.setVisibility(GONE);
                    }

                    if (OnUnfocused != null)
                        OnUnfocused.onSelected("", "");
                }
            }
        });

        entry.setTextColor(TextColor);
        entry.setBackgroundColor(0);
        entry.setHintTextColor(HintColor);
        entry.setHint(Hint);
        entry.setText(Text);
        // Reads the keyboard stored from the attribute. The final copy is captured by the click
        // and text listeners, so later setKeyboard calls do not change their Disabled checks.
        final ExtendedInput.TKeyboard input = this.getKeyboard();

        // setKeyboard must run before setTextNoSuggestions, because setKeyboard replaces the input
        // type while setTextNoSuggestions ORs a flag onto the current one. In the other order the
        // flag would be lost.
        this.setReturnType(this.getImeOptions());
        this.setKeyboard(input);
        this.setTextNoSuggestions(TextNoSuggestions);

        // On one manufacturer's devices running API 29 (Android 10), the text cursor is hidden.
        if(Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            entry.setCursorVisible(false);

        if(!isInEditMode()) setTextSize(context, TextSize);

        layout.addView(entry);

        // A tap anywhere on the control focuses the EditText and asks for the soft keyboard,
        // except when the keyboard read at creation is Disabled.
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (input == ExtendedInput.TKeyboard.Disabled) return;

                entry.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(entry, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        imgClear = new ExtendedImageView(context, null);
        imgClear.setTintColor(TextColor);
        imgClear.setImageResource(R.drawable.ic_cancel);

        LinearLayout.LayoutParams imageLayout2 = new LinearLayout.LayoutParams(25 * value1px, 25 * value1px);
        imageLayout2.setMargins(10 * value1px, 10 * value1px, 10 * value1px, 10 * value1px);

        layClear = new LinearLayout(context);
        layClear.setId(R.id.obj03);
        layClear.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutLayout2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        layClear.addView(imgClear, imageLayout2);
        contentLayout.addView(layClear, layoutLayout2);

        // In clear mode, a tap empties the text, which fires the watcher and hides the button
        // again. With MoreInfo set, a tap shows the message instead.
        layClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Utils.StringEmpty(MoreInfo))
                {
                    entry.setText("");
                }
                else
                {
                    Utils Uteis = new Utils(context);
                    Uteis.MensagemAviso(MoreInfo, null, true);
                }
            }
        });

        // Hidden at first; updateMoreInfo shows it straight away if MoreInfo came from the
        // attributes.
        layClear.setVisibility(GONE);
        updateMoreInfo();

        // Runs after every change to the text, including the changes made by its own setText calls
        // further down. Those calls re-enter this method at once, before setSelection runs, and
        // the isUpdating and atualizando flags stop the second pass.
        this.entry.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s)
            {
                // Fires first, on every pass, so a listener also sees the reformatted text that
                // the re-entrant call produces.
                if (OnTextChanged != null)
                    OnTextChanged.onDataRefreshed(0, entry.getText().toString());

                // Disabled stops all the later handling, so a disabled field is never reformatted.
                if (input == ExtendedInput.TKeyboard.Disabled) return;

                if (Utils.StringEmpty(MoreInfo))
                {
                    if (!Utils.StringEmpty(entry.getText().toString()) && isFocused)
                    {
                        layClear.setVisibility(VISIBLE);
                    }
                    else
                    {
                        layClear.setVisibility(GONE);
                    }
                }

                // Thousands mode: cleans the text down to digits, parses it as a number to drop
                // any leading zeros, cuts it to Tamanho digits, and writes it back with grouping
                // separators.
                if (TipoMilhar)
                {
                    // Commas are removed before parsing, so text the mode itself wrote, such as
                    // "12,345", parses back as 12345.
                    String str = Mascara.unmask(s.toString()).replaceAll(",", "");

                    if (!Utils.StringEmpty(str))
                    {
                        // If the parse fails, number stays 0, so text that cannot be parsed
                        // becomes "0".
                        NumberFormat format = NumberFormat.getInstance();
                        Number number = 0;

                        try
                        {
                            number = format.parse(str);
                        }
                        catch(ParseException ignored) { }
                        str = number.toString();
                    }

                    str = Mascara.unmask(str);
                    String formatted;

                    // Change triggered by our own setText below
                    if (isUpdating)
                    {
                        // Records the text written by the outer pass and clears the guard, so the
                        // user's next edit is formatted again.
                        old = str;
                        isUpdating = false;
                        return;
                    }
                    // Example: "1234567890" keeps its first nine digits and becomes "123456789".
                    if (str.length() > Tamanho)
                    {
                        str = str.substring(0, Tamanho);
                    }
                    if (str.length() > 0)
                    {
                        // The %,d format groups digits with the default locale's separator. In an
                        // English locale, 1234567 becomes "1,234,567". BigInteger throws if
                        // anything but digits is left in str.
                        formatted = String.format("%,d", new BigInteger(str));
                    }
                    else
                    {
                        formatted = "";
                    }
                    // Set just before setText so that the nested watcher call this triggers takes
                    // the isUpdating branch above and returns.
                    isUpdating = true;
                    entry.setText(formatted);
                    // Moves the cursor to the end, since grouping changes the length of the text.
                    entry.setSelection(formatted.length());
                }

                if (TipoFloat)
                {
                    // Second pass, fired by the setText below: clear the flag and stop, so the
                    // value is not shifted by two more digits.
                    if(atualizando)
                    {
                        atualizando = false;
                        return;
                    }
                    else
                    {
                        // The digits are read as a number of cents. For example, typing "1234"
                        // gives "12.34", which is then passed to the currency formatter.
                        atualizando = true;

                        String texto = entry.getText().toString();
                        String valor = "";

                        if(!Utils.StringEmpty(texto))
                        {
                            texto = Utils.RemoveMascara(texto);

                            // Pads to at least three digits so the split below always has an
                            // integer part. For example, "5" becomes "005", which splits into "0"
                            // and "05", giving "0.05".
                            if(texto.length() == 1)
                                texto = "00" + texto;

                            if(texto.length() == 2)
                                texto = "0" + texto;

                            try
                            {
                                // The last two digits are the cents
                                valor = texto.substring(0, texto.length() - 2) + "." + texto.substring(texto.length() - 2, texto.length());
                                // If parsing or formatting throws, the field is set to an empty
                                // string.
                                valor = Utils.FormatCurrency(Utils.AsFloat(valor), true);
                            }
                            catch(Exception ex)
                            {
                                valor = "";
                            }

                            entry.setText(valor);
                            entry.setSelection(valor.length());
                        }
                        else
                        {
                            // Empty text triggers no setText, so no second pass will arrive to
                            // clear the flag; it is cleared here instead.
                            atualizando = false;
                        }
                    }
                }
            }
        });

        // In the layout editor the fonts were skipped above, so fixed text-appearance styles are
        // applied instead.
        if(isInEditMode()) SetFontSizeEditMode();

        this.addView(contentLayout);

        // Valid only because addView(backLayout) ran first, which gave it
        // RelativeLayout.LayoutParams that these rules can be added to.
        LayoutParams params = (LayoutParams) backLayout.getLayoutParams();
        params.addRule(ALIGN_TOP, contentLayout.getId());
        params.addRule(ALIGN_START, contentLayout.getId());
        params.addRule(ALIGN_END, contentLayout.getId());
        params.addRule(ALIGN_BOTTOM, contentLayout.getId());

        // criando is still true at this point, so this call returns at once; criando is cleared
        // only on the next line.
        AtualizaLayout();
        criando = false;
    }

    /**
     * Removes dots, hyphens, slashes, parentheses and spaces but keeps commas and letters. For
     * example, "(11) 9876-5432" becomes "1198765432".
     */
    public String unmask(String s) {
        String a = s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "")
                .replaceAll("[)]", "").replaceAll("[ ]", "");
        return a;
    }

    /**
     * Padra matches none of the branches, so the EditText keeps whatever IME options it already
     * had.
     */
    public void setReturnType(final ExtendedInput.TReturnType returnType)
    {
        if(returnType == ExtendedInput.TReturnType.Done) entry.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if(returnType == ExtendedInput.TReturnType.Next) entry.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
        if(returnType == ExtendedInput.TReturnType.Search) entry.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Removes dots and commas before converting, so "12,345" from the thousands mode and "1.234"
     * both become whole numbers (12345 and 1234). Any decimal part is folded into the digits.
     */
    public int AsInteger ()
    {
        String value = this.getText();

        if(!Utils.StringEmpty(value))
        {
            value = value.replace(".", "").replace(",", "");
        }

        return Utils.AsInteger(value);
    }

    /**
     * Passes the raw text, separators included, to the conversion helper.
     */
    public long AsLong ()
    {
        return Utils.AsLong(this.getText());
    }

    public double AsFloat ()
    {
        return Utils.AsFloat(this.getText());
    }

    /**
     * Stores the ordinal, then sets only what the chosen value needs. Padrao sets no input type
     * and leaves the current one in place.
     */
    public void setKeyboard(ExtendedInput.TKeyboard keyboard)
    {
        this.Keyboard = keyboard.ordinal();

        // From API 26 on, every keyboard except Email opts the field out of autofill.
        if(keyboard != ExtendedInput.TKeyboard.Email && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            entry.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        if (keyboard == ExtendedInput.TKeyboard.Maiusculo)
        {
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // Sets both the masking transformation and the password variation.
        if (keyboard == ExtendedInput.TKeyboard.Password)
        {
            entry.setTransformationMethod(PasswordTransformationMethod.getInstance());
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (keyboard == ExtendedInput.TKeyboard.Email)
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        if (keyboard == ExtendedInput.TKeyboard.Numerico)
            entry.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (keyboard == ExtendedInput.TKeyboard.Decimal)
            entry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Besides blocking input, makes the EditText unfocusable and hides its cursor.
        if (keyboard == ExtendedInput.TKeyboard.Disabled)
        {
            entry.setInputType(InputType.TYPE_NULL);
            entry.setFocusable(false);
            entry.setCursorVisible(false);
        }

        if (keyboard == ExtendedInput.TKeyboard.Multiline)
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if the stored value is outside 0 to 7.
     */
    public ExtendedInput.TKeyboard getKeyboard()
    {
        return TKeyboard.values()[this.Keyboard];
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if the stored value is outside 0 to 3.
     */
    public ExtendedInput.TReturnType getImeOptions()
    {
        return TReturnType.values()[this.ReturnType];
    }

    /**
     * After super.onMeasure, sets contentLayout's width to the full width offered to this view.
     * Because the children are already measured, the new width takes effect from the next measure
     * pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams LayoutParam = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        LayoutParam.width = MeasureSpec.getSize(widthMeasureSpec);
    }

    /**
     * Only stores the flag; it takes effect on the next call to setTextSize.
     */
    public void setTextBold(boolean Unbold)
    {
        this.TextBold = Unbold;
    }

    public boolean getTextBold()
    {
        return this.TextBold;
    }

    /**
     * Only stores the flag; it takes effect on the next call to setCaptionSize.
     */
    public void setCaptionBold(boolean Unbold)
    {
        this.CaptionBold = Unbold;
    }

    public int getMaxLength ()
    {
        return this.MaxLength;
    }

    /**
     * Replaces every filter on the EditText with a single length filter. Unlike the constructor,
     * this method also installs the filter when the value is 0, and a limit of 0 accepts no
     * characters.
     */
    public void setMaxLength(int Tamanho)
    {
        this.MaxLength = Tamanho;

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(this.MaxLength);
        entry.setFilters(FilterArray);
    }

    /**
     * The flag is ORed onto the current input type, so it survives only until the next setKeyboard
     * call, which replaces the input type. A type without a variation takes the visible-password
     * one; a password or e-mail type keeps its own and takes the no-suggestions flag.
     */
    public void setTextNoSuggestions(boolean TextNoSuggestions)
    {
        this.TextNoSuggestions = TextNoSuggestions;

        if(TextNoSuggestions)
        {
            int tipo = entry.getInputType();
            // With a plain text type (0x1), the variation bits are 0, so visible-password (0x90)
            // is added, giving 0x91. With the password type (0x81), the variation 0x80 is kept and
            // the no-suggestions flag is added instead.
            entry.setInputType(tipo | ((tipo & InputType.TYPE_MASK_VARIATION) == 0 ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        }
    }

    public boolean getCaptionBold()
    {
        return this.CaptionBold;
    }

    public int getCaptionSize()
    {
        return this.CaptionSize;
    }

    /**
     * Picks the bold or normal font by the name in string resources and looks it up by identifier
     * in this package's font resources. The final size is value plus an integer offset read from
     * another string resource. For example, a value of 14 with an offset of "2" gives 16 sp. The
     * CaptionSize field is not updated.
     */
    public void setCaptionSize(Context context, int value)
    {
        Resources resources = context.getResources();
        String FONTE_NORMAL = context.getString(R.string.NOME_FONTE_NORMAL);
        String FONTE_BOLD = context.getString(R.string.NOME_FONTE_BOLD);
        int ID_FONTE;

        if (this.CaptionBold)
        {
            FONTE_NORMAL = FONTE_BOLD;
        }

        ID_FONTE = resources.getIdentifier(FONTE_NORMAL, "font", context.getPackageName());

        Typeface Fonte = ResourcesCompat.getFont(context, ID_FONTE);

        label.setTypeface(Fonte);

        String AJUSTE_FONTE_NORMAL = context.getString(R.string.AJUSTE_FONTE_NORMAL);
        String AJUSTE_FONTE_BOLD = context.getString(R.string.AJUSTE_FONTE_BOLD);

        String AjusteFonte = AJUSTE_FONTE_NORMAL;

        if (this.CaptionBold)
        {
            AjusteFonte = AJUSTE_FONTE_BOLD;
        }

        // Throws NumberFormatException if the offset resource is not an integer.
        int Somar = Integer.valueOf(AjusteFonte);

        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, value + Somar);
    }

    public int getTextSize ()
    {
        return this.TextSize;
    }

    /**
     * Same steps as setCaptionSize, but applied to the EditText and chosen by TextBold. The
     * TextSize field is not updated either.
     */
    public void setTextSize(Context context, int value)
    {
        Resources resources = context.getResources();
        String FONTE_NORMAL = context.getString(R.string.NOME_FONTE_NORMAL);
        String FONTE_BOLD = context.getString(R.string.NOME_FONTE_BOLD);
        int ID_FONTE;

        if (this.TextBold)
        {
            FONTE_NORMAL = FONTE_BOLD;
        }

        ID_FONTE = resources.getIdentifier(FONTE_NORMAL, "font", context.getPackageName());

        Typeface Fonte = ResourcesCompat.getFont(context, ID_FONTE);

        entry.setTypeface(Fonte);

        String AJUSTE_FONTE_NORMAL = context.getString(R.string.AJUSTE_FONTE_NORMAL);
        String AJUSTE_FONTE_BOLD = context.getString(R.string.AJUSTE_FONTE_BOLD);

        String AjusteFonte = AJUSTE_FONTE_NORMAL;

        if (this.TextBold)
        {
            AjusteFonte = AJUSTE_FONTE_BOLD;
        }

        int Somar = Integer.valueOf(AjusteFonte);

        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, value + Somar);
    }

    /**
     * Matches each size from 12 to 34 to a FonteBold or FonteNormal style with that number. Any
     * other size keeps the default appearance. The whole method needs API 23, where
     * setTextAppearance(int) was added.
     */
    private void SetFontSizeEditMode()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (this.CaptionBold)
            {
                if (this.CaptionSize == 12) { label.setTextAppearance(R.style.FonteBold12); }
                if (this.CaptionSize == 13) { label.setTextAppearance(R.style.FonteBold13); }
                if (this.CaptionSize == 14) { label.setTextAppearance(R.style.FonteBold14); }
                if (this.CaptionSize == 15) { label.setTextAppearance(R.style.FonteBold15); }
                if (this.CaptionSize == 16) { label.setTextAppearance(R.style.FonteBold16); }
                if (this.CaptionSize == 17) { label.setTextAppearance(R.style.FonteBold17); }
                if (this.CaptionSize == 18) { label.setTextAppearance(R.style.FonteBold18); }
                if (this.CaptionSize == 19) { label.setTextAppearance(R.style.FonteBold19); }
                if (this.CaptionSize == 20) { label.setTextAppearance(R.style.FonteBold20); }
                if (this.CaptionSize == 21) { label.setTextAppearance(R.style.FonteBold21); }
                if (this.CaptionSize == 22) { label.setTextAppearance(R.style.FonteBold22); }
                if (this.CaptionSize == 23) { label.setTextAppearance(R.style.FonteBold23); }
                if (this.CaptionSize == 24) { label.setTextAppearance(R.style.FonteBold24); }
                if (this.CaptionSize == 25) { label.setTextAppearance(R.style.FonteBold25); }
                if (this.CaptionSize == 26) { label.setTextAppearance(R.style.FonteBold26); }
                if (this.CaptionSize == 27) { label.setTextAppearance(R.style.FonteBold27); }
                if (this.CaptionSize == 28) { label.setTextAppearance(R.style.FonteBold28); }
                if (this.CaptionSize == 29) { label.setTextAppearance(R.style.FonteBold29); }
                if (this.CaptionSize == 30) { label.setTextAppearance(R.style.FonteBold30); }
                if (this.CaptionSize == 31) { label.setTextAppearance(R.style.FonteBold31); }
                if (this.CaptionSize == 32) { label.setTextAppearance(R.style.FonteBold32); }
                if (this.CaptionSize == 33) { label.setTextAppearance(R.style.FonteBold33); }
                if (this.CaptionSize == 34) { label.setTextAppearance(R.style.FonteBold34); }
            }
            else
            {
                if (this.CaptionSize == 12) { label.setTextAppearance(R.style.FonteNormal12); }
                if (this.CaptionSize == 13) { label.setTextAppearance(R.style.FonteNormal13); }
                if (this.CaptionSize == 14) { label.setTextAppearance(R.style.FonteNormal14); }
                if (this.CaptionSize == 15) { label.setTextAppearance(R.style.FonteNormal15); }
                if (this.CaptionSize == 16) { label.setTextAppearance(R.style.FonteNormal16); }
                if (this.CaptionSize == 17) { label.setTextAppearance(R.style.FonteNormal17); }
                if (this.CaptionSize == 18) { label.setTextAppearance(R.style.FonteNormal18); }
                if (this.CaptionSize == 19) { label.setTextAppearance(R.style.FonteNormal19); }
                if (this.CaptionSize == 20) { label.setTextAppearance(R.style.FonteNormal20); }
                if (this.CaptionSize == 21) { label.setTextAppearance(R.style.FonteNormal21); }
                if (this.CaptionSize == 22) { label.setTextAppearance(R.style.FonteNormal22); }
                if (this.CaptionSize == 23) { label.setTextAppearance(R.style.FonteNormal23); }
                if (this.CaptionSize == 24) { label.setTextAppearance(R.style.FonteNormal24); }
                if (this.CaptionSize == 25) { label.setTextAppearance(R.style.FonteNormal25); }
                if (this.CaptionSize == 26) { label.setTextAppearance(R.style.FonteNormal26); }
                if (this.CaptionSize == 27) { label.setTextAppearance(R.style.FonteNormal27); }
                if (this.CaptionSize == 28) { label.setTextAppearance(R.style.FonteNormal28); }
                if (this.CaptionSize == 29) { label.setTextAppearance(R.style.FonteNormal29); }
                if (this.CaptionSize == 30) { label.setTextAppearance(R.style.FonteNormal30); }
                if (this.CaptionSize == 31) { label.setTextAppearance(R.style.FonteNormal31); }
                if (this.CaptionSize == 32) { label.setTextAppearance(R.style.FonteNormal32); }
                if (this.CaptionSize == 33) { label.setTextAppearance(R.style.FonteNormal33); }
                if (this.CaptionSize == 34) { label.setTextAppearance(R.style.FonteNormal34); }
            }

            if (this.TextBold)
            {
                if (this.TextSize == 12) { entry.setTextAppearance(R.style.FonteBold12); }
                if (this.TextSize == 13) { entry.setTextAppearance(R.style.FonteBold13); }
                if (this.TextSize == 14) { entry.setTextAppearance(R.style.FonteBold14); }
                if (this.TextSize == 15) { entry.setTextAppearance(R.style.FonteBold15); }
                if (this.TextSize == 16) { entry.setTextAppearance(R.style.FonteBold16); }
                if (this.TextSize == 17) { entry.setTextAppearance(R.style.FonteBold17); }
                if (this.TextSize == 18) { entry.setTextAppearance(R.style.FonteBold18); }
                if (this.TextSize == 19) { entry.setTextAppearance(R.style.FonteBold19); }
                if (this.TextSize == 20) { entry.setTextAppearance(R.style.FonteBold20); }
                if (this.TextSize == 21) { entry.setTextAppearance(R.style.FonteBold21); }
                if (this.TextSize == 22) { entry.setTextAppearance(R.style.FonteBold22); }
                if (this.TextSize == 23) { entry.setTextAppearance(R.style.FonteBold23); }
                if (this.TextSize == 24) { entry.setTextAppearance(R.style.FonteBold24); }
                if (this.TextSize == 25) { entry.setTextAppearance(R.style.FonteBold25); }
                if (this.TextSize == 26) { entry.setTextAppearance(R.style.FonteBold26); }
                if (this.TextSize == 27) { entry.setTextAppearance(R.style.FonteBold27); }
                if (this.TextSize == 28) { entry.setTextAppearance(R.style.FonteBold28); }
                if (this.TextSize == 29) { entry.setTextAppearance(R.style.FonteBold29); }
                if (this.TextSize == 30) { entry.setTextAppearance(R.style.FonteBold30); }
                if (this.TextSize == 31) { entry.setTextAppearance(R.style.FonteBold31); }
                if (this.TextSize == 32) { entry.setTextAppearance(R.style.FonteBold32); }
                if (this.TextSize == 33) { entry.setTextAppearance(R.style.FonteBold33); }
                if (this.TextSize == 34) { entry.setTextAppearance(R.style.FonteBold34); }
            }
            else
            {
                if (this.TextSize == 12) { entry.setTextAppearance(R.style.FonteNormal12); }
                if (this.TextSize == 13) { entry.setTextAppearance(R.style.FonteNormal13); }
                if (this.TextSize == 14) { entry.setTextAppearance(R.style.FonteNormal14); }
                if (this.TextSize == 15) { entry.setTextAppearance(R.style.FonteNormal15); }
                if (this.TextSize == 16) { entry.setTextAppearance(R.style.FonteNormal16); }
                if (this.TextSize == 17) { entry.setTextAppearance(R.style.FonteNormal17); }
                if (this.TextSize == 18) { entry.setTextAppearance(R.style.FonteNormal18); }
                if (this.TextSize == 19) { entry.setTextAppearance(R.style.FonteNormal19); }
                if (this.TextSize == 20) { entry.setTextAppearance(R.style.FonteNormal20); }
                if (this.TextSize == 21) { entry.setTextAppearance(R.style.FonteNormal21); }
                if (this.TextSize == 22) { entry.setTextAppearance(R.style.FonteNormal22); }
                if (this.TextSize == 23) { entry.setTextAppearance(R.style.FonteNormal23); }
                if (this.TextSize == 24) { entry.setTextAppearance(R.style.FonteNormal24); }
                if (this.TextSize == 25) { entry.setTextAppearance(R.style.FonteNormal25); }
                if (this.TextSize == 26) { entry.setTextAppearance(R.style.FonteNormal26); }
                if (this.TextSize == 27) { entry.setTextAppearance(R.style.FonteNormal27); }
                if (this.TextSize == 28) { entry.setTextAppearance(R.style.FonteNormal28); }
                if (this.TextSize == 29) { entry.setTextAppearance(R.style.FonteNormal29); }
                if (this.TextSize == 30) { entry.setTextAppearance(R.style.FonteNormal30); }
                if (this.TextSize == 31) { entry.setTextAppearance(R.style.FonteNormal31); }
                if (this.TextSize == 32) { entry.setTextAppearance(R.style.FonteNormal32); }
                if (this.TextSize == 33) { entry.setTextAppearance(R.style.FonteNormal33); }
                if (this.TextSize == 34) { entry.setTextAppearance(R.style.FonteNormal34); }
            }
        }
    }

    /**
     * The value is used directly as pixels, unlike the dp conversion in OnCreated. No layout is
     * requested, so the change shows on the next layout pass.
     */
    public void setIconSize(int value)
    {
        image.getLayoutParams().height = value;
        image.getLayoutParams().width = value;
    }

    public void setIconTintColor(int value)
    {
        ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(value));
    }

    public void setCaptionColor(int value)
    {
        label.setTextColor(value);
    }

    /**
     * Tints the clear button to the text color as well, as OnCreated does.
     */
    public void setTextColor(int value)
    {
        entry.setTextColor(value);
        imgClear.setTintColor(value);
    }

    public void setHintColor(int value)
    {
        entry.setHintTextColor(value);
    }

    /**
     * Does nothing while criando is true, which holds for the whole of OnCreated, including its
     * final call.
     */
    public void AtualizaLayout()
    {
        if(criando) return;

        this.invalidate();
        this.requestLayout();
    }

    public void setHint (String value)
    {
        entry.setHint(value);
    }

    /**
     * EditText returns null when no hint is set, so this throws NullPointerException in that case.
     */
    public String getHint()
    {
        return entry.getHint().toString();
    }

    /**
     * Stores the message and calls updateMoreInfo, which switches the trailing button to info mode
     * when the message is not empty.
     */
    public void setMoreInfo(String value)
    {
        this.MoreInfo = value;
        updateMoreInfo();
    }

    /**
     * Acts only on non-empty text. It shows the button with the info icon. From then on, the focus
     * and text handlers stop hiding it, and a click shows the message instead of clearing.
     */
    private void updateMoreInfo()
    {
        if(!Utils.StringEmpty(MoreInfo))
        {
            layClear.setVisibility(VISIBLE);
            imgClear.setImageResource(R.drawable.ic_info_2);
        }
    }

    public String getMoreInfo()
    {
        return this.MoreInfo;
    }

    /**
     * Fires the text watcher, so the thousands and currency modes reformat text set from code as
     * well.
     */
    public void setText(String value)
    {
        entry.setText(value);
    }

    public String getText()
    {
        return entry.getText().toString();
    }

    public void setCaption (String value)
    {
        label.setText(value);
    }

    public String getCaption()
    {
        return label.getText().toString();
    }

    public void setIconSource (int source)
    {
        image.setImageResource(source);
    }

    /**
     * This and the border width and border color setters only store their values. They reach
     * backLayout when setLayoutColorsList is called.
     */
    public void setLayoutCornerRadius(float value)
    {
        LayoutCornerRadius = value;
    }

    public float getLayoutCornerRadius()
    {
        return LayoutCornerRadius;
    }

    public float getLayoutBorderWidth()
    {
        return LayoutBorderWidth;
    }

    public void setBorderWidth(float value)
    {
        LayoutBorderWidth = value;
    }

    public int getLayoutBorderColor()
    {
        return LayoutBorderColor;
    }

    public void setLayoutBorderColor(int color)
    {
        this.LayoutBorderColor = color;
    }

    public String getLayoutColorsList()
    {
        return LayoutColorsList;
    }

    /**
     * Pushes the stored corner radius, border width, border color and the new color list to
     * backLayout in one step.
     */
    public void setLayoutColorsList(String colorList)
    {
        this.LayoutColorsList = colorList;

        backLayout.setCornerRadius(LayoutCornerRadius);
        backLayout.setBorderWidth(LayoutBorderWidth);
        backLayout.setBorderColor(LayoutBorderColor);
        backLayout.setColorsList(LayoutColorsList);
    }
}
