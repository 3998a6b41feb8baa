package movi.componentes.bdutils;

/**
 * One condition of an ERPDataTable filter: a column compared with a value.
 */
public class DataTableFilterParameter {

    public enum condicao {
        STRING_IGUAL
    }

    public condicao Condicao;
    public String Coluna;
    public String Valor;

    public DataTableFilterParameter(condicao condicao, String coluna, String valor) {
        this.Condicao = condicao;
        this.Coluna = coluna;
        this.Valor = valor;
    }

    public boolean Atende(ERPDataTable.ERPDataRow linha) {
        return linha.AsString(Coluna).equals(Valor == null ? "" : Valor);
    }
}
