/*
 * Runs the workshop's attendance flows through their real screens in Robolectric against the
 * TesteServidor back end. It covers lists, the actions each status offers, scheduling, the card of
 * services, check-ins, the vehicle's file and discounts. Each test starts a fresh server and logs
 * in as the customer, and consultor switches the session to the consultant. The private helpers do
 * what a user does: tap by text, wait for a new popup, answer yes, and pick a day and time.
 * noServidor reads an attendance back from the server, so each test can check what its taps stored
 * there.
 */
package movi.componentes.oficina;

import static movi.TesteTela.textos;
import static movi.TesteTela.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import componentes.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.agenda.actAgendamentos;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.inicializacao;
import movi.componentes.objetos.actNavegador;
import movi.componentes.veiculo.actExcluiVeiculo;
import movi.concessionaria.chat.actChatConversa;
import movi.concessionaria.chat.actChatPrincipal;

// The workshop's jobs from their screens against the back-end replacement. Its seed: attendances
// of the customer 5001 in progress (8001 scheduled, 8002 in the workshop with a check-in to
// approve, 8003 services done and not paid) and in the history (8004 delivered, 8005 cancelled,
// 1200 not attended).
@RunWith(RobolectricTestRunner.class)
public class OficinaTest {

    /**
     * Login used by consultor and by the tests that act as the consultant. It shares the
     * customer's test password.
     */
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

    // a finger's tap at the view's centre on its window
    // taps v and gives the content of the popup it opens
    private static View abre(View v) {
        // The popup showing before the tap is recorded, so the wait accepts only a popup opened by
        // this tap.
        PopupWindow antes = popup();
        TesteTela.toca(v);
        return popupApos(antes);
    }

