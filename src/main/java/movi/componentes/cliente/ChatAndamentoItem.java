/*
 * Inflates one chat row from a TDadosChat and fills its texts. The pending marker shows only for
 * chats with unread messages, and the customer photo is loaded with the given Glide manager when a
 * URL is present. A tap opens the conversation activity for that chat's Id through
 * startActivityForResult.
 */
package movi.componentes.cliente;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.Utils;

/**
 * A chat in progress (customer, subject, last message and whether it has unread messages); a tap
 * opens the conversation.
 */
public class ChatAndamentoItem {

    public View content;

    public ChatAndamentoItem(Aplicacao app, Geral.TDadosChat chat, RequestManager glide) {
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_chat_andamento_item, null);
        ((TextView) content.findViewById(R.id.lblNomeCliente)).setText(chat.NomeCliente);
        ((TextView) content.findViewById(R.id.lblAssunto)).setText(chat.Assunto);
        ((TextView) content.findViewById(R.id.lblUltimaMensagem)).setText(chat.UltimaMensagem);
        ((TextView) content.findViewById(R.id.lblDataUltimaMensagem)).setText(chat.DataUltimaMensagem);
        content.findViewById(R.id.slPendente).setVisibility(chat.MensagemPendente ? View.VISIBLE : View.GONE);
        ImageView imgCliente = content.findViewById(R.id.imgCliente);
        // With an empty URL no load starts, and the layout's own image stays.
        if (!Utils.StringEmpty(chat.UrlImagem)) glide.load(chat.UrlImagem).into(imgCliente);
        content.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("chatandamento")) return;
            Intent it = new Intent(Intent.ACTION_MAIN);
            // The activity is named by a class string inside this app's package, and the caller's
            // activity gets its result under request code 1004.
            it.setComponent(new ComponentName(app.ctx.getPackageName(), "movi.concessionaria.chat.actChatConversa"));
            it.putExtra("ID_CHAT", chat.Id);
            ((Activity) app.ctx).startActivityForResult(it, 1004);
        }});
    }
}
