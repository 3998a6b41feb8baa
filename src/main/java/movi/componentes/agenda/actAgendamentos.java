package movi.componentes.agenda;

import android.content.Intent;
import android.os.Bundle;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.oficina.VeiculosCliente;
import movi.componentes.oficina.actCardapioAgendamento;

/**
 * Scheduling a workshop service: the customer (ID_CLIENTE_DMS) picks one of the vehicles (only
 * "chassi", when given) and books it in the services menu (actCardapioAgendamento, request 1033)
 * at the preferred store. Closes once booked or when the vehicle list is left.
 */
public class actAgendamentos extends ExtendedActivity {

    private Aplicacao app;
    private VeiculosCliente veiculos;
    private long idClienteDMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_agendamentos);
        app = new Aplicacao(this, Geral.TModuloApp.values()[getIntent().getIntExtra("TIPO_MODULO", 0)]);
        idClienteDMS = getIntent().getLongExtra("ID_CLIENTE_DMS", 0);
        String chassi = getIntent().getStringExtra("chassi");
        veiculos = new VeiculosCliente(app, idClienteDMS, findViewById(R.id.gridParent), 0, 0,
                getIntent().getIntExtra("ID_EMPRESA_GRUPO", 0), chassi == null ? "" : chassi);
        veiculos.listener = new Constantes.DataRefreshedListener() {
            @Override
            public void onDataRefreshed(int id, String chassiSel) {
                AbreCardapio(chassiSel);
            }
        };
        veiculos.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        veiculos.Show();
    }

    private void AbreCardapio(String chassi) {
        int idEmpresa = app.Configuracoes.IdEmpresaPreferencia;
        // without a preferred store, the first one that takes workshop appointments
        if (idEmpresa <= 0)
            idEmpresa = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase())
                    .ExecutaSQLInteger("select ID_ARQUIVO from GER_EMPRESA where DISPONIVEL_AGENDAMENTOS = 1 order by ORDEM");
        Intent it = new Intent(this, actCardapioAgendamento.class);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        it.putExtra("CLIENTE", idClienteDMS);
        it.putExtra("CHASSI", chassi);
        it.putExtra("KM_OBRIGATORIA", false);
        it.putExtra("ID_EMPRESA", idEmpresa);
        it.putExtra("PERMITE_EDITAR_VEICULO", true);
        startActivityForResult(it, 1033);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1033) return;
        // booked: the menu opened the attendance; otherwise back to the vehicles
        if (resultCode == RESULT_OK) finish();
        else veiculos.Show();
    }
}
