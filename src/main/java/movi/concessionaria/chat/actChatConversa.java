/*
 * Shows one chat conversation and keeps it in step with the server. AtualizaCapaChat loads the
 * chat header into dtChatCapa on a worker thread and fills the top bar. TransmiteMensagem sends an
 * optional outgoing message, pulls newer rows into the local CHAT_ITEM table and asks for a header
 * reload when the open/closed state or the handling user changes. Outgoing messages are first
 * written locally, so AbreMensagensConversa can show them from SQLite straight away. onResume
 * starts a five-second poll and registers both broadcast receivers, and onPause undoes both; the
 * atualizandoMensagens and transmissoesPendentes fields keep polls from starting while a
 * transmission is in flight.
 */
package movi.concessionaria.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import concessionaria.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.cliente.AvaliacaoCliente;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ImportaImagem;
import movi.componentes.telas.ActionSheet;
import movi.componentes.telas.TelaPergunta;

public class actChatConversa extends ExtendedActivity {

    /**
     * Read from the ID_CHAT extra and used in every local query, in the server calls, in broadcast
     * filtering and in notification removal.
     */
    private long idChat;
    private Aplicacao app;
    private Handler timerHandler;
    private Runnable timerRunnable;
    private ERPDataTable dtChatCapa;
    private ERPDataTable dtChatItens;
    private EditText edtMensagem;
    private RecyclerView listaMensagens;
    private RecyclerView.LayoutManager mLayoutManager;
    private ChatAdapter adapter;
    /**
     * Callers set this before AbreMensagensConversa so that it scrolls to the last row;
     * AbreMensagensConversa resets it to false.
     */
    public boolean possuiMensagensNovas = false;
    private TextView titulo,titulo2,titulo3;
    private ImageView imgPerfil;
    private ImageView imgSend;
    private Handler handlerCapa;
    private boolean operacaook;
    private LinearLayout pnlBotton;
    private boolean atualizaCapa = false;
    /**
     * Starts true, so timer ticks and incoming broadcasts do nothing until the first
     * TransmiteMensagem completes and sets it to transmissoesPendentes > 0.
     */
    private boolean atualizandoMensagens = true;
    /**
     * Counts TransmiteMensagem calls whose completion has not yet run on the main thread. It is
     * incremented and decremented only on the main thread.
     */
    private int transmissoesPendentes = 0;
    private String mensagemInicial;
    private boolean tocaSomMensagemNova = false;
    /**
     * Highest local CHAT_ITEM ID for this chat, or 0 when there is none. It is passed to
     * app.OperacaoChat with each transmission.
     */
    private long idMaiorMensagem = 0L;
    /**
     * True until the first AbreMensagensConversa. While true, a successful transmission also
     * refreshes the chat header via app.AtualizaChatCapa and reloads the list unconditionally.
     */
    private boolean carregandoDadosIniciais = true;
    /**
     * False only until the first header is shown. The expediente warning and the first rating
     * check run only on that first load.
     */
    private boolean checouHorario = false;
    private View progress;
    /**
     * Set by the "Encerrar Atendimento" menu item; the next EnviarMensagem sends as type 2 and
     * clears it.
     */
    private boolean encerramentoSolicitado = false;
    private RelativeLayout gridMain;
    private RelativeLayout gridParent;
    private Geral.TOperacaoChatResultado resultado;
    private boolean houveMudanca;
    /**
     * Static, so transmissions from every instance of this screen run one at a time.
     */
    private static final Object lockLeads = new Object();
    private long idArquivoInicial = 0;
    /**
     * ANDAMENTO value from the previous header load; an open-to-closed change between two loads
     * opens the rating dialog.
     */
    private boolean ultimaSituacaoAtendimento = false;
    private boolean solicitouAvaliacao = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lay_chat_conversa);
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);

        getWindow().setBackgroundDrawableResource(componentes.R.drawable.drawable_background_color);

        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when an extra is absent; ID_ARQUIVO 0 means no initial attachment and
        // MENSAGEM "" means no initial text.
        this.idChat = extras.getLong("ID_CHAT");
        this.mensagemInicial = extras.getString("MENSAGEM", "");
        this.idArquivoInicial = extras.getLong("ID_ARQUIVO", 0);

        inicializacao inicializacao = (inicializacao)getApplicationContext();
        // The active chat id is cleared in onPause and set again in onResume.
        inicializacao.setIdChatAtivo(String.valueOf(this.idChat));

        this.progress = findViewById(R.id.layProgressOverlay);
        // The overlay stays up until the first TransmiteMensagem completion hides it, or until the
        // screen closes on a failed header load.
        this.progress.setVisibility(View.VISIBLE);

        this.timerHandler = new Handler(Looper.getMainLooper());

        // Each tick polls only when no transmission is in flight, the header is loaded and the
        // chat is open. An empty message means fetch only.
        this.timerRunnable = new Runnable() {
            @Override
            public void run() {

                // The Count() check keeps Rows.get(0) from running on an empty header table.
                if(!atualizandoMensagens && dtChatCapa.Count() > 0) {

                    boolean andamento = dtChatCapa.Rows.get(0).AsBoolean("ANDAMENTO");

                    if (andamento) {

                        TransmiteMensagem("", 0, 0);
                    }
                }
                // The runnable always reposts itself, even when it skipped the poll, so polling
                // continues until onPause removes the callback.
                timerHandler.postDelayed(this, 5 * 1000);//envia de 5 em 5 segundos
            }
        };

        // Both tables start empty. The timer is first posted in onResume, after this point, so its
        // Count() check always sees a created table.
        this.dtChatCapa = new ERPDataTable(app.ctx, app.Modulo);
        this.dtChatItens = new ERPDataTable(app.ctx, app.Modulo);

        edtMensagem = (EditText)findViewById(R.id.layChatConversaedtMensagem);
        imgPerfil = (ImageView)findViewById(R.id.layChatConversaimgPerfil);
        listaMensagens = (RecyclerView)findViewById(R.id.layChatConversalista);
        pnlBotton = (LinearLayout) findViewById(R.id.layChatConversapnlBotton);
        titulo = (TextView)findViewById(R.id.layChatConversaTitulo);
        titulo2 = (TextView)findViewById(R.id.layChatConversatitulo2);
        titulo3 = (TextView)findViewById(R.id.layChatConversatitulo3);
        imgSend = (ImageView)findViewById(R.id.layChatConversaSend);
        gridMain = (RelativeLayout)findViewById(R.id.gridMain);
        gridParent = (RelativeLayout)findViewById(R.id.gridParent);

        // The field starts empty, so the camera icon matches EnviarMensagem's empty-text branch,
        // which opens the image import.
        imgSend.setImageResource(R.drawable.ic_camera_circle);

        edtMensagem.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Typing "a" switches to the send icon and clearing the field switches back to the
                // camera.
                if (Utils.StringEmpty(s)) {

                    imgSend.setImageResource(R.drawable.ic_camera_circle);
                }
                else {

                    imgSend.setImageResource(componentes.R.drawable.ic_send_2);
                }
            }
        });

        findViewById(R.id.btnOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each button passes its own key to app.ValidClick and ignores the click when it
                // returns false.
                if(!app.ValidClick("options"))return;
                mostraMenuContexto();
            }
        });

        ((LinearLayout)findViewById(R.id.layChatConversaLLbuttonSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!app.ValidClick("llbuttonsend"))return;
                EnviarMensagem();
            }
        });

        findViewById(R.id.slAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!app.ValidClick("sladd"))return;

                // Attaching is ignored until the chat header has loaded.
                if(dtChatCapa.Count() == 0)return;

                final ArrayList<Geral.TBotao> buttons = new ArrayList<>();

                buttons.add(new Geral.TBotao(){{
                    Texto = "Arquivo PDF";
                    CorTexto = "#FF0000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = R.drawable.ic_pdf;
                    CornerRadious = 5;
                }});

                ActionSheet actionSheet = new ActionSheet(app,"Anexar Arquivo", buttons,"Cancelar",false);
                actionSheet.listener = new Constantes.DataSelectedInteger() {
                    @Override
                    public void onSelected(final int pos, String selected) {

                        // The sheet has a single button, so position 0 is the PDF option; the
                        // picker is started with the PEDIDO_PDF request code.
                        if(pos == 0){

                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("application/pdf");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            ((Activity) app.ctx).startActivityForResult(Intent.createChooser(intent, "Selecione o arquivo PDF"), PEDIDO_PDF);
                        }
                    }
                };
                actionSheet.Show();
            }
        });

        ((RelativeLayout)findViewById(R.id.layChatConversapnlTop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!app.ValidClick("rltop"))return;
                // Tapping the top panel closes the conversation.
                finish();
            }
        });

        mLayoutManager = new LinearLayoutManager(this.app.ctx);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(true);
        listaMensagens.setLayoutManager(mLayoutManager);

        // Only the header load starts here; polling starts in onResume.
        AtualizaCapaChat();
    }

    private void AtualizaCapaChat() {

        // A new handler is made on each call. The operacaook field is also written by the
        // hide-conversation flow.
        this.handlerCapa = new Handler(Looper.getMainLooper());
        this.operacaook = false;

        new Thread(new Runnable() {
            public void run() {

                // Runs on a worker thread and fills dtChatCapa, which the main thread then reads
                // in the posted runnable.
                operacaook = app.BuscaDadosChat(dtChatCapa, idChat);

                handlerCapa.post(new Runnable() {
                    @Override
                    public void run() {

                        // Skips UI work if the activity is closing or already destroyed.
                        if(isFinishing())return;
                        if(isDestroyed())return;

                        // A failed load shows the error and closes the screen. A load that returns
                        // no header row closes it silently.
                        if(!operacaook){

                            app.ut.MensagemToast(app.getMensagemErro(),false);
                            finish();
                        }
                        else{

                            if(dtChatCapa.Count() == 0){

                                finish();
                                return;
                            }

                            ERPDataTable.ERPDataRow row = dtChatCapa.Rows.get(0);
                            String nomeAtendente;
                            String situacao;

                            // In a closed chat the input panel is hidden and the keyboard
                            // dismissed, so no new text can be typed.
                            if(!row.AsBoolean("ANDAMENTO")){

                                pnlBotton.setVisibility(View.GONE);
                                app.ut.HideKeyboardFromView(edtMensagem);
                                situacao = "Encerrado";
                            }
                            else{

                                situacao = "Andamento";
                            }

                            // Without an assigned user the title reads "Aguardando Consultor";
                            // otherwise it shows the capitalized NOME_USUARIO.
                            if(Utils.StringEmpty(row.AsString("NOME_USUARIO"))) {

                                nomeAtendente = "Aguardando Consultor";
                            }
                            else{

                                nomeAtendente = app.ut.PrimeiraLetraPalavraMaiuscula(row.AsString("NOME_USUARIO"));
                            }

                            titulo2.setText(row.AsString("ASSUNTO"));
                            titulo.setText(nomeAtendente);

                            // The subtitle has the form "dd/MM/yyyy - Andamento" or "dd/MM/yyyy -
                            // Encerrado", using the last-message time converted to local time.
                            Date dtMensagem = app.ConverteHoraLocal(row.AsDateTime("DTA_ULT_MENSAGEM"));
                            titulo3.setText(app.ut.dateToString(dtMensagem, "dd/MM/yyyy") + " - " + situacao);

                            // The profile image is loaded center-cropped at 300x300, with the
                            // loading drawable as a thumbnail; a null URL shows the camera
                            // placeholder.
                            if(!row.IsNull("ARQUIVO_URL")) {

                                RequestOptions options = new RequestOptions();
                                options.centerCrop();
                                options.override(300, 300);
                                Glide.with(app.ctx).load(row.AsString("ARQUIVO_URL")).thumbnail(
                                        Glide.with(app.ctx).load(R.drawable.loading).override(300, 300).centerCrop()
                                ).apply(options).into(imgPerfil);
                            }
                            else{

                                imgPerfil.setImageResource(componentes.R.drawable.ic_camera_2);
                            }

                            // On the first load, an open chat outside department hours shows the
                            // expediente text if it is not empty, and a closed chat with no
                            // AVALIACAO_CLIENTE asks for a rating. On later loads only an
                            // open-to-closed change asks for a rating.
                            if(!checouHorario) {

                                ultimaSituacaoAtendimento = row.AsBoolean("ANDAMENTO");

                                checouHorario = true;
                                if (row.AsBoolean("ANDAMENTO")) {

                                    //verifica horario de expediente
                                    if (!app.DepartamentoEmExpediente(row.AsInteger("ID_DEPARTAMENTO"))) {

                                        String textoExpediente = app.MontaTextoExpedienteDepartamento(row.AsInteger("ID_DEPARTAMENTO"));
                                        if (!Utils.StringEmpty(textoExpediente)) {

                                            app.ut.MensagemAviso(textoExpediente);
                                        }
                                    }
                                }
                                else{

                                    if(row.IsNull("AVALIACAO_CLIENTE")){

                                        AbreAvaliacaoAtendimento();
                                    }
                                }
                            }
                            else{

                                if(ultimaSituacaoAtendimento && !row.AsBoolean("ANDAMENTO")){

                                    AbreAvaliacaoAtendimento();
                                }
                            }
                            // Updated after both branches, so the next load compares against this
                            // one.
                            ultimaSituacaoAtendimento = row.AsBoolean("ANDAMENTO");

                            //Envia mensagem inicial (caso exista)
                            boolean transmitiu = false;
                            // The initial text is written locally and transmitted with type 2,
                            // then cleared so that a later header reload cannot send it again.
                            if (!Utils.StringEmpty(mensagemInicial)) {

                                app.GravaChatMensagemLocal(mensagemInicial, idChat, 2, 0);

                                possuiMensagensNovas = true;
                                AbreMensagensConversa();
                                TransmiteMensagem(mensagemInicial, 2, 0);

                                mensagemInicial = "";
                                transmitiu = true;
                            }

                            //Envia msg imagem inicial (caso exista)
                            if (idArquivoInicial > 0) {

                                String msg = "Imagem Recebida";
                                app.GravaChatMensagemLocal(msg, idChat, 1, idArquivoInicial);

                                possuiMensagensNovas = true;
                                AbreMensagensConversa();
                                TransmiteMensagem(msg, 1, idArquivoInicial);
                                idArquivoInicial = 0;
                                transmitiu = true;
                            }

                            // With nothing to send, a fetch-only transmission still runs; its
                            // completion hides the overlay and clears atualizandoMensagens.
                            if(!transmitiu){

                                TransmiteMensagem("",0,0);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * solicitouAvaliacao limits the rating dialog to one showing per activity instance, whichever
     * path triggers it.
     */
    private void AbreAvaliacaoAtendimento() {
        if(solicitouAvaliacao)return;
        solicitouAvaliacao = true;
        AvaliacaoCliente avaliacaoCliente = new AvaliacaoCliente(this.app,this.idChat,"C","Como você avalia o atendimento recebido?",
                false,0);
        avaliacaoCliente.Show();
    }

    /**
     * Reacts to the CHAT_MENSAGEM broadcast with a fetch for this chat only. The broadcast is
     * dropped while a transmission is in flight.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //mensagem recebida da web
            if(atualizandoMensagens)return;

            // The local idChat shadows the field, which is why the comparison qualifies the field
            // with the outer class.
            long idChat = intent.getExtras().getLong("data", 0);

            if(idChat == actChatConversa.this.idChat) {

                TransmiteMensagem("",0,0);
            }
        }
    };

    /**
     * Reads the whole content at the Uri in the DATA extra into memory; try-with-resources closes
     * the stream. Any failure is logged and shown as a warning.
     */
    private BroadcastReceiver mMessageFilePick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try (InputStream iStream = getContentResolver().openInputStream((Uri)intent.getExtras().get("DATA"))){

                byte[] inputData = app.ut.GetBytes(iStream);
                PickAndSend((Uri)intent.getExtras().get("DATA"),inputData);
            }
            catch (Exception e){

                String erro = "Erro ao importar arquivo." + e.getMessage();
                app.GravaLogCrash(erro);
                app.ut.MensagemAviso(erro);
            }
        }
    };

    /**
     * The file name is forced to a pdf extension. A type 3 row with file id 0 is written locally
     * first so it shows at once. The upload runs on a worker thread, and only after it succeeds is
     * the message transmitted with the server's NovoId. On failure a warning is shown and the
     * local row is not removed here.
     */
    public void PickAndSend(final Uri uri, final byte[] inputData) {

        final String nomeArquivo = app.ut.GetFileNameFromUri(uri);
        final String nomeArquivoFinal = app.ut.AjustaNomeArquivoExtensao(nomeArquivo,"pdf");

        app.GravaChatMensagemLocal(nomeArquivoFinal, idChat, 3, 0);

        possuiMensagensNovas = true;
        AbreMensagensConversa();

        //envia arquivo
        new Thread(new Runnable() {
            public void run() {

                // Base64.DEFAULT inserts line breaks into the encoded text.
                final String stringBase64 = Base64.encodeToString(inputData, Base64.DEFAULT);

                final Geral.TEnviaArquivoResultado resultado = app.EnviaArquivo(stringBase64,0,app.Configuracoes.IdEmpresaGrupo,"application/pdf",nomeArquivoFinal,"F",false, Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM,0,false);

                new Handler(Looper.getMainLooper()).post(new Runnable() {//usado para remover operacao sincrona da thread principal
                    @Override
                    public void run() {

                        if(app.ut.IsFinishing())return;

                        // On success the message is transmitted with the file name as its text and
                        // resultado.NovoId as its file id.
                        if (resultado.Erro) {

                            app.ut.MensagemAviso(resultado.MensagemErro);
                        } else {

                            TransmiteMensagem(nomeArquivoFinal, 3, resultado.NovoId);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The timer and both receivers are released here because onResume sets them up again on
        // every resume. unregisterReceiver throws for a receiver that is not registered.
        timerHandler.removeCallbacks(timerRunnable);

        inicializacao inicializacao = (inicializacao)getApplicationContext();
        inicializacao.setIdChatAtivo("");
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mMessageFilePick);
    }

    private void RemoveNotificacao(){

        app.RemoveNotificacao(new String[]{ String.valueOf(this.idChat)});
    }

    @Override
    public void onResume() {
        super.onResume();

        // A delay of 0 runs the first tick at once, but that tick is skipped while
        // atualizandoMensagens is still true.
        timerHandler.postDelayed(timerRunnable, 0);

        inicializacao inicializacao = (inicializacao)getApplicationContext();
        inicializacao.setIdChatAtivo(String.valueOf(this.idChat));

        // Both action names are prefixed with the app signature. The file-pick receiver is
        // registered as not exported.
        String signature = Aplicacao.getAppSignature(this);
        registerReceiver(mMessageReceiver, new IntentFilter(signature+"CHAT_MENSAGEM"));
        ContextCompat.registerReceiver(this, mMessageFilePick, new IntentFilter(signature + "onPromptPDFOk"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Each resume reloads the list from SQLite and clears this chat's notifications.
        AbreMensagensConversa();
        RemoveNotificacao();
    }

    /**
     * Empty trimmed text opens the image import, whose upload callback writes and transmits an
     * "Imagem Recebida" type 1 message. Any other text is sent as a type 0 message, or as type 2
     * when closing was requested.
     */
    private void EnviarMensagem(){

        if(Utils.StringEmpty(edtMensagem.getText().toString().trim())){

            app.ut.HideKeyboardFromView(gridParent);

            ImportaImagem importar = new ImportaImagem(this.app,false,"D",true,0, Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM,0,false,false,true);
            importar.OnUploaded = new Constantes.OnFileUploaded() {
                @Override
                public void Data(final long idArquivo, long idTamanho, String fileURL, Uri imagem) {

                    String msg = "Imagem Recebida";
                    app.GravaChatMensagemLocal(msg, idChat, 1, idArquivo);

                    possuiMensagensNovas = true;
                    AbreMensagensConversa();
                    TransmiteMensagem(msg,1, idArquivo);
                }
            };
            importar.Show();
        }
        else {

            app.ut.AudioPlay(componentes.R.raw.send_message);

            String msg = edtMensagem.getText().toString().trim();

            // Longer texts are cut to 1000 characters, so a 1200-character text is sent as 1000. A
            // text of exactly 1000 characters is left as is.
            if(msg.length() > 1000){

                msg = msg.substring(0,1000);
            }

            //trata encerramento
            int tipo = 0;
            // Type 2 marks the closing message, and the flag is cleared so that only this one
            // message carries it.
            if(encerramentoSolicitado) {

                tipo = 2;
                encerramentoSolicitado = false;
            }

            // The message is written locally before the field is cleared and the list reloaded, so
            // it appears before the server answers.
            app.GravaChatMensagemLocal(msg, idChat, tipo, 0);

            this.edtMensagem.setText("");
            this.possuiMensagensNovas = true;
            AbreMensagensConversa();
            TransmiteMensagem(msg,tipo, 0);
        }
    }

    /**
     * Position 0 hides the conversation and is allowed only for closed chats. Position 1 closes
     * the service and is allowed only for open chats.
     */
    private void mostraMenuContexto(){

        if(dtChatCapa.Count() == 0)return;

        final ArrayList<Geral.TBotao> buttons = new ArrayList<>();

        buttons.add(new Geral.TBotao(){{
            Texto = "Ocultar Conversa";
            CorTexto = "#FF0000";
            CorFundo = "#ffffff";
            CorBorda = "";
            IconeInt = 0;
            CornerRadious = 5;
        }});

        buttons.add(new Geral.TBotao(){{
            Texto = "Encerrar Atendimento";
            CorTexto = "#000000";
            CorFundo = "#ffffff";
            CorBorda = "";
            IconeInt = 0;
            CornerRadious = 5;
        }});

        ActionSheet actionSheet = new ActionSheet(this.app,"Opções de Chat", buttons,"Cancelar",false);
        actionSheet.listener = new Constantes.DataSelectedInteger() {
            @Override
            public void onSelected(final int pos, String selected) {

                if(pos == 0){

                    if(dtChatCapa.get(0).AsBoolean("ANDAMENTO")){

                        app.ut.MensagemAviso("Atendimento em andamento não pode ser ocultado.");
                        return;
                    }

                    TelaPergunta tela = new TelaPergunta(app,"Confirma ocultação do atendimento?");
                    tela.btnOklistener = new Constantes.OnBtnOk() {
                        @Override
                        public void onSelected(Object origem, String dado) {

                            // The deletion runs on a worker thread. AtualizaLeadsCapa runs only
                            // when ExcluiChat succeeds, and on success the screen closes.
                            progress.setVisibility(View.VISIBLE);
                            final Handler handlerExcluiChat = new Handler(Looper.getMainLooper());

                            new Thread(new Runnable() {
                                public void run() {

                                    operacaook = app.ExcluiChat(idChat);
                                    if(operacaook){

                                        app.AtualizaLeadsCapa();
                                    }

                                    handlerExcluiChat.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if(isFinishing())return;
                                            if(isDestroyed())return;

                                            progress.setVisibility(View.GONE);
                                            if(!operacaook){

                                                app.ut.MensagemAviso(app.getMensagemErro());
                                            }
                                            else{

                                                app.ut.MensagemToast("Operação realizada com sucesso.",false);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    };
                    tela.Show();
                }

                if(pos == 1){

                    if(!dtChatCapa.get(0).AsBoolean("ANDAMENTO")){

                        app.ut.MensagemAviso("Atendimento já encerrado.");
                        return;
                    }
                    // Closing reuses EnviarMensagem with fixed text. The text is not empty, so it
                    // takes the send branch and goes out as type 2.
                    encerramentoSolicitado = true;
                    edtMensagem.setText("Encerramento solicitado.");
                    EnviarMensagem();
                }
            }
        };
        actionSheet.Show();
    }

    /**
     * coalesce turns an empty result into 0. The method is called from the worker thread while
     * lockLeads is held.
     */
    private void AtualizaMaiorMensagem(){

        SQLiteDatabase db = DataBase.getInstance(app.ctx,app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbop = new DBLocalOperacoes(db);
        idMaiorMensagem = dbop.ExecutaSQLLong("select coalesce(max(ID),0) from CHAT_ITEM  where ID_CHAT = " + this.idChat);
    }

    /**
     * Sends pMensagem when it is not empty; otherwise it only fetches. Rows newer than
     * idMaiorMensagem are inserted into CHAT_ITEM, and the results are applied on the main thread,
     * where the list is reloaded, the header refreshed and a sound played as needed.
     */
    private void TransmiteMensagem(final String pMensagem, final int pTipo, final long pIdArquivo) {

        if(dtChatCapa.Count() == 0)return;
        // The counter and flag are set before the thread starts, so the timer and the receiver
        // skip while this call is in flight.
        transmissoesPendentes++;
        atualizandoMensagens = true;

        new Thread(new Runnable() {
            public void run() {

                // Holding the lock through the insert means each call reads the maximum ID only
                // after the previous call's rows are stored.
                synchronized (lockLeads){

                    Geral.TOperacaoChatMensagem mensagem = new Geral.TOperacaoChatMensagem();
                    if(!Utils.StringEmpty(pMensagem)) {

                        mensagem.Status = 1;
                        mensagem.Mensagem = pMensagem;
                        mensagem.Tipo = pTipo;
                        mensagem.IdArquivo = pIdArquivo;
                    }

                AtualizaMaiorMensagem();

                boolean mudouLocal = false;
                boolean capaLocal = false;
                boolean somLocal = false;
                final Geral.TOperacaoChatResultado resultadoLocal = app.OperacaoChat(idChat, mensagem,0, idMaiorMensagem, null,true, true);

                if(!resultadoLocal.Erro){

                    // For example, a header with ANDAMENTO true and a reply with Andamento false
                    // sets capa, and AtualizaCapaChat then hides the input and may ask for a
                    // rating.
                    if(dtChatCapa.get(0).AsBoolean("ANDAMENTO") != resultadoLocal.Andamento)capaLocal = true;
                    if(dtChatCapa.get(0).AsLong("ID_USUARIO_TOMADOR") != resultadoLocal.IdUsuarioTomador)capaLocal = true;

                    SQLiteDatabase db = DataBase.getInstance(app.ctx,app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                    DBLocalOperacoes dbop = new DBLocalOperacoes(db);

                    ERPDataTable dtTemp = new ERPDataTable(app.ctx,app.Modulo);
                    // Only the first field group and data set of the reply are loaded.
                    app.ut.AlimentaDataTable(dtTemp,resultadoLocal.DtNovasMensagens.GrupoCampos[0],resultadoLocal.DtNovasMensagens.ListaDados[0]);

                    if(dtTemp.Count() > 0){

                        for(int i=0;i < dtTemp.Count();i++){

                            possuiMensagensNovas = true;
                            mudouLocal = true;
                            // For example, with two new rows, one from this user and one from the
                            // agent, som becomes true; rows from this user alone play no sound.
                            if(dtTemp.get(i).AsLong("ID_USUARIO") != app.Configuracoes.IdUsuario) {

                                somLocal = true;
                            }
                            dbop.Insert(dtTemp.Rows.get(i),dtTemp.Columns,"CHAT_ITEM",app.ctx);
                        }
                    }
                }

                final boolean mudou = mudouLocal;
                final boolean capa = capaLocal;
                final boolean som = somLocal;
                new Handler(Looper.getMainLooper()).post(new Runnable() {//usado para remover operacao sincrona da thread principal
                    @Override
                    public void run() {

                        if(app.ut.IsFinishing())return;
                        resultado = resultadoLocal;
                        houveMudanca = mudou;
                        atualizaCapa = capa;
                        tocaSomMensagemNova = som;
                        progress.setVisibility(View.GONE);

                        if(!resultado.Erro){

                            // The first completion refreshes the header on a separate thread and
                            // always reloads the list. Later completions reload only when rows
                            // arrived.
                            if(carregandoDadosIniciais){

                                new Thread(new Runnable() {
                                    public void run() {

                                        app.AtualizaChatCapa();
                                    }
                                }).start();

                                AbreMensagensConversa();
                            }
                            else{

                                if(houveMudanca) {

                                    AbreMensagensConversa();
                                }
                            }

                            if(atualizaCapa){

                                AtualizaCapaChat();
                            }

                            if(tocaSomMensagemNova) {

                                app.ut.AudioPlay(componentes.R.raw.message_received);
                            }
                        }
                        else{

                            // Errors on a fetch-only call are silent. A failed send shows the
                            // error and reloads the list.
                            if(!Utils.StringEmpty(pMensagem)){

                                app.ut.MensagemToast(resultado.MensagemErro,false);
                                AbreMensagensConversa();
                            }
                        }
                        // For example, with two calls in flight the first completion leaves the
                        // count at 1, so the flag stays true until the second completes.
                        transmissoesPendentes--;
                        atualizandoMensagens = transmissoesPendentes > 0;
                    }
                });
                }
            }
        }).start();
    }

    /**
     * Scrolls to index Count() - 1 and does nothing on an empty list.
     */
    private void PosicionaUltimoRegistro(){

        if(dtChatItens.Count() > 0){

            mLayoutManager.scrollToPosition(dtChatItens.Count() - 1);
        }
    }

    /**
     * Rebuilds dtChatItens from SQLite each time. The adapter is created once, and later calls
     * swap its table and notify it. The list scrolls to the end on creation, or when
     * possuiMensagensNovas is set.
     */
    private void AbreMensagensConversa() {

        if(dtChatCapa.Count() == 0)return;

        SQLiteDatabase db = DataBase.getInstance(app.ctx,app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbo = new DBLocalOperacoes(db);
        // Sorting by PENDENTE before ID places rows with a higher PENDENTE after the others, each
        // group in ID order.
        String sql = "select * from CHAT_ITEM " +
                " where ID_CHAT = " + this.idChat +
                " order by PENDENTE, ID ";//exibe pendentes no final

        this.dtChatItens = dbo.BuscaDados(app.ctx,sql);

        if(adapter == null) {

            adapter = new ChatAdapter(Glide.with(app.ctx), dtChatItens, app);
            adapter.OnPDFOpen = new Constantes.RowSelectedListener() {
                @Override
                public void onRowSelected(ERPDataTable.ERPDataRow row, String origem) {
                    Msg_OnPDFOpen(row);
                }
            };
            listaMensagens.setAdapter(adapter);
            PosicionaUltimoRegistro();
        }
        else{

            // The adapter's table is replaced directly before notifyDataSetChanged, so the adapter
            // sees the fresh rows.
            adapter.dt = this.dtChatItens;
            adapter.notifyDataSetChanged();
            if(possuiMensagensNovas)PosicionaUltimoRegistro();
        }

        carregandoDadosIniciais = false;
        possuiMensagensNovas = false;
    }

    /**
     * Rows without ARQUIVO_URL are ignored. Otherwise the file is downloaded on a worker thread
     * under the MENSAGEM name and opened from the returned local path.
     */
    private void Msg_OnPDFOpen(final ERPDataTable.ERPDataRow row) {

        if(row.IsNull("ARQUIVO_URL"))return;

        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {

                final Geral.TEnviaArquivoResultado resultado = app.DownloadFile(row.AsString("ARQUIVO_URL"),row.AsString("MENSAGEM"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {//usado para remover operacao sincrona da thread principal

                    @Override
                    public void run() {

                        if(app.ut.IsFinishing())return;
                        progress.setVisibility(View.GONE);
                        if(resultado.Erro){

                            app.ut.MensagemAviso(resultado.MensagemErro);
                        }
                        else{

                            app.VisualizarDocumento(row.AsString("MENSAGEM"),new File(resultado.ArquivoUrl));
                        }
                    }
                });
            }
        }).start();
    }
}
