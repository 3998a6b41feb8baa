/*
 * Shows one workshop service appointment, keyed by the EMPRESA, REVENDA and CONTATO intent extras,
 * and lets the user act on it. BuscaDados fetches everything with BuscaDadosAtendimentoV2 on a
 * worker thread, stores it in resultado2 and posts AlimentaDados to the main thread, which
 * rebuilds every panel from that result. Buttons in the result carry an action string that
 * handle_btnAction routes to a handler; most handlers confirm with TelaPergunta and pass named
 * parameters to AtualizaAtendimento, which sends them through the same fetch. Reloads also come
 * from onResume, pull-to-refresh, the top update button and a matching broadcast, with flags
 * deciding when to skip one.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.flexbox.FlexboxLayout;

import componentes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.agenda.SelecaoData;
import movi.componentes.agenda.SelecaoHorarioVendedor;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.cliente.AvaliacaoCliente;
import movi.componentes.cliente.BuscaClienteDMS;
import movi.componentes.cliente.ChatAndamentoItem;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ButtonCircle;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.ExtendedLayout;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.objetos.SelRegistro;
import movi.componentes.objetos.SelRegistroAdapter;
import movi.componentes.objetos.actNavegador;
import movi.componentes.telas.ActionSheet;
import movi.componentes.telas.TelaPergunta;

/**
 * Worker threads assign resultado2, solicitacoes, buscaSolicitacoes, resultadoCheckin,
 * resultadoEnvio, dataUltimoCarregamento and considerarTempoCarregamento before posting back to
 * the main looper; every other field is read and written only from main-thread callbacks.
 */
public class actDadosAtendimentoV2 extends ExtendedActivity {

    private Aplicacao app;

    private RelativeLayout gridParent;
    /**
     * Key of the appointment, read once from the intent extras in onCreate and passed unchanged to
     * every BuscaDados call, IncluiSolicitacao and AberturaOs; AtualizaAtendimento,
     * ReagendarServico and the cancel path use the copies in resultado2 instead.
     */
    private int empresa;
    private int revenda;
    private long contato;
    /**
     * Starts true so the first onResume, which follows the BuscaDados call already made in
     * onCreate, does not start a second load; onResume clears it on that first pass.
     */
    private boolean criandoTela = true;
    /**
     * Set right before finish() or before onActivityResult starts its own reload, so the next
     * onResume skips its automatic BuscaDados; onResume clears it after skipping once.
     */
    private boolean ignorarUpdate = false;
    private Progress2 progress2;
    /**
     * Guards BuscaDados against overlapping loads: set when a load starts and cleared only inside
     * the main-thread runnable that handles its result, so taps, swipes and broadcasts arriving
     * during a load are dropped.
     */
    private boolean buscando = false;

    /**
     * True while the IncluiProvidencia screen is open: set after its Show and cleared by its
     * OnTelaFechada callback; onResume returns without reloading while it holds.
     */
    public boolean incluindoProvidencia = false;

    private SwipeRefreshLayout swipeRefresh;
    private ExtendedButton btnBonusDisponivel;
    private View btnAvaliarAtendimento;
    private ProgressBar progressAndamento;
    private ExtendedImageView imgHeaderStatus;
    private DadosAtendimentoSolicitacoes dadosSolicitacoes;

    private RatingBar rating;
    private ExtendedImageView imgBonusHeader;
    private ExtendedImageView imgBonusResgatadoHeader;
    private TextView lblAvaliacaoObservacao;
    private TextView lblAvaliacaoData;

    private TextView lblHeaderNomeVendedor;
    private TextView lblHeaderPrevisaoEntrega;

    private DadosAtendimentoTotal dadosTotal;

    private TextView lblHeaderTitulo;
    private TextView lblHeaderSubtitulo;
    private TextView lblHeaderSubtitulo2;
    private TextView lblHeaderHorarioAgendado;
    private TextView lblHeaderValor;
    private TextView lblHeaderVendedor;
    private TextView lblBonusHeader;
    private TextView lblBonusResgatadoHeader;
    private TextView lblBonusResgatadoValor;
    private TextView lblBonusAcumuladoValorCaption;
    private TextView lblBonusAcumuladoValorText;
    private TextView lblBonusAcumuladoValidadeCaption;
    private TextView lblBonusAcumuladoValidadeText;
    private TextView lblBonusAcumuladoStatusCaption;
    private TextView lblBonusAcumuladoStatusText;
    private TextView lblBonusDisponivelValor;

    private ExtendedLayout slImgHeaderBackground;
    private ExtendedLayout slBonusBackground;
    private ExtendedLayout slBonusResgatadoBackground;

    private View btnIncluirSolicitacao;
    private View slImgHeader;
    private LinearLayout slBonus;
    private View slBonusAcumulado;
    private View slBonusResgatado;
    private LinearLayout slSolicitacoes;
    private LinearLayout slTotal;
    private View slHorario;
    private View slPrevisaoEntrega;
    private View pnlHorario;

    private View slAvaliacao;
    private FlexboxLayout slBotoes1;

    private View slChecklist;
    private TextView lblChecklistTitulo;
    private LinearLayout slChecklistItens;

    private View slChat;
    private LinearLayout slChatItens;

    private View slServicosAgendados;
    private LinearLayout slServicosAgendadosItens;

    private ScrollView scrollView;

    private RelativeLayout gridProgress;

    private TextView lblNomeLoja;
    private TextView lblDesDepartamento;

    private PanelTopo pnlTopo;

    private View panelVendedor;
    private ImageView imgBase64;
    private ExtendedImageView imgArrow;
    private LinearLayout pnlCronologia1;
    private LinearLayout pnlCronologia2;

    private LinearLayout slPerfilCliente;

    /**
     * Result of the last IncluiCheckin call, written by its worker thread and then read by the
     * runnable that worker posts to the main looper.
     */
    private Geral.TBuscaDadosCheckinResultado resultadoCheckin;
    /**
     * Outcome of Handle_abrirPDFTapped in a single shape: either the copied error of the PDF
     * lookup or the DownloadFile result whose ArquivoUrl is then opened.
     */
    private Geral.TEnviaArquivoResultado resultadoEnvio;

    /**
     * Last loaded appointment data. Replaced by BuscaDados, by AtualizaAtendimento on success and
     * by the IncluiProvidencia callback; every handler except mMessageReceiver reads it without a
     * null check, so they rely on a load having finished first.
     */
    private Geral.TBuscaDadosAtendimentoV2Resultado resultado2;

    private ExtendedImageView imgStatusCadastro;
    private ExtendedLayout slStatusCadastroColor;
    private TextView lblStatusCadastro;
    private View slStatusCadastro;
    private View slVeiculo;

    private LinearLayout slContatos;

    private TextView lblPlaca;
    private TextView lblChassi;
    private TextView lblDesModelo;
    /**
     * Day picked in handle_reagendar, parsed from a dd/MM/yyyy string; ReagendarServico formats it
     * back the same way to build the start and end strings of the new slot.
     */
    private Date dataSel;

    private View imgArrowVeiculo;
    private View btnCondutor;
    private ExtendedLayout slImagemVendedor;

    /**
     * Payment link taken from the first entry of resultado2.Pagamentos, assigned only when that
     * entry's Situacao equals "P"; handle_pagarOS opens it and does nothing while it is empty.
     */
    private String urlPagto;

    /**
     * Set when the main load fails; the progress2 OnAnimationFinished callback then finishes the
     * activity instead of hiding the overlay. No code path clears it again.
     */
    private boolean fecharTela = false;
    /**
     * Only the first BuscaDados shows the "Carregando atendimento..." text; every later load shows
     * the overlay with an empty message.
     */
    private boolean primeiraVez = true;
    /**
     * Whether pnlCronologia2, which holds every history record except the last, is open;
     * AlimentaDados resets it to false and the arrow to 90 degrees after each render.
     */
    private boolean expanded = false;
    /**
     * Set by the two PDF handlers together with dataUltimoCarregamento; the next onResume clears
     * it and skips the reload when MinutosEntreDatas reports zero or fewer minutes since that
     * time, so coming straight back from a viewer or share sheet does not refetch.
     */
    private boolean considerarTempoCarregamento = false;
    /**
     * Keeps AbreAvaliacaoAtendimento from opening the rating screen more than once, because
     * AlimentaDados calls it on every render while SolicitaAvaliacao is set; the rate button
     * clears it to allow a manual reopen.
     */
    private boolean solicitouAvaliacao = false;
    /**
     * Set by onActivityResult for request 1033; the next BuscaDados clears it on its worker thread
     * and sends the services returned by getCardapioAgendamento on the application object.
     */
    private boolean buscaSolicitacoes = false;

    /**
     * Time of the last load or PDF request; onResume compares it with the current time only when
     * considerarTempoCarregamento is set.
     */
    private Date dataUltimoCarregamento;

    private SelecaoData selData;

    private SelecaoHorarioVendedor telaHorario;

    private RequestManager glide;

    /**
     * Services sent with a load. BuscaDados resets it to null on every call, so a selection is
     * sent with one load only, and a non-null value after that load is what triggers the success
     * toast.
     */
    private Geral.TSolicitacao[] solicitacoes;

    /**
     * Id returned by the last DownloadManager enqueue; onDownloadComplete acts only on the
     * broadcast carrying this id, so starting a newer share makes the older download's completion
     * be ignored.
     */
    private long downloadID;

    private Uri LocalFileName;

    /**
     * Distinct mobile numbers of all loaded clients, cleared and refilled by AlimentaDados;
     * Handle_shareWhatsTapped chooses from it and mostraMenuContextoTelefone indexes it by sheet
     * position.
     */
    private ArrayList<String> listaTelefones = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout being set first; a lookup for an id
        // missing from the layout returns null and fails later when used.
        setContentView(R.layout.lay_dados_atendimento_v2);
        setStatusBarColor(StatusBarColorStack.BlackTitle);

        gridParent = findViewById(R.id.gridParent);
        lblHeaderNomeVendedor = findViewById(R.id.lblHeaderNomeVendedor);
        lblHeaderTitulo = findViewById(R.id.lblHeaderTitulo);
        lblHeaderVendedor = findViewById(R.id.lblHeaderVendedor);
        imgBase64 = findViewById(R.id.imgBase64);
        panelVendedor = findViewById(R.id.panelVendedor);
        imgHeaderStatus = findViewById(R.id.imgHeaderStatus);
        slImagemVendedor = findViewById(R.id.slImagemVendedor);
        lblHeaderSubtitulo = findViewById(R.id.lblHeaderSubTitulo);
        imgArrow = findViewById(R.id.imgArrow);
        pnlCronologia1 = findViewById(R.id.pnlCronologia1);
        pnlCronologia2 = findViewById(R.id.pnlCronologia2);
        slImgHeader = findViewById(R.id.slImgHeader);
        slImgHeaderBackground = findViewById(R.id.slImgHeaderBackground);
        slBotoes1 = findViewById(R.id.slBotoes1);
        slChecklist = findViewById(R.id.slChecklist);
        lblChecklistTitulo = findViewById(R.id.lblChecklistTitulo);
        slChecklistItens = findViewById(R.id.slChecklistItens);
        slChat = findViewById(R.id.slChat);
        slChatItens = findViewById(R.id.slChatItens);
        slServicosAgendados = findViewById(R.id.slServicosAgendados);
        slServicosAgendadosItens = findViewById(R.id.slServicosAgendadosItens);

