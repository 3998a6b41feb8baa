/*
 * Binds a fixed array of attached files to a RecyclerView. Each bind picks the image for the row,
 * sets the caption and replaces the tap listener, and the item count is the array's length.
 */
package movi.componentes.oficina;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;

/**
 * Files attached to a record of an attendance: pictures as thumbnails, the others (W, X, F) as a
 * document icon with their caption. A tap gives the TArquivo to OnTapTapped.
 */
public class adpDadosAtendimentoItemArquivos extends RecyclerView.Adapter<adpDadosAtendimentoItemArquivos.ViewHolder> {

    public Constantes.DataSelectedObject OnTapTapped;

    private final Aplicacao app;
    private final RequestManager glide;
    /**
     * The count and the positions come from this array; it is never replaced, so a new list needs
     * a new adapter.
     */
    private final Geral.TArquivo[] arquivos;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgArquivo;
        final TextView lblLegenda;

        ViewHolder(View v) {
            super(v);
            imgArquivo = v.findViewById(R.id.imgArquivo);
            lblLegenda = v.findViewById(R.id.lblLegenda);
        }
    }

    public adpDadosAtendimentoItemArquivos(Aplicacao app, RequestManager glide, Geral.TArquivo[] arquivos) {
        this.app = app;
        this.glide = glide;
        this.arquivos = arquivos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_arquivo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Geral.TArquivo arquivo = arquivos[position];
        // Only W, X and F get the fixed document icon; any other Tipo is treated as a picture and
        // loaded from Url.
        boolean documento = arquivo.Tipo.equals("W") || arquivo.Tipo.equals("X") || arquivo.Tipo.equals("F");
        if (documento) holder.imgArquivo.setImageResource(R.drawable.ic_pdf);
        else glide.load(arquivo.Url).into(holder.imgArquivo);
        holder.lblLegenda.setText(arquivo.Legenda);
        // Set again on each bind, so a recycled holder always reports the file now at its
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The click key carries the file's Id, so each file has its own key.
            if (!app.ValidClick("arquivo" + arquivo.Id)) return;
            // A missing OnTapTapped makes taps do nothing.
            if (OnTapTapped != null) OnTapTapped.onSelected(arquivo, "");
        }});
    }

    @Override
    public int getItemCount() {
        return arquivos.length;
    }
}
