/*
 * Lists the stores of the local GER_EMPRESA table as radio buttons in ORDEM order. Each button's
 * view id is the store's ID_ARQUIVO, so the checked button's id is the store id, which
 * getLojaSelecionada returns.
 */
package movi.componentes.agenda;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import movi.componentes.Aplicacao;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;

/**
 * The stores the customer sees (only those that take workshop appointments, unless exibeTodas) to
 * pick one; idEmpresa starts chosen.
 */
public class SelecaoLoja {

    public RadioGroup content;

    public SelecaoLoja(Aplicacao app, int idEmpresa, boolean exibeTodas) {
        content = new RadioGroup(app.ctx);
        int margem = app.ut.UnitDPtoInt(10);
        content.setPadding(margem, margem, margem, margem);
        // exibeTodas removes only the appointments filter; VISIVEL_CLIENTE = 1 applies in both
        // cases.
        String sql = "select ID_ARQUIVO, NOME from GER_EMPRESA where VISIVEL_CLIENTE = 1" + (exibeTodas ? "" : " and DISPONIVEL_AGENDAMENTOS = 1") + " order by ORDEM";
        ERPDataTable dt = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase()).BuscaDados(app.ctx, sql);
        for (ERPDataTable.ERPDataRow row : dt.Rows) {
            RadioButton loja = new RadioButton(app.ctx);
            // The view id is the store id itself, so each store's ID_ARQUIVO must be distinct for
            // the checked id to map back to a single store.
            loja.setId(row.AsInteger("ID_ARQUIVO"));
            loja.setText(row.AsString("NOME"));
            content.addView(loja);
        }
        // An idEmpresa of 0 or less leaves every button unchecked.
        if (idEmpresa > 0) content.check(idEmpresa);
    }

    // The chosen store (GER_EMPRESA.ID_ARQUIVO), 0 when none
    public int getLojaSelecionada() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and max turns that into 0.
        return Math.max(content.getCheckedRadioButtonId(), 0);
    }
}
