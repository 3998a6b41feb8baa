package servidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.ImportaImagem;

// The file calls, from the app's importer to the server's store and back
@RunWith(RobolectricTestRunner.class)
public class ArquivosTest {

    private TesteServidor servidor;
    private ExtendedActivity tela;
    private Aplicacao app;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        tela = Robolectric.buildActivity(ExtendedActivity.class).setup().get();
        app = servidor.app(tela);
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    @Test
    public void fotoDoPerfilDaGaleriaViraAFotoDoClienteEPodeSerBaixada() throws Exception {
        ImportaImagem importa = new ImportaImagem(app, true, "U", false, 0, Geral.TEnviaArquivoTabela.FAT_CLIENTE,
                Geral.TEnviaArquivoColuna.ID_ARQUIVO_FOTO, app.Configuracoes.IdClienteUsuario, false, false, true);
        final Object[] enviado = new Object[2];
        importa.OnUploaded = (idArquivo, pacote, url, uri) -> {
            enviado[0] = idArquivo;
            enviado[1] = url;
        };
        importa.Show();

        // gallery only: the picker opens at once, and the picture comes back to the screen
        ShadowActivity sombra = Shadows.shadowOf(tela);
        Intent pedido = sombra.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        File foto = new File(tela.getCacheDir(), "foto.png");
        Files.copy(Path.of("src/main/res/drawable/ic_pdf.png"), foto.toPath());
        sombra.receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        TesteServidor.espera(() -> enviado[1] != null);

        long id = (Long) enviado[0];
        Map<String, Object> cliente = servidor.servidor.Tabela("FAT_CLIENTE").get(0);
        assertEquals(id, cliente.get("ID_ARQUIVO_FOTO"));
        assertEquals(enviado[1], cliente.get("ARQUIVO_URL"));
        assertEquals("foto.jpg", servidor.servidor.arquivos.get(id).Nome);

        Geral.TEnviaArquivoResultado baixado = app.DownloadFile((String) enviado[1], "foto.jpg");
        assertFalse(baixado.MensagemErro, baixado.Erro);
        assertArrayEquals(servidor.servidor.arquivos.get(id).Conteudo, Files.readAllBytes(Path.of(baixado.ArquivoUrl)));
    }

    @Test
    public void anexosDeUmPacoteExcluidosDeixamDeExistir() {
        String pdf = "JVBERi0xLjQK";
        Geral.TEnviaArquivoResultado primeiro = app.EnviaArquivo(pdf, 0, 1, "application/pdf", "a.pdf", "F", true,
                Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM, 0, false);
        Geral.TEnviaArquivoResultado segundo = app.EnviaArquivo(pdf, primeiro.IdArquivoPacote, 1, "application/pdf", "b.pdf", "F", false,
                Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM, 0, false);
        assertEquals(primeiro.NovoId, primeiro.IdArquivoPacote);
        assertEquals(primeiro.IdArquivoPacote, segundo.IdArquivoPacote);

        assertTrue(app.OperacaoImagem(new long[]{primeiro.NovoId}, "E"));
        assertTrue(app.DownloadFile(primeiro.ArquivoUrl, "a.pdf").Erro);
        assertFalse(app.DownloadFile(segundo.ArquivoUrl, "b.pdf").Erro);
        assertFalse(app.OperacaoImagem(new long[]{primeiro.NovoId}, "E"));
        assertEquals("Arquivo não encontrado.", app.getMensagemErro());
    }
}
