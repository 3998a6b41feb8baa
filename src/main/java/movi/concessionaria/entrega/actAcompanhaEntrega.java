/*
 * Fetches the customer's delivery schedule on a worker thread behind a progress overlay. Back on
 * the main thread it either shows the error and closes the screen, or fills the list with one item
 * per delivery. It shows the empty-state view when there are none. Tapping an item opens its
 * detail by the delivery's Id.
 */
package movi.concessionaria.entrega;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;

/**
 * The customer's vehicle deliveries (MainView's menu), the newest first. A tap opens the
 * delivery's detail.
 */
public class actAcompanhaEntrega extends ExtendedActivity {

    private Aplicacao app;
    private ListView lstEntregas;
    /**
     * Shown while the search runs and hidden in the posted runnable before any result is handled.
     */
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_acompanha_entrega);
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);

        PanelTopo topo = new PanelTopo(this, "Acompanhe sua Entrega", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        progress = findViewById(R.id.layProgressOverlay);

        lstEntregas = findViewById(R.id.lstEntregas);
        lstEntregas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                if (!app.ValidClick("entrega")) return;
                // The list's items are the result objects themselves, so the tapped one is cast
                // back and its Id is sent as ID_AGENDAMENTO.
                Geral.TBuscaAgendaEntregaResultadoItem e = (Geral.TBuscaAgendaEntregaResultadoItem) parent.getItemAtPosition(posicao);
                startActivity(new Intent(actAcompanhaEntrega.this, actAcompanhaEntregaDetalhe.class).putExtra("ID_AGENDAMENTO", e.Id));
            }
        });
        BuscaEntregas();
    }

    private void BuscaEntregas() {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every filter argument is passed empty, null or zero.
                Geral.TBuscaAgendaEntregaResultado r = app.BuscaAgendaEntrega("", null, null, "", "", "", 0, 0, 0, "", "", "", "", "");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is touched if the activity is finishing when the search returns.
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        // On error the warning closes the screen when acknowledged, and no list is
                        // built.
                        if (r.Erro) {
                            app.ut.MensagemAviso(r.MensagemErro, new Constantes.OnBtnOk() {
                                @Override
                                public void onSelected(Object sender, String dado) {
                                    finish();
                                }
                            });
                            return;
                        }
                        findViewById(R.id.semRegistros).setVisibility(r.Itens.length == 0 ? View.VISIBLE : View.GONE);
                        // Resource 0 is passed because getView inflates lay_acompanha_entrega_item
                        // itself.
                        lstEntregas.setAdapter(new ArrayAdapter<Geral.TBuscaAgendaEntregaResultadoItem>(actAcompanhaEntrega.this, 0, Arrays.asList(r.Itens)) {
                            @Override
                            public View getView(int posicao, View view, ViewGroup parent) {
                                // A recycled view is reused as it is; all three labels are set on
                                // every call, so no text from an earlier item remains.
                                if (view == null) view = getLayoutInflater().inflate(R.layout.lay_acompanha_entrega_item, parent, false);
                                // The proposal line reads "Proposta <number> - <trade name>". The
                                // text " - " and the first ten characters of DataEmissaoProposta
                                // are appended only when that value is not empty.
                                Geral.TBuscaAgendaEntregaResultadoItem e = getItem(posicao);
                                ((TextView) view.findViewById(R.id.lblDescricaoModelo)).setText(e.DescricaoModelo);
                                ((TextView) view.findViewById(R.id.lblSituacaoEntrega)).setText(e.SituacaoEntrega);
                                ((TextView) view.findViewById(R.id.lblProposta)).setText("Proposta " + e.Proposta + " - " + e.NomeFantasia
                                        + (Utils.StringEmpty(e.DataEmissaoProposta) ? "" : " - " + e.DataEmissaoProposta.substring(0, 10)));
                                return view;
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
