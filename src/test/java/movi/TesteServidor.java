package movi;

import android.content.Context;
import android.os.Looper;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import servidor.ServidorConcessionaria;

/**
 * Starts the back-end replacement (stubs/servidor) on a free port with its seed data and points
 * the app's settings at it, as the start command does.
 */
public class TesteServidor {

    public static final String EMAIL = "maria.silva@exemplo.com.br";
    public static final String SENHA = "senha123";

    public final ServidorConcessionaria servidor;
    public final String url;

    public TesteServidor() throws Exception {
        // it stops once the app's threads are done with it: what they post to the main looper
        // runs in this test, not while Robolectric makes the next test's Application, and no
        // call of theirs is cut off halfway
        servidor = new ServidorConcessionaria(Path.of("stubs/servidor/dados.json")) {
            @Override
            public void Para() {
                espera(() -> {
                    boolean livre = !threadDoApp();
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                    return livre && !threadDoApp();
                });
                super.Para();
            }
        };
        url = servidor.Inicia();
    }

    // Settings of the app on this device pointing at the server
    public Aplicacao app(Context ctx) {
        Aplicacao app = new Aplicacao(ctx, Geral.TModuloApp.Concessionaria);
        app.Configuracoes.UrlServicosWeb = url;
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        return app;
    }

    // a thread the app started (new Thread(...), so named Thread-<n>) still running
    public static boolean threadDoApp() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().matches("Thread-\\d+")) return true;
        return false;
    }

    // Runs the main looper (and the threads the app started) until pronto, at most 10 s of real
    // time (the app's threads that sleep move Robolectric's clock on)
    public static void espera(BooleanSupplier pronto) {
        long fim = System.currentTimeMillis() + 10000;
        while (!pronto.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) throw new AssertionError("tempo esgotado");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
