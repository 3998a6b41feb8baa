/*
 * Drives the profile popup of a logged-in customer under Robolectric against a TesteServidor.
 * entra logs in through Aplicacao first, then opens actWelcome and taps btnEntrar, which shows the
 * profile. Helpers move through the profile's option sheets (opcao, opcaoSemCaixa), answer input
 * boxes (responde) and read state back from the local database (local) and from the server's
 * FAT_CLIENTE table (clienteNoServidor). Each test starts a new server in inicia, and para stops
 * it.
 */
package movi.componentes.telas;

import static movi.TesteTela.digita;
import static movi.TesteTela.mensagem;
import static movi.TesteTela.novoPopup;
import static movi.TesteTela.popup;
import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.tocaLinha;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.concessionaria.cadastro.actWelcome;

/**
 * The profile of a connected customer (FirebaseSession), its changes, linked companies and clubs,
 * logging out and deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    private TesteServidor servidor;
    /**
     * Built inside entra and not in inicia, because the session has to be open before the activity
     * is created.
     */
    private actWelcome tela;
    /**
     * The profile popup's view; every helper searches for views under it.
     */
    private View fs;
    /**
     * The profile's window, captured as soon as it opens, so tests can check that it closes after
     * logging out or deleting the account.
     */
    private android.widget.PopupWindow popupPerfil;

    private void entra(String email, String senha) {
        Aplicacao app = servidor.app(RuntimeEnvironment.getApplication());
        // The login is made directly through Aplicacao with the encrypted password, so the profile
        // opens without going through the login form.
        assertTrue(app.EfetuaLogin(email, app.ut.CriptografaSenha(senha), ""));
        tela = Robolectric.buildActivity(actWelcome.class).setup().get();
        toca(tela.getWindow().getDecorView(), concessionaria.R.id.btnEntrar);
        fs = popupAberto();
        popupPerfil = popup();
        // The profile counts as ready once scrollCadastro is visible and layProgressOverlay is
        // gone.
        TesteServidor.espera(() -> visivel(fs, R.id.scrollCadastro) && !visivel(fs, R.id.layProgressOverlay));
    }

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    private Aplicacao app() {
        return new Aplicacao(tela, Geral.TModuloApp.Concessionaria);
    }

    private String local(String sql) {
        // Runs the SQL on the device's concessionaria database and returns the result as a string,
        // so assertions compare formatted text.
        return new DBLocalOperacoes(DataBase.getInstance(tela, "concessionaria", Geral.TModuloApp.Concessionaria).getWritableDatabase()).ExecutaSQLString(sql);
    }

    private Map<String, Object> clienteNoServidor(long id) {
        // Scans the server table row by row and compares ID through Number.longValue, so an
        // Integer or Long ID both match; returns null when no row has the id.
        for (Map<String, Object> c : servidor.servidor.Tabela("FAT_CLIENTE")) if (((Number) c.get("ID")).longValue() == id) return c;
        return null;
    }

    private String texto(int id) {
        return ((TextView) fs.findViewById(id)).getText().toString();
    }

    // Opens the options of a profile row and picks one
    private View opcao(int linha, int posicao) {
        // Waits for the overlay to be gone, taps the row, taps item posicao in the options sheet
        // that opens, and returns the popup the chosen item opens in turn.
        TesteServidor.espera(() -> !visivel(fs, R.id.layProgressOverlay));
        toca(fs, linha);
        View sheet = novoPopup(fs);
        toca(((ViewGroup) sheet.findViewById(R.id.slItens)).getChildAt(posicao));
        return novoPopup(sheet);
    }

    // Answers an InputBox2
    private void responde(View caixa, String valor) {
        // Types into edtValor and confirms; it works on any box with those two views.
        digita(caixa, R.id.edtValor, valor);
        toca(caixa, R.id.btnConfirmar);
    }

    @Test
    public void perfilMascaradoAteDesbloquearComBiometria() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        assertEquals("Maria", texto(R.id.lblNome));
        // Before unlocking, CPF and e-mail are shown masked and only the first name is shown.
        assertEquals("529********-25", texto(R.id.lblCPF));
        assertEquals("mar********************.br", texto(R.id.lblEmail));

        // The device is marked secure before unlocking is tapped; the test then waits for the
        // biometric prompt and passes it.
        Shadows.shadowOf((KeyguardManager) tela.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        toca(fs, R.id.slCadastroDesbloquear);
        // the device's part: the fingerprint is recognised
        TesteServidor.espera(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TesteServidor.espera(() -> texto(R.id.lblNome).equals("Maria Silva"));
        assertEquals("529.982.247-25", texto(R.id.lblCPF));
        assertEquals(TesteServidor.EMAIL, texto(R.id.lblEmail));
    }

    @Test
    public void celularNascimentoEValidadeDaHabilitacaoSaoAtualizados() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        responde(opcao(R.id.slStatusCelular, 0), "41912345678");
        // The digits "41912345678" are stored locally as "(41) 91234-5678"; the server row is
        // checked for the same text further down.
        TesteServidor.espera(() -> "(41) 91234-5678".equals(local("select TEL_CELULAR from FAT_CLIENTE")));
        responde(opcao(R.id.slStatusNascimento, 0), "20/02/1990");
        // The shown birth date may be masked, so the condition accepts the full mask or any text
        // ending in "90" from 1990.
        TesteServidor.espera(() -> "**/**/****90".equals(texto(R.id.lblNascimento)) || texto(R.id.lblNascimento).endsWith("90"));
        responde(opcao(R.id.slStatusValHabilitacao, 0), "31/01/2030");
        // The licence validity is checked on the server row of customer 5001, not in the local
        // database.
        TesteServidor.espera(() -> "31/01/2030".equals(clienteNoServidor(5001).get("DTA_VENCIMENTO_HABILITACAO")));
        assertEquals("(41) 91234-5678", clienteNoServidor(5001).get("TEL_CELULAR"));
        assertEquals("20/02/1990", local("select DTA_NASCIMENTO from FAT_CLIENTE"));
        TesteServidor.espera(() -> !visivel(fs, R.id.layProgressOverlay));
    }

    @Test
    public void categoriaEscolhidaNaLista() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        assertEquals("Pessoa Física", texto(R.id.lblDesCategoria));
        toca(fs, R.id.slCategoriaCliente);
        View lista = novoPopup(fs);
        ListView itens = lista.findViewById(R.id.lstItens);
        tocaLinha(itens, 1);
        TesteServidor.espera(() -> texto(R.id.lblDesCategoria).equals("Frotista"));
        // ID_CATEGORIA goes through Double.valueOf of its string, so "2" and "2.0" both give 2;
        // row 1 of the list is "Frotista".
        assertEquals(2, ((Number) Double.valueOf(clienteNoServidor(5001).get("ID_CATEGORIA").toString())).intValue());
    }

    @Test
    public void fotoDaGaleriaViraAFotoDoPerfil() throws Exception {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        toca(fs, R.id.slImagem);
        // the gallery's part: the person picks a picture
        ShadowActivity sombra = Shadows.shadowOf(tela);
        // The gallery request is captured and then answered with the same intent, so the activity
        // pairs the result with its own request.
        Intent pedido = sombra.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        File foto = new File(tela.getCacheDir(), "foto.png");
        // The source path is relative to the working directory the tests run in.
        Files.copy(Path.of("src/main/res/drawable/icon.png"), foto.toPath());
        sombra.receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));

        // The upload is done once ARQUIVO_URL is no longer empty in the local row; the server row
        // has to hold the same URL.
        TesteServidor.espera(() -> !movi.componentes.Utils.StringEmpty(local("select ARQUIVO_URL from FAT_CLIENTE")));
        String url = local("select ARQUIVO_URL from FAT_CLIENTE");
        assertEquals(url, clienteNoServidor(5001).get("ARQUIVO_URL"));
        Geral.TEnviaArquivoResultado baixado = app().DownloadFile(url, "foto.jpg");
        // Downloading from the URL checks that the file exists on the server; the error message is
        // shown if it does not.
        assertFalse(baixado.MensagemErro, baixado.Erro);
    }

    @Test
    public void emailESenhaAlteradosComASenhaAtual() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        responde(opcao(R.id.slStatusEmail, 0), "maria.nova@exemplo.com.br");
        // Changing the e-mail opens a second box that asks for the current password.
        responde(novoPopup(fs), TesteServidor.SENHA);
        TesteServidor.espera(() -> "maria.nova@exemplo.com.br".equals(local("select E_MAIL from FAT_CLIENTE")));

        View senhaAtual = opcao(R.id.slAutenticacao, 1);
        // With the wrong current password, the box for the new password still opens; the mismatch
        // is reported only after it is confirmed.
        responde(senhaAtual, "errada");
        View novaSenha = novoPopup(senhaAtual);
        responde(novaSenha, "outra1234");
        assertEquals("Senha atual não confere.", mensagem());

        responde(opcao(R.id.slAutenticacao, 1), TesteServidor.SENHA);
        responde(novoPopup(fs), "outra1234");
        // The change counts as done when a new Aplicacao can log in with the new e-mail and the
        // new password.
        TesteServidor.espera(() -> textos(tela.getWindow().getDecorView()) != null && app().EfetuaLogin("maria.nova@exemplo.com.br", app().ut.CriptografaSenha("outra1234"), ""));
    }

    @Test
    public void verificarEmailPeloLinkESincronizarDados() throws Exception {
        // João's account starts with an unverified e-mail, which this test goes on to verify.
        entra("joao.souza@exemplo.com.br", "senha456");
        assertTrue(textos(fs).contains("E-mail não verificado"));
        opcaoSemCaixa(R.id.slStatusEmail, 1);
        assertTrue(mensagem().startsWith("Link de confirmação enviado"));
        // In an entry of emailsEnviados, index 0 is the recipient and index 2 is the text.
        assertEquals("joao.souza@exemplo.com.br", servidor.servidor.emailsEnviados.get(0)[0]);
        // the customer opens the e-mail's link in the browser
        String texto = servidor.servidor.emailsEnviados.get(0)[2];
        try (java.io.InputStream pagina = new java.net.URL(texto.substring(texto.indexOf("http://"))).openStream()) {
            assertEquals("E-mail confirmado.", new String(pagina.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }

        // data changed at the dealership comes with a sync, the e-mail now checked
        clienteNoServidor(5002).put("TEL_CELULAR", "(41) 98888-7777");
        opcaoSemCaixa(R.id.slAutenticacao, 0);
        // Both the phone set on the server and the "E-mail verificado" label have to appear after
        // the sync option is chosen.
        TesteServidor.espera(() -> "(41) 98888-7777".equals(local("select TEL_CELULAR from FAT_CLIENTE")) && textos(fs).contains("E-mail verificado"));
    }

    /**
     * Same path as opcao but with no wait for the overlay, for items that open no further box.
     */
    private void opcaoSemCaixa(int linha, int posicao) {
        toca(fs, linha);
        View sheet = novoPopup(fs);
        toca(((ViewGroup) sheet.findViewById(R.id.slItens)).getChildAt(posicao));
    }

    @Test
    public void empresasEClubesDoClienteEOCartaoDoClube() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        TesteServidor.espera(() -> textos(fs).contains("Clube Oficina"));
        String perfil = textos(fs);
        // The trailing newline means the company line has nothing after the name; "MS COMERCIO
        // ME*" is expected with the asterisk.
        assertTrue(perfil.contains("SILVA TRANSPORTES LTDA\n"));
        assertTrue(perfil.contains("MS COMERCIO ME*"));
        assertTrue(perfil.contains("Aguardando aprovação"));

        ViewGroup clubes = fs.findViewById(R.id.slClube);
        // Club 1 awaits approval and only shows a message; club 0 opens its card.
        toca(clubes.getChildAt(1));
        assertEquals("Aguarde a aprovação do programa para acessar seu clube de benefícios.", mensagem());
        toca(clubes.getChildAt(0));
        View cartao = novoPopup(fs);
        TesteServidor.espera(() -> textos(cartao).contains("Clube Amigo"));
        // The card shows the name, the customer id 5001 and "12/27" as separate lines of text.
        assertTrue(textos(cartao).contains("MARIA\n5001\n"));
        assertTrue(textos(cartao).contains("12/27"));
    }

    @Test
    public void lojaPreferidaTrocadaPeloPerfil() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        assertEquals("Loja Centro", texto(R.id.lblLojaNome));
        toca(fs, R.id.slAlterarLoja);
        RecyclerView lojas = fs.findViewById(R.id.listaRevenda);
        // The shop list loads after the tap, so the test waits for both rows before picking row 1.
        TesteServidor.espera(() -> visivel(fs, R.id.listaRevenda) && lojas.getChildCount() == 2);
        toca(lojas.getChildAt(1));
        toca(fs, R.id.layLojaPreferenciabtnSelecionar);
        TesteServidor.espera(() -> texto(R.id.lblLojaNome).equals("Loja Norte") && !visivel(fs, R.id.listaRevenda));
        // Picking "Loja Norte" stores 11 as the preferred company in the settings.
        assertEquals(11, app().Configuracoes.IdEmpresaPreferencia);
    }

    @Test
    public void desconectarFechaASessao() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        toca(fs, R.id.slDesconectar);
        toca(novoPopup(fs), R.id.btnConfirmar);
        TesteServidor.espera(() -> !popupPerfil.isShowing());
        assertFalse(app().Conectado());
        // nothing is left to log in again with
        assertFalse(servidor.app(tela).EfetuaLogin("", "", ""));
    }

    @Test
    public void excluirCadastroPedeDuasConfirmacoes() {
        entra(TesteServidor.EMAIL, TesteServidor.SENHA);
        toca(fs, R.id.slExcluir);
        View primeira = novoPopup(fs);
        assertTrue(textos(primeira).contains("Ao excluir seu cadastro"));
        toca(primeira, R.id.btnConfirmar);
        // The second confirmation opens from the first one's popup, not from the profile.
        View segunda = novoPopup(primeira);
        assertTrue(textos(segunda).contains("Esta operação é irreversível."));
        toca(segunda, R.id.btnConfirmar);
        assertTrue(mensagem().startsWith("Cadastro excluído com sucesso!"));
        TesteServidor.espera(() -> !popupPerfil.isShowing());
        assertFalse(app().Conectado());
        Aplicacao outra = servidor.app(tela);
        assertFalse(outra.EfetuaLogin(TesteServidor.EMAIL, outra.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        // The customer's server row still exists after deletion, with CPF_CNPJ set to null.
        assertEquals(null, clienteNoServidor(5001).get("CPF_CNPJ"));
    }
}
