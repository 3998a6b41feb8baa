/*
 * Holds one screen's filter values and the panel that edits them. Carrega runs in the constructor
 * and fills each parameter's Valor from GER_DEFAULT or its defaults. Mostrar rebuilds the ticks
 * from those values every time it opens, recording them in campos at the same index as parametros.
 * Atualiza reads the ticks back by that index, saves through Grava and notifies OnAtualiza, so it
 * relies on Mostrar having run first. Closing by the backdrop keeps Valor unchanged.
 */
package movi.componentes.telas;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;

/**
 * The filter parameters of a screen (lay_parametros_tela), a panel the screen lays over itself
 * (content) and shows with Mostrar. Each parameter gets its value (Valor):
 * - EMP_REV: the stores ticked, "EMPRESA_DMS-REVENDA_DMS" joined by commas ("" = all stores);
 * - CHECKBOX: ticked or not (Boolean), shown only to users with its Funcao.
 * The values are kept per screen in GER_DEFAULT (NOME_TELA = nomeTela, CONFIGURACAO a JSON array
 * in the parameters' order) and start from ValorPadrao. "Atualizar" keeps them, closes the panel
 * and calls OnAtualiza.
 */
public class ParametrosTela {

    /**
     * The sender is this instance; the listener reads the new values through getParametros.
     */
    public Constantes.OnBtnOk OnAtualiza;
    public View content;

    private final Aplicacao app;
    private final ArrayList<Geral.TParametroTela> parametros;
    private final String nomeTela;
    /**
     * Container the ticks and titles are drawn into; emptied on each Mostrar.
     */
    private final LinearLayout slParametros;
    // the ticks shown for each parameter, in the parameters' order
    private final ArrayList<ArrayList<CheckBox>> campos = new ArrayList<>();

