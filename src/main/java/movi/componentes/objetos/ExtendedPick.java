package movi.componentes.objetos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;

/**
 * A field whose value is picked from the rows of a table (an ExtendedInput that can't be typed
 * in, same layout attributes). A tap lists the rows' colunaExibicao in a SelRegistro titled with
 * the caption; the picked row is shown and reported to OnSelectedItemChanged, and its colunaChave
 * is the field's value. Without a table, a tap calls OnNotInitialized.
 */
public class ExtendedPick extends ExtendedInput {

    public Constantes.RowSelectedListener OnSelectedItemChanged;
    public Constantes.OnBtnOk OnNotInitialized;

    private Aplicacao app;
    private ERPDataTable dt;
    private String colunaExibicao;
    private String colunaChave;
    private ERPDataTable.ERPDataRow selecionado;

    public ExtendedPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyboard(TKeyboard.Disabled);
        OnClickListener toque = new OnClickListener() { @Override public void onClick(View v) { PerformClick(); } };
        setOnClickListener(toque);
        entry.setOnClickListener(toque);
    }

    // chaveSelecionada, when a row has it, is picked at once
    public void SetDataSource(Aplicacao app, ERPDataTable dt, String colunaExibicao, String colunaChave, String chaveSelecionada) {
        this.app = app;
        this.dt = dt;
        this.colunaExibicao = colunaExibicao;
        this.colunaChave = colunaChave;
        Seleciona(null);
        if (dt == null || Utils.StringEmpty(chaveSelecionada)) return;
        for (ERPDataTable.ERPDataRow linha : dt.Rows)
            if (linha.AsString(colunaChave).equals(chaveSelecionada)) {
                Seleciona(linha);
                return;
            }
    }

    public void PerformClick() {
        if (dt == null) {
            if (OnNotInitialized != null) OnNotInitialized.onSelected(this, "");
            return;
        }
        if (!app.ValidClick("extendedpick")) return;
        final ArrayList<ERPDataTable.ERPDataRow> linhas = new ArrayList<>(dt.Rows);
        SelRegistro sel = new SelRegistro(app, getCaption(), null, dt.ToStringArray(colunaExibicao, false), null, null, null, null, null, false, null, false);
        sel.listener = new SelRegistroAdapter.SelRegistroListener() { @Override public void onSelected(String posicao) { Seleciona(linhas.get(Integer.parseInt(posicao))); } };
        sel.Show();
    }

    private void Seleciona(ERPDataTable.ERPDataRow linha) {
        selecionado = linha;
        setText(linha == null ? "" : linha.AsString(colunaExibicao));
        if (linha != null && OnSelectedItemChanged != null) OnSelectedItemChanged.onRowSelected(linha, "");
    }

    public boolean IsNull() {
        return selecionado == null;
    }

    @Override
    public long AsLong() {
        return selecionado == null ? 0 : selecionado.AsLong(colunaChave);
    }

    public String AsString() {
        return selecionado == null ? "" : selecionado.AsString(colunaChave);
    }
}
