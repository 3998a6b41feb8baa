/*
 * Wraps one Context to give the rest of the app small helpers: dialogs, toasts, sounds and
 * keyboard control, text parsing and masking, Brazilian number and date formatting, file and HTTP
 * reads, and Intents for the browser, maps, dialer and WhatsApp. The static members need no
 * instance, and the rest work through the stored context. IsFinishing, ToqueFeedback and
 * HideSoftKeyBoard first check that this context is an Activity. Numbers are parsed by AsFloat and
 * formatted with the pt-BR locale, so "1.234,56" reads as 1234.56 and FormatCurrency turns it back
 * into "1.234,56". The network helpers run on the calling thread and turn any failure into "" or
 * null.
 */
package movi.componentes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import movi.componentes.bdutils.ERPDataTable;

/**
 * Helpers used all over the app: messages, dates, text and masks, units, files and the device's
 * own apps (browser, maps, dialer, WhatsApp). One instance per Aplicacao (app.ut).
 */
public class Utils {

    /**
     * pt-BR formats use a comma for decimals and a dot for thousands, and give Portuguese month
     * and weekday names.
     */
    private static final Locale BR = new Locale("pt", "BR");
    // Date and time as kept in SQLite and in the server's tables
    public static final String FORMATO_BANCO = "yyyy-MM-dd HH:mm:ss";

    /**
     * Every instance method works through this context; when it is an Activity, window features
     * such as haptics and keyboard hiding also work.
     */
    private final Context ctx;

    public Utils(Context ctx) {
        this.ctx = ctx;
    }

    // ---- screen ---------------------------------------------------------------------------

    public boolean IsFinishing() {
        // Any other kind of context has no window that can finish, so this reports false.
        if (!(ctx instanceof Activity)) return false;
        Activity a = (Activity) ctx;
        // Either state means the window is going away, and showing a dialog on it would fail.
        return a.isFinishing() || a.isDestroyed();
    }

