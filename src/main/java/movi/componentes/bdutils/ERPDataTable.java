/*
 * Holds rows as maps from upper-cased column name to value, with typed readers that convert
 * whatever is stored. Rows can be sorted on several columns, cloned, searched or filtered. Once
 * filtering starts, todasLinhas holds the full row set and Rows only the matches. AddRow feeds
 * both lists, so rows added later are kept when the filter changes.
 */
package movi.componentes.bdutils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import movi.componentes.Geral;
import movi.componentes.Utils;

/**
 * In-memory table of rows read from the local database or from a server result. Columns are
 * Geral.TColuna (name, .NET type, size); values are kept per column name, case-insensitive.
 */
public class ERPDataTable {

    public ArrayList<Geral.TColuna> Columns = new ArrayList<>();
    public ArrayList<ERPDataRow> Rows = new ArrayList<>();

    // With UtilizarProcessoFilter, ApplyFilter keeps the rows that meet every parameter and
    // remembers all of them, so the next filter starts again from the full set.
    public boolean UtilizarProcessoFilter;
    /**
     * Null until ApplyFilter first runs with UtilizarProcessoFilter on; Clear sets it back to
     * null.
     */
    private ArrayList<ERPDataRow> todasLinhas;
    private final ArrayList<DataTableFilterParameter> filtros = new ArrayList<>();

    private final Context ctx;
    private final Geral.TModuloApp modulo;

    public ERPDataTable(Context ctx, Geral.TModuloApp modulo) {
        this.ctx = ctx;
        this.modulo = modulo;
    }

    public int Count() {
        return Rows.size();
    }

    public ERPDataRow get(int index) {
        return Rows.get(index);
    }

    public void AddColumn(boolean aceitaNull, String nome, int tamanho, String tipo, String valorPadrao) {
        Geral.TColuna coluna = new Geral.TColuna();
        coluna.AceitaNull = aceitaNull;
        coluna.Nome = nome;
        coluna.Tamanho = tamanho;
        coluna.Tipo = tipo;
        coluna.ValorPadrao = valorPadrao;
        Columns.add(coluna);
    }

    public ERPDataRow NewRow() {
        return new ERPDataRow();
    }

    public void AddRow(ERPDataRow linha) {
        Rows.add(linha);
        // The new row enters Rows even if it fails the current filter; the next ApplyFilter
        // settles that.
        if (todasLinhas != null) todasLinhas.add(linha);
    }

    // Same columns and a copy of every row
    public ERPDataTable Clone() {
        ERPDataTable dt = new ERPDataTable(ctx, modulo);
        // Column objects are shared with this table. Each row gets its own map, but it holds the
        // same value objects. Filters and filter state are not carried over.
        dt.Columns.addAll(Columns);
        for (ERPDataRow linha : Rows) {
            ERPDataRow nova = dt.NewRow();
            nova.valores.putAll(linha.valores);
            dt.Rows.add(nova);
        }
        return dt;
    }

    public void Clear() {
        Rows.clear();
        todasLinhas = null;
    }

    public boolean Contains(String[] colunas, String[] valores) {
        for (ERPDataRow linha : Rows) {
            boolean igual = true;
            for (int i = 0; i < colunas.length && igual; i++)
                igual = linha.AsString(colunas[i]).equals(valores[i] == null ? "" : valores[i]);
            if (igual) return true;
        }
        return false;
    }

    public void SortColumnName(final Geral.TColuna[] colunas) {
        Collections.sort(Rows, new Comparator<ERPDataRow>() {
            @Override
            public int compare(ERPDataRow a, ERPDataRow b) {
                for (Geral.TColuna c : colunas) {
                    int r = a.Compara(b, c.Nome);
                    // Columns are compared in the order given, and the first difference decides.
                    // OrdenacaoAscendente false reverses it, and the stable sort keeps rows that
                    // tie on every column in their previous order.
                    if (r != 0) return c.OrdenacaoAscendente ? r : -r;
                }
                return 0;
            }
        });
    }

    public void ClearFilter(boolean aplicar) {
        filtros.clear();
        if (aplicar) ApplyFilter();
    }

    public void AddFilterParameter(DataTableFilterParameter parametro) {
        filtros.add(parametro);
    }

