/*
 * Lets the customer open a chat with one department of a store. onCreate reads the extras, loads
 * every department from GER_DEPARTAMENTO and filters the table in memory to the store's ID_EMPRESA
 * before listing DESCRICAO. A tap calls app.ChatNovo on a worker thread, then posts back to the
 * main thread. There it either shows the error or opens the conversation and closes this picker.
 */
package movi.componentes.telas;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.DataRowAdapter;
import movi.componentes.bdutils.DataTableFilterParameter;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;

/**
 * A new chat with the dealership: the customer picks a department of his preferred store
 * (extras ID_EMPRESA_PREFERENCIA, ID_CLIENTE, TIPO_MODULO; departments from the local
 * GER_DEPARTAMENTO), app.ChatNovo opens it (or gives his open chat on that subject) and the
 * conversation screen takes over.
 */
public class actNovoAtendimento extends ExtendedActivity {

    private Aplicacao app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_novo_atendimento);
        Bundle extras = getIntent().getExtras();
        // TIPO_MODULO is an ordinal into TModuloApp, and the intent must carry extras.
        app = new Aplicacao(this, Geral.TModuloApp.values()[extras.getInt("TIPO_MODULO")]);
        final int idEmpresa = extras.getInt("ID_EMPRESA_PREFERENCIA");
        final long idCliente = extras.getLong("ID_CLIENTE");

        PanelTopo topo = new PanelTopo(this, "Novo Atendimento", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };

        ERPDataTable dt = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase())
                .BuscaDados(app.ctx, "select ID_DEPARTAMENTO, ID_EMPRESA, TIPO, DESCRICAO from GER_DEPARTAMENTO order by DESCRICAO");
        // The filter compares strings, so the store id is passed as text; 12 becomes "12".
        dt.UtilizarProcessoFilter = true;
        dt.AddFilterParameter(new DataTableFilterParameter(DataTableFilterParameter.condicao.STRING_IGUAL, "ID_EMPRESA", String.valueOf(idEmpresa)));
        dt.ApplyFilter();
        // With no departments only the instruction text changes; the list stays empty.
        if (dt.Count() == 0)
            ((TextView) findViewById(R.id.lblInstrucao)).setText("Nenhum departamento disponível para atendimento nesta loja.");

        ListView lista = findViewById(R.id.lstDepartamentos);
        lista.setAdapter(new DataRowAdapter(this, dt.Rows, R.layout.lay_novo_atendimento_item, new int[]{R.id.lblDescricao}, new String[]{"DESCRICAO"}));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                if (!app.ValidClick("departamento")) return;
                // The tapped row is read by its position in the same table the adapter shows.
                final ERPDataTable.ERPDataRow dep = dt.get(posicao);
                // ChatNovo runs off the main thread; its result is posted back because views and
                // startActivity must be used there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Geral.TChatNovoResultado r = app.ChatNovo(dep.AsInteger("ID_DEPARTAMENTO"), idEmpresa, dep.AsString("DESCRICAO"), -1,
                                dep.AsInteger("TIPO"), 0, idCliente, null, false, 0, "", 0, 0, 0, 0, 0);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops the result if the screen is closing while the request ran.
                                if (app.ut.IsFinishing()) return;
                                if (r.Erro) {
                                    app.ut.MensagemAviso(r.MensagemErro);
                                    return;
                                }
                                // the conversation screen belongs to the app module, started by name as the other screens do
                                startActivity(new Intent().setComponent(new ComponentName(getPackageName(), "movi.concessionaria.chat.actChatConversa"))
                                        .putExtra("ID_CHAT", r.IdChat));
                                // Closing this picker means leaving the conversation does not
                                // return to it.
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
