package movi.run;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import movi.TesteServidor;
import movi.componentes.Aplicacao;

/**
 * The app's start on Robolectric, the Android host here, from the command line:
 *
 *   mvn -q test -Dtest=AbreTela [-Dtela=launcher|<activity class>] [-Dextras=NOME=valor,...]
 *       [-Dlogin=e-mail:senha] [-Dclicar=idName,...]
 *
 * Starts the back-end replacement (stubs/servidor) on a free local port, points the app's
 * settings at it (and logs in with -Dlogin), starts the activity as Android would (launcher: the
 * manifest's MAIN/LAUNCHER activity), taps the views named in -Dclicar, prints the view tree with
 * its texts and saves a rendering to target/tela.png. Extras are long when they are numbers,
 * boolean for true/false, text otherwise. Not a test by name, so `mvn test` doesn't run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AbreTela {

    @Test
    public void abre() throws Exception {
        System.out.print(mostra(System.getProperty("tela", "launcher"), System.getProperty("extras", ""),
                System.getProperty("login", ""), System.getProperty("clicar", "")));
    }

    // Starts the screen; returns its view tree with the texts
    @SuppressWarnings("unchecked")
    public static String mostra(String tela, String extras, String login, String clicar) throws Exception {
        TesteServidor servidor = new TesteServidor();
        Aplicacao app = servidor.app(RuntimeEnvironment.getApplication());
        if (login.contains(":")) {
            String[] l = login.split(":", 2);
            System.out.println("== login " + l[0] + ": " + app.EfetuaLogin(l[0], app.ut.CriptografaSenha(l[1]), "") + " " + app.getMensagemErro());
        }
        if (tela.equals("launcher")) {
            Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(i, 0);
            assumeTrue("the manifest has no launcher activity yet: pass -Dtela=<activity class>", !r.isEmpty());
            tela = r.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(tela);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String extra : extras.split(",")) {
            if (!extra.contains("=")) continue;
            String[] kv = extra.split("=", 2);
            if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Long.parseLong(kv[1]));
            else if (kv[1].matches("true|false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            Activity a = c.get();
            TesteServidor.espera(() -> true);
            for (String id : clicar.split(",")) {
                if (id.isBlank()) continue;
                View v = a.findViewById(a.getResources().getIdentifier(id.trim(), "id", a.getPackageName()));
                System.out.println("== click " + id + (v == null ? " (not found)" : ": " + v.performClick()));
            }
            // the app's calls run on their own threads: give them time to answer
            long fim = System.currentTimeMillis() + Long.getLong("espera", 3000);
            TesteServidor.espera(() -> System.currentTimeMillis() > fim);
            View root = a.getWindow().getDecorView();
            StringBuilder sb = new StringBuilder("== " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)\n");
            dump(root, "", sb);
            Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            root.draw(canvas);
            // the app's popups are windows of their own, over the activity
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                View p = popup.getContentView().getRootView();
                sb.append("== popup\n");
                dump(p, "", sb);
                p.draw(canvas);
            }
            String out = System.getProperty("tela.png", "target/tela.png");
            try (OutputStream o = new FileOutputStream(out)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            return sb.append("== screenshot: ").append(out).append('\n').toString();
        } finally {
            servidor.servidor.Para();
        }
    }

    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
    }
}
