/*
 * Shows the detail and timeline of a single vehicle delivery schedule, identified by the
 * ID_AGENDAMENTO extra. BuscaEntregas fetches the record on a background thread and posts the
 * result to the main thread. AlimentaDados then fills the labels, builds the dated steps in itens,
 * sets the progress percentage and starts the rating prompt. AlimentaItens turns itens into rows,
 * and AtualizaMargem places the middle dot, its label and the progress bar once the graph width is
 * known. A broadcast receiver registered in onResume and removed in onPause triggers a reload when
 * a message carries this schedule's id. The buscando flag keeps reloads from overlapping.
 */
package movi.concessionaria.entrega;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import concessionaria.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.cliente.AvaliacaoCliente;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.ImageSlider;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.AutenticacaoBiometrica;

public class actAcompanhaEntregaDetalhe extends ExtendedActivity {


    //region DECLARACOES
    private Aplicacao app;
    /**
     * Result of the last server call; AlimentaDados only reads its first entry, Itens[0].
     */
    private Geral.TBuscaAgendaEntregaResultado agendamentos;
    /**
     * Schedule id read from the intent in onCreate; it is the only filter sent to the server and
     * the value broadcasts are compared against.
     */
    private long idAgendamento;
    /**
     * Timeline steps keyed by their date; the reversed comparator makes iteration newest-first, so
     * AlimentaItens lists the latest step at the top. A key can hold only one step, which is why
     * most steps go through getValidDate before insertion.
     */
    private TreeMap<Date, Geral.TMobItemEntrega> itens = new TreeMap<>(Collections.reverseOrder());
    /**
     * Share of the graph width, from 0 to 100, that the progress bar and middle dot cover; each
     * step found in AlimentaDados overwrites it.
     */
    private double percentual = 0;
    /**
     * True from the start of BuscaEntregas until its main-thread callback finishes; the receiver
     * and the rating callback return early while it is set, so only one fetch runs at a time.
     */
    private boolean buscando = false;
    private View progress;
    private ScrollView scroll;
    /**
     * Main-thread handler, recreated on each fetch, used to bring the background result back to
     * the UI thread.
     */
    private Handler handler;
    /**
     * Width of gridLine in pixels, captured by the global layout listener in AlimentaDados; while
     * it is 0, AtualizaMargem puts everything at the left edge.
     */
    private int larguraGrafico = 0;
    /**
     * Set by a reload coming from a broadcast or a rating so the margins are recalculated right
     * after the new data is shown, using the width already measured.
     */
    private boolean atuMargem = false;
    /**
     * True only until the first onResume, which follows onCreate's own fetch and so must not fetch
     * again.
     */
    private boolean criandoTela = true;
    /**
     * Whether the user passed biometric checks; controls the lock icon and whether chassis and
     * renavam are shown unaltered.
     */
    private boolean acessoAutenticado = false;
    /**
     * Makes the rating dialog open at most once per activity instance, even though AlimentaDados
     * runs on every reload.
     */
    private boolean solicitouAvaliacao = false;
    
    //Componentes
    private TextView lblProposta;
    private TextView lblNomeVendedor;
    private TextView lblNomeLoja;
    private TextView lblDescricaoModelo;
    private TextView lblChassi;
    private TextView lblAnoFabModelo;
    private TextView lblNovoUsado;
    private TextView lblDescCor;
    private TextView lblPlaca;
    private TextView lblRenavam;
    private TextView lblVeiculo;
    private TextView lblSituacaoEntrega;
    private TextView lblModelo;
    private TextView lblCombustivel;
    private TextView lblEntrega1;
    private TextView lblEntrega2;
    private TextView lblEntrega3;
    private LinearLayout slItens;
    private ImageView imgVendedor;
    private RelativeLayout gridLine;
    private LinearLayout slProgresso;
    private ImageView imgBlackDotEnd;
    private ImageView imgDot2;
    private ImageView imgDot3;
    private ImageView imgStatusEntrega;
    private TextView lblSituacaoEntrega2;
    private TextView lblInformacoesUteis;
    private LinearLayout slDadosAdicionais;
    private ExtendedImageView imgLock;
    private View slCadastroDesbloquear;
    private RatingBar rating;
    private LinearLayout slAvaliacao;

