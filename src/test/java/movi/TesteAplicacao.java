package movi;

import android.content.ComponentName;

import org.robolectric.Shadows;

import movi.componentes.inicializacao;

/**
 * The app's Application for the tests (robolectric.properties). Robolectric answers a bind to
 * Firebase Sessions' lifecycle service with a null binder, which the sessions SDK then uses on a
 * background thread some seconds in, and the crash handler ends the test JVM; here the service
 * can't be bound, as when it is unavailable on a device.
 */
public class TesteAplicacao extends inicializacao {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"));
        super.onCreate();
    }
}