    public ParametrosTela(Aplicacao app, ArrayList<Geral.TParametroTela> parametros, String nomeTela) {
        this.app = app;
        this.parametros = parametros;
        this.nomeTela = nomeTela;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_parametros_tela, null, false);
        slParametros = content.findViewById(R.id.slParametros);
        // A tap on the backdrop only hides the panel; changed ticks are dropped, because the next
        // Mostrar rebuilds them from Valor.
        content.findViewById(R.id.slFundo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setVisibility(View.GONE);
            }
        });
        content.findViewById(R.id.btnAtualizar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("parametrosatualizar")) return;
                Atualiza();
            }
        });
        // Loading here sets every Valor before the first Mostrar and before any caller reads
        // getParametros.
        Carrega();
    }

    /**
     * Returns the field itself; Atualiza changes Valor in these same objects.
     */
    public ArrayList<Geral.TParametroTela> getParametros() {
        return parametros;
    }

    public void Mostrar() {
        // Starting from empty keeps repeated calls from stacking a second set of ticks.
        slParametros.removeAllViews();
        campos.clear();
        for (Geral.TParametroTela p : parametros) {
            ArrayList<CheckBox> marcas = new ArrayList<>();
            // The list is added before the permission check, so campos stays index-aligned with
            // parametros. A hidden parameter keeps an empty list, and Atualiza then leaves its
            // Valor alone.
            campos.add(marcas);
            if (p.Funcao != null && !app.PermissaoFuncao(p.Funcao)) continue;
            if (p.Tipo == Geral.TParametroTelaTipo.EMP_REV) {
                Titulo(Utils.StringEmpty(p.Titulo) ? "Lojas" : p.Titulo);
                // Example: Valor "1-2,1-3" ticks the rows keyed "1-2" and "1-3". An empty Valor
                // splits to [""], which matches no key, so nothing is ticked.
                List<String> marcadas = Arrays.asList(p.Valor.toString().split(","));
                // Stores are read from the local GER_EMPRESA on every Mostrar.
                ERPDataTable dt = new DBLocalOperacoes(Banco()).BuscaDados(app.ctx, "select * from GER_EMPRESA order by EMPRESA_DMS, REVENDA_DMS");
                for (ERPDataTable.ERPDataRow linha : dt.Rows) {
                    String chave = linha.AsString("EMPRESA_DMS") + "-" + linha.AsString("REVENDA_DMS");
                    marcas.add(Marca(linha.AsString("NOME"), chave, marcadas.contains(chave)));
                }
            } else if (p.Tipo == Geral.TParametroTelaTipo.CHECKBOX) {
                if (!Utils.StringEmpty(p.Titulo)) Titulo(p.Titulo);
                // No tag is needed, because Atualiza reads this kind by its checked state only.
                marcas.add(Marca(p.Descricao, null, (Boolean) p.Valor));
            }
        }
        content.setVisibility(View.VISIBLE);
        content.bringToFront();
    }

    private void Titulo(String texto) {
        TextView titulo = new TextView(app.ctx);
        titulo.setText(texto);
        titulo.setTextColor(0xFF666666);
        titulo.setPadding(0, app.ut.UnitDPtoInt(12), 0, app.ut.UnitDPtoInt(4));
        slParametros.addView(titulo);
    }

    /**
     * Adds the tick to the panel and returns it so Mostrar can record it in campos; the tag
     * carries the store key.
     */
    private CheckBox Marca(String texto, String chave, boolean marcada) {
        CheckBox marca = new CheckBox(app.ctx);
        marca.setText(texto);
        marca.setTextColor(0xFF000000);
        marca.setTag(chave);
        marca.setChecked(marcada);
        slParametros.addView(marca);
        return marca;
    }

    private void Atualiza() {
        for (int i = 0; i < parametros.size(); i++) {
            Geral.TParametroTela p = parametros.get(i);
            // An empty list means the parameter was not drawn; its Valor stays as loaded.
            if (campos.get(i).isEmpty()) continue;
            if (p.Tipo == Geral.TParametroTelaTipo.CHECKBOX) {
                p.Valor = campos.get(i).get(0).isChecked();
            } else {
                ArrayList<String> marcadas = new ArrayList<>();
                // Example: ticks on "1-2" and "1-3" give "1-2,1-3"; none ticked give "".
                for (CheckBox marca : campos.get(i)) if (marca.isChecked()) marcadas.add((String) marca.getTag());
                p.Valor = TextUtils.join(",", marcadas);
            }
        }
        // Values are saved before the panel closes and the listener runs.
        Grava();
        content.setVisibility(View.GONE);
        if (OnAtualiza != null) OnAtualiza.onSelected(this, "");
    }

    private SQLiteDatabase Banco() {
        // The database is chosen by DominioLogin and Modulo, the same one Carrega and Grava use.
        return DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
    }

    // The values kept for this screen, or the defaults
    private void Carrega() {
        Object[] valores = null;
        try (Cursor c = Banco().rawQuery("select CONFIGURACAO from GER_DEFAULT where NOME_TELA = ?", new String[]{nomeTela})) {
            // Gson turns the stored JSON array into Booleans, Strings or Doubles; the checks below
            // accept only the first two.
            if (c.moveToFirst()) valores = new Gson().fromJson(c.getString(0), Object[].class);
        }
        for (int i = 0; i < parametros.size(); i++) {
            Geral.TParametroTela p = parametros.get(i);
            boolean marca = p.Tipo == Geral.TParametroTelaTipo.CHECKBOX;
            // Stored values count only when their number matches the parameters. Example: 3 stored
            // and 4 parameters sends all 4 to their defaults.
            Object guardado = valores != null && valores.length == parametros.size() ? valores[i] : null;
            // A stored value of the wrong type, such as a String for a CHECKBOX, also falls back
            // to ValorPadrao, then to false or "".
            if (marca) p.Valor = guardado instanceof Boolean ? guardado : p.ValorPadrao != null ? p.ValorPadrao : false;
            else p.Valor = guardado instanceof String ? guardado : p.ValorPadrao != null ? p.ValorPadrao : "";
        }
    }

    private void Grava() {
        ArrayList<Object> valores = new ArrayList<>();
        // Every parameter is written in list order, hidden ones included, so Carrega can match
        // them by index.
        for (Geral.TParametroTela p : parametros) valores.add(p.Valor);
        ContentValues linha = new ContentValues();
        linha.put("NOME_TELA", nomeTela);
        linha.put("DTA_CONFIGURACAO", app.ut.dateToString(app.ut.DataHoraAtual(), Utils.FORMATO_BANCO));
        linha.put("CONFIGURACAO", new Gson().toJson(valores));
        SQLiteDatabase db = Banco();
        // Delete then insert leaves exactly one row per NOME_TELA.
        db.delete("GER_DEFAULT", "NOME_TELA = ?", new String[]{nomeTela});
        db.insert("GER_DEFAULT", null, linha);
    }
}