    public void ToqueFeedback() {
        if (ctx instanceof Activity)
            ((Activity) ctx).getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public void HideKeyboardFromView(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token; any view of the same window closes the
        // keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void ShowKeyboardFromView(EditText edit) {
        // Focus comes first because showSoftInput acts on the view that holds input focus.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void HideSoftKeyBoard() {
        if (!(ctx instanceof Activity)) return;
        View foco = ((Activity) ctx).getCurrentFocus();
        // With nothing focused, the decor view still provides the window token, so the keyboard
        // closes anyway.
        HideKeyboardFromView(foco != null ? foco : ((Activity) ctx).getWindow().getDecorView());
    }

    public int getStatusBarHeight() {
        // Looks up the platform's own dimension by name; the result is 0 when the system doesn't
        // define it.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public int UnitDPtoInt(int dp) {
        // The result is rounded, so 16 dp at a density of 2.75 gives 44 px.
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static boolean IsDarkMode(Context ctx) {
        // Keeps only the night bits of uiMode, so the UI type bits stored in the same field don't
        // affect the result.
        return (ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int DarkerColor(int cor, float fator) {
        // A fator of 0.2 scales each channel by 0.8, so red 200 becomes 160, and alpha is kept. A
        // fator of 0 leaves the color unchanged, and 1 gives black.
        float f = 1f - fator;
        return Color.argb(Color.alpha(cor), Math.round(Color.red(cor) * f), Math.round(Color.green(cor) * f), Math.round(Color.blue(cor) * f));
    }

    // Drawable of the brand (logo_<marca>), or the app's icon
    public void SetaImagemLogo(ImageView imagem, String marca) {
        // marca "ABC" looks up the drawable logo_abc. A blank marca, or a name with no such
        // drawable, gives 0 and falls back to the app icon.
        int id = StringEmpty(marca) ? 0 : getResourseId("logo_" + marca.toLowerCase(Locale.ROOT), "drawable");
        imagem.setImageResource(id != 0 ? id : ctx.getApplicationInfo().icon);
    }

    public int getResourseId(String nome, String tipo) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return ctx.getResources().getIdentifier(nome, tipo, ctx.getPackageName());
    }

    public void CollapseView(View v) {
        // Fades out over 200 ms and sets GONE only at the end, so the layout reflows after the
        // fade rather than before it.
        v.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.GONE);
            }
        });
    }

    public void ExpandView(View v) {
        // Alpha is reset to 0 first so the fade always starts from transparent, whatever alpha was
        // left before.
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        v.animate().alpha(1f).setDuration(200);
    }

    // Height that keeps the proportion of a largura x altura image shown at largura
    public double CalculaAlturaAjustada(int larguraOriginal, int alturaOriginal, int margem, int largura) {
        // A zero or negative original width would divide by zero, so the method returns 0 instead.
        if (larguraOriginal <= 0) return 0;
        // An 800 x 600 image with margem 40 and largura 440 gives 600 * 400 / 800 = 300.
        return (double) alturaOriginal * (largura - margem) / larguraOriginal;
    }

    public static boolean isPermissionGranted(Context ctx, String permissao) {
        return ContextCompat.checkSelfPermission(ctx, permissao) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- messages -------------------------------------------------------------------------

    public void MensagemAviso(String mensagem) {
        MensagemAviso(mensagem, null, false);
    }

    public void MensagemAviso(String mensagem, Constantes.OnBtnOk listener) {
        MensagemAviso(mensagem, listener, false);
    }

    // sobrePopup: the message is asked for from inside a popup; the dialog goes above it either way
    public void MensagemAviso(String mensagem, Constantes.OnBtnOk listener, boolean sobrePopup) {
        Mensagem("Atenção", mensagem, listener);
    }

    public void MensagemConfirmacao(String mensagem) {
        MensagemConfirmacao(mensagem, null);
    }

    public void MensagemConfirmacao(String mensagem, Constantes.OnBtnOk listener) {
        Mensagem("Confirmação", mensagem, listener);
    }

    private void Mensagem(String titulo, String mensagem, Constantes.OnBtnOk listener) {
        // Nothing is shown while the Activity is going away, since its window can no longer host a
        // dialog.
        if (IsFinishing()) return;
        // The dialog can't be cancelled and has a single OK button, so the listener runs only
        // after the user taps OK, and it receives empty Sender and Dado.
        new AlertDialog.Builder(ctx)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        if (listener != null) listener.onSelected("", "");
                    }
                })
                .show();
    }

    public void MensagemToast(String mensagem, boolean curta) {
        Toast.makeText(ctx, mensagem, curta ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    // Plays a sound of res/raw
    public void AudioPlay(int idRaw) {
        // create returns null when the resource can't be played, and in that case no sound is
        // made.
        MediaPlayer mp = MediaPlayer.create(ctx, idRaw);
        if (mp == null) return;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call makes its own player, which is released here once playback ends.
                mp.release();
            }
        });
        mp.start();
    }

    // ---- text -----------------------------------------------------------------------------

    public static boolean StringEmpty(CharSequence s) {
        // Whitespace-only text counts as empty. Taking a CharSequence lets it accept an EditText's
        // Editable directly.
        return s == null || s.toString().trim().isEmpty();
    }

    public boolean IsEqual(String a, String b) {
        // Null-safe: two nulls are equal, but null and "" are not.
        return a == null ? b == null : a.equals(b);
    }

    public String Coalesce(String[] valores) {
        // Returns the first value that isn't null or blank, in array order, or "" when every value
        // is blank.
        for (String v : valores) if (!StringEmpty(v)) return v;
        return "";
    }

    public String PrimeiraPalavra(String s) {
        if (StringEmpty(s)) return "";
        // Splits on runs of whitespace after trimming, so "  Ana Maria" gives "Ana".
        return s.trim().split("\\s+")[0];
    }

    public String PrimeiraLetraMaiuscula(String s) {
        if (StringEmpty(s)) return "";
        // "jOÃO" gives "João", because the rest of the word is lowercased rather than kept as it
        // was.
        return s.substring(0, 1).toUpperCase(BR) + s.substring(1).toLowerCase(BR);
    }

    public String PrimeiraLetraPalavraMaiuscula(String s) {
        if (StringEmpty(s)) return "";
        StringBuilder sb = new StringBuilder();
        // "maria  DA silva" gives "Maria Da Silva", and runs of spaces become a single space.
        for (String p : s.trim().split("\\s+")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(PrimeiraLetraMaiuscula(p));
        }
        return sb.toString();
    }

    public String RemoveAcentos2(String s) {
        if (s == null) return "";
        // NFD splits "ç" into "c" plus a combining mark, and removing every mark leaves "c", so
        // "ação" gives "acao".
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // Letters and digits only: "ABC-1234" gives "ABC1234", "(11) 98765-4321" gives "11987654321"
    public static String RemoveMascara(String s) {
        // Only ASCII letters and digits are kept, so accented letters and spaces are removed as
        // well: "São 1" gives "So1".
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9]", "");
    }

    // Puts the characters of valor in the # of mascara: ("12345678000190", "##.###.###/####-##")
    public String Mascara(String valor, String mascara) {
        // The value is stripped first, so a value that is already masked gets re-masked from its
        // bare characters.
        String v = RemoveMascara(valor);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            // Stops when the value runs out: "123" with "##.###" gives "12.3", and literals after
            // the last filled # are not added. Value characters beyond the mask's # slots are
            // dropped.
            if (i >= v.length()) break;
            sb.append(m == '#' ? v.charAt(i++) : m);
        }
        return sb.toString();
    }

    // ABC1234 -> ABC-1234; Mercosul plates (ABC1D23) stay as they are
    public String FormataPlaca(String placa) {
        String p = RemoveMascara(placa).toUpperCase(Locale.ROOT);
        // Only the pattern of three letters followed by four digits gets the hyphen: "abc1234"
        // gives "ABC-1234", while "abc1d23" comes back as "ABC1D23".
        if (p.matches("[A-Z]{3}[0-9]{4}")) return p.substring(0, 3) + "-" + p.substring(3);
        // When nothing alphanumeric remains, the input is returned as it was rather than as "".
        return StringEmpty(p) ? (placa == null ? "" : placa) : p;
    }

    // Keeps the last qtdVisivel characters (and the first ones too, with mostraInicio), the rest as *
    public String OfuscarString(String s, boolean mostraInicio, int qtdVisivel) {
        if (StringEmpty(s)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // "12345678" with qtdVisivel 4 gives "****5678", and with mostraInicio and qtdVisivel
            // 2 it gives "12****78". A qtdVisivel at or above the length leaves every character
            // visible.
            boolean visivel = i >= s.length() - qtdVisivel || (mostraInicio && i < qtdVisivel);
            sb.append(visivel ? s.charAt(i) : '*');
        }
        return sb.toString();
    }

    public boolean CPFValido(String cpf) {
        String c = RemoveMascara(cpf);
        // Eleven equal digits are refused up front, because their check digits come out right (540
        // x d mod 11 = d), so the loop alone would accept them.
        if (!c.matches("[0-9]{11}") || c.chars().distinct().count() == 1) return false;
        // Computes the two check digits in turn: digito 9 weighs the first nine digits from 10
        // down to 2, and digito 10 weighs the first ten from 11 down to 2, including the first
        // check digit.
        for (int digito = 9; digito <= 10; digito++) {
            int soma = 0;
            for (int i = 0; i < digito; i++) soma += (c.charAt(i) - '0') * (digito + 1 - i);
            // A sum of 162 gives 1620 mod 11 = 3, so that check digit must be 3. A result of 10
            // counts as 0.
            int resto = (soma * 10) % 11;
            if (resto == 10) resto = 0;
            if (resto != c.charAt(digito) - '0') return false;
        }
        return true;
    }

    public boolean EmailValido(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // SHA-256 of the password, in hex: the only form that is sent to log in
    public String CriptografaSenha(String senha) {
        try {
            // A null password is hashed as an empty string, and the text is encoded as UTF-8 so
            // accented characters give the same bytes on every device.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((senha == null ? "" : senha).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
            // characters.
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // Every Java runtime must support SHA-256, so this is reached only on a broken
            // runtime, where it surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    // Message of a failed sign-in step, in Portuguese
    public String TraduzErroFirebase(String mensagem) {
        // Blank input gets a generic message.
        if (StringEmpty(mensagem)) return "Não foi possível concluir a operação.";
        // Lowercased fragments are checked in order, so a message that mentions both network and
        // password is reported as a connection problem.
        String m = mensagem.toLowerCase(Locale.ROOT);
        if (m.contains("network") || m.contains("unable to resolve host") || m.contains("failed to connect"))
            return "Sem conexão com a internet. Verifique e tente novamente.";
        if (m.contains("password")) return "Senha inválida.";
        if (m.contains("no user record") || m.contains("user not found")) return "Usuário não encontrado.";
        if (m.contains("already in use")) return "Este e-mail já está em uso por outra conta.";
        if (m.contains("badly formatted")) return "E-mail inválido.";
        // Messages that match none of the fragments come back as given, untranslated.
        return mensagem;
    }

    public String GerenateUID() {
        // Random UUID text, 36 characters including hyphens.
        return UUID.randomUUID().toString();
    }

    // ---- numbers --------------------------------------------------------------------------

    public static long AsLong(String s) {
        // The parsed value is truncated toward zero, so "2,9" gives 2 and "-2,9" gives -2;
        // unparseable text gives 0.
        return (long) AsFloat(s);
    }

    public static int AsInteger(String s) {
        // Works like AsLong, and a value beyond the int range is clamped by the cast from double.
        return (int) AsFloat(s);
    }

    // Accepts 1234.56 and 1.234,56
    public static double AsFloat(String s) {
        if (StringEmpty(s)) return 0;
        // Removes a currency prefix and all spaces, so "R$ 1.234,56" becomes "1.234,56".
        String v = s.trim().replace("R$", "").replace(" ", "");
        // A comma marks the Brazilian form, where dots group thousands and the comma is the
        // decimal point, so "1.234,56" becomes "1234.56". Without a comma the dot is read as the
        // decimal point, so "1.234" gives 1.234.
        if (v.contains(",")) v = v.replace(".", "").replace(",", ".");
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            // Any text that still can't be parsed gives 0, the same result as empty text.
            return 0;
        }
    }

    public static double CurrencyStrToDouble(String s) {
        return AsFloat(s);
    }

    public double ToDouble(Double valor) {
        // Null counts as 0.
        return valor == null ? 0 : valor;
    }

    public static String FormatCurrency(double valor) {
        return FormatCurrency(valor, true);
    }

    // 1234.5 -> "1.234,50" (separaMilhar) or "1234,50"
    public static String FormatCurrency(double valor, boolean separaMilhar) {
        // A number format rather than a currency format, so no "R$" symbol is added.
        NumberFormat nf = NumberFormat.getNumberInstance(BR);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        // 1234.5 gives "1.234,50" with grouping and "1234,50" without. There are always exactly
        // two decimals, rounded half-even.
        nf.setGroupingUsed(separaMilhar);
        return nf.format(valor);
    }

    public String FormatThousandSeparator(long valor) {
        // 1234567 gives "1.234.567".
        return NumberFormat.getIntegerInstance(BR).format(valor);
    }

    public String DoubleToIntStr(double valor) {
        // Truncates toward zero: 2.9 gives "2" and -2.9 gives "-2".
        return String.valueOf((long) valor);
    }

    public String RoundUpValueIntStr(double valor) {
        // Rounds up: 2.1 gives "3" and -2.9 gives "-2".
        return String.valueOf((long) Math.ceil(valor));
    }

    public long[] ToLongArray(ArrayList<Long> lista) {
        long[] r = new long[lista.size()];
        // Each element is unboxed, so the list must hold no nulls.
        for (int i = 0; i < r.length; i++) r[i] = lista.get(i);
        return r;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] AppendToArray(T[] a, T[] b) {
        // When either array is null the other array itself is returned, not a copy.
        if (a == null) return b;
        if (b == null) return a;
        // The result's element type comes from a, so b's elements must fit that type.
        T[] r = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    // The most installments (up to qtdMaxima) whose value, with totalOutros added to the total,
    // stays at or above valorMinimo; at least one
    public Geral.TParcela BuscaDadosParcela(int qtdMaxima, double total, double valorMinimo, double totalOutros) {
        Geral.TParcela parcela = new Geral.TParcela();
        // A qtdMaxima below 1 is treated as 1. With qtdMaxima 10, total 250, valorMinimo 30 and
        // totalOutros 0, the counts 10 (25) and 9 (27.78) fall below 30 and 8 (31.25) doesn't, so
        // the result is 8 installments.
        int qtd = Math.max(1, qtdMaxima);
        while (qtd > 1 && (total + totalOutros) / qtd < valorMinimo) qtd--;
        parcela.Quantidade = qtd;
        // Only total is divided; totalOutros affects just how many installments are allowed.
        parcela.ValorParcela = total / qtd;
        return parcela;
    }

    // ---- dates ----------------------------------------------------------------------------

    public Date DataHoraAtual() {
        return new Date();
    }

    public Date DataAtual() {
        // Midnight today in the device's time zone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public String dateToString(Date data, String formato) {
        if (data == null) return "";
        // A new formatter is built on each call because SimpleDateFormat isn't thread-safe; pt-BR
        // gives Portuguese month and day names.
        return new SimpleDateFormat(formato, BR).format(data);
    }

    // null when the text is not a date in that format
    public Date StringToDate(String texto, String formato) {
        if (StringEmpty(texto)) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(formato, BR);
            // Strict parsing: a 31st of February is refused and gives null instead of rolling over
            // into March.
            f.setLenient(false);
            return f.parse(texto.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private Date Soma(Date data, int campo, int qtd) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        // add carries into larger fields, so one day after a month's last day lands on the first
        // day of the next month.
        c.add(campo, qtd);
        return c.getTime();
    }

    public Date AddDays(Date data, int dias) {
        return Soma(data, Calendar.DAY_OF_MONTH, dias);
    }

    public Date AddMinutes(Date data, int minutos) {
        return Soma(data, Calendar.MINUTE, minutos);
    }

    public int YearOf(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.YEAR);
    }

    // Whole years from inicio to fim (an age)
    public int AnosEntreDatas(Date inicio, Date fim) {
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        a.setTime(inicio);
        b.setTime(fim);
        int anos = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        // One year is taken off when fim's month and day come before inicio's: from day 15 of a
        // month to day 14 of the same month 24 years later gives 23.
        if (b.get(Calendar.MONTH) < a.get(Calendar.MONTH)
                || (b.get(Calendar.MONTH) == a.get(Calendar.MONTH) && b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH))) anos--;
        return anos;
    }

    public int CompareDateTime(Date a, Date b) {
        // Negative when a is before b, 0 when they are equal, and positive when a is after b.
        return a.compareTo(b);
    }

    public long MinutosEntreDatas(Date inicio, Date fim) {
        // Partial minutes are dropped, so 90 seconds gives 1; the result is negative when fim
        // comes before inicio.
        return TimeUnit.MILLISECONDS.toMinutes(fim.getTime() - inicio.getTime());
    }

    public String DataParaDiaSemanaString(Date data) {
        // The full weekday name in Portuguese, such as "segunda-feira".
        return new SimpleDateFormat("EEEE", BR).format(data);
    }

    // "14:35" today, "Ontem" yesterday, the date before that
    public String SimplificaDataHora(Date data) {
        if (data == null) return "";
        // Compares against midnight today and midnight yesterday, so any time today, or any later
        // date, shows as HH:mm.
        Date hoje = DataAtual();
        if (!data.before(hoje)) return dateToString(data, "HH:mm");
        if (!data.before(AddDays(hoje, -1))) return "Ontem";
        return dateToString(data, "dd/MM/yyyy");
    }

    // Date and time as an SQL literal of the given database
    public String DataHoraPSQL(Date data, Geral.TTipoBanco banco) {
        // A missing date becomes the unquoted keyword null, so the result can go straight into SQL
        // text.
        if (data == null) return "null";
        // Locale.ROOT keeps the digits ASCII whatever the device's locale.
        return "'" + new SimpleDateFormat(FORMATO_BANCO, Locale.ROOT).format(data) + "'";
    }

    // ---- data -----------------------------------------------------------------------------

    // Columns of grupo and the rows of lista (a JSON array of rows, each an array of values in
    // column order) into dt
    public void AlimentaDataTable(ERPDataTable dt, Geral.TGrupoCampos grupo, String lista) {
        // Columns are added first, even when lista is empty, so dt always gets the group's layout.
        if (grupo.Colunas != null)
            for (Geral.TColuna c : grupo.Colunas) dt.AddColumn(c.AceitaNull, c.Nome, c.Tamanho, c.Tipo, c.ValorPadrao);
        if (StringEmpty(lista)) return;
        // Gson reads JSON numbers into Object as Double, so an integer value arrives as 5.0.
        List<List<Object>> linhas = new Gson().fromJson(lista, new TypeToken<List<List<Object>>>() {}.getType());
        for (List<Object> valores : linhas) {
            ERPDataTable.ERPDataRow linha = dt.NewRow();
            // Values are matched to columns by position. Values past the last column are ignored,
            // and columns past the last value keep whatever NewRow gave them.
            for (int i = 0; grupo.Colunas != null && i < valores.size() && i < grupo.Colunas.length; i++)
                linha.SetValue(grupo.Colunas[i].Nome, valores.get(i));
            dt.AddRow(linha);
        }
    }

    public Object FromJson(String json, Class<?> classe) {
        // The caller casts the result to classe.
        return new Gson().fromJson(json, classe);
    }

    public void broadcastMessage(Context contexto, String acao, String dado) {
        // The action is the app signature followed by acao, so receivers must register for that
        // same combined string.
        Intent intent = new Intent(Aplicacao.getAppSignature(contexto) + acao);
        // Restricting the Intent to this package keeps the broadcast inside the app.
        intent.setPackage(contexto.getPackageName());
        intent.putExtra("data", dado);
        contexto.sendBroadcast(intent);
    }

    public byte[] GetBytes(InputStream input) throws IOException {
        // Reads the input to its end and leaves the stream open for the caller to close.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public String GetFileNameFromUri(Uri uri) {
        // A content Uri carries its name in the provider's DISPLAY_NAME column, and
        // try-with-resources closes the cursor.
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = ctx.getContentResolver().query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (i >= 0) return c.getString(i);
                }
            }
        }
        // Other schemes, or a provider without that column, fall back to the Uri's last path
        // segment, or "" when there is none.
        String s = uri.getLastPathSegment();
        return s == null ? "" : s;
    }

    // Name ending in .<extensao> (added when missing)
    public String AjustaNomeArquivoExtensao(String nome, String extensao) {
        String n = StringEmpty(nome) ? "arquivo" : nome.trim();
        // The check ignores case: ("foto.JPG", "jpg") stays as it is, ("foto", "pdf") gives
        // "foto.pdf", and a blank name gives "arquivo.pdf".
        return n.toLowerCase(Locale.ROOT).endsWith("." + extensao.toLowerCase(Locale.ROOT)) ? n : n + "." + extensao;
    }

    public Bitmap BitmapFromUrl(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = con.getInputStream()) {
                // decodeStream returns null for data that isn't an image, and any network error
                // also ends in null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap CircleCropBitmap(Bitmap origem) {
        if (origem == null) return null;
        // The square uses the shorter side, so a 400 x 300 bitmap gives a 300 x 300 result.
        int lado = Math.min(origem.getWidth(), origem.getHeight());
        Bitmap saida = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(saida);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first and serves as the mask.
        canvas.drawCircle(lado / 2f, lado / 2f, lado / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is centered, so the 400 x 300 case draws at x = -50 and keeps the middle 300
        // columns.
        canvas.drawBitmap(origem, (lado - origem.getWidth()) / 2f, (lado - origem.getHeight()) / 2f, paint);
        return saida;
    }

    // Body of a GET, "" when it fails
    public String HttpGet(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read make a stalled server end in ""
            // instead of hanging.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // An error status makes getInputStream throw, which also yields "".
            try (InputStream in = con.getInputStream()) {
                return new String(GetBytes(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }

    // Version shown on the store's page of the app, "" when it can't be read
    public String GetStoreAppVersion(String url) {
        // Takes the first version of at least two dotted numbers, such as "2.10.3", that follows
        // three opening brackets and a quote in the page body.
        Matcher m = Pattern.compile("\\[\\[\\[\"(\\d+(\\.\\d+)+)\"\\]\\]").matcher(HttpGet(url));
        return m.find() ? m.group(1) : "";
    }

    // ---- the device's apps ----------------------------------------------------------------

    private void Abre(Intent intent) {
        // The flag is needed to start an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no app can handle the Intent, startActivity throws and the user gets a toast
            // instead.
            ctx.startActivity(intent);
        } catch (Exception e) {
            MensagemToast("Nenhum aplicativo disponível para esta ação.", true);
        }
    }

    public void OpenUrl(String url) {
        Abre(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void NavegarGPS(String endereco) {
        // geo:0,0 with q= asks the maps app to search for the address text.
        Abre(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(endereco))));
    }

    public void Discar(String telefone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Abre(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + RemoveMascara(telefone))));
    }

    public void ChamarWhats(String telefone, String mensagem) {
        String numero = RemoveMascara(telefone);
        // A number of up to 11 digits is taken as lacking a country code and gets 55 in front:
        // "(11) 98765-4321" becomes "5511987654321".
        if (numero.length() <= 11) numero = "55" + numero;
        // The message is URL-encoded so spaces and accents survive in the link.
        Abre(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + numero + "?text=" + Uri.encode(mensagem))));
    }

    public boolean TelefoneHabilitado() {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // False when the telephony service is missing or the device has no phone radio.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