    private static PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed latest popup counts as none, so after a close the helpers see null.
        return p != null && p.isShowing() ? p : null;
    }

    // the content of a popup shown after the one given
    private static View popupApos(PopupWindow anterior) {
        // Passing null accepts any showing popup; otherwise the given one must have been replaced
        // by another.
        TesteServidor.espera(() -> popup() != null && popup() != anterior);
        return popup().getContentView();
    }

    // answers yes to the question the screen asks
    private static void sim() {
        // The question popup is recognised by its layTelaPergunta02Mensagem view, which stops the
        // wait from matching a list or form popup.
        TesteServidor.espera(() -> popup() != null && popup().getContentView().findViewById(R.id.layTelaPergunta02Mensagem) != null);
        TesteTela.toca(popup().getContentView().findViewById(R.id.btnConfirmar));
    }

    private actDadosAtendimentoV2 atendimento(long contato) {
        actDadosAtendimentoV2 tela = Robolectric.buildActivity(actDadosAtendimentoV2.class, new Intent(ctx, actDadosAtendimentoV2.class)
                .putExtra("TIPO_MODULO", 0).putExtra("EMPRESA", 1).putExtra("REVENDA", 1).putExtra("CONTATO", contato)).setup().get();
        // The screen is ready once gridProgress is no longer shown, that is, once the attendance
        // has loaded.
        TesteServidor.espera(() -> !tela.findViewById(R.id.gridProgress).isShown());
        return tela;
    }

    private static View comTexto(View v, String texto) {
        // Depth-first search that returns the first shown TextView whose whole text equals texto.
        // Hidden matches and partial matches are skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(texto) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = comTexto(((ViewGroup) v).getChildAt(i), texto);
                if (r != null) return r;
            }
        return null;
    }

    // taps what shows the text (the clickable view holding it)
    private static void toca(View raiz, String texto) {
        View v = comTexto(raiz, texto);
        // When the text is missing, the failure prints every text under raiz, showing what the
        // screen had instead.
        if (v == null) throw new AssertionError("sem " + texto + " em: " + textos(raiz));
        while (!v.isClickable()) v = (View) v.getParent();
        TesteTela.toca(v);
    }

    // taps the attendance's action button with the text
    private static void acao(actDadosAtendimentoV2 tela, String texto) {
        // The attendance's action buttons all live in slBotoes1, so the search stays inside them.
        toca(tela.findViewById(R.id.slBotoes1), texto);
    }

    // the attendance as the server has it now
    private Geral.TBuscaDadosAtendimentoV2Resultado noServidor(long contato) {
        // Asks the server with the same 1 and 1 that atendimento puts in EMPRESA and REVENDA, and
        // with no extra parameters.
        return app.BuscaDadosAtendimentoV2(1, 1, contato, 0, null, null, false, null);
    }

    @Test
    public void atendimentosEmAndamentoEHistoricoComBuscaAbremOAtendimento() {
        actAtendimentos tela = Robolectric.buildActivity(actAtendimentos.class, new Intent(ctx, actAtendimentos.class)
                .putExtra("TIPO_MODULO", 0).putExtra("TIPO_BUSCA", 0).putExtra("CLIENTE", 5001L)).setup().get();
        View raiz = tela.getWindow().getDecorView();
        // Three attendances in progress, matching 8001, 8002 and 8003 of the seed, and the search
        // below narrows them to one.
        TesteServidor.espera(() -> textos(raiz).contains("Em Andamento (3)"));
        ((EditText) tela.findViewById(R.id.edtSearch)).setText("xyz9e87");
        TesteServidor.espera(() -> textos(raiz).contains("Em Andamento (1)"));
        RecyclerView lista = tela.findViewById(R.id.listView);
        // Position 1 is the row tapped after the filter, and the intent it starts must open
        // attendance 8002.
        TesteServidor.espera(() -> lista.findViewHolderForAdapterPosition(1) != null);
        TesteTela.toca(lista.findViewHolderForAdapterPosition(1).itemView);
        Intent it = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(8002L, it.getLongExtra("CONTATO", 0));

        actAtendimentos historico = Robolectric.buildActivity(actAtendimentos.class, new Intent(ctx, actAtendimentos.class)
                .putExtra("TIPO_MODULO", 0).putExtra("TIPO_BUSCA", 1).putExtra("CLIENTE", 5001L)).setup().get();
        // The history holds 8004, 8005 and 1200, and the search for cancelado narrows it to one.
        TesteServidor.espera(() -> textos(historico.getWindow().getDecorView()).contains("Histórico (3)"));
        ((EditText) historico.findViewById(R.id.edtSearch)).setText("cancelado");
        TesteServidor.espera(() -> textos(historico.getWindow().getDecorView()).contains("Histórico (1)"));
    }

    @Test
    public void atendimentoAgendadoMostraVeiculoETotaisEConfirmaOHorario() {
        actDadosAtendimentoV2 tela = atendimento(8001);
        // textos joins every text of the window. The revision block must read 248,00 in parts and
        // 300,00 in services, and 248 + 300 gives the 548,00 total.
        String tudo = textos(tela.getWindow().getDecorView());
        assertTrue(tudo.contains("Agendado\n"));
        assertTrue(tudo.contains("GOL 1.0 MPI"));
        assertTrue(tudo.contains("REVISÃO 20.000 KM"));
        // the revision's parts and services, as the OS type R (revision)
        assertTrue(tudo.contains("Revisão\nPeças\nR$ 248,00\nServiços\nR$ 300,00\nTotal\nR$ 548,00"));
        // Confirming asks a yes-or-no question that sim answers. The server then reports the new
        // title.
        acao(tela, "Confirmar horário");
        sim();
        assertEquals("Horário confirmado com sucesso!", TesteTela.mensagem());
        assertEquals("Horário confirmado", noServidor(8001).Header.Titulo);
    }

    // the index in the date list (from today) of the next working day
    private static int proximoDiaUtil() {
        Calendar c = Calendar.getInstance();
        // Counts days from today, and the loop steps at least once, so today is never returned.
        // For example, on a Friday it passes Saturday (1), Sunday (2) and stops at Monday,
        // returning 3. On a Monday it returns 1.
        int dia = 0;
        do {
            c.add(Calendar.DAY_OF_MONTH, 1);
            dia++;
        } while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return dia;
    }

    private String data(int dia) {
        // Formats today plus dia as dd/MM/yyyy, the form the server's dates are compared in.
        return app.ut.dateToString(app.ut.AddDays(app.ut.DataAtual(), dia), "dd/MM/yyyy");
    }

    // picks the day in the date list, then the consultant's time (HH:mm:ss) and confirms it
    private static void escolheHorario(PopupWindow antes, int dia, int vendedor, String hora) {
        ListView datas = popupApos(antes).findViewById(R.id.laySelecaoDatalistView);
        // Idling the main looper lets the date list lay out its rows, because getChildAt only
        // finds rows already created.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A ListView's children are only its visible rows, so the day's index is shifted by the
        // first visible position to reach its row.
        View horarios = abre(datas.getChildAt(dia - datas.getFirstVisiblePosition()));
        // The times load after the day is tapped, so the wait is for the block of that consultant
        // and start time.
        TesteServidor.espera(() -> horario(horarios, vendedor, hora) != null);
        TesteTela.toca(horario(horarios, vendedor, hora));
        sim();
    }

    private static View horario(View v, int vendedor, String hora) {
        // A view tagged with a TMobBlocoHorario is a time block matched on CodigoCliente and
        // HoraIni. A block that does not match ends that branch without searching its children.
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
    public void reagendaParaOutroDiaEHorarioDoConsultor() {
        actDadosAtendimentoV2 tela = atendimento(8001);
        // Recorded before Reagendar, so escolheHorario waits for the date popup that the action
        // opens and not an older one.
        PopupWindow antes = popup();
        acao(tela, "Reagendar");
        int dia = proximoDiaUtil();
        // Picks consultant code 15 at 10:00:00 on the next working day, and the server must then
        // hold that day at 10:00.
        escolheHorario(antes, dia, 15, "10:00:00");
        assertEquals("Agendamento atualizado com sucesso!", TesteTela.mensagem());
        assertEquals(data(dia) + " 10:00", noServidor(8001).DataAgendamento);
        assertEquals("ANA SOUZA", noServidor(8001).Header.NomeVendedor);
    }

    @Test
    public void cancelaOAgendamentoEFecha() {
        actDadosAtendimentoV2 tela = atendimento(8001);
        acao(tela, "Cancelar");
        sim();
        assertEquals("Agendamento cancelado com sucesso.", TesteTela.mensagem());
        // Cancelling closes the attendance screen right after the message.
        assertTrue(tela.isFinishing());
        assertEquals("Cancelado", noServidor(8001).Header.Titulo);
    }

    // what each status offers the customer, and the consultant, and what the server refuses
    @Test
    public void acoesDependemDaSituacaoEDeQuemAtende() {
        // The attendance in the workshop (8002) offers chat, call and directions, 8003 adds Pagar
        // agora, and the delivered 8004 shows no buttons.
        assertEquals("Chat\nLigar\nComo chegar\n", textos(atendimento(8002).findViewById(R.id.slBotoes1)));
        assertEquals("Pagar agora\nChat\nLigar\nComo chegar\n", textos(atendimento(8003).findViewById(R.id.slBotoes1)));
        assertEquals("", textos(atendimento(8004).findViewById(R.id.slBotoes1)));
        Geral.TParametro confirma = new Geral.TParametro("OFICINA_STATUS_HORARIO_CONFIRMADO", "1", 0);
        // The server flags Erro for this status parameter on 8002, and it also refuses to cancel
        // the same attendance.
        assertTrue(app.BuscaDadosAtendimentoV2(1, 1, 8002, 0, new Geral.TParametro[]{confirma}, null, false, null).Erro);
        assertFalse(app.CancelaAgendamentoDMS(10, 1, 1, 8002, "", ""));
        // another customer's attendance is not found
        assertEquals("Atendimento não encontrado.", app.BuscaDadosAtendimentoV2(1, 1, 8010, 0, null, null, false, null).MensagemErro);
        // As the consultant, 8002 offers the consultant's actions ahead of the contact ones.
        consultor();
        assertEquals("Concluir serviços\nChecklist\nProvidência\nChat\nLigar\nComo chegar\n", textos(atendimento(8002).findViewById(R.id.slBotoes1)));
    }

    @Test
    public void atendimentoEntreguePedeAAvaliacaoDoCliente() {
        actDadosAtendimentoV2 tela = atendimento(8004);
        // On a delivered attendance the rating popup opens by itself when the screen loads, so
        // null accepts the first popup shown.
        View avaliacao = popupApos(null);
        ((RatingBar) avaliacao.findViewById(R.id.rating)).setRating(4);
        ((EditText) avaliacao.findViewById(R.id.edtObservacao)).setText("Entrega no prazo");
        TesteTela.toca(avaliacao.findViewById(R.id.btnEnviar));
        // After sending, the screen shows the rating panel and hides the evaluate button.
        TesteServidor.espera(() -> tela.findViewById(R.id.rating).isShown());
        assertEquals(4, ((RatingBar) tela.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals("Entrega no prazo", ((TextView) tela.findViewById(R.id.lblAvaliacaoObservacao)).getText().toString());
        assertFalse(tela.findViewById(R.id.btnAvaliarAtendimento).isShown());
    }

    private void consultor() {
        assertTrue(app.EfetuaLogin(CONSULTOR, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
    }

    @Test
    public void pagaPeloLinkNoNavegadorEUsaOBonus() {
        actDadosAtendimentoV2 tela = atendimento(8003);
        acao(tela, "Pagar agora");
        Intent pagamento = Shadows.shadowOf(tela).getNextStartedActivity();
        // Pagar agora starts actNavegador with the payment address in its URL extra, and the built
        // browser loads exactly that address into its WebView.
        assertEquals("https://pagamento.exemplo.com.br/os/5490", pagamento.getStringExtra("URL"));
        actNavegador navegador = Robolectric.buildActivity(actNavegador.class, pagamento).setup().get();
        assertEquals("https://pagamento.exemplo.com.br/os/5490", Shadows.shadowOf((WebView) navegador.findViewById(R.id.webView)).getLastLoadedUrl());

        // The bonus is redeemed after a yes. The screen and the server then both show 50, and the
        // available offer is hidden.
        TesteTela.toca(tela.findViewById(R.id.btnBonusDisponivel));
        sim();
        TesteServidor.espera(() -> tela.findViewById(R.id.slBonusResgatado).isShown());
        assertEquals("R$ 50,00", ((TextView) tela.findViewById(R.id.lblBonusResgatadoValor)).getText().toString());
        assertEquals(50.0, noServidor(8003).BonusData.Resgatado.Valor, 0.001);
        assertFalse(noServidor(8003).BonusData.Disponivel.Visible);
    }

    @Test
    public void falaComOConsultorPorChatOuTelefone() {
        actDadosAtendimentoV2 tela = atendimento(8002);
        acao(tela, "Ligar");
        // Ligar starts a dial intent right away, with a tel: URI carrying the number without
        // separators.
        assertEquals("tel:4133334444", Shadows.shadowOf(tela).getNextStartedActivity().getData().toString());
        acao(tela, "Chat");
        // Chat asks first, and after the yes the chat starts asynchronously, so the intent is
        // peeked until it shows up.
        sim();
        TesteServidor.espera(() -> Shadows.shadowOf(tela).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals("movi.concessionaria.chat.actChatConversa", chat.getComponent().getClassName());
        // the workshop's chat, with the attendance's consultant
        actChatConversa conversa = Robolectric.buildActivity(actChatConversa.class, chat).setup().get();
        // The conversation loads its header from the server, hence the polling on its title.
        TesteServidor.espera(() -> ((TextView) conversa.findViewById(R.id.layChatConversaTitulo)).getText().toString().equals("Ana Souza"));
        assertEquals("Oficina", ((TextView) conversa.findViewById(R.id.layChatConversatitulo2)).getText().toString());
    }

    @Test
    public void chatDoConsultorComOClienteChegaAoCliente() {
        consultor();
        actDadosAtendimentoV2 tela = atendimento(8002);
        // The consultant starts this chat from the customer's profile panel, not from the action
        // buttons.
        TesteTela.toca(tela.findViewById(R.id.slPerfilCliente).findViewById(R.id.slChat));
        sim();
        TesteServidor.espera(() -> Shadows.shadowOf(tela).peekNextStartedActivity() != null);
        // Maria's chats
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        // Back in the customer's session, the chat list must hold four chats, the new one among
        // them.
        ListView chats = Robolectric.buildActivity(actChatPrincipal.class).setup().get().findViewById(R.id.lstChats);
        TesteServidor.espera(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 4);
        View novo = null;
        // The loop keeps the last row whose subject is Passagem Oficina, and that chat's attendant
        // must be the consultant who opened it.
        for (int i = 0; i < 4; i++) {
            View linha = chats.getAdapter().getView(i, null, chats);
            if (((TextView) linha.findViewById(R.id.lblAssunto)).getText().toString().equals("Passagem Oficina")) novo = linha;
        }
        assertEquals("CARLOS PEREIRA", ((TextView) novo.findViewById(R.id.lblAtendente)).getText().toString());
    }

    @Test
    public void consultorRecebeOVeiculoEAbreAOrdemDeServico() {
        consultor();
        actDadosAtendimentoV2 tela = atendimento(8001);
        // Receiving the vehicle replaces the action buttons, which then start with Abrir O.S.
        acao(tela, "Receber veículo");
        sim();
        TesteServidor.espera(() -> textos(tela.findViewById(R.id.slBotoes1)).startsWith("Abrir O.S."));
        PopupWindow antes = popup();
        acao(tela, "Abrir O.S.");
        View abertura = popupApos(antes);
        // The O.S. is opened with km 18900 and the fuel slider at 3. The title then becomes the
        // new O.S. number, and the server keeps the km.
        TesteTela.digita(abertura, R.id.edtKm, "18900");
        ((SeekBar) abertura.findViewById(R.id.sliderCombustivel)).setProgress(3);
        TesteTela.toca(abertura.findViewById(R.id.btnAbrirOs));
        TesteServidor.espera(() -> "O.S. 5600".equals(((TextView) tela.findViewById(R.id.layPanelTopoLblTitulo)).getText().toString()));
        assertEquals(18900, noServidor(8001).OsDMS.Km);
        assertEquals("Em andamento", noServidor(8001).Header.Titulo);
    }

    @Test
    public void agendaServicoComPacoteDiaEHorario() {
        // the 30.000 km revision asks for a note that must be filled in
        synchronized (servidor.servidor) {
            // Under the server lock, REV30 gets an OBSERVACAO map. Its Caption is the column name
            // quoted in the refusal message checked further down.
            for (Map<String, Object> s : servidor.servidor.Tabela("OFI_SERVICO"))
                if (s.get("CODIGO").equals("REV30")) s.put("OBSERVACAO", Map.of("Caption", "Observação", "Obrigatorio", true));
        }
        // Opens the agenda for ID_EMPRESA_GRUPO 1 and ID_CLIENTE_DMS 5001, whose vehicles appear
        // in slVeiculos.
        actAgendamentos agenda = Robolectric.buildActivity(actAgendamentos.class, new Intent(ctx, actAgendamentos.class)
                .putExtra("ID_EMPRESA_GRUPO", 1).putExtra("ID_CLIENTE_DMS", 5001L).putExtra("TIPO_MODULO", 0)).setup().get();
        TesteServidor.espera(() -> comTexto(agenda.findViewById(R.id.slVeiculos), "GOL 1.0 MPI") != null);
        toca(agenda.findViewById(R.id.slVeiculos), "GOL 1.0 MPI");
        // Tapping the vehicle starts the card of services, and this intent is reused at the end to
        // hand the result back to the agenda.
        Intent cardapio = Shadows.shadowOf(agenda).getNextStartedActivity();
        actCardapioAgendamento tela = Robolectric.buildActivity(actCardapioAgendamento.class, cardapio).setup().get();
        View raiz = tela.getWindow().getDecorView();
        // the km gives the next revisions
        TesteTela.digita(raiz, R.id.edtKm, "25000");
        TesteTela.toca(tela.findViewById(R.id.btnAtualizarKm));
        RecyclerView lista = tela.findViewById(R.id.recycler);
        // A km of 25000 brings seven services into the list.
        TesteServidor.espera(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 7);
        // the km panel leaves with the search's progress: the services take the touch
        TesteServidor.espera(() -> !visivel(raiz, R.id.slAtualizaKM) && comTexto(lista, "REVISÃO 40.000 KM") != null);
        assertTrue(textos(lista).contains("REVISÃO 30.000 KM"));
        TesteTela.toca(comTexto(lista, "REVISÃO 40.000 KM"));
        // two packages: the complete one, and what it contains
        TesteServidor.espera(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.slKit) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.slKit)).getChildCount() == 2);
        // gridParent is the dialog's content. Completa picks the full kit, the second kit's
        // Detalhes lists its parts, and the back button closes that panel before confirming.
        View item = ShadowDialog.getLatestDialog().findViewById(R.id.gridParent);
        toca(item, "Completa");
        toca(((ViewGroup) item.findViewById(R.id.slKit)).getChildAt(1), "Detalhes");
        TesteServidor.espera(() -> textos(item.findViewById(R.id.gridDadosKit)).contains("1 x PASTILHA DE FREIO DIANTEIRA  R$ 320,00"));
        TesteTela.toca(item.findViewById(R.id.gridDadosKit).findViewById(R.id.layPanelTopoBtnVoltar));
        TesteTela.toca(item.findViewById(R.id.btnConfirmar));
        // Confirming puts the revision in the cart, counted on the Agendar serviço button.
        TesteServidor.espera(() -> textos(tela.findViewById(R.id.slAgendar)).contains("Agendar serviço (1)"));
        // the other revision, its note left empty, is refused and the chosen one stays
        Dialog revisao40 = ShadowDialog.getLatestDialog();
        TesteTela.toca(comTexto(lista, "REVISÃO 30.000 KM"));
        // The 40.000 km dialog is kept, so the wait accepts only the new dialog opened for 30.000
        // km.
        TesteServidor.espera(() -> ShadowDialog.getLatestDialog() != revisao40 && ShadowDialog.getLatestDialog().isShowing());
        View revisao30 = ShadowDialog.getLatestDialog().findViewById(R.id.gridParent);
        TesteTela.toca(revisao30.findViewById(R.id.btnConfirmar));
        assertEquals("O preenchimento da coluna <Observação> é obrigatório para continuar.", TesteTela.mensagem());
        // Tapping painelTop leaves the refused dialog, and the cart still holds only REV40.
        TesteTela.toca(revisao30.findViewById(R.id.painelTop));
        // The cart lives on the application object and is read through inicializacao.
        assertEquals(1, ((inicializacao) ctx).getCardapioAgendamento().size());
        assertEquals("REV40", ((inicializacao) ctx).getCardapioAgendamento().get(0).CodAuxiliar);

        TesteTela.toca(tela.findViewById(R.id.slAgendar));
        View resumo = popupApos(null);
        // The summary shows the chosen revision at 968,00.
        assertTrue(textos(resumo).contains("REVISÃO 40.000 KM\nR$ 968,00"));
        TesteTela.toca(resumo.findViewById(R.id.btnConfirmar));
        // waits at the dealership, no evaluation
        TesteTela.toca(((RadioGroup) tela.findViewById(R.id.edtClienteAgurda)).getChildAt(1));
        TesteTela.toca(((RadioGroup) tela.findViewById(R.id.edtClienteAvalia)).getChildAt(0));
        // Recorded before btnComplemento, so the date popup it opens is the one awaited.
        PopupWindow antes = popup();
        TesteTela.toca(tela.findViewById(R.id.btnComplemento));
        int dia = proximoDiaUtil();
        // Picks consultant 12 at 09:00:00, and the message repeats that day and time.
        escolheHorario(antes, dia, 12, "09:00:00");
        assertEquals("Agendamento realizado para " + data(dia) + " 09:00h com CARLOS PEREIRA.", TesteTela.mensagem());
        assertTrue(tela.isFinishing());
        // Once finished, the card starts the new attendance's screen. Its CONTATO is the id just
        // created, which is read back from the server.
        Intent atendimento = Shadows.shadowOf(tela).getNextStartedActivity();
        Geral.TBuscaDadosAtendimentoV2Resultado novo = noServidor(atendimento.getLongExtra("CONTATO", 0));
        assertEquals("Agendado", novo.Header.Titulo);
        assertEquals("REVISÃO 40.000 KM", novo.Solicitacoes[0].Descricao);
        // The request's third item is the brake pad from the chosen kit.
        assertEquals("PASTILHA DE FREIO DIANTEIRA", novo.Solicitacoes[0].Itens[2].Descricao);
        // Handing RESULT_OK back to the agenda makes it finish as well.
        Shadows.shadowOf(agenda).receiveResult(cardapio, Activity.RESULT_OK, new Intent());
        assertTrue(agenda.isFinishing());
    }

    @Test
    public void incluiServicosDoCardapioNoAtendimento() {
        actDadosAtendimentoV2 atendimento = atendimento(8001);
        acao(atendimento, "Incluir serviços");
        // Incluir serviços starts the card for a result, so its intent comes from
        // getNextStartedActivityForResult and is reused to return the result.
        Intent it = Shadows.shadowOf(atendimento).getNextStartedActivityForResult().intent;
        actCardapioAgendamento tela = Robolectric.buildActivity(actCardapioAgendamento.class, it).setup().get();
        // btnPular skips the km entry.
        TesteTela.toca(tela.findViewById(R.id.btnPular));
        RecyclerView lista = tela.findViewById(R.id.recycler);
        // the km panel leaves with the search's progress
        TesteServidor.espera(() -> !visivel(tela.getWindow().getDecorView(), R.id.slAtualizaKM) && lista.getChildCount() > 0);
        // scrolled down to the service, as a person would
        while (comTexto(lista, "HIGIENIZAÇÃO DO AR CONDICIONADO") == null && lista.canScrollVertically(1)) lista.scrollBy(0, 100);
        // Scrolling stops once the service is shown or the list cannot go further. If the text
        // never appears, toca fails and lists the texts.
        toca(lista, "HIGIENIZAÇÃO DO AR CONDICIONADO");
        TesteServidor.espera(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TesteTela.toca(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmar));
        TesteTela.toca(tela.findViewById(R.id.slAgendar));
        TesteTela.toca(popupApos(null).findViewById(R.id.btnConfirmar));
        assertTrue(tela.isFinishing());
        // The card's own result code goes back to the attendance, which then reloads its scheduled
        // services.
        Shadows.shadowOf(atendimento).receiveResult(it, Shadows.shadowOf(tela).getResultCode(), new Intent());
        TesteServidor.espera(() -> textos(atendimento.findViewById(R.id.slServicosAgendadosItens)).contains("HIGIENIZAÇÃO DO AR CONDICIONADO"));
        // The added service lands as the third request, with its only item worth 150.00.
        assertEquals(150.0, noServidor(8001).Solicitacoes[2].Itens[0].ValorTotal, 0.001);
    }

    // the check-in (budget) 7001 of the attendance in the workshop, opened from it
    private actCheckin checkin() {
        actDadosAtendimentoV2 atendimento = atendimento(8002);
        // The Abrir entry in the checklist panel opens the check-in screen.
        toca(atendimento.findViewById(R.id.slChecklistItens), "Abrir");
        Intent it = Shadows.shadowOf(atendimento).getNextStartedActivity();
        actCheckin tela = Robolectric.buildActivity(actCheckin.class, it).setup().get();
        // The check-in is ready when the brake pads request shows in slSolicitacoes.
        TesteServidor.espera(() -> comTexto(tela.findViewById(R.id.slSolicitacoes), "TROCA DAS PASTILHAS DE FREIO") != null);
        return tela;
    }

    @Test
    public void abreOPdfDoChecklistDoAtendimento() throws Exception {
        actDadosAtendimentoV2 tela = atendimento(8002);
        // The PDF entry downloads the checklist before starting the viewer, hence the peek loop.
        toca(tela.findViewById(R.id.slChecklistItens), "PDF");
        TesteServidor.espera(() -> Shadows.shadowOf(tela).peekNextStartedActivity() != null);
        Intent visualizar = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals("application/pdf", visualizar.getType());
        // Decoding as ISO-8859-1 maps each byte to one char, so the PDF's binary parts cannot
        // break the string and the search runs over the raw bytes.
        String pdf = new String(Files.readAllBytes(new File(ctx.getCacheDir(), "arquivos/Checklist.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Para-brisa: ATEN"));
    }

    @Test
    public void clienteRecusaUmItemDoOrcamento() {
        actCheckin tela = checkin();
        PopupWindow antes = popup();
        toca(tela.findViewById(R.id.slSolicitacoes), "TROCA DAS PASTILHAS DE FREIO");
        View solicitacao = popupApos(antes);
        // The request totals 500,00 before any item is removed.
        assertEquals("R$ 500,00", ((TextView) solicitacao.findViewById(R.id.lblTotal2)).getText().toString());
        toca(solicitacao.findViewById(R.id.slItensComScroll), "Peça: PASTILHA DE FREIO DIANTEIRA");
        TesteTela.toca(solicitacao.findViewById(R.id.llExcluirItem));
        // Removing the pad part drops the total from 500,00 to 180,00, a cut of 320, and the
        // server keeps a single item.
        TesteServidor.espera(() -> ((TextView) solicitacao.findViewById(R.id.lblTotal2)).getText().toString().equals("R$ 180,00"));
        assertEquals(1, noServidor(8002).Solicitacoes[0].Itens.length);
        assertEquals("SUBSTITUIÇÃO DAS PASTILHAS", noServidor(8002).Solicitacoes[0].Itens[0].Descricao);
    }

    @Test
    public void checkinComChecklistFotosERecomendacoesAprovadoPeloCliente() {
        actCheckin tela = checkin();
        ViewPager paginas = tela.findViewById(R.id.visualizadorPaginas);
        // The pages fill after loading, so the wait is on the revision name before everything else
        // is read.
        TesteServidor.espera(() -> textos(paginas).contains("REVISÃO 50.000 KM"));
        String tudo = textos(paginas);
        assertTrue(tudo.contains("Externo\nPneus\nOK\nAtenção\n"));
        assertTrue(tudo.contains("Trinca no canto inferior"));
        assertTrue(tudo.contains("Frente\n") && tudo.contains("Lateral esquerda\n"));
        assertTrue(tudo.contains("Recomendações\nPalhetas do limpador\nNão\nRecomendado\n"));
        // the customer declines the recommended air filter, then approves the budget
        View filtro = comTexto(paginas, "Filtro de ar");
        RadioGroup recomendado = ((View) filtro.getParent()).findViewById(R.id.rgValor);
        // The air filter starts with its second option checked.
        assertTrue(((RadioButton) recomendado.getChildAt(1)).isChecked());
        // The page3 tab is shown before its radio button is tapped. page5 must then show no
        // pending items before the budget is approved.
        TesteTela.toca(tela.findViewById(R.id.page3));
        TesteTela.toca(recomendado.getChildAt(0));
        TesteTela.toca(tela.findViewById(R.id.page5));
        assertFalse(tela.findViewById(R.id.lblPendencias).isShown());
        toca(paginas, "Aprovar orçamento");
        assertEquals("Checkin realizado com sucesso!", TesteTela.mensagem());
        assertTrue(tela.isFinishing());
        // Reads check-in 7001 back from the server. Its Status must be E, and the value stored for
        // option 202 must be 0.
        Geral.TBuscaDadosCheckinResultado noServidor = app.BuscaDadosCheckin(0, 7001, 0, "V", "", 0, "", "", 0);
        assertEquals("E", noServidor.Status);
        for (Geral.TModeloCheckinValor v : noServidor.ItensCheck) if (v.IdCheckinOpcao == 202) assertEquals("0", v.Valor);
    }

    // a check-in model without checklist categories: the recommendations' tab opens them, and a
    // finished check-in shows them
    @Test
    public void semCategoriasDeChecklistAbaDasRecomendacoesAsMostra() {
        synchronized (servidor.servidor) {
            // Removes every item row with CATEGORIA C under the server lock, leaving the model
            // without checklist categories.
            servidor.servidor.Tabela("OFI_CHECKIN_ITEM").removeIf(i -> "C".equals(i.get("CATEGORIA")));
        }
        actCheckin tela = checkin();
        ViewPager paginas = tela.findViewById(R.id.visualizadorPaginas);
        TesteServidor.espera(() -> comTexto(paginas, "Filtro de ar") != null);
        RadioGroup filtro = ((View) comTexto(paginas, "Filtro de ar").getParent()).findViewById(R.id.rgValor);
        // the tab shows the page where the customer answers
        TesteTela.toca(tela.findViewById(R.id.page3));
        TesteTela.toca(filtro.getChildAt(0));
        assertTrue(((RadioButton) filtro.getChildAt(0)).isChecked());
        // the delivered attendance's check-in
        actCheckin concluido = Robolectric.buildActivity(actCheckin.class, new Intent(ctx, actCheckin.class)
                .putExtra("TIPO_MODULO", 0).putExtra("ID_CHECKIN", 7000L).putExtra("CHASSI", "9BWAA05U6CP012345")).setup().get();
        // Check-in 7000 is opened directly by its id and chassis, and its pages must list the
        // recommendations.
        TesteServidor.espera(() -> textos(concluido.findViewById(R.id.visualizadorPaginas)).contains("Recomendações\nPalhetas do limpador\n"));
    }

    @Test
    public void clienteIncluiSolicitacaoComPecaNoAgendamento() {
        actDadosAtendimentoV2 tela = atendimento(8001);
        TesteTela.toca(tela.findViewById(R.id.btnIncluirSolicitacao));
        View texto = popupApos(null);
        TesteTela.digita(texto, R.id.edtValor, "luz do painel acesa");
        // Continuar opens the list of types, and abre waits for that new popup.
        ListView tipos = abre(texto.findViewById(R.id.btnContinuar)).findViewById(R.id.lstItens);
        // Advances the main looper's clock by 600 ms, so tasks posted with a delay up to that run
        // before the rows are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The type at position 1, shifted by the first visible row, opens the request popup. The
        // server later shows that type as ELÉTRICA.
        View solicitacao = abre(tipos.getChildAt(1 - tipos.getFirstVisiblePosition()));
        TesteServidor.espera(() -> textos(solicitacao).contains("LUZ DO PAINEL ACESA"));
        // slInclusaoItem opens the part search, where palheta finds the wiper blade that is added
        // at 89,90.
        View peca = abre(solicitacao.findViewById(R.id.slInclusaoItem));
        TesteTela.digita(peca, R.id.edtBusca, "palheta");
        TesteTela.toca(peca.findViewById(R.id.btnBuscar));
        TesteServidor.espera(() -> comTexto(peca, "PALHETA DO LIMPADOR") != null);
        toca(peca, "PALHETA DO LIMPADOR");
        TesteServidor.espera(() -> ((TextView) solicitacao.findViewById(R.id.lblTotal2)).getText().toString().equals("R$ 89,90"));
        // The new request is the third on the server, after the attendance's existing ones.
        Geral.TSolicitacao nova = noServidor(8001).Solicitacoes[2];
        assertEquals("LUZ DO PAINEL ACESA", nova.Descricao);
        assertEquals("ELÉTRICA", nova.TipoServico);
        assertEquals("PALHETA DO LIMPADOR", nova.Itens[0].Descricao);
    }

    @Test
    public void consultorIncluiProvidenciaQueOClienteVe() {
        consultor();
        actDadosAtendimentoV2 tela = atendimento(8002);
        acao(tela, "Providência");
        View providencia = popupApos(null);
        toca(providencia, "Contato com o cliente");
        // The first Gravar tap comes after choosing the type but before any description. The test
        // then fills the description, picks the second rgPublico option and saves again.
        TesteTela.toca(providencia.findViewById(R.id.btnGravar));
        ((EditText) providencia.findViewById(R.id.edtDescricao)).setText("Cliente avisado do prazo.");
        TesteTela.toca(((RadioGroup) providencia.findViewById(R.id.rgPublico)).getChildAt(1));
        TesteTela.toca(providencia.findViewById(R.id.btnGravar));
        // The record appears in the chronology with its title, then " - " and the description.
        TesteServidor.espera(() -> textos(tela.findViewById(R.id.pnlCronologia1)).contains("Contato com o cliente"));
        assertTrue(textos(tela.findViewById(R.id.pnlCronologia1)).contains(" - Cliente avisado do prazo."));
        // Back as the customer, the last record of 8002 on the server must be the consultant's
        // one.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        Geral.TBuscaDadosAtendimentoResultadoRegistro[] registros = noServidor(8002).Registros;
        assertEquals("Contato com o cliente", registros[registros.length - 1].Titulo);
    }

    // with no types of providence the screen says so, and its back button closes it
    @Test
    public void semTiposDeProvidenciaAvisaEATelaFecha() {
        synchronized (servidor.servidor) {
            // Clears every providence type under the server lock, so the action finds none.
            servidor.servidor.Tabela("ATE_PROVIDENCIA_TIPO").clear();
        }
        consultor();
        actDadosAtendimentoV2 tela = atendimento(8002);
        acao(tela, "Providência");
        assertEquals("Não foi possível carregar os tipos de providência.", TesteTela.mensagem());
        // The popup still opens, and its back button must dismiss it, leaving no showing popup.
        TesteTela.toca(popupApos(null).findViewById(R.id.layPanelTopoBtnVoltar));
        TesteServidor.espera(() -> popup() == null);
    }

    private actFichaSeguimento ficha(Intent it) {
        actFichaSeguimento tela = Robolectric.buildActivity(actFichaSeguimento.class, it).setup().get();
        // The file is ready once gridProgress is hidden.
        TesteServidor.espera(() -> !tela.findViewById(R.id.gridProgress).isShown());
        return tela;
    }

    @Test
    public void fichaDoVeiculoAtualizaKmFotosECondutores() {
        actDadosAtendimentoV2 atendimento = atendimento(8001);
        // Tapping the vehicle panel starts the vehicle's file screen.
        TesteTela.toca(atendimento.findViewById(R.id.slVeiculo));
        actFichaSeguimento tela = ficha(Shadows.shadowOf(atendimento).getNextStartedActivity());
        View raiz = tela.getWindow().getDecorView();
        assertEquals("18.500", ((TextView) tela.findViewById(R.id.lblKmAtual)).getText().toString());
        assertTrue(textos(raiz).contains("Condutor\nPEDRO SILVA"));
        TesteTela.toca(tela.findViewById(R.id.btnAtualizaKm));
        View km = popupApos(null);
        TesteTela.digita(km, R.id.edtValor, "20000");
        TesteTela.toca(km.findViewById(R.id.btnConfirmar));
        // Km 20000 is shown with a thousands dot, as 20.000.
        TesteServidor.espera(() -> ((TextView) tela.findViewById(R.id.lblKmAtual)).getText().toString().equals("20.000"));
        // the only photo goes
        PopupWindow antes = popup();
        toca(tela.findViewById(R.id.slCarouselFotos), "Frente");
        toca(popupApos(antes).findViewById(R.id.slItens), "Excluir");
        // With its only photo deleted, the carousel is hidden.
        TesteServidor.espera(() -> !tela.findViewById(R.id.slCarouselFotos).isShown());
        // the driver goes, and comes back found by CPF
        toca(tela.findViewById(R.id.slContatos), "Excluir");
        sim();
        TesteServidor.espera(() -> !textos(raiz).contains("PEDRO SILVA"));
        TesteTela.toca(tela.findViewById(R.id.slImageAdd));
        // The CPF search lists the driver in slClientes, and tapping the name adds the driver back
        // to slContatos.
        TesteTela.digita(raiz, R.id.edtCpf, "111.444.777-35");
        TesteTela.toca(tela.findViewById(R.id.btnBuscar));
        TesteServidor.espera(() -> comTexto(tela.findViewById(R.id.slClientes), "PEDRO SILVA") != null);
        toca(tela.findViewById(R.id.slClientes), "PEDRO SILVA");
        TesteServidor.espera(() -> textos(tela.findViewById(R.id.slContatos)).contains("PEDRO SILVA"));
        // BuscaDadosChassi confirms on the server the km of 20000 and no photos.
        Geral.TBuscaDadosChassiResultado noServidor = app.BuscaDadosChassi("9BWAA05U6CP012345");
        assertEquals(20000, noServidor.Dados.KmAtual);
        assertEquals(0, noServidor.Dados.Fotos.length);
    }

    @Test
    public void veiculoVendidoSaiDaContaDoCliente() {
        // This file is opened directly by chassis, without going through an attendance.
        actFichaSeguimento tela = ficha(new Intent(ctx, actFichaSeguimento.class).putExtra("TIPO_MODULO", 0).putExtra("CHASSI", "9BWBH6BF4M4067890"));
        TesteTela.toca(tela.findViewById(R.id.btnVeiculoVendido));
        // btnVeiculoVendido starts actExcluiVeiculo for a result, and the intent is reused to hand
        // that result back.
        Intent it = Shadows.shadowOf(tela).getNextStartedActivityForResult().intent;
        actExcluiVeiculo exclui = Robolectric.buildActivity(actExcluiVeiculo.class, it).setup().get();
        assertTrue(textos(exclui.getWindow().getDecorView()).contains("T-CROSS 200 TSI"));
        TesteTela.digita(exclui.getWindow().getDecorView(), R.id.edtNome, "José Comprador");
        TesteTela.toca(exclui.findViewById(R.id.btnConfirmar));
        sim();
        assertEquals("Veículo removido da sua conta.", TesteTela.mensagem());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(exclui).getResultCode());
        // Handing RESULT_OK back makes the file finish with RESULT_OK as well.
        Shadows.shadowOf(tela).receiveResult(it, Activity.RESULT_OK, null);
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
        ERPDataTable veiculos = new ERPDataTable(ctx, app.Modulo);
        // Customer 5001 keeps a single vehicle, the one not sold.
        assertTrue(app.BuscaVeiculosDMS(veiculos, 5001, 1, "", ""));
        assertEquals(1, veiculos.Count());
        assertEquals("GOL 1.0 MPI", veiculos.get(0).AsString("DES_MODELO"));
    }

    // the request's arrow shows and hides its items
    @Test
    public void setaDaSolicitacaoMostraEEscondeOsItens() {
        actDadosAtendimentoV2 tela = atendimento(8001);
        View solicitacao = ((ViewGroup) tela.findViewById(R.id.slSolicitacoes2)).getChildAt(0);
        // The request's item panel starts collapsed.
        assertFalse(solicitacao.findViewById(R.id.slColapse).isShown());
        TesteTela.toca(solicitacao.findViewById(R.id.slDadosTotal2Selection));
        assertTrue(textos(solicitacao.findViewById(R.id.slColapse)).contains("Peça: FILTRO DE ÓLEO\nR$ 38,00"));
        TesteTela.toca(solicitacao.findViewById(R.id.slDadosTotal2Selection));
        // The second tap collapses the panel again, and the hidden state is polled.
        TesteServidor.espera(() -> !solicitacao.findViewById(R.id.slColapse).isShown());
    }

    // discounts within the consultant's limits, on each item; the totals net of them
    @Test
    public void descontoDoConsultorNosItensEAtualizaOsTotais() {
        consultor();
        actDadosAtendimentoV2 tela = atendimento(8001);
        // The first request's slDadosTotal opens its popup, and slDadosTotal2 inside that popup
        // opens the discount form.
        TesteTela.toca(((ViewGroup) tela.findViewById(R.id.slSolicitacoes2)).getChildAt(0).findViewById(R.id.slDadosTotal));
        View solicitacao = popupApos(null);
        View desconto = abre(solicitacao.findViewById(R.id.slDadosTotal2));
        TesteTela.digita(desconto, R.id.edtPctPecas, "1500");
        TesteTela.toca(desconto.findViewById(R.id.btnAplicar));
        // 1500 is above the consultant's limit, so the discount is refused.
        assertEquals("Desconto não autorizado.", TesteTela.mensagem());
        TesteTela.digita(desconto, R.id.edtPctPecas, "1000");
        TesteTela.digita(desconto, R.id.edtPctServicos, "1000");
        TesteTela.toca(desconto.findViewById(R.id.btnAplicar));
        // With 1000 in both fields the total falls from 548,00 to 493,20, that is 548 × 0.9. So
        // 1000 gives 10% off parts and services here.
        TesteServidor.espera(() -> ((TextView) solicitacao.findViewById(R.id.lblTotal2)).getText().toString().equals("R$ 493,20"));
        assertEquals("548,00", ((TextView) solicitacao.findViewById(R.id.lblValorOriginal2)).getText().toString());
        // 4 x 52,50 less 10%
        assertTrue(textos(solicitacao.findViewById(R.id.slItensComScroll)).contains("R$ 189,00\n"));
        TesteTela.toca(solicitacao.findViewById(R.id.layPanelTopoBtnVoltar));
        // Closing the popup carries the net total to lblTotalR on the attendance.
        TesteServidor.espera(() -> "R$ 493,20".equals(((TextView) tela.findViewById(R.id.lblTotalR)).getText().toString()));
    }

    // a consultant's hour taken by one attendance is not offered to another, but stays free to
    // the attendance being rescheduled
    @Test
    public void horarioOcupadoNaoEOferecidoSalvoAoProprioReagendamento() {
        Date dia = app.ut.AddDays(app.ut.DataAtual(), proximoDiaUtil());
        String diaStr = app.ut.dateToString(dia, "dd/MM/yyyy");
        // Direct server call that moves 8001 to 09:00 to 10:00 on the next working day with
        // consultant 12.
        assertTrue(app.ReagendarServico(1, 1, 8001, diaStr + " 09:00:00", diaStr + " 10:00:00", 12));
        // Without an attendance to exclude, consultant 12's 09:00 block is taken while consultant
        // 15's stays free. Passing 8001 in the call frees the block again.
        assertFalse(livre(app.BuscaAgendamentosDMS(10, dia, true, 0, false, 0, false), 12, "09:00:00"));
        assertTrue(livre(app.BuscaAgendamentosDMS(10, dia, true, 0, false, 0, false), 15, "09:00:00"));
        assertTrue(livre(app.BuscaAgendamentosDMS(10, dia, true, 0, false, 8001, false), 12, "09:00:00"));
        // Attendance 8002 cannot take the same block of consultant 12.
        assertFalse(app.ReagendarServico(1, 1, 8002, diaStr + " 09:00:00", diaStr + " 10:00:00", 12));
    }

    private static boolean livre(Geral.TBuscaAgendamentosDMSResultado r, int vendedor, String hora) {
        // True only if that consultant's HorariosDisponivel has a block starting exactly at hora.
        // A consultant missing from the result gives false.
        for (Geral.TMobItemConsultor c : r.Consultores)
            if (c.Vendedor == vendedor) for (Geral.TMobBlocoHorario b : c.HorariosDisponivel) if (b.HoraIni.equals(hora)) return true;
        return false;
    }
}
