package movi;

import android.content.ComponentName;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import movi.componentes.inicializacao;
import movi.concessionaria.StreamService;

/**
 * The app's Application for the tests (robolectric.properties). Robolectric answers a bind to
 * Firebase Sessions' lifecycle service with a null binder, which the sessions SDK then uses on a
 * background thread some seconds in, and the crash handler ends the test JVM; here the service
 * can't be bound, as when it is unavailable on a device. The radio's service is bound to a
 * service created here, as Android would. The tests reach no https address but the app's page on
 * the store, which shows the version in the property teste.versaoLoja (the app's own, 1.0, unless
 * a test sets it).
 */
public class TesteAplicacao extends inicializacao {

    // the radio's service, bound by the start screen
    public static StreamService radio;

    static {
        try {
            URL.setURLStreamHandlerFactory(protocolo -> !protocolo.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().equals("play.google.com")) throw new IOException("os testes não saem desta máquina: " + url);
                    return new HttpURLConnection(url) {
                        @Override
                        public InputStream getInputStream() {
                            String pagina = "<script>AF_initDataCallback({data:[[[\"" + System.getProperty("teste.versaoLoja", "1.0") + "\"]]]});</script>";
                            return new ByteArrayInputStream(pagina.getBytes(StandardCharsets.UTF_8));
                        }

                        @Override
                        public void connect() {
                        }

                        @Override
                        public void disconnect() {
                        }

                        @Override
                        public boolean usingProxy() {
                            return false;
                        }
                    };
                }
            });
        } catch (Error jaInstalada) {
            // one per JVM: the test classes' sandboxes share the first
        }
    }

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"));
        radio = Robolectric.buildService(StreamService.class).create().get();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, StreamService.class), radio.onBind(null));
        // FileProvider keeps the folders it resolved in a static cache: those of an earlier test's
        // data folder, which the next test no longer has
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