    /**
     * Receives schedule broadcasts while the activity is resumed and reloads only when the message
     * data equals this schedule id as a string.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String ds_msg = intent.getStringExtra("data");

            // A fetch is already running; its result will be shown, so this message is dropped
            // rather than starting a second thread.
            if (buscando) {
                return;
            }

            //Verifica se foi essa mensagem
            if (!ds_msg.equals(""+idAgendamento)) {
                return;
            }

            //Atualiza os dados
            app.GravaLogCrash("actAcompanhaEntregaDetalhe-005");
            // Ask for a margin refresh after the reload, since the step positions may have moved.
            atuMargem = true;
            BuscaEntregas();
        }
    };

    //endregion

    //region OVERRIDED

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_acompanha_entrega_detalhe);
        // Shared helper object used for server calls, logging, toasts and unit conversion
        // throughout this screen.
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);

        //Monta o painel do topo
        PanelTopo pt = new PanelTopo(this, "Dados da Entrega", app);
        // Closing the top panel just ends the activity.
        pt.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String campo) {
                finish();
            }
        };

        //Linka um a um
        lblProposta = findViewById(R.id.lblProposta);
        lblNomeVendedor = findViewById(R.id.lblNomeVendedor);
        lblNomeLoja = findViewById(R.id.lblNomeLoja);
        lblDescricaoModelo = findViewById(R.id.lblDescricaoModelo);
        lblChassi = findViewById(R.id.lblChassi);
        lblAnoFabModelo = findViewById(R.id.lblAnoFabModelo);
        lblNovoUsado = findViewById(R.id.lblNovoUsado);
        lblDescCor = findViewById(R.id.lblDescCor);
        lblPlaca = findViewById(R.id.lblPlaca);
        lblRenavam = findViewById(R.id.lblRenavam);
        lblVeiculo = findViewById(R.id.lblVeiculo);
        lblSituacaoEntrega = findViewById(R.id.lblSituacaoEntrega);
        lblModelo = findViewById(R.id.lblModelo);
        lblCombustivel = findViewById(R.id.lblCombustivel);
        slItens = findViewById(R.id.slItens);
        imgVendedor = findViewById(R.id.imgVendedor);
        lblEntrega1 = findViewById(R.id.lblEntrega1);
        lblEntrega2 = findViewById(R.id.lblEntrega2);
        lblEntrega3 = findViewById(R.id.lblEntrega3);
        gridLine = findViewById(R.id.gridLine);
        slProgresso = findViewById(R.id.slProgresso);
        imgBlackDotEnd = findViewById(R.id.imgBlackDotEnd);
        imgDot2 = findViewById(R.id.imgDot2);
        imgDot3 = findViewById(R.id.imgDot3);
        imgStatusEntrega = findViewById(R.id.imgStatusEntrega);
        lblSituacaoEntrega2 = findViewById(R.id.lblSituacaoEntrega2);
        lblInformacoesUteis = findViewById(R.id.lblInformacoesUteis);
        slDadosAdicionais = findViewById(R.id.slDadosAdicionais);
        slAvaliacao = findViewById(R.id.slAvaliacao);
        slCadastroDesbloquear = findViewById(R.id.slCadastroDesbloquear);
        imgLock = findViewById(R.id.imgLock);

        //Esconde a barra de progresso
        progress = findViewById(R.id.layProgressOverlay);
        // Both the progress overlay and the scroll view start hidden; BuscaEntregas shows the
        // overlay and AlimentaDados reveals the scroll view once data is filled in.
        progress.setVisibility(View.GONE);

        //ScrollView
        scroll = findViewById(R.id.scroll);
        scroll.setVisibility(View.GONE);


        //Muda a cor do Rating
        rating = findViewById(R.id.rating);
        // Tints the third layer (index 2) of the rating bar's drawable with the yellow color so
        // stars given by the customer stand out.
        LayerDrawable stars = (LayerDrawable)rating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fed029"), PorterDuff.Mode.SRC_ATOP);

        //Busca os paramentros
        Bundle extras = getIntent().getExtras();
        // The schedule id must come in the ID_AGENDAMENTO extra; getLong returns 0 when the key is
        // absent.
        idAgendamento = extras.getLong("ID_AGENDAMENTO");

        //Eventos
        slCadastroDesbloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ValidClick is keyed by the string "bloqueiaDesbloqueia", so repeated taps on
                // this button are filtered by that key.
                if (!app.ValidClick("bloqueiaDesbloqueia")) return;
                BloqueiaDesbloqueia();
            }
        });

        //Busca os agendamentos
        app.GravaLogCrash("actAcompanhaEntregaDetalhe-001");
        // First load; onResume skips its reload on this first pass because criandoTela is still
        // true.
        BuscaEntregas();
    }

    /**
     * Toggles the sensitive-data view. When it is unlocked it locks again at once with no check
     * and redraws. When locked it asks for biometric confirmation and unlocks only when the result
     * value is "S".
     */
    private void BloqueiaDesbloqueia() {
        if (acessoAutenticado) {
            acessoAutenticado = false;
            AlimentaDados();
            return;
        }
        //Inicia a janela de biometria
        AutenticacaoBiometrica a = new AutenticacaoBiometrica(app, "Verificação de Identidade", "Acesso completo aos dados.");
        a.OnAuthResult = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String value) {
                if (value.equals("S")) {
                    acessoAutenticado = true;
                    AlimentaDados();
                    app.ut.MensagemToast("Acesso autorizado", true);
                }
            }
        };
    }

    /**
     * Loads this schedule from the server off the main thread, then on the main thread hides the
     * progress overlay, shows either the error or the data, clears the schedule's notification and
     * scrolls to the top.
     */
    private void BuscaEntregas() {
        //Faz a chamada
        app.GravaLogCrash("actAcompanhaEntregaDetalhe-002");
        handler = new Handler(Looper.getMainLooper());
        progress.setVisibility(View.VISIBLE);
        // Set before the thread starts, so a broadcast arriving during the call is ignored.
        buscando = true;

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                //region BACKGROUND

                //Chama o servidor
                agendamentos = app.BuscaAgendaEntrega("", null, null, "", "", "", 0, idAgendamento, 0, "", "", "", "", "");

                //endregion

                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        // The activity may have closed while the server call ran; touching its
                        // views then would act on a dead screen, so the result is discarded.
                        if (isFinishing()) return;
                        if (isDestroyed()) return;

                        //region FINALIZA A THREAD

                        //Fecha o progress
                        progress.setVisibility(View.GONE);

                        //Verifica se veio algum erro
                        boolean sucesso = true;
                        // On error the message is shown and the previous screen content stays as
                        // it was, with no scroll or margin update.
                        if (agendamentos.Erro) {
                            app.ut.MensagemAviso(agendamentos.MensagemErro);
                            sucesso = false;
                        } else {
                            //Alimenta os dados
                            AlimentaDados();
                        }

                        //Remove a notificação
                        app.RemoveNotificacao(new String[] { "" + idAgendamento });

                        //Rola para o topo
                        if (sucesso) {
                            scroll.smoothScrollTo(0, 0);
                            // atuMargem is consumed here so only the reload that set it
                            // recalculates the positions.
                            if (atuMargem) {
                                atuMargem = false;
                                AtualizaMargem();
                            }
                        }

                        //Finaliza a busca
                        buscando = false;

                        //endregion
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Rebuilds the whole screen from Itens[0]. It resets the timeline to the first state, then
     * checks each milestone date in a fixed order. Each one found adds a step to itens and can
     * move the middle dot, the percentage and the status text, so the last non-empty milestone in
     * code order decides the final values. It then measures the graph, fills the step list and
     * handles the rating.
     */
    private void AlimentaDados() {
        if (acessoAutenticado) {
            imgLock.setImageResource(R.drawable.ic_visible);
        } else {
            imgLock.setImageResource(R.drawable.ic_invisible);
        }

        //Pega os dados do agendamento
        app.GravaLogCrash("actAcompanhaEntregaDetalhe-003");
        Geral.TBuscaAgendaEntregaResultadoItem a = agendamentos.Itens[0];
        // Cleared because this method runs again on every reload and on each lock toggle.
        itens.clear();

        //Tipo Veiculo
        String tipo_veiculo = "Novo";
        // Only the code "U" means a used vehicle; any other value, including null, shows as new.
        if ("U".equals(a.NovoUsado)) {
            tipo_veiculo = "Seminovo";
        }

        //Placa
        String placa = "Pendente";
        if (!Utils.StringEmpty(a.Placa)) {
            placa = a.Placa;
        }

        //Imagem
        if (!Utils.StringEmpty(a.ArquivoUrlVendedor)) {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // A local loading drawable is shown as a thumbnail while the seller photo downloads,
            // and the image is center-cropped.
            Glide.with(app.ctx).load(a.ArquivoUrlVendedor)
                    .thumbnail(Glide.with(app.ctx).load(R.drawable.loading))
                    .apply(options).into(imgVendedor);
        } else {
            imgVendedor.setImageResource(R.drawable.ic_user_2);
        }

        //Censura alguns campos
        String chassi = a.Chassi;
        String renavam = a.Renavam;
        // Without biometric confirmation the chassis and renavam are passed through OfuscarString
        // with the arguments false and 2 before display.
        if (!acessoAutenticado) {
            chassi = app.ut.OfuscarString(chassi, false, 2);
            renavam = app.ut.OfuscarString(renavam, false, 2);
        }

        //Alimenta as informações
        lblProposta.setText(""+a.Proposta);
        lblNomeVendedor.setText(a.NomeVendedor);
        lblNomeLoja.setText(a.NomeFantasia);
        lblDescricaoModelo.setText(a.DescricaoModelo);
        lblChassi.setText(chassi);
        lblAnoFabModelo.setText(a.AnoFabricacao + "/" + a.AnoModelo);
        lblNovoUsado.setText(tipo_veiculo);
        lblDescCor.setText(a.DesCor);
        lblPlaca.setText(placa);
        // Emptiness is checked on the raw renavam, not on the masked copy, so a missing value
        // reads "Não informado" in both states.
        if (Utils.StringEmpty(a.Renavam)) {
            lblRenavam.setText("Não informado");
        } else {
            lblRenavam.setText(renavam);
        }
        lblVeiculo.setText(a.Veiculo + "-" + a.SituacaoVeiculo);
        lblSituacaoEntrega.setText(a.SituacaoEntrega);
        lblModelo.setText(a.CodigoModelo);
        lblCombustivel.setText(a.DesCombustivel);
        // The first five characters of a dd/MM/yyyy string give the day and month shown under each
        // dot, for example "05/03".
        lblEntrega1.setText(a.DataEmissaoProposta.substring(0, 5));
        // Resets the timeline to the proposal-only state: middle and end labels and dots hidden,
        // no progress bar, black end dot shown. The blocks below turn parts back on.
        lblEntrega2.setVisibility(View.GONE);
        lblEntrega3.setVisibility(View.GONE);
        imgDot2.setVisibility(View.GONE);
        imgDot3.setVisibility(View.GONE);
        slProgresso.setVisibility(View.GONE);
        imgBlackDotEnd.setVisibility(View.VISIBLE);
        imgStatusEntrega.setImageResource(componentes.R.drawable.ic_entrega_1);

        String dsSituacao = "Sua proposta está registrada em nosso sistema.";

        //Alimenta os itens
        //Abertura Proposta
        if (!Utils.StringEmpty(a.DataEmissaoProposta)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_estrela_realizado";
            i.Descricao = a.DataEmissaoProposta.substring(0, 10) + " - Abertura Proposta";
            itens.put(app.ut.StringToDate(a.DataEmissaoProposta.substring(0, 10) + " 01", "dd/MM/yyyy HH"), i);
        }

        //Data Venda
        if (!Utils.StringEmpty(a.DataVendaVeiculo)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_invoice";
            i.Descricao = a.DataVendaVeiculo.substring(0, 10) + " - Veículo Faturado";
            itens.put(app.ut.StringToDate(a.DataVendaVeiculo.substring(0, 10) + " 02", "dd/MM/yyyy HH"), i);

            // Invoicing is the first milestone that shows the middle dot and the progress bar, at
            // 20 percent.
            percentual = 20;
            lblEntrega2.setText(a.DataVendaVeiculo.substring(0, 5));
            lblEntrega2.setVisibility(View.VISIBLE);
            imgDot2.setVisibility(View.VISIBLE);
            slProgresso.setVisibility(View.VISIBLE);
            dsSituacao = "Processo de entrega iniciado.";
        }

        //DataAprovacaoFinanceira
        if (!Utils.StringEmpty(a.DataAprovacaoFinanceira)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_money";
            i.Descricao = a.DataAprovacaoFinanceira.substring(0, 10) + " - Financeiro Aprovado";
            // Dated steps are parsed with seconds and then passed through ConverteHoraLocal before
            // they are used as a key.
            Date dt = app.ut.StringToDate(a.DataAprovacaoFinanceira, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 25;
            lblEntrega2.setText(a.DataAprovacaoFinanceira.substring(0, 5));
        }

        //DataAcaoAgendamento
        if ((!Utils.StringEmpty(a.DataAcaoAgendamento)) && a.ProntoEntrega) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_schedule_4";
            i.Descricao = a.DataAcaoAgendamento.substring(0, 10) + " - Entrega Agendada";
            Date dt = app.ut.StringToDate(a.DataAcaoAgendamento, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 30;
            lblEntrega2.setText(a.DataAcaoAgendamento.substring(0, 5));
            imgStatusEntrega.setImageResource(componentes.R.drawable.ic_entrega_2);
        }

        //DataAcessoriosAgendado
        if (!Utils.StringEmpty(a.DataAcessoriosAgendado)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_task_check";
            i.Descricao = a.DataAcessoriosAgendado.substring(0, 10) + " - Acessórios Agendados";
            Date dt = app.ut.StringToDate(a.DataAcessoriosAgendado, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 35;
            lblEntrega2.setText(a.DataAcessoriosAgendado.substring(0, 5));
        }

        //DataDocumento
        if (!Utils.StringEmpty(a.DataDocumento)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_id";
            i.Descricao = a.DataDocumento.substring(0, 10) + " - Documentação Ok";
            i.UrlImagem = a.ArquivoUrlDocumento;
            Date dt = app.ut.StringToDate(a.DataDocumento, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 40;
            lblEntrega2.setText(a.DataDocumento.substring(0, 5));
            dsSituacao = "Seu documento acaba de ser emitido.";
        }

        //DataAtivacaoSoftware
        if (!Utils.StringEmpty(a.DataAtivacaoSoftware)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_mobile2_ok";
            i.Descricao = a.DataAtivacaoSoftware.substring(0, 10) + " - Serviços Conectados";
            dsSituacao = "Os serviços de integração foram ativados com sucesso.";

            // The brand code replaces the default icon, text and status for this step; an empty
            // Marca keeps the defaults.
            if (!Utils.StringEmpty(a.Marca)) {
                if (a.Marca.equals("NISS")) {
                    i.Icon = "ic_check_4";
                    i.Descricao = a.DataAtivacaoSoftware.substring(0, 10) + " - Cartão de Garantia";
                    dsSituacao = "Seu Cartão de Garantia já está ativado.";
                }
            }

            if (!Utils.StringEmpty(a.Marca)) {
                if (a.Marca.equals("GM")) {
                    i.Icon = "ic_onstar_ok";
                    i.Descricao = a.DataAtivacaoSoftware.substring(0, 10) + " - OnStar Cadastrado";
                    dsSituacao = "Seu sistema OnStar já está cadastrado.";
                }
            }

            Date dt = app.ut.StringToDate(a.DataAtivacaoSoftware, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 50;
            lblEntrega2.setText(a.DataAtivacaoSoftware.substring(0, 5));
        }

        //DataNegociacaoSeguro
        if (!Utils.StringEmpty(a.DataNegociacaoSeguro)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_protect";
            i.Descricao = a.DataNegociacaoSeguro.substring(0, 10) + " - Seguro Validado";
            Date dt = app.ut.StringToDate(a.DataNegociacaoSeguro, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 60;
            lblEntrega2.setText(a.DataNegociacaoSeguro.substring(0, 5));
            dsSituacao = "A documentação de seu seguro está encaminhada.";
        }

        //DataAcessoriosConcluido
        if (!Utils.StringEmpty(a.DataAcessoriosConcluido)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_acessorios_blue";
            i.Descricao = a.DataAcessoriosConcluido.substring(0, 10) + " - Acessórios Instalados";
            i.UrlImagem = a.ArquivoUrlAcessorios;
            Date dt = app.ut.StringToDate(a.DataAcessoriosConcluido, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 65;
            lblEntrega2.setText(a.DataAcessoriosConcluido.substring(0, 5));
            dsSituacao = "Seus acessórios já estão instalados.";
        }

        //DataRevisaoEntrega
        if (!Utils.StringEmpty(a.DataRevisaoEntrega)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_checklist_2";
            i.Descricao = a.DataRevisaoEntrega.substring(0, 10) + " - Checklist concluído";
            Date dt = app.ut.StringToDate(a.DataRevisaoEntrega, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 70;
            lblEntrega2.setText(a.DataRevisaoEntrega.substring(0, 5));
            dsSituacao = "Preparando os últimos detalhes da entrega.";
        }

        //DataLavagem
        if (!Utils.StringEmpty(a.DataLavagem)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_car_wash";
            i.Descricao = a.DataLavagem.substring(0, 10) + " - Veículo Lavado";
            Date dt = app.ut.StringToDate(a.DataLavagem, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 75;
            lblEntrega2.setText(a.DataLavagem.substring(0, 5));
            dsSituacao = "Seu veículo está limpo e preparado para entrega.";
        }

        //DataEntregaPrevista
        if (!Utils.StringEmpty(a.DataEntregaPrevista) && a.ProntoEntrega) {
            Date dt = app.ut.StringToDate(a.DataEntregaPrevista, "dd/MM/yyyy HH:mm:ss");
            // The expected date is formatted without ConverteHoraLocal, unlike the keys of the
            // dated steps.
            dsSituacao = app.ut.dateToString(dt, "dd/MM - HH:mm") + "h" + " (" + app.ut.DataParaDiaSemanaString(dt) + ")\n\n" + dsSituacao;
            lblEntrega3.setText(a.DataEntregaPrevista.substring(0, 5));
            lblEntrega3.setVisibility(View.VISIBLE);
        }

        //DataEntregaReal
        if (!Utils.StringEmpty(a.DataEntregaReal)) {
            Geral.TMobItemEntrega i = new Geral.TMobItemEntrega();
            i.Icon = "ic_check_4";
            i.Descricao = a.DataEntregaReal.substring(0, 10) + " - Veículo Entregue";
            i.UrlImagem = a.ArquivoUrlEntrega;
            Date dt = app.ut.StringToDate(a.DataEntregaReal, "dd/MM/yyyy HH:mm:ss");
            dt = app.ConverteHoraLocal(dt);
            itens.put(getValidDate(dt), i);

            percentual = 100;
            lblEntrega3.setText(a.DataEntregaReal.substring(0, 5));
            lblEntrega3.setVisibility(View.VISIBLE);
            imgDot3.setVisibility(View.VISIBLE);
            lblEntrega2.setVisibility(View.GONE);
            imgDot2.setVisibility(View.GONE);
            imgBlackDotEnd.setVisibility(View.GONE);
            imgStatusEntrega.setImageResource(componentes.R.drawable.ic_entrega_3);
            dsSituacao = a.DataEntregaReal.substring(0, 16);
        }

        //Verifica se já tem o tamanho do gráfico
        ViewTreeObserver vto = gridLine.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    gridLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    larguraGrafico = gridLine.getWidth();
                    AtualizaMargem();
                }
            });
        }

        //Alimenta a descrição da situação
        lblSituacaoEntrega2.setText(dsSituacao);

        //Alimenta os dados adicionais
        if (!Utils.StringEmpty(a.InfoAd)) {
            slDadosAdicionais.setVisibility(View.VISIBLE);
            lblInformacoesUteis.setText(a.InfoAd);
        } else {
            slDadosAdicionais.setVisibility(View.GONE);
        }

        //Alimenta os itens
        AlimentaItens();

        //Deixa visível novamente
        scroll.setVisibility(View.VISIBLE);

        //Avaliação
        if (!Utils.StringEmpty(a.DataEntregaReal)) {
            if (Utils.StringEmpty(a.AvaliacaoCliente)) {
                AbreAvaliacaoAtendimento(a);
            }
        }

        //Avaliação
        if (!Utils.StringEmpty(a.AvaliacaoCliente)) {
            slAvaliacao.setVisibility(View.VISIBLE);
            // AvaliacaoCliente is parsed as a float; the stars shown come from the server value,
            // not from the dialog.
            rating.setRating(Float.valueOf(a.AvaliacaoCliente));
        } else {
            slAvaliacao.setVisibility(View.GONE);
        }
    }

    /**
     * Places the middle dot, its label and the progress bar at percentual of the graph width. With
     * larguraGrafico 400 px and percentual 40, the dot margin and bar width are both 160 px. The
     * label is moved left by half its own width, using integer division, and right by 10 dp, which
     * centers it near the dot.
     */
    private void AtualizaMargem() {
        //Calcula as dimensoes dos pontos
        double tam_dot = (((double)larguraGrafico * percentual) / 100) - (lblEntrega2.getWidth()/2);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins((int)tam_dot + app.ut.UnitDPtoInt(10), 0, 0, 0);
        lblEntrega2.setLayoutParams(params1);

        //Alimenta o Dot
        double tam_dot2 = ((double)larguraGrafico * percentual) / 100;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(app.ut.UnitDPtoInt(20), app.ut.UnitDPtoInt(20));
        params2.setMargins((int)tam_dot2, 0, 0, 0);
        imgDot2.setLayoutParams(params2);

        //Alimenta a barra de progresso
        double tam_prog = larguraGrafico * percentual / 100;
        // The width is changed in place without requestLayout; the change shows on the next layout
        // pass of the bar.
        slProgresso.getLayoutParams().width = (int)tam_prog;
    }

    /**
     * Returns the first free key at or after dt, moving forward one minute at a time, so steps
     * with equal timestamps are all kept instead of replacing each other.
     */
    private Date getValidDate(Date dt) {
        if (itens.containsKey(dt)) {
            while (itens.containsKey(dt)) {
                dt = app.ut.AddMinutes(dt, 1);
            }
        }
        return dt;
    }

    /**
     * Opens the customer rating dialog for this delivery with type "E" and the model description
     * in the question. When the dialog's action fires, the schedule is fetched again so the saved
     * rating appears.
     */
    private void AbreAvaliacaoAtendimento(Geral.TBuscaAgendaEntregaResultadoItem a) {
        if (solicitouAvaliacao) return;
        solicitouAvaliacao = true;
        AvaliacaoCliente ac = new AvaliacaoCliente(
                app,
                a.Id,
                "E",
                "Como você avalia a experiência de comprar conosco?\n\n" + a.DescricaoModelo,
                false,
                0
        );
        ac.OnExecuta = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String value) {
                // Skipped while a fetch is running, so the new rating is only shown if that fetch
                // already includes it.
                if (buscando) return;
                app.GravaLogCrash("actAcompanhaEntregaDetalhe-004");
                atuMargem = true;
                BuscaEntregas();
            }
        };
        ac.Show();
    }

    /**
     * Rebuilds the step list from itens in map order, newest first. Each row is an icon found by
     * resource name plus its description, and a photo is added when the step has UrlImagem.
     */
    private void AlimentaItens() {
        //Remove todos os itens
        slItens.removeAllViews();
        int seq = 0;
        for (Geral.TMobItemEntrega i : itens.values()) {
            seq++;

            LinearLayout.LayoutParams pm;

            //Cria um linearlayout
            LinearLayout slItem = new LinearLayout(app.ctx);
            slItem.setOrientation(LinearLayout.VERTICAL);
            slItem.setGravity(Gravity.CENTER_HORIZONTAL);

            // A thin semi-transparent black line separates rows, so it goes before every row
            // except the first.
            if (seq > 1) {
                pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, app.ut.UnitDPtoInt(1));
                pm.setMargins(0, app.ut.UnitDPtoInt(10), 0, 0);
                LinearLayout slLinha = new LinearLayout(app.ctx);
                slLinha.setBackgroundColor(Color.parseColor("#000000"));
                slLinha.setAlpha(0.5f);
                slItem.addView(slLinha, pm);
            }

            //Cria o StackLayout
            pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pm.setMargins(0, app.ut.UnitDPtoInt(10), 0, 0);
            LinearLayout slMain = new LinearLayout(app.ctx);
            slMain.setOrientation(LinearLayout.HORIZONTAL);
            slMain.setGravity(Gravity.CENTER_VERTICAL);

            //Cria a imagem
            LinearLayout.LayoutParams pmImg = new LinearLayout.LayoutParams(app.ut.UnitDPtoInt(40), app.ut.UnitDPtoInt(40));
            ImageView img = new ImageView(app.ctx);
            // The icon is looked up at runtime from the drawable name stored in the step.
            img.setImageResource(app.ut.getResourseId(i.Icon, "drawable"));

            //Cria o texto
            TextView lbl = new TextView(app.ctx);
            lbl.setText(i.Descricao);
            app.FonteNormal(lbl, 16);
            lbl.setTextColor(Color.parseColor("#000000"));
            lbl.setPadding(app.ut.UnitDPtoInt(10), 0, 0, 0);

            //Adiciona a StackView
            slMain.addView(img, pmImg);
            slMain.addView(lbl);

            //Adiciona ao item
            slItem.addView(slMain, pm);

            //Verifica se tem url
            if (!Utils.StringEmpty(i.UrlImagem)) {
                //Adiciona o item
                ImageView imageView = new ImageView(app.ctx);
                imageView.setBackgroundColor(Color.parseColor("#000000"));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                //Adiciona o evento de clicar na imagem
                final String url = i.UrlImagem;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ValidClick is keyed by the URL itself, so fast repeat taps on the same
                        // photo are filtered.
                        if (!app.ValidClick(url)) return;
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(url);
                        // Opens the slider with just this one photo, starting at index 0.
                        ImageSlider imgs = new ImageSlider(app, urls, 0, true);
                        imgs.Show();
                    }
                });

                //Coloca a imagem
                RequestOptions options = new RequestOptions();
                Glide.with(app.ctx).load(i.UrlImagem)
                        .thumbnail(Glide.with(app.ctx).load(R.drawable.loading))
                        .apply(options).into(imageView);

                //Inclui no layout
                pm = new LinearLayout.LayoutParams(app.ut.UnitDPtoInt(140), app.ut.UnitDPtoInt(100));
                slItem.addView(imageView, pm);
            }

            //Adiciona o item
            slItens.addView(slItem);
        }
    }

    //region SOBRESCREVE

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and removed in onPause, so broadcasts are
        // only handled while the screen is in front. The action is the app signature followed by
        // BROADCAST_AGENDA_ENTREGA.
        registerReceiver(mMessageReceiver,
                new IntentFilter(Aplicacao.getAppSignature(this) + "BROADCAST_AGENDA_ENTREGA"));

        //Atualiza se não for o primeiro acesso
        if (criandoTela) {
            criandoTela = false;
            return;
        } else {
            BuscaEntregas();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each pause removes the receiver that the
        // previous resume added.
        unregisterReceiver(mMessageReceiver);
    }

    //endregion SOBRESCREVE
}
