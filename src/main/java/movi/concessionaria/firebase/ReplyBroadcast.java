/*
 * Sends the text a user typed into a chat notification's reply action. The text is read from
 * RemoteInput under "REPLY_KEY", and the chat and message ids come from the extras. A worker
 * thread then sends the reply through Aplicacao.OperacaoChat. On success it cancels the chat
 * notification, whose id is the chat id as in MessagingService, and broadcasts CHAT_MENSAGEM so an
 * open chat screen reloads; on failure it replaces that notification with an error notification
 * that opens the chat.
 */
package movi.concessionaria.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.concessionaria.actMain;

public class ReplyBroadcast extends BroadcastReceiver {

    /**
     * These fields are written in onReceive before the thread starts and read only by that thread.
     * Thread.start makes these writes visible to the worker.
     */
    private String mensagem;
    private long idChat;
    private long idMensagem;
    private Aplicacao app;

    @Override
    public void onReceive(Context context, Intent intent) {
        CharSequence mensagemCS = getMessageText(intent);
        // The intent must come from the reply action, because without RemoteInput results
        // getMessageText returns null.
        mensagem = mensagemCS.toString();
        // With no extras, nothing is sent and goAsync is never called.
        if(intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // getLong returns 0 for a missing key.
            idChat = extras.getLong("ID_CHAT");
            idMensagem = extras.getLong("ID_MENSAGEM");
            app = new Aplicacao(context, Geral.TModuloApp.Concessionaria);
            // The broadcast stays open until the send ends, so the process isn't ended meanwhile.
            final PendingResult resultado = goAsync();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Geral.TOperacaoChatMensagem tOperacaoChatMensagem = new Geral.TOperacaoChatMensagem();
                    tOperacaoChatMensagem.Status = 1;
                    tOperacaoChatMensagem.Mensagem = mensagem;
                    // The Erro flag of the result picks between cancelling the notification and
                    // showing the error.
                    Geral.TOperacaoChatResultado tOperacaoChatResultado = app.OperacaoChat(idChat, tOperacaoChatMensagem, idMensagem, 0, null, false, false);

                    NotificationManager notificationManager = (NotificationManager) app.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                    if(!tOperacaoChatResultado.Erro) {
                        // The chat id is turned into an int through its string form, which gives
                        // the same notification id that criaNotificacaoChat used.
                        notificationManager.cancel(Integer.valueOf(idChat+""));
                    }else{
                        Intent intent = new Intent(app.ctx, actMain.class);
                        intent.putExtra("CHAT", true);
                        intent.putExtra("ID", idChat);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(app.ctx, Integer.valueOf(idChat+""), intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

                        NotificationCompat.Builder errorMessageBuilder = new NotificationCompat.Builder(app.ctx,"1")
                                .setSmallIcon(R.drawable.ic_cancel_white)
                                .setContentText("Não foi possível enviar. Toque para acessar a conversa.")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText("Não foi possível enviar. Toque para acessar a conversa."))
                                .setContentIntent(pendingIntent);
                        // Posting under the chat id replaces the chat notification, and with it
                        // the reply action.
                        notificationManager.notify(Integer.valueOf(idChat+""), errorMessageBuilder.build());
                    }
                    if(!tOperacaoChatResultado.Erro) {
                        Intent intentMensagem = new Intent(Aplicacao.getAppSignature(app.ctx) + "CHAT_MENSAGEM");
                        intentMensagem.putExtra("data", idChat);
                        app.ctx.sendBroadcast(intentMensagem);
                    }
                    // Called on both paths, which releases the broadcast that goAsync kept open.
                    resultado.finish();
                }
            }).start();
        }
    }

    @Nullable
    private CharSequence getMessageText(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence("REPLY_KEY");
        }
        return null;
    }
}
