package movi.componentes.objetos;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, as used in its layouts (the privacy policy page, the contents).
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Pauses the page's videos and sounds (before the screen is left)
    public void PauseVideos() {
        evaluateJavascript("document.querySelectorAll('video, audio').forEach(function (m) { m.pause(); });", null);
    }
}
