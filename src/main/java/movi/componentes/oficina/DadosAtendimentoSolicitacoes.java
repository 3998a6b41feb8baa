/*
 * Lists the service requests stored locally for one contact, each as a SolicitacaoDados view.
 * Atualiza reads the OFI_SOLICITACAO table for the company, branch and contact given in the
 * result, rebuilds the list and toggles the empty-state view. Any request view that reports a
 * change raises OnRefresh, so the caller can reload and call Atualiza again.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;

public class DadosAtendimentoSolicitacoes {

    public View content;
    private Aplicacao app;
    private LinearLayout slSolicitacoes2;
    private View semRegistros;
    /**
     * The last result passed to Atualiza; its Configuracoes and Veiculo values are forwarded to
     * every request view.
     */
    private Geral.TBuscaDadosAtendimentoV2Resultado resultado2;

    /**
     * Optional; checked for null before each call.
     */
    public Constantes.OnBtnOk OnRefresh;

    public DadosAtendimentoSolicitacoes(Aplicacao app){
        this.app = app;
        LayoutInflater inflater = ((Activity)this.app.ctx).getLayoutInflater();
        content = inflater.inflate(R.layout.lay_dados_atendimento_solicitacoes,  null);

        slSolicitacoes2 = content.findViewById(R.id.slSolicitacoes2);
        semRegistros = content.findViewById(R.id.semRegistros);
    }

    /**
     * Can be called repeatedly: the container is emptied first, so views from an earlier call do
     * not stay.
     */
    public void Atualiza(Geral.TBuscaDadosAtendimentoV2Resultado resultado2){
        this.resultado2 = resultado2;

        slSolicitacoes2.removeAllViews();

        // Obtains the local database through DataBase.getInstance, using the context, DominioLogin
        // and module.
        SQLiteDatabase db = DataBase.getInstance(this.app.ctx, this.app.configApp.DominioLogin, this.app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbLocalOperacoes = new DBLocalOperacoes(db);

        // Fetches only the rows for this contact's company, branch and contact, ordered by ID so
        // they appear in that order.
        String sql2 = "select * from OFI_SOLICITACAO  where EMPRESA = " + this.resultado2.Empresa + "  and REVENDA = " + this.resultado2.Revenda + "  and CONTATO = " + this.resultado2.Contato + " order by ID";
        ERPDataTable sSolicitacao = dbLocalOperacoes.BuscaDados(this.app.ctx, sql2);
        boolean HaSolicitacoes = false;

        for(ERPDataTable.ERPDataRow sSolicitacaoDataRow : sSolicitacao.Rows) {

            // Each row becomes a SolicitacaoDados. Editing permission, totals display and the
            // chassis come from resultado2; the remaining arguments are fixed.
            SolicitacaoDados solicitacaoDados = new SolicitacaoDados(app, this.resultado2.Empresa, this.resultado2.Revenda, this.resultado2.Contato, this.resultado2.Configuracoes.PermiteEditarSolicitacoes, sSolicitacaoDataRow, false, 5, false, true, this.resultado2.Configuracoes.MostrarTotais, this.resultado2.Veiculo.Chassi, false, true);
            solicitacaoDados.listener = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object pushData, String message) {
                    if(OnRefresh != null)
                        OnRefresh.onSelected("","");
                }
            };
            slSolicitacoes2.addView(solicitacaoDados.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            HaSolicitacoes = true;
        }

        // With no rows the loop never runs, HaSolicitacoes stays false and semRegistros is shown.
        if(HaSolicitacoes) {
            semRegistros.setVisibility(View.GONE);
        }
        else {
            semRegistros.setVisibility(View.VISIBLE);
        }
    }
}
