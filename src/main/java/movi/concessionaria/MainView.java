/*
 * Builds the app's main menu from the lay_menu layout and keeps references to its panels, labels
 * and counter badges so later calls can refresh them. The constructor sets colours and which
 * panels show from string resources, then gives every panel a tap handler. Handlers open other
 * activities, open the registration session, or pass offer taps to the host through OnPromoTapped.
 * The host pushes data in through AtualizaChatPrincipal, AtualizaHistorico and
 * MostraPanelAtualizacao, and re-reads app.Configuracoes through AtualizaViews. A radio toggle
 * drives a started and bound StreamService, which onClose stops and releases; the radio flags are
 * shared by the tap handler, the service callback and AtualizaNomeMusica.
 */
package movi.concessionaria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.agenda.actAgendamentos;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.cliente.ProgramaFidelidade;
import movi.componentes.cliente.actBonus;
import movi.componentes.cliente.actNotasFiscais;
import movi.componentes.correio.actCorreio;
import movi.componentes.estoque.actEstoque;
import movi.componentes.oficina.actAtendimentos;
import movi.componentes.telas.AutenticacaoBiometrica;
import movi.componentes.telas.FirebaseSession;
import movi.componentes.telas.actNovoAtendimento;
import movi.componentes.veiculo.actVeiculo;
import movi.concessionaria.chat.actChatConversa;
import movi.concessionaria.chat.actChatPrincipal;
import movi.concessionaria.entrega.actAcompanhaEntrega;
import movi.concessionaria.modelos.actModelos;
import movi.concessionaria.revendas.actSelecionaRevenda;
import movi.concessionaria.telas.actSobre;

/**
 * Inflates its view tree with no parent, so whoever uses this object must add the public layout
 * field to its own hierarchy before any of it is seen.
 */
public class MainView {
    /**
     * Called with false just before the registration session opens and with true when it is
     * dismissed; btnCadastroClick calls it with no null check, so it must be assigned before any
     * tap can reach that method.
     */
    public Constantes.OnBtnOk OnFirebaseShown;
    /**
     * Called after the registration session is dismissed, only while app.Conectado() is true; like
     * OnFirebaseShown it must be set before btnCadastroClick runs.
     */
    public Constantes.OnBtnOk OnCadastroAtualizado;
    /**
     * Receives the numeric class and the caption for the offer-style panels; btnOfertasClick does
     * nothing else, so those taps only work once this is set.
     */
    public Constantes.DataSelectedInteger OnPromoTapped;

    private Aplicacao app;
    private RelativeLayout gridParent;

    /**
     * Root of the inflated menu; every other view field is looked up inside it during
     * construction.
     */
    public View layout;
    /**
     * Hidden in the constructor and never shown by this class; it is public so other code can set
     * it and lblQtdMensagens.
     */
    public View slQtdMensagens;
    public TextView lblQtdMensagens;
    private View slCartaoFidelidade;
    private TextView lblMeusVeiculos;
    private TextView lblVeiculosSeminovos;
    private TextView lblParceiros;
    private TextView lblPecas;
    /**
     * Looked up but never hidden or filled here, so it keeps whatever state the layout gives it
     * until outside code sets it.
     */
    public TextView lblQtdUpdate;
    public TextView lblQtdEntrega;
    private ImageView imgMeusVeiculos;
    private TextView lblBonus;
    private View slOficina;
    private View slSeminovos;
    private View slNotasFiscais;
    public RelativeLayout slAcessorios;
    public RelativeLayout menuPanelEntrega;
    public RelativeLayout slSeguro;
    public RelativeLayout menuPanelParceiros;
    public RelativeLayout menuPanelPCD;
    public RelativeLayout menuPanelPecas;
    public RelativeLayout menuPanelConsorcio;
    public RelativeLayout menuPanelVendaDireta;
    private RelativeLayout menuPanelAtualizacao;
    public RelativeLayout menuPanelOsAndamento;
    public RelativeLayout slDadosChat;
    public RelativeLayout menuBonus;
    public TextView lblChatqtdAlertas;
    public TextView lblQtdOsAndamento;
    private TextView lblQtdHistorico;
    private TextView lblQtdAgendamentos;
    private ImageView imgUser;
    private TextView lblAssunto;
    private TextView lblNomeVendedor;

    private TextView lblQtdVeiculos;

    /**
     * Count of pending chats stored by AtualizaChatPrincipal; the posted UI update uses that
     * call's argument, not this field.
     */
    private int qtdChatPendente = 0;
    /**
     * Latest chat rows from AtualizaChatPrincipal; row 0 supplies the preview text, picture and
     * the ID opened by a tap on slDadosChat, so the tap does nothing while this is null or empty.
     */
    private ERPDataTable dtChat;

    /**
     * Main-thread handler that AtualizaChatPrincipal replaces on each call, so its background
     * worker can post the UI change back.
     */
    private Handler handler2;
    /**
     * Main-thread handler that MostraPanelAtualizacao replaces on each call, for the same reason.
     */
    private Handler handler4;
    public FirebaseSession fs;
    private LinearLayout slRadio;
    private ImageView imgPlayerStatus;
    /**
     * Stays null until the bound stream service connects, and goes back to null in onClose;
     * RadioPlay checks it, RadioStop does not.
     */
    private StreamService service = null;
    /**
     * Written by the service callback, RadioPlay and RadioStop; it picks the toggle icon on the
     * next tap and gates AtualizaNomeMusica.
     */
    private boolean radioIsPlaying = false;

