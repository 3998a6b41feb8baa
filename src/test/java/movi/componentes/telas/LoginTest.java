/*
 * Runs actWelcome under Robolectric and drives its login popup against a TesteServidor. inicia
 * builds a fresh server and activity for each test, and para stops the server afterwards. The
 * tests cover four flows: e-mail and password login up to the activity finishing, an app version
 * below the minimum, a rejected password, and a password reset through the e-mailed link. Each
 * test checks the result through a new Aplicacao and the server's sent e-mails.
 */
package movi.componentes.telas;

import static movi.TesteTela.digita;
import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import componentes.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.concessionaria.cadastro.actNovaSenha;
import movi.concessionaria.cadastro.actWelcome;

/**
 * Entering the app from the welcome screen (actWelcome and FirebaseSession).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Created again for each test in inicia and stopped in para; its inner servidor holds the
     * e-mails the flows send.
     */
    private TesteServidor servidor;
    private actWelcome tela;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        // Called before buildActivity, so whatever it sets up on the application is already in
        // place when setup() creates actWelcome.
        servidor.app(RuntimeEnvironment.getApplication());
        tela = Robolectric.buildActivity(actWelcome.class).setup().get();
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    /**
     * Taps btnCadastrar when cadastrar is true, otherwise btnEntrar, and returns the popup that
     * opens; every test here passes false.
     */
    private View abre(boolean cadastrar) {
        toca(tela.getWindow().getDecorView(), cadastrar ? concessionaria.R.id.btnCadastrar : concessionaria.R.id.btnEntrar);
        return popupAberto();
    }

    private Aplicacao app() {
        // Each call builds a new Aplicacao on the activity, so connection and settings are read
        // after the flow has run.
        return new Aplicacao(tela, Geral.TModuloApp.Concessionaria);
    }

    // After logging in the app asks about notifications; skipping goes on
    private void pulaNotificacao(View fs) {
        // The skip label is tapped only after slAtivarNotificacao is visible, once login has
        // reached that step.
        TesteServidor.espera(() -> visivel(fs, R.id.slAtivarNotificacao));
        toca(fs, R.id.lblNotificacaoPula);
    }

    private void entra(View fs, String email, String senha) {
        digita(fs, R.id.edtEmail, email);
        digita(fs, R.id.edtSenha, senha);
        toca(fs, R.id.btnAcao);
    }

    @Test
    public void loginComEmailESenhaEntraEVolta() {
        View fs = abre(false);
        assertTrue(textos(fs).contains("Entre com seu login"));
        entra(fs, TesteServidor.EMAIL, TesteServidor.SENHA);
        pulaNotificacao(fs);
        // Entering is judged by the activity finishing with RESULT_OK, not by any screen it leaves
        // behind.
        TesteServidor.espera(() -> tela.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
        assertTrue(app().Conectado());
        assertEquals("MARIA SILVA", app().Configuracoes.NomeUsuario);
    }

    @Test
    public void versaoAbaixoDaMinimaPedeAtualizacao() {
        // The installed versionName is set to "0.9" before the popup opens, so the check made on
        // opening sees the lowered version.
        Shadows.shadowOf(tela.getPackageManager()).getInternalMutablePackageInfo(tela.getPackageName()).versionName = "0.9";
        View fs = abre(false);
        TesteServidor.espera(() -> visivel(fs, R.id.slAtualizar));
        assertTrue(textos(fs).contains("Há uma nova versão do aplicativo. Atualize para continuar."));
        toca(fs, R.id.btnAtualizar);
        assertEquals("market://details?id=movi.concessionaria", Shadows.shadowOf(tela).getNextStartedActivity().getDataString());
    }

    @Test
    public void senhaErradaMostraAMensagemDoServidor() {
        View fs = abre(false);
        entra(fs, TesteServidor.EMAIL, "errada1");
        // The server's error text is searched for inside gridProgress, where the popup shows it.
        TesteServidor.espera(() -> textos(fs.findViewById(R.id.gridProgress)).contains("E-mail ou senha inválidos."));
        assertFalse(app().Conectado());
        assertFalse(tela.isFinishing());
    }

    @Test
    public void esqueciASenhaEnviaOLinkEANovaSenhaEntra() {
        View fs = abre(false);
        digita(fs, R.id.edtEmail, TesteServidor.EMAIL);
        toca(fs, R.id.slSenha);
        assertTrue(TesteTela.mensagem().startsWith("Link de alteração de senha enviado"));

        String texto = servidor.servidor.emailsEnviados.get(0)[2];
        String link = texto.substring(texto.indexOf("concessionaria://"));
        // The link reaches actNovaSenha as the PARAMETROS extra.
        actNovaSenha nova = Robolectric.buildActivity(actNovaSenha.class,
                new Intent(tela, actNovaSenha.class).putExtra("PARAMETROS", link)).setup().get();
        View raiz = nova.getWindow().getDecorView();
        digita(raiz, R.id.edtSenha, "novaSenha9");
        digita(raiz, R.id.edtConfirmacao, "novaSenha9");
        toca(raiz, R.id.btnAcao);
        assertEquals("Senha alterada com sucesso.", TesteTela.mensagem());
        assertTrue(nova.isFinishing());
        assertTrue(app().Conectado());
        // the old password no longer enters; the link can't be used again
        Aplicacao outra = servidor.app(tela);
        assertFalse(outra.EfetuaLogin(TesteServidor.EMAIL, outra.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        // The token is whatever follows the link's last '/'; for a link ending in "/abc1" it is
        // "abc1".
        assertFalse(outra.ResetarSenhaConfirmacao(TesteServidor.EMAIL, "outra123", link.substring(link.lastIndexOf('/') + 1)));
    }
}
