/*
 * Wraps one SQLiteDatabase handle. Queries go through rawQuery and are copied cell by cell into an
 * ERPDataTable whose columns are the cursor's column names. The scalar helpers return the first
 * column of the first row, with null or 0 when no row comes back. Insert goes the other way,
 * turning a row's values into ContentValues for the columns given.
 */
package movi.componentes.bdutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import movi.componentes.Geral;

/**
 * Queries and commands on the local database. Tables read come back as ERPDataTable.
 */
public class DBLocalOperacoes {

    private final SQLiteDatabase db;

    public DBLocalOperacoes(SQLiteDatabase db) {
        this.db = db;
    }

    public ERPDataTable BuscaDados(Context ctx, String sql) {
        return BuscaDadosParametros(ctx, sql, null);
    }

    // The sql's ? take the values of parametros, in order
    public ERPDataTable BuscaDadosParametros(Context ctx, String sql, String[] parametros) {
        // The table is built for the Concessionaria module whatever database the handle belongs
        // to.
        ERPDataTable dt = new ERPDataTable(ctx, Geral.TModuloApp.Concessionaria);
        try (Cursor c = db.rawQuery(sql, parametros)) {
            // The cursor gives only names, so every column is added as nullable, with size -1 and
            // empty type and default.
            for (String nome : c.getColumnNames()) dt.AddColumn(true, nome, -1, "", "");
            while (c.moveToNext()) {
                ERPDataTable.ERPDataRow linha = dt.NewRow();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Each cell keeps SQLite's storage type: integers become Long and reals
                    // Double, NULL stays null, and anything else is read as a String.
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: linha.SetValue(c.getColumnName(i), c.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: linha.SetValue(c.getColumnName(i), c.getDouble(i)); break;
                        case Cursor.FIELD_TYPE_NULL: linha.SetValue(c.getColumnName(i), null); break;
                        default: linha.SetValue(c.getColumnName(i), c.getString(i));
                    }
                }
                dt.AddRow(linha);
            }
        }
        return dt;
    }

    // Whole table, or the rows that meet the where clause
    public ERPDataTable BuscaDados(Context ctx, String tabela, String where) {
        // A null where reads the whole table; otherwise the text is appended after " where "
        // unchanged.
        return BuscaDados(ctx, "select * from " + tabela + (where == null ? "" : " where " + where));
    }

    public void ExecutaComando(String sql) {
        db.execSQL(sql);
    }

    // First column of the first row; null without rows
    public String ExecutaSQLString(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public int ExecutaSQLInteger(String sql) {
        // The long is narrowed to int, so values beyond the int range wrap around; no row gives 0.
        return (int) ExecutaSQLLong(sql);
    }

    public long ExecutaSQLLong(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public double ExecutaSQLDouble(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        }
    }

    public void Insert(ERPDataTable.ERPDataRow linha, ArrayList<Geral.TColuna> colunas, String tabela, Context ctx) {
        ContentValues cv = new ContentValues();
        for (Geral.TColuna coluna : colunas) {
            Object v = linha.GetValue(coluna.Nome);
            // A column the row does not hold reads as null and is written as NULL. Dates are
            // written as the text AsString gives, so AsDateTime can read them back.
            if (v == null) cv.putNull(coluna.Nome);
            else if (v instanceof Long || v instanceof Integer) cv.put(coluna.Nome, ((Number) v).longValue());
            else if (v instanceof Number) cv.put(coluna.Nome, ((Number) v).doubleValue());
            else if (v instanceof Boolean) cv.put(coluna.Nome, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) cv.put(coluna.Nome, linha.AsString(coluna.Nome));
            else cv.put(coluna.Nome, v.toString());
        }
        db.insert(tabela, null, cv);
    }
}
