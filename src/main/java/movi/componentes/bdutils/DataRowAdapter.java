/*
 * Fills a list with ERPDataTable rows. A view that the list hands back for reuse is kept;
 * otherwise one is inflated from the layout. Then the text of each configured column is written
 * into its paired TextView.
 */
package movi.componentes.bdutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter of ERPDataTable rows: each row inflates layout and shows column colunas[i] in the
 * TextView idViews[i].
 */
public class DataRowAdapter extends ArrayAdapter<ERPDataTable.ERPDataRow> {

    private final int layout;
    private final int[] idViews;
    private final String[] colunas;

    public DataRowAdapter(Context ctx, ArrayList<ERPDataTable.ERPDataRow> linhas, int layout, int[] idViews, String[] colunas) {
        super(ctx, layout, linhas);
        this.layout = layout;
        this.idViews = idViews;
        this.colunas = colunas;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ERPDataTable.ERPDataRow linha = getItem(posicao);
        // idViews and colunas are paired by index, so colunas must be at least as long as idViews.
        // A missing or null column shows as an empty string.
        for (int i = 0; i < idViews.length; i++)
            ((TextView) view.findViewById(idViews[i])).setText(linha.AsString(colunas[i]));
        return view;
    }
}
