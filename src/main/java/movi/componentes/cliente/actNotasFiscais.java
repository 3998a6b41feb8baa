/*
 * Lists nota fiscal records and opens the document for a tapped row. BuscaDados fills a new table
 * on a worker thread, and on the main thread either shows the error as Progress2 stage 2 or passes
 * the table to AtualizaFiltro. AtualizaFiltro copies the rows into dtFiltro and calls
 * AplicaRefresh to bind them and update the title. Tapping a row runs RowSelected, which downloads
 * the file by its CHAVE_NF off the main thread and hands it to SalvarBase64LocalmenteEVisualizar.
 * The single Progress2 instance is shared by loading, errors and downloads, and its
 * animation-finished callback closes the activity.
 */
package movi.componentes.cliente;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes.OnBtnCancel;
import movi.componentes.Constantes.OnBtnOk;
import movi.componentes.Constantes.RowSelectedListener;
import movi.componentes.Geral.TBaixarArquivoResultado;
import movi.componentes.Geral.TModuloApp;
import movi.componentes.Geral.TParametro;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.bdutils.ERPDataTable.ERPDataRow;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.Progress2.TipoAnimacao;
import movi.componentes.objetos.PanelTopo;

public class actNotasFiscais extends ExtendedActivity
{
    private Aplicacao app;
    /**
     * Drawn inside gridProgress. It is reused for the fetch stage, the error stage and the
     * download overlay.
     */
    private Progress2 progress2;
    private PanelTopo pnlTopo;
    private RelativeLayout gridProgress;
    private ERPDataTable dt;
    /**
     * Rows bound to the adapter; it is cloned once and then cleared and refilled on each load.
     */
    private ERPDataTable dtFiltro;
    private RecyclerView listView;
    private SwipeRefreshLayout swipeRefresh;
    private adpNotasFiscais adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set for the whole fetch so that a second refresh request is ignored.
     */
    private boolean buscando = false;
    private View semRegistros;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_notas_fiscais);
        Bundle extrasActivity = getIntent().getExtras();
        int tipoModulo = extrasActivity.getInt("TIPO_MODULO");
        app = new Aplicacao(this, TModuloApp.values()[tipoModulo]);
        // The title starts empty and gets its text, with the row count, in AplicaRefresh.
        pnlTopo = new PanelTopo(this, "", app);
        pnlTopo.closeListener = new OnBtnCancel() { @Override public void onSelected(Object sender, String tag) {
            finish();
        }};
        pnlTopo.btnSettings.setVisibility(View.VISIBLE);
        pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!app.ValidClick("buscanotas")) return;
                app.ut.ToqueFeedback();
                BuscaDados();
            }
        });
        pnlTopo.imgSettings.setImageResource(R.drawable.ic_update_2);

        gridProgress = findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        // Whenever Progress2 reports that its animation finished, the activity closes.
        progress2.OnAnimationFinished = new OnBtnOk() { @Override public void onSelected(Object sender, String tag) {
            finish();
        }};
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
                BuscaDados();
            }
        });
        BuscaDados();
    }


    private void BuscaDados()
    {
        if (buscando) return;
        // The title is cleared while fetching so a stale count is not shown.
        pnlTopo.lblTitulo.setText("");
        progress2.AtualizaEstagio(0, "Buscando notas fiscais...", TipoAnimacao.Show, 0);

        buscando = true;
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ERPDataTable dtNovo = new ERPDataTable(app.ctx, app.Modulo);
                // BuscaNotasFiscais fills dtNovo in place and reports success as a boolean; this
                // runs on the worker thread.
                final boolean operacaook = app.BuscaNotasFiscais(dtNovo, 0);
                // The looper is given explicitly, so this handler posts to the main thread even
                // though it is created on the worker.
                final Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (app.ut.IsFinishing()) return;
                        buscando = false;
                        swipeRefresh.setRefreshing(false);
                        // On failure the message from getMensagemErro is shown as stage 2, the
                        // previous list stays as it is, and buscando is already reset so a refresh
                        // can retry.
                        if (!operacaook) progress2.AtualizaEstagio(2, app.getMensagemErro(), TipoAnimacao.None, 0);
                        else AtualizaFiltro(dtNovo);
                    }
                });
            }
        });
        t.start();
    }

    private void AtualizaFiltro(ERPDataTable ds)
    {
        if (ds == null) return;
        dt = ds;
        // The structure is cloned from the first table only, and later tables reuse it.
        if (dtFiltro == null) dtFiltro = dt.Clone();
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final Handler handler = new Handler(getMainLooper());
                // The worker only posts back, so the row copying runs on the main thread.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (app.ut.IsFinishing()) return;
                        dtFiltro.Clear();
                        boolean filtrar = false;
                        String[] searchList = new String[0];
                        if (!Utils.StringEmpty(""))
                        {
                            filtrar = true;
                            searchList = app.ut.RemoveAcentos2("".toLowerCase()).trim().split(" ");
                        }
                        for (ERPDataRow dr : dt.Rows)
                        {
                            boolean adiciona = true;
                            if (filtrar)
                            {
                                int found = 0;
                                String original = dr.AsString("NUMERO_NOTA_FISCAL");
                                String contents = app.ut.RemoveAcentos2(original.toLowerCase());
                                for (String text : searchList) if (contents.contains(text.trim())) found++;
                                if (found != searchList.length) adiciona = false;
                            }
                            if (adiciona) dtFiltro.Rows.add(dr);
                        }
                        AplicaRefresh();
                    }
                });
            }
        });
        t.start();
    }

    /**
     * The overlay is shown with the ToLeft animation before the download starts, and the row is
     * captured as final for the worker.
     */
    private void RowSelected(final ERPDataRow pRow)
    {
        progress2.AtualizaEstagio(0, "", TipoAnimacao.ToLeft, 250);
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<TParametro> listaParametros = new ArrayList<>();
                listaParametros.add(new TParametro("CHAVE_NF", pRow.AsString("CHAVE_NF"), 0.0));
                // A single CHAVE_NF parameter taken from the tapped row identifies the file to
                // download for type "NF".
                final TBaixarArquivoResultado resultado = app.BaixarArquivo("NF", listaParametros.toArray(new TParametro[0]));
                final Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (app.ut.IsFinishing()) return;
                        // On error the overlay hides at once and a message is shown. On success
                        // the viewer is launched and the overlay is hidden later through
                        // EscondeProgresso.
                        if (resultado.Erro)
                        {
                            progress2.EscondeProgresso(TipoAnimacao.None, 0);
                            app.ut.MensagemAviso(resultado.MensagemErro);
                        }
                        else
                        {
                            EscondeProgresso();
                            app.SalvarBase64LocalmenteEVisualizar(resultado.NomeArquivo, resultado.Stream, resultado.MimeType, "Visualizar Nota Fiscal");
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Waits one second on a worker thread, then hides the overlay on the main thread. Unlike the
     * other callbacks, it does not check IsFinishing first.
     */
    private void EscondeProgresso()
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                SystemClock.sleep(1000);
                final Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progress2.EscondeProgresso(TipoAnimacao.None, 0);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * The row listener is attached only when the adapter is created. Later refreshes keep it and
     * only swap the data reference.
     */
    private void AplicaRefresh()
    {
        if (adapter == null)
        {
            adapter = new adpNotasFiscais(app, dtFiltro);
            adapter.listener = new RowSelectedListener() { @Override public void onRowSelected(ERPDataRow dr, String action) {
                RowSelected(dr);
            }};
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.dt = dtFiltro;
            adapter.notifyDataSetChanged();
        }
        if (dtFiltro.Count() > 0) semRegistros.setVisibility(View.GONE);
        else semRegistros.setVisibility(View.VISIBLE);
        pnlTopo.lblTitulo.setText("Notas Fiscais (" + dtFiltro.Count() + ")");
        // Every refresh that has rows jumps back to the first one.
        if (dtFiltro.Count() > 0) layoutManager.scrollToPosition(0);
        // The loading overlay is hidden only once the list, the title and the empty-state view are
        // updated.
        progress2.EscondeProgresso(TipoAnimacao.None, 0);
    }
}
