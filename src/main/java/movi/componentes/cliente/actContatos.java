/*
 * Shows a searchable contact list fetched through the app's contact lookup. onCreate wires the top
 * panel, swipe-to-refresh, the search box and a parameters panel, then starts the first load.
 * BuscaDados fetches on a worker thread and hands the new table to AtualizaFiltro on the main
 * thread. AtualizaFiltro keeps that table in dt, refills dtFiltro from the search text and calls
 * AplicaRefresh to bind it, update the title count and toggle the empty-state view. Typing only
 * refilters the table already in dt, while the refresh controls and parameter changes fetch again.
 */
package movi.componentes.cliente;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import movi.componentes.Constantes.OnBtnCancel;
import movi.componentes.Constantes.OnBtnOk;
import movi.componentes.Geral.TBuscaContatosResultado;
import movi.componentes.Geral.TDicFuncao;
import movi.componentes.Geral.TModuloApp;
import movi.componentes.Geral.TParametroTela;
import movi.componentes.Geral.TParametroTelaTipo;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.bdutils.ERPDataTable.ERPDataRow;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.ParametrosTela;

public class actContatos extends ExtendedActivity
{
    private Aplicacao app;
    private PanelTopo pnlTopo;
    /**
     * Last table loaded without error; it is the source every refilter reads from.
     */
    private ERPDataTable dt;
    /**
     * Rows currently displayed; it is created once and then cleared and refilled, and the adapter
     * keeps referring to it.
     */
    private ERPDataTable dtFiltro;
    /**
     * Written on the worker thread in BuscaDados and read back in the runnable it posts to the
     * main thread.
     */
    private TBuscaContatosResultado resultado;
    private View progress;
    private RecyclerView listView;
    private SwipeRefreshLayout swipeRefresh;
    private adpContatos adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True from the start of BuscaDados until its main-thread callback runs, so overlapping
     * fetches are dropped.
     */
    private boolean buscando = false;
    private EditText edtSearch;
    private LinearLayout llCancel;
    private View semRegistros;
    private ParametrosTela parametros;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_contatos);
        Bundle extrasActivity = getIntent().getExtras();
        // The extra is used as an index into TModuloApp.values(), so a value outside that range
        // throws here.
        int tipoModulo = extrasActivity.getInt("TIPO_MODULO");
        app = new Aplicacao(this, TModuloApp.values()[tipoModulo]);
        pnlTopo = new PanelTopo(this, "Contatos", app);
        pnlTopo.closeListener = new OnBtnCancel() { @Override public void onSelected(Object sender, String tag) {
            finish();
        }};
        // The top panel's settings button is used as a refresh button, with its icon swapped
        // accordingly.
        pnlTopo.btnSettings.setVisibility(View.VISIBLE);
        pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!app.ValidClick("btnsettings")) return;
                app.ut.ToqueFeedback();
                BuscaDados(true);
            }
        });
        pnlTopo.imgSettings.setImageResource(R.drawable.ic_update_2);
        progress = findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);
        semRegistros = findViewById(R.id.semRegistros);
        semRegistros.setVisibility((View.GONE));
        listView = findViewById(R.id.listView);
        listView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(app.ctx);
        listView.setLayoutManager(layoutManager);
        swipeRefresh = findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                app.ut.ToqueFeedback();
                BuscaDados(true);
            }
        });

        edtSearch = (EditText) findViewById(R.id.edtSearch);
        // The watcher fires on every text change, including the programmatic clear from llCancel.
        edtSearch.addTextChangedListener(searchWatcher);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Done action is consumed, and it just hides the keyboard; other actions
                // keep their default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    app.ut.HideKeyboardFromView(v);
                    handled = true;
                }
                return handled;
            }
        });
        llCancel = findViewById(R.id.llCancel);
        llCancel.setVisibility(View.GONE);
        llCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!app.ValidClick("llcancel")) return;
                // Clearing the text goes through searchWatcher, which hides llCancel and refilters
                // dt so all rows show again.
                edtSearch.setText("");
                app.ut.HideKeyboardFromView(edtSearch);
            }
        });

        // Order matters: BuscaDados reads the EMP_REV parameter at index 0 and the checkbox value
        // at index 1.
        ArrayList<TParametroTela> parms = new ArrayList<>();
        parms.add(new TParametroTela()
        {{
            Tipo = TParametroTelaTipo.EMP_REV;
        }});
        parms.add(new TParametroTela()
        {{
            Tipo = TParametroTelaTipo.CHECKBOX;
            Descricao = "Apenas Meus Contatos";
            NomeParametro = "MEUS_CONTATOS";
            ValorPadrao = true;
            Titulo = "Opções";
            Funcao = TDicFuncao.FuncaoVisualizaTodosAgendamentosOficina;
        }});


        parametros = new ParametrosTela(app, parms, "actContatos");
        // Any change applied in the parameters panel triggers a fresh fetch with the new values.
        parametros.OnAtualiza = new OnBtnOk() { @Override public void onSelected(Object sender, String tag) {
            app.ut.ToqueFeedback();
            BuscaDados(true);
        }};
        RelativeLayout gridParent = findViewById(R.id.gridParent);
        gridParent.addView(parametros.content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Opens the parameters panel. setOnClickListener replaces any earlier listener, so if this
        // id resolves to the same view as the top panel's button, this listener is the one that
        // runs.
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!app.ValidClick("btnSettings")) return;
                parametros.Mostrar();
            }
        });

        // First load. Every call in this class passes true, so each refresh scrolls back to the
        // top when rows exist.
        BuscaDados(true);
    }

    private final TextWatcher searchWatcher = new TextWatcher()
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.length() > 0) llCancel.setVisibility(View.VISIBLE);
            else llCancel.setVisibility(View.GONE);
            // Before the first load completes dt is null, and AtualizaFiltro returns without doing
            // anything.
            AtualizaFiltro(dt, true);
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * AoFinal is passed through to AplicaRefresh, where it decides whether the list scrolls to the
     * first row.
     */
    private void BuscaDados(final boolean AoFinal)
    {
        // A swipe during a running fetch returns here without stopping the spinner; the running
        // fetch clears it when it finishes.
        if (buscando) return;
        progress.setVisibility(View.VISIBLE);
        buscando = true;
        // Bound to the main looper, so the posted callback can touch views safely.
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ERPDataTable dtNovo = new ERPDataTable(app.ctx, app.Modulo);
                // The parameter values are read on the worker thread when the fetch starts.
                ArrayList<TParametroTela> parms = parametros.getParametros();

                // Filtra pelo usuário atual quando "Apenas Meus Contatos" está marcado ou sem permissão para ver todos
                String usuario = ((Boolean) parms.get(1).Valor ? app.Configuracoes.CodigoDMS + "" : "");
                if (!app.PermissaoFuncao(TDicFuncao.FuncaoVisualizaTodosAgendamentosOficina)) usuario = (app.Configuracoes.CodigoDMS + "");

                // parms.get(0).Valor must be non-null here, because toString is called on it
                // directly.
                resultado = app.BuscaContatos(parms.get(0).Valor.toString(), usuario);
                // Only the first group of the result is loaded. On error the freshly created table
                // stays empty and dt is left as it was.
                if (!resultado.Erro) app.ut.AlimentaDataTable(dtNovo, resultado.Contatos.GrupoCampos[0], resultado.Contatos.ListaDados[0]);

                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // When the activity is finishing, the callback returns before touching any
                        // views.
                        if (app.ut.IsFinishing()) return;
                        buscando = false;
                        swipeRefresh.setRefreshing(false);
                        // On error, an alert is shown whose OK button closes the activity, and the
                        // list on screen is left unchanged.
                        if (resultado.Erro)
                        {
                            OnBtnOk oerro = new OnBtnOk() { @Override public void onSelected(Object sender, String tag) {
                                finish();
                            }};
                            app.ut.MensagemAviso(resultado.MensagemErro, oerro);
                        }
                        else AtualizaFiltro(dtNovo, AoFinal);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Each new table replaces dt. dtFiltro is cloned only from the first table, so later tables
     * are expected to have the same columns.
     */
    private void AtualizaFiltro(ERPDataTable ds, final boolean AoFinal)
    {
        if (ds == null) return;
        dt = ds;
        if (dtFiltro == null) dtFiltro = dt.Clone();

        progress.setVisibility(View.VISIBLE);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The thread only posts back to the main thread, so the filtering itself runs on the main
        // thread, where edtSearch can be read.
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (app.ut.IsFinishing()) return;
                        dtFiltro.Clear();
                        boolean filtrar = false;
                        String[] searchList = new String[0];
                        if (!Utils.StringEmpty(edtSearch.getText().toString()))
                        {
                            filtrar = true;
                            // The search text is lower-cased, passed through RemoveAcentos2,
                            // trimmed and split on single spaces. For example "Ana  Souza" yields
                            // "ana", "", "souza", and the empty token matches every row because
                            // contains("") is true.
                            searchList = app.ut.RemoveAcentos2(edtSearch.getText().toString().toLowerCase()).trim().split(" ");
                        }
                        for (ERPDataRow dr : dt.Rows)
                        {
                            boolean adiciona = true;
                            if (filtrar)
                            {
                                int found = 0;
                                // The fields are joined without separators, so a term can match
                                // across the boundary between two adjacent fields.
                                String original = dr.AsString("NOME_USUARIO_ENCAMINHADO") + dr.AsString("DESCRICAO") + dr.AsString("CODIGO_DMS") +
                                        dr.AsString("DES_PROVIDENCIA_TIPO") + dr.AsString("NOME_CLIENTE") + dr.AsString("ORIGEM_STR") + dr.AsString("NOME_EMPRESA");

                                String contents = app.ut.RemoveAcentos2(original.toLowerCase());

                                for (String text : searchList) if (contents.contains(text.trim())) found++;
                                // A row is kept only when every term matches. With 2 terms and
                                // only 1 found, found is 1, which differs from the length 2, so
                                // the row is dropped.
                                if (found != searchList.length) adiciona = false;
                            }
                            if (adiciona) dtFiltro.Rows.add(dr);
                        }
                        AplicaRefresh(AoFinal);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * The first call creates the adapter with a Glide request manager. Later calls point it at
     * dtFiltro again and redraw the whole list.
     */
    private void AplicaRefresh(boolean AoFinal)
    {
        if (adapter == null)
        {
            adapter = new adpContatos(dtFiltro, app, Glide.with(app.ctx));
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.dt = dtFiltro;
            adapter.notifyDataSetChanged();
        }
        if (dtFiltro.Count() > 0) semRegistros.setVisibility(View.GONE);
        else semRegistros.setVisibility(View.VISIBLE);
        // The title shows the filtered count, not the total loaded.
        pnlTopo.lblTitulo.setText("Contatos (" + dtFiltro.Count() + ")");
        if (dtFiltro.Count() > 0 && AoFinal) layoutManager.scrollToPosition(0);
        progress.setVisibility(View.GONE);
    }
}
