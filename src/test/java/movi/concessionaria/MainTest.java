/*
 * Robolectric tests drive the start activity against an in-process server. Each test gets a fresh
 * server and an application bound to it in inicia. entra logs the seeded customer in and saves the
 * settings, and abre builds actMain. The tests then check labels, panel visibility and the intents
 * the screen starts. Counters, offers and chat load asynchronously, so abre and the tests poll
 * with TesteServidor.espera before reading views. para stops the server and clears the
 * store-version property.
 */
package movi.concessionaria;

import static movi.TesteTela.popup;
import static movi.TesteTela.popupAberto;
import static movi.TesteTela.textos;
import static movi.TesteTela.toca;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import concessionaria.R;
import movi.TesteAplicacao;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.agenda.actAgendamentos;
import movi.componentes.cliente.actBonus;
import movi.componentes.cliente.actNotasFiscais;
import movi.componentes.correio.actCorreio;
import movi.componentes.correio.actMensagem;
import movi.componentes.estoque.actEstoque;
import movi.componentes.oficina.actAtendimentos;
import movi.componentes.oficina.actCheckin;
import movi.componentes.oficina.actDadosAtendimentoV2;
import movi.componentes.veiculo.actVeiculo;
import movi.concessionaria.cadastro.actNovaSenha;
import movi.concessionaria.cadastro.actWelcome;
import movi.concessionaria.chat.actChatConversa;
import movi.concessionaria.chat.actChatPrincipal;
import movi.concessionaria.entrega.actAcompanhaEntrega;
import movi.concessionaria.entrega.actAcompanhaEntregaDetalhe;
import movi.concessionaria.modelos.actModelos;
import movi.concessionaria.revendas.actSelecionaRevenda;
import movi.concessionaria.telas.actSobre;

