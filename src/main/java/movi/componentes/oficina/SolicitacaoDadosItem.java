/*
 * Builds one tappable row for a request item from an ERPDataRow with the columns TIPO, DESCRICAO,
 * VAL_TOTAL, VAL_DESCONTO, CODIGO, QUANTIDADE and VAL_UNITARIO. The owner sets listener after
 * construction, and the row reads it only when tapped.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.bdutils.ERPDataTable;

/**
 * An item (part or service) of a request: description, total and discount; in edit mode also its
 * code, quantity and unit price. A tap gives the row to listener.
 */
public class SolicitacaoDadosItem {

    public View content;
    public Constantes.RowSelectedListener listener;

    public SolicitacaoDadosItem(Aplicacao app, final ERPDataTable.ERPDataRow item, boolean modoEdicao) {
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_solicitacao_dados_item, null);
        ((TextView) content.findViewById(R.id.lblDescricao)).setText((item.AsString("TIPO").equals("P") ? "Peça: " : "Serviço: ") + item.AsString("DESCRICAO"));
        ((TextView) content.findViewById(R.id.lblTotal)).setText("R$ " + app.ut.FormatCurrency(item.AsFloat("VAL_TOTAL")));
        TextView lblDesconto = content.findViewById(R.id.lblDesconto);
        lblDesconto.setText("Desconto R$ " + app.ut.FormatCurrency(item.AsFloat("VAL_DESCONTO")));
        // The discount line appears only for a value above zero; zero or a negative value hides
        // it.
        lblDesconto.setVisibility(item.AsFloat("VAL_DESCONTO") > 0 ? View.VISIBLE : View.GONE);
        TextView lblQuantidade = content.findViewById(R.id.lblQuantidade);
        // Reads as code, quantity through DoubleToIntStr, then unit price, as in "CODIGO -
        // quantity x R$ unit".
        lblQuantidade.setText(item.AsString("CODIGO") + " - " + app.ut.DoubleToIntStr(item.AsFloat("QUANTIDADE")) + " x R$ " + app.ut.FormatCurrency(item.AsFloat("VAL_UNITARIO")));
        // The code, quantity and unit price line shows only in edit mode.
        lblQuantidade.setVisibility(modoEdicao ? View.VISIBLE : View.GONE);
        content.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("itemsolicitacao")) return;
            // Checked at tap time, so a listener assigned after construction still works and a
            // missing one only makes the tap do nothing.
            if (listener != null) listener.onRowSelected(item, "");
        }});
    }
}