        scrollView = findViewById(R.id.scrollView);

        slPerfilCliente = findViewById(R.id.slPerfilCliente);
        imgStatusCadastro = findViewById(R.id.imgStatusCadastro);
        slStatusCadastroColor = findViewById(R.id.slStatusCadastroColor);
        lblStatusCadastro = findViewById(R.id.lblStatusCadastro);
        slStatusCadastro = findViewById(R.id.slStatusCadastro);
        slTotal = findViewById(R.id.slTotal);
        slSolicitacoes = findViewById(R.id.slSolicitacoes);
        lblDesModelo = findViewById(R.id.lblDesModelo);
        lblChassi = findViewById(R.id.lblChassi);
        lblPlaca = findViewById(R.id.lblPlaca);
        slContatos = findViewById(R.id.slContatos);
        imgArrowVeiculo = findViewById(R.id.imgArrowVeiculo);

        lblNomeLoja = findViewById(R.id.lblNomeLoja);
        lblDesDepartamento = findViewById(R.id.lblDesDepartamento);
        lblHeaderValor = findViewById(R.id.lblHeaderValor);
        lblHeaderSubtitulo2 = findViewById(R.id.lblHeaderSubtitulo2);
        slHorario = findViewById(R.id.slHorario);
        lblHeaderHorarioAgendado = findViewById(R.id.lblHeaderHorarioAgendado);
        lblBonusHeader = findViewById(R.id.lblBonusHeader);
        lblBonusDisponivelValor = findViewById(R.id.lblBonusDisponivelValor);
        imgBonusHeader = findViewById(R.id.imgBonusHeader);
        slBonusAcumulado = findViewById(R.id.slBonusAcumulado);
        lblBonusAcumuladoValorCaption = findViewById(R.id.lblBonusAcumuladoValorCaption);

        lblBonusAcumuladoValorText = findViewById(R.id.lblBonusAcumuladoValorText);
        lblBonusAcumuladoValidadeCaption = findViewById(R.id.lblBonusAcumuladoValidadeCaption);
        lblBonusAcumuladoValidadeText = findViewById(R.id.lblBonusAcumuladoValidadeText);
        lblBonusAcumuladoStatusCaption = findViewById(R.id.lblBonusAcumuladoStatusCaption);
        lblBonusAcumuladoStatusText = findViewById(R.id.lblBonusAcumuladoStatusText);
        slBonusBackground = findViewById(R.id.slBonusBackground);
        lblHeaderPrevisaoEntrega = findViewById(R.id.lblHeaderPrevisaoEntrega);
        slBonusResgatadoBackground = findViewById(R.id.slBonusResgatadoBackground);
        imgBonusResgatadoHeader = findViewById(R.id.imgBonusResgatadoHeader);
        lblBonusResgatadoHeader = findViewById(R.id.lblBonusResgatadoHeader);
        lblBonusResgatadoValor = findViewById(R.id.lblBonusResgatadoValor);
        slPrevisaoEntrega = findViewById(R.id.slPrevisaoEntrega);
        pnlHorario = findViewById(R.id.pnlHorario);
        lblAvaliacaoObservacao = findViewById(R.id.lblAvaliacaoObservacao);
        lblAvaliacaoData = findViewById(R.id.lblAvaliacaoData);

        Bundle extras = getIntent().getExtras();
        // TIPO_MODULO holds an ordinal of Geral.TModuloApp that indexes values(); the screens
        // opened from here receive app.Modulo.ordinal() in the same key. The launching intent must
        // carry extras, since they are read without a null check.
        app = new Aplicacao(actDadosAtendimentoV2.this, Geral.TModuloApp.values()[extras.getInt("TIPO_MODULO")]);

        empresa = extras.getInt("EMPRESA");
        revenda = extras.getInt("REVENDA");
        contato = extras.getLong("CONTATO");

