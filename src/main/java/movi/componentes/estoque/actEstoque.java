/*
 * Lists the vehicles for sale, fetched from the server off the main thread. onCreate shows a
 * progress overlay, calls app.BuscaEstoqueApp on a worker thread and posts the result back to the
 * main looper. There the rows get two derived display columns and feed a list adapter. Tapping a
 * row starts actEstoqueDetalhe with the module and the row's ID.
 */
package movi.componentes.estoque;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdutils.DataRowAdapter;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;

/**
 * The vehicles for sale (extra TIPO_MODULO, app.BuscaEstoqueApp): photo, model, year, km and
 * price; a tap opens the vehicle's ad (actEstoqueDetalhe).
 */
public class actEstoque extends ExtendedActivity {

    private Aplicacao app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_lista_itens);
        // The module arrives as an ordinal in TIPO_MODULO; without that extra the first TModuloApp
        // value is used.
        app = new Aplicacao(this, Geral.TModuloApp.values()[getIntent().getIntExtra("TIPO_MODULO", 0)]);

        PanelTopo topo = new PanelTopo(this, "Veículos à Venda", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        View progress = findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The search runs on this worker thread; only the runnable posted below touches
                // views.
                final Geral.TBuscaEstoqueAppResultado r = app.BuscaEstoqueApp();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the search ran; the views are then left
                        // untouched.
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        if (r.Erro) {
                            // On error the message is shown, and closing it closes the screen,
                            // since there is nothing to list.
                            app.ut.MensagemAviso(r.MensagemErro, new Constantes.OnBtnOk() {
                                @Override
                                public void onSelected(Object sender, String dado) {
                                    finish();
                                }
                            });
                            return;
                        }
                        ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
                        // Only the first field group and the first data list of the result become
                        // rows.
                        app.ut.AlimentaDataTable(dt, r.DtEstoque.GrupoCampos[0], r.DtEstoque.ListaDados[0]);
                        for (ERPDataTable.ERPDataRow v : dt.Rows) {
                            // ANO_KM joins both years and the mileage: fabricação 2019 and modelo
                            // 2020 give "2019/2020 - " followed by the formatted km and " km".
                            v.SetValue("ANO_KM", v.AsString("ANO_FABRICACAO") + "/" + v.AsString("ANO_MODELO") + " - "
                                    + app.ut.FormatThousandSeparator(v.AsLong("QUILOMETRAGEM")) + " km");
                            // A price of zero or below shows "CONSULTE PREÇO" instead of a value.
                            v.SetValue("PRECO_STR", v.AsFloat("PRECO") > 0 ? "R$ " + Utils.FormatCurrency(v.AsFloat("PRECO")) : "CONSULTE PREÇO");
                        }
                        TextView lblSemRegistros = findViewById(R.id.lblSemRegistros);
                        lblSemRegistros.setText("Nenhum veículo à venda no momento.");
                        lblSemRegistros.setVisibility(dt.Count() == 0 ? View.VISIBLE : View.GONE);

                        ListView lista = findViewById(R.id.lstItens);
                        // Each row binds DES_MODELO, ANO_KM and PRECO_STR to the title and the two
                        // lines, in that order.
                        lista.setAdapter(new DataRowAdapter(actEstoque.this, dt.Rows, R.layout.lay_lista_item, new int[]{R.id.lblTitulo, R.id.lblLinha1, R.id.lblLinha2},
                                new String[]{"DES_MODELO", "ANO_KM", "PRECO_STR"}) {
                            @Override
                            public View getView(int posicao, View view, ViewGroup parent) {
                                view = super.getView(posicao, view, parent);
                                // The photo is loaded from URL_FOTO each time a row is bound, with
                                // ic_sem_foto shown until it arrives.
                                Glide.with(app.ctx).load(getItem(posicao).AsString("URL_FOTO")).placeholder(R.drawable.ic_sem_foto).into((ImageView) view.findViewById(R.id.imgItem));
                                return view;
                            }
                        });
                        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                                if (!app.ValidClick("veiculo")) return;
                                // The adapter was built from dt.Rows, so the tapped position
                                // indexes the same row in dt. The module ordinal is passed on so
                                // the detail screen uses the same module.
                                startActivity(new Intent(actEstoque.this, actEstoqueDetalhe.class).putExtra("TIPO_MODULO", app.Modulo.ordinal())
                                        .putExtra("ID_VEICULO", dt.get(posicao).AsLong("ID")));
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
