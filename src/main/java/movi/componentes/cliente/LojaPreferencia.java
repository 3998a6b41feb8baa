/*
 * Shows a store picker built from the local GER_EMPRESA table. The constructor inflates the
 * layout, loads the stores visible to the client with the selected one sorted first, and hands
 * them to an adpLojaPreferencia grid. Tapping a row, or a valid preselected store, turns the
 * select button into its confirm state. The button handler reads the chosen id from the adapter:
 * type "O" passes that id to OnLojaAtualizada, while type "G" saves the preference and logs in
 * again on a worker thread, then reports through Progress2 on the main thread. Closing only
 * notifies OnDismissListener; removing the view is up to the host.
 */
package movi.componentes.cliente;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.Progress2;

public class LojaPreferencia {

    //region ATRIBUTOS

    private Aplicacao app;
    /**
     * Root view of the screen, which the host attaches and removes.
     */
    public View content;
    private ERPDataTable dtRevendas;
    private RecyclerView listaRevenda;
    private GridLayoutManager gridLayoutManager;
    private adpLojaPreferencia adapter;
    private RelativeLayout gridProgress;
    public Constantes.OnBtnOk OnDismissListener;
    public Constantes.OnBtnOk OnLojaAtualizada;
    private Button btnSelecionar;
    private Progress2 progress2;
    /**
     * Written by the worker thread in Handle_Clicked and read by the runnable it posts to the main
     * thread.
     */
    private boolean operacaoOK;
    private String tipo;
    private boolean fechaAutomatico;
    /**
     * Tells the Progress2 finish callback whether to close the screen (true after a successful
     * update) or just fade the progress out.
     */
    private boolean cadastroConcluido = false;

    //endregion

    //region CONSTRUTOR

