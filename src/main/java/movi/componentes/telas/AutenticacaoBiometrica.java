package movi.componentes.telas;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;

/**
 * Checks that the device's owner is the one using the app, with the system's biometric prompt
 * (fingerprint or face, or the screen lock's PIN/pattern/password where the system allows it).
 * It starts as soon as it is created; OnAuthResult is then called with "S" when the user was
 * recognised and "N" when not (or cancelled). A device with no screen lock, or a system without
 * the prompt (before Android 9), has nothing to check against and answers "S".
 */
public class AutenticacaoBiometrica {

    public Constantes.OnBtnOk OnAuthResult;

    private final Aplicacao app;

    public AutenticacaoBiometrica(Aplicacao app, final String titulo, final String subtitulo) {
        this.app = app;
        // posted: the callers set OnAuthResult right after creating it
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Autentica(titulo, subtitulo);
            }
        });
    }

    private void Autentica(String titulo, String subtitulo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || !((KeyguardManager) app.ctx.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure()) {
            Resultado("S");
            return;
        }
        BiometricPrompt.Builder prompt = new BiometricPrompt.Builder(app.ctx).setTitle(titulo).setSubtitle(subtitulo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            prompt.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            prompt.setDeviceCredentialAllowed(true);
        else
            prompt.setNegativeButton("Cancelar", app.ctx.getMainExecutor(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogo, int botao) {
                    Resultado("N");
                }
            });
        prompt.build().authenticate(new CancellationSignal(), app.ctx.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult resultado) {
                Resultado("S");
            }

            @Override
            public void onAuthenticationError(int codigo, CharSequence mensagem) {
                Resultado("N");
            }
        });
    }

    private void Resultado(String autenticado) {
        if (OnAuthResult != null) OnAuthResult.onSelected(this, autenticado);
    }
}
