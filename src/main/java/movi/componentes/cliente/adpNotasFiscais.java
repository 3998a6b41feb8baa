/*
 * Shows each row of an ERPDataTable as a cell in a RecyclerView list, filling labels from named
 * columns and one shared icon. The constructor resolves that icon once, by drawable name, from the
 * app's own resources, and every bind reuses it rather than looking it up again. ViewHolder caches
 * the cell's child views, so binding only copies values in. Tapping a cell hands its row to the
 * public listener, leaving what happens next to whoever set it.
 */
package movi.componentes.cliente;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;

public class adpNotasFiscais extends RecyclerView.Adapter<adpNotasFiscais.ViewHolder> {

    private Aplicacao app;
    public ERPDataTable dt;
    /**
     * Called without a null check on each tap, so it must be assigned before any row can be
     * tapped.
     */
    public Constantes.RowSelectedListener listener;
    /**
     * Stays null when the chosen resource name is missing or any lookup fails.
     */
    private Drawable iconDrawable;

    public adpNotasFiscais(Aplicacao app, ERPDataTable dt) {
        this.app = app;
        this.dt = dt;

        // Row icon follows the app icon, with a separate one in dark mode
        try {
            Resources res = app.ctx.getPackageManager().getResourcesForApplication(this.app.ctx.getPackageName());
            // getIdentifier returns 0 when no drawable has that name in the package.
            int icon = res.getIdentifier("icon2", "drawable",this.app.ctx.getPackageName());

            // In dark mode only icon_dark is tried; if it is missing the id becomes 0, getDrawable
            // throws, and the icon stays null instead of falling back to icon2.
            if (Utils.IsDarkMode(app.ctx))
                icon = res.getIdentifier("icon_dark", "drawable", this.app.ctx.getPackageName());
            iconDrawable = ContextCompat.getDrawable(app.ctx, icon);
        }
        catch (Exception ex) {
        }
    }


    @Override
    public adpNotasFiscais.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_notas_fiscais_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(adpNotasFiscais.ViewHolder holder, int position) {
        final ERPDataTable.ERPDataRow row = dt.Rows.get(position);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "dadosatendimento" key as the contacts list, and a click rejected
                // by app.ValidClick never reaches the listener.
                if (!app.ValidClick("dadosatendimento")) return;
                listener.onRowSelected(row, "");

            }
        });
        holder.lblNumeroNotaFiscal.setText(row.AsString("NUMERO_NOTA_FISCAL"));
        holder.lblNomeLoja.setText(row.AsString("NOME_LOJA"));
        holder.lblCidade.setText(row.AsString("CIDADE"));
        holder.lblSerieNotaFiscal.setText(row.AsString("SERIE_NOTA_FISCAL"));
        // Only the date part of DTA_ENTRADA_SAIDA is shown, as day/month/year.
        holder.lblDataEntradaSaida.setText(app.ut.dateToString(row.AsDateTime("DTA_ENTRADA_SAIDA"), "dd/MM/yyyy"));
        holder.lblNomeCliente.setText(row.AsString("NOME_CLIENTE"));
        holder.lblDesTipoTransacao.setText(row.AsString("DES_TIPO_TRANSACAO"));

        // When no icon was resolved, the ImageView keeps whatever image the inflated layout gave
        // it.
        if (iconDrawable != null)
            holder.imgIcon.setImageDrawable(iconDrawable);

    }


    public int getItemCount() {
        return dt.Count();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lblNumeroNotaFiscal;
        public TextView lblNomeLoja;
        public TextView lblCidade;
        public TextView lblSerieNotaFiscal;
        public TextView lblDataEntradaSaida;
        public TextView lblNomeCliente;
        public TextView lblDesTipoTransacao;
        public ImageView imgIcon;
        public View parent;

        ViewHolder(View view) {
            super(view);
            parent = (View) view.findViewById(R.id.parent);
            lblNumeroNotaFiscal = (TextView) view.findViewById(R.id.lblNumeroNotaFiscal);

            imgIcon = (ImageView) view.findViewById(R.id.imgIcon);


            lblNomeLoja = (TextView) view.findViewById(R.id.lblNomeLoja);
            lblCidade = (TextView) view.findViewById(R.id.lblCidade);
            lblSerieNotaFiscal = (TextView) view.findViewById(R.id.lblSerieNotaFiscal);
            lblDataEntradaSaida = (TextView) view.findViewById(R.id.lblDataEntradaSaida);
            lblNomeCliente = (TextView) view.findViewById(R.id.lblNomeCliente);
            lblDesTipoTransacao = (TextView) view.findViewById(R.id.lblDesTipoTransacao);
        }
    }


}
