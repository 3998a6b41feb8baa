/*
 * Builds a popup where the user reviews a vehicle's model, picks one of the local stores and edits
 * the price before sharing. The constructor inflates the layout, fills the fields and wires the
 * buttons; Show then creates the popup window that both buttons later dismiss, so Show must run
 * before either button is tapped. Sharing hands the chosen store's ID_ARQUIVO and the reformatted
 * price to OnShare.
 */
package movi.componentes.estoque;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;

/**
 * Before a staff member shares a vehicle: the store that announces it (local GER_EMPRESA) and the
 * price. OnShare gets a Geral.TParametro: Nome the store's id (ID_ARQUIVO), Valor the price as
 * currency text.
 */
public class CompartilharVeiculo {

    public Constantes.DataSelectedObject OnShare;

    private final Aplicacao app;
    private final View content;
    private ExtendedPopupWindow popupWindow;

    public CompartilharVeiculo(Aplicacao app, double preco, String desModelo, int idEmpresa) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_compartilhar_veiculo, null);
        ((TextView) content.findViewById(R.id.lblModelo)).setText(desModelo);
        EditText edtPreco = content.findViewById(R.id.edtPreco);
        edtPreco.setText(Utils.FormatCurrency(preco));

        // Stores come from the local database in ORDEM order, and the spinner is filled in that
        // same order, so spinner position i is row i of lojas.
        ERPDataTable lojas = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase())
                .BuscaDados(app.ctx, "select ID_ARQUIVO, NOME from GER_EMPRESA order by ORDEM");
        Spinner spnLoja = content.findViewById(R.id.spnLoja);
        ArrayAdapter<String> nomes = new ArrayAdapter<>(app.ctx, android.R.layout.simple_spinner_item);
        for (int i = 0; i < lojas.Count(); i++) nomes.add(lojas.get(i).AsString("NOME"));
        spnLoja.setAdapter(nomes);
        // Preselects the store whose ID_ARQUIVO equals idEmpresa; when none matches, the spinner
        // stays on its first entry.
        for (int i = 0; i < lojas.Count(); i++) if (lojas.get(i).AsInteger("ID_ARQUIVO") == idEmpresa) spnLoja.setSelection(i);

        content.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.Dismiss();
            }
        });
        content.findViewById(R.id.btnCompartilhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stores there is no row at the selected position to read, so the tap is
                // ignored.
                if (!app.ValidClick("compartilharveiculo") || lojas.Count() == 0) return;
                Geral.TParametro par = new Geral.TParametro();
                par.Nome = lojas.get(spnLoja.getSelectedItemPosition()).AsString("ID_ARQUIVO");
                // The typed text is parsed to a number and formatted again, so the price reaches
                // OnShare in the same currency format used to fill the field.
                par.Valor = Utils.FormatCurrency(Utils.CurrencyStrToDouble(edtPreco.getText().toString()));
                // The popup is closed before OnShare runs.
                popupWindow.Dismiss();
                OnShare.onSelected(par, "");
            }
        });
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle, ini.getStatusColor(), false,
                PopupFadeSpeed.Fade200, "CompartilharVeiculo", null, false);
    }
}
