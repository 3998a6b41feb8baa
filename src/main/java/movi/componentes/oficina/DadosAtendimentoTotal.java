/*
 * Builds and fills a totals panel that sums the values of a contact's requests and their items
 * from the local SQLite database. The constructor inflates the layout, caches its views and wires
 * the payment button. AlimentaTotalOS queries the totals, shows one section for each service type
 * it finds (E, I, G, R), and writes part, service and combined amounts into each section. It also
 * leaves the per-type sums and the overall total in public fields for callers. A click on the
 * payment button checks the user code and permission before firing the OnSolicitaPagamento
 * callback, so that callback must be assigned first.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;

/**
 * Owns the inflated view tree in content; a caller has to add content to its own layout for the
 * panel to appear.
 */
public class DadosAtendimentoTotal {
    public View content;
    private Aplicacao app;

    private View slTotalOs;
    private View semRegistrosTotal;

    private View slTotalE;
    private TextView lblTotalPecasE;
    private TextView lblTotalServicosE;
    private TextView lblTotalE;

    private View slTotalI;
    private TextView lblTotalPecasI;
    private TextView lblTotalServicosI;
    private TextView lblTotalI;

    private View slTotalG;
    private TextView lblTotalPecasG;
    private TextView lblTotalServicosG;
    private TextView lblTotalG;

    private View slTotalR;
    private TextView lblTotalPecasR;
    private TextView lblTotalServicosR;
    private TextView lblTotalR;

    /**
     * Per-type sums from the last AlimentaTotalOS call; they are reset to zero at the start of
     * each call and remain zero for types with no rows.
     */
    public double totalPecasE, totalPecasI, totalPecasG, totalPecasR;
    public double totalServicosE, totalServicosI, totalServicosG, totalServicosR;
    /**
     * Sum of all eight per-type fields, recomputed at the end of every AlimentaTotalOS call,
     * including calls that return no rows.
     */
    public double totalGeralOS;

    /**
     * Keeps the last result passed to AlimentaTotalOS so its company, dealer and contact drive the
     * query.
     */
    private Geral.TBuscaDadosAtendimentoV2Resultado resultado2;
    private View btnSolicitarPagamento;
    public Constantes.OnBtnOk OnSolicitaPagamento;
    
