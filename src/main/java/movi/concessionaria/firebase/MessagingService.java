/*
 * Handles Firebase Cloud Messaging events for the app. A refreshed token is saved to the stored
 * configuration, and when a session is open the session is closed and a login is run again. Each
 * data message is routed by its "tipoPush" value: 1 and 3 are general alerts and promotions (or
 * workshop-scheduling alerts for origins 0 and 6), 2 is a chat message recorded in the local
 * SQLite CHAT_CAPA table, 6 and 7 are delivery and workshop scheduling, and 8 is a mailbox message
 * checked against GER_MENSAGEM. Each path posts a system notification through one of the private
 * cria* methods and sends app broadcasts so that open screens can refresh. Chat notifications can
 * carry an inline reply action handled by ReplyBroadcast, and both classes use the chat id as the
 * notification id.
 */
package movi.concessionaria.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import concessionaria.R;

import java.util.Map;

import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.inicializacao;
import movi.concessionaria.actMain;

public class MessagingService extends FirebaseMessagingService{
    
    /**
     * The token is written with GRAVAR before the session check, so it is kept whether or not a
     * user is connected. Only a connected session is closed and logged in again.
     */
    @Override    
      public void onNewToken(String refreshedToken) {
          Aplicacao aplicacao = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
          aplicacao.Configuracoes.TokenId = refreshedToken;
          aplicacao.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
          if (aplicacao.Conectado()) {
              aplicacao.FecharSessao(false, false);
              aplicacao.EfetuaLogin("", "", "");
          }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Every branch below calls equals on params.get("tipoPush"), so the payload must carry
        // that key. The branches are separate ifs, but their values don't overlap, so at most one
        // of them runs per message.
        Map params = remoteMessage.getData();

        Aplicacao aplicacao = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
        // The database instance is chosen by the login domain and the module. The operacoes
        // wrapper runs the raw SQL lookups used by the chat (2) and mailbox (8) paths.
        DataBase database = DataBase.getInstance(this, aplicacao.configApp.DominioLogin, aplicacao.Modulo);
        SQLiteDatabase db = database.getWritableDatabase();
        DBLocalOperacoes operacoes = new DBLocalOperacoes(db);

        Geral.TPushNotificacao tPushNotificacao;

        if(params.get("tipoPush").equals("1") || params.get("tipoPush").equals("3")){
            String jsonNotificationMessage = (String)params.get("json");
            tPushNotificacao = (Geral.TPushNotificacao)aplicacao.ut.FromJson(jsonNotificationMessage, Geral.TPushNotificacao.class);

            // Origins 0 and 6 always go to the workshop-scheduling notification, and IgnorarAlerta
            // is not checked there. For any other origin, type 1 gives a general alert and type 3
            // a promotion, each only when IgnorarAlerta is false.
            if(tPushNotificacao.OrigemNotificacaoInt != 0 && tPushNotificacao.OrigemNotificacaoInt != 6){
                // Notificação normal!
                if(params.get("tipoPush").equals("1") && !tPushNotificacao.IgnorarAlerta){
                    criaNotificacaoPush(tPushNotificacao.Titulo, tPushNotificacao.Mensagem);
                }
                if(params.get("tipoPush").equals("3") && !tPushNotificacao.IgnorarAlerta){
                    criaNotificacaoPromocao(tPushNotificacao.Titulo, tPushNotificacao.Mensagem);
                }
            }else{
                // Notificação de agendamento de oficina!
                criaNotificacaoAgendamentoOficina(tPushNotificacao.Chassi, tPushNotificacao.Titulo, tPushNotificacao.Mensagem);

                // Only origin 6 also asks the scheduling and mailbox screens to refresh, passing
                // the chassis string.
                if(tPushNotificacao.OrigemNotificacaoInt == 6){
                    aplicacao.ut.broadcastMessage(this, "BROADCAST_AGENDA_OFICINA", tPushNotificacao.Chassi);
                    aplicacao.ut.broadcastMessage(this, "ATUALIZA_CORREIO", tPushNotificacao.Chassi);
                }
            }
            // Sent for every type 1 or 3 message, whichever branch ran and even when the alert was
            // ignored.
            aplicacao.ut.broadcastMessage(this, "BROADCAST_NOTIFICACAO", "");
        }

        // Mensagem do Chat...
        if(params.get("tipoPush").equals("2")) {
            // ANDAMENTO ends up as 1 while the chat goes on and as 0 when the message carries
            // ComandoTermino.
            int andamento = 0;
            String jsonMessageChat = (String)params.get("json");
            Geral.TPushChatMensagem tPushChatMensagem = (Geral.TPushChatMensagem)aplicacao.ut.FromJson(jsonMessageChat, Geral.TPushChatMensagem.class);

            String nomeUsuario = tPushChatMensagem.NomeUsuario;
            // The fallback name is only stored in CHAT_CAPA. The notification below still receives
            // the raw NomeUsuario.
            if (Utils.StringEmpty(nomeUsuario)) {
                nomeUsuario = "Aguardando Consultor";
            }

            if (!tPushChatMensagem.ComandoTermino) {
                andamento = 1;
            }

            // This is checked before any write to decide whether the message is new. A message id
            // already present in CHAT_ITEM means a repeated delivery: it leaves an existing chat
            // row unchanged and raises no notification.
            boolean mensagemNova = Utils.StringEmpty(operacoes.ExecutaSQLString("select ID from CHAT_ITEM where ID = " + tPushChatMensagem.IdMensagem));

            // Verivicar conversa existente:
            String query = "select ID from CHAT_CAPA where ID = " + tPushChatMensagem.IdChat;
            // The first message of a chat creates its CHAT_CAPA row with one pending message.
            // Later ones not yet in CHAT_ITEM add one to QTD_PENDENTE. ORDEM is set to -1 in both paths.
            if(Utils.StringEmpty(operacoes.ExecutaSQLString(query))) {
                ContentValues cv = new ContentValues();
                cv.put("ID", tPushChatMensagem.IdChat);
                cv.put("ANDAMENTO", andamento);
                cv.put("QTD_PENDENTE", 1);
                cv.put("ASSUNTO", tPushChatMensagem.Assunto);
                cv.put("NOME_USUARIO", nomeUsuario);
                cv.put("ULTIMA_MENSAGEM", tPushChatMensagem.Mensagem);
                cv.put("ID_DEPARTAMENTO", tPushChatMensagem.IdDepartamento);
                // ID_ARQUIVO_FOTO is only set for positive ids, so a 0 leaves the column unset on
                // insert. The update path below writes the id as it comes, 0 included.
                if (tPushChatMensagem.IdArquivoVendedor > 0) {
                    cv.put("ID_ARQUIVO_FOTO", tPushChatMensagem.IdArquivoVendedor);    
                }
                // The date is parsed from "dd/MM/yyyy HH:mm:ss" and converted to SQLite text. Its
                // quotes are stripped here because ContentValues binds the value itself, whereas
                // the update below concatenates it into the SQL with the quotes kept.
                cv.put("DTA_ULT_MENSAGEM", aplicacao.ut.DataHoraPSQL(aplicacao.ut.StringToDate(tPushChatMensagem.DataHoraMensagemStr, "dd/MM/yyyy HH:mm:ss"), Geral.TTipoBanco.SQLITE).replace("'", ""));
                cv.put("ORDEM", -1);
                db.insert("CHAT_CAPA", null, cv);
            }else if (mensagemNova) {
                // Text fields go through sqlEscapeString, while ids and andamento are numbers
                // concatenated directly into the statement.
                query = "update CHAT_CAPA " +
                        " set QTD_PENDENTE = QTD_PENDENTE + 1," +
                        "     ANDAMENTO = " + andamento + "," +
                        "     NOME_USUARIO = " + DatabaseUtils.sqlEscapeString(nomeUsuario) + "," +
                        "     ULTIMA_MENSAGEM = " + DatabaseUtils.sqlEscapeString(tPushChatMensagem.Mensagem) + "," +
                        "     ID_DEPARTAMENTO = " + tPushChatMensagem.IdDepartamento + "," +
                        "     ID_ARQUIVO_FOTO = " + tPushChatMensagem.IdArquivoVendedor + "," +
                        "     DTA_ULT_MENSAGEM = " + aplicacao.ut.DataHoraPSQL(aplicacao.ut.StringToDate(tPushChatMensagem.DataHoraMensagemStr, "dd/MM/yyyy HH:mm:ss"), Geral.TTipoBanco.SQLITE) + "," +
                        "     ORDEM = -1 " +
                        " where ID = " + tPushChatMensagem.IdChat;
                operacoes.ExecutaComando(query);
            }

            // Atualiza a lista de conversas se estiver aberta!!!
            Intent intent = new Intent(Aplicacao.getAppSignature(aplicacao.ctx) + "CHAT_LIST");
            intent.putExtra("data", "");
            // The CHAT_LIST broadcast goes out for every chat push, including repeated deliveries.
            // The action name is prefixed with the app signature, so it is specific to this app.
            aplicacao.ctx.sendBroadcast(intent);

            // Só trata a mensagem se ela ainda não foi gravada.
            if(mensagemNova) {
                // Notifica apenas se a conversa não estiver aberta.
                if (!((inicializacao) this.getApplicationContext()).getIdChatAtivo().equals("" + tPushChatMensagem.IdChat)) {
                    // A notification is raised only when the incoming chat is not the one held as
                    // active by the application object. The read confirmation below is sent only
                    // in this case.
                    criaNotificacaoChat(tPushChatMensagem.NomeUsuario, tPushChatMensagem.Mensagem,
                            tPushChatMensagem.IdChat, tPushChatMensagem.UrlImagem, aplicacao,
                            tPushChatMensagem.ComandoTermino, tPushChatMensagem.IdMensagem);

                    // The confirmation runs on its own thread, so posting the notification doesn't
                    // wait for it. The Runnable captures the effectively final locals aplicacao
                    // and tPushChatMensagem.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            aplicacao.ConfirmaLeituraNotificacao("" + tPushChatMensagem.IdMensagem, true, Geral.TTipoPush.NOTIFICA_CHAT_MENSAGEM);
                        }
                    }).start();
                }else{
                    // When the chat is already open, no notification is posted. The screen instead
                    // gets CHAT_MENSAGEM with the chat id so it can reload the messages.
                    Intent intentMensagem = new Intent(Aplicacao.getAppSignature(aplicacao.ctx) + "CHAT_MENSAGEM");
                    intentMensagem.putExtra("data", tPushChatMensagem.IdChat);
                    aplicacao.ctx.sendBroadcast(intentMensagem);    
                }
            }
        }

        if(params.get("tipoPush").equals("6")) {
            String jsonMessageAgendamentoEntrega = (String)params.get("json");
            // The new instance only supplies getClass(). The variable is then reassigned to the
            // object that FromJson returns.
            Geral.TPushNotificacao tPushNotificacaoEntrega = new Geral.TPushNotificacao();
            tPushNotificacaoEntrega = (Geral.TPushNotificacao)aplicacao.ut.FromJson(jsonMessageAgendamentoEntrega, tPushNotificacaoEntrega.getClass());

            criaNotificacaoAgendamentoEntrega(tPushNotificacaoEntrega.Id, tPushNotificacaoEntrega.Titulo, tPushNotificacaoEntrega.Mensagem);
            // The delivery id is sent as a string, and the same id is used as the notification id
            // in criaNotificacaoAgendamentoEntrega.
            aplicacao.ut.broadcastMessage(this, "BROADCAST_AGENDA_ENTREGA", "" + tPushNotificacaoEntrega.Id);
        }

        if(params.get("tipoPush").equals("7")) {
            String jsonMessageAgendamentoOficina = (String)params.get("json");
            Geral.TPushNotificacao tPushNotificacaoOficina = new Geral.TPushNotificacao();
            tPushNotificacaoOficina = (Geral.TPushNotificacao)aplicacao.ut.FromJson(jsonMessageAgendamentoOficina, tPushNotificacaoOficina.getClass());

            // Chassi must be a comma-separated value with an integer id in its third field,
            // because criaNotificacaoAgendamentoOficina splits it to build the notification id.
            criaNotificacaoAgendamentoOficina(tPushNotificacaoOficina.Chassi, tPushNotificacaoOficina.Titulo, tPushNotificacaoOficina.Mensagem);
            aplicacao.ut.broadcastMessage(this, "BROADCAST_AGENDA_OFICINA", tPushNotificacaoOficina.Chassi);
        }

        if(params.get("tipoPush").equals("8")) {
            String jsonMessageCorreio = (String)params.get("json");
            Geral.TPushNotificacao tPushNotificacaoCorreio = new Geral.TPushNotificacao();
            tPushNotificacaoCorreio = (Geral.TPushNotificacao)aplicacao.ut.FromJson(jsonMessageCorreio, tPushNotificacaoCorreio.getClass());

            // Confirmando se já existe está notificação no BD.
            if(Utils.StringEmpty(operacoes.ExecutaSQLString("select ID from GER_MENSAGEM where ID = " + tPushNotificacaoCorreio.Id))) {
                // Atualiza a lista do correio de notificações se estiver aberta!!!
                Intent intent = new Intent(Aplicacao.getAppSignature(aplicacao.ctx) + "ATUALIZA_CORREIO");
                // Only a message not yet present in GER_MENSAGEM refreshes the mailbox and raises
                // a notification.
                intent.putExtra("data", "");
                aplicacao.ctx.sendBroadcast(intent);

                if(!Utils.StringEmpty(tPushNotificacaoCorreio.MensagemTipo)) {
                    // 6 significa agendamento de oficina
                    if(tPushNotificacaoCorreio.MensagemTipo.equals("6")) {
                        criaNotificacaoAgendamentoOficina(tPushNotificacaoCorreio.CodigoRelacionado, tPushNotificacaoCorreio.Titulo, tPushNotificacaoCorreio.Mensagem);
                        aplicacao.ut.broadcastMessage(this, "BROADCAST_AGENDA_OFICINA", tPushNotificacaoCorreio.CodigoRelacionado);
                        // Returning here means a type 6 message gets only the workshop
                        // notification and no mailbox notification. Type 12 and all other types
                        // fall through to criaNotificacaoMensagem.
                        return;
                    }
                    // 12 significa bônus
                    else if(tPushNotificacaoCorreio.MensagemTipo.equals("12")) {
                        aplicacao.ut.broadcastMessage(this, "BROADCAST_BONUS", tPushNotificacaoCorreio.CodigoRelacionado);
                    }
                }
                criaNotificacaoMensagem(tPushNotificacaoCorreio);
            }
        }
    }

    /**
     * The notification opens actMain with CORREIO and the message Id. That Id, turned into an int
     * through its string form, is both the PendingIntent request code and the notification id, so
     * a repeated Id replaces the earlier notification. An Id outside int range makes
     * Integer.valueOf throw.
     */
    private void criaNotificacaoMensagem(Geral.TPushNotificacao push) {
        Intent intent = new Intent(this, actMain.class);
        intent.putExtra("CORREIO", true);
        intent.putExtra("ID", push.Id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is used because the system
        // adds nothing to these extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(push.Id+""), intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // All notifications built in this class use channel id "0", while ReplyBroadcast posts its
        // error notification on "1".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(R.drawable.ic_mail)
                .setContentTitle(push.Titulo)
                .setContentText(push.Mensagem)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(push.Mensagem))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.valueOf(push.Id+""), notificationBuilder.build());
    }

    /**
     * The push parameter is the comma-separated value passed to actMain as EMP_REV_CONTATO. It
     * needs at least three fields, and the third must be an integer.
     */
    private void criaNotificacaoAgendamentoOficina(String push, String title, String msg) {
        Intent intent = new Intent(this, actMain.class);
        intent.putExtra("AGENDA_OFICINA", true);
        intent.putExtra("EMP_REV_CONTATO", push);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every ".0" is removed so a decimal-looking id parses, for example "7,3,152.0" gives
        // "152.0" and then "152". That value is the request code and the notification id, so a new
        // alert for the same record replaces the old one.
        String strId = ("" + push.split(",")[2]).replace(".0", "");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(strId), intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String contentText = msg;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(R.drawable.ic_calendar_4)
                .setContentTitle(title)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.valueOf(strId), notificationBuilder.build());
    }

    private void criaNotificacaoAgendamentoEntrega(long id, String title, String msg) {
        Intent intent = new Intent(this, actMain.class);
        intent.putExtra("AGENDA_ENTREGA", true);
        intent.putExtra("ID", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is a long, and its decimal string is parsed as an int for the request code and
        // the notification id. A value outside int range makes Integer.valueOf throw.
        String strId = ("" + id).replace(".0", "");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(strId), intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String contentText = msg;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(componentes.R.drawable.ic_truck)
                .setContentTitle(title)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.valueOf(strId), notificationBuilder.build());
    }

    /**
     * The chat id is used as the request code of the open intent and of the reply intent, and as
     * the notification id. ReplyBroadcast relies on that same id to cancel or replace this
     * notification.
     */
    private void criaNotificacaoChat(String title, String msg, long idChat, String url, Aplicacao concessionaria, boolean comandoTermino, long idMessage) {
        Intent intent = new Intent(this, actMain.class);
        intent.putExtra("CHAT", true);
        intent.putExtra("ID", idChat);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String strId = ("" + idChat).replace(".0", "");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(strId), intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action action = null;
        // The inline reply action is added only on API 24 (N) and above, and only while the chat
        // has not ended.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !comandoTermino) {
            String replyLabel = "Digite sua mensagem";
            // The "REPLY_KEY" key must match the one that ReplyBroadcast.getMessageText reads.
            RemoteInput remoteInput = new RemoteInput.Builder("REPLY_KEY")
                    .setLabel(replyLabel)
                    .build();
            // ReplyBroadcast reads ID_CHAT and ID_MENSAGEM as longs to know which chat and message
            // the reply answers.
            Intent intentReply = new Intent(getApplicationContext(), ReplyBroadcast.class)
                    .putExtra("ID_CHAT", idChat)
                    .putExtra("ID_MENSAGEM", idMessage);
            // FLAG_UPDATE_CURRENT keeps one reply intent per chat and swaps its extras for the
            // latest message id; it stays mutable, since the system adds the typed reply to it.
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.valueOf(strId), intentReply, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
            action =
                    new NotificationCompat.Action.Builder(componentes.R.drawable.ic_send_2,
                            "Responder", replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        // The large icon defaults to the app icon. When a URL is given, the image is downloaded on
        // this thread and circle-cropped. A null result falls back to the app icon.
        if(!Utils.StringEmpty(url)) {
            icon = concessionaria.ut.CircleCropBitmap(concessionaria.ut.BitmapFromUrl(url));
            if(icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }
        }

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(componentes.R.drawable.ic_message_alert)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The action is null below API 24 or once the chat has ended, and then no reply button is
        // shown.
        if(action != null) {
            notificationBuilder.addAction(action);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.valueOf(strId), notificationBuilder.build());
    }

    private void criaNotificacaoPush(String title, String msg) {
        Intent intent = new Intent(this, actMain.class);
        intent.putExtra("NOTIFICACAO", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is fixed at 0, and the notification id at 0 too, so each general alert
        // replaces the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(componentes.R.drawable.ic_alert_carro)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

    private void criaNotificacaoPromocao(String title, String msg) {
        Intent intent = new Intent(this, actMain.class);
        intent.putExtra("PROMOCAO", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The promotion uses -1 for both the request code and the notification id, so only the
        // latest promotion stays shown and it never collides with the general alert's 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, -1, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "0")
                .setSmallIcon(componentes.R.drawable.ic_alert_money)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(-1, notificationBuilder.build());
    }
}