        // The close button finishes the activity; the settings button is reused as a manual update
        // that reloads with the scroll reset to the top.
        pnlTopo = new PanelTopo(this, "", app);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                finish();
            }
        };

        pnlTopo.AlterarCores(Color.BLACK, Color.WHITE);

        pnlTopo.btnSettings.setVisibility(View.VISIBLE);
        pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnsettings")) {
                    return;
                }

                app.ut.ToqueFeedback();
                BuscaDados(true, false);
            }
        });
        pnlTopo.imgSettings.setImageResource(R.drawable.ic_update_2);

        btnIncluirSolicitacao = findViewById(R.id.btnIncluirSolicitacao);
        btnIncluirSolicitacao.setVisibility(View.GONE);
        btnIncluirSolicitacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnIncluir")) {
                    return;
                }

                // IncluiSolicitacao receives the shared progress2 and the appointment key; when it
                // reports an update through OnUpdated, the screen reloads keeping the scroll
                // position.
                IncluiSolicitacao inclui = new IncluiSolicitacao(app, progress2, empresa, revenda, contato, true);
                inclui.OnUpdated = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Tag) {
                        BuscaDados(false, false);
                    }
                };
                inclui.Executa();
            }
        });

        swipeRefresh = findViewById(R.id.swiperefresh);
        // Pull-to-refresh reloads without scrolling. The spinner is stopped by the runnable of
        // whichever load is running, so a swipe during a load is dropped by the buscando guard and
        // still ends when that load completes.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        app.ut.ToqueFeedback();

                        BuscaDados(false, false);
                    }
                }
        );

        // Tapping the registration badge shares the app link on WhatsApp. The badge is hidden for
        // consumer access, and AlimentaDados then also leaves its colours and text untouched.
        slStatusCadastro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("share")) {
                    return;
                }

                Handle_shareWhatsTapped();
            }
        });

        if (app.Configuracoes.AcessoConsumidor) {
            slStatusCadastro.setVisibility(View.GONE);
        } else {
            slStatusCadastro.setVisibility(View.VISIBLE);
        }

        slAvaliacao = findViewById(R.id.slAvaliacao);
        slAvaliacao.setVisibility(View.GONE);

        rating = findViewById(R.id.rating);
        // With the standard three-layer RatingBar drawable, index 0 is the empty-star background
        // and index 2 the filled progress; the secondary layer at index 1 keeps its default tint.
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(Color.parseColor("#d8d8d8"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fed029"), PorterDuff.Mode.SRC_ATOP);

        btnAvaliarAtendimento = findViewById(R.id.btnAvaliarAtendimento);
        btnAvaliarAtendimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // solicitouAvaliacao is cleared first because AbreAvaliacaoAtendimento returns at
                // once while it is set, which would block a manual reopen after the automatic one.
                solicitouAvaliacao = false;
                AbreAvaliacaoAtendimento();
            }
        });

        // The whole history header toggles the panel of older records; each record row can trigger
        // the same toggle through its OnBackClick.
        View pnlCronologia = findViewById(R.id.pnlCronologia);
        pnlCronologia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandCollapseView();
            }
        });

        gridProgress = findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        // Fires when the overlay animation ends; after a failed load it closes the screen instead
        // of sliding the overlay away.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                if (fecharTela) {
                    finish();
                    return;
                }

                progress2.EscondeProgresso(Progress2.TipoAnimacao.ToLeft, 250);
            }
        };
        progress2.AlteraCores(Color.WHITE, Color.BLACK);

        progressAndamento = findViewById(R.id.progressAndamento);
        progressAndamento.setVisibility(View.GONE);

        dadosTotal = new DadosAtendimentoTotal(app);
        // A payment request first reloads with solicitaPagamento true, so registraPagamento checks
        // fresh totals and payment conditions once that reload succeeds.
        dadosTotal.OnSolicitaPagamento = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                BuscaDados(false, true);
            }
        };
        // The totals view is attached once here and stays hidden until AlimentaDados finds
        // MostrarTotais set; its data is refreshed on every render regardless.
        slTotal.addView(dadosTotal.content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slTotal.setVisibility(View.GONE);

        slBonus = findViewById(R.id.slBonus);
        slBonus.setVisibility(View.GONE);

        slBonusResgatado = findViewById(R.id.slBonusResgatado);
        slBonusResgatado.setVisibility(View.GONE);

        dadosSolicitacoes = new DadosAtendimentoSolicitacoes(app);
        // The requests panel triggers a reload that keeps the scroll position whenever its
        // OnRefresh callback fires.
        dadosSolicitacoes.OnRefresh = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                BuscaDados(false, false);
            }
        };
        slSolicitacoes.addView(dadosSolicitacoes.content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        slVeiculo = findViewById(R.id.slVeiculo);
        View.OnClickListener slVeiculoTapped = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("slveiculo")) {
                    return;
                }
                Handle_veiculoTapped();
            }
        };
        // The vehicle panel starts hidden and is shown by AlimentaDados only when the loaded
        // configuration sets MostrarVeiculo.
        slVeiculo.setOnClickListener(slVeiculoTapped);
        slVeiculo.setVisibility(View.GONE);

        btnCondutor = findViewById(R.id.btnCondutor);
        btnCondutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("slimageadd")) {
                    return;
                }

                Handle_condutorTapped();
            }
        });

        btnBonusDisponivel = findViewById(R.id.btnBonusDisponivel);
        btnBonusDisponivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnBonusDisponivel")) {
                    return;
                }

                HandleBonusSelecionado();
            }
        });

        // First load, with scroll to top. Its result is posted to the main thread and cannot run
        // before onCreate returns, so glide, assigned below, is set before AlimentaDados uses it.
        BuscaDados(true, false);

        // Listens for DownloadManager completions for the whole lifetime of the activity and is
        // unregistered in onDestroy; mMessageReceiver is instead tied to onResume and onPause.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        glide = Glide.with(app.ctx);
    }

    /**
     * Collapsing sets an absolute rotation of 90 while expanding rotates by -180 from the current
     * angle: from the reset angle of 90 the arrow goes to -90 on expand and back to 90 on
     * collapse.
     */
    private void ExpandCollapseView() {
        if (expanded) {
            app.ut.CollapseView(pnlCronologia2);
            imgArrow.animate().rotation(90);
        } else {
            app.ut.ExpandView(pnlCronologia2);
            imgArrow.animate().rotationBy(-180);
        }

        expanded = !expanded;
    }

    /**
     * Loads the appointment on a worker thread and renders it on the main thread.
     * posicionaScrollInicio is handed to AlimentaDados to scroll to the top; solicitaPagamento is
     * sent to the server and, after a good load, opens registraPagamento. Returns at once while
     * another load is running.
     */
    private void BuscaDados(final boolean posicionaScrollInicio, final boolean solicitaPagamento) {
        String msg;

        if (buscando) {
            return;
        }

        buscando = true;

        if (primeiraVez) {
            primeiraVez = false;
            msg = "Carregando atendimento...";
            MostrarProgresso(msg, false);
        } else {
            msg = "";
            MostrarProgresso(msg, false);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared on every call so menu selections travel with exactly one load;
                // buscaSolicitacoes is consumed below on this worker thread.
                solicitacoes = null;

                if (buscaSolicitacoes) {
                    buscaSolicitacoes = false;

                    ArrayList<Geral.TSolicitacao> resultado = ((inicializacao) getApplicationContext()).getCardapioAgendamento();
                    solicitacoes = resultado.toArray(new Geral.TSolicitacao[0]);
                }

                dataUltimoCarregamento = app.ut.DataHoraAtual();
                // AtualizaAtendimento calls the same method with the O.S. number and a parameter
                // array in the fourth and fifth positions; a plain fetch passes 0 and null there.
                resultado2 = app.BuscaDadosAtendimentoV2(empresa, revenda, contato, 0, null, null, solicitaPagamento, solicitacoes);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        // When app.ut.IsFinishing() returns true the runnable returns before
                        // touching any view; every runnable posted to the main looper in this
                        // class starts with this same check.
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        buscando = false;
                        swipeRefresh.setRefreshing(false);
                        // On failure fecharTela is set, so when progress2 next reports
                        // OnAnimationFinished the activity finishes instead of hiding the overlay.
                        if (resultado2.Erro) {
                            fecharTela = true;
                            progress2.AtualizaEstagio(2, resultado2.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            pnlTopo.lblTitulo.setText(resultado2.PageTitle);
                            progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                            // The toast appears only for the load that carried menu selections,
                            // i.e. the one started from onActivityResult for request 1033.
                            if (solicitacoes != null) {
                                app.ut.MensagemToast("Atualizado com sucesso", false);
                            }
                            AlimentaDados(posicionaScrollInicio);

                            // registraPagamento runs only after AlimentaDados, so dadosTotal
                            // already holds the totals of this fresh result.
                            if (solicitaPagamento) {
                                registraPagamento();
                            }
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Opens the service menu for this client and chassis with request code 1033; onActivityResult
     * answers RESULT_OK by setting buscaSolicitacoes and reloading, which sends the chosen
     * services to the server.
     */
    private void AbreCardapioAgendamento() {
        Intent resultIntent = new Intent(app.ctx, actCardapioAgendamento.class);
        resultIntent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        resultIntent.putExtra("CLIENTE", resultado2.CadastroCliente.IdClienteDMS);
        resultIntent.putExtra("CHASSI", resultado2.Veiculo.Chassi);
        resultIntent.putExtra("KM_OBRIGATORIA", false);
        resultIntent.putExtra("ID_EMPRESA", resultado2.ParametrosApp.IdEmpresa);
        resultIntent.putExtra("PERMITE_EDITAR_VEICULO", false);
        resultIntent.putExtra("CONTATO", contato);

        ((Activity) app.ctx).startActivityForResult(resultIntent, 1033);
    }

    /**
     * mostrarPagamento selects stage -1 with the lottie_money animation; otherwise stage 0.
     * AtualizaAtendimento passes its transacaoFinanceira flag here.
     */
    private void MostrarProgresso(String mensagem, boolean mostrarPagamento) {
        if (mostrarPagamento) {
            progress2.AtualizaEstagio(-1, mensagem, Progress2.TipoAnimacao.Fade, 250, R.raw.lottie_money);
        } else {
            progress2.AtualizaEstagio(0, mensagem, Progress2.TipoAnimacao.Fade, 250);
        }
    }

    /**
     * Checks, in order, that the appointment has a chassis and that the user holds
     * FuncaoEditarFichaSeguimento, then opens the maintenance overlay on gridParent; any refresh
     * it reports triggers a reload.
     */
    private void Handle_manutencaoFichaTapped() {
        if (Utils.StringEmpty(resultado2.Veiculo.Chassi)) {
            app.ut.MensagemAviso("Este agendamento não possui veículo associado.");
            return;
        }

        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditarFichaSeguimento)) {
            app.ut.MensagemAviso("Usuário não possui permissão para esta operação.");
            return;
        }

        final FichaSeguimentoManutencao manutencao = new FichaSeguimentoManutencao(app, resultado2.Veiculo.Chassi, gridParent, 0, 0, 0);
        manutencao.updatedListener = new Constantes.DataRefreshedListener() {
            @Override
            public void onDataRefreshed(int id, String argumentos) {
                BuscaDados(false, false);
            }
        };
        manutencao.Show();
    }

    /**
     * Requires a chassis; the client picked in BuscaClienteDMS is passed by its id to
     * HandleNovoCondutor, which links it to that chassis.
     */
    private void Handle_condutorTapped() {
        if (Utils.StringEmpty(resultado2.Veiculo.Chassi)) {
            app.ut.MensagemAviso("Chassi não informado.\nNão é possível continuar.");
            return;
        }

        app.ut.ToqueFeedback();

        final BuscaClienteDMS busca = new BuscaClienteDMS(app, "CONDUTOR");
        busca.listener = new Constantes.DataSelectedListener() {
            @Override
            public void onSelected(long idClienteDMS, String tag) {
                HandleNovoCondutor(idClienteDMS);
            }
        };
        busca.Show(gridParent);
    }

    /**
     * listaTelefones is filled by AlimentaDados: with no numbers a warning is shown, with exactly
     * one it is used directly, and with two or more the user picks from an ActionSheet.
     */
    private void Handle_shareWhatsTapped() {
        if (listaTelefones.size() == 0) {
            app.ut.MensagemAviso("Nenhum telefone válido está cadastrado.");
            return;
        }

        if (listaTelefones.size() == 1) {
            shareWhats(listaTelefones.get(0));
        } else {
            mostraMenuContextoTelefone();
        }
    }

    private void shareWhats(String phone) {
        // The message combines the app name and link from ParametrosApp; the same text goes to
        // whichever number was chosen.
        String msg = "Segue o link para download do app " + resultado2.ParametrosApp.NomeApp + ": " + resultado2.ParametrosApp.AppLink;
        app.ut.ChamarWhats(phone, msg);
    }

    private void mostraMenuContextoTelefone() {
        // Sheet buttons are created in listaTelefones order, so the Position returned indexes the
        // same list; with two numbers, Position 1 shares with the second.
        ArrayList<Geral.TBotao> telefones = new ArrayList<>();
        for (String telefone : listaTelefones) {
            telefones.add(new Geral.TBotao() {{
                Texto = telefone;
                CorTexto = "#000000";
                CorFundo = "#ffffff";
                CorBorda = "";
                IconeInt = 0;
                CornerRadious = 5;
            }});
        }

        ActionSheet sheet = new ActionSheet(app, "Compartilhar", telefones, "Cancelar", false);
        sheet.listener = new Constantes.DataSelectedInteger() {
            @Override
            public void onSelected(int Position, String Tag) {
                shareWhats(listaTelefones.get(Position));
            }
        };
        sheet.Show();
    }

    /**
     * Lists the client's vehicles within the loaded company, resale and group; the listener's
     * argumentos string is treated as the chosen chassis and goes to HandleNovoVeiculoSelecionado
     * for confirmation.
     */
    private void Handle_alterarVeiculoTapped() {
        VeiculosCliente veiculos = new VeiculosCliente(app, resultado2.CadastroCliente.IdClienteDMS, gridParent, resultado2.Empresa, resultado2.Revenda, resultado2.ParametrosApp.IdEmpresaGrupo, "");

        veiculos.listener = new Constantes.DataRefreshedListener() {
            @Override
            public void onDataRefreshed(int id, String argumentos) {
                HandleNovoVeiculoSelecionado(argumentos);
            }
        };
        veiculos.Show();
    }

    /**
     * Applies the available benefit after confirmation by sending APLICAR_BONUS_CASHBACK with
     * transacaoFinanceira true, which selects the payment animation, the 1 s wait and the final
     * scroll to the redeemed panel in AtualizaAtendimento.
     */
    private void HandleBonusSelecionado() {
        TelaPergunta pergunta = new TelaPergunta(app, "Confirma a utilização do seu benefício?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "APLICAR_BONUS_CASHBACK";
                parametro.Value = resultado2.BonusData.Disponivel.Valor;

                AtualizaAtendimento(new Geral.TParametro[]{parametro}, true);
            }
        };
        pergunta.Show();
    }

    /**
     * The question shows the chassis received from VeiculosCliente; confirming sends it as
     * OFICINA_CHASSI_AGENDAMENTO in a one-parameter batch.
     */
    private void HandleNovoVeiculoSelecionado(final String chassiSel) {
        TelaPergunta pergunta = new TelaPergunta(app, "Alterar o agendamento para o veículo de chassi " + chassiSel + "?");

        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_CHASSI_AGENDAMENTO";
                parametro.Valor = chassiSel;
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Opens urlPagto in actNavegador only when it is non-empty; request 1004 has no branch in
     * onActivityResult, so returning goes through the normal onResume reload.
     */
    private void handle_pagarOS() {
        if (!Utils.StringEmpty(urlPagto)) {
            Intent resultIntent = new Intent(app.ctx, actNavegador.class);
            resultIntent.putExtra("URL", urlPagto);
            resultIntent.putExtra("TITULO", "Pagar Ordem de Serviço");
            startActivityForResult(resultIntent, 1004);
        }
    }

    /**
     * Rescheduling takes two steps: pick a day in SelecaoData, then a time slot in
     * SelecaoHorarioVendedor; both screens are removed only once a slot is chosen.
     */
    private void handle_reagendar() {
        app.ut.ToqueFeedback();

        selData = new SelecaoData(app, false, 0, true);
        selData.listener = new Constantes.DateSelectedListener() {
            @Override
            public void onSelected(String DataInformada, int IntervaloInt, int IdModelo, int Categoria) {
                SelData_OnDataSelecionada(DataInformada);
            }
        };

        selData.Show();
    }

    private void SelData_OnDataSelecionada(String data) {
        // The picked string must follow dd/MM/yyyy; the parsed date is kept in dataSel and the
        // slot screen receives it with the appointment's IdEmpresa and Contato.
        dataSel = app.ut.StringToDate(data, "dd/MM/yyyy");

        telaHorario = new SelecaoHorarioVendedor(app, resultado2.ParametrosApp.IdEmpresa, dataSel, 0L, resultado2.Contato, false);
        telaHorario.OnHorarioSelecionado = new Constantes.DataSelectedObject() {
            @Override
            public void onSelected(Object DataHora, String Tag) {
                telaHorario.RemoverTela();
                selData.RemoverTela();

                // The selected object is cast to TMobBlocoHorario, which supplies HoraIni, HoraFim
                // and CodigoCliente to ReagendarServico.
                Geral.TMobBlocoHorario horaSel = (Geral.TMobBlocoHorario) DataHora;

                ReagendarServico(horaSel);
            }
        };
        telaHorario.Show();
    }

    /**
     * Sends the new slot to app.ReagendarServico; on success it confirms and reloads from the top,
     * on failure the overlay shows app.getMensagemErro().
     */
    private void ReagendarServico(final Geral.TMobBlocoHorario horaSel) {
        MostrarProgresso("Reagendando...", false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Start and end are the chosen day in dd/MM/yyyy, a space, then the slot's HoraIni
                // or HoraFim, so both share the same day prefix.
                String dataSel_ = app.ut.dateToString(dataSel, "dd/MM/yyyy");
                String horaIni = dataSel_ + " " + horaSel.HoraIni;
                String horaFim = dataSel_ + " " + horaSel.HoraFim;
                final boolean operacaoOk = app.ReagendarServico(resultado2.Empresa, resultado2.Revenda, resultado2.Contato,
                        horaIni, horaFim, (int) horaSel.CodigoCliente);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        if (!operacaoOk) {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.ToLeft, 0);
                        } else {
                            app.ut.MensagemConfirmacao("Agendamento atualizado com sucesso!");
                            BuscaDados(true, false);
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Opens the vehicle follow-up record with request 1021. Needs a chassis, returns silently when
     * the vehicle is not editable, and staff users also need MenuFichaSeguimento while consumer
     * access skips that check. A RESULT_OK from that screen closes this one.
     */
    private void Handle_veiculoTapped() {
        if (Utils.StringEmpty(resultado2.Veiculo.Chassi)) {
            app.ut.MensagemAviso("Este agendamento não possui veículo associado.");
            return;
        }

        if (!resultado2.Veiculo.PermiteEditar) {
            return;
        }

        if (!app.Configuracoes.AcessoConsumidor) {
            if (!app.PermissaoFuncao(Geral.TDicFuncao.MenuFichaSeguimento)) {
                app.ut.MensagemAviso("Menu da ficha de seguimento não liberado.");
                return;
            }
        }

        Intent resultIntent = new Intent(app.ctx, actFichaSeguimento.class);
        resultIntent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        resultIntent.putExtra("CHASSI", resultado2.Veiculo.Chassi);

        startActivityForResult(resultIntent, 1021);
    }

    /**
     * Checks, in order, a positive CodigoDMS, the FuncaoEditaRecebimentoVeiculoOficina permission,
     * and that no O.S. exists yet, returning silently when Nro is positive; the confirmation then
     * sends OFICINA_STATUS_RECEBIMENTO_VEICULO set to "1".
     */
    void Handle_recebimentoTapped() {
        if (app.Configuracoes.CodigoDMS <= 0) {
            app.ut.MensagemAviso("Código de usuário não identificado.");
            return;
        }

        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditaRecebimentoVeiculoOficina)) {
            app.ut.MensagemAviso("Usuário não possui permissão para receber o veículo.");
            return;
        }

        if (resultado2.OsDMS.Nro > 0) {
            return;
        }

        TelaPergunta pergunta = new TelaPergunta(app, "Confirma o recebimento do veículo?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_STATUS_RECEBIMENTO_VEICULO";
                parametro.Valor = "1";
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Requires FuncaoRegistrarChecklistVeiculo and a chassis, then offers each BotoesInclusao
     * entry twice: first as received, then with " Interno" appended and different colours, both
     * copies keeping the entry's IdRegistro.
     */
    private void IniciaOrcamentoChecklist() {
        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoRegistrarChecklistVeiculo)) {
            app.ut.MensagemAviso("Usuário não possui permissão para esta operação.");
            return;
        }

        if (Utils.StringEmpty(resultado2.Veiculo.Chassi)) {
            app.ut.MensagemAviso("Chassi não informado.\nNão é possível continuar.");
            return;
        }

        final ArrayList<Geral.TBotao> botoes = new ArrayList<>();
        for (final Geral.TBotao btn : resultado2.Checklist.BotoesInclusao) {
            botoes.add(new Geral.TBotao() {{
                Texto = btn.Texto;
                CorTexto = "#000000";
                CorFundo = "#ffffff";
                CorBorda = "";
                IconeInt = 0;
                CornerRadious = 5;
                IdRegistro = btn.IdRegistro;
            }});
        }
        for (final Geral.TBotao btn : resultado2.Checklist.BotoesInclusao) {
            botoes.add(new Geral.TBotao() {{
                Texto = btn.Texto + " Interno";
                CorTexto = "#FFFFFF";
                CorFundo = "#E05C00";
                CorBorda = "";
                IconeInt = 0;
                CornerRadious = 5;
                IdRegistro = btn.IdRegistro;
            }});
        }

        ActionSheet sheet = new ActionSheet(app, "Tipo de Documento", botoes, "Cancelar", false);
        sheet.listener = new Constantes.DataSelectedInteger() {
            @Override
            public void onSelected(int Position, String Tag) {

                // first half of the list: regular documents; second half: internal ones
                String tipo = "";
                // With 3 inclusion buttons the sheet holds 6 entries: positions 0 to 2 give "A", 3
                // to 5 give "I", and botoes.get(Position).IdRegistro points at the same record in
                // either half.
                if (Position < (botoes.size() / 2)) {
                    tipo = "A";
                } else {
                    tipo = "I";
                }

                IncluiCheckin((int) botoes.get(Position).IdRegistro, tipo);
            }
        };
        sheet.Show();
    }

    /**
     * Creates a checkin through BuscaDadosCheckin with the appointment's company, contact, chassis
     * and client, plus the chosen document type and record id. A positive IdCheckin opens it;
     * otherwise the overlay just hides.
     */
    private void IncluiCheckin(final int idCheckinCapa, final String tipo) {
        MostrarProgresso("Incluindo checkin...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultadoCheckin = app.BuscaDadosCheckin(resultado2.ParametrosApp.IdEmpresa, 0, resultado2.Contato,
                        "I", resultado2.Veiculo.Chassi, resultado2.CadastroCliente.IdClienteDMS,
                        resultado2.CadastroCliente.Nome, tipo, idCheckinCapa);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        if (resultadoCheckin.Erro) {
                            progress2.AtualizaEstagio(2, resultadoCheckin.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                            if (resultadoCheckin.IdCheckin > 0) {
                                AbreCheckin(resultadoCheckin.IdCheckin);
                            }
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Fetches the checklist PDF URL, downloads it as Checklist.pdf and opens it with
     * VisualizarDocumento. The timestamp and considerarTempoCarregamento are set first, so
     * returning from the viewer before a minute has counted skips the onResume reload.
     */
    private void Handle_abrirPDFTapped(final long idCheckin) {
        MostrarProgresso("Abrindo PDF...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataUltimoCarregamento = app.ut.DataHoraAtual();
                considerarTempoCarregamento = true;
                Geral.TBuscaPdfCheckinResultado resultado = app.BuscaPdfCheckin(idCheckin);
                // Both failure sources are folded into resultadoEnvio, so the posted runnable
                // checks a single Erro flag and message.
                resultadoEnvio = new Geral.TEnviaArquivoResultado();
                if (resultado.Erro) {
                    resultadoEnvio.Erro = true;
                    resultadoEnvio.MensagemErro = resultado.MensagemErro;
                } else {
                    resultadoEnvio = app.DownloadFile(resultado.Url, "Checklist.pdf");
                }

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        if (resultadoEnvio.Erro) {
                            progress2.AtualizaEstagio(2, resultadoEnvio.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                            app.VisualizarDocumento("Checklist.pdf", new File(resultadoEnvio.ArquivoUrl));
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Opens actCheckin for the given id with EXIBIR_CHECKIN_ANTERIOR true; request 1004 has no
     * onActivityResult branch, so returning triggers the usual onResume reload.
     */
    private void AbreCheckin(long idCheckin) {
        Intent newIntent = new Intent(app.ctx, actCheckin.class);
        newIntent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        newIntent.putExtra("CHASSI", resultado2.Veiculo.Chassi);
        newIntent.putExtra("ID_CHECKIN", idCheckin);
        newIntent.putExtra("EXIBIR_CHECKIN_ANTERIOR", true);

        startActivityForResult(newIntent, 1004);
    }

    /**
     * Runs after a reload made with solicitaPagamento true. Stops with a warning unless there is
     * an O.S. whose SituacaoOs is not "9", the external totals are non-zero and the first
     * payment-condition table has rows.
     */
    private void registraPagamento() {

        boolean podePagar = resultado2.OsDMS.Nro > 0 && !app.ut.IsEqual(resultado2.OsDMS.SituacaoOs, "9");

        if (!podePagar) {
            app.ut.MensagemAviso("Não é possível solicitar cobrança para este atendimento.");
            return;
        }

        // Only the external totals count: 0 parts and 0 services stops here, while 120 parts and 0
        // services continues to the condition choice.
        if (dadosTotal.totalPecasE + dadosTotal.totalServicosE == 0) {
            app.ut.MensagemAviso("Não existem peças ou serviços, do tipo externo, disponíveis para cobrança.");
            return;
        }

        if (resultado2.DtCondicoesPagamento == null || resultado2.DtCondicoesPagamento.GrupoCampos == null || resultado2.DtCondicoesPagamento.GrupoCampos.length == 0) {
            app.ut.MensagemAviso("Nenhuma condição de pagamento localizada.");
            return;
        }

        final ERPDataTable dtCondicoes = new ERPDataTable(app.ctx, app.Modulo);
        // Only the first field group and data list are loaded into the table; its DESCRICAO column
        // fills the choice list and CODIGO is sent later.
        app.ut.AlimentaDataTable(dtCondicoes, resultado2.DtCondicoesPagamento.GrupoCampos[0], resultado2.DtCondicoesPagamento.ListaDados[0]);

        if (dtCondicoes.Count() == 0) {
            app.ut.MensagemAviso("Nenhuma condição de pagamento localizada.");
            return;
        }

        // Descriptions are copied in row order, so the index SelRegistro returns as a string maps
        // back to the same row through dtCondicoes.get.
        String[] condicoes = new String[dtCondicoes.Count()];
        int i = -1;
        for (ERPDataTable.ERPDataRow row : dtCondicoes.Rows) {
            i++;
            condicoes[i] = row.AsString("DESCRICAO");
        }

        SelRegistro sel = new SelRegistro(app, "Selecione a condição", null, condicoes, null, null, "", "", "", false, "", false);
        sel.listener = new SelRegistroAdapter.SelRegistroListener() {
            @Override
            public void onSelected(String Position) {
                int pos = Integer.valueOf(Position);
                ERPDataTable.ERPDataRow row = dtCondicoes.get(pos);
                ConfirmaCobranca(row);
            }
        };
        sel.Show();

    }

    /**
     * The prompt shows the sum of the external totals, e.g. 150 in parts plus 50 in services gives
     * FormatCurrency(200) after "R$ ", followed by the condition's description. Confirming sends
     * SOLICITA_PAGAMENTO "1" and CONDICAO_PAGAMENTO with the row's CODIGO in one batch.
     */
    private void ConfirmaCobranca(final ERPDataTable.ERPDataRow row) {
        TelaPergunta pergunta = new TelaPergunta(app, "Confirma o envio da cobrança de R$ " + app.ut.FormatCurrency(dadosTotal.totalPecasE + dadosTotal.totalServicosE) + "?\n\n" + row.AsString("DESCRICAO"));
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "SOLICITA_PAGAMENTO";
                parametro.Valor = "1";

                Geral.TParametro parametro2 = new Geral.TParametro();
                parametro2.Nome = "CONDICAO_PAGAMENTO";
                parametro2.Valor = row.AsString("CODIGO");

                AtualizaAtendimento(new Geral.TParametro[]{parametro, parametro2}, false);
            }
        };
        pergunta.Show();

    }

    /**
     * Opens the rating screen for this contact with type "O" and the company's IdEmpresa; when its
     * OnExecuta callback fires, the screen reloads from the top to show the stored rating.
     */
    private void AbreAvaliacaoAtendimento() {

        if (solicitouAvaliacao) {
            return;
        }

        solicitouAvaliacao = true;

        AvaliacaoCliente avaliacao = new AvaliacaoCliente(app, resultado2.Contato, "O",
                "Como você avalia o atendimento recebido?", false, resultado2.ParametrosApp.IdEmpresa);
        avaliacao.OnExecuta = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object argumentos, String argumentos2) {
                BuscaDados(true, false);
            }
        };
        avaliacao.Show();
    }

    /**
     * Rebuilds every panel from resultado2 on the main thread. It runs after each successful load,
     * from AtualizaAtendimento when no full reload is requested, and from the IncluiProvidencia
     * callback. Dynamic containers are emptied before being refilled, so repeated calls do not
     * stack views.
     */
    private void AlimentaDados(boolean posicionaScrollInicio) {

        if (resultado2.Configuracoes.PermiteEditarSolicitacoes) {
            btnIncluirSolicitacao.setVisibility(View.VISIBLE);
        } else {
            btnIncluirSolicitacao.setVisibility(View.GONE);
        }

        if (resultado2.Configuracoes.MostrarAvaliacao) {
            slAvaliacao.setVisibility(View.VISIBLE);

            // SolicitaAvaliacao opens the rating screen automatically, but only once per activity
            // because solicitouAvaliacao stays set afterwards.
            if (resultado2.Configuracoes.SolicitaAvaliacao) {
                AbreAvaliacaoAtendimento();
                btnAvaliarAtendimento.setVisibility(View.VISIBLE);
            } else {
                btnAvaliarAtendimento.setVisibility(View.GONE);
            }

            if (!Utils.StringEmpty(resultado2.Configuracoes.AvaliacaoObservacao)) {
                lblAvaliacaoObservacao.setVisibility(View.VISIBLE);
                lblAvaliacaoObservacao.setText(resultado2.Configuracoes.AvaliacaoObservacao);
            } else {
                lblAvaliacaoObservacao.setVisibility(View.GONE);
            }

            // A zero or negative AvaliacaoNota hides the stars instead of showing an empty rating.
            if (resultado2.Configuracoes.AvaliacaoNota > 0) {
                rating.setVisibility(View.VISIBLE);
                rating.setRating(resultado2.Configuracoes.AvaliacaoNota);
            } else {
                rating.setVisibility(View.GONE);
            }

            if (!Utils.StringEmpty(resultado2.Configuracoes.AvaliacaoDataStr)) {
                lblAvaliacaoData.setVisibility(View.VISIBLE);
                lblAvaliacaoData.setText(resultado2.Configuracoes.AvaliacaoDataStr);
            } else {
                lblAvaliacaoData.setVisibility(View.GONE);
            }
        } else {
            slAvaliacao.setVisibility(View.GONE);
        }

        if (resultado2.Configuracoes.MostrarProgressoAndamento) {
            progressAndamento.setVisibility(View.VISIBLE);
        } else {
            progressAndamento.setVisibility(View.GONE);
        }

        if (Utils.StringEmpty(resultado2.Veiculo.Chassi)) {
            lblChassi.setText("Veículo não informado");
        } else {
            String chassi = resultado2.Veiculo.Chassi;
            // In the Concessionaria module the chassis is shown through OfuscarString; other
            // modules show it exactly as received.
            if (app.Modulo == Geral.TModuloApp.Concessionaria) {
                chassi = app.ut.OfuscarString(chassi, false, 2);
            }
            lblChassi.setText(chassi);
        }

        if (Utils.StringEmpty(resultado2.Veiculo.DescricaoModelo)) {
            lblDesModelo.setText("Modelo não informado");
        } else {
            lblDesModelo.setText(resultado2.Veiculo.DescricaoModelo);
        }

        // The add-driver button and the arrow hint appear only when the vehicle is editable and
        // the vehicle panel is enabled for this appointment.
        if (resultado2.Veiculo.PermiteEditar && resultado2.Configuracoes.MostrarVeiculo) {
            btnCondutor.setVisibility(View.VISIBLE);
            imgArrowVeiculo.setVisibility(View.VISIBLE);
        } else {
            btnCondutor.setVisibility(View.GONE);
            imgArrowVeiculo.setVisibility(View.GONE);
        }

        // Placa is passed to Coalesce with "S/P" as the alternative before formatting.
        lblPlaca.setText(app.ut.FormataPlaca(app.ut.Coalesce(new String[]{resultado2.Veiculo.Placa, "S/P"})));

        slContatos.removeAllViews();

        // the first client goes to the profile panel; the others are listed as contacts
        int contPrimeiro = -1;
        for (final Geral.TCliente contato : resultado2.Clientes) {
            contPrimeiro++;
            if (contPrimeiro == 0) {
                continue;
            }

            // Secondary contacts get DadosContato with the flags true and false, the reverse of
            // the profile card below. Their listener can close the screen: fechar sets
            // ignorarUpdate before finish(), otherwise it reloads.
            final DadosContato contatoItem = new DadosContato(app, gridParent, progress2, resultado2.ParametrosApp.IdEmpresa,
                    resultado2.ParametrosApp.IdEmpresaGrupo,
                    resultado2.Veiculo.Chassi, contato, true, false);
            contatoItem.listener = new DadosContato.OnAtualizaListener() {
                @Override
                public void onUpdated(boolean fechar) {
                    if (fechar) {
                        ignorarUpdate = true;
                        finish();
                    } else {
                        BuscaDados(false, false);
                    }
                }
            };
            slContatos.addView(contatoItem.content);
        }


        // Fed on every render, even while slTotal stays hidden, so totalPecasE and totalServicosE
        // used by registraPagamento and ConfirmaCobranca always match the latest result.
        dadosTotal.AlimentaTotalOS(resultado2);

        // The badge is updated only for staff access, matching its visibility set in onCreate.
        if (!app.Configuracoes.AcessoConsumidor) {
            if (resultado2.ClienteCadastradoApp) {
                imgStatusCadastro.setTintColor(Color.parseColor("#0366B1"));
                slStatusCadastroColor.setColorsList("#0366B1");
                lblStatusCadastro.setText("Cliente Cadastrado");
            } else {
                imgStatusCadastro.setTintColor(Color.parseColor("#808080"));
                slStatusCadastroColor.setColorsList("#808080");
                lblStatusCadastro.setText("Cliente sem Cadastro");
            }
        }

        if (resultado2.Configuracoes.MostrarSolicitacoes) {
            slSolicitacoes.setVisibility(View.VISIBLE);
            dadosSolicitacoes.Atualiza(resultado2);
        } else {
            slSolicitacoes.setVisibility(View.GONE);
        }

        if (resultado2.Configuracoes.MostrarTotais) {
            slTotal.setVisibility(View.VISIBLE);
        } else {
            slTotal.setVisibility(View.GONE);
        }

        // Every colour here comes from the result and goes through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse, so each visible bonus part needs
        // valid colour strings.
        if (resultado2.BonusData.Visible) {

            slBonus.setVisibility(View.VISIBLE);

            lblBonusHeader.setText(resultado2.BonusData.Header);

            if (resultado2.BonusData.Acumulado.Visible) {
                slBonusAcumulado.setVisibility(View.VISIBLE);
                lblBonusAcumuladoValorCaption.setText(resultado2.BonusData.Acumulado.ValorCaption);
                lblBonusAcumuladoValorText.setText(resultado2.BonusData.Acumulado.ValorText);
                lblBonusAcumuladoValorText.setTextColor(Color.parseColor(resultado2.BonusData.Acumulado.StatusTextColor));
                lblBonusAcumuladoValidadeCaption.setText(resultado2.BonusData.Acumulado.ValidadeCaption);
                lblBonusAcumuladoValidadeText.setText(resultado2.BonusData.Acumulado.ValidadeText);
                lblBonusAcumuladoValidadeText.setTextColor(Color.parseColor(resultado2.BonusData.Acumulado.StatusTextColor));
                lblBonusAcumuladoStatusCaption.setText(resultado2.BonusData.Acumulado.StatusCaption);
                lblBonusAcumuladoStatusText.setText(resultado2.BonusData.Acumulado.StatusText);
                lblBonusAcumuladoStatusText.setTextColor(Color.parseColor(resultado2.BonusData.Acumulado.StatusTextColor));

                slBonusBackground.setBorderColor(Color.parseColor(resultado2.BonusData.Acumulado.StatusTextColor));
                slBonusBackground.ForceLayout();

            } else {
                slBonusAcumulado.setVisibility(View.GONE);
            }

            if (resultado2.BonusData.Disponivel.Visible) {
                btnBonusDisponivel.setVisibility(View.VISIBLE);
                btnBonusDisponivel.setText(resultado2.BonusData.Disponivel.BotaoCaption);
                btnBonusDisponivel.setColorsList(resultado2.BonusData.Disponivel.TextColor);

                lblBonusDisponivelValor.setVisibility(View.VISIBLE);
                lblBonusDisponivelValor.setText("R$ " + app.ut.FormatCurrency(resultado2.BonusData.Disponivel.Valor));
                lblBonusDisponivelValor.setTextColor(Color.parseColor(resultado2.BonusData.Disponivel.TextColor));

                // When both parts are visible, the Disponivel TextColor is applied after the
                // Acumulado StatusTextColor, so it ends up as the border of slBonusBackground.
                slBonusBackground.setBorderColor(Color.parseColor(resultado2.BonusData.Disponivel.TextColor));
                slBonusBackground.ForceLayout();
            } else {
                btnBonusDisponivel.setVisibility(View.GONE);
                lblBonusDisponivelValor.setVisibility(View.GONE);
            }
        } else {
            slBonus.setVisibility(View.GONE);
        }

        // The redeemed panel is checked on its own and can show even when BonusData.Visible is
        // false.
        if (resultado2.BonusData.Resgatado.Visible) {
            slBonusResgatado.setVisibility(View.VISIBLE);

            slBonusResgatadoBackground.setBorderColor(Color.parseColor(resultado2.BonusData.Resgatado.TextColor));

            slBonusResgatadoBackground.setColorsList(resultado2.BonusData.Resgatado.BackgroundColor);
            imgBonusResgatadoHeader.setTintColor(Color.parseColor(resultado2.BonusData.Resgatado.TextColor));
            lblBonusResgatadoHeader.setTextColor(Color.parseColor(resultado2.BonusData.Resgatado.TextColor));
            lblBonusResgatadoHeader.setText(resultado2.BonusData.Resgatado.Caption);
            lblBonusResgatadoValor.setTextColor(Color.parseColor(resultado2.BonusData.Resgatado.TextColor));
            lblBonusResgatadoValor.setText("R$ " + app.ut.FormatCurrency(resultado2.BonusData.Resgatado.Valor));
        } else {
            slBonusResgatado.setVisibility(View.GONE);
        }

        if (!Utils.StringEmpty(resultado2.Header.UrlIcone)) {
            // The icon loads asynchronously through Glide while tint and background are applied
            // immediately.
            glide.load(resultado2.Header.UrlIcone).into(imgHeaderStatus);
            imgHeaderStatus.setTintColor(Color.parseColor(resultado2.Header.IconTint));

            slImgHeaderBackground.setColorsList(resultado2.Header.IconBackground);

            slImgHeader.setVisibility(View.VISIBLE);
        } else {
            slImgHeader.setVisibility(View.GONE);
        }

        lblHeaderTitulo.setText(resultado2.Header.Titulo);
        lblNomeLoja.setText(resultado2.Loja.NomeLoja);
        lblDesDepartamento.setText(resultado2.Loja.NomeDepartamento);
        if (!Utils.StringEmpty(resultado2.Header.Subtitulo)) {
            lblHeaderSubtitulo.setVisibility(View.VISIBLE);
            lblHeaderSubtitulo.setText(resultado2.Header.Subtitulo);
        } else {
            lblHeaderSubtitulo.setVisibility(View.GONE);
        }
        if (!Utils.StringEmpty(resultado2.Header.Subtitulo2)) {
            lblHeaderSubtitulo2.setVisibility(View.VISIBLE);
            lblHeaderSubtitulo2.setText(resultado2.Header.Subtitulo2);
        } else {
            lblHeaderSubtitulo2.setVisibility(View.GONE);
        }
        resultado2.Header.MostrarValor = false;
        if (resultado2.Header.MostrarValor) {
            lblHeaderValor.setVisibility(View.VISIBLE);
            lblHeaderValor.setText("R$ " + app.ut.FormatCurrency(resultado2.Header.Valor));
        } else {
            lblHeaderValor.setVisibility(View.GONE);
        }

        // The time panel shows when either the delivery forecast or the booked time is present,
        // with each row toggled separately.
        if (Utils.StringEmpty(resultado2.Header.PrevisaoEntrega) && Utils.StringEmpty(resultado2.Header.HorarioAgendadoStr)) {
            pnlHorario.setVisibility(View.GONE);
        } else {
            pnlHorario.setVisibility(View.VISIBLE);

            if (!Utils.StringEmpty(resultado2.Header.PrevisaoEntrega)) {
                slPrevisaoEntrega.setVisibility(View.VISIBLE);
                // The forecast is cut to its first 16 characters and followed by "h", so the
                // string must have at least 16 characters.
                lblHeaderPrevisaoEntrega.setText(resultado2.Header.PrevisaoEntrega.substring(0, 16) + "h");
            } else {
                slPrevisaoEntrega.setVisibility(View.GONE);
            }

            if (!Utils.StringEmpty(resultado2.Header.HorarioAgendadoStr)) {
                slHorario.setVisibility(View.VISIBLE);
                lblHeaderHorarioAgendado.setText(resultado2.Header.HorarioAgendadoStr);
            } else {
                slHorario.setVisibility(View.GONE);
            }
        }

        if (!Utils.StringEmpty(resultado2.Header.HeaderVendedor)) {
            lblHeaderVendedor.setVisibility(View.VISIBLE);
            lblHeaderVendedor.setText(resultado2.Header.HeaderVendedor);
        } else {
            lblHeaderVendedor.setVisibility(View.GONE);
        }
        if (!Utils.StringEmpty(resultado2.Header.NomeVendedor)) {

            panelVendedor.setVisibility(View.VISIBLE);

            lblHeaderNomeVendedor.setText(resultado2.Header.NomeVendedor);

            if (!Utils.StringEmpty(resultado2.Header.FotoVendedor)) {
                slImagemVendedor.setVisibility(View.VISIBLE);

                // FotoVendedor holds a Base64 image, decoded in memory into a Bitmap for
                // imgBase64.
                byte[] im = Base64.decode(resultado2.Header.FotoVendedor, Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(im, 0, im.length);
                BitmapDrawable bmD = new BitmapDrawable(app.ctx.getResources(), bm);
                imgBase64.setImageDrawable(bmD);
            } else {
                slImagemVendedor.setVisibility(View.GONE);
            }
        } else {
            panelVendedor.setVisibility(View.GONE);
        }

        // Booked services are rendered as timeline rows with no click handling.
        if (resultado2.ServicosAgendados != null && resultado2.ServicosAgendados.length > 0) {
            slServicosAgendados.setVisibility(View.VISIBLE);
            slServicosAgendadosItens.removeAllViews();

            for (Geral.TLinhaTempoItem item : resultado2.ServicosAgendados) {
                LinhaTempoItem linha = new LinhaTempoItem(app, item, glide, "#FFFFFF");
                slServicosAgendadosItens.addView(linha.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            slServicosAgendados.setVisibility(View.GONE);
        }

        if (resultado2.Checklist.Visible) {
            lblChecklistTitulo.setText(resultado2.Checklist.Titulo);

            slChecklist.setVisibility(View.VISIBLE);
            slChecklistItens.removeAllViews();

            if (resultado2.Checklist.Checkins != null && resultado2.Checklist.Checkins.length > 0) {
                for (Geral.TLinhaTempoItem item : resultado2.Checklist.Checkins) {
                    LinhaTempoItem linha = new LinhaTempoItem(app, item, glide, "#FFFFFF");
                    // Checkin rows forward their button, so its Acao and IdRegistro drive
                    // handle_btnAction exactly as the circle buttons do.
                    linha.OnClickListener = new Constantes.OnBtnOk() {
                        @Override
                        public void onSelected(Object Sender, String Tag) {
                            Geral.TBotao b = (Geral.TBotao) Sender;
                            handle_btnAction(b);
                        }
                    };
                    slChecklistItens.addView(linha.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            slChecklist.setVisibility(View.GONE);
        }

        // Each button of the first row becomes a ButtonCircle whose click runs handle_btnAction
        // with that button's data.
        if (resultado2.BotoesLinha1 != null && resultado2.BotoesLinha1.length > 0) {
            slBotoes1.setVisibility(View.VISIBLE);
            slBotoes1.removeAllViews();

            for (Geral.TBotao b : resultado2.BotoesLinha1) {
                ButtonCircle btn = new ButtonCircle(app, b);
                btn.OnClickListener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Tag) {
                        Geral.TBotao b = (Geral.TBotao) Sender;
                        handle_btnAction(b);
                    }
                };

                slBotoes1.addView(btn.content);
            }
        } else {
            slBotoes1.setVisibility(View.GONE);
        }

        // Both history panels are emptied and the older one hidden on every render, matching the
        // reset of expanded and the arrow angle further down.
        pnlCronologia1.removeAllViews();
        pnlCronologia2.removeAllViews();
        pnlCronologia2.setVisibility(View.GONE);

        if (resultado2.Registros != null && resultado2.Registros.length > 0) {

            int i = -1;

            for (Geral.TBuscaDadosAtendimentoResultadoRegistro registro : resultado2.Registros) {

                i++;

                // The last flag marks the closing record; with 4 records only i == 3 is true, and
                // that row is the one placed in pnlCronologia1.
                DadosAtendimentoItem fila = new DadosAtendimentoItem(app, registro, glide, i == resultado2.Registros.length - 1, resultado2.Configuracoes.MostrarProgressoAndamento);
                fila.OnBackClick = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Tag) {
                        ExpandCollapseView();
                    }
                };

                fila.OnBtnok = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Tag) {
                        Geral.TBotao b = (Geral.TBotao) Sender;
                        handle_btnAction(b);
                    }
                };

                // the last record stays visible; the others go to the collapsible panel
                if (i == resultado2.Registros.length - 1) {
                    pnlCronologia1.addView(fila.content);
                } else {
                    pnlCronologia2.addView(fila.content);
                }
            }
        }

        // Resetting here keeps ExpandCollapseView's toggle in step with the panel just hidden
        // above.
        expanded = false;
        imgArrow.setRotation(90);

        // Ongoing chats are listed read-only, each row built by ChatAndamentoItem.
        if (resultado2.ChatsAndamento != null && resultado2.ChatsAndamento.length > 0) {
            slChat.setVisibility(View.VISIBLE);
            slChatItens.removeAllViews();

            for (Geral.TDadosChat chat : resultado2.ChatsAndamento) {
                ChatAndamentoItem item = new ChatAndamentoItem(app, chat, glide);
                slChatItens.addView(item.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            slChat.setVisibility(View.GONE);
        }

        slPerfilCliente.setVisibility(View.GONE);
        listaTelefones.clear();

        int cont = -1;

        for (Geral.TCliente contato : resultado2.Clientes) {

            cont++;

            // Only the first client, and only for staff access, becomes the profile card; its
            // listener always reloads and ignores fechar.
            if (cont == 0 && !app.Configuracoes.AcessoConsumidor) {
                final DadosContato contatoItem = new DadosContato(app, gridParent, progress2, resultado2.ParametrosApp.IdEmpresa, resultado2.ParametrosApp.IdEmpresaGrupo,
                        resultado2.Veiculo.Chassi, contato, false, true);
                contatoItem.listener = new DadosContato.OnAtualizaListener() {
                    @Override
                    public void onUpdated(boolean fechar) {
                        BuscaDados(false, false);
                    }
                };

                slPerfilCliente.setVisibility(View.VISIBLE);
                slPerfilCliente.removeAllViews();
                slPerfilCliente.addView(contatoItem.content);
            }

            String telCelular = contato.TelCelular;
            // Only numbers exactly 15 characters long are kept, each at most once, whichever
            // client they belong to.
            if (!Utils.StringEmpty(telCelular) && telCelular.length() == 15) {
                if (!listaTelefones.contains(telCelular)) {
                    listaTelefones.add(telCelular);
                }
            }
        }

        if (resultado2.Configuracoes.MostrarVeiculo) {
            slVeiculo.setVisibility(View.VISIBLE);
            // The top margin is 7 dp when the rating panel sits above and 15 dp otherwise,
            // converted through UnitDPtoInt.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slVeiculo.getLayoutParams();
            if (resultado2.Configuracoes.MostrarAvaliacao) {
                params.topMargin = app.ut.UnitDPtoInt(7);
            } else {
                params.topMargin = app.ut.UnitDPtoInt(15);
            }
        } else {
            slVeiculo.setVisibility(View.GONE);
        }

        if (resultado2.Pagamentos != null && resultado2.Pagamentos.length > 0) {
            // Only the first payment entry is checked; its Situacao must be non-null for equals to
            // run.
            if (resultado2.Pagamentos[0].Situacao.equals("P")) {
                urlPagto = resultado2.Pagamentos[0].UrlPagto;
            }
        }

        if (app.Modulo == Geral.TModuloApp.Concessionaria) {
            // In the Concessionaria module notifications for this contact, keyed by its number as
            // a string, are removed once the data is shown.
            app.RemoveNotificacao(new String[]{contato + ""});
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The 100 ms wait on a worker thread gives the views added above a chance to be
                // laid out before scrolling; with posicionaScrollInicio false the posted runnable
                // does nothing.
                SystemClock.sleep(100);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        if (posicionaScrollInicio) {
                            scrollView.scrollTo(0, 0);
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();

    }

    /**
     * Requires FuncaoIncluirProvidenciaAtendimento. The origin is wrapped in commas, so Origem 5
     * becomes ",5,". A created entry returns a full result that replaces resultado2 and is
     * rendered without scrolling or a new fetch.
     */
    private void handle_incluiProvidencia() {
        if (!app.ValidClick("providenciaTapped")) {
            return;
        }

        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoIncluirProvidenciaAtendimento)) {
            app.ut.MensagemAviso("Usuário não possui permissão para incluir providências (67 Admin).");
            return;
        }

        IncluiProvidencia inclui = new IncluiProvidencia(app, "," + resultado2.Origem + ",", resultado2.Empresa,
                resultado2.Revenda, resultado2.Contato);

        inclui.OnProvidenciaCriada = new Constantes.DataSelectedObject() {
            @Override
            public void onSelected(Object objeto, String argumentos) {
                resultado2 = (Geral.TBuscaDadosAtendimentoV2Resultado) objeto;
                AlimentaDados(false);
            }
        };

        inclui.OnTelaFechada = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                incluindoProvidencia = false;
            }
        };

        inclui.Show();

        // Set after Show, so onResume skips its reload while the providence screen is open, until
        // OnTelaFechada clears it.
        incluindoProvidencia = true;
    }

    /**
     * Routes a server-defined button by its Acao string; a value with no matching case does
     * nothing. LOCATION and TELEFONE use the store's address and phone, while ABRIR_CHECKLIST and
     * the PDF actions use the button's IdRegistro.
     */
    private void handle_btnAction(Geral.TBotao b) {
        String acao = b.Acao;

        switch (acao) {
            case "RESGATAR_BONUS":
                break;
            case "ABRIR_OS":
                handle_abrirOs();
                break;
            case "SERVICOS_DISPONIVEIS":
                AbreCardapioAgendamento();
                break;
            case "INCLUI_PROVIDENCIA":
                handle_incluiProvidencia();
                break;
            case "MANUTENCAO_FICHA":
                Handle_manutencaoFichaTapped();
                break;
            case "ALTERA_VEICULO":
                Handle_alterarVeiculoTapped();
                break;
            case "CONFIRMA_AGENDAMENTO":
                handle_confirmaAgendamento();
                break;
            case "RECEBIMENTO":
                Handle_recebimentoTapped();
                break;
            case "ENCERRAMENTO":
                registraEncerramento();
                break;
            case "SERVICOS_ANDAMENTO":
                registraServicosAndamento();
                break;
            case "INICIAR_CHECKLIST":

                // An existing checklist asks for confirmation before another is started; without
                // one the choice opens directly.
                if (resultado2.Checklist.Checkins != null && resultado2.Checklist.Checkins.length > 0) {
                    TelaPergunta pergunta = new TelaPergunta(app, "Já existe um checklist em andamento.\nDeseja iniciar um novo checklist?");
                    pergunta.btnOklistener = new Constantes.OnBtnOk() {
                        @Override
                        public void onSelected(Object Sender, String Tag) {
                            IniciaOrcamentoChecklist();
                        }
                    };
                    pergunta.Show();
                } else {
                    IniciaOrcamentoChecklist();
                }

                break;
            case "ABRIR_CHECKLIST":
                AbreCheckin(b.IdRegistro);
                break;
            case "PDF_CHECKLIST_ABRE":
                Handle_abrirPDFTapped(b.IdRegistro);
                break;
            case "PDF_CHECKLIST_SHARE":
                Handle_sharePdTapped(b.IdRegistro);
                break;
            case "PAGAR_AGORA":
                handle_pagarOS();
                break;
            case "REAGENDAR":
                handle_reagendar();
                break;
            case "NAO_COMPARECEU":
                handle_naoCompareceu();
                break;
            case "REABRIR_AGENDAMENTO":
                handle_reabrirAgendamento();
                break;
            case "CANCELAR":
                handle_cancelarAgendamento();
                break;
            case "CHAT":
                handle_criaChatCliente();
                break;
            case "LOCATION":
                app.ut.NavegarGPS(resultado2.Loja.Endereco);
                break;
            case "TELEFONE":
                app.ut.Discar(resultado2.Loja.Fone);
                break;
        }
    }

    /**
     * Requires FuncaoAbrirOrdemServico; once AberturaOs reports an update, the screen reloads from
     * the top.
     */
    private void handle_abrirOs() {
        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoAbrirOrdemServico)) {
            app.ut.MensagemAviso("Usuário não possui permissão para abrir ordem de serviço.\n- Código Admin: 77");
            return;
        }

        AberturaOs aberturaOs = new AberturaOs(app, empresa, revenda, contato);
        aberturaOs.OnUpdated = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                BuscaDados(true, false);
            }
        };
        aberturaOs.Show();
    }

    /**
     * After confirmation creates a chat tied to this appointment's store and contact for the
     * user's IdClienteUsuario, then opens the conversation screen by its class name within this
     * package, passing ID_CHAT.
     */
    private void handle_criaChatCliente() {
        TelaPergunta pergunta = new TelaPergunta(app, "Confirma abertura de chat para este agendamento?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                MostrarProgresso("", false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final Geral.TChatNovoResultado resultadoChat = app.ChatNovo(0, resultado2.Loja.IdEmpresa, "", -1L, -1, 0L, app.Configuracoes.IdClienteUsuario,
                                null, false, 0L, "", 0L, 0L, 0L, 0L, resultado2.Contato);

                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            public void run() {
                                if (app.ut.IsFinishing()) {
                                    return;
                                }

                                if (resultadoChat.Erro) {
                                    progress2.AtualizaEstagio(2, resultadoChat.MensagemErro, Progress2.TipoAnimacao.None, 0);
                                } else {
                                    progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                                    Intent it = new Intent(Intent.ACTION_MAIN);
                                    ComponentName cn = new ComponentName(app.ctx.getPackageName(), "movi.concessionaria.chat.actChatConversa");
                                    it.setComponent(cn);
                                    it.putExtra("ID_CHAT", resultadoChat.IdChat);

                                    ((Activity) app.ctx).startActivityForResult(it, 1004);
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                }).start();
            }
        };
        pergunta.Show();
    }

    /**
     * Staff need FuncaoCancelarAgendaOficina while consumer access skips the check. On success the
     * activity closes only when the confirmation message's callback runs.
     */
    private void handle_cancelarAgendamento() {
        if (!app.Configuracoes.AcessoConsumidor) {
            if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoCancelarAgendaOficina)) {
                app.ut.MensagemAviso("Usuário não possui permissão para cancelar agendamentos.\n- Código Admin: 78");
                return;
            }
        }

        TelaPergunta pergunta = new TelaPergunta(app, "Confirma o cancelamento deste agendamento?", "Confirmação", true);

        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {

                MostrarProgresso("Cancelando agendamento...", false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean operacaoOk = app.CancelaAgendamentoDMS(resultado2.ParametrosApp.IdEmpresa,
                                resultado2.Empresa, resultado2.Revenda, resultado2.Contato, resultado2.Veiculo.Chassi, resultado2.Veiculo.Placa);

                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            public void run() {
                                if (app.ut.IsFinishing()) {
                                    return;
                                }

                                if (!operacaoOk) {
                                    progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                                } else {
                                    progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                                    Constantes.OnBtnOk fechaTela = new Constantes.OnBtnOk() {
                                        @Override
                                        public void onSelected(Object Sender, String Tag) {
                                            actDadosAtendimentoV2.this.finish();
                                        }
                                    };

                                    app.ut.MensagemConfirmacao("Agendamento cancelado com sucesso.", fechaTela);
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                }).start();
            }
        };
        pergunta.Show();
    }

    /**
     * Sends a batch of named parameters through BuscaDadosAtendimentoV2 with the current O.S.
     * number and gets the updated appointment back. resultado2 is replaced only on success;
     * AtualizarDados then asks for a full BuscaDados reload, otherwise the returned data is
     * rendered directly with scroll to top.
     */
    private void AtualizaAtendimento(final Geral.TParametro[] atualizacao, final boolean transacaoFinanceira) {
        String msg = transacaoFinanceira ? "Aplicando benefício..." : "Atualizando atendimento...";

        MostrarProgresso(msg, transacaoFinanceira);

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (transacaoFinanceira) {
                    // Financial operations wait 1000 ms before the call, so the money animation
                    // shows for at least that long.
                    SystemClock.sleep(1000);
                }

                final Geral.TBuscaDadosAtendimentoV2Resultado rTemp = app.BuscaDadosAtendimentoV2(resultado2.Empresa, resultado2.Revenda, resultado2.Contato,
                        resultado2.OsDMS.Nro, atualizacao, null, false, null);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        if (rTemp.Erro) {
                            progress2.AtualizaEstagio(2, rTemp.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            resultado2 = rTemp;

                            if (resultado2.AtualizarDados) {
                                app.ut.MensagemToast("Operação realizada com sucesso.", true);
                                BuscaDados(false, false);
                            } else {
                                AlimentaDados(true);
                                if (!transacaoFinanceira) {
                                    progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                                    String msg = "";

                                    // The confirmation dialog appears only when the batch
                                    // confirms the scheduled time. Every other batch gets a
                                    // toast.
                                    for (Geral.TParametro p : atualizacao) {
                                        if (p.Nome.equals("OFICINA_STATUS_HORARIO_CONFIRMADO")) {
                                            msg = "Horário confirmado com sucesso!";
                                            break;
                                        }
                                    }

                                    if (!Utils.StringEmpty(msg)) {
                                        app.ut.MensagemConfirmacao(msg);
                                    } else {
                                        app.ut.MensagemToast("Operação realizada com sucesso.", true);
                                    }
                                } else {
                                    // Financial success shows stage 1 with a success text, then
                                    // after 3200 ms a second worker posts a smooth scroll to the
                                    // redeemed-bonus panel that AlimentaDados has just updated.
                                    progress2.AtualizaEstagio(1, "Benefício aplicado com sucesso!", Progress2.TipoAnimacao.Fade, 250);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SystemClock.sleep(3200);
                                            new Handler(getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (app.ut.IsFinishing()) {
                                                        return;
                                                    }

                                                    scrollView.smoothScrollTo(0, (int) slBonusResgatado.getY());
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Checks, in order, a positive CodigoDMS, the receiving permission, an opened O.S. and a
     * SituacaoOs other than "9", then confirms and sends OFICINA_STATUS_CONCLUSAO set to "1".
     */
    private void registraEncerramento() {
        if (app.Configuracoes.CodigoDMS <= 0) {
            app.ut.MensagemAviso("Código de usuário não identificado.");
            return;
        }

        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditaRecebimentoVeiculoOficina)) {
            app.ut.MensagemAviso("Usuário não possui permissão para receber o veículo.");
            return;
        }

        if (resultado2.OsDMS.Nro <= 0) {
            app.ut.MensagemAviso("O.S. pendente de abertura.");
            return;
        }

        if (app.ut.IsEqual(resultado2.OsDMS.SituacaoOs, "9")) {
            app.ut.MensagemAviso("O.S. já encerrada.");
            return;
        }

        TelaPergunta pergunta = new TelaPergunta(app, "Confirma a conclusão dos serviços?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_STATUS_CONCLUSAO";
                parametro.Valor = "1";
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Sends the same OFICINA_STATUS_CONCLUSAO parameter as registraEncerramento but with "0", and
     * without its user, permission and O.S. checks.
     */
    private void registraServicosAndamento() {
        TelaPergunta pergunta = new TelaPergunta(app, "Marcar os serviços como andamento?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_STATUS_CONCLUSAO";
                parametro.Valor = "0";
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Asks the server to notify the client of the appointment status; success shows a toast,
     * failure shows app.getMensagemErro() on the overlay.
     */
    private void EnviarNotificacaoCliente() {
        MostrarProgresso("Enviando notificação...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean operacaoOk = app.NotificarStatusAtendimento(resultado2.ParametrosApp.IdEmpresa,
                        resultado2.Contato);

                Handler mainHandler = new Handler(getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        if (!operacaoOk) {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        } else {
                            progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                            app.ut.MensagemToast("Status enviado com sucesso!", true);
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * The CodigoDMS check applies only in the Geral module. Confirming sends
     * OFICINA_STATUS_HORARIO_CONFIRMADO "1", the one parameter AtualizaAtendimento answers with a
     * confirmation dialog.
     */
    private void handle_confirmaAgendamento() {
        if (app.Modulo == Geral.TModuloApp.Geral) {
            if (app.Configuracoes.CodigoDMS <= 0) {
                app.ut.MensagemAviso("Código de usuário não identificado.");
                return;
            }
        }

        TelaPergunta pergunta = new TelaPergunta(app, "Confirma o horário agendado?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_STATUS_HORARIO_CONFIRMADO";
                parametro.Valor = "1";
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Fetches the checklist PDF URL and hands the download to DownloadManager; sharing happens
     * later in onDownloadComplete. The timestamp flags work as in Handle_abrirPDFTapped.
     */
    private void Handle_sharePdTapped(final long idCheckin) {
        MostrarProgresso("Compartilhando PDF...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataUltimoCarregamento = app.ut.DataHoraAtual();
                considerarTempoCarregamento = true;
                final Geral.TBuscaPdfCheckinResultado resultadoPdf = app.BuscaPdfCheckin(idCheckin);

                Handler mainHandler = new Handler(getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        if (resultadoPdf.Erro) {
                            progress2.AtualizaEstagio(2, resultadoPdf.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                            File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                            // The target is the app's external Pictures directory plus a new
                            // GerenateUID name with a .pdf suffix, kept in LocalFileName for the
                            // receiver.
                            LocalFileName = Uri.parse("file://" + file + "/" + app.ut.GerenateUID() + ".pdf");
                            Uri downloadUri = Uri.parse(resultadoPdf.Url);

                            try {
                                // Any file already at that path is deleted so the name is free for
                                // DownloadManager; a failure here is ignored.
                                new File(LocalFileName.getPath()).delete();
                            } catch (Exception ex) {

                            }

                            // the file is shared once the download finishes (see onDownloadComplete)
                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                            request.setTitle("Recebimento do Véiculo");
                            request.setDescription("Baixando...");
                            request.setAllowedOverMetered(true); // Set if download is allowed on Mobile network
                            request.setAllowedOverRoaming(true); // Set if download is allowed on roaming network
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                request.setRequiresCharging(false); // Set if charging is required to begin the download
                            }
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.setVisibleInDownloadsUi(false);
                            request.setDestinationUri(LocalFileName);

                            // Storing the id lets onDownloadComplete pick this download out of
                            // every completion broadcast.
                            downloadID = manager.enqueue(request);
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Shares the finished PDF: wraps LocalFileName in a FileProvider URI whose authority is the
     * package name, grants read access and opens a chooser.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (downloadID == id) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setType("application/pdf");

                // getUriForFile needs a FileProvider declared with this authority whose paths
                // cover the external files directory, otherwise it throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), new File(LocalFileName.getPath()));

                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.putExtra(Intent.EXTRA_SUBJECT, "Recebimento do Veículo...");
                i.putExtra(Intent.EXTRA_TEXT, "PDF do recebimento...");
                startActivity(Intent.createChooser(i, "Compartilhar"));
            }
        }
    };

    /**
     * Requires a positive CodigoDMS; confirming sends OFICINA_NC "1", the reverse of
     * handle_reabrirAgendamento.
     */
    private void handle_naoCompareceu() {
        if (app.Configuracoes.CodigoDMS <= 0) {
            app.ut.MensagemAviso("Código de usuário não identificado.");
            return;
        }

        TelaPergunta pergunta = new TelaPergunta(app, "Atualizar o agendamento como <Não Compareceu>?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_NC";
                parametro.Valor = "1";
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Requires a positive CodigoDMS; confirming sends OFICINA_NC "0", undoing
     * handle_naoCompareceu.
     */
    private void handle_reabrirAgendamento() {
        if (app.Configuracoes.CodigoDMS <= 0) {
            app.ut.MensagemAviso("Código de usuário não identificado.");
            return;
        }

        TelaPergunta pergunta = new TelaPergunta(app, "Confirma a reabertura do agendamento?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Tag) {
                Geral.TParametro parametro = new Geral.TParametro();
                parametro.Nome = "OFICINA_NC";
                parametro.Valor = "0";
                AtualizaAtendimento(new Geral.TParametro[]{parametro}, false);
            }
        };
        pergunta.Show();
    }

    /**
     * Links the chosen client to the vehicle chassis through IncluiSocioCondutor. On success it
     * either finishes, when FecharTela is set, or reloads, and shows the toast in both cases.
     */
    private void HandleNovoCondutor(final long idCliente) {
        MostrarProgresso("Adicionando condutor...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Geral.TIncluiSocioCondutorResultado resultadoCondutor = app.IncluiSocioCondutor("C", "I", 0L, idCliente, resultado2.Veiculo.Chassi, true);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        if (resultadoCondutor.Erro) {
                            progress2.AtualizaEstagio(2, resultadoCondutor.MensagemErro, Progress2.TipoAnimacao.None, 0);
                        } else {
                            if (resultadoCondutor.FecharTela) {
                                finish();
                            } else {
                                BuscaDados(false, false);
                            }

                            app.ut.MensagemToast("Operação realizada com sucesso.", true);
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        }).start();
    }

    /**
     * Runs before onResume on return, so setting ignorarUpdate here stops onResume from starting a
     * second load. Request 1021 with RESULT_OK closes the screen; 1033 with RESULT_OK reloads
     * sending the chosen services.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1021) {
            if (resultCode == RESULT_OK) {
                ignorarUpdate = true;
                finish();
            }
        }
        if (requestCode == 1033) {
            if (resultCode == RESULT_OK) {
                ignorarUpdate = true;
                buscaSolicitacoes = true;
                BuscaDados(false, false);
            }
        }
    }

    @Override
    protected void onResume() {
        // Registers the agenda receiver on every resume to pair with the unregister in onPause,
        // then decides whether to reload. It skips the first resume after onCreate, a resume
        // flagged by ignorarUpdate, a quick return after a PDF request and a resume during a
        // providence inclusion.
        super.onResume();

        // The action is the app signature followed by BROADCAST_AGENDA_OFICINA, so only broadcasts
        // built the same way reach mMessageReceiver.
        registerReceiver(mMessageReceiver, new IntentFilter(Aplicacao.getAppSignature(this) + "BROADCAST_AGENDA_OFICINA"));

        if (criandoTela) {
            criandoTela = false;
            return;
        }

        if (ignorarUpdate) {
            ignorarUpdate = false;
            return;
        }

        if (dataUltimoCarregamento != null && considerarTempoCarregamento) {
            considerarTempoCarregamento = false;

            // With a stored time and the flag set, zero or fewer minutes since the PDF request
            // returns here; one or more minutes falls through to the reload.
            if (app.ut.MinutosEntreDatas(dataUltimoCarregamento, app.ut.DataHoraAtual()) <= 0) {
                return;
            }
        }

        if (incluindoProvidencia) {
            return;
        }

        BuscaDados(false, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so agenda broadcasts are handled only while the
        // screen is in the foreground.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so a share download finishing while the screen
        // is paused still opens the chooser.
        unregisterReceiver(onDownloadComplete);
    }

    /**
     * Reloads from the top when the broadcast's data extra equals "Empresa,Revenda,Contato" of the
     * loaded appointment, e.g. 1, 3 and 4567 give "1,3,4567". Nothing happens before a load or
     * when Empresa is zero or negative.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            if (resultado2 == null) {
                return;
            }

            if (resultado2.Empresa <= 0) {
                return;
            }

            String dadosAgenda = resultado2.Empresa + "," + resultado2.Revenda + "," + resultado2.Contato;

            if (!app.ut.IsEqual(dadosAgenda, data)) {
                return;
            }

            BuscaDados(true, false);
        }
    };
}