    public void ApplyFilter() {
        if (!UtilizarProcessoFilter) return;
        if (todasLinhas == null) todasLinhas = new ArrayList<>(Rows);
        ArrayList<ERPDataRow> filtradas = new ArrayList<>();
        for (ERPDataRow linha : todasLinhas) {
            boolean atende = true;
            // With no parameters every row passes, so ClearFilter(true) restores all rows.
            for (DataTableFilterParameter f : filtros) atende = atende && f.Atende(linha);
            if (atende) filtradas.add(linha);
        }
        // Rows becomes a new list, so a reference kept to the old list no longer follows the
        // table.
        Rows = filtradas;
    }

    public String[] ToStringArray(String coluna, boolean semRepetidos) {
        ArrayList<String> lista = new ArrayList<>();
        for (ERPDataRow linha : Rows) lista.add(linha.AsString(coluna));
        // LinkedHashSet drops repeats and keeps first-seen order: A, B, A gives A, B.
        if (semRepetidos) lista = new ArrayList<>(new LinkedHashSet<>(lista));
        return lista.toArray(new String[0]);
    }

    public class ERPDataRow {
        final HashMap<String, Object> valores = new HashMap<>();

        public Object GetValue(String coluna) {
            // Upper-casing with Locale.ROOT makes "Nome" and "NOME" the same key, and the device
            // language cannot change it.
            return valores.get(coluna.toUpperCase(Locale.ROOT));
        }

        public void SetValue(String coluna, Object valor) {
            valores.put(coluna.toUpperCase(Locale.ROOT), valor);
        }

        public boolean IsNull(String coluna) {
            return GetValue(coluna) == null;
        }

        public String AsString(String coluna) {
            Object v = GetValue(coluna);
            if (v == null) return "";
            if (v instanceof Date) return new SimpleDateFormat(Utils.FORMATO_BANCO, Locale.ROOT).format((Date) v);
            // A whole Double prints without decimals: 12.0 gives "12" while 12.5 stays "12.5". The
            // infinity check stops Infinity from becoming Long.MAX_VALUE.
            if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v))
                return String.valueOf(((Double) v).longValue());
            return v.toString();
        }

        public Integer AsInteger(String coluna) {
            // Goes through the double and casts, so "7,9" gives 7 and unreadable text gives 0.
            return (int) AsFloat(coluna);
        }

        public long AsLong(String coluna) {
            Object v = GetValue(coluna);
            if (v instanceof Number) return ((Number) v).longValue();
            try {
                // Whole-number text is parsed directly to keep full long precision; "3.5" falls
                // back to AsFloat and becomes 3.
                return Long.parseLong(AsString(coluna).trim());
            } catch (NumberFormatException e) {
                return (long) AsFloat(coluna);
            }
        }

        public double AsFloat(String coluna) {
            Object v = GetValue(coluna);
            if (v instanceof Number) return ((Number) v).doubleValue();
            if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
            try {
                // A comma is taken as the decimal separator, so "1,5" reads as 1.5.
                return Double.parseDouble(AsString(coluna).trim().replace(",", "."));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean AsBoolean(String coluna) {
            Object v = GetValue(coluna);
            if (v instanceof Boolean) return (Boolean) v;
            if (v instanceof Number) return ((Number) v).doubleValue() != 0;
            String s = AsString(coluna).trim();
            return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("S") || s.equals("1");
        }

        public Date AsDateTime(String coluna) {
            Object v = GetValue(coluna);
            if (v instanceof Date) return (Date) v;
            String s = AsString(coluna).trim();
            if (s.isEmpty()) return null;
            // as kept in SQLite and sent by the server (yyyy-MM-dd HH:mm:ss), or as shown (dd/MM/yyyy)
            String formato = s.charAt(2) == '/' ? "dd/MM/yyyy HH:mm:ss" : Utils.FORMATO_BANCO;
            try {
                return new SimpleDateFormat(formato.substring(0, Math.min(formato.length(), s.length())), Locale.ROOT).parse(s);
            } catch (ParseException e) {
                return null;
            }
        }

        // The date alone, at midnight
        public Date AsDate(String coluna) {
            Date d = AsDateTime(coluna);
            if (d == null) return null;
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }

        int Compara(ERPDataRow outra, String coluna) {
            Object a = GetValue(coluna), b = outra.GetValue(coluna);
            // Numbers compare by value and dates by time. Other or mixed types compare as
            // case-insensitive text, so a null, read as "", sorts before any non-empty text.
            if (a instanceof Number && b instanceof Number)
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
            return AsString(coluna).compareToIgnoreCase(outra.AsString(coluna));
        }
    }
}
