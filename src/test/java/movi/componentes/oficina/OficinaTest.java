package movi.componentes.oficina;

import static movi.TesteTela.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import androidx.recyclerview.widget.RecyclerView;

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
import movi.componentes.objetos.actNavegador;

// The workshop's jobs from their screens against the back-end replacement. Its seed: attendances
// of the customer 5001 in progress (8001 scheduled, 8002 in the workshop with a check-in to
// approve, 8003 services done and not paid) and in the history (8004 delivered, 8005 cancelled).
@RunWith(RobolectricTestRunner.class)
public class OficinaTest {

    private static final String CONSULTOR = "carlos.pereira@concessionaria.com.br";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;
    private Aplicacao app;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        app = servidor.app(ctx);
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    private static void clica(View v) throws InterruptedException {
        Thread.sleep(550);
        v.performClick();
    }

    private static PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    // the content of a popup shown after the one given
    private static View popupApos(PopupWindow anterior) {
        TesteServidor.espera(() -> popup() != null && popup() != anterior);
        return popup().getContentView();
    }

    // answers yes to the question the screen asks
    private static void sim() throws InterruptedException {
        TesteServidor.espera(() -> popup() != null && popup().getContentView().findViewById(R.id.layTelaPergunta02Mensagem) != null);
        clica(popup().getContentView().findViewById(R.id.btnConfirmar));
    }

    private actDadosAtendimentoV2 atendimento(long contato) {
        actDadosAtendimentoV2 tela = Robolectric.buildActivity(actDadosAtendimentoV2.class, new Intent(ctx, actDadosAtendimentoV2.class)
                .putExtra("TIPO_MODULO", 0).putExtra("EMPRESA", 1).putExtra("REVENDA", 1).putExtra("CONTATO", contato)).setup().get();
        TesteServidor.espera(() -> !tela.findViewById(R.id.gridProgress).isShown());
        return tela;
    }

    // taps the attendance's action button with the text
    private static void acao(actDadosAtendimentoV2 tela, String texto) throws InterruptedException {
        ViewGroup botoes = tela.findViewById(R.id.slBotoes1);
        for (int i = 0; i < botoes.getChildCount(); i++)
            if (textos(botoes.getChildAt(i)).equals(texto + "\n")) {
                clica(botoes.getChildAt(i));
                return;
            }
        throw new AssertionError("sem o botão " + texto + ": " + textos(botoes));
    }

    // the attendance as the server has it now
    private Geral.TBuscaDadosAtendimentoV2Resultado noServidor(long contato) {
        return app.BuscaDadosAtendimentoV2(1, 1, contato, 0, null, null, false, null);
    }

