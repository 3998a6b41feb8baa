/*
 * Fills the about screen with the app name from the settings and the installed package's version
 * name. It also shows one store's name and address, read from the local GER_EMPRESA table with the
 * customer's preferred store ranked first.
 */
package movi.concessionaria.telas;

import android.os.Bundle;
import android.widget.TextView;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;

/**
 * About the app: its name and version, and the dealership (the customer's store, or the first).
 */
public class actSobre extends ExtendedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_sobre);
        Aplicacao app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
        PanelTopo topo = new PanelTopo(this, "Sobre", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };

        ((TextView) findViewById(R.id.lblNomeApp)).setText(app.configApp.NomeAplicativo);
        // If the package lookup throws, the exception is swallowed and the version label keeps its
        // layout text.
        try {
            ((TextView) findViewById(R.id.lblVersao)).setText("Versão " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception ignored) {
        }
        // `ID_ARQUIVO = ?` evaluates to 1 or 0, so sorting it descending puts the preferred store
        // first. Example: with preference 11 and stores 10 and 11, store 11 gets 1 and wins. If no
        // store matches, every row gets 0 and the lowest ORDEM wins.
        ERPDataTable loja = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase())
                .BuscaDadosParametros(app.ctx, "select NOME, ENDERECO || ', ' || NOME_CIDADE as ENDERECO from GER_EMPRESA order by ID_ARQUIVO = ? desc, ORDEM limit 1",
                        new String[]{String.valueOf(app.Configuracoes.IdEmpresaPreferencia)});
        // With an empty table, both labels keep what the layout gives them.
        if (loja.Count() > 0) {
            ((TextView) findViewById(R.id.lblEmpresa)).setText(loja.get(0).AsString("NOME"));
            ((TextView) findViewById(R.id.lblEndereco)).setText(loja.get(0).AsString("ENDERECO"));
        }
    }
}
