/*
 * Shows each row of an ERPDataTable as one cell in a RecyclerView list, filling text labels and an
 * origin icon from named columns of that row. onCreateViewHolder inflates the cell layout and
 * ViewHolder caches its child views once, so onBindViewHolder only copies values in. getItemCount
 * and onBindViewHolder both read the shared dt, so the row count and the bound rows stay in step.
 * Tapping a cell opens actDadosAtendimentoV2 for that row's EMPRESA_DMS, REVENDA_DMS and
 * CODIGO_DMS values, started from app.ctx as an activity.
 */
package movi.componentes.cliente;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.oficina.actDadosAtendimentoV2;

public class adpContatos extends RecyclerView.Adapter<adpContatos.ViewHolder> {

    /**
     * Public so callers can swap the table; every count and bind reads it afresh, so after a swap
     * the RecyclerView must be notified of the change before it rebinds.
     */
    public ERPDataTable dt;
    private Aplicacao app;
    private RequestManager glide;


    @Override
    public adpContatos.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_contato_item_cell, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(adpContatos.ViewHolder holder, int position) {
        // The row is captured as final so the click listener below opens the record this cell was
        // bound to; a recycled cell gets a new listener on its next bind.
        final ERPDataTable.ERPDataRow row = dt.Rows.get(position); 
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("dadosatendimento")) return;
                // app.ctx is cast to Activity to start the screen, so it must be an activity, and
                // that activity receives the outcome under request code 1004.
                Intent intent = new Intent(app.ctx, actDadosAtendimentoV2.class);
                intent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                intent.putExtra("EMPRESA", row.AsInteger("EMPRESA_DMS"));
                intent.putExtra("REVENDA", row.AsInteger("REVENDA_DMS"));
                intent.putExtra("CONTATO", row.AsLong("CODIGO_DMS"));
                ((Activity) app.ctx).startActivityForResult(intent, 1004);
            }
        });
        holder.lblNomeCliente.setText(row.AsString("NOME_CLIENTE"));
        holder.lblNomeVendedor.setText(row.AsString("NOME_USUARIO_ENCAMINHADO"));
        holder.lblDescricao.setText(row.AsString("DESCRICAO"));
        holder.lblEmpresaRevenda.setText(row.AsString("EMP_REV"));
        holder.lblNroContato.setText(row.AsString("CODIGO_DMS"));
        // DTA_ABERTURA is formatted by app.ut.dateToString as day/month/year with 24-hour hours
        // and minutes.
        holder.lblDataAbertura.setText(app.ut.dateToString(row.AsDateTime("DTA_ABERTURA"), "dd/MM/yyyy HH:mm"));
        holder.lblOrigemStr.setText(row.AsString("ORIGEM_STR"));
        holder.lblDesProvidenciaTipo.setText(row.AsString("DES_PROVIDENCIA_TIPO"));

        // Glide fetches the image at ORIGEM_ICON_URL asynchronously, and loading into a recycled
        // ImageView replaces any earlier request for that view.
        glide.load(row.AsString("ORIGEM_ICON_URL")).into(holder.imgIconOrigem);

    }

    public int getItemCount() {
        return dt.Count();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View parent;
        public TextView lblNomeCliente;
        public TextView lblNomeVendedor;
        public TextView lblDescricao;
        public TextView lblEmpresaRevenda;
        public TextView lblNroContato;
        public TextView lblDataAbertura;
        public TextView lblOrigemStr;
        public ImageView imgIconOrigem;
        public TextView lblDesProvidenciaTipo;

        ViewHolder(View view) {
            super(view);
            parent = (View) view.findViewById(R.id.parent);
            lblNomeCliente = (TextView) view.findViewById(R.id.lblNomeCliente);
            lblNomeVendedor = (TextView) view.findViewById(R.id.lblNomeVendedor);
            lblDescricao = (TextView) view.findViewById(R.id.lblDescricao);
            lblEmpresaRevenda = (TextView) view.findViewById(R.id.lblEmpresaRevenda);
            lblNroContato = (TextView) view.findViewById(R.id.lblNroContato);
            lblDataAbertura = (TextView) view.findViewById(R.id.lblDataAbertura);
            lblOrigemStr = (TextView) view.findViewById(R.id.lblOrigemStr);
            imgIconOrigem = (ImageView) view.findViewById(R.id.imgIconOrigem);
            lblDesProvidenciaTipo = (TextView) view.findViewById(R.id.lblDesProvidenciaTipo);
        }
    }

    /**
     * Package-private, so only classes in movi.componentes.cliente can build this adapter.
     */
    adpContatos(ERPDataTable dt, Aplicacao app, RequestManager glide) {
        this.dt = dt;
        this.app = app;
        this.glide = glide;
    }


}
