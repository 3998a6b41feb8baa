/*
 * Binds each row of the given table to lay_loja_preferencia_item, loading ARQUIVO_URL with a
 * placeholder while it arrives. Selection is the single field idEmpresaSelecionada: a row is
 * highlighted when its ID_ARQUIVO equals it. A tap overwrites it, rebinds every row and tells
 * listener.
 */
package movi.componentes.cliente;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.bdutils.ERPDataTable;

/**
 * The stores (GER_EMPRESA rows) to choose from in LojaPreferencia: photo, name and address; the
 * chosen one (idEmpresaSelecionada, an ID_ARQUIVO) is highlighted. A tap selects and calls listener.
 */
public class adpLojaPreferencia extends RecyclerView.Adapter<adpLojaPreferencia.ViewHolder> {

    /**
     * Matched against each row's ID_ARQUIVO; a value that no row has leaves every row
     * unhighlighted.
     */
    public int idEmpresaSelecionada;
    public Constantes.RowSelectedListener listener;

    private final RequestManager glide;
    private final Aplicacao app;
    private final ERPDataTable dt;

    public adpLojaPreferencia(RequestManager glide, Aplicacao app, ERPDataTable dt) {
        this.glide = glide;
        this.app = app;
        this.dt = dt;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgLoja;
        final TextView lblNome, lblEndereco;

        ViewHolder(View v) {
            super(v);
            imgLoja = v.findViewById(R.id.imgLoja);
            lblNome = v.findViewById(R.id.lblNome);
            lblEndereco = v.findViewById(R.id.lblEndereco);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_loja_preferencia_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ERPDataTable.ERPDataRow linha = dt.get(position);
        holder.lblNome.setText(linha.AsString("NOME"));
        // Street and city are joined with a spaced dash.
        holder.lblEndereco.setText(linha.AsString("ENDERECO") + " - " + linha.AsString("NOME_CIDADE"));
        glide.load(linha.AsString("ARQUIVO_URL"))
                .apply(new RequestOptions().placeholder(R.drawable.ic_loja_loading_2).centerCrop())
                .into(holder.imgLoja);
        // The background is set on every bind, both ways, because recycled item views keep the
        // colour of their last row.
        boolean selecionada = linha.AsInteger("ID_ARQUIVO") == idEmpresaSelecionada;
        holder.itemView.setBackgroundColor(selecionada ? Color.parseColor("#BBDEFB") : Color.parseColor("#F2F2F2"));
        holder.itemView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("lojapreferencia")) return;
            idEmpresaSelecionada = linha.AsInteger("ID_ARQUIVO");
            // Rebinding every row clears the old highlight and draws the new one.
            notifyDataSetChanged();
            // The id goes to listener as a decimal string; for example, 7 becomes "7".
            if (listener != null) listener.onRowSelected(linha, String.valueOf(idEmpresaSelecionada));
        }});
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the table, so the table must not change without notifying
        // the adapter.
        return dt.Count();
    }
}
