package movi;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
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
        servidor = new ServidorConcessionaria(Path.of("stubs/servidor/dados.json"));
        url = servidor.Inicia();
        // FileProvider keeps the folders of the first test that shared a file; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // Settings of the app on this device pointing at the server
    public Aplicacao app(Context ctx) {
        Aplicacao app = new Aplicacao(ctx, Geral.TModuloApp.Concessionaria);
        app.Configuracoes.UrlServicosWeb = url;
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        return app;
    }

    // Runs the main looper (and the threads the app started) until pronto, at most 10 s
    public static void espera(BooleanSupplier pronto) {
        long fim = SystemClock.uptimeMillis() + 10000;
        while (!pronto.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > fim) throw new AssertionError("tempo esgotado");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
