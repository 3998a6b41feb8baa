package movi;

import android.content.ComponentName;

import org.robolectric.Shadows;

import movi.componentes.inicializacao;

/**
 * The app's Application for the tests (robolectric.properties). Robolectric binds any service,
 * handing a null binder; the manifest doesn't declare Firebase Sessions' lifecycle service, which
 * a device would then refuse to bind, as this does: else the sessions SDK sends to the null binder
 * on a background thread some seconds in, and the crash handler ends the test JVM.
 */
public class TesteAplicacao extends inicializacao {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"));
        super.onCreate();
    }
}
