/*
 * Feeds push payloads to `MessagingService.onMessageReceived` as Firebase data maps, each with a
 * `tipoPush` code and a JSON body. The tests check the notifications posted, the in-app
 * broadcasts, the local chat tables and the server's records. A reply typed on a chat notification
 * is replayed through its action intent and sent to the chat in a background thread. A failed
 * reply replaces the notification with an error one. Each test logs in and empties the local chat
 * and mail tables first. It creates the service once and reads notifications through a shadow
 * `NotificationManager`.
 */
package movi.concessionaria.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import concessionaria.R;
import movi.TesteServidor;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.inicializacao;
import movi.componentes.oficina.actDadosAtendimentoV2;
import movi.concessionaria.actMain;

// The pushes as Firebase hands them to the service, and the reply typed on a chat notification.
// Seed of the server: chat 1 of Maria open (message 3 from the attendant), chat 3 closed.
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private TesteServidor servidor;
    private Aplicacao app;
    private SQLiteDatabase db;
    /**
     * Built through Robolectric with `create()`, so the service's own setup runs before any push.
     */
    private MessagingService servico;
    private ShadowNotificationManager nm;

    @Before
    public void inicia() throws Exception {
        servidor = new TesteServidor();
        app = servidor.app(ctx);
        assertTrue(app.EfetuaLogin(TesteServidor.EMAIL, app.ut.CriptografaSenha(TesteServidor.SENHA), ""));
        db = DataBase.getInstance(ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        // Emptying `GER_MENSAGEM` and the chat tables means any row a push finds already stored
        // was inserted by the test itself.
        for (String t : new String[]{"CHAT_CAPA", "CHAT_ITEM", "GER_MENSAGEM"}) db.delete(t, null, null);
        servico = Robolectric.buildService(MessagingService.class).create().get();
        nm = Shadows.shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void para() {
        servidor.servidor.Para();
    }

    private void push(String tipo, Object json) {
        // Sends the data map the service reads: the push type under `tipoPush` and the payload
        // serialised by Gson under `json`.
        servico.onMessageReceived(new RemoteMessage.Builder("x").setData(Map.of("tipoPush", tipo, "json", new Gson().toJson(json))).build());
    }

    private static Geral.TPushNotificacao aviso(long id, String titulo, String chassi, int origem, boolean ignorar) {
        Geral.TPushNotificacao p = new Geral.TPushNotificacao();
        p.Id = id;
        p.Titulo = titulo;
        // The text is the title plus "!", which `notificacao` checks as the content text.
        p.Mensagem = titulo + "!";
        p.Chassi = chassi;
        p.OrigemNotificacaoInt = origem;
        p.IgnorarAlerta = ignorar;
        return p;
    }

    private static Geral.TPushChatMensagem mensagem(long idChat, long idMensagem, String nome, String texto) {
        Geral.TPushChatMensagem m = new Geral.TPushChatMensagem();
        m.IdChat = idChat;
        m.IdMensagem = idMensagem;
        m.NomeUsuario = nome;
        m.Mensagem = texto;
        m.Assunto = "Negociação de Veículos";
        // A fixed timestamp that the header's `DTA_ULT_MENSAGEM` is expected to take, down to the
        // minute.
        m.DataHoraMensagemStr = "16/12/2026 15:20:00";
        return m;
    }

    // the notification id shows: its channel, icon, title and the extras of the screen it opens
    private Bundle notificacao(int id, int icone, String titulo) {
        Notification n = nm.getNotification(id);
        // Ordinary notifications use channel "0", while a failed reply's error uses channel "1".
        assertEquals("0", n.getChannelId());
        assertEquals(icone, n.getSmallIcon().getResId());
        assertEquals(titulo, Shadows.shadowOf(n).getContentTitle().toString());
        assertEquals(titulo + "!", Shadows.shadowOf(n).getContentText().toString());
        // Returns the extras of the intent the tap opens, which tell the app which screen to show.
        return Shadows.shadowOf(n.contentIntent).getSavedIntent().getExtras();
    }

    // the data of the last in-app broadcast acao, null if none
    private String difundido(String acao) {
        String dado = null;
        // the reply's thread may be sending one meanwhile
        List<Intent> enviados = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Broadcasts are recorded in a shared list, so it is locked while scanned in case a reply
        // thread appends meanwhile.
        synchronized (enviados) {
            for (Intent i : enviados)
                if ((Aplicacao.getAppSignature(ctx) + acao).equals(i.getAction())) dado = String.valueOf(i.getExtras().get("data"));
        }
        return dado;
    }

    private String capa(String coluna) {
        // `coluna` may be an SQL expression such as `strftime`, read as text for chat 1's header
        // row.
        return DatabaseUtils.stringForQuery(db, "select " + coluna + " from CHAT_CAPA where ID = 1", null);
    }

    private Map<String, Object> itemNoServidor(String coluna, String valor) {
        for (Map<String, Object> m : servidor.servidor.Tabela("CHAT_ITEM"))
            if (valor.equals(String.valueOf(m.get(coluna)).replace(".0", ""))) return m;
        return null;
    }

    // the reply typed on the chat's notification
    private void responde(int idChat, String texto) {
        // Takes the saved intent behind the notification's first action, which is the reply
        // button.
        Intent intent = Shadows.shadowOf(nm.getNotification(idChat).actions[0].actionIntent).getSavedIntent();
        Bundle resposta = new Bundle();
        resposta.putCharSequence("REPLY_KEY", texto);
        // Attaches the typed text under `REPLY_KEY` and broadcasts the intent, as the system does
        // when the user replies.
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("REPLY_KEY").build()}, intent, resposta);
        ctx.sendBroadcast(intent);
    }

    @Test
    public void alertaEPromocaoNotificadosSalvoSeIgnorados() {
        push("1", aviso(0, "Revisão", null, 1, false));
        // The alert (type 1) is posted with id 0 and raises a broadcast with empty data.
        assertTrue(notificacao(0, componentes.R.drawable.ic_alert_carro, "Revisão").getBoolean("NOTIFICACAO"));
        assertEquals("", difundido("BROADCAST_NOTIFICACAO"));
        push("3", aviso(0, "Oferta", null, 2, false));
        // The promotion (type 3) is posted with id −1, so it does not replace the alert.
        assertTrue(notificacao(-1, componentes.R.drawable.ic_alert_money, "Oferta").getBoolean("PROMOCAO"));

        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With `IgnorarAlerta` set, neither alert nor promotion posts anything, which is why the
        // manager ends empty.
        push("1", aviso(0, "Revisão", null, 1, true));
        push("3", aviso(0, "Oferta", null, 2, true));
        assertEquals(0, nm.size());
    }

    // the workshop's pushes carry the attendance as company, resale and contact
    @Test
    public void alertaDaOficinaMostraOAgendamento() {
        // The company, resale and contact arrive comma-separated in `Chassi`, and the contact 8001
        // becomes the notification id. Here `IgnorarAlerta` is set, yet the notification is still
        // posted; only the agenda broadcast is missing.
        push("1", aviso(0, "Agendado", "1,1,8001", 0, true));
        assertTrue(notificacao(8001, R.drawable.ic_calendar_4, "Agendado").getBoolean("AGENDA_OFICINA"));
        assertNull(difundido("BROADCAST_AGENDA_OFICINA"));
        // the tap opens the attendance
        Intent toque = Shadows.shadowOf(nm.getNotification(8001).contentIntent).getSavedIntent();
        // Opening `actMain` with the tapped intent forwards to the attendance screen with the
        // three parts split into extras.
        Intent aberta = Shadows.shadowOf(Robolectric.buildActivity(actMain.class, toque).setup().get()).getNextStartedActivity();
        assertEquals(actDadosAtendimentoV2.class.getName(), aberta.getComponent().getClassName());
        assertEquals("1 1 8001", aberta.getIntExtra("EMPRESA", 0) + " " + aberta.getIntExtra("REVENDA", 0) + " " + aberta.getLongExtra("CONTATO", 0));

        push("3", aviso(0, "Confirmado", "1,1,8002", 6, false));
        notificacao(8002, R.drawable.ic_calendar_4, "Confirmado");
        assertEquals(2, nm.size());
        // With `IgnorarAlerta` false, the same agenda data is broadcast both to the workshop
        // schedule and to the mail.
        assertEquals("1,1,8002", difundido("BROADCAST_AGENDA_OFICINA"));
        assertEquals("1,1,8002", difundido("ATUALIZA_CORREIO"));
    }

    @Test
    public void mensagemDoChatCriaEAtualizaAConversaENotificaComResposta() {
        push("2", mensagem(1, 3, "Carlos Pereira", "Carlos Pereira!"));
        // The push alone creates chat 1's header locally, with one pending message and the
        // message's time.
        assertEquals("1", capa("QTD_PENDENTE"));
        assertEquals("16/12/2026 15:20", capa("strftime('%d/%m/%Y %H:%M', DTA_ULT_MENSAGEM)"));
        assertEquals("", difundido("CHAT_LIST"));
        Bundle extras = notificacao(1, componentes.R.drawable.ic_message_alert, "Carlos Pereira");
        assertTrue(extras.getBoolean("CHAT"));
        assertEquals(1L, extras.getLong("ID"));
        // The chat notification, posted under the chat id, carries a reply action whose remote
        // input uses `REPLY_KEY`.
        Notification.Action responder = nm.getNotification(1).actions[0];
        assertEquals("Responder", responder.title.toString());
        assertEquals("REPLY_KEY", responder.getRemoteInputs()[0].getResultKey());
        // the receipt of message 3 reaches the server
        TesteServidor.espera(() -> itemNoServidor("ID", "3").get("DTA_RECEBIMENTO") != null);

        Geral.TPushChatMensagem outra = mensagem(1, 9, "", "Chegou a proposta");
        outra.DataHoraMensagemStr = "16/12/2026 15:45:00";
        push("2", outra);
        assertEquals("2", capa("QTD_PENDENTE"));
        // A message with an empty sender name stores "Aguardando Consultor" as the header's name,
        // while the pending count and last text keep advancing.
        assertEquals("Aguardando Consultor", capa("NOME_USUARIO"));
        assertEquals("Chegou a proposta", capa("ULTIMA_MENSAGEM"));
        assertEquals("16/12/2026 15:45", capa("strftime('%d/%m/%Y %H:%M', DTA_ULT_MENSAGEM)"));
    }

    @Test
    public void chatAbertoOuMensagemJaGravadaNaoNotifica() {
        ((inicializacao) ctx).setIdChatAtivo("1");
        push("2", mensagem(1, 3, "Carlos Pereira", "Olá"));
        assertEquals("1", difundido("CHAT_MENSAGEM"));
        assertEquals(0, nm.size());

        ((inicializacao) ctx).setIdChatAtivo("");
        // The message ID 9 is already stored locally, so the same push is dropped: no
        // notification, and the pending count stays at 1.
        db.execSQL("insert into CHAT_ITEM (ID, ID_CHAT, MENSAGEM) values (9, 1, 'Olá')");
        push("2", mensagem(1, 9, "Carlos Pereira", "Olá"));
        assertEquals(0, nm.size());
        assertEquals("1", capa("QTD_PENDENTE"));
    }

    @Test
    public void entregaEOficinaAgendadas() {
        push("6", aviso(55, "Entrega", null, 0, false));
        // A delivery push (type 6) is posted under its id, with the id in the extras and as
        // broadcast data.
        Bundle extras = notificacao(55, componentes.R.drawable.ic_truck, "Entrega");
        assertTrue(extras.getBoolean("AGENDA_ENTREGA"));
        assertEquals(55L, extras.getLong("ID"));
        assertEquals("55", difundido("BROADCAST_AGENDA_ENTREGA"));

        // A workshop agenda push (type 7) uses the contact from `Chassi` as its id, like the
        // alerts above.
        push("7", aviso(0, "Oficina", "1,1,8001", 0, false));
        assertTrue(notificacao(8001, R.drawable.ic_calendar_4, "Oficina").getBoolean("AGENDA_OFICINA"));
        assertEquals("1,1,8001", difundido("BROADCAST_AGENDA_OFICINA"));
    }

    @Test
    public void correioNotificaMensagemNovaEAgendamentoDaOficina() {
        push("8", aviso(77, "Correio", null, 0, false));
        Bundle extras = notificacao(77, R.drawable.ic_mail, "Correio");
        assertTrue(extras.getBoolean("CORREIO"));
        assertEquals(77L, extras.getLong("ID"));
        // A new mail (type 8) is posted under its id and refreshes the mail with empty data.
        assertEquals("", difundido("ATUALIZA_CORREIO"));

        db.execSQL("insert into GER_MENSAGEM (ID) values (78)");
        // Mail 78 is already stored, so its push posts nothing; only mail 77 and the workshop one
        // remain, which makes the count 2.
        push("8", aviso(78, "Correio", null, 0, false));
        Geral.TPushNotificacao oficina = aviso(79, "Revisão", null, 0, false);
        // A mail of type "6" with a related code is shown as a workshop notification under the
        // contact 8003.
        oficina.MensagemTipo = "6";
        oficina.CodigoRelacionado = "1,1,8003";
        push("8", oficina);
        notificacao(8003, R.drawable.ic_calendar_4, "Revisão");
        assertEquals(2, nm.size());
        assertEquals("1,1,8003", difundido("BROADCAST_AGENDA_OFICINA"));
    }

    @Test
    public void respostaPelaNotificacaoVaiAoChatOuAvisaAFalha() {
        push("2", mensagem(1, 3, "Carlos Pereira", "Alguma dúvida?"));
        responde(1, "Pode enviar");
        // The reply is sent in a background thread; on success the chat's screen is told through
        // `CHAT_MENSAGEM`.
        TesteServidor.espera(() -> "1".equals(difundido("CHAT_MENSAGEM")));
        // A successful reply removes the chat's notification.
        assertNull(nm.getNotification(1));
        assertEquals("1", itemNoServidor("MENSAGEM", "Pode enviar").get("ID_CHAT").toString().replace(".0", ""));

        // the closed chat 3 refuses it: the error takes the notification's place
        push("2", mensagem(3, 6, "Carlos Pereira", "Simulação"));
        // Chat 3 is closed on the server, so this reply fails.
        responde(3, "Obrigada");
        // The error notification reuses the chat's id on channel "1", replacing the original, and
        // its tap opens chat 3.
        TesteServidor.espera(() -> "1".equals(nm.getNotification(3).getChannelId()));
        Notification erro = nm.getNotification(3);
        assertEquals("Não foi possível enviar. Toque para acessar a conversa.", Shadows.shadowOf(erro).getContentText().toString());
        Bundle extras = Shadows.shadowOf(erro.contentIntent).getSavedIntent().getExtras();
        assertTrue(extras.getBoolean("CHAT"));
        assertEquals(3L, extras.getLong("ID"));
        // Nothing from the failed reply is stored on the server.
        assertNull(itemNoServidor("MENSAGEM", "Obrigada"));
    }

    @Test
    public void novoTokenGravadoEReabreASessao() {
        String sessao = app.Configuracoes.SessionId;
        // A new token is saved and the session reopened; a fresh `Aplicacao` reloads the stored
        // settings to show it.
        servico.onNewToken("token-novo");
        Aplicacao depois = new Aplicacao(ctx, Geral.TModuloApp.Concessionaria);
        assertEquals("token-novo", depois.Configuracoes.TokenId);
        assertTrue(depois.Conectado());
        // The new session id must differ from the one before the token changed.
        assertNotEquals(sessao, depois.Configuracoes.SessionId);
    }
}