    public LojaPreferencia(Aplicacao aplicacao, boolean mostrarSeta, String pTipo, int IdEmpresaSelecionado, boolean pFechaAutomatico) {

        this.app = aplicacao;
        this.tipo = pTipo;
        this.fechaAutomatico = pFechaAutomatico;

        // Reacts only on ACTION_UP, so one back press closes once; it needs the focus requested
        // just below to receive key events.
        View.OnKeyListener onKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    RemoverTela();
                    return true;
                }
                return false;
            }
        };

        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_loja_preferencia, null);
        // Without focus in touch mode, the root view would not get the back key that the listener
        // above handles.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(onKey);

        LinearLayout slTopo = (LinearLayout) content.findViewById(R.id.slTopo);
        gridProgress = (RelativeLayout) content.findViewById(R.id.gridProgress);
        ImageView imgSeta = (ImageView) content.findViewById(R.id.imageArrow);
        TextView lblTitulo = (TextView) content.findViewById(R.id.lblTitulo);
        lblTitulo.setText("Selecione sua loja de preferência");

        if (this.tipo.equals("O")) {
            lblTitulo.setText("Selecione a loja do agendamento");
        }

        // Both the progress overlay and the header are pushed below the status bar, plus 20dp.
        int statusHeight = app.ut.getStatusBarHeight();
        if (statusHeight > 0) {
            gridProgress.setPadding(0, statusHeight + app.ut.UnitDPtoInt(20), 0, 0);
        }

        RelativeLayout.LayoutParams slTopoLayout = (RelativeLayout.LayoutParams) slTopo.getLayoutParams();
        if (mostrarSeta) {
            slTopo.setPadding(0, statusHeight + app.ut.UnitDPtoInt(20), app.ut.UnitDPtoInt(20), 0);
            imgSeta.setVisibility(View.VISIBLE);
            slTopo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!app.ValidClick("pnlVoltar")) return;
                    RemoverTela();
                }
            });
        } else {
            slTopo.setPadding(app.ut.UnitDPtoInt(10), statusHeight + app.ut.UnitDPtoInt(20), app.ut.UnitDPtoInt(20), 0);
            imgSeta.setVisibility(View.GONE);
        }

        progress2 = new Progress2(app, gridProgress);
        // Runs when a Progress2 stage animation ends. After stage 1 (success) cadastroConcluido is
        // already true, so the screen closes; after an error the overlay fades out over 250 ms.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object object, String data) {
                if (cadastroConcluido) {
                    RemoverTela();
                } else {
                    progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                }
            }
        };

        btnSelecionar = (Button) content.findViewById(R.id.layLojaPreferenciabtnSelecionar);
        btnSelecionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnselecionar")) return;
                Handle_Clicked();
            }
        });

        // The button starts shrunk to 0.9 as a waiting state, until Item_OnTapTapped animates it
        // back to full size.
        btnSelecionar.setScaleX(0.9f);
        btnSelecionar.setScaleY(0.9f);
        btnSelecionar.setText("Aguardando Seleção");

        int idRevendaPrefencial = app.Configuracoes.IdEmpresaPreferencia;
        // An explicit selection wins over the saved preference: passing 0 with a preference of 7
        // sorts store 7 first.
        int idRevendaSelecionada = IdEmpresaSelecionado > 0 ? IdEmpresaSelecionado : idRevendaPrefencial;

        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes operacoes = new DBLocalOperacoes(db);

        // The CASE gives the highlighted store ORDEM_2 = 0 and every other store 1, so "order by
        // 1, ORDEM" puts it first and the rest in ORDEM order. The id is concatenated straight
        // into the SQL text.
        String sql = "" +
                "select case EMP.ID_ARQUIVO when " + idRevendaSelecionada + " then 0 else 1 end ORDEM_2, " +
                " EMP.* " +
                "from " +
                "   GER_EMPRESA EMP " +
                "where " +
                "   EMP.VISIVEL_CLIENTE = 1 ";

        if (this.tipo.equals("O")) {
            sql += " and EMP.DISPONIVEL_AGENDAMENTOS = 1 ";
        }

        sql += " order by 1, ORDEM";

        dtRevendas = operacoes.BuscaDados(app.ctx, sql);
        // Holds the grid's column count, not a store id: 5 or more stores give 2 columns, while 4
        // or fewer give 1.
        int IdLoja = dtRevendas.Count() > 4 ? 2 : 1;
        listaRevenda = (RecyclerView) content.findViewById(R.id.listaRevenda);
        gridLayoutManager = new GridLayoutManager(app.ctx, IdLoja);
        listaRevenda.setLayoutManager(gridLayoutManager);

        RequestManager reqMng = Glide.with(app.ctx);
        adapter = new adpLojaPreferencia(reqMng, app, dtRevendas);

        // Only an explicit IdEmpresaSelecionado is preselected, never the stored preference. It
        // counts only if the store passes the same visibility filter, plus the scheduling filter
        // for "O". Otherwise the adapter keeps no selection and the button stays in its waiting
        // state.
        if (IdEmpresaSelecionado > 0) {
            String sqlLoja = "" +
                    "select ID_ARQUIVO " +
                    "  from GER_EMPRESA " +
                    " where VISIVEL_CLIENTE = 1 " +
                    "   and ID_ARQUIVO = " + IdEmpresaSelecionado;

            if (this.tipo.equals("O")) {
                sqlLoja += "   and DISPONIVEL_AGENDAMENTOS = 1 ";
            }

            String valor = operacoes.ExecutaSQLString(sqlLoja);
            if (!Utils.StringEmpty(valor)) {
                adapter.idEmpresaSelecionada = IdEmpresaSelecionado;
                Item_OnTapTapped();
            }
        }

        // Set after the preselection, so that step only changes the button. Row taps also only
        // change the button; the chosen id is read later from adapter.idEmpresaSelecionada.
        adapter.listener = new Constantes.RowSelectedListener() {
            @Override
            public void onRowSelected(ERPDataTable.ERPDataRow linha, String ID) {
                Item_OnTapTapped();
            }
        };

        listaRevenda.setAdapter(adapter);

    }

    //endregion

    //region FUNÇÕES

    public void RemoverTela() {
        // Does not remove anything itself; without a listener, back and the arrow do nothing.
        if (OnDismissListener != null) {
            OnDismissListener.onSelected(null, null);
        }
    }

    //endregion

    //region EVENTOS

    private void Handle_Clicked() {

        // An id of zero or below means no store has been chosen yet, so the click stops at a
        // warning.
        if (adapter.idEmpresaSelecionada <= 0) {
            app.ut.MensagemAviso("Selecione uma loja para continuar.");
            return;
        }

        if (this.tipo.equals("O")) {
            // Hands the id over as text (12 becomes "12") with no saving or progress; the caller
            // decides what follows.
            this.OnLojaAtualizada.onSelected(adapter.idEmpresaSelecionada + "", "");
        }

        if (this.tipo.equals("G")) {
            progress2.AtualizaEstagio(0, "Atualizando loja...", Progress2.TipoAnimacao.ToLeft, 250);
            // Created on the main looper so the result posted from the worker can touch views.
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The steps run in sequence: save the preference, then close the session and
                    // log in with empty credentials. operacaoOK ends false if either the save or
                    // the login fails.
                    operacaoOK = app.AtualizaLojaPreferencia(adapter.idEmpresaSelecionada);
                    if (operacaoOK) {
                        app.FecharSessao(true, false);
                        operacaoOK = app.EfetuaLogin("", "", "");
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Skips the UI update when the activity is already finishing.
                            if (app.ut.IsFinishing()) return;

                            if (operacaoOK) {
                                if (OnLojaAtualizada != null) {
                                    OnLojaAtualizada.onSelected(null, "");
                                }
                                // Set before stage 1 starts, so its finish callback closes the
                                // screen. When fechaAutomatico is false, no stage animation starts
                                // here and the screen stays open.
                                cadastroConcluido = true;
                                if (fechaAutomatico) {
                                    progress2.AtualizaEstagio(1, "Loja atualizada com sucesso!", Progress2.TipoAnimacao.ToLeft, 250);
                                }
                            } else {
                                // Stage 2 shows the application's error message with no animation;
                                // its finish callback then fades the overlay, since
                                // cadastroConcluido is still false.
                                progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                            }

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Animates the button to full scale over 250 ms and sets the label, with "Continuar" replacing
     * "Confirmar" for "O". It is called for the preselection and for each tap, and repeated calls
     * leave the same state.
     */
    private void Item_OnTapTapped() {
        btnSelecionar.animate().scaleX(1).setDuration(250);
        btnSelecionar.animate().scaleY(1).setDuration(250);
        btnSelecionar.setText("Confirmar");
        if (this.tipo.equals("O")) {
            btnSelecionar.setText("Continuar");
        }
    }

    //endregion

}
