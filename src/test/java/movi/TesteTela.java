package movi;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import movi.componentes.objetos.ExtendedInput;

/**
 * Taps and typing on the app's screens and popups, at a person's pace.
 */
public class TesteTela {

    public static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // The content of the popup on screen, once it shows
    public static View popupAberto() {
        TesteServidor.espera(() -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    // A popup opened over the one whose content is anterior
    public static View novoPopup(View anterior) {
        TesteServidor.espera(() -> popup() != null && popup().isShowing() && popup().getContentView() != anterior);
        return popup().getContentView();
    }

    public static void toca(View raiz, int id) {
        View v = raiz.findViewById(id);
        if (v == null) throw new AssertionError("view not found: " + raiz.getResources().getResourceEntryName(id));
        toca(v);
    }

    // A finger's touch at the view's centre on the window showing it (the activity's or the
    // popup's): whatever lies over the view there takes it
    public static void toca(View v) {
        // a tap some time after the last one (the app ignores repeated taps)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        quadro(v.getRootView());
        if (!v.isShown() || v.getWidth() == 0) throw new AssertionError("not on screen: " + v);
        // scrolled into sight first, as a person would
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View raiz = v.getRootView();
        int[] p = new int[2], r = new int[2];
        v.getLocationInWindow(p);
        raiz.getLocationInWindow(r);
        float x = p[0] - r[0] + v.getWidth() / 2f, y = p[1] - r[1] + v.getHeight() / 2f;
        if (x >= raiz.getWidth() || y >= raiz.getHeight()) throw new AssertionError("out of the window: " + v);
        long t = SystemClock.uptimeMillis();
        raiz.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        raiz.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    // A list's row touched where it shows (the list takes it once the row has shown pressed)
    public static void tocaLinha(AbsListView lista, int posicao) {
        TesteServidor.espera(() -> lista.getChildCount() > posicao - lista.getFirstVisiblePosition());
        toca(lista.getChildAt(posicao - lista.getFirstVisiblePosition()));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    // a frame drawn, as the screen does meanwhile (nothing draws here): scroll animations end
    private static void quadro(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) quadro(((ViewGroup) v).getChildAt(i));
    }

    public static void digita(View raiz, int id, String texto) {
        ((ExtendedInput) raiz.findViewById(id)).entry.setText(texto);
    }

    public static boolean visivel(View raiz, int id) {
        View v = raiz.findViewById(id);
        return v != null && v.isShown();
    }

    // Every text shown under raiz
    public static String textos(View raiz) {
        StringBuilder sb = new StringBuilder();
        junta(raiz, sb);
        return sb.toString();
    }

    private static void junta(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) junta(((ViewGroup) v).getChildAt(i), sb);
    }

    // The message the app is showing in a dialog, answered with OK
    public static String mensagem() {
        TesteServidor.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String texto = Shadows.shadowOf(d).getMessage().toString();
        toca(d.getButton(AlertDialog.BUTTON_POSITIVE));
        if (d.isShowing()) throw new AssertionError("OK took no touch");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texto;
    }
}
