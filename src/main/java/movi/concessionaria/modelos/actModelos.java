/*
 * Loads a brand's new models on a worker thread and lists them with title and cover image.
 * Selecting one builds a Conteudo page and shows it in gridConteudo, an overlay over the list. The
 * page's return button or the back key hides the overlay, and back leaves the activity only while
 * it is hidden. A search error is shown and then closes the screen.
 */
package movi.concessionaria.modelos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.Conteudo;
import movi.componentes.telas.FirebaseSession;

/**
 * The new models of a brand (extra MARCA, app.BuscaModelosNovos) with their covers; a model opens
 * its page (Conteudo) over the list.
 */
public class actModelos extends ExtendedActivity {

    private Aplicacao app;
    /**
     * Holds at most one model page, since AbreModelo empties it before adding the new one. Its
     * visibility alone tells whether a page is open.
     */
    private FrameLayout gridConteudo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_lista_itens);
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
        String marca = getIntent().getStringExtra("MARCA");

        PanelTopo topo = new PanelTopo(this, "Novos Modelos", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        gridConteudo = findViewById(R.id.gridConteudo);
        View progress = findViewById(R.id.layProgressOverlay);
        // Shown before the thread starts and hidden in the posted runnable, whether or not the
        // search failed.
        progress.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The MARCA extra is passed to the search exactly as received.
                final Geral.TBuscaModelosNovosResultado r = app.BuscaModelosNovos(marca);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all UI work if the activity is already finishing.
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        if (r.Erro) {
                            app.ut.MensagemAviso(r.MensagemErro, new Constantes.OnBtnOk() {
                                @Override
                                public void onSelected(Object sender, String dado) {
                                    finish();
                                }
                            });
                            return;
                        }
                        TextView lblSemRegistros = findViewById(R.id.lblSemRegistros);
                        // The empty-list text is set here in code before its visibility is chosen.
                        lblSemRegistros.setText("Nenhum modelo disponível no momento.");
                        lblSemRegistros.setVisibility(r.Itens.length == 0 ? View.VISIBLE : View.GONE);
                        ListView lista = findViewById(R.id.lstItens);
                        // The adapter wraps r.Itens itself, so a list position indexes the same
                        // array the click handler reads.
                        lista.setAdapter(new ArrayAdapter<Geral.TBuscaModelosNovosResultadoItem>(actModelos.this, R.layout.lay_lista_item, r.Itens) {
                            @Override
                            public View getView(int posicao, View view, ViewGroup parent) {
                                if (view == null) view = getLayoutInflater().inflate(R.layout.lay_lista_item, parent, false);
                                ((TextView) view.findViewById(R.id.lblTitulo)).setText(getItem(posicao).DesModelo);
                                // Each row loads its cover with Glide into the recycled ImageView,
                                // showing ic_sem_foto until the image arrives.
                                Glide.with(app.ctx).load(getItem(posicao).UrlCapa).placeholder(R.drawable.ic_sem_foto).into((ImageView) view.findViewById(R.id.imgItem));
                                return view;
                            }
                        });
                        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                                // The position maps straight to r.Itens because the adapter holds
                                // that array in the same order.
                                if (app.ValidClick("modelo")) AbreModelo(r.Itens[posicao]);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a fresh Conteudo from the model's name, Id and content on each call. Its OK callback,
     * labelled "Voltar", only hides the overlay, and the page stays in place until the next model
     * replaces it.
     */
    private void AbreModelo(Geral.TBuscaModelosNovosResultadoItem modelo) {
        Conteudo cont = new Conteudo(app, modelo.DesModelo, modelo.Id, modelo.Conteudo, new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                gridConteudo.setVisibility(View.GONE);
            }
        }, "Voltar", true);
        // From a model page, the registration request opens a FirebaseSession in account-creation
        // mode, the same arguments actWelcome's register button passes.
        cont.OnAbreCadastro = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                new FirebaseSession(app, true, false).Show();
            }
        };
        gridConteudo.removeAllViews();
        gridConteudo.addView(cont.content);
        gridConteudo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While a model page is shown, back only hides it; a second back then runs the normal back
        // behaviour.
        if (gridConteudo.getVisibility() == View.VISIBLE) gridConteudo.setVisibility(View.GONE);
        else super.onBackPressed();
    }
}
