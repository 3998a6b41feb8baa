/*
 * Lists the customer's vehicles. BuscaVeiculos loads the profile on a worker thread and, on the
 * main thread, replaces veiculos and sets a new adapter over it. The list tap, the add button and
 * each row's bin all read veiculos, so list positions and array indexes match. Returning from the
 * record (1021), or from a successful removal (1017), calls BuscaVeiculos again. So does a new
 * registration.
 */
package movi.componentes.veiculo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.oficina.actFichaSeguimento;

/**
 * The customer's vehicles (MainView's menu, extras ID_CLIENTE_DMS and TIPO_MODULO), from his
 * profile. The top button adds one by its plate (RegistraVeiculo), a tap opens the vehicle's
 * record and the bin removes it (sold); the list is read again after either.
 */
public class actVeiculo extends ExtendedActivity {

    private Aplicacao app;
    private long idClienteDMS;
    private ListView lstVeiculos;
    private View progress;
    /**
     * Starts empty, so the add button works before the first load finishes.
     */
    private Geral.TBuscaPerfilClienteResultadoVeiculoItem[] veiculos = new Geral.TBuscaPerfilClienteResultadoVeiculoItem[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_veiculo);
        Bundle extras = getIntent().getExtras();
        app = new Aplicacao(this, Geral.TModuloApp.values()[extras.getInt("TIPO_MODULO")]);
        idClienteDMS = extras.getLong("ID_CLIENTE_DMS");

        PanelTopo topo = new PanelTopo(this, app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M") ? "Minhas Motos" : "Meus Veículos", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        // The top bar's settings button is reused as the add button, with its icon swapped.
        topo.btnSettings.setVisibility(View.VISIBLE);
        topo.imgSettings.setImageResource(R.drawable.ic_add_3);
        topo.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("incluiveiculo")) return;
                ArrayList<String> placas = new ArrayList<>();
                // The plates already listed are passed joined, such as "ABC1234,XYZ9876".
                for (Geral.TBuscaPerfilClienteResultadoVeiculoItem veiculo : veiculos) placas.add(veiculo.Placa);
                RegistraVeiculo registra = new RegistraVeiculo(app, idClienteDMS, TextUtils.join(",", placas));
                registra.OnCadastrado = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object sender, String chassi) {
                        // Any successful registration reloads the list; the chassi sent is not
                        // used here.
                        BuscaVeiculos();
                    }
                };
                registra.Show();
            }
        });
        progress = findViewById(R.id.layProgressOverlay);
        lstVeiculos = findViewById(R.id.lstVeiculos);
        lstVeiculos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                if (!app.ValidClick("fichaveiculo")) return;
                // veiculos backs the adapter, so posicao is a valid index into it.
                startActivityForResult(new Intent(actVeiculo.this, actFichaSeguimento.class).putExtra("TIPO_MODULO", app.Modulo.ordinal())
                        .putExtra("CHASSI", veiculos[posicao].Chassi), 1021);
            }
        });
        BuscaVeiculos();
    }

    /**
     * Each call starts its own thread and shows the overlay until the result is handled.
     */
    private void BuscaVeiculos() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geral.TBuscaPerfilClienteResultado r = app.BuscaPerfilCliente(false, idClienteDMS);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        // On error the previous list and adapter stay as they were.
                        if (r.Erro) {
                            app.ut.MensagemAviso(r.MensagemErro);
                            return;
                        }
                        veiculos = r.Veiculos.Veiculos;
                        findViewById(R.id.semRegistros).setVisibility(veiculos.length == 0 ? View.VISIBLE : View.GONE);
                        // Resource 0 is never inflated by the adapter itself, because getView
                        // builds each row from lay_veiculo_item.
                        lstVeiculos.setAdapter(new ArrayAdapter<Geral.TBuscaPerfilClienteResultadoVeiculoItem>(actVeiculo.this, 0, Arrays.asList(veiculos)) {
                            @Override
                            public View getView(int posicao, View view, ViewGroup parent) {
                                // Rows are recycled, so every field and the bin's listener are set
                                // again for the vehicle now at this position.
                                if (view == null) view = getLayoutInflater().inflate(R.layout.lay_veiculo_item, parent, false);
                                Geral.TBuscaPerfilClienteResultadoVeiculoItem v = getItem(posicao);
                                ((TextView) view.findViewById(R.id.lblDescricaoModelo)).setText(v.NomeMarca + " " + v.DesModelo);
                                ((TextView) view.findViewById(R.id.lblPlaca)).setText(app.ut.FormataPlaca(v.Placa));
                                ((TextView) view.findViewById(R.id.lblKm)).setText(app.ut.FormatThousandSeparator(v.KmAtual) + " km"
                                        + (v.AlertaAtualizacao ? " - atualize a quilometragem" : ""));
                                view.findViewById(R.id.btnExcluir).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View b) {
                                        if (!app.ValidClick("excluiveiculo")) return;
                                        // The removal screen gets the vehicle it shows and
                                        // deletes.
                                        startActivityForResult(new Intent(actVeiculo.this, actExcluiVeiculo.class).putExtra("ID_CLIENTE_DMS", idClienteDMS)
                                                .putExtra("CHASSI", v.Chassi).putExtra("PLACA", v.Placa).putExtra("DES_MODELO", v.DesModelo)
                                                .putExtra("TIPO_MODULO", app.Modulo.ordinal()), 1017);
                                    }
                                });
                                return view;
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the record (1021) may have changed the kilometrage or the owner; 1017: sold
        if (requestCode == 1021 || requestCode == 1017 && resultCode == RESULT_OK) BuscaVeiculos();
    }
}
