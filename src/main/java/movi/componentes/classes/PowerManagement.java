/*
 * Checks whether any of five maker battery or autostart screens can be opened, and if one can,
 * shows a TelaPergunta whose OK button opens it. The preference file PowerManagement holds the
 * flag PERGUNTADO; once it is set, later calls return at once. Screens are tried in array order,
 * and only the first one that resolves is offered.
 */
package movi.componentes.classes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.telas.TelaPergunta;

/**
 * Some makers' phones stop apps in the background unless the user allows them in the maker's own
 * settings screen; then notifications and the radio stop. Once, where such a screen exists, the
 * user is asked to allow the app there.
 */
public class PowerManagement {

    /**
     * Explicit package and activity pairs. Order matters, since the first one that resolves on the
     * phone is the one offered.
     */
    private static final ComponentName[] TELAS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
    };

    public void startPowerSaverIntent(final Context ctx, Aplicacao app) {
        final SharedPreferences prefs = ctx.getSharedPreferences("PowerManagement", Context.MODE_PRIVATE);
        if (prefs.getBoolean("PERGUNTADO", false)) return;
        for (ComponentName tela : TELAS) {
            final Intent intent = new Intent().setComponent(tela);
            // resolveActivity gives null when no installed activity matches, so absent screens are
            // skipped; if none matches, the flag stays unset and the check runs again on the next
            // call.
            if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) continue;
            // The flag is written before the question is shown, so the user is asked only once
            // even if they dismiss it.
            prefs.edit().putBoolean("PERGUNTADO", true).apply();
            TelaPergunta pergunta = new TelaPergunta(app, "Para receber as notificações, permita que o aplicativo "
                    + "funcione em segundo plano nas configurações de bateria do seu aparelho.", "Notificações", false);
            pergunta.btnOklistener = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object sender, String dado) {
                    ctx.startActivity(intent);
                }
            };
            pergunta.Show();
            return;
        }
    }
}
