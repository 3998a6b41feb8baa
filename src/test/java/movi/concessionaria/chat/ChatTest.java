/*
 * Drives the chat screens under Robolectric against a fresh `TesteServidor`: the chat list, the
 * new-attendance screen and the conversation. Each test starts logged in, with the local chat
 * tables emptied and departments and hours seeded, so any chat rows the screens show come from the
 * server. The helpers read the conversation's own adapter table and query the server directly,
 * which lets a test check both what the screen shows and what reached the server. The attendant's
 * side is played by posting straight into the test server. `relogio` shifts the configured time
 * zone so that the hours check sees a chosen local hour.
 */
package movi.concessionaria.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import concessionaria.R;
import movi.TesteServidor;
import movi.TesteTela;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.telas.actNovoAtendimento;

// The chat jobs from their screens against the back-end replacement. Its seed: chat 1 open with
// the attendant 102, Carlos (one unread message), chat 2 closed and not rated, chat 3 closed and rated,
// chat 4 of another customer.
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Robolectric's application context, shared by the app, the server and the local database.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;
    private Aplicacao app;
    private SQLiteDatabase db;

    @Before
    public void inicia() throws Exception {
        // A new server per test, so messages, closings and ratings from one test never reach the
        // next.
        servidor = new TesteServidor();
        app = servidor.app(ctx);
        // The whole test fails at setup if the seeded customer cannot log in.
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        // Opens the same database instance the app uses, keyed by the login domain and module, so
        // rows written here are the ones the screens read.
        db = DataBase.getInstance(ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        // Empties the local chat and schedule tables, so chats appear only through the app's sync
        // and only the departments below exist.
        for (String t : new String[]{"CHAT_CAPA", "CHAT_ITEM", "GER_DEPARTAMENTO", "GER_HORARIO"}) db.delete(t, null, null);
        // the store's departments and hours as the dealership's general data leaves them on the device
        db.execSQL("insert into GER_DEPARTAMENTO (ID_DEPARTAMENTO, ID_EMPRESA, TIPO, ID_HORARIO_SEMANA, ID_HORARIO_SABADO, ID_HORARIO_DOMINGO, DESCRICAO)"
                + " values (1, 10, 2, 1, 2, 0, 'Vendas'), (2, 10, 1, 1, 2, 0, 'Oficina'), (3, 10, 3, 1, 2, 0, 'Seminovos'), (4, 11, 2, 1, 2, 0, 'Vendas')");
        // Hours 1 has a morning and an afternoon period, and hours 2 has only a morning one. The
        // departments point to 0 for Sunday, which has no row; the out-of-hours test expects
        // "Domingo: sem atendimento" for it. Three departments belong to company 10 and one to 11,
        // and the new-attendance test expects three rows.
        db.execSQL("insert into GER_HORARIO (ID, DESCRICAO, HORA1_INI, HORA1_FIM, HORA2_INI, HORA2_FIM)"
                + " values (1, 'Comercial', '08:00', '12:00', '13:30', '18:00'), (2, 'Sábado', '08:00', '12:00', null, null)");
    }

    @After
    public void para() {
        // Shuts the server down after every test so its port and state do not outlive the test.
        servidor.servidor.Para();
    }

    // ---- helpers ----

    private actChatConversa abre(long idChat) {
        // `setup()` runs the activity through create, start and resume, with the chat id passed as
        // the `ID_CHAT` extra.
        actChatConversa tela = Robolectric.buildActivity(actChatConversa.class,
                new Intent(ctx, actChatConversa.class).putExtra("ID_CHAT", idChat)).setup().get();
        // The load runs in the background, so the helper waits for the progress overlay to hide
        // and the header's third title line to be filled. Without this wait, assertions would race
        // the first fetch.
        TesteServidor.espera(() -> tela.findViewById(R.id.layProgressOverlay).getVisibility() == View.GONE
                && ((TextView) tela.findViewById(R.id.layChatConversatitulo3)).length() > 0);
        return tela;
    }

    private static ERPDataTable itens(actChatConversa tela) {
        // Returns the `ChatAdapter`'s backing table, the same rows the list renders, so tests can
        // check IDs, types and pending flags without reading views.
        return ((ChatAdapter) ((RecyclerView) tela.findViewById(R.id.layChatConversalista)).getAdapter()).dt;
    }

    private static ERPDataTable.ERPDataRow ultima(actChatConversa tela) {
        ERPDataTable dt = itens(tela);
        // The last row is the newest message; the conversation test confirms this with ID 3 last
        // and the list scrolled to position 2.
        return dt.get(dt.Count() - 1);
    }

    private ERPDataTable.ERPDataRow ultimaNoServidor(long idChat) {
        // Asks the server for the chat's messages with an empty message and loads the first group
        // of `DtNovasMensagens` into a fresh table. This proves a send reached the server
        // regardless of what the screen shows.
        Geral.TOperacaoChatResultado r = app.OperacaoChat(idChat, new Geral.TOperacaoChatMensagem(), 0, 0, null, true, false);
        ERPDataTable dt = new ERPDataTable(ctx, app.Modulo);
        app.ut.AlimentaDataTable(dt, r.DtNovasMensagens.GrupoCampos[0], r.DtNovasMensagens.ListaDados[0]);
        return dt.get(dt.Count() - 1);
    }

    private ERPDataTable capaNoServidor(long idChat) {
        ERPDataTable dt = new ERPDataTable(ctx, app.Modulo);
        // Fails the test if the header query itself fails; an empty table is still allowed, which
        // the hide test relies on.
        assertTrue(app.BuscaDadosChat(dt, idChat));
        return dt;
    }

    // the attendant's part, as the dealership's own app does it
    private void atendente(long idChat, String texto, int tipo, long idArquivo, boolean encerra) {
        // Builds the attendant's message as user 102 and posts it straight to the test server,
        // bypassing the customer app. In the tests, `tipo` 0 is text and 3 is a PDF referring to
        // `idArquivo`. `encerra` sets `ComandoTermino`, which the closing test uses to end the
        // chat.
        Geral.TChatMensagem m = new Geral.TChatMensagem();
        m.IdChat = idChat;
        m.IdUsuario = 102;
        m.Mensagem = texto;
        m.Tipo = tipo;
        m.IdArquivo = idArquivo;
        m.ComandoTermino = encerra;
        assertFalse(servidor.servidor.ChatMensagem(m).Erro);
    }

    private static View popup() {
        // Returns the content of the latest popup only while it is still showing, so a dismissed
        // sheet counts as none.
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private static View esperaPopup(View anterior) {
        // Waits for a popup different from `anterior`. This way a confirmation opened from a sheet
        // is not mistaken for the sheet itself; `null` accepts any showing popup.
        TesteServidor.espera(() -> popup() != null && popup() != anterior);
        return popup();
    }

    private static View opcao(View folha, int posicao) {
        // Taps the row at `posicao` inside the sheet's `slItens` container and returns the sheet,
        // so the caller can pass it to `esperaPopup` as the previous popup.
        TesteTela.toca(((ViewGroup) folha.findViewById(componentes.R.id.slItens)).getChildAt(posicao));
        return folha;
    }

    private static String aviso() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // the dealership's clock (Configuracoes.FusoHorario) at hora:00 now
    private void relogio(int hora) {
        // Waits until `TesteServidor` reports no app thread running, then loads the stored
        // configuration, so that only `FusoHorario` changes when it is saved back.
        TesteServidor.espera(() -> !TesteServidor.threadDoApp());
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset in minutes from current UTC to the wanted hour. For example, hour 3 at 14:20 UTC
        // gives 180 − 860 = −680, and `floorMod` makes it 760. Since 760 is over 720 it becomes
        // −680, keeping the offset within ±12 hours.
        int minutos = Math.floorMod(hora * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        if (minutos > 720) minutos -= 1440;
        // Formats the offset as a GMT zone id; −680 becomes `GMT-11:20`, and 14:20 UTC minus 11:20
        // is 03:00.
        app.Configuracoes.FusoHorario = String.format("GMT%s%02d:%02d", minutos < 0 ? "-" : "+", Math.abs(minutos) / 60, Math.abs(minutos) % 60);
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
    }

    // ---- the chat list and a new chat ----

    @Test
    public void listaMostraMeusChatsComPendentesEAbreOEscolhido() {
        // The chat of another customer is not listed, so three rows are expected.
        actChatPrincipal tela = Robolectric.buildActivity(actChatPrincipal.class).setup().get();
        ListView lista = tela.findViewById(R.id.lstChats);
        TesteServidor.espera(() -> lista.getAdapter().getCount() == 3);
        // Builds the row views straight from the adapter, without waiting for layout.
        View primeiro = lista.getAdapter().getView(0, null, lista);
        assertEquals("CARLOS PEREIRA", ((TextView) primeiro.findViewById(R.id.lblAtendente)).getText().toString());
        assertEquals("1", ((TextView) primeiro.findViewById(R.id.lblPendentes)).getText().toString());
        View segundo = lista.getAdapter().getView(1, null, lista);
        assertEquals("Revisão dos 20.000 km", ((TextView) segundo.findViewById(R.id.lblAssunto)).getText().toString());
        // A closed chat shows its date followed by its state, and a chat with nothing unread shows
        // an empty pending label.
        assertEquals("10/12/2026 09:30 - Encerrado", ((TextView) segundo.findViewById(R.id.lblData)).getText().toString());
        assertEquals("", ((TextView) segundo.findViewById(R.id.lblPendentes)).getText().toString());

        // The first row is chat 1, so the tap must start the conversation with that id.
        TesteTela.tocaLinha(lista, 0);
        Intent aberta = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(actChatConversa.class.getName(), aberta.getComponent().getClassName());
        assertEquals(1L, aberta.getLongExtra("ID_CHAT", 0));
    }

    @Test
    public void novoAtendimentoComODepartamentoEscolhidoAbreAConversa() throws Exception {
        actChatPrincipal lista = Robolectric.buildActivity(actChatPrincipal.class).setup().get();
        // The button only starts `actNovoAtendimento`; its intent is reused to build that screen.
        TesteTela.toca(lista.findViewById(R.id.btnNovoAtendimento));
        Intent novo = Shadows.shadowOf(lista).getNextStartedActivity();

        actNovoAtendimento tela = Robolectric.buildActivity(actNovoAtendimento.class, novo).setup().get();
        ListView departamentos = tela.findViewById(componentes.R.id.lstDepartamentos);
        assertEquals(3, departamentos.getAdapter().getCount());
        // "Vendas" is at position 2 although its ID is 1, so the list does not follow insertion
        // order.
        View vendas = departamentos.getAdapter().getView(2, null, departamentos);
        assertEquals("Vendas", ((TextView) vendas.findViewById(componentes.R.id.lblDescricao)).getText().toString());
        TesteTela.tocaLinha(departamentos, 2);
        // Choosing a department creates the chat and closes the screen, which is waited for before
        // reading the next started activity.
        TesteServidor.espera(tela::isFinishing);

        Intent conversa = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(actChatConversa.class.getName(), conversa.getComponent().getClassName());
        // The new chat takes the department's description as its subject, is open, and gets id 5,
        // after the four seeded chats.
        ERPDataTable capa = capaNoServidor(conversa.getLongExtra("ID_CHAT", 0));
        assertEquals("Vendas", capa.get(0).AsString("ASSUNTO"));
        assertTrue(capa.get(0).AsBoolean("ANDAMENTO"));
        assertEquals(5, capa.get(0).AsLong("ID"));
    }

    // ---- the conversation ----

    @Test
    public void conversaComAMaisNovaEmbaixoENovasPorConsultaEPeloAviso() {
        actChatConversa tela = abre(1);
        assertEquals("Carlos Pereira", ((TextView) tela.findViewById(R.id.layChatConversaTitulo)).getText().toString());
        assertEquals(3, itens(tela).Count());
        assertEquals(3, ultima(tela).AsLong("ID"));
        RecyclerView lista = tela.findViewById(R.id.layChatConversalista);
        // Position 2 is the last of the three rows, so the list opens scrolled to the newest
        // message at the bottom.
        assertEquals(2, ((LinearLayoutManager) lista.getLayoutManager()).findLastVisibleItemPosition());
        // Opening the conversation clears the server's pending count for chat 1, which started
        // with one unread message.
        assertEquals(0, capaNoServidor(1).get(0).AsInteger("QTD_PENDENTE").intValue());

        // No broadcast is sent here, so the fourth row can only arrive through the screen's
        // periodic query.
        atendente(1, "A proposta está pronta.", 0, 0, false);
        TesteServidor.espera(() -> itens(tela).Count() == 4);
        assertEquals("A proposta está pronta.", ultima(tela).AsString("MENSAGEM"));

        // a push of this chat (CHAT_MENSAGEM) brings the next one before the 5 s poll
        atendente(1, "Posso enviar por aqui?", 0, 0, false);
        long antes = SystemClock.uptimeMillis();
        // The broadcast action is the app signature plus `CHAT_MENSAGEM`, with the chat id as
        // `data`.
        ctx.sendBroadcast(new Intent(Aplicacao.getAppSignature(ctx) + "CHAT_MENSAGEM").putExtra("data", 1L));
        TesteServidor.espera(() -> itens(tela).Count() == 5);
        // Arriving in under 4 s, well inside the 5 s polling interval, shows the broadcast
        // triggered the fetch.
        assertTrue(SystemClock.uptimeMillis() - antes < 4000);
    }

    @Test
    public void textoEnviadoDeixaDeSerPendente() throws Exception {
        actChatConversa tela = abre(1);
        EditText texto = tela.findViewById(R.id.layChatConversaedtMensagem);
        texto.setText("Quero a versão Highline.");
        TesteTela.toca(tela.findViewById(R.id.layChatConversaLLbuttonSend));
        // The field is cleared right after the tap, before the server answers.
        assertEquals("", texto.getText().toString());
        // The message is first listed as pending and flips to `PENDENTE` 0 once the server accepts
        // it; the count of 4 shows it was not added twice.
        TesteServidor.espera(() -> ultima(tela).AsInteger("PENDENTE") == 0);
        assertEquals(4, itens(tela).Count());
        assertEquals("Quero a versão Highline.", ultima(tela).AsString("MENSAGEM"));
        assertEquals("Quero a versão Highline.", ultimaNoServidor(1).AsString("MENSAGEM"));
        // The sender is the logged-in customer, user 100, not the attendant 102.
        assertEquals(100, ultimaNoServidor(1).AsLong("ID_USUARIO"));
    }

    @Test
    public void textoLongoVaiComOLimiteDeMilCaracteres() throws Exception {
        actChatConversa tela = abre(1);
        ((EditText) tela.findViewById(R.id.layChatConversaedtMensagem)).setText("a".repeat(1200));
        TesteTela.toca(tela.findViewById(R.id.layChatConversaLLbuttonSend));
        TesteServidor.espera(() -> ultima(tela).AsInteger("PENDENTE") == 0);
        // 1200 characters are typed, and the server keeps the first 1000.
        assertEquals(1000, ultimaNoServidor(1).AsString("MENSAGEM").length());
    }

    @Test
    public void textoVazioAbreAImagemQueSeguePelaConversa() throws Exception {
        actChatConversa tela = abre(1);
        // With an empty field the send button opens the image sheet instead of sending; option 1
        // starts the gallery for a result.
        TesteTela.toca(tela.findViewById(R.id.layChatConversaLLbuttonSend));
        View folha = esperaPopup(null);
        assertEquals("Adicionar Imagem", ((TextView) folha.findViewById(componentes.R.id.lblTitulo)).getText().toString());
        opcao(folha, 1);

        ShadowActivity sombra = Shadows.shadowOf(tela);
        Intent galeria = sombra.getNextStartedActivityForResult().intent;
        File foto = new File(tela.getCacheDir(), "foto.png");
        // Copies a real PNG from the app's resources so the upload gets valid image bytes.
        Files.copy(new File("src/main/res/drawable/ic_camera_2.png").toPath(), foto.toPath());
        // Hands the gallery's answer back to the screen, which uploads the file and posts a type 1
        // message.
        sombra.receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        TesteServidor.espera(() -> ultima(tela).AsInteger("TIPO") == 1 && ultima(tela).AsInteger("PENDENTE") == 0);
        ERPDataTable.ERPDataRow imagem = ultimaNoServidor(1);
        // Image messages carry a fixed text, and the file URL keeps the original file name.
        assertEquals("Imagem Recebida", imagem.AsString("MENSAGEM"));
        assertTrue(imagem.AsString("ARQUIVO_URL").endsWith("/foto.png"));
    }

    @Test
    public void pdfAnexadoEEnviado() throws Exception {
        actChatConversa tela = abre(1);
        // `slAdd` opens the attachment sheet; option 0 starts a chooser wrapping a PDF picker in
        // `EXTRA_INTENT`.
        TesteTela.toca(tela.findViewById(R.id.slAdd));
        opcao(esperaPopup(null), 0);

        ShadowActivity sombra = Shadows.shadowOf(tela);
        Intent seletor = sombra.getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", ((Intent) seletor.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        File pdf = new File(tela.getCacheDir(), "orcamento.pdf");
        // Writes only a PDF header line; the test needs a file with a `.pdf` name, not a full
        // document.
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes());
        sombra.receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        TesteServidor.espera(() -> ultima(tela).AsInteger("TIPO") == 3 && ultima(tela).AsInteger("PENDENTE") == 0);
        ERPDataTable.ERPDataRow anexo = ultimaNoServidor(1);
        // A PDF message uses the file name as its text and type 3.
        assertEquals("orcamento.pdf", anexo.AsString("MENSAGEM"));
        assertTrue(anexo.AsString("ARQUIVO_URL").endsWith("/orcamento.pdf"));
    }

    @Test
    public void pdfRecebidoAbreNoVisualizador() throws Exception {
        // Uploads a base64 PDF straight through `EnviaArquivo` to get a file id, which the
        // attendant's type 3 message then points to.
        Geral.TEnviaArquivoResultado arquivo = app.EnviaArquivo("JVBERi0xLjQK", 0, 1, "application/pdf", "proposta.pdf", "F", false,
                Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM, 0, false);
        atendente(1, "proposta.pdf", 3, arquivo.NovoId, false);
        // Registers the pdf extension in Robolectric's `MimeTypeMap` so the viewer intent can
        // carry the `application/pdf` type asserted below.
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        actChatConversa tela = abre(1);

        RecyclerView lista = tela.findViewById(R.id.layChatConversalista);
        // Adapter position 3 is the attendant's PDF, placed after the three seeded messages.
        TesteTela.toca(lista.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.slPdf));
        ShadowActivity sombra = Shadows.shadowOf(tela);
        // The file is fetched in the background before the viewer starts, hence the wait for the
        // next activity.
        TesteServidor.espera(() -> sombra.peekNextStartedActivity() != null);
        Intent visualizar = sombra.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visualizar.getAction());
        assertEquals("application/pdf", visualizar.getType());
        assertTrue(visualizar.getData().toString().endsWith("/proposta.pdf"));
    }

    // the open chat's department checked against its hours: out of hours a warning with them, in
    // hours (Sundays too) none
    @Test
    public void foraDoExpedienteMostraOHorarioENoExpedienteNaoAvisa() {
        // 03:00 at the dealership is outside every period of hours 1 and 2. The warning therefore
        // lists the weekday, Saturday and Sunday hours.
        relogio(3);
        abre(1);
        assertEquals("O departamento Vendas está fora do horário de atendimento. Sua mensagem será respondida no próximo expediente.\n\n"
                + "Segunda a sexta: 08:00 às 12:00 e 13:30 às 18:00\nSábado: 08:00 às 12:00\nDomingo: sem atendimento", aviso());

        // Clears the recorded dialogs so the second check sees only what the second opening shows.
        ShadowAlertDialog.reset();
        relogio(10);
        // Giving Sunday the weekday hours makes 10:00 fall inside a period on any day the test
        // runs.
        db.execSQL("update GER_DEPARTAMENTO set ID_HORARIO_DOMINGO = 1");
        abre(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void opcoesDeAcordoComASituacaoDoAtendimento() throws Exception {
        actChatConversa aberta = abre(1);
        TesteTela.toca(aberta.findViewById(R.id.btnOptions));
        // Option 0 asks to hide the chat, which an open chat refuses with a warning.
        opcao(esperaPopup(null), 0);
        assertEquals("Atendimento em andamento não pode ser ocultado.", aviso());

        actChatConversa encerrada = abre(3);
        // A closed chat hides the bottom panel, the area holding the message field.
        assertEquals(View.GONE, encerrada.findViewById(R.id.layChatConversapnlBotton).getVisibility());
        TesteTela.toca(encerrada.findViewById(R.id.btnOptions));
        // Option 1 requests closing, which a closed chat refuses.
        opcao(esperaPopup(null), 1);
        assertEquals("Atendimento já encerrado.", aviso());
    }

    @Test
    public void conversaEncerradaOcultadaAposConfirmacao() throws Exception {
        actChatConversa tela = abre(3);
        TesteTela.toca(tela.findViewById(R.id.btnOptions));
        View folha = opcao(esperaPopup(null), 0);
        // Hiding asks for confirmation in a second popup, found by waiting for one that is not the
        // sheet.
        View pergunta = esperaPopup(folha);
        assertEquals("Confirma ocultação do atendimento?",
                ((TextView) pergunta.findViewById(componentes.R.id.layTelaPergunta02Mensagem)).getText().toString());
        TesteTela.toca(pergunta.findViewById(componentes.R.id.btnConfirmar));
        TesteServidor.espera(tela::isFinishing);

        // After confirmation the server no longer returns chat 3's header, and the device's header
        // table is checked as well.
        assertEquals(0, capaNoServidor(3).Count());
        assertEquals(2, DatabaseUtils.longForQuery(db, "select count(*) from CHAT_CAPA", null));
    }

    @Test
    public void pedidoDeEncerramentoEnviadoEAtendenteEncerra() throws Exception {
        actChatConversa tela = abre(1);
        TesteTela.toca(tela.findViewById(R.id.btnOptions));
        // Requesting closing does not end the chat; it sends a message that becomes confirmed like
        // any other.
        opcao(esperaPopup(null), 1);
        TesteServidor.espera(() -> ultima(tela).AsInteger("PENDENTE") == 0);
        ERPDataTable.ERPDataRow pedido = ultimaNoServidor(1);
        assertEquals("Encerramento solicitado.", pedido.AsString("MENSAGEM"));
        // The closing request goes out as a type 2 message.
        assertEquals(2, pedido.AsInteger("TIPO").intValue());

        // the attendant closes it: the screen shows it closed and asks for the rating
        atendente(1, "Atendimento encerrado. Obrigado!", 0, 0, true);
        // Once the attendant's closing message arrives, the screen asks for a rating without any
        // tap.
        View avaliacao = esperaPopup(null);
        assertEquals("Como você avalia o atendimento recebido?",
                ((TextView) avaliacao.findViewById(componentes.R.id.lblPergunta)).getText().toString());
        assertTrue(((TextView) tela.findViewById(R.id.layChatConversatitulo3)).getText().toString().endsWith("Encerrado"));
        assertEquals(View.GONE, tela.findViewById(R.id.layChatConversapnlBotton).getVisibility());
    }

    @Test
    public void atendimentoEncerradoAvaliado() throws Exception {
        // Chat 2 is closed and unrated, so the rating popup opens as soon as it loads.
        abre(2);
        View avaliacao = esperaPopup(null);
        ((RatingBar) avaliacao.findViewById(componentes.R.id.rating)).setRating(4);
        TesteTela.toca(avaliacao.findViewById(componentes.R.id.btnEnviar));
        // Waiting for the popup to close marks the end of the send.
        TesteServidor.espera(() -> popup() == null);
        // The server stores the rating as the text "4".
        assertEquals("4", capaNoServidor(2).get(0).AsString("AVALIACAO_CLIENTE"));
    }
}
