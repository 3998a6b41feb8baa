/*
 * Binds each row of the ERPDataTable to a recycled lay_chat_item holder. Every bind sets
 * alignment, bubble colour, text, image, PDF panel and time, so nothing from the row the holder
 * showed before survives. Whether a message is the user's own comes from comparing the row's
 * ID_USUARIO with the logged-in user's id.
 */
package movi.concessionaria.chat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.bdutils.ERPDataTable;

/**
 * The messages of a chat (CHAT_ITEM rows, lay_chat_item): the customer's own on the right, the
 * attendant's on the left, a closing request in the middle. TIPO 0 text, 1 image, 2 closing
 * request, 3 PDF (a tap calls OnPDFOpen); PENDENTE ones are still being sent.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Public and read on every bind and count, so a caller can swap or change the table and then
     * notify the adapter.
     */
    public ERPDataTable dt;
    /**
     * Optional; PDF taps do nothing while it is null.
     */
    public Constantes.RowSelectedListener OnPDFOpen;

    private final RequestManager glide;
    private final Aplicacao app;

    public ChatAdapter(RequestManager glide, ERPDataTable dt, Aplicacao app) {
        this.glide = glide;
        this.dt = dt;
        this.app = app;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout slLinha, slBalao, slPdf;
        final TextView lblMensagem, lblArquivo, lblHora;
        final ImageView imgImagem;

        ViewHolder(View v) {
            super(v);
            slLinha = v.findViewById(R.id.slLinha);
            slBalao = v.findViewById(R.id.slBalao);
            slPdf = v.findViewById(R.id.slPdf);
            lblMensagem = v.findViewById(R.id.lblMensagem);
            lblArquivo = v.findViewById(R.id.lblArquivo);
            lblHora = v.findViewById(R.id.lblHora);
            imgImagem = v.findViewById(R.id.imgImagem);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        final ERPDataTable.ERPDataRow row = dt.get(position);
        int tipo = row.AsInteger("TIPO");
        // A message counts as the user's own when its ID_USUARIO equals
        // app.Configuracoes.IdUsuario.
        boolean propria = row.AsLong("ID_USUARIO") == app.Configuracoes.IdUsuario;

        // Type 2 is centred whoever sent it; otherwise own messages go to the end and others to
        // the start. The bubble colour below follows the same order of cases.
        h.slLinha.setGravity(tipo == 2 ? Gravity.CENTER_HORIZONTAL : propria ? Gravity.END : Gravity.START);
        h.slBalao.setBackgroundColor(Color.parseColor(tipo == 2 ? "#FFF3CD" : propria ? "#DCF8C6" : "#FFFFFF"));
        h.lblMensagem.setTypeface(null, tipo == 2 ? Typeface.ITALIC : Typeface.NORMAL);
        h.lblMensagem.setText(row.AsString("MENSAGEM"));
        // Text is hidden for images and PDFs; for a PDF the same MENSAGEM is shown in lblArquivo
        // instead.
        h.lblMensagem.setVisibility(tipo == 1 || tipo == 3 ? View.GONE : View.VISIBLE);

        h.imgImagem.setVisibility(tipo == 1 ? View.VISIBLE : View.GONE);
        if (tipo == 1) {
            // A row with no URL yet clears any Glide request left on the recycled view and shows
            // the loading drawable. Once the URL exists, Glide loads it with the same placeholder.
            if (row.IsNull("ARQUIVO_URL")) { glide.clear(h.imgImagem); h.imgImagem.setImageResource(R.drawable.loading); }
            else glide.load(row.AsString("ARQUIVO_URL")).placeholder(R.drawable.loading).into(h.imgImagem);
        }

        h.slPdf.setVisibility(tipo == 3 ? View.VISIBLE : View.GONE);
        h.lblArquivo.setText(row.AsString("MENSAGEM"));
        // The listener is set on every bind, but the panel is only visible for type 3 rows.
        h.slPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("chatpdf")) return;
                if (OnPDFOpen != null) OnPDFOpen.onRowSelected(row, "");
            }
        });

        // PENDENTE equal to 1 shows the sending label instead of a time. Otherwise DTA_MENSAGEM is
        // converted to local time and formatted as day/month hour:minute.
        h.lblHora.setText(row.AsInteger("PENDENTE") == 1 ? "Enviando..."
                : app.ut.dateToString(app.ConverteHoraLocal(row.AsDateTime("DTA_MENSAGEM")), "dd/MM HH:mm"));
    }

    @Override
    public int getItemCount() {
        return dt.Count();
    }
}