    /**
     * Needs app.ctx to be an Activity, because the layout inflater is taken from that cast.
     */
    public DadosAtendimentoTotal(Aplicacao ap){
        app = ap;

        // Inflated with a null parent, so the layout's root layout parameters are only applied
        // once the caller attaches content.
        content = ((Activity)app.ctx).getLayoutInflater().inflate(R.layout.lay_dados_atendimento_total,null);

        slTotalOs=content.findViewById(R.id.slTotalOs);

        semRegistrosTotal = content.findViewById(R.id.semRegistrosTotal);

        slTotalE=content.findViewById(R.id.slTotalE);
        lblTotalPecasE=(TextView) content.findViewById(R.id.lblTotalPecasE);
        lblTotalServicosE=(TextView) content.findViewById(R.id.lblTotalServicosE);
        lblTotalE=(TextView) content.findViewById(R.id.lblTotalE);

        slTotalI=content.findViewById(R.id.slTotalI);
        lblTotalPecasI=(TextView) content.findViewById(R.id.lblTotalPecasI);
        lblTotalServicosI=(TextView) content.findViewById(R.id.lblTotalServicosI);
        lblTotalI=(TextView) content.findViewById(R.id.lblTotalI);

        slTotalG=content.findViewById(R.id.slTotalG);
        lblTotalPecasG=(TextView) content.findViewById(R.id.lblTotalPecasG);
        lblTotalServicosG=(TextView) content.findViewById(R.id.lblTotalServicosG);
        lblTotalG=(TextView) content.findViewById(R.id.lblTotalG);

        slTotalR=content.findViewById(R.id.slTotalR);
        lblTotalPecasR=(TextView) content.findViewById(R.id.lblTotalPecasR);
        lblTotalServicosR=(TextView) content.findViewById(R.id.lblTotalServicosR);
        lblTotalR=(TextView) content.findViewById(R.id.lblTotalR);

        btnSolicitarPagamento = content.findViewById(R.id.btnSolicitarPagamento);
        btnSolicitarPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidClick with the "btnpagamento" key can reject a click, and a rejected click
                // is ignored.
                if(app.ValidClick("btnpagamento")==false) return;

                Handle_solicitaPagamentoClick();
            }
        });
    }

    /**
     * Call this again after the data changes; each call rebuilds section visibility, labels and
     * totals from scratch.
     */
    public void AlimentaTotalOS(Geral.TBuscaDadosAtendimentoV2Resultado resultado) {
        resultado2 = resultado;

        // The database instance depends on the login domain and module, so the totals come from
        // that module's local store.
        SQLiteDatabase bd = DataBase.getInstance(app.ctx,app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes operacoes = new DBLocalOperacoes(bd);

        // Joins requests to their items and groups by service type and item type, so each type
        // pair yields one summed row.
        String sql =
            "select A.TIPO_SERVICO_OS, B.TIPO, sum(B.VAL_TOTAL) VAL_TOTAL " +
            " from OFI_SOLICITACAO A, OFI_SOLICITACAO_ITEM B " +
            "  where B.ID_SOLICITACAO = A.ID"+
            "     and A.EMPRESA = " + resultado2.Empresa +
            "    and A.REVENDA = " + resultado2.Revenda +
            "    and A.CONTATO = " + resultado2.Contato +
            "  group by A.TIPO_SERVICO_OS, B.TIPO ";

        ERPDataTable table = operacoes.BuscaDados(app.ctx, sql);

        // The button's visibility follows only the configuration flag in the result, whether or
        // not rows exist.
        if(resultado2.Configuracoes.SolicitaPagamentoVisible) {
            btnSolicitarPagamento.setVisibility(View.VISIBLE);
        }
        else {
            btnSolicitarPagamento.setVisibility(View.GONE);
        }

        // Every section is hidden and the empty message shown first, so a type absent from the new
        // data never keeps an old section visible.
        slTotalE.setVisibility(View.GONE);
        slTotalI.setVisibility(View.GONE);
        slTotalG.setVisibility(View.GONE);
        slTotalR.setVisibility(View.GONE);
        semRegistrosTotal.setVisibility(View.VISIBLE);

        totalPecasE=0;
        totalPecasI=0;
        totalPecasG=0;
        totalPecasR=0;
        totalServicosE=0;
        totalServicosI=0;
        totalServicosG=0;
        totalServicosR=0;

        // With no rows, the labels keep their previous text but stay hidden, and every sum stays
        // zero.
        if(table.Count()>0) {
            semRegistrosTotal.setVisibility(View.GONE);
            for(ERPDataTable.ERPDataRow row: table.Rows) {
                if(row.AsString("TIPO_SERVICO_OS").equals("E")) {
                    slTotalE.setVisibility(View.VISIBLE);
                    if(row.AsString("TIPO").equals("P"))
                        totalPecasE = row.AsFloat("VAL_TOTAL");
                    else
                        totalServicosE += row.AsFloat("VAL_TOTAL");
                }
                if(row.AsString("TIPO_SERVICO_OS").equals("I")) {
                    slTotalI.setVisibility(View.VISIBLE);
                    if(row.AsString("TIPO").equals("P"))
                        totalPecasI = row.AsFloat("VAL_TOTAL");
                    else
                        totalServicosI += row.AsFloat("VAL_TOTAL");
                }
                if(row.AsString("TIPO_SERVICO_OS").equals("G")) {
                    slTotalG.setVisibility(View.VISIBLE);
                    if(row.AsString("TIPO").equals("P"))
                        totalPecasG = row.AsFloat("VAL_TOTAL");
                    else
                        totalServicosG += row.AsFloat("VAL_TOTAL");
                }
                if(row.AsString("TIPO_SERVICO_OS").equals("R")) {
                    slTotalR.setVisibility(View.VISIBLE);
                    if(row.AsString("TIPO").equals("P"))
                        totalPecasR = row.AsFloat("VAL_TOTAL");
                    else
                        totalServicosR += row.AsFloat("VAL_TOTAL");
                }
            }
            // All four sections get labels even when hidden; for the example above, lblTotalE
            // shows the formatted 150.
            lblTotalPecasE.setText("R$ " + app.ut.FormatCurrency(totalPecasE));
            lblTotalServicosE.setText("R$ " + app.ut.FormatCurrency(totalServicosE));
            lblTotalE.setText("R$ " + app.ut.FormatCurrency(totalPecasE + totalServicosE));

            lblTotalPecasI.setText("R$ " + app.ut.FormatCurrency(totalPecasI));
            lblTotalServicosI.setText("R$ " + app.ut.FormatCurrency(totalServicosI));
            lblTotalI.setText("R$ " + app.ut.FormatCurrency(totalPecasI + totalServicosI));

            lblTotalPecasG.setText("R$ " + app.ut.FormatCurrency(totalPecasG));
            lblTotalServicosG.setText("R$ " + app.ut.FormatCurrency(totalServicosG));
            lblTotalG.setText("R$ " + app.ut.FormatCurrency(totalPecasG + totalServicosG));

            lblTotalPecasR.setText("R$ " + app.ut.FormatCurrency(totalPecasR));
            lblTotalServicosR.setText("R$ " + app.ut.FormatCurrency(totalServicosR));
            lblTotalR.setText("R$ " + app.ut.FormatCurrency(totalPecasR + totalServicosR));
        }

        // For the example rows, totalGeralOS comes to 100 + 50 + 30 = 180.
        totalGeralOS = totalPecasE + totalServicosE +
                totalPecasI + totalServicosI +
                totalPecasG + totalServicosG +
                totalPecasR + totalServicosR;
    }

    /**
     * Runs only after the click guard, and checks the user code before the permission, so the code
     * warning takes precedence.
     */
    private void Handle_solicitaPagamentoClick() {
        // A code of zero or less stops the request with a warning and never reaches the callback.
        if(app.Configuracoes.CodigoDMS <= 0) {
            app.ut.MensagemAviso("Código de usuário não identificado.");
            return;
        }

        if(!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoSolicitarPagamento)) {
            app.ut.MensagemAviso("Usuário não possui permissão para solicitar pagamento.");
            return;
        }

        // Passes two empty strings; the receiver gets no data from this panel through these
        // arguments.
        OnSolicitaPagamento.onSelected("","");
    }
}