    @Test
    public void atendimentosEmAndamentoEHistoricoComBuscaAbremOAtendimento() throws Exception {
        actAtendimentos tela = Robolectric.buildActivity(actAtendimentos.class, new Intent(ctx, actAtendimentos.class)
                .putExtra("TIPO_MODULO", 0).putExtra("TIPO_BUSCA", 0).putExtra("CLIENTE", 5001L)).setup().get();
        View raiz = tela.getWindow().getDecorView();
        TesteServidor.espera(() -> textos(raiz).contains("Em Andamento (3)"));
        ((EditText) tela.findViewById(R.id.edtSearch)).setText("xyz9e87");
        TesteServidor.espera(() -> textos(raiz).contains("Em Andamento (1)"));
        RecyclerView lista = tela.findViewById(R.id.listView);
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 3000);
        clica(lista.findViewHolderForAdapterPosition(1).itemView);
        Intent it = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(8002L, it.getLongExtra("CONTATO", 0));
    }

    @Test
    public void atendimentoAgendadoMostraVeiculoETotaisEConfirmaOHorario() throws Exception {
        actDadosAtendimentoV2 tela = atendimento(8001);
        String tudo = textos(tela.getWindow().getDecorView());
        assertTrue(tudo.contains("Agendado\n"));
        assertTrue(tudo.contains("GOL 1.0 MPI"));
        assertTrue(tudo.contains("REVISÃO 20.000 KM"));
        // the revision's parts and services, as the OS type R (revision)
        assertTrue(tudo.contains("Revisão\nPeças\nR$ 248,00\nServiços\nR$ 300,00\nTotal\nR$ 548,00"));
        acao(tela, "Confirmar horário");
        sim();
        assertEquals("Horário confirmado com sucesso!", TesteTela.mensagem());
        assertEquals("Horário confirmado", noServidor(8001).Header.Titulo);
    }

    // the index in the date list (from today) of the next working day
    private static int proximoDiaUtil() {
        Calendar c = Calendar.getInstance();
        int dia = 0;
        do {
            c.add(Calendar.DAY_OF_MONTH, 1);
            dia++;
        } while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return dia;
    }

    private String data(int dia) {
        return app.ut.dateToString(app.ut.AddDays(app.ut.DataAtual(), dia), "dd/MM/yyyy");
    }

    // picks the day in the date list, then the consultant's time (HH:mm:ss) and confirms it
    private static void escolheHorario(int dia, int vendedor, String hora) throws InterruptedException {
        PopupWindow antes = popup();
        ListView datas = popupApos(antes).findViewById(R.id.laySelecaoDatalistView);
        Thread.sleep(550);
        datas.performItemClick(datas.getAdapter().getView(dia, null, datas), dia, dia);
        PopupWindow selecaoData = popup();
        View horarios = popupApos(selecaoData);
        TesteServidor.espera(() -> horario(horarios, vendedor, hora) != null);
        clica(horario(horarios, vendedor, hora));
        sim();
    }

    private static View horario(View v, int vendedor, String hora) {
        if (v.getTag() instanceof Geral.TMobBlocoHorario) {
            Geral.TMobBlocoHorario b = (Geral.TMobBlocoHorario) v.getTag();
            return b.CodigoCliente == vendedor && b.HoraIni.equals(hora) ? v : null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View h = horario(((ViewGroup) v).getChildAt(i), vendedor, hora);
                if (h != null) return h;
            }
        return null;
    }

    @Test
    public void reagendaParaOutroDiaEHorarioDoConsultor() throws Exception {
        actDadosAtendimentoV2 tela = atendimento(8001);
        acao(tela, "Reagendar");
        int dia = proximoDiaUtil();
        escolheHorario(dia, 15, "10:00:00");
        assertEquals("Agendamento atualizado com sucesso!", TesteTela.mensagem());
        assertEquals(data(dia) + " 10:00", noServidor(8001).DataAgendamento);
        assertEquals("ANA SOUZA", noServidor(8001).Header.NomeVendedor);
    }

    @Test
    public void cancelaOAgendamentoEFecha() throws Exception {
        actDadosAtendimentoV2 tela = atendimento(8001);
        acao(tela, "Cancelar");
        sim();
        assertEquals("Agendamento cancelado com sucesso.", TesteTela.mensagem());
        assertTrue(tela.isFinishing());
        assertEquals("Cancelado", noServidor(8001).Header.Titulo);
    }

    // what each status offers the customer, and the consultant, and what the server refuses
    @Test
    public void acoesDependemDaSituacaoEDeQuemAtende() throws Exception {
        assertEquals("Chat\nLigar\nComo chegar\n", textos(atendimento(8002).findViewById(R.id.slBotoes1)));
        assertEquals("Pagar agora\nChat\nLigar\nComo chegar\n", textos(atendimento(8003).findViewById(R.id.slBotoes1)));
        assertEquals("", textos(atendimento(8004).findViewById(R.id.slBotoes1)));
        Geral.TParametro confirma = new Geral.TParametro("OFICINA_STATUS_HORARIO_CONFIRMADO", "1", 0);
        assertTrue(app.BuscaDadosAtendimentoV2(1, 1, 8002, 0, new Geral.TParametro[]{confirma}, null, false, null).Erro);
        assertFalse(app.CancelaAgendamentoDMS(10, 1, 1, 8002, "", ""));
        // another customer's attendance is not found
        assertEquals("Atendimento não encontrado.", app.BuscaDadosAtendimentoV2(1, 1, 8010, 0, null, null, false, null).MensagemErro);
        consultor();
        assertEquals("Concluir serviços\nChecklist\nProvidência\nChat\nLigar\nComo chegar\n", textos(atendimento(8002).findViewById(R.id.slBotoes1)));
    }

    private void consultor() {
        assertTrue(app.EfetuaLogin(CONSULTOR, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @Test
    public void pagaPeloLinkNoNavegadorEUsaOBonus() throws Exception {
        actDadosAtendimentoV2 tela = atendimento(8003);
        acao(tela, "Pagar agora");
        Intent pagamento = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals("https://pagamento.exemplo.com.br/os/5490", pagamento.getStringExtra("URL"));
        actNavegador navegador = Robolectric.buildActivity(actNavegador.class, pagamento).setup().get();
        assertEquals("https://pagamento.exemplo.com.br/os/5490", Shadows.shadowOf((WebView) navegador.findViewById(R.id.webView)).getLastLoadedUrl());

        clica(tela.findViewById(R.id.btnBonusDisponivel));
        sim();
        TesteServidor.espera(() -> tela.findViewById(R.id.slBonusResgatado).isShown());
        assertEquals("R$ 50,00", ((TextView) tela.findViewById(R.id.lblBonusResgatadoValor)).getText().toString());
        assertEquals(50.0, noServidor(8003).BonusData.Resgatado.Valor, 0.001);
        assertFalse(noServidor(8003).BonusData.Disponivel.Visible);
    }

    @Test
    public void falaComOConsultorPorChatOuTelefone() throws Exception {
        actDadosAtendimentoV2 tela = atendimento(8002);
        acao(tela, "Ligar");
        assertEquals("tel:4133334444", Shadows.shadowOf(tela).getNextStartedActivity().getData().toString());
        acao(tela, "Chat");
        sim();
        TesteServidor.espera(() -> Shadows.shadowOf(tela).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals("movi.concessionaria.chat.actChatConversa", chat.getComponent().getClassName());
        assertTrue(chat.getLongExtra("ID_CHAT", 0) > 0);
    }

    @Test
    public void consultorRecebeOVeiculoEAbreAOrdemDeServico() throws Exception {
        consultor();
        actDadosAtendimentoV2 tela = atendimento(8001);
        acao(tela, "Receber veículo");
        sim();
        TesteServidor.espera(() -> textos(tela.findViewById(R.id.slBotoes1)).startsWith("Abrir O.S."));
        PopupWindow antes = popup();
        acao(tela, "Abrir O.S.");
        View abertura = popupApos(antes);
        TesteTela.digita(abertura, R.id.edtKm, "18900");
        ((SeekBar) abertura.findViewById(R.id.sliderCombustivel)).setProgress(3);
        clica(abertura.findViewById(R.id.btnAbrirOs));
        TesteServidor.espera(() -> "O.S. 5600".equals(((TextView) tela.findViewById(R.id.layPanelTopoLblTitulo)).getText().toString()));
        assertEquals(18900, noServidor(8001).OsDMS.Km);
        assertEquals("Em andamento", noServidor(8001).Header.Titulo);
    }
}
