package movi.componentes.classes;

/**
 * An option of a filter list: the text shown and the value it stands for.
 */
public class TFiltro {
    public String Caption;
    public int Valor;

    public TFiltro(String caption, int valor) {
        this.Caption = caption;
        this.Valor = valor;
    }
}
