/*
 * Robolectric tests that drive the welcome screen through account creation, login, the store and
 * CPF steps after a first login, and the privacy policy, all against a local TesteServidor. Each
 * test gets a fresh server and welcome activity from inicia, and para stops that server
 * afterwards. The helpers chain in the order the screens show them: abre opens the popup, then
 * cadastroPorEmail or a login, then pulaNotificacao, then escolheLoja. Facebook, Google, the
 * notification permission and the web page are played by handing their results straight to the
 * shadowed activity or WebView. Checks read a new Aplicacao and the local FAT_CLIENTE table once
 * the flow has ended.
 */
package movi.componentes.telas;

import static movi.TesteTela.digita;
import static movi.TesteTela.popup;
import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import componentes.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.concessionaria.cadastro.actWelcome;

/**
 * Creating an account (e-mail, Facebook, Google, anonymous), the steps that follow a first login
 * (store, CPF) and the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
public class CadastroTest {

    private TesteServidor servidor;
    private actWelcome tela;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        servidor.app(RuntimeEnvironment.getApplication());
        tela = Robolectric.buildActivity(actWelcome.class).setup().get();
    }

    @After
    public void para() {
        // Stopping the server after each test lets the next test's inicia start its own.
        servidor.servidor.Para();
    }

    // the sign-in popup of this screen, not one of a screen before it that is still closing
    private View abre(boolean cadastrar) {
        // The current content view is read before the tap, because the tap can replace what
        // popup() returns; novoPopup then waits for a popup other than this one.
        View anterior = popup() == null ? null : popup().getContentView();
        toca(tela.getWindow().getDecorView(), cadastrar ? concessionaria.R.id.btnCadastrar : concessionaria.R.id.btnEntrar);
        return movi.TesteTela.novoPopup(anterior);
    }

    private Aplicacao app() {
        return new Aplicacao(tela, Geral.TModuloApp.Concessionaria);
    }

    private String local(String sql) {
        // Runs the query on the local concessionaria database and returns its result as a string,
        // so the asserts can compare one column of FAT_CLIENTE directly.
        return new DBLocalOperacoes(DataBase.getInstance(tela, "concessionaria", Geral.TModuloApp.Concessionaria).getWritableDatabase()).ExecutaSQLString(sql);
    }

    private void pulaNotificacao(View fs) {
        TesteServidor.espera(() -> visivel(fs, R.id.slAtivarNotificacao));
        toca(fs, R.id.lblNotificacaoPula);
    }

    // The store picker that a first login opens: taps the store in that position and confirms
    private void escolheLoja(View fs, int posicao) {
        // The wait also requires more children than the position, because getChildAt returns null
        // for an index past the current count while the list is still filling.
        TesteServidor.espera(() -> visivel(fs, R.id.listaRevenda) && ((RecyclerView) fs.findViewById(R.id.listaRevenda)).getChildCount() > posicao);
        toca(((ViewGroup) fs.findViewById(R.id.listaRevenda)).getChildAt(posicao));
        toca(fs, R.id.layLojaPreferenciabtnSelecionar);
    }

    private void cadastroPorEmail(View fs, String email) {
        // the app status asks for the customer category first
        TesteServidor.espera(() -> visivel(fs, R.id.slCategorias) && ((ViewGroup) fs.findViewById(R.id.slItens)).getChildCount() == 2);
        toca(((ViewGroup) fs.findViewById(R.id.slItens)).getChildAt(1));
        toca(fs, R.id.btnCategoria);
        TesteServidor.espera(() -> visivel(fs, R.id.edtNome));
        digita(fs, R.id.edtNome, "Ana Lima");
        digita(fs, R.id.edtEmail, email);
        digita(fs, R.id.edtSenha, "segredo7");
        toca(fs, R.id.btnAcao);
    }

    @Test
    public void cadastroComEmailSegueParaLojaECpfEFica() {
        View fs = abre(true);
        // The address has capitals and a trailing space, so the asserts below show it stored
        // trimmed and lower case, while the name is stored as "ANA LIMA".
        cadastroPorEmail(fs, "Ana.Lima@Exemplo.com.br ");
        pulaNotificacao(fs);
        escolheLoja(fs, 1);
        // a new customer is then asked to identify themselves
        TesteServidor.espera(() -> visivel(fs, R.id.slNaoIdentificado));
        toca(fs, R.id.slNaoIdentificado);
        // The flow ends when the welcome activity finishes, so the app state is checked only after
        // that point.
        TesteServidor.espera(() -> tela.isFinishing());

        Aplicacao app = app();
        assertTrue(app.Conectado());
        // Store 11 is the value this test expects after tapping position 1 in escolheLoja; the
        // next test expects 10 for position 0.
        assertEquals(11, app.Configuracoes.IdEmpresaPreferencia);
        assertEquals("ANA LIMA", local("select NOME from FAT_CLIENTE"));
        assertEquals("ana.lima@exemplo.com.br", local("select E_MAIL from FAT_CLIENTE"));
        assertEquals("2", local("select ID_CATEGORIA from FAT_CLIENTE"));

        // the registration is concluded: the next login is not asked to identify again
        app.FecharSessao(false, true);
        tela = Robolectric.buildActivity(actWelcome.class).setup().get();
        View login = abre(false);
        digita(login, R.id.edtEmail, "ana.lima@exemplo.com.br");
        digita(login, R.id.edtSenha, "segredo7");
        toca(login, R.id.btnAcao);
        pulaNotificacao(login);
        TesteServidor.espera(() -> tela.isFinishing());
        assertFalse(visivel(login, R.id.slNaoIdentificado));
    }

    @Test
    public void emailJaCadastradoOfereceOLogin() {
        View fs = abre(true);
        cadastroPorEmail(fs, TesteServidor.EMAIL);
        // The already-registered question opens as its own popup over the sign-up popup, so it is
        // found as the one that differs from fs.
        View pergunta = movi.TesteTela.novoPopup(fs);
        assertTrue(textos(pergunta).contains("E-mail já cadastrado.\n\nDeseja efetuar login?"));
        toca(pergunta, R.id.btnConfirmar);
        // The action button reading "Entrar" shows that the popup has switched to login mode,
        // while the assert after it shows that no session was opened.
        TesteServidor.espera(() -> ((android.widget.TextView) fs.findViewById(R.id.btnAcao)).getText().toString().equals("Entrar"));
        assertFalse(app().Conectado());
    }

    @Test
    public void entrarSemCadastroPedeSoALoja() {
        View fs = abre(false);
        TesteServidor.espera(() -> visivel(fs, R.id.slPular));
        toca(fs, R.id.slPular);
        pulaNotificacao(fs);
        // back on the store picker without a store: it opens again and the screen stays
        TesteServidor.espera(() -> visivel(fs, R.id.listaRevenda));
        ((ViewGroup) fs.findViewById(R.id.gridLojaPreferencia)).getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tela.isFinishing());
        assertTrue(popup().isShowing() && visivel(fs, R.id.listaRevenda));
        escolheLoja(fs, 0);
        TesteServidor.espera(() -> tela.isFinishing());
        Aplicacao app = app();
        assertTrue(app.Conectado());
        // Skipping the login leaves an anonymous session that still has a preferred store.
        assertTrue(app.Configuracoes.AcessoAnonimo);
        assertEquals(10, app.Configuracoes.IdEmpresaPreferencia);
    }

    @Test
    public void loginComFacebookCriaAContaDoToken() {
        View fs = abre(false);
        toca(fs, R.id.btnFacebook);
        // Facebook's part: its login screen answers the app with the person's token
        ShadowActivity sombra = Shadows.shadowOf(tela);
        // This is the login screen the SDK started for a result; its request is read back so the
        // answer can be built for that same request.
        Intent pedido = sombra.getNextStartedActivityForResult().intent;
        LoginClient.Request requisicao = pedido.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token for user id "4711" with the email and public_profile permissions; the remaining
        // constructor arguments are left null.
        AccessToken token = new AccessToken("fb-token-ana", FacebookSdk.getApplicationId(), "4711",
                List.of("email", "public_profile"), null, null, null, null, null, null);
        sombra.receiveResult(pedido, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(requisicao, token)));

        pulaNotificacao(fs);
        escolheLoja(fs, 0);
        TesteServidor.espera(() -> visivel(fs, R.id.slNaoIdentificado));
        Aplicacao app = app();
        assertTrue(app.Conectado());
        // After a Facebook login the test expects provider 1, and after a Google login it expects
        // 2.
        assertEquals(1, app.Configuracoes.IdAuthProvider);
        assertFalse(app.Configuracoes.AcessoAnonimo);
    }

    @Test
    public void loginComGoogleEntraNaContaJaVinculada() {
        View fs = abre(false);
        toca(fs, R.id.btnGoogle);
        // Google's part: the sign-in screen answers with the account and its id token
        ShadowActivity sombra = Shadows.shadowOf(tela);
        ShadowActivity.IntentForResult pedido = sombra.getNextStartedActivityForResult();
        // The sign-in screen must have been started with request code 1030, the code the result is
        // then delivered under.
        assertEquals(1030, pedido.requestCode);
        // The account is built through zaa with the id token "google-id-token-ana", the same token
        // the later inclusion sends again.
        GoogleSignInAccount conta = GoogleSignInAccount.zaa("g-1", "google-id-token-ana", "ana@gmail.com", "Ana", "Ana", "Lima",
                null, 9999999999L, "g-1", new java.util.HashSet<>());
        sombra.receiveResult(pedido.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", conta).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        pulaNotificacao(fs);
        TesteServidor.espera(() -> visivel(fs, R.id.listaRevenda));
        Aplicacao app = app();
        assertTrue(app.Conectado());
        assertEquals(2, app.Configuracoes.IdAuthProvider);
        // the same Google account enters the same customer again
        long cliente = app.Configuracoes.IdClienteDMS;
        // Registering again with provider 2 and the same token, and then logging in with empty
        // credentials, must land on the customer id saved before.
        assertTrue(app.IncluiUsuarioConcessionaria(1, "", "", "", 0, "", null, "", false, 2, "google-id-token-ana"));
        assertTrue(app.EfetuaLogin("", "", ""));
        assertEquals(cliente, app.Configuracoes.IdClienteDMS);
    }

    // João, whose registration lacks the CPF and who has a new privacy policy to accept
    private void entraComoJoao() {
        Aplicacao app = servidor.app(tela);
        // The login sends the password through ut.CriptografaSenha before the call, and the
        // activity is rebuilt afterwards, so the welcome screen starts with that session already
        // open.
        assertTrue(app.EfetuaLogin("joao.souza@exemplo.com.br", app.ut.CriptografaSenha("senha456"), ""));
        tela = Robolectric.buildActivity(actWelcome.class).setup().get();
    }

    @Test
    public void completarCadastroConfereOCpf() {
        entraComoJoao();
        View fs = abre(false);
        // the profile: João has no CPF yet
        TesteServidor.espera(() -> visivel(fs, R.id.slStatusCPF) && textos(fs).contains("Toque para cadastrar"));
        toca(fs, R.id.slStatusCPF);
        View cpf = fs.findViewById(R.id.gridCPF);
        TesteServidor.espera(() -> visivel(cpf, R.id.edtCPF));
        // Only the CPF is asked here; the name field stays hidden.
        assertFalse(visivel(cpf, R.id.edtNome));

        digita(cpf, R.id.edtCPF, "123.456.789-00");
        toca(cpf, R.id.btnAcao);
        // "123.456.789-00" is refused with this message and nothing is saved, while
        // "111.444.777-35" below is accepted.
        assertEquals("CPF não é válido", movi.TesteTela.mensagem());

        digita(cpf, R.id.edtCPF, "111.444.777-35");
        toca(cpf, R.id.btnAcao);
        // TipoCadastro turns 2 once the CPF is accepted, and the local row then carries the CPF as
        // typed, with its mask.
        TesteServidor.espera(() -> app().Configuracoes.TipoCadastro == 2);
        TesteServidor.espera(() -> "111.444.777-35".equals(local("select CPF_CNPJ from FAT_CLIENTE")));
    }

    @Test
    public void loginSemLojaESemCpfPedeLojaDepoisCpfECelularCompletos() {
        View fs = abre(false);
        digita(fs, R.id.edtEmail, "joao.souza@exemplo.com.br");
        digita(fs, R.id.edtSenha, "senha456");
        toca(fs, R.id.btnAcao);
        pulaNotificacao(fs);
        escolheLoja(fs, 0);
        View cpf = fs.findViewById(R.id.gridCPF);
        TesteServidor.espera(() -> visivel(cpf, R.id.slIdentificado));
        toca(cpf, R.id.slIdentificado);
        TesteServidor.espera(() -> visivel(cpf, R.id.edtCelular) && visivel(cpf, R.id.edtCPF));
        digita(cpf, R.id.edtCPF, "111.444.777-35");
        digita(cpf, R.id.edtCelular, "4199999");
        toca(cpf, R.id.btnAcao);
        // A seven-digit mobile number is refused; the eleven-digit one below passes and is stored
        // formatted as "(41) 99999-8888".
        assertEquals("Complete seu celular para continuar", movi.TesteTela.mensagem());
        digita(cpf, R.id.edtCelular, "41999998888");
        toca(cpf, R.id.btnAcao);
        TesteServidor.espera(() -> tela.isFinishing());
        assertEquals(2, app().Configuracoes.TipoCadastro);
        assertEquals("(41) 99999-8888", local("select TEL_CELULAR from FAT_CLIENTE"));
    }

    // Android 13+: the question over the login's progress takes the touch, and the store and CPF
    // steps open over it
    @Test
    public void ativarNotificacoesPedeAPermissaoEAbreLojaECpf() {
        View fs = abre(false);
        digita(fs, R.id.edtEmail, "joao.souza@exemplo.com.br");
        digita(fs, R.id.edtSenha, "senha456");
        toca(fs, R.id.btnAcao);
        TesteServidor.espera(() -> visivel(fs, R.id.slAtivarNotificacao));
        toca(fs, R.id.btnNotificacaoAtiva);
        // the system's part: the person allows the notifications
        ShadowActivity.PermissionsRequest pedido = Shadows.shadowOf(tela).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, pedido.requestedPermissions[0]);
        // The permission answer is passed straight to the activity with the code it asked for, as
        // if the person had allowed it.
        tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        escolheLoja(fs, 0);
        View cpf = fs.findViewById(R.id.gridCPF);
        TesteServidor.espera(() -> visivel(cpf, R.id.slIdentificado));
        toca(cpf, R.id.slIdentificado);
        TesteServidor.espera(() -> visivel(cpf, R.id.edtCPF));
        // Preference store 10 is already saved once the store is picked, before the CPF step is
        // done.
        assertEquals(10, app().Configuracoes.IdEmpresaPreferencia);
    }

    @Test
    public void politicaDePrivacidadeAceitaNaoEPedidaDeNovo() {
        entraComoJoao();
        // SolicitaPolitica returns true for a policy still to be accepted and opens the popup that
        // holds the page.
        assertTrue(app().SolicitaPolitica());
        View fs = popupAberto();
        WebView pagina = fs.findViewById(R.id.webview);
        // The wait covers both a missing WebView and one that has not loaded a URL yet.
        TesteServidor.espera(() -> pagina != null && Shadows.shadowOf(pagina).getLastLoadedUrl() != null);
        assertEquals(servidor.url + "/politica.html", Shadows.shadowOf(pagina).getLastLoadedUrl());
        // the browser's part: the page finished loading
        Shadows.shadowOf(pagina).getWebChromeClient().onProgressChanged(pagina, 100);
        TesteServidor.espera(() -> visivel(fs, R.id.btnConcordar));
        toca(fs, R.id.btnConcordar);
        TesteServidor.espera(() -> !popup().isShowing());
        assertFalse(app().Configuracoes.AtualizarPolitica);
        // After the agreement the flag is cleared and a second request returns false, so no popup
        // opens again.
        assertFalse(app().SolicitaPolitica());
    }
}
