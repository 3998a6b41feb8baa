/*
 * Shows a customer's bonus/cashback balance, expiring and saved totals and transaction list, or an
 * enrolment banner when the customer is not yet in the program. onCreate binds the views and
 * listeners, then starts the first load. Every reload path funnels into BuscaDados: the refresh
 * button, swipe, account chooser, broadcast receiver, enrolment button and the inclusion wizard.
 * BuscaDados queries on a worker thread and posts the result back to the main looper. The wizard
 * runs store selection, then the amount prompt, then the note prompt, and sends the result as an
 * operation through BuscaDados. State shared across these steps lives in resultado,
 * ultimoIdClienteDMS and rowLojaSelecionada.
 */
package movi.componentes.cliente;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.InputBox2;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.objetos.SelRegistro;
import movi.componentes.objetos.SelRegistroAdapter;
import movi.componentes.oficina.DadosAtendimentoBonus;
import movi.componentes.telas.ActionSheet;

public class actBonus extends ExtendedActivity {

    private Aplicacao app;
    private LinearLayout slContent;
    private LinearLayout slBonusItens;
    private View slSemRegistros;

    private PanelTopo pnlTopo;
    private Progress2 progress2;

    /**
     * Customer id the screen was opened with, taken from the intent. It is sent as the base id on
     * every query and is the account used when enrolling.
     */
    private long idClienteDMS = 0;
    /**
     * Set before the query thread starts and cleared on the main thread when the result is posted.
     * While it is true, BuscaDados returns at once, so extra taps, swipes or broadcasts are
     * dropped rather than queued.
     */
    private boolean buscando = false;
    /**
     * Set when a query returns an error, so that the progress overlay's animation-finished
     * callback closes the screen instead of just hiding the overlay.
     */
    private boolean fecharTela = false;

    // O ultimo idClienteDMS que foi buscado
    // Pode ser diferente de idClienteDMS
    private long ultimoIdClienteDMS = 0;

    // banner inscricao
    private View slPrograma;
    private TextView lblNomePrograma;
    private TextView lblRegras;
    private ImageView imgPrograma;

    private TextView lblBonusDisponivel;
    private TextView lblHeader1;
    private ExtendedImageView imgTotalEconomia;
    private TextView lblTotalEconomia;
    private TextView lblTotalEconomiaCaption;
    private ExtendedImageView imgTotalExpira;
    private TextView lblTotalExpira;
    private TextView lblTotalExpiraCaption;

    private TextView lblNomeCliente;
    private View slConta;

    /**
     * Last query result, written by the worker thread and read by the UI handlers. It stays null
     * until the first query completes, which is why the account chooser and the receiver check it.
     */
    private Geral.TBuscaAtendimentosResultado resultado;

