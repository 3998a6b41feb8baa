/*
 * Tests Aplicacao against a server that TesteServidor starts on a free port before each test and
 * stops after it. The tests cover saved settings, login, logout and a second login, a server that
 * is down, the app status call and an age calculation. Each test gets its Aplicacao from
 * `servidor.app`, which has already written the server URL into the settings.
 */
package movi.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import movi.TesteServidor;

@RunWith(RobolectricTestRunner.class)
public class AplicacaoTest {

    private TesteServidor servidor;
    private Context ctx;

    @Before
    public void inicia() throws Exception {
        // A fresh server per test, so no test sees data or sessions left by another.
        servidor = new TesteServidor();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void para() {
        // Para first waits until the app's own threads have finished and the main looper is idle,
        // and only then stops the server.
        servidor.servidor.Para();
    }

    @Test
    public void configuracoesGravadasSaoLidasDeVolta() {
        Aplicacao app = servidor.app(ctx);
        app.Configuracoes.DataHoraUltimoUpdate = "17/12/2026 10:00:00";
        app.Configuracoes.IdEmpresaPreferencia = 11;
        // A second write: `servidor.app` saved once with only the URL, so these two fields reach
        // storage only now.
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);

        // A new instance that loads the settings from storage, so the asserts prove the three
        // values were persisted and not just kept in memory.
        Aplicacao outra = new Aplicacao(ctx, Geral.TModuloApp.Concessionaria);
        assertEquals("17/12/2026 10:00:00", outra.Configuracoes.DataHoraUltimoUpdate);
        assertEquals(11, outra.Configuracoes.IdEmpresaPreferencia);
        assertEquals(servidor.url, outra.Configuracoes.UrlServicosWeb);
    }

    @Test
    public void loginAbreSessaoEFecharSessaoPermiteReconectarSemSenha() {
        Aplicacao app = servidor.app(ctx);
        assertFalse(app.Conectado());

        // The password goes in already passed through CriptografaSenha. The name and DMS id
        // asserted below come from the server's seed data for this login.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        assertTrue(app.Conectado());
        assertEquals("MARIA SILVA", app.Configuracoes.NomeUsuario);
        assertEquals(5001, app.Configuracoes.IdClienteDMS);
        String primeiraSessao = app.Configuracoes.SessionId;

        app.FecharSessao(true, true);
        assertFalse(app.Conectado());

        // a new instance, as after restarting the app: the saved refresh token logs in again
        Aplicacao depois = new Aplicacao(ctx, Geral.TModuloApp.Concessionaria);
        assertTrue(depois.EfetuaLogin("", "", ""));
        assertTrue(depois.Conectado());
        // The second login must open a new session, not reuse the one that was closed.
        assertNotEquals(primeiraSessao, depois.Configuracoes.SessionId);
    }

    @Test
    public void servidorForaDoArDaErroSemExcecao() {
        Aplicacao app = servidor.app(ctx);
        // Stopped before the call, so the request cannot connect; the test expects `Erro` to be
        // set and an error message rather than an exception.
        servidor.servidor.Para();
        Geral.TBuscaStatusAppResultado r = app.BuscaStatusApp();
        assertTrue(r.Erro);
        assertTrue(app.getMensagemErro().startsWith("Não foi possível comunicar com o servidor."));
    }

    @Test
    public void statusDoAppTrazCategoriasELojas() {
        Aplicacao app = servidor.app(ctx);
        Geral.TBuscaStatusAppResultado r = app.BuscaStatusApp();
        assertFalse(r.Erro);
        assertTrue(r.PermiteSemCadastro);
        assertEquals("Frotista", r.Categorias[1].Descricao);

        movi.componentes.bdutils.ERPDataTable lojas = new movi.componentes.bdutils.ERPDataTable(ctx, Geral.TModuloApp.Concessionaria);
        // The first field group and the first data block of DtEmpresas fill the table. Row 1 is
        // the second store, Loja Norte with ID_ARQUIVO 11.
        app.ut.AlimentaDataTable(lojas, r.DtEmpresas.GrupoCampos[0], r.DtEmpresas.ListaDados[0]);
        assertEquals(2, lojas.Count());
        assertEquals("Loja Norte", lojas.get(1).AsString("NOME"));
        assertEquals(11, (int) lojas.get(1).AsInteger("ID_ARQUIVO"));
    }

    @Test
    public void idadeFazAniversarioNoMesmoDiaEMesAposUmAnoBissexto() {
        Utils ut = servidor.app(ctx).ut;
        // 01/03 is day 61 of 2000 but day 60 of 2001
        assertEquals(1, ut.AnosEntreDatas(ut.StringToDate("01/03/2000", "dd/MM/yyyy"), ut.StringToDate("01/03/2001", "dd/MM/yyyy")));
    }
}