    /**
     * Receives the local binder of StreamService after bindService in the constructor; the service
     * can run on after this menu goes away, so the icon has to be read back from it on connect.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            StreamService.LocalBinder b = (StreamService.LocalBinder) binder;
            service = b.getServiceInstance();
            // Reads the service's current state instead of assuming it is stopped, so a stream
            // that is already playing shows the pause icon and the next tap stops it.
            radioIsPlaying = service.isplaying();

            if (radioIsPlaying) {
                imgPlayerStatus.setImageResource(R.drawable.ic_pause);
            } else {
                imgPlayerStatus.setImageResource(R.drawable.ic_play);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Construction order matters: views are found and styled, handlers are attached, AtualizaViews
     * runs once every field is set, then the stream service is started and bound.
     */
    public MainView(Aplicacao app, RelativeLayout gridParent) {
        this.app = app;
        this.gridParent = gridParent;

        // Inflated with a null parent, so layout params from the XML root are not applied until
        // the caller attaches the view.
        layout = ((Activity)app.ctx).getLayoutInflater().inflate(concessionaria.R.layout.lay_menu, null);
        ((RelativeLayout) layout.findViewById(concessionaria.R.id.layMenuLLBackground)).setBackground(null);

        // Colour string for all menu captions; Color.parseColor throws IllegalArgumentException on
        // a value it can't parse, which would fail the whole constructor.
        String corTextosBotoes = app.ctx.getString(R.string.TITULO_COR);
        slQtdMensagens = layout.findViewById(concessionaria.R.id.slQtdMensagens);
        // Starts hidden; nothing in this class makes it visible again.
        slQtdMensagens.setVisibility(View.GONE);
        lblQtdMensagens = layout.findViewById(concessionaria.R.id.lblQtdMensagens);
        slCartaoFidelidade = layout.findViewById(concessionaria.R.id.slCartaoFidelidade);

        TextView lblNomeRadio = layout.findViewById(concessionaria.R.id.lblNomeRadio);
        // Caption is the word "Rádio", a line break, then only the first word of the configured
        // app name.
        lblNomeRadio.setText("Rádio" + "\n" + app.ut.PrimeiraPalavra(app.configApp.NomeAplicativo));
        // Every brand panel is hidden first, so only codes named in the LISTA_MARCAS resource end
        // up visible.
        View slMarcaVw = layout.findViewById(concessionaria.R.id.slMarcaVw);
        slMarcaVw.setVisibility(View.GONE);
        View slMarcaVwc = layout.findViewById(concessionaria.R.id.slMarcaVwc);
        slMarcaVwc.setVisibility(View.GONE);
        View slMarcaNiss = layout.findViewById(concessionaria.R.id.slMarcaNiss);
        slMarcaNiss.setVisibility(View.GONE);
        View slMarcaKia = layout.findViewById(concessionaria.R.id.slMarcaKia);
        slMarcaKia.setVisibility(View.GONE);
        View slMarcaToyo = layout.findViewById(concessionaria.R.id.slMarcaToyo);
        slMarcaToyo.setVisibility(View.GONE);
        View slMarcaLexu = layout.findViewById(concessionaria.R.id.slMarcaLexu);
        slMarcaLexu.setVisibility(View.GONE);
        View slMarcaHyun = layout.findViewById(concessionaria.R.id.slMarcaHyun);
        slMarcaHyun.setVisibility(View.GONE);
        View slMarcaFord = layout.findViewById(concessionaria.R.id.slMarcaFord);
        slMarcaFord.setVisibility(View.GONE);
        View slMarcaHonv = layout.findViewById(concessionaria.R.id.slMarcaHonv);
        slMarcaHonv.setVisibility(View.GONE);
        View slMarcaCitr = layout.findViewById(concessionaria.R.id.slMarcaCitr);
        slMarcaCitr.setVisibility(View.GONE);
        View slMarcaCitf = layout.findViewById(concessionaria.R.id.slMarcaCitf);
        slMarcaCitf.setVisibility(View.GONE);
        View slMarcaMbbc = layout.findViewById(concessionaria.R.id.slMarcaMbbc);
        slMarcaMbbc.setVisibility(View.GONE);
        View slMarcaAmg = layout.findViewById(concessionaria.R.id.slMarcaAmg);
        slMarcaAmg.setVisibility(View.GONE);
        View slMarcaChry = layout.findViewById(concessionaria.R.id.slMarcaChry);
        slMarcaChry.setVisibility(View.GONE);
        View slMarcaGm = layout.findViewById(concessionaria.R.id.slMarcaGm);
        slMarcaGm.setVisibility(View.GONE);
        View slMarcaTemp = layout.findViewById(concessionaria.R.id.slMarcaTemp);
        slMarcaTemp.setVisibility(View.GONE);
        View slMarcaHonda = layout.findViewById(concessionaria.R.id.slMarcaHonda);
        slMarcaHonda.setVisibility(View.GONE);
        View slMarcaMbb = layout.findViewById(concessionaria.R.id.slMarcaMbb);
        slMarcaMbb.setVisibility(View.GONE);
        View slMarcaPeug = layout.findViewById(concessionaria.R.id.slMarcaPeug);
        slMarcaPeug.setVisibility(View.GONE);
        View slMarcaPeugeotFurg = layout.findViewById(concessionaria.R.id.slMarcaPeugeotFurg);
        slMarcaPeugeotFurg.setVisibility(View.GONE);
        View slMarcaRam = layout.findViewById(concessionaria.R.id.slMarcaRam);
        slMarcaRam.setVisibility(View.GONE);
        // The resource is split on commas with no trimming, and each piece must equal a code
        // exactly, case included. For example "TEMP,XYZ" shows only slMarcaTemp, because the
        // unknown piece matches nothing, and " TEMP" with a leading space would match nothing
        // either. A repeated code just sets the same panel visible twice.
        String[] listaMarcas = app.ctx.getString(R.string.LISTA_MARCAS).split(",");
        for (String marca : listaMarcas) {
            if (marca.equals("VW")) {
                slMarcaVw.setVisibility(View.VISIBLE);
            }
            if (marca.equals("VWC")) {
                slMarcaVwc.setVisibility(View.VISIBLE);
            }
            if (marca.equals("NISS")) {
                slMarcaNiss.setVisibility(View.VISIBLE);
            }
            if (marca.equals("KIA")) {
                slMarcaKia.setVisibility(View.VISIBLE);
            }
            if (marca.equals("TOYO")) {
                slMarcaToyo.setVisibility(View.VISIBLE);
            }
            if (marca.equals("LEXU")) {
                slMarcaLexu.setVisibility(View.VISIBLE);
            }
            if (marca.equals("HYUN")) {
                slMarcaHyun.setVisibility(View.VISIBLE);
            }
            if (marca.equals("FORD")) {
                slMarcaFord.setVisibility(View.VISIBLE);
            }
            if (marca.equals("HONV")) {
                slMarcaHonv.setVisibility(View.VISIBLE);
            }
            if (marca.equals("CITR")) {
                slMarcaCitr.setVisibility(View.VISIBLE);
            }
            if (marca.equals("CITF")) {
                slMarcaCitf.setVisibility(View.VISIBLE);
            }
            if (marca.equals("MBBC")) {
                slMarcaMbbc.setVisibility(View.VISIBLE);
            }
            if (marca.equals("GM")) {
                slMarcaGm.setVisibility(View.VISIBLE);
            }
            if (marca.equals("TEMP")) {
                slMarcaTemp.setVisibility(View.VISIBLE);
            }
            // The code "HOND" is the one that turns on slMarcaHonda; the other panels match codes
            // spelled like their field suffix.
            if (marca.equals("HOND")) {
                slMarcaHonda.setVisibility(View.VISIBLE);
            }
            if (marca.equals("AMG")) {
                slMarcaAmg.setVisibility(View.VISIBLE);
            }
            if (marca.equals("CHRY")) {
                slMarcaChry.setVisibility(View.VISIBLE);
            }
            if (marca.equals("MBB")) {
                slMarcaMbb.setVisibility(View.VISIBLE);
            }
            if (marca.equals("PEUG")) {
                slMarcaPeug.setVisibility(View.VISIBLE);
            }
            if (marca.equals("PEUF")) {
                slMarcaPeugeotFurg.setVisibility(View.VISIBLE);
            }
            if (marca.equals("RAM")) {
                slMarcaRam.setVisibility(View.VISIBLE);
            }
        }

        // Every caption gets the same colour from the resource; each call parses the string again.
        lblBonus = layout.findViewById(concessionaria.R.id.lblBonus);
        lblBonus.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblNotasFiscais = layout.findViewById(concessionaria.R.id.lblNotasFiscais);
        lblNotasFiscais.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblMeuCadastro = layout.findViewById(concessionaria.R.id.lblMeuCadastro);
        lblMeuCadastro.setTextColor(Color.parseColor(corTextosBotoes));
        lblMeusVeiculos = layout.findViewById(concessionaria.R.id.lblMeusVeiculos);
        lblMeusVeiculos.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblHistoricoOficina = layout.findViewById(concessionaria.R.id.lblHistoricoOficina);
        lblHistoricoOficina.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblAtendimentoOnline = layout.findViewById(concessionaria.R.id.lblAtendimentoOnline);
        lblAtendimentoOnline.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblAgendarServico = layout.findViewById(concessionaria.R.id.lblAgendarServico);
        lblAgendarServico.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblAcompanharServico = layout.findViewById(concessionaria.R.id.lblAcompanharServico);
        lblAcompanharServico.setTextColor(Color.parseColor(corTextosBotoes));

        TextView lblVeiculosNovosVw = layout.findViewById(concessionaria.R.id.lblVeiculosNovosVw);
        lblVeiculosNovosVw.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosVwc = layout.findViewById(concessionaria.R.id.lblVeiculosNovosVwc);
        lblVeiculosNovosVwc.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosNiss = layout.findViewById(concessionaria.R.id.lblVeiculosNovosNiss);
        lblVeiculosNovosNiss.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosKia = layout.findViewById(concessionaria.R.id.lblVeiculosNovosKia);
        lblVeiculosNovosKia.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosToyo = layout.findViewById(concessionaria.R.id.lblVeiculosNovosToyo);
        lblVeiculosNovosToyo.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosLexu = layout.findViewById(concessionaria.R.id.lblVeiculosNovosLexu);
        lblVeiculosNovosLexu.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosHyun = layout.findViewById(concessionaria.R.id.lblVeiculosNovosHyun);
        lblVeiculosNovosHyun.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosFord = layout.findViewById(concessionaria.R.id.lblVeiculosNovosFord);
        lblVeiculosNovosFord.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosHonv = layout.findViewById(concessionaria.R.id.lblVeiculosNovosHonv);
        lblVeiculosNovosHonv.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosCitr = layout.findViewById(concessionaria.R.id.lblVeiculosNovosCitr);
        lblVeiculosNovosCitr.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosCitf = layout.findViewById(concessionaria.R.id.lblVeiculosNovosCitf);
        lblVeiculosNovosCitf.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosMbbc = layout.findViewById(concessionaria.R.id.lblVeiculosNovosMbbc);
        lblVeiculosNovosMbbc.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosGm = layout.findViewById(concessionaria.R.id.lblVeiculosNovosGm);
        lblVeiculosNovosGm.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosTemp = layout.findViewById(concessionaria.R.id.lblVeiculosNovosTemp);
        lblVeiculosNovosTemp.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosHonda = layout.findViewById(concessionaria.R.id.lblVeiculosNovosHonda);
        lblVeiculosNovosHonda.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosAmg = layout.findViewById(concessionaria.R.id.lblVeiculosNovosAmg);
        lblVeiculosNovosAmg.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosChry = layout.findViewById(concessionaria.R.id.lblVeiculosNovosChry);
        lblVeiculosNovosChry.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosMbb = layout.findViewById(concessionaria.R.id.lblVeiculosNovosMbb);
        lblVeiculosNovosMbb.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosPeug = layout.findViewById(concessionaria.R.id.lblVeiculosNovosPeug);
        lblVeiculosNovosPeug.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosPeugeotFurg = layout.findViewById(concessionaria.R.id.lblVeiculosNovosPeugeotFurg);
        lblVeiculosNovosPeugeotFurg.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVeiculosNovosRam = layout.findViewById(concessionaria.R.id.lblVeiculosNovosRam);
        lblVeiculosNovosRam.setTextColor(Color.parseColor(corTextosBotoes));

        lblVeiculosSeminovos = layout.findViewById(concessionaria.R.id.lblVeiculosSeminovos);
        lblVeiculosSeminovos.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblAcompanharEntrega = layout.findViewById(concessionaria.R.id.lblAcompanharEntrega);
        lblAcompanharEntrega.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblVendaDireta = layout.findViewById(concessionaria.R.id.lblVendaDireta);
        lblVendaDireta.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblSeguro = layout.findViewById(concessionaria.R.id.lblSeguro);
        lblSeguro.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblAcessorios = layout.findViewById(concessionaria.R.id.lblAcessorios);
        lblAcessorios.setTextColor(Color.parseColor(corTextosBotoes));
        lblParceiros = layout.findViewById(concessionaria.R.id.lblParceiros);
        lblParceiros.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblPCD = layout.findViewById(concessionaria.R.id.lblPCD);
        lblPCD.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblOfertas = layout.findViewById(concessionaria.R.id.lblOfertas);
        lblOfertas.setTextColor(Color.parseColor(corTextosBotoes));
        lblPecas = layout.findViewById(concessionaria.R.id.lblPecas);
        lblPecas.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblConsorcio = layout.findViewById(concessionaria.R.id.lblConsorcio);
        lblConsorcio.setTextColor(Color.parseColor(corTextosBotoes));

        TextView lblNossasLojas = layout.findViewById(concessionaria.R.id.lblNossasLojas);
        lblNossasLojas.setTextColor(Color.parseColor(corTextosBotoes));

        TextView lblSobreApp = layout.findViewById(concessionaria.R.id.lblSobreApp);
        lblSobreApp.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblAtualizacao = layout.findViewById(concessionaria.R.id.lblAtualizacao);
        lblAtualizacao.setTextColor(Color.parseColor(corTextosBotoes));
        TextView lblCartaoFidelidade = layout.findViewById(concessionaria.R.id.lblCartaoFidelidade);
        lblCartaoFidelidade.setTextColor(Color.parseColor(corTextosBotoes));

        // The test is an exact string compare, so only the literal "#FFFFFF" keeps the default
        // look; "#ffffff" in lower case takes this branch. A shadow radius of 0 removes the text
        // shadow, which the layout's captions carry for the white style.
        if (!corTextosBotoes.equals("#FFFFFF")) {
            lblBonus.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblNotasFiscais.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblMeuCadastro.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblMeusVeiculos.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblHistoricoOficina.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblAtendimentoOnline.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblAgendarServico.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblAcompanharServico.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosVw.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosVwc.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosNiss.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosKia.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosToyo.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosLexu.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosHyun.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosFord.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosHonv.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosCitr.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosCitf.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosMbbc.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosGm.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosTemp.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosHonda.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosAmg.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosChry.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosMbb.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosPeug.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosPeugeotFurg.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVeiculosNovosRam.setShadowLayer(0, 0,  0, R.color.colorAccent);

            lblVeiculosSeminovos.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblAcompanharEntrega.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblVendaDireta.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblSeguro.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblAcessorios.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblParceiros.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblPCD.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblOfertas.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblPecas.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblConsorcio.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblNossasLojas.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblSobreApp.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblAtualizacao.setShadowLayer(0, 0,  0, R.color.colorAccent);
            lblCartaoFidelidade.setShadowLayer(0, 0,  0, R.color.colorAccent);
        }

        // Kept public, and not hidden here, for outside code to drive.
        lblQtdUpdate = layout.findViewById(concessionaria.R.id.menulblQtdUpdate);

        // Starts hidden; no method in this class shows it again.
        lblQtdEntrega = layout.findViewById(concessionaria.R.id.layMenulblQtdEntrega);
        lblQtdEntrega.setVisibility(View.GONE);

        // Looked up but not changed anywhere in this class.
        imgMeusVeiculos = layout.findViewById(concessionaria.R.id.imgMeusVeiculos);

        imgUser = layout.findViewById(concessionaria.R.id.menuimgUser);
        lblAssunto = layout.findViewById(concessionaria.R.id.menulblAssunto);
        lblNomeVendedor = layout.findViewById(concessionaria.R.id.menulblNomeVendedor);

        // The chat preview starts gone, fully transparent and shifted 100 pixels up, which is the
        // same end state the hide animation in AtualizaChatPrincipal leaves, so the first slide-in
        // starts from the right place.
        slDadosChat = layout.findViewById(concessionaria.R.id.menuSlDadosChat);
        slDadosChat.setVisibility(View.GONE);
        slDadosChat.setAlpha(0);
        slDadosChat.setTranslationY(-100);
        slDadosChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu handler begins with ValidClick under the shared "menu" key and returns
                // when it is refused, so taps on different menu panels go through the same check.
                if (!app.ValidClick("menu")) {
                    return;
                }

                // The preview can be tapped while still animating out, or before any chat data
                // arrived, so both null and empty tables are ignored.
                if (dtChat == null) {
                    return;
                }

                if (dtChat.Count() == 0) {
                    return;
                }

                // Like most panels, a true result from SolicitaPolitica drops the tap.
                if (app.SolicitaPolitica()) {
                    return;
                }

                Intent it = new Intent(app.ctx, actChatConversa.class);
                // Opens the conversation for row 0 only, taking its ID column as a long; request
                // code 1004 is the one most screens here use.
                it.putExtra("ID_CHAT", dtChat.get(0).AsLong("ID"));
                ((Activity) app.ctx).startActivityForResult(it, 1004);
            }
        });

        // The registration panel skips the SolicitaPolitica check and always opens the session on
        // its default path.
        RelativeLayout menuPanelCadastro = layout.findViewById(concessionaria.R.id.menuPanelCadastro);
        menuPanelCadastro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }
                btnCadastroClick(0, false, false, false, false);
            }
        });

        RelativeLayout menuPanelMeusVeiculos = layout.findViewById(concessionaria.R.id.menuPanelMeusVeiculos);
        menuPanelMeusVeiculos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                // btnVeiculosClick reloads settings itself and may send the user to registration
                // instead.
                btnVeiculosClick();
            }
        });

        menuBonus = layout.findViewById(concessionaria.R.id.slBonus);
        menuBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnBonusClick();
            }
        });

        // No policy check here, because btnChatPrincipal reloads settings first and then makes the
        // same check.
        RelativeLayout menuPanelChat = layout.findViewById(concessionaria.R.id.menuPanelChat);
        menuPanelChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }
                btnChatPrincipal();
            }
        });

        // This panel opens scheduling; its visibility is set by AtualizaAgendaOficinaVisibility
        // from OcultaAgendaOficina.
        slOficina = layout.findViewById(concessionaria.R.id.menuPanelAgendarServico);
        slOficina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnAgendaClick();
            }
        });

        RelativeLayout menuPanelHistoricoServico = layout.findViewById(concessionaria.R.id.menuPanelHistoricoServico);
        menuPanelHistoricoServico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                // Passes search type 1, while the in-progress panel below passes 0, so both panels
                // open the same screen with different TIPO_BUSCA.
                btnHistoricoServicoClick(1);
            }
        });

        menuPanelEntrega = layout.findViewById(concessionaria.R.id.menuPanelEntrega);
        menuPanelEntrega.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnEntregaClick();
            }
        });

        slSeminovos = layout.findViewById(concessionaria.R.id.slSeminovos);
        slSeminovos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnEstoqueVeiculos();
            }
        });

        slNotasFiscais = layout.findViewById(concessionaria.R.id.slNotasFiscais);
        slNotasFiscais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnNotasFiscais();
            }
        });

        // All brand panels share this shape: guard, policy check, then btnModelos with the same
        // code the LISTA_MARCAS loop matched, so the list screen gets the code that made the panel
        // visible.
        slMarcaGm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("GM");
            }
        });

        slMarcaVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("VW");
            }
        });

        slMarcaVwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("VWC");
            }
        });

        slMarcaNiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("NISS");
            }
        });

        slMarcaKia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("KIA");
            }
        });

        slMarcaToyo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("TOYO");
            }
        });

        slMarcaLexu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("LEXU");
            }
        });

        slMarcaHyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("HYUN");
            }
        });

        slMarcaFord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("FORD");
            }
        });

        slMarcaHonv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("HONV");
            }
        });

        slMarcaCitr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("CITR");
            }
        });

        slMarcaCitf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("CITF");
            }
        });

        slMarcaMbbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("MBBC");
            }
        });

        slMarcaTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("TEMP");
            }
        });

        slMarcaHonda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                // Sends "HOND", matching the code that made this panel visible above.
                btnModelos("HOND");
            }
        });

        slMarcaPeug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("PEUG");
            }
        });

        slMarcaPeugeotFurg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("PEUF");
            }
        });

        slMarcaMbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("MBB");
            }
        });

        slMarcaAmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("AMG");
            }
        });

        slMarcaChry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("CHRY");
            }
        });

        slMarcaRam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnModelos("RAM");
            }
        });

        // Opens the loyalty dialog directly with 0 as its second argument; the panel is shown only
        // while FidelidadeAtiva is true.
        slCartaoFidelidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                ProgramaFidelidade programa = new ProgramaFidelidade(app, 0);
                programa.Show();
            }
        });

        // Opens the store list in display mode; btnRevendasClick sets SELECAO_REVENDA to false.
        RelativeLayout menuPanelLojas = layout.findViewById(concessionaria.R.id.menuPanelLojas);
        menuPanelLojas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnRevendasClick();
            }
        });

        RelativeLayout menuPanelSobre = layout.findViewById(concessionaria.R.id.menuPanelSobre);
        menuPanelSobre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnSobreClick();
            }
        });

        // Offer-style panels do not open a screen here; each passes a fixed class number and
        // caption to OnPromoTapped, and this one sends 7.
        RelativeLayout menuPanelOfertas = layout.findViewById(concessionaria.R.id.menuPanelOfertas);
        menuPanelOfertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnOfertasClick(7, "Ofertas");
            }
        });

        menuPanelOsAndamento = layout.findViewById(concessionaria.R.id.menuPanelOsAndamento);
        menuPanelOsAndamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnHistoricoServicoClick(0);
            }
        });

        // This panel and the next few start hidden; they are public fields, and nothing in this
        // class makes them visible.
        slAcessorios = layout.findViewById(concessionaria.R.id.slAcessorios);
        slAcessorios.setVisibility(View.GONE);
        slAcessorios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnOfertasClick(14, "Acessórios");
            }
        });

        menuPanelVendaDireta = layout.findViewById(concessionaria.R.id.menuPanelVendaDireta);
        menuPanelVendaDireta.setVisibility(View.GONE);
        menuPanelVendaDireta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnOfertasClick(2, "Venda Direta");
            }
        });

        slSeguro = layout.findViewById(concessionaria.R.id.slSeguro);
        slSeguro.setVisibility(View.GONE);
        slSeguro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnOfertasClick(10, "Seguros");
            }
        });

        menuPanelParceiros = layout.findViewById(concessionaria.R.id.menuPanelParceiros);
        menuPanelParceiros.setVisibility(View.GONE);
        menuPanelParceiros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                // Passes the label's current text rather than a literal, so the caption follows
                // the per-group rename made in AtualizaConfiguracoes.
                btnOfertasClick(12, lblParceiros.getText().toString());
            }
        });

        menuPanelPCD = layout.findViewById(concessionaria.R.id.menuPanelPCD);
        menuPanelPCD.setVisibility(View.GONE);
        menuPanelPCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnOfertasClick(9, "Ofertas PCD");
            }
        });

        // Visible only when URLPecas is non-empty, per AtualizaPecasVisibility, so the link opened
        // on tap is the same value that made the panel appear.
        menuPanelPecas = layout.findViewById(concessionaria.R.id.menuPanelPecas);
        menuPanelPecas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                app.ut.OpenUrl(app.Configuracoes.URLPecas);
            }
        });

        menuPanelConsorcio = layout.findViewById(concessionaria.R.id.menuPanelConsorcio);
        menuPanelConsorcio.setVisibility(View.GONE);
        menuPanelConsorcio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                btnOfertasClick(8, "Consórcio");
            }
        });

        // Badges start hidden; AtualizaChatPrincipal and AtualizaHistorico are what show them.
        lblChatqtdAlertas = layout.findViewById(concessionaria.R.id.layMainlblChatqtdAlertas);
        lblChatqtdAlertas.setVisibility(View.GONE);

        lblQtdHistorico = layout.findViewById(concessionaria.R.id.layMenulblQtdHistorico);
        lblQtdHistorico.setVisibility(View.GONE);

        lblQtdAgendamentos = layout.findViewById(concessionaria.R.id.layMenulblQtdAgendamentos);
        lblQtdAgendamentos.setVisibility(View.GONE);

        lblQtdOsAndamento = layout.findViewById(concessionaria.R.id.layMenulblQtdOsAndamento);
        lblQtdOsAndamento.setVisibility(View.GONE);

        lblQtdVeiculos = layout.findViewById(concessionaria.R.id.layMenulblQtdVeiculos);
        lblQtdVeiculos.setVisibility(View.GONE);

        // With a non-white caption colour, the vehicle, history and scheduling badges get a dark
        // rounded background and white digits to stay readable; the in-progress and chat badges
        // keep the layout's style.
        if (!corTextosBotoes.equals("#FFFFFF")) {
            lblQtdVeiculos.setBackgroundResource(R.drawable.rounded_black);
            lblQtdVeiculos.setTextColor(Color.parseColor("#ffffff"));

            lblQtdHistorico.setBackgroundResource(R.drawable.rounded_black);
            lblQtdHistorico.setTextColor(Color.parseColor("#ffffff"));

            lblQtdAgendamentos.setBackgroundResource(R.drawable.rounded_black);
            lblQtdAgendamentos.setTextColor(Color.parseColor("#ffffff"));
        }

        // Hidden until MostraPanelAtualizacao shows it; a tap opens the app's store page.
        menuPanelAtualizacao = layout.findViewById(concessionaria.R.id.menuPanelAtualizacao);
        menuPanelAtualizacao.setVisibility(View.GONE);
        menuPanelAtualizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }
                // No policy check here, so the store page opens even when other panels would be
                // blocked.
                app.AbreAppNaLoja();
            }
        });

        // The mail panel and the bottom bar below both open the same notifications screen.
        layout.findViewById(concessionaria.R.id.slCorreio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                AbreTelaNotificacoes();
            }
        });

        // This id comes from the shared componentes resources, not from concessionaria.R like the
        // other lookups.
        layout.findViewById(R.id.pnlBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("menu")) {
                    return;
                }

                if (app.SolicitaPolitica()) {
                    return;
                }

                AbreTelaNotificacoes();
            }
        });

        // The radio panel's visibility comes from AtualizaRadioVisibility, so it shows only when a
        // stream address is configured.
        slRadio = layout.findViewById(concessionaria.R.id.slRadio);
        imgPlayerStatus = layout.findViewById(concessionaria.R.id.imgPlayerStatus);
        slRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own "radio" key, so a recent menu tap does not block the radio toggle
                // and the reverse.
                if (!app.ValidClick("radio")) {
                    return;
                }

                // The icon changes before the call, so with no bound service the icon reads pause
                // while RadioPlay returns early and radioIsPlaying stays false, and the next tap
                // tries to play again.
                if (radioIsPlaying) {
                    imgPlayerStatus.setImageResource(R.drawable.ic_play);
                    RadioStop();
                } else {
                    imgPlayerStatus.setImageResource(R.drawable.ic_pause);
                    RadioPlay();

                    app.ut.MensagemToast("Carregando stream da rádio...", false);

                    // After 11 seconds a second toast says the buffer is filling, but only if
                    // playback is still on and the screen is not finishing; the sleep runs on a
                    // plain thread so the UI is not blocked.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(11000L);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (app.ut.IsFinishing()) {
                                        return;
                                    }

                                    if (radioIsPlaying) {
                                        app.ut.MensagemToast("Armazenando buffer da rádio...", false);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        // Runs only after every view field above is assigned, so the null guards in the refresh
        // methods pass on this first call.
        AtualizaViews();

        // Starting the service before binding keeps it running after unbindService, until
        // stopService in onClose; any exception here is swallowed, leaving service null, so the
        // radio toggle has no effect.
        try {
            Intent intent = new Intent(app.ctx, StreamService.class);
            app.ctx.startService(intent);
            app.ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }
    }

    /**
     * Re-applies every setting-driven caption and visibility from app.Configuracoes; the host can
     * call it again after settings change, and each helper sets both states, so repeat calls are
     * harmless.
     */
    public void AtualizaViews() {
        if (app.Configuracoes.EstoqueCompleto) {
            // With the full stock flag the caption covers new and used cars; otherwise it names
            // used cars only.
            lblVeiculosSeminovos.setText("Novos e Seminovos");
        } else {
            lblVeiculosSeminovos.setText("Veículos Seminovos");
        }

        AtualizaPecasVisibility();
        AtualizaRadioVisibility();
        AtualizaEntregaVisibility();
        AtualizaSeminovosVisibility();
        AtualizaServicoAndamentoVisibility();
        AtualizaAgendaOficinaVisibility();
        AtualizaNotaFiscalVisibility();
        AtualizaBonusVisibility();
        AtualizaFidelidadeVisibilidade();
        // Runs last, so its caption changes win over anything set earlier in this pass.
        AtualizaConfiguracoes();
    }

    /**
     * Shows the bonus panel and copies BonusCaption into its label only when BonusVisible is true;
     * when hidden, the old caption stays.
     */
    public void AtualizaBonusVisibility() {
        if (menuBonus == null) {
            return;
        }

        if (app.Configuracoes.BonusVisible) {
            menuBonus.setVisibility(View.VISIBLE);
            lblBonus.setText(app.Configuracoes.BonusCaption);
        } else {
            menuBonus.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the module ordinal so the notifications screen knows which module is open; shared by
     * the mail panel and the bottom bar.
     */
    private void AbreTelaNotificacoes() {
        Intent it = new Intent(app.ctx, actCorreio.class);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * Unlike the other visibility helpers this one has no null guard, which holds because
     * slCartaoFidelidade is assigned before the constructor's AtualizaViews call.
     */
    public void AtualizaFidelidadeVisibilidade() {
        if (app.Configuracoes.FidelidadeAtiva) {
            slCartaoFidelidade.setVisibility(View.VISIBLE);
        } else {
            slCartaoFidelidade.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called from any thread: a worker waits for the panel field, then posts the change to
     * the main thread.
     */
    public void MostraPanelAtualizacao() {
        handler4 = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms for at most 100 rounds, about 10 seconds, and gives up
                // quietly if the field is still null.
                if (menuPanelAtualizacao == null) {
                    int seg = 0;
                    while (seg < 100) {
                        seg++;
                        SystemClock.sleep(100);
                        if (menuPanelAtualizacao != null) {
                            break;
                        }
                    }
                }
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        if (menuPanelAtualizacao == null) {
                            return;
                        }

                        // Returns if the panel is already visible, so repeat calls do nothing.
                        if (menuPanelAtualizacao.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        menuPanelAtualizacao.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the chat rows and count, then updates the badge and preview on the main thread. The
     * preview is shown only when the count is above 0 and the table has at least one row;
     * otherwise it is hidden. For example, a count of 2 with an empty table sets the badge to "2"
     * but hides the preview.
     */
    public void AtualizaChatPrincipal(ERPDataTable dt, int qtdChatPendente) {
        this.dtChat = dt;
        this.qtdChatPendente = qtdChatPendente;

        handler2 = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same wait as in MostraPanelAtualizacao: up to 100 checks 100 ms apart for the
                // badge field.
                if (lblChatqtdAlertas == null) {
                    int seg = 0;
                    while (seg < 100) {
                        seg++;
                        SystemClock.sleep(100);
                        if (lblChatqtdAlertas != null) {
                            break;
                        }
                    }
                }
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lblChatqtdAlertas == null) {
                            return;
                        }

                        // Skips the update once the hosting activity is finishing or destroyed,
                        // because the posted runnable can arrive after the screen went away.
                        if (((Activity)app.ctx).isFinishing()) {
                            return;
                        }

                        if (((Activity)app.ctx).isDestroyed()) {
                            return;
                        }

                        // Starts false, so any path that does not reach row 0 ends with the
                        // preview hidden.
                        boolean toBeVisible = false;
                        if (qtdChatPendente > 0) {
                            lblChatqtdAlertas.setText(qtdChatPendente + "");
                            lblChatqtdAlertas.setVisibility(View.VISIBLE);
                            // Reads the dtChat field, not the dt argument, so a newer call that
                            // lands before this runnable runs supplies the rows.
                            if (dtChat.Count() > 0) {
                                toBeVisible = true;

                                // Only the first word of the user name is shown, with its first
                                // letter upper-cased by PrimeiraLetraPalavraMaiuscula.
                                String nomeCompleto = dtChat.get(0).AsString("NOME_USUARIO");
                                String primeiroNome = app.ut.PrimeiraPalavra(nomeCompleto);
                                primeiroNome = app.ut.PrimeiraLetraPalavraMaiuscula(primeiroNome);
                                lblNomeVendedor.setText(primeiroNome);

                                lblAssunto.setText(dtChat.get(0).AsString("ASSUNTO"));

                                // With a picture address, Glide loads it center-cropped at 300 by
                                // 300 and shows the loading drawable at the same size while it
                                // arrives; a null column falls back to the default user icon.
                                if (!dtChat.get(0).IsNull("ARQUIVO_URL")) {
                                    RequestOptions options = new RequestOptions().centerCrop().override(300, 300);
                                    Glide
                                            .with(app.ctx)
                                            .load(dtChat.get(0).AsString("ARQUIVO_URL"))
                                            .thumbnail((RequestBuilder) ((RequestBuilder) Glide.with(app.ctx).load(concessionaria.R.drawable.loading).override(300, 300)).centerCrop())
                                            .apply(options)
                                            .into(imgUser);
                                } else {
                                    imgUser.setImageResource(concessionaria.R.drawable.ic_user_2);
                                }
                            }
                        } else {
                            // INVISIBLE rather than GONE, so the badge keeps its space and the
                            // layout does not shift when the count drops to 0.
                            lblChatqtdAlertas.setVisibility(View.INVISIBLE);
                        }

                        // Animates only when the current and wanted states differ, so repeat calls
                        // with the same data don't restart the slide.
                        boolean visible = (slDadosChat.getVisibility() == View.VISIBLE);
                        if (visible != (toBeVisible)) {
                            if (!visible) {
                                // Made visible before the animation starts so the slide from -100
                                // px and alpha 0 can be seen; both directions take 500 ms.
                                slDadosChat.setVisibility(View.VISIBLE);
                                slDadosChat.animate()
                                        .translationY(0)
                                        .alpha(1)
                                        .setDuration(500)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                slDadosChat.setVisibility(View.VISIBLE);
                                            }
                                        });
                            } else {
                                slDadosChat.animate()
                                        .translationY(-100)
                                        .alpha(0)
                                        .setDuration(500)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                // Set to GONE only when the slide-out ends, so the
                                                // panel fades rather than vanishes; a tap during the
                                                // fade is handled by the dtChat guards.
                                                slDadosChat.setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * History and vehicle badges are always shown, zero included, while scheduling and in-progress
     * badges appear only for counts above 0. For example, Agendamentos 0 hides that badge and
     * Andamento 3 shows "3".
     */
    public void AtualizaHistorico(Geral.TBuscaPerfilClienteResultado resultado) {
        lblQtdHistorico.setVisibility(View.VISIBLE);
        lblQtdHistorico.setText(resultado.Historico.Quantidade + "");

        lblQtdVeiculos.setVisibility(View.VISIBLE);
        lblQtdVeiculos.setText(resultado.Veiculos.Quantidade + "");

        if (resultado.Agendamentos.Quantidade > 0) {
            lblQtdAgendamentos.setText(resultado.Agendamentos.Quantidade + "");
            lblQtdAgendamentos.setVisibility(View.VISIBLE);
        } else {
            lblQtdAgendamentos.setVisibility(View.GONE);
        }

        if (resultado.Andamento.Quantidade > 0) {
            lblQtdOsAndamento.setVisibility(View.VISIBLE);
            lblQtdOsAndamento.setText(resultado.Andamento.Quantidade + "");
        } else {
            lblQtdOsAndamento.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a bound service. Otherwise it marks playback on, arms the buffer
     * countdown and hands the configured stream address to the service.
     */
    private void RadioPlay() {
        if (service == null) {
            return;
        }

        radioIsPlaying = true;
        // Makes AtualizaNomeMusica skip its next 10 calls while the stream buffers.
        segundosBuffer = 10;
        service.play(app.Configuracoes.URLRadio);
    }

    /**
     * Calls the service without a null check, so it expects the service to be bound;
     * radioIsPlaying is cleared only after stop returns.
     */
    public void RadioStop() {
        service.stop();
        radioIsPlaying = false;
    }

    /**
     * Resets the partner caption to the default first, so a group change back to another id undoes
     * an earlier rename; groups 14 and 15 each get their own caption. The vehicles label and the
     * parts label are not reset, so a rename made for one setting remains until the view is
     * rebuilt.
     */
    public void AtualizaConfiguracoes() {
        lblParceiros.setText("Parceiros");
        if (app.Configuracoes.IdEmpresaGrupo == 14) {
            lblParceiros.setText("Amigos Chevrolet");
        }
        if (app.Configuracoes.IdEmpresaGrupo == 15) {
            lblParceiros.setText("Clube Amigo");
        }

        // IsEqual compares the dealer type with "M" and, on a match, renames the vehicles entry.
        if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M")) {
            lblMeusVeiculos.setText("Minhas Motos");
        }

        // Groups 19 and 20 each give the parts panel its own caption; other groups keep the layout
        // text.
        if (app.Configuracoes.IdEmpresaGrupo == 19) {
            lblPecas.setText("Collection");
        }

        if (app.Configuracoes.IdEmpresaGrupo == 20) {
            lblPecas.setText("Jeep Gear");
        }
    }

    /**
     * Shows the radio only while URLRadio is non-empty per Utils.StringEmpty; the null guard
     * matters only if this is called before construction ends.
     */
    public void AtualizaRadioVisibility() {
        if (slRadio == null) {
            return;
        }

        if (!Utils.StringEmpty(app.Configuracoes.URLRadio)) {
            slRadio.setVisibility(View.VISIBLE);
        } else {
            slRadio.setVisibility(View.GONE);
        }
    }

    /**
     * Follows ExibeAcompanhaServico for the in-progress panel.
     */
    public void AtualizaServicoAndamentoVisibility() {
        if (menuPanelOsAndamento == null) {
            return;
        }

        if (app.Configuracoes.ExibeAcompanhaServico) {
            menuPanelOsAndamento.setVisibility(View.VISIBLE);
        } else {
            menuPanelOsAndamento.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the parts panel only when its link is configured, so a tap never opens an empty
     * address.
     */
    public void AtualizaPecasVisibility() {
        if (menuPanelPecas == null) {
            return;
        }

        if (!Utils.StringEmpty(app.Configuracoes.URLPecas)) {
            menuPanelPecas.setVisibility(View.VISIBLE);
        } else {
            menuPanelPecas.setVisibility(View.GONE);
        }
    }

    /**
     * Follows ExibeAcompanhaEntrega; the delivery badge stays hidden either way.
     */
    public void AtualizaEntregaVisibility() {
        if (menuPanelEntrega == null) {
            return;
        }

        if (app.Configuracoes.ExibeAcompanhaEntrega) {
            menuPanelEntrega.setVisibility(View.VISIBLE);
        } else {
            menuPanelEntrega.setVisibility(View.GONE);
        }
    }

    /**
     * The flag here is inverted: the scheduling panel shows when OcultaAgendaOficina is false.
     */
    public void AtualizaAgendaOficinaVisibility() {
        if (slOficina == null) {
            return;
        }

        if (!app.Configuracoes.OcultaAgendaOficina) {
            slOficina.setVisibility(View.VISIBLE);
        } else {
            slOficina.setVisibility(View.GONE);
        }
    }

    /**
     * Follows ExibeMenuNotaFiscal for the invoices panel.
     */
    public void AtualizaNotaFiscalVisibility() {
        if (slNotasFiscais == null) {
            return;
        }

        if (app.Configuracoes.ExibeMenuNotaFiscal) {
            slNotasFiscais.setVisibility(View.VISIBLE);
        } else {
            slNotasFiscais.setVisibility(View.GONE);
        }
    }

    /**
     * Follows ExibeSeminovos; the caption text is set separately in AtualizaViews.
     */
    public void AtualizaSeminovosVisibility() {
        if (slSeminovos == null) {
            return;
        }

        if (app.Configuracoes.ExibeSeminovos) {
            slSeminovos.setVisibility(View.VISIBLE);
        } else {
            slSeminovos.setVisibility(View.GONE);
        }
    }

    /**
     * True while a song-name request is running, so overlapping calls don't start a second one.
     */
    private boolean buscandoNome = false;
    /**
     * Countdown of calls to skip after RadioPlay; each call to AtualizaNomeMusica lowers it by
     * one.
     */
    private int segundosBuffer = 0;
    /**
     * Meant to be called repeatedly; it only sends a request once playback is on, the buffer
     * countdown has run out and no earlier request is still running.
     */
    public void AtualizaNomeMusica() {
        if (!radioIsPlaying) {
            // Stopping the radio clears the in-flight flag, so the next play starts with a fresh
            // request.
            buscandoNome = false;
            return;
        }
        // RadioPlay sets 10, so calls 1 to 10 count down 10 to 0 and call 11 is the first to reach
        // the request.
        if (segundosBuffer>0) {
            segundosBuffer -= 1;
            return;
        }
        if (buscandoNome) {
            return;
        }
        buscandoNome = true;

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // text between the second ':' and the next '/' of the stream URL (the port)
                String url = app.Configuracoes.URLRadio;
                url = url.substring(url.indexOf(":") + 1);
                url = url.substring(url.indexOf(":") + 1);
                url = url.substring(0, url.indexOf("/"));
                // The port text becomes the query value of a fixed lookup address.
                url = "http://adm.audioin.com.br/players/personalizado/RecuperaMusica.aspx?p=" + url;

                // Runs on the worker thread so the blocking request never stalls the UI; its
                // return value is not kept.
                app.ut.HttpGet(url);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        // Cleared on the main thread, where the flag is also read; if the screen
                        // is finishing, the flag is left set.
                        buscandoNome = false;
                    }
                });
            }
        }).start();
    }

    private boolean initialStage = true;

    /**
     * Reloads settings first, then sends users whose TipoCadastro is below 2 to registration:
     * anonymous users to the plain form, others to the CPF check. Complete registrations go
     * through an identity check before the invoices screen opens.
     */
    public void btnNotasFiscais() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (app.Configuracoes.AcessoAnonimo) {
                btnCadastroClick(0, false, false, false, false);
            } else {
                btnCadastroClick(0, false, false, true, false);
            }
            return;
        }

        AutenticacaoBiometrica bio = new AutenticacaoBiometrica(app,
                "Verificação de Identidade", "Acesso completo aos dados.");
        bio.OnAuthResult = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String autenticado) {
                // Only the result "S" opens invoices; any other value leaves the menu as it is.
                if (autenticado.equals("S")) {
                    Intent it = new Intent(app.ctx, actNotasFiscais.class);
                    it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                    ((Activity) app.ctx).startActivityForResult(it, 1004);
                }
            }
        };
    }

    /**
     * Opens the registration session and wires its dismissal back to the host callbacks.
     * escolheLoja and validaCpf can both be true, in which case the store request is made before
     * the CPF form, all before Show. tabDefault is not read.
     */
    public void btnCadastroClick(int tabDefault, boolean mudaLocalEntrega, boolean escolheLoja, boolean validaCpf, boolean validaCamposFaltando) {
        // A fresh session object is made on every call and kept in the public fs field.
        fs = new FirebaseSession(app, true, mudaLocalEntrega);

        // Fires before the session exists on screen, so the host can react before it appears;
        // false means opening and true means closed.
        OnFirebaseShown.onSelected(false, "");
        fs.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object o, String s) {
                OnFirebaseShown.onSelected(true, "");
                // If the user is still not connected when the session closes, the hosting activity
                // is finished; otherwise the host is told the registration changed.
                if (!app.Conectado()) {
                    ((Activity) app.ctx).finish();
                } else {
                    OnCadastroAtualizado.onSelected("", "");
                }
            }
        };

        if (escolheLoja) {
            // Both optional steps set FechaOnAtualizado, so the session closes once that step
            // saves.
            fs.FechaOnAtualizado = true;
            fs.SolicitaLojaPreferencia(false);
        }

        if (validaCpf) {
            fs.FechaOnAtualizado = true;
            // validaCamposFaltando is passed along as the form's second argument; btnChatPrincipal
            // sets it to true when required lead fields are missing.
            fs.AbreCadastroCPF(true, validaCamposFaltando, false);
        }

        fs.Show();
    }

    /**
     * Opens the about screen with the common request code; it has no registration check.
     */
    public void btnSobreClick() {
        Intent it = new Intent(app.ctx, actSobre.class);
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * The only action for offer-style panels: the class number and caption go to the host
     * unchanged.
     */
    public void btnOfertasClick(int classe, String nomeclasse) {
        OnPromoTapped.onSelected(classe, nomeclasse);
    }

    /**
     * Sends both customer ids and opens the store list in display mode rather than selection mode.
     */
    public void btnRevendasClick() {
        Intent it = new Intent(app.ctx, actSelecionaRevenda.class);

        it.putExtra("ID_CLIENTE_DMS", app.Configuracoes.IdClienteDMS);
        it.putExtra("ID_CLIENTE", app.Configuracoes.IdClienteUsuario);

        it.putExtra("SELECAO_REVENDA", false);

        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * Same registration gate as btnNotasFiscais, reading freshly loaded settings; registered users
     * get the vehicles screen with group id, customer id and module ordinal.
     */
    public void btnVeiculosClick() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (app.Configuracoes.AcessoAnonimo) {
                btnCadastroClick(0, false, false, false, false);
            } else {
                btnCadastroClick(0, false, false, true, false);
            }
            return;
        }

        Intent it = new Intent(app.ctx, actVeiculo.class);
        it.putExtra("ID_EMPRESA_GRUPO", app.Configuracoes.IdEmpresaGrupo);
        it.putExtra("ID_CLIENTE_DMS", app.Configuracoes.IdClienteDMS);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * Same registration gate, then opens the bonus screen with the customer id and module ordinal.
     */
    public void btnBonusClick() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (app.Configuracoes.AcessoAnonimo) {
                btnCadastroClick(0, false, false, false, false);
            } else {
                btnCadastroClick(0, false, false, true, false);
            }
            return;
        }

        Intent it = new Intent(app.ctx, actBonus.class);
        it.putExtra("ID_CLIENTE_DMS", app.Configuracoes.IdClienteDMS);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * Same registration gate, then opens delivery tracking with no extras.
     */
    public void btnEntregaClick() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (app.Configuracoes.AcessoAnonimo) {
                btnCadastroClick(0, false, false, false, false);
            } else {
                btnCadastroClick(0, false, false, true, false);
            }
            return;
        }

        Intent it = new Intent(app.ctx, actAcompanhaEntrega.class);
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * Same registration gate; tab becomes TIPO_BUSCA, which is 1 from the history panel and 0 from
     * the in-progress panel.
     */
    public void btnHistoricoServicoClick(int tab) {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (app.Configuracoes.AcessoAnonimo) {
                btnCadastroClick(0, false, false, false, false);
            } else {
                btnCadastroClick(0, false, false, true, false);
            }
            return;
        }

        Intent it = new Intent(app.ctx, actAtendimentos.class);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        it.putExtra("TIPO_BUSCA", tab);
        it.putExtra("CLIENTE", app.Configuracoes.IdClienteDMS);
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }

    /**
     * Stops playback, unbinds and stops the service, then clears the reference so a second call
     * does nothing.
     */
    public void onClose() {
        if (service != null) {
            try {
                service.stop(); //PAUSA A REPRODUÇÃO DE AUDIO CASO A SERVIÇO EXISTA
                app.ctx.unbindService(mConnection);
                app.ctx.stopService(new Intent(app.ctx, service.getClass()));
                service = null;
            } catch (IllegalArgumentException ex) {
                app.ctx.stopService(new Intent(app.ctx, service.getClass()));
                service = null;
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stock opens with no registration check and uses request code 1022, like btnModelos, instead
     * of the 1004 used elsewhere, so the host's result callback receives a different code for
     * these two.
     */
    public void btnEstoqueVeiculos() {
        Intent it = new Intent(app.ctx, actEstoque.class);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        ((Activity) app.ctx).startActivityForResult(it, 1022);
    }

    /**
     * Reloads settings, then checks the policy. Anonymous users go to registration, and users
     * missing required lead fields go to registration with CPF and missing-field validation. Only
     * then is the local chat table checked to choose between the new-chat screen and the chat
     * list.
     */
    public void btnChatPrincipal() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.SolicitaPolitica()) {
            return;
        }

        if (app.Configuracoes.AcessoAnonimo) {
            btnCadastroClick(0, false, false, false, false);
            return;
        } else {
            if (!app.ValidaCamposObrigatoriosLead()) {
                btnCadastroClick(0, false, false, true, true);
                return;
            }
        }

        // The database helper is fetched per login domain and module, and a writable handle is
        // opened on each tap.
        DataBase dbHelper = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        DBLocalOperacoes operacoes = new DBLocalOperacoes(db);
        // With zero rows in CHAT_CAPA the user has no conversations yet, so the new-chat screen
        // opens instead of an empty list.
        if (operacoes.ExecutaSQLInteger("select count(*) from CHAT_CAPA") == 0) {
            Intent it = new Intent(app.ctx, actNovoAtendimento.class);
            it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
            it.putExtra("ID_CLIENTE", app.Configuracoes.IdClienteUsuario);
            // Passes 0 as the group id for a new chat and sends the preferred store id as a
            // separate extra.
            it.putExtra("ID_EMPRESA_GRUPO", 0);
            it.putExtra("ID_EMPRESA_PREFERENCIA", app.Configuracoes.IdEmpresaPreferencia);
            ((Activity) app.ctx).startActivityForResult(it, 1004);
        } else {
            Intent it = new Intent(app.ctx, actChatPrincipal.class);
            ((Activity)app.ctx).startActivityForResult(it, 1004);
        }
    }

    /**
     * Opens the model list for one brand code with request code 1022; it does no registration or
     * policy check itself, since the brand panel handlers do those checks.
     */
    public void btnModelos(String marca) {
        Intent it = new Intent(app.ctx, actModelos.class);
        it.putExtra("MARCA", marca);
        ((Activity)app.ctx).startActivityForResult(it, 1022);
    }

    /**
     * Same registration gate, then opens scheduling with group id, customer id and module ordinal.
     */
    public void btnAgendaClick() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (app.Configuracoes.AcessoAnonimo) {
                btnCadastroClick(0, false, false, false, false);
            } else {
                btnCadastroClick(0, false, false, true, false);
            }
            return;
        }

        Intent it = new Intent(app.ctx, actAgendamentos.class);
        it.putExtra("ID_EMPRESA_GRUPO", app.Configuracoes.IdEmpresaGrupo);
        it.putExtra("ID_CLIENTE_DMS", app.Configuracoes.IdClienteDMS);
        it.putExtra("TIPO_MODULO", app.Modulo.ordinal());
        ((Activity) app.ctx).startActivityForResult(it, 1004);
    }
}