    /**
     * Store picked in the wizard. PromptObservacao reads its NOME and ID, so it must be set before
     * that prompt opens.
     */
    private ERPDataTable.ERPDataRow rowLojaSelecionada;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Lets onResume skip its first call, because onCreate has already started the load.
     */
    private boolean criandoTela = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_bonus);
        setStatusBarColor(StatusBarColorStack.BlackTitle);

        slContent = (LinearLayout) findViewById(R.id.slContent);
        slBonusItens = (LinearLayout) findViewById(R.id.slBonusItens);
        slSemRegistros = (View) findViewById(R.id.slSemRegistros);

        lblBonusDisponivel = (TextView) findViewById(R.id.lblBonusDisponivel);
        lblHeader1 = (TextView) findViewById(R.id.lblHeader1);
        imgTotalEconomia = (ExtendedImageView) findViewById(R.id.imgTotalEconomia);
        lblTotalEconomia = (TextView) findViewById(R.id.lblTotalEconomia);
        lblTotalEconomiaCaption = (TextView) findViewById(R.id.lblTotalEconomiaCaption);
        imgTotalExpira = (ExtendedImageView) findViewById(R.id.imgTotalExpira);
        lblTotalExpira = (TextView) findViewById(R.id.lblTotalExpira);
        lblTotalExpiraCaption = (TextView) findViewById(R.id.lblTotalExpiraCaption);

        // programa não inscrito
        lblNomePrograma = (TextView) findViewById(R.id.lblNomePrograma);
        lblRegras = (TextView) findViewById(R.id.lblRegras);
        imgPrograma = (ImageView) findViewById(R.id.imgPrograma);
        lblNomeCliente = (TextView) findViewById(R.id.lblNomeCliente);
        slConta = findViewById(R.id.slConta);

        // getExtras is dereferenced directly, so the starting intent must carry extras.
        // TIPO_MODULO is used as an ordinal into TModuloApp.values(): for example, 0 selects the
        // first constant.
        Bundle dados = getIntent().getExtras();
        int tipoModulo = dados.getInt("TIPO_MODULO");
        app = new Aplicacao(this, Geral.TModuloApp.values()[tipoModulo]);

        idClienteDMS = dados.getLong("ID_CLIENTE_DMS");
        // Defaults to 0. When it is positive it chooses which linked account is shown first, while
        // ID_CLIENTE_DMS remains the base customer.
        long idClienteDMSBusca = dados.getLong("ID_CLIENTE_DMS_BUSCA", 0);

        pnlTopo = new PanelTopo(this, "", app);
        pnlTopo.closeListener = (new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Editable, String Message) {
                finish();
            }
        });
        pnlTopo.AlterarCores(Color.BLACK, Color.WHITE);

        pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!app.ValidClick("btnsettings")) return;
                app.ut.ToqueFeedback();

                // Reloads the account currently on screen, which may differ from the one the
                // screen was opened with.
                BuscaDados(false, ultimoIdClienteDMS, null);
            }
        });

        pnlTopo.imgSettings.setImageResource(R.drawable.ic_update_2);

        slPrograma = findViewById(R.id.slPrograma);
        slPrograma.setVisibility(View.GONE);
        // Second top panel belongs to the enrolment banner, so a close button is still available
        // while the main content is hidden.
        PanelTopo pnlTopo2 = new PanelTopo(findViewById(R.id.pnlTopo2), slPrograma, "", app);
        pnlTopo2.closeListener = (new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Editable, String Message) {
                finish();
            }
        });
        pnlTopo2.AlterarCores(Color.BLACK, Color.WHITE);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                app.ut.ToqueFeedback();
                BuscaDados(false, ultimoIdClienteDMS, null);
            }
        });

        RelativeLayout gridProgress = (RelativeLayout) findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        // Runs when a progress animation ends. After an error it closes the screen; after a
        // success stage it fades the overlay out.
        progress2.OnAnimationFinished = (new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Editable, String Message) {
                if (fecharTela)
                    finish();
                else
                    progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
            }
        });
        progress2.AlteraCores(Color.WHITE, Color.BLACK);


        findViewById(R.id.btnConcordar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!app.ValidClick("btnconcordar")) return;
                app.ut.ToqueFeedback();

                // Enrolment always targets the opening customer. Passing true also makes
                // BuscaDados show the enrolment status text and, on success, the success stage.
                BuscaDados(true, idClienteDMS, null);
            }
        });

        findViewById(R.id.slBonusHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!app.ValidClick("btnconcordar")) return;

                app.ut.MensagemAviso(resultado.Bonus.ProgramaRegras);
            }
        });

        View slIncluirBonus = findViewById(R.id.slIncluirBonus);

        // The inclusion entry is hidden for consumer access. When it is visible, the function
        // permission is still checked again on each click.
        if (app.Configuracoes.AcessoConsumidor)
            slIncluirBonus.setVisibility(View.GONE);
        else
            slIncluirBonus.setVisibility(View.VISIBLE);

        // Incluir Bonus
        findViewById(R.id.btnIncluirBonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!app.ValidClick("btnincluir")) return;

                if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoIncluirBonusCashback)) {
                    app.ut.MensagemAviso("Permissão para incluir bônus/cashback não liberada.\n-Código Admin: 88");
                    return;
                }
                iniciaWizardInclusao();
            }
        });

        // Stays hidden until AtualizaDados finds more than one linked account.
        slConta.setVisibility(View.GONE);
        slConta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("conta")) return;

                // Ignores taps before a result with linked accounts has arrived.
                if (resultado == null || resultado.Clientes == null || resultado.Clientes.length == 0)
                    return;

                ArrayList<Geral.TBotao> btns = new ArrayList<>();
                // Adds one button per account, in the same order as resultado.Clientes, so the
                // index the action sheet returns maps straight back into that array.
                for (final Geral.TCliente cli : resultado.Clientes) {
                    btns.add(new Geral.TBotao() {{
                        Texto = cli.Nome;
                        CorTexto = "#000000";
                        CorFundo = "#FFFFFF";
                        CorBorda = "";
                        IconeSrc = "";
                        CornerRadious = 5;
                    }});
                }
                ActionSheet actionSheet = new ActionSheet(app, "Selecione a conta", btns, "Cancelar", false);
                actionSheet.listener = new Constantes.DataSelectedInteger() {
                    @Override
                    public void onSelected(int index, String value) {

                        final Geral.TCliente cliente = resultado.Clientes[index];

                        // Switches only the displayed account; the base id idClienteDMS is
                        // unchanged.
                        BuscaDados(false, cliente.CodigoCliente, null);
                    }
                };
                actionSheet.Show();

            }
        });

        // Hidden until the first result decides between the balance content and the enrolment
        // banner.
        slContent.setVisibility(View.GONE);

        if (idClienteDMSBusca > 0)
            BuscaDados(false, idClienteDMSBusca, null);
        else
            BuscaDados(false, idClienteDMS, null);
    }

    private void iniciaWizardInclusao() {

        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        final DBLocalOperacoes dbLocal = new DBLocalOperacoes(db);
        // Lists only local stores with VISUALIZA_ATENDIMENTOS = 1, ordered by EMPRESA_DMS and then
        // REVENDA_DMS. The chooser's positions follow this row order.
        final ERPDataTable dt = dbLocal.BuscaDados(app.ctx, "select * from GER_EMPRESA where VISUALIZA_ATENDIMENTOS = 1 order by EMPRESA_DMS, REVENDA_DMS");

        // With exactly one store the chooser is skipped. Zero or several rows go to the chooser
        // instead.
        if (dt.Count() == 1) {

            rowLojaSelecionada = dt.get(0);
            PromptValorBonus();

        } else {

            SelRegistro selRegistro = new SelRegistro(
                    app,
                    "Selecione a Loja",
                    null,
                    dt.ToStringArray("NOME", false),
                    null, null, null, null, null, false, null, false);
            selRegistro.listener = new SelRegistroAdapter.SelRegistroListener() {
                @Override
                public void onSelected(String Selecione) {
                    // The listener receives the chosen position as a string. It is parsed back
                    // into a row index, which is valid because the names array was built from dt
                    // in row order.
                    int selIndex = Integer.valueOf(Selecione);
                    rowLojaSelecionada = dt.get(selIndex);
                    PromptValorBonus();
                }
            };
            selRegistro.Show();

        }
    }

    private void PromptValorBonus() {

        final Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Inclusão de Bônus/Cashback";
        inputBox.Mensagem = "Informe o valor desejado.";
        // Numeric entry: the listener receives the parsed amount as valorFloat, and that value is
        // carried on to the note prompt.
        inputBox.TipoFloat = true;
        inputBox.EditCaption = "Valor";
        inputBox.IconSourceInt = R.drawable.ic_money_transfer;

        InputBox2 inputBox2 = new InputBox2(app, inputBox);
        inputBox2.listener = new InputBox2.InputBoxOkListener() {
            @Override
            public void onBtnOk(String valor, final double valorFloat) {
                // abre a observação com um pequeno delay
                Thread thr = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Sleeps on the worker thread so the UI is not blocked. The next dialog is
                        // then posted to the main looper, because it must be built on the UI
                        // thread, and it is skipped if the activity is already closing.
                        SystemClock.sleep(300);
                        Handler mainHandler = new Handler(actBonus.this.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (app.ut.IsFinishing()) return;
                                PromptObservacao(valorFloat);
                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                });
                thr.start();
            }
        };
        inputBox2.Show();
    }

    private void PromptObservacao(final double valor) {

        Geral.TMobInputBox inputBox = new Geral.TMobInputBox();
        inputBox.Titulo = "Inclusão de Bônus/Cashback";
        // Echoes the chosen store and the formatted amount so the user can confirm them before the
        // operation is sent.
        inputBox.Mensagem = "- Loja selecionda: " + rowLojaSelecionada.AsString("NOME") + "\n- Valor: " + app.ut.FormatCurrency(valor) + "\n\nDeixe uma observação";
        // The note is optional, so confirming with an empty text still sends the operation.
        inputBox.PermiteNulo = true;
        inputBox.TextoOriginal = "";
        inputBox.TipoString = true;
        inputBox.ApenasMaiusculas = true;
        inputBox.EditCaption = "Observação";
        inputBox.IconSourceInt = R.drawable.ic_edit;

        InputBox2 inputBox2 = new InputBox2(app, inputBox);
        inputBox2.listener = new InputBox2.InputBoxOkListener() {
            @Override
            public void onBtnOk(String observacao, double valorFloat) {

                // Operation type "I2" carries the amount, the selected store's ID and the note. It
                // travels with the reload query, so the refreshed balance comes back in the same
                // call.
                Geral.TBuscaAtendimentosOperacao operacao = new Geral.TBuscaAtendimentosOperacao();
                operacao.Tipo = "I2";
                operacao.Valor = valor;
                operacao.IdEmpresa = rowLojaSelecionada.AsInteger("ID");
                operacao.Observacao = observacao;

                // Targets the displayed account. If a load is already running, BuscaDados returns
                // early and this operation is not sent.
                BuscaDados(false, ultimoIdClienteDMS, operacao);
            }
        };
        inputBox2.Show();
    }

    /**
     * Runs one query for the account idClienteDMSBusca, optionally requesting enrolment or
     * carrying an operation. The result is stored in resultado and applied to the screen on the
     * main thread.
     */
    private void BuscaDados(boolean ativarInscricao, long idClienteDMSBusca, Geral.TBuscaAtendimentosOperacao operacao) {

        // proteção
        if (buscando) return;

        String status = "";
        if (ativarInscricao) status = "Iniciando inscrição...";

        buscando = true;
        // Stage 0 shows the progress overlay. The status text is empty unless this call is
        // enrolling.
        progress2.AtualizaEstagio(0, status, Progress2.TipoAnimacao.Fade, 250);

        // Copies the parameters into finals so the anonymous Runnables can capture them.
        final long _idCliente = idClienteDMSBusca;
        final Geral.TBuscaAtendimentosOperacao _operacao = operacao;
        final boolean fAtivarInscricao = ativarInscricao;

        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {

                // Recorded when the query starts, so later refreshes, wizard inclusions and the
                // name lookup in AtualizaDados all use this account.
                ultimoIdClienteDMS = _idCliente;
                // The customer the screen was opened with is always sent as the base id, and
                // _idCliente as the account to display. A null operation means a plain query.
                resultado = app.BuscaAtendimentos(1, "", true, idClienteDMS, _idCliente, fAtivarInscricao, _operacao, "", "");

                // mostra os resultados na thread principal
                Handler mainHandler = new Handler(actBonus.this.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // When the activity is finishing, nothing is touched. buscando stays true,
                        // which no longer matters because the screen is closing.
                        if (app.ut.IsFinishing()) return;

                        buscando = false;
                        swipeRefresh.setRefreshing(false);

                        // Stage 2 shows the error message. Because fecharTela is set, the
                        // animation-finished callback then closes the screen.
                        if (resultado.Erro) {
                            fecharTela = true;
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, Progress2.TipoAnimacao.None, 0);

                        } else {

                            // Enrolled: shows the caption, the refresh button and the balance
                            // content, and hides the banner.
                            if (resultado.Bonus.ProgramaInscrito) {

                                pnlTopo.lblTitulo.setText(app.Configuracoes.BonusCaption);
                                pnlTopo.btnSettings.setVisibility(View.VISIBLE);
                                slContent.setVisibility(View.VISIBLE);
                                slPrograma.setVisibility(View.GONE);
                                AtualizaDados();
                                // The toast appears only when an operation was sent with this
                                // query.
                                if (_operacao != null)
                                    app.ut.MensagemToast("Operação realizada com sucesso!", true);

                            } else {

                                slContent.setVisibility(View.GONE);
                                slPrograma.setVisibility(View.VISIBLE);
                                lblNomePrograma.setText(resultado.Bonus.ProgramaTitulo);
                                lblRegras.setText(resultado.Bonus.ProgramaRegras);

                                // CashbackModo 1 selects the giftback icon; any other value shows
                                // the cashback icon.
                                if (resultado.Bonus.CashbackModo == 1)
                                    imgPrograma.setImageResource(R.drawable.ic_giftback);
                                else
                                    imgPrograma.setImageResource(R.drawable.ic_cashback);

                            }

                            // After an enrolment request, stage 1 shows a success message and the
                            // callback then hides the overlay, since fecharTela is false. Plain
                            // loads simply fade the overlay out.
                            if (fAtivarInscricao)
                                progress2.AtualizaEstagio(1, "Inscrição realizada com sucesso!", Progress2.TipoAnimacao.None, 0);
                            else
                                progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                        }
                    }
                };
                mainHandler.post(myRunnable);

            }
        });
        thr.start();
    }

    private void AtualizaDados() {

        // Sets the name from the account whose code matches ultimoIdClienteDMS. If none matches,
        // the label keeps its previous text; if several match, the last one wins.
        for (Geral.TCliente cliente : resultado.Clientes)
            if (cliente.CodigoCliente == ultimoIdClienteDMS)
                lblNomeCliente.setText(cliente.Nome);
        // The account chooser appears only with two or more linked accounts.
        if (resultado.Clientes.length > 1)
            slConta.setVisibility(View.VISIBLE);
        else
            slConta.setVisibility(View.GONE);

        lblBonusDisponivel.setText("R$ " + app.ut.FormatCurrency(resultado.Bonus.TotalBonusDisponivel));
        lblHeader1.setText(resultado.Bonus.Header1);

        // Colour fields are strings parsed by Color.parseColor. They must be in a form it accepts,
        // such as "#RRGGBB", or it throws IllegalArgumentException.
        imgTotalEconomia.setTintColor(Color.parseColor(resultado.Bonus.TotalEconomiaColor));
        lblTotalEconomia.setText("R$ " + app.ut.FormatCurrency(resultado.Bonus.TotalEconomia));
        lblTotalEconomia.setTextColor(Color.parseColor(resultado.Bonus.TotalEconomiaColor));
        lblTotalEconomiaCaption.setText(resultado.Bonus.TotalEconomiaCaption);

        imgTotalExpira.setTintColor(Color.parseColor(resultado.Bonus.TotalExpiraColor));
        lblTotalExpira.setText("R$ " + app.ut.FormatCurrency(resultado.Bonus.TotalExpira));
        lblTotalExpira.setTextColor(Color.parseColor(resultado.Bonus.TotalExpiraColor));
        lblTotalExpiraCaption.setText(resultado.Bonus.TotalExpiraCaption);

        // A null or empty transaction list shows the placeholder instead of the item list.
        if (resultado.Bonus.TransacoesBonus == null || resultado.Bonus.TransacoesBonus.length == 0) {

            slBonusItens.setVisibility(View.GONE);
            slSemRegistros.setVisibility(View.VISIBLE);

        } else {

            slSemRegistros.setVisibility(View.GONE);
            slBonusItens.setVisibility(View.VISIBLE);
            // Clears the old rows before adding new ones; otherwise every reload would append a
            // duplicate list.
            slBonusItens.removeAllViews();

            for (Geral.TBuscaAtendimentosResultadoGrupoItem item : resultado.Bonus.TransacoesBonus) {
                // Each transaction is rendered by DadosAtendimentoBonus, and its content view is
                // added at full width.
                DadosAtendimentoBonus bonusItem = new DadosAtendimentoBonus(app, item, true);
                slBonusItens.addView(bonusItem.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so the screen listens only while it is in
        // the foreground. The action is prefixed with the app signature, and the receiver is not
        // exported, so only broadcasts from this app reach it.
        ContextCompat.registerReceiver(this, mMessageReceiver,
                new IntentFilter(Aplicacao.getAppSignature(this) + "BROADCAST_BONUS"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // The first resume follows onCreate, which has already started the load, so only the flag
        // is cleared.
        if (criandoTela) {
            criandoTela = false;
            // a busca de dados é feita no onCreate
            return;
        }

        if (resultado == null) return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // parar de escutar
        unregisterReceiver(mMessageReceiver);

    }


    /**
     * Reloads on a bonus broadcast. It is ignored before the first result arrives or while the
     * customer is not enrolled.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (resultado == null) return;
            if (!resultado.Bonus.ProgramaInscrito) return;

            // Get extra data included in the Intent
            String data = intent.getStringExtra("data");
            // The "data" extra must hold the account id as a decimal string, because Long.valueOf
            // throws NumberFormatException on null or non-numeric text. The reload then switches
            // the displayed account to that id.
            BuscaDados(false, Long.valueOf(data), null);

        }
    };


}
