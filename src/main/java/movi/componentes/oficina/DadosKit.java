/*
 * Builds a read-only list of a kit's items from one BuscaPecaServico query, run with type "I" on a
 * background thread, then fills the rows and a total label on the main thread. The constructor
 * starts the query at once, so content can be shown before the rows arrive, and the progress
 * overlay is hidden when the answer comes. The caller owns content and decides how to close it
 * through listener.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.objetos.PanelTopo;

/**
 * What a kit (package of a service) contains: its parts and services with quantities and, with
 * mostrarValores, their values and the total in instalments (parcelas at most). The owner shows
 * content; the back arrow calls listener.
 */
public class DadosKit {

    /**
     * Root view inflated here with no parent; the caller adds it to its own screen.
     */
    public View content;
    public Constantes.OnBtnOk listener;

    public DadosKit(final Aplicacao app, final int empresa, final int revenda, final int contato, final int nroSolicitacao, final String kit,
                    final String tipoServico, final int itemEstoque, final int parcelas, final boolean mostrarValores, final String tipoPacote,
                    final String chassi) {
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_dados_kit, null);
        PanelTopo topo = new PanelTopo(content, "Conteúdo do Pacote", app);
        // Closing only reports to listener, with a null sender and an empty string; nothing is
        // removed here.
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) {
            if (listener != null) listener.onSelected(null, "");
        }};
        final LinearLayout slItens = content.findViewById(R.id.slItens);
        final TextView lblTotal = content.findViewById(R.id.lblTotal);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        final ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
        // The query runs off the main thread, and views are touched only inside the runnable
        // posted to the main looper, as Android requires.
        new Thread(new Runnable() { @Override public void run() {
            final boolean ok = app.BuscaPecaServico(dt, "I", "", empresa, revenda, contato, nroSolicitacao, kit, tipoServico, itemEstoque, chassi, tipoPacote);
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Skips every view update once the screen is finishing, so a late answer does not
                // touch a closing activity.
                if (app.ut.IsFinishing()) return;
                progress.setVisibility(View.GONE);
                if (!ok) {
                    app.ut.MensagemAviso(app.getMensagemErro());
                    return;
                }
                // Sums VAL_TOTAL over every row whether or not values are shown; e.g. rows of
                // 120.00 and 80.50 give 200.50, which becomes the base for the instalment split.
                double total = 0;
                for (ERPDataTable.ERPDataRow row : dt.Rows) {
                    total += row.AsFloat("VAL_TOTAL");
                    TextView item = (TextView) ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_dados_kit_item, slItens, false);
                    item.setText(app.ut.DoubleToIntStr(row.AsFloat("QUANTIDADE")) + " x " + row.AsString("DESCRICAO")
                            + (mostrarValores ? "  R$ " + app.ut.FormatCurrency(row.AsFloat("VAL_TOTAL")) : ""));
                    slItens.addView(item);
                }
                // The split comes from BuscaDadosParcela, with parcelas as the count and the
                // configured minimum instalment value; the label is filled even when it is then
                // hidden below.
                Geral.TParcela parcela = app.ut.BuscaDadosParcela(parcelas, total, app.Configuracoes.ValorParcelaMinima, 0);
                lblTotal.setText("Total R$ " + app.ut.FormatCurrency(total) + " ou " + parcela.Quantidade + "x de R$ " + app.ut.FormatCurrency(parcela.ValorParcela));
                lblTotal.setVisibility(mostrarValores ? View.VISIBLE : View.GONE);
            }});
        }}).start();
    }
}
