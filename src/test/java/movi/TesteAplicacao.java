package movi;

import android.content.ComponentName;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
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
 * service created here, as Android would.
 */
public class TesteAplicacao extends inicializacao {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"));
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, StreamService.class),
                Robolectric.buildService(StreamService.class).create().get().onBind(null));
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
