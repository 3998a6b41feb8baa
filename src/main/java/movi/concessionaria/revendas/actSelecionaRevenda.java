/*
 * Lists every store row of the local GER_EMPRESA table that counts as visible, each with its
 * photo, and turns a tap on a row into a two-option action sheet that dials the store or opens
 * navigation to it. One query fills the table `dt`, and both the adapter and the click handler
 * read from it. The column aliases chosen in the query are the keys the adapter and the handler
 * read back.
 */
package movi.concessionaria.revendas;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.DataRowAdapter;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.ActionSheet;

/**
 * The dealership's stores (local GER_EMPRESA, those shown to customers) with address and phone; a
 * tap offers calling the store or the way there on the map.
 */
public class actSelecionaRevenda extends ExtendedActivity {

    private Aplicacao app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_lista_itens);
        // Built first, because the top panel and the database lookup below both take `app` or its
        // context and settings.
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);

        PanelTopo topo = new PanelTopo(this, "Nossas Lojas", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };

        // `coalesce(VISIVEL_CLIENTE, 1) = 1` keeps rows whose flag is null as well as 1. In
        // SQLite, `||` yields null if ENDERECO or NOME_CIDADE is null, so the whole
        // ENDERECO_COMPLETO is then null.
        ERPDataTable dt = new DBLocalOperacoes(DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase())
                .BuscaDados(app.ctx, "select NOME, ENDERECO || ', ' || NOME_CIDADE as ENDERECO_COMPLETO, TEL_RESIDENCIAL, ARQUIVO_URL"
                        + " from GER_EMPRESA where coalesce(VISIVEL_CLIENTE, 1) = 1 order by ORDEM");
        ListView lista = findViewById(R.id.lstItens);
        // The ids and the column names pair up by index: NOME goes to lblTitulo, the address to
        // lblLinha1 and the phone to lblLinha2.
        lista.setAdapter(new DataRowAdapter(this, dt.Rows, R.layout.lay_lista_item, new int[]{R.id.lblTitulo, R.id.lblLinha1, R.id.lblLinha2},
                new String[]{"NOME", "ENDERECO_COMPLETO", "TEL_RESIDENCIAL"}) {
            @Override
            public View getView(int posicao, View view, ViewGroup parent) {
                view = super.getView(posicao, view, parent);
                // ARQUIVO_URL is not among the mapped columns, so the photo is requested here for
                // every view the list builds or reuses. The placeholder stands in until the image
                // arrives.
                Glide.with(app.ctx).load(getItem(posicao).AsString("ARQUIVO_URL")).placeholder(R.drawable.ic_sem_foto).into((ImageView) view.findViewById(R.id.imgItem));
                return view;
            }
        });
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                // When the app refuses the tap under the key "loja", it is dropped before any
                // sheet is built.
                if (!app.ValidClick("loja")) return;
                // The adapter was given `dt.Rows` in the table's order, so the list position is
                // also the row index in `dt`.
                ERPDataTable.ERPDataRow loja = dt.get(posicao);
                ArrayList<Geral.TBotao> opcoes = new ArrayList<>();
                // The order of these labels fixes the indexes the listener receives: index 0 is
                // the call and index 1 is the directions.
                for (String texto : new String[]{"Ligar " + loja.AsString("TEL_RESIDENCIAL"), "Como chegar"}) {
                    Geral.TBotao b = new Geral.TBotao();
                    b.Texto = texto;
                    opcoes.add(b);
                }
                ActionSheet acoes = new ActionSheet(app, loja.AsString("NOME"), opcoes, "Cancelar", false);
                acoes.listener = new Constantes.DataSelectedInteger() {
                    @Override
                    public void onSelected(int opcao, String texto) {
                        // Only index 0 dials; any other index, such as 1, navigates to the joined
                        // address.
                        if (opcao == 0) app.ut.Discar(loja.AsString("TEL_RESIDENCIAL"));
                        else app.ut.NavegarGPS(loja.AsString("ENDERECO_COMPLETO"));
                    }
                };
                acoes.Show();
            }
        });
    }
}
