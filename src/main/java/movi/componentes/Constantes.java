/*
 * Declares the callback interfaces that screens, popups and widgets implement to hand back a
 * choice, a date, a refresh, an upload result or a layout size. Each interface has a single
 * method, so any of them can be written as an anonymous class or a lambda. The class holds no
 * state or logic of its own.
 */
package movi.componentes;

import android.net.Uri;

import movi.componentes.bdutils.ERPDataTable;

/**
 * Listener types shared by the screens, popups and widgets.
 */
public class Constantes {

    public interface OnBtnOk {
        void onSelected(Object Sender, String Dado);
    }

    public interface OnBtnCancel {
        void onSelected(Object Sender, String Dado);
    }

    public interface DataSelectedInteger {
        void onSelected(int Posicao, String Dado);
    }

    public interface DataSelectedListener {
        void onSelected(long Id, String Dado);
    }

    /**
     * Unlike DataSelectedListener, this passes the chosen object itself rather than a numeric id.
     */
    public interface DataSelectedObject {
        void onSelected(Object Dado, String Tag);
    }

    // Data as dd/MM/yyyy plus three values chosen by the caller
    public interface DateSelectedListener {
        void onSelected(String Data, int Valor1, int Valor2, int Valor3);
    }

    public interface DataRefreshedListener {
        void onDataRefreshed(int Operacao, String Argumentos);
    }

    public interface DataUpdatedListener {
        void onUpdated();
    }

    public interface OnFileUploaded {
        void Data(long IdArquivo, long IdAuxiliar, String NomeArquivo, Uri Arquivo);
    }

    public interface OnLayoutChanged {
        void onChanged(int Largura, int Altura);
    }

    public interface RowSelectedListener {
        void onRowSelected(ERPDataTable.ERPDataRow Linha, String Tag);
    }
}
