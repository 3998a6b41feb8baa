/*
 * Builds the last check-in tab from a check-in search result and keeps it in step with its inputs.
 * KmAtual follows the km field on every edit. The owner reads prism, fuel and note back through
 * the Busca* getters, and reads dataPrevistaExecucao after AtualizaDataPrevista. When
 * AcessoConsumidor is on, the reception inputs are disabled and the open-order checkbox and the
 * exclude button are hidden, so only approval is left. BuscaDados reads PossuiPendencias, so the
 * owner sets that flag before calling it; the requests' total comes from the local database, not
 * from the result.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedInput;

/**
 * The last tab of a check-in: the vehicle, the requests' total, km, prism, fuel and note (filled
 * at the workshop), the expected date and the pending recommendations. Sending (approving) calls
 * OnEnviaClick with whether to open the service order; excluding calls OnExcluiClick.
 */
public class ResumoCheckin {

    public View content;
    public Constantes.OnBtnOk OnEnviaClick;
    public Constantes.OnBtnOk OnExcluiClick;
    /**
     * Agenda data of the check-in; the vehicle label reads its Dados.DesModelo and Dados.Placa.
     */
    public Geral.TBuscaDadosAgendaOficinaDMSResultado resultado2;
    /**
     * Starts from the search result and is overwritten by the km field's listener, so it holds the
     * last typed value.
     */
    public int KmAtual;
    public long idArquivoAssinatura;
    public String dataPrevistaExecucao;
    /**
     * Read only by BuscaDados, which shows or hides the warning; set it before that call.
     */
    public boolean PossuiPendencias;

    private final Aplicacao app;
    private final int empresa, revenda;
    private final long contato;
    private final ExtendedInput edtNroPrisma, edtCorPrisma;
    private final SeekBar sliderCombustivel;
    private final EditText edtObservacao;

    public ResumoCheckin(Aplicacao app, RelativeLayout gridParent, Geral.TBuscaDadosCheckinResultado resultado, int empresa, int revenda, long contato, int idEmpresaGrupo) {
        this.app = app;
        this.empresa = empresa;
        this.revenda = revenda;
        this.contato = contato;
        resultado2 = resultado.DadosAgenda;
        KmAtual = resultado.KmAtual;
        dataPrevistaExecucao = resultado.DataPrevistaExecucao;
        // Inflated without a parent; the owner must add content to a layout to show it.
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_resumo_checkin, null);
        ((TextView) content.findViewById(R.id.lblVeiculo)).setText(resultado2.Dados.DesModelo + " - " + app.ut.FormataPlaca(resultado2.Dados.Placa));
        final ExtendedInput edtKm = content.findViewById(R.id.edtKm);
        edtKm.setText(KmAtual + "");
        edtKm.entry.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after each change, so the field and KmAtual never drift apart while the
                // user types.
                KmAtual = edtKm.AsInteger();
            }
        });
        edtNroPrisma = content.findViewById(R.id.edtNroPrisma);
        edtCorPrisma = content.findViewById(R.id.edtCorPrisma);
        sliderCombustivel = content.findViewById(R.id.sliderCombustivel);
        edtObservacao = content.findViewById(R.id.edtObservacao);
        edtObservacao.setText(resultado.Observacao);
        // the workshop fills the reception data; the customer approves
        boolean consumidor = app.Configuracoes.AcessoConsumidor;
        // The inner entry views are disabled rather than the ExtendedInput wrappers, so the values
        // stay readable but cannot be edited.
        for (View v : new View[]{edtKm.entry, edtNroPrisma.entry, edtCorPrisma.entry, sliderCombustivel, edtObservacao}) v.setEnabled(!consumidor);
        final CheckBox chkAbrirOs = content.findViewById(R.id.chkAbrirOs);
        chkAbrirOs.setVisibility(consumidor ? View.GONE : View.VISIBLE);
        content.findViewById(R.id.btnExcluir).setVisibility(consumidor ? View.GONE : View.VISIBLE);
        ExtendedButton btnEnviar = content.findViewById(R.id.btnEnviar);
        // A customer sees "Aprovar orçamento" when the check-in is a quote (TipoOrcamento) and
        // "Aprovar checklist" otherwise; the workshop sees "Concluir checklist".
        btnEnviar.setText(consumidor ? (resultado.TipoOrcamento ? "Aprovar orçamento" : "Aprovar checklist") : "Concluir checklist");
        btnEnviar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // OnEnviaClick is called without a null check, so the owner assigns it before the view
            // can be tapped; the checkbox state goes as the sender.
            if (app.ValidClick("btnEnviarCheckin")) OnEnviaClick.onSelected(chkAbrirOs.isChecked(), "");
        }});
        content.findViewById(R.id.btnExcluir).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // Same rule as sending: OnExcluiClick must be assigned, and it gets null as the
            // sender.
            if (app.ValidClick("btnExcluirCheckin")) OnExcluiClick.onSelected(null, "");
        }});
        // Shows the date from the result right away; later changes go through
        // AtualizaDataPrevista.
        AtualizaDataPrevista(dataPrevistaExecucao);
    }

    public String BuscaNroPrisma() {
        // Trimmed, so a number typed with spaces around it comes back without them.
        return edtNroPrisma.getText().trim();
    }

    public String BuscaCorPrisma() {
        return edtCorPrisma.getText().trim();
    }

    // Fuel level in quarters, "0" (empty) to "4" (full)
    public String BuscaNivelCombustivel() {
        return sliderCombustivel.getProgress() + "";
    }

    public String BuscaObservacao() {
        // Not trimmed, unlike the prism getters.
        return edtObservacao.getText().toString();
    }

    public void AtualizaDataPrevista(String data) {
        // Stored as well as shown, so the owner can read the new date from the field.
        dataPrevistaExecucao = data;
        ((TextView) content.findViewById(R.id.lblDataPrevista)).setText("Previsão de entrega: " + data);
    }

    // The requests' total (kept on the device) and the warning of recommended items
    public void BuscaDados() {
        double total = 0;
        // Sums the item totals of every request of this empresa, revenda and contato; the values
        // go as bound arguments, and try-with-resources closes the cursor.
        try (Cursor c = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase().rawQuery(
                "select sum(B.VAL_TOTAL) from OFI_SOLICITACAO A, OFI_SOLICITACAO_ITEM B where B.ID_SOLICITACAO = A.ID and A.EMPRESA = ? and A.REVENDA = ? and A.CONTATO = ?",
                new String[]{empresa + "", revenda + "", contato + ""})) {
            // With no row the total stays 0 and the label shows that.
            if (c.moveToFirst()) total = c.getDouble(0);
        }
        ((TextView) content.findViewById(R.id.lblSolicitacoes)).setText("Total das solicitações: R$ " + app.ut.FormatCurrency(total));
        // Only the flag decides the warning; nothing in this query checks the pending items.
        content.findViewById(R.id.lblPendencias).setVisibility(PossuiPendencias ? View.VISIBLE : View.GONE);
    }
}
