package movi.componentes;

import android.content.ComponentName;

import org.robolectric.Shadows;

import com.google.firebase.sessions.SessionLifecycleService;

/**
 * The app's Application as Robolectric runs it in the tests (its naming rule: Test + the class).
 * Robolectric's host answers a bind to Firebase's sessions service with no binder, which the
 * sessions client can't use; here the service can't be bound, as when it is unavailable.
 */
public class Testinicializacao extends inicializacao {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, SessionLifecycleService.class));
        super.onCreate();
    }
}
