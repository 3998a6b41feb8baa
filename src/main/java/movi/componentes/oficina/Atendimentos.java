/*
 * Shows a searchable, grouped list of service appointments. The constructor builds the header,
 * search box and pull-to-refresh, and, when origem is "P", a parameter panel; it then starts the
 * first load. BuscaAtendimentos fetches data on a worker thread into resultado, AtualizaFiltro
 * narrows it by the search text into a flat list of group headers and items, and AplicaRefresh
 * hands that list to the adapter and writes the count into the title. The buscando flag keeps a
 * fetch from overlapping another fetch or a filter pass. Closing only notifies OnFechar, and
 * tapping an item opens a detail activity.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.HeaderItemDecoration;
import movi.componentes.classes.Progress2;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.ParametrosTela;

public class Atendimentos {
    public View content;
    private Aplicacao app;
    /**
     * When origem is not "P", 0 selects the "Em Andamento" title and any other value selects
     * "Histórico"; the value is also passed to app.BuscaAtendimentos.
     */
    private int tipoBusca;
    /**
     * When false, the top panel and the search row are hidden and the loading stage shows no text.
     */
    private boolean mostrarHeader;
    private adpAtendimentos adapter;

    private String chassi;
    private long cliente;
    private String origem;

    /**
     * True from the start of a fetch until its result is handled on the main thread; while it is
     * set, new fetches and filter passes return at once.
     */
    private boolean buscando = false;

    private PanelTopo pnlTopo;
    private EditText edtSearch;
    private LinearLayout llCancel;
    private RelativeLayout gridProgress;

    private SwipeRefreshLayout swipeRefresh;


    private View semRegistros;

    private Progress2 progress2;

    private RecyclerView listView;
    private LinearLayoutManager layoutManager;

    /**
     * Notified by RemoverTela; this class never removes its own view, so the owner has to act on
     * this callback.
     */
    public Constantes.OnBtnOk OnFechar;
    /**
     * Number of items that passed the last filter, group headers excluded; it drives the
     * empty-state view, the title count and scrolling to the top.
     */
    private int qtdAtendimentos = 0;



    /**
     * Created only when origem is "P"; BuscaAtendimentos reads its first parameter as the
     * empresaRevenda value.
     */
    private ParametrosTela parametros;

    public Atendimentos(Aplicacao app, int tipoBusca, boolean mostrarHeader, String chassi, long cliente, String origem) {
        super();

        this.app = app;
        this.tipoBusca = tipoBusca;
        this.mostrarHeader = mostrarHeader;
        this.chassi = chassi;
        this.cliente = cliente;
        this.origem = origem;

        LayoutInflater vi = (LayoutInflater) ((Activity) this.app.ctx).getLayoutInflater();
        content= vi.inflate(R.layout.lay_atendimentos, null);

        //region "Back Key"
        OnBackKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        RemoverTela();

                        return true;
                    }
                }
                return false;
            }
        };
        //endregion

        if (this.origem.equals("P"))
            pnlTopo = new PanelTopo(content, "Atendimento Balcão", this.app);
        else {
            if (this.tipoBusca == 0)
                pnlTopo = new PanelTopo(content, "Em Andamento", this.app);
            else
                pnlTopo = new PanelTopo(content, "Histórico", this.app);
        }

        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object vSender, String vArgument) {
                RemoverTela();
            }
        };
        pnlTopo.AlterarCores(Color.BLACK, Color.WHITE);
        pnlTopo.btnSettings.setVisibility(View.VISIBLE);
        pnlTopo.imgSettings.setImageResource(R.drawable.ic_update_2);

        pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("busca")) return;
                app.ut.ToqueFeedback();

                BuscaAtendimentos(true);
            }
        });

        edtSearch = (EditText) content.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(searchWatcher);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    app.ut.HideKeyboardFromView(textView);

                    result = true;
                }
                return result;
            }
        });

        // Without the header the search row is hidden as well, so no search text can be typed and
        // the list stays unfiltered.
        if (!mostrarHeader)
        {
            pnlTopo.content.setVisibility(View.GONE);

            content.findViewById(R.id.laySearch).setVisibility(View.GONE);
        }

        llCancel = content.findViewById(R.id.llCancel);
        llCancel.setVisibility(View.GONE);
        llCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("llcancel")) return;

                edtSearch.setText("");
                app.ut.HideKeyboardFromView(edtSearch);
            }
        });

        gridProgress = (RelativeLayout) content.findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        // The end of every progress2 animation is forwarded to RemoverTela, and from there to
        // OnFechar.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object vSender, String vArgument) {
                RemoverTela();
            }
        };
        progress2.AlteraCores(Color.WHITE, Color.BLACK);

        semRegistros = content.findViewById(R.id.semRegistros);
        semRegistros.setVisibility(View.GONE);

        listView= (RecyclerView) content.findViewById(R.id.listView);
        listView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(this.app.ctx);
        listView.setLayoutManager(layoutManager);

        listView.requestFocus();

        swipeRefresh = (SwipeRefreshLayout) content.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Atendimentos.this.app.ut.ToqueFeedback();

                BuscaAtendimentos(true);
            }
        });

        View layout = content.findViewById(R.id.btnSettings);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Atendimentos.this.app.ValidClick("btnSettings")) return;

                parametros.Mostrar();
            }
        });

        // The view with id btnSettings is hidden unless origem is "P". In that case the list also
        // gets 70 dp of bottom padding, and the ParametrosTela view is laid over gridParent at
        // full size.
        layout.setVisibility(View.GONE);
        if (this.origem.equals("P"))
        {
            layout.setVisibility(View.VISIBLE);


            listView.setPadding(0,0, 0, this.app.ut.UnitDPtoInt(70));

            ArrayList<Geral.TParametroTela> parametros2 = new ArrayList<>();
            // This single EMP_REV entry is the parameter whose Valor becomes the empresaRevenda
            // argument in BuscaAtendimentos.
            parametros2.add(new Geral.TParametroTela() {{
                Tipo = Geral.TParametroTelaTipo.EMP_REV;
            }});

            parametros = new ParametrosTela(app, parametros2, "atendimentos");
            parametros.OnAtualiza = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object vSender, String vArgument) {
                    Atendimentos.this.app.ut.ToqueFeedback();

                    BuscaAtendimentos(true);
                }
            };
            RelativeLayout view  =  (RelativeLayout) content.findViewById(R.id.gridParent);
            view.addView(parametros.content, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }


        // The first fetch runs from the constructor, so every field it reads must be set above
        // this call.
        BuscaAtendimentos(true);
    }

    public void BuscaAtendimentos(final boolean posicionaInicio) {
        if (buscando) return;

        app.ut.HideKeyboardFromView(content);

        String msg = "";
        if (mostrarHeader)
            msg = "Buscando atendimentos...";

        // The title is blanked while loading and rewritten with the count by AplicaRefresh.
        pnlTopo.lblTitulo.setText("");
        progress2.AtualizaEstagio(0, msg, Progress2.TipoAnimacao.Fade, 100);
        buscando = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String empresaRevenda = "";
                if (parametros != null)
                {
                    // Without a parameter panel, empresaRevenda stays an empty string.
                    empresaRevenda = ((Geral.TParametroTela) parametros.getParametros().get(0)).Valor.toString();
                }


                // resultado is assigned on the worker thread and then read in the posted runnable
                // and in later filter passes on the main thread.
                resultado = app.BuscaAtendimentos(tipoBusca, chassi, false, cliente, 0, false, null, origem, empresaRevenda);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;

                        // buscando is cleared and the refresh spinner stopped before the branch,
                        // so a new fetch is allowed after an error as well. An error shows
                        // MensagemErro in stage 2 and does not refresh the list.
                        buscando = false;
                        swipeRefresh.setRefreshing(false);

                        if (resultado.Erro) {
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            AtualizaFiltro(posicionaInicio);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Result of the last fetch; until the first fetch returns it is null, which makes
     * AtualizaFiltro return without doing anything.
     */
    private Geral.TBuscaAtendimentosResultado resultado;

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

            // The clear button shows only while the box has text; every change refilters and asks
            // for a scroll to the top.
            if (arg0.length() > 0)
                llCancel.setVisibility(View.VISIBLE);
            else
                llCancel.setVisibility(View.GONE);

            AtualizaFiltro(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The worker thread only posts back to the main looper, so the filtering itself runs on the
     * main thread.
     */
    private void AtualizaFiltro(final boolean posicionaInicio) {
        if (resultado == null || buscando) return;

        new Thread(new Runnable() {
            @Override
            public void run() {

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;

                        ArrayList<Object> resultado_filtrado = new ArrayList<>();

                        String[] terms = {};
                        boolean filtrando = false;

                        String search_text = edtSearch.getText().toString();

                        if (!Utils.StringEmpty(search_text)) {
                            filtrando = true;
                            // The search text is lowercased, passed through RemoveAcentos2 (which
                            // is also applied to each item's text), trimmed and split on single
                            // spaces; "joao abc1234" gives the terms "joao" and "abc1234".
                            terms = app.ut.RemoveAcentos2(search_text.toLowerCase()).trim().split(" ");
                        }

                        qtdAtendimentos = 0;

                        // Each group is added first as a header entry, followed by its matching
                        // items. A group left with no match is removed again, so the adapter
                        // receives one flat list that mixes both types.
                        if (resultado.Grupos != null && resultado.Grupos.length > 0) {
                            for (final Geral.TBuscaAtendimentosResultadoGrupo grupo : resultado.Grupos) {

                                resultado_filtrado.add(grupo);

                                int countRows = 0;
                                for (final Geral.TBuscaAtendimentosResultadoGrupoItem booking : grupo.Itens) {
                                    boolean valid = true;

                                    if (filtrando) {
                                        // Fields are joined with commas into one string, with
                                        // RemoveMascara applied to the plate, so a term can match
                                        // any of these fields.
                                        String string = booking.CodigoDMS
                                                + "," + booking.Data
                                                + "," +  booking.DesDepartamento
                                                + "," + booking.NomeCliente
                                                + "," + booking.NomeEmpresa
                                                + "," + booking.NomeVendedor
                                                + "," + booking.NroOs
                                                + "," + booking.SubTitulo
                                                + "," + Utils.RemoveMascara(booking.Placa)
                                                + "," + booking.Titulo
                                                + "," + booking.Total;

                                        String lowered = app.ut.RemoveAcentos2(string.toLowerCase());
                                        int matches = 0;

                                        // An item matches only if every term occurs somewhere in
                                        // the joined text, in any order; the terms "abc" and "123"
                                        // match a row whose text contains "123 ... abc". Repeated
                                        // spaces produce empty terms, and every string contains an
                                        // empty term.
                                        for (String term : terms) {
                                            if (lowered.contains(term.trim()))
                                                matches++;
                                        }

                                        if (matches != terms.length)
                                            valid = false;
                                    }
                                    if (valid) {
                                        qtdAtendimentos++;
                                        countRows++;

                                        resultado_filtrado.add(booking);
                                    }

                                }

                                if (countRows == 0)
                                    resultado_filtrado.remove(grupo);
                            }
                        }

                        AplicaRefresh(resultado_filtrado, posicionaInicio);
                    }

                });

            }
        }).start();
    }

    private void AplicaRefresh(final ArrayList<Object> resultado_filtrado, final boolean posicionaInicio) {
        // The first call creates the adapter, its row-click listener and the header decoration.
        // Later calls only swap itens and notify the adapter, so the decoration is added only
        // once.
        if (adapter == null) {
            adapter = new adpAtendimentos(app, resultado_filtrado, Glide.with(app.ctx));
            adapter.listener = new Constantes.DataSelectedObject() {
                @Override
                public void onSelected(Object vSender, String vArgument) {
                    Geral.TBuscaAtendimentosResultadoGrupoItem itnsAtendimento = (Geral.TBuscaAtendimentosResultadoGrupoItem) vSender;

                    RowSelected(itnsAtendimento);
                }
            };

            listView.addItemDecoration(new HeaderItemDecoration(adapter.HeaderListener));

            listView.setAdapter(adapter);
        } else {
            adapter.itens = resultado_filtrado;
            adapter.notifyDataSetChanged();
        }

        // The empty-state view depends on the filtered item count, not on how many groups remain.
        if (qtdAtendimentos > 0)
            semRegistros.setVisibility(View.GONE);
        else
            semRegistros.setVisibility(View.VISIBLE);


        if (origem.equals("P"))
            pnlTopo.lblTitulo.setText("Atendimento Balcão (" + qtdAtendimentos + ")");
        else {
            if (tipoBusca == 0)
                pnlTopo.lblTitulo.setText("Em Andamento (" + qtdAtendimentos + ")");
            else
                pnlTopo.lblTitulo.setText("Histórico (" + qtdAtendimentos + ")");
        }

        // Scrolls to the top only when the caller asks for it and at least one item is listed.
        if (posicionaInicio && qtdAtendimentos > 0)
        {
            layoutManager.scrollToPosition(0);
        }

        progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 100);

    }

    /**
     * Opens actDadosAtendimentoV2 with request code 1004, passing the module ordinal, the item's
     * Empresa and Revenda, and its CodigoDMS under the "CONTATO" key.
     */
    private void RowSelected(Geral.TBuscaAtendimentosResultadoGrupoItem itnsAtendimento) {
        Intent intent = new Intent(app.ctx, actDadosAtendimentoV2.class);
        intent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        intent.putExtra("EMPRESA", itnsAtendimento.Empresa);
        intent.putExtra("REVENDA", itnsAtendimento.Revenda);
        intent.putExtra("CONTATO", itnsAtendimento.CodigoDMS);
        ((Activity)app.ctx).startActivityForResult(intent, 1004);
    }


    //region "Back Key"
    private View.OnKeyListener OnBackKey;
    //endregion

    private void RemoverTela() {
        // Does nothing when OnFechar is unset.
        if (OnFechar != null)
            OnFechar.onSelected("","");
    }
}
