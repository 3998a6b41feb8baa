package movi.componentes.classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import movi.componentes.Aplicacao;
import movi.componentes.Utils;
import movi.componentes.inicializacao;

/**
 * Base of the app's screens. It tells the application which screen is in front, broadcasts
 * APP_ON_RESUME / APP_ON_PAUSE and the permission results to the app's panels, hands the PDF
 * picked for request 1031 on as onPromptPDFOk (extra DATA) and the image of request 1032 as
 * onPromptImagem (extras OK and DATA, also when cancelled), and keeps the status bar style of the
 * screen.
 */
public class ExtendedActivity extends Activity {

    public static final int PEDIDO_PDF = 1031;
    public static final int PEDIDO_IMAGEM = 1032;

    private boolean activityActive;
    private StatusBarColorStack statusBarColor = StatusBarColorStack.DefaultTheme;

    public boolean getActivityActive() {
        return activityActive;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityActive = true;
        inicializacao app = (inicializacao) getApplicationContext();
        app.setActiveActivity(getClass().getSimpleName());
        app.setAppAwake(true);
        setStatusBarColor(statusBarColor);
        Transmite(new Intent(Aplicacao.getAppSignature(this) + "APP_ON_RESUME"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityActive = false;
        ((inicializacao) getApplicationContext()).setAppAwake(false);
        Transmite(new Intent(Aplicacao.getAppSignature(this) + "APP_ON_PAUSE"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Transmite(new Intent(Aplicacao.getAppSignature(this) + "onRequestPermissionsResult")
                .putExtra("REQUEST_CODE", requestCode).putExtra("RESULTS", grantResults));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PEDIDO_PDF && resultCode == RESULT_OK && data != null && data.getData() != null)
            Transmite(new Intent(Aplicacao.getAppSignature(this) + "onPromptPDFOk").putExtra("DATA", data.getData()));
        if (requestCode == PEDIDO_IMAGEM)
            Transmite(new Intent(Aplicacao.getAppSignature(this) + "onPromptImagem").putExtra("OK", resultCode == RESULT_OK)
                    .putExtra("DATA", data == null ? null : data.getData()));
    }

    private void Transmite(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public StatusBarColorStack getStatusBarColor() {
        return statusBarColor;
    }

    // Draws the screen under a transparent status bar, with dark (BlackTitle) or light
    // (WhiteTitle) icons; DefaultTheme picks by dark mode
    public void setStatusBarColor(StatusBarColorStack cor) {
        if (cor == StatusBarColorStack.Unchanged) return;
        statusBarColor = cor;
        boolean iconesEscuros = cor == StatusBarColorStack.BlackTitle
                || (cor == StatusBarColorStack.DefaultTheme && !Utils.IsDarkMode(this));
        Window window = getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(iconesEscuros ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        window.setStatusBarColor(Color.TRANSPARENT);
        ((inicializacao) getApplicationContext()).setStatusColor(iconesEscuros ? StatusBarColorStack.BlackTitle : StatusBarColorStack.WhiteTitle);
    }
}