// The start (actMain with its menu, MainView) against the back-end replacement: Maria has two
// vehicles, an appointment, two services under way, a pending chat, two unread messages and a
// delivery under way.
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Recreated for every test; its inner servidor is stopped in para.
     */
    private TesteServidor servidor;
    /**
     * Application bound to the server; tests edit its Configuracoes and save them before building
     * the activity.
     */
    private Aplicacao app;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        // The server must exist before the application can be bound to it.
        app = servidor.app(RuntimeEnvironment.getApplication());
    }

    @After
    public void para() {
        // Only the store-version test sets this property, and clearing it keeps later tests from
        // seeing a newer store version.
        System.clearProperty("teste.versaoLoja");
        servidor.servidor.Para();
    }

    // Logs Maria in; the offers were last shown minutosOfertas ago (none: never)
    private void entra(Integer minutosOfertas) {
        // The password goes through CriptografaSenha before login, and the test stops at once if
        // the login is refused.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        // Example: 40 gives a time 40 * 60000 = 2400000 ms before now; the long literal keeps the
        // product in long arithmetic. With null the stored time is left untouched.
        if (minutosOfertas != null)
            app.Configuracoes.DataHoraUltimoPromocao = app.ut.dateToString(new Date(System.currentTimeMillis() - minutosOfertas * 60000L), "dd/MM/yyyy HH:mm:ss");
        // Writes the settings back with GRAVAR, including any offers time set above, before an
        // activity is built.
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
    }

    // The start screen, once the customer's counts and the offers' categories came
    private actMain abre(Intent intent) {
        // setup() takes the activity through create, start and resume before returning it.
        actMain tela = Robolectric.buildActivity(actMain.class, intent).setup().get();
        // Waits only with a session, because without one the screen hands over to another
        // activity. The vehicle counter and the insurance panel showing together mark that both
        // the counts and the offer categories arrived.
        if (app.Conectado()) TesteServidor.espera(() -> visivel(raiz(tela), R.id.layMenulblQtdVeiculos) && visivel(raiz(tela), R.id.slSeguro));
        return tela;
    }

    private actMain abre() {
        // A plain launch, with neither extras nor data.
        return abre(new Intent(RuntimeEnvironment.getApplication(), actMain.class));
    }

    private static View raiz(actMain tela) {
        // The decor view, so view searches cover the whole window.
        return tela.getWindow().getDecorView();
    }

    private static String texto(actMain tela, int id) {
        // Casts to TextView, so it suits label ids only.
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void semLoginAbreAsBoasVindasOuANovaSenhaDoLink() {
        // No entra call here, so there is no session, and the welcome activity must be the one
        // started.
        actMain tela = abre();
        assertEquals(actWelcome.class.getName(), Shadows.shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

        // A novasenha deep link carrying the e-mail and a code leads to actNovaSenha instead, and
        // the whole URI arrives in PARAMETROS.
        tela = abre(new Intent(Intent.ACTION_VIEW, Uri.parse("concessionaria://novasenha/" + TesteServidor.EMAIL + "/123456")));
        Intent novaSenha = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(actNovaSenha.class.getName(), novaSenha.getComponent().getClassName());
        assertTrue(novaSenha.getStringExtra("PARAMETROS").endsWith("novasenha/" + TesteServidor.EMAIL + "/123456"));
        // The link starts exactly one activity; the welcome screen is not started as well.
        assertNull(Shadows.shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void mostraOClienteSeusContadoresEOMenuDaConcessionaria() {
        // 0 minutes means the offers were just shown, so no offers popup opens over the menu.
        entra(0);
        actMain tela = abre();
        assertEquals("Olá, Maria", texto(tela, R.id.layMainlblNome));
        assertEquals("Código: 5001", texto(tela, R.id.layMainlblCodigo));
        // The chat preview comes after the counters abre waits for, so it needs its own wait.
        TesteServidor.espera(() -> visivel(raiz(tela), R.id.menuSlDadosChat));
        assertEquals("2", texto(tela, R.id.layMenulblQtdVeiculos));
        assertEquals("3", texto(tela, R.id.layMenulblQtdHistorico));
        assertEquals("1", texto(tela, R.id.layMenulblQtdAgendamentos));
        assertEquals("2", texto(tela, R.id.layMenulblQtdOsAndamento));
        assertEquals("1", texto(tela, R.id.layMainlblChatqtdAlertas));
        assertEquals("2", texto(tela, R.id.lblQtdMensagens));
        assertEquals("1", texto(tela, R.id.layMenulblQtdEntrega));
        assertEquals("Carlos\nNegociação de Veículos\n", textos(tela.findViewById(R.id.menuSlDadosChat)));
        // the items follow the dealership's settings, its brands and the categories of its offers
        assertEquals("Cashback Oficina", texto(tela, R.id.lblBonus));
        assertEquals("Novos e Seminovos", texto(tela, R.id.lblVeiculosSeminovos));
        // The resource name is the failure message, so a wrong panel is named in the report.
        for (int id : new int[]{R.id.slNotasFiscais, R.id.menuPanelEntrega, R.id.menuPanelPecas, R.id.slRadio, R.id.slMarcaVw, R.id.slMarcaGm, R.id.slAcessorios})
            assertTrue(tela.getResources().getResourceEntryName(id), visivel(raiz(tela), id));
        for (int id : new int[]{R.id.slMarcaFord, R.id.menuPanelConsorcio, R.id.menuPanelPCD, R.id.menuPanelAtualizacao})
            assertFalse(tela.getResources().getResourceEntryName(id), visivel(raiz(tela), id));
    }

    @Test
    public void contadorDoCorreioSegueAMensagemLidaAoVoltar() {
        entra(0);
        // A controller instead of abre, so the same instance can be paused and resumed.
        ActivityController<actMain> controle = Robolectric.buildActivity(actMain.class).setup();
        actMain tela = controle.get();
        TesteServidor.espera(() -> visivel(raiz(tela), R.id.layMenulblQtdVeiculos));
        assertEquals("2", texto(tela, R.id.lblQtdMensagens));
        // Pausing first mimics leaving the start screen to read a message; the unread count must
        // drop from 2 to 1 on resume.
        controle.pause();
        actMensagem lida = Robolectric.buildActivity(actMensagem.class, new Intent(tela, actMensagem.class)
                .putExtra("TIPO_MODULO", 0).putExtra("ID_MENSAGEM", 1L)).setup().get();
        // gridTop becoming visible marks that message 1 finished loading.
        TesteServidor.espera(() -> lida.findViewById(R.id.gridTop).getVisibility() == View.VISIBLE);
        controle.resume();
        TesteServidor.espera(() -> "1".equals(texto(tela, R.id.lblQtdMensagens)));
    }

    @Test
    public void cadaItemDoMenuAbreSuaTela() {
        entra(0);
        actMain tela = abre();
        TesteServidor.espera(() -> visivel(raiz(tela), R.id.menuSlDadosChat));
        // LinkedHashMap keeps the taps in insertion order; two panels both lead to
        // actAtendimentos.
        Map<Integer, Class<?>> telas = new LinkedHashMap<>();
        telas.put(R.id.menuPanelMeusVeiculos, actVeiculo.class);
        telas.put(R.id.slBonus, actBonus.class);
        telas.put(R.id.menuPanelChat, actChatPrincipal.class);
        telas.put(R.id.menuSlDadosChat, actChatConversa.class);
        telas.put(R.id.menuPanelAgendarServico, actAgendamentos.class);
        telas.put(R.id.menuPanelHistoricoServico, actAtendimentos.class);
        telas.put(R.id.menuPanelOsAndamento, actAtendimentos.class);
        telas.put(R.id.menuPanelEntrega, actAcompanhaEntrega.class);
        telas.put(R.id.slSeminovos, actEstoque.class);
        telas.put(R.id.slMarcaGm, actModelos.class);
        telas.put(R.id.menuPanelLojas, actSelecionaRevenda.class);
        telas.put(R.id.menuPanelSobre, actSobre.class);
        telas.put(R.id.slCorreio, actCorreio.class);
        telas.put(R.id.slNotasFiscais, actNotasFiscais.class);
        for (Map.Entry<Integer, Class<?>> item : telas.entrySet()) {
            toca(raiz(tela), item.getKey());
            // Runs posted click work on the main looper before the started intent is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each pass sees only what its own tap
            // started.
            Intent aberta = Shadows.shadowOf(tela).getNextStartedActivity();
            assertTrue(tela.getResources().getResourceEntryName(item.getKey()), aberta != null);
            assertEquals(tela.getResources().getResourceEntryName(item.getKey()), item.getValue().getName(), aberta.getComponent().getClassName());
            // The chat preview must carry the pending chat's id, 1.
            if (item.getKey() == R.id.menuSlDadosChat) assertEquals(1, aberta.getLongExtra("ID_CHAT", 0));
        }

        toca(raiz(tela), R.id.menuPanelPecas);
        // This intent is read from the application's shadow, not the activity's, because that is
        // where it was started.
        assertEquals("https://pecas.exemplo.com.br", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // the offers of a category, the loyalty card and the profile open over the menu
        toca(raiz(tela), R.id.slSeguro);
        assertEquals("Seguros", ((TextView) popupAberto().findViewById(R.id.layPanelTopoLblTitulo)).getText().toString());
        // Dismissed so the next tap reaches the menu and popupAberto finds the new popup.
        popup().dismiss();
        toca(raiz(tela), R.id.slCartaoFidelidade);
        assertTrue(popupAberto().findViewById(R.id.lblNomePrograma) != null);
        popup().dismiss();
        toca(raiz(tela), R.id.layMainimgPerfil);
        assertTrue(popupAberto().findViewById(R.id.scrollCadastro) != null);
    }

    @Test
    public void semCadastroCompletoOuComPoliticaPendenteOMenuNaoAbreATela() throws Exception {
        entra(0);
        // With TipoCadastro at 1 the vehicles panel must start nothing and open the profile form
        // instead.
        app.Configuracoes.TipoCadastro = 1;
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        actMain tela = abre();
        toca(raiz(tela), R.id.menuPanelMeusVeiculos);
        assertNull(Shadows.shadowOf(tela).getNextStartedActivity());
        assertTrue(popupAberto().findViewById(R.id.scrollCadastro) != null);
        popup().dismiss();

        // The same activity is reused, so the pending-policy settings are saved before the next
        // tap.
        app.Configuracoes.TipoCadastro = 2;
        app.Configuracoes.AtualizarPolitica = true;
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        toca(raiz(tela), R.id.slBonus);
        assertNull(Shadows.shadowOf(tela).getNextStartedActivity());
        assertTrue(popupAberto().isShown());
    }

    @Test
    public void novidadesAbremSozinhasNoMaximoACada30Minutos() {
        // 10 minutes is under the 30-minute limit, so no popup may open on its own.
        entra(10);
        actMain tela = abre();
        TesteServidor.espera(() -> visivel(raiz(tela), R.id.layMenulblQtdEntrega));
        assertTrue(popup() == null || !popup().isShowing());

        // 40 minutes exceeds the limit, so this start must open the Novidades popup.
        entra(40);
        abre();
        assertEquals("Novidades", ((TextView) popupAberto().findViewById(R.id.layPanelTopoLblTitulo)).getText().toString());
        // The settings are reloaded from storage. The stored time must now be under a minute old,
        // so showing the popup reset it.
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        assertTrue(app.ut.MinutosEntreDatas(app.ut.StringToDate(app.Configuracoes.DataHoraUltimoPromocao, "dd/MM/yyyy HH:mm:ss"), new Date()) < 1);
    }

    @Test
    public void versaoNovaNaLojaMostraOPainelEOAvisoUmaVezPorDia() {
        // The store reports 1.1, newer than the running 1.0 checked elsewhere.
        System.setProperty("teste.versaoLoja", "1.1");
        entra(0);
        actMain tela = abre();
        TesteServidor.espera(() -> visivel(raiz(tela), R.id.menuPanelAtualizacao));
        View aviso = popupAberto();
        assertTrue(aviso.findViewById(R.id.btnAcao) != null);
        // After the notice is tapped, a second start must show the update panel but not the notice
        // again.
        toca(aviso, R.id.slTopo);

        actMain outra = abre();
        TesteServidor.espera(() -> visivel(raiz(outra), R.id.menuPanelAtualizacao));
        assertFalse(popup().isShowing());
        toca(raiz(outra), R.id.menuPanelAtualizacao);
        // The update panel opens this package's page in the store app.
        assertEquals("market://details?id=movi.concessionaria", Shadows.shadowOf(outra).getNextStartedActivity().getDataString());
    }

    @Test
    public void aposAtualizarOAppEntraDeNovo() {
        entra(0);
        // Kept to prove the later login produced a different session.
        String sessao = app.Configuracoes.SessionId;
        // A stored version of 0.9 against the running 1.0 must make the start log in again and
        // store 1.0.
        app.Configuracoes.VersaoApp = "0.9";
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
        // the counters may miss the session the new login replaces: not waited for
        Robolectric.buildActivity(actMain.class).setup();
        // Polls the saved settings, since the new login and version appear only once written.
        TesteServidor.espera(() -> {
            app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
            return "1.0".equals(app.Configuracoes.VersaoApp) && app.Conectado();
        });
        assertNotEquals(sessao, app.Configuracoes.SessionId);
    }

    @Test
    public void radioTocaEPara() {
        entra(0);
        actMain tela = abre();
        toca(raiz(tela), R.id.slRadio);
        // The player sits in a static field of TesteAplicacao. Starting it is awaited, while
        // stopping is checked at once.
        TesteServidor.espera(() -> TesteAplicacao.radio.isplaying());
        toca(raiz(tela), R.id.slRadio);
        assertFalse(TesteAplicacao.radio.isplaying());
    }

    @Test
    public void toqueNaNotificacaoAbreSuaTela() {
        entra(0);
        Intent base = new Intent(RuntimeEnvironment.getApplication(), actMain.class);
        // Each row holds the launch intent, the expected activity, the extra to read on it and the
        // expected value. For EMP_REV_CONTATO "1,2,345" the contact is 345, the third field.
        Object[][] casos = {
                {new Intent(base).putExtra("CHAT", true).putExtra("ID", 3L), actChatConversa.class, "ID_CHAT", 3L},
                {new Intent(base).putExtra("CORREIO", true).putExtra("ID", 1L), actMensagem.class, "ID_MENSAGEM", 1L},
                {new Intent(base).putExtra("AGENDA_ENTREGA", true).putExtra("ID", 1L), actAcompanhaEntregaDetalhe.class, "ID_AGENDAMENTO", 1L},
                {new Intent(base).putExtra("CHECKLIST", true).putExtra("ID_CHECKIN", 7001L), actCheckin.class, "ID_CHECKIN", 7001L},
                {new Intent(base).putExtra("AGENDA_OFICINA", true).putExtra("EMP_REV_CONTATO", "1,2,345"), actDadosAtendimentoV2.class, "CONTATO", 345L}};
        for (Object[] caso : casos) {
            // Each case gets a fresh actMain with its own shadow, so no intent carries over
            // between cases.
            Intent aberta = Shadows.shadowOf(abre((Intent) caso[0])).getNextStartedActivity();
            assertEquals(((Class<?>) caso[1]).getName(), aberta.getComponent().getClassName());
            // caso[3] is a boxed Long, so the long result is boxed for equals; an int literal
            // there would not match.
            assertEquals(caso[3], aberta.getLongExtra((String) caso[2], 0));
        }
    }
}
