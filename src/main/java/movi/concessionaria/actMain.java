/*
 * Drives the app's home screen: it builds a MainView inside the content area, keeps its badges,
 * profile header and menu panels in step with local SQLite data and server lookups, and sends deep
 * links and notification extras to other screens. Server work (chat refresh, client profile, store
 * version, promotions) runs on plain threads, and each posts its result back through a main-looper
 * Handler guarded by a flag or an IsFinishing check. Two main-thread timers run: a one-second
 * blink loop that lives between onResume and onPause, and a ten-second chat poll that lives from
 * onCreate to onDestroy. Broadcasts tie these together: a chat refresh that changed data sends
 * CHAT_LIST, which makes the resumed screen reread the CHAT_CAPA table. PadraoRecarregaControles
 * is the shared reload path, run on each resume and after the profile is saved.
 */
package movi.concessionaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.PowerManagement;
import movi.componentes.correio.actMensagem;
import movi.componentes.inicializacao;
import movi.componentes.oficina.actCheckin;
import movi.componentes.oficina.actDadosAtendimentoV2;
import movi.componentes.telas.UpdateDisponivel;
import movi.concessionaria.alertasepromocoes.Ofertas;
import movi.concessionaria.cadastro.actNovaSenha;
import movi.concessionaria.cadastro.actWelcome;
import movi.concessionaria.chat.actChatConversa;
import movi.concessionaria.entrega.actAcompanhaEntregaDetalhe;

public class actMain extends ExtendedActivity {

    /**
     * Created in onCreate together with the database instance; almost every method reads its
     * configuration, connection state and helpers, so it must exist before any other step.
     */
    private Aplicacao app;
    private RelativeLayout gridParent;
    private TextView lblCodigo;
    private TextView lblNome;
    private ImageView imgPerfil;
    /**
     * Holds the FAT_CLIENTE rows and is replaced on each AtualizaChatENotificacaoPendente call;
     * AtualizaPerfil reads only its first row.
     */
    private ERPDataTable dtClienteLocal;
    private ERPDataTable dtChat;
    private Ofertas ofertas;
    private Geral.TBuscaPromocaoResultado retornoPromo;
    private String appVersion;
    private Handler timerHandler;
    private Runnable timerRunnable;
    private Handler timerLeadsHandler;
    private Handler handlerDados;
    /**
     * True until the first onResume, which uses it to run the power-saver, version-analysis and
     * notification-extras block once per activity instance.
     */
    private boolean criandoTela = true;
    /**
     * Set before the promotion thread starts and cleared on the main thread when it finishes, so a
     * second CarregaPromocoes call made while one is in flight returns at once.
     */
    private boolean buscandoPromo = false;
    /**
     * Single-flight guard for AtualizaDados, which the ten-second poll, the LEADS_REFRESH
     * broadcast and onResume can all call.
     */
    private boolean executando = false;
    /**
     * Delay in milliseconds between chat polls: 10000 means one AtualizaDados attempt every ten
     * seconds.
     */
    private int tempoBusca = 10000;
    /**
     * Written by the worker thread in AtualizaDados and read in the posted block; true means
     * AtualizaChatCapa returned true, so CHAT_LIST is broadcast.
     */
    private boolean atualizouLeads = false;
    private MainView mainView;
    /**
     * False while paused or when MainView's OnFirebaseShown callback passes false; while it is
     * false, pending-chat rereads and the automatic promotion popup are skipped.
     */
    private boolean telaAtiva = true;
    /**
     * Null until the first automatic promotion popup in this activity's lifetime; BuscaPromocao
     * receives dtUltimoPopup == null as its third argument.
     */
    private Date dtUltimoPopup = null;
    /**
     * Phase of the blink timer: 0 means the next tick fades the badges in, and 1 means it fades
     * them out.
     */
    private int lastAlpha = 0;

    /**
     * Registered in onResume and unregistered in onPause, so notification broadcasts refresh the
     * badges only while the screen is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AtualizaChatENotificacaoPendente();
        }
    };

    /**
     * Receives the CHAT_LIST broadcast that AtualizaDados sends after a chat refresh that changed
     * data; it has the same foreground-only lifetime as mMessageReceiver.
     */
    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AtualizaChatENotificacaoPendente();
        }
    };

    /**
     * Unlike the other two receivers, this one is registered from onCreate to onDestroy and forces
     * a chat refresh even when another activity is on top.
     */
    private BroadcastReceiver mLeadRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AtualizaDados(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(R.style.AppTheme_NoActionBar);

        super.onCreate(savedInstanceState);
        setContentView(concessionaria.R.layout.lay_main);

        DataBase bd;
        // app is assigned inside this expression because the database instance is keyed by its
        // login domain and module; the writable-database request on the next line opens the
        // database before the data tables and MainView use it.
        bd = DataBase.getInstance(this, (app = new Aplicacao(this, Geral.TModuloApp.Concessionaria)).configApp.DominioLogin, app.Modulo);
        bd.getWritableDatabase();

        dtChat = new ERPDataTable(app.ctx, app.Modulo);
        dtClienteLocal = new ERPDataTable(app.ctx, app.Modulo);

        lblCodigo = findViewById(concessionaria.R.id.layMainlblCodigo);
        lblNome = findViewById(concessionaria.R.id.layMainlblNome);
        gridParent = findViewById(concessionaria.R.id.gridParent);

        //LAYOUT
        int statusBar = app.ut.getStatusBarHeight();
        // When a status bar height is known, the top panel is made that many pixels taller than
        // UnitDPtoInt(50) and padded by the same amount at the top, so its content sits below the
        // status bar.
        if (statusBar > 0) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBar + app.ut.UnitDPtoInt(50)); // value is in pixels
            RelativeLayout layout = findViewById(concessionaria.R.id.painelSuperior);

            layout.setLayoutParams(llp);
            layout.setPadding(0, statusBar, 0, 0);
            layout.setGravity(Gravity.CENTER_VERTICAL);
        }

        // MainView owns the home grid; its three callbacks let it report focus changes through
        // telaAtiva, trigger a full reload after the profile changes, and open a promotion
        // category.
        mainView = new MainView(app, gridParent);
        mainView.OnFirebaseShown = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object retorno, String parametro) {
                telaAtiva = (Boolean) retorno;
            }
        };
        mainView.OnCadastroAtualizado = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object retorno, String parametro) {
                PadraoRecarregaControles();
            }
        };
        mainView.OnPromoTapped = new Constantes.DataSelectedInteger() {
            @Override
            public void onSelected(int idPromo, String nome) {
                AbreOfertas(idPromo, nome, false);
            }
        };

        ((RelativeLayout) findViewById(concessionaria.R.id.gridContent)).addView(mainView.layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        imgPerfil = findViewById(concessionaria.R.id.layMainimgPerfil);
        imgPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidClick with a per-control key filters out repeated taps before the profile
                // screen is opened.
                if (!app.ValidClick("imgperfil")) {
                    return;
                }

                mainView.btnCadastroClick(0, false, false, false, false);
            }
        });

        timerHandler = new Handler(Looper.getMainLooper());
        // Each tick flips lastAlpha: the badges fade to 1.0 and the chat panel shifts to +5 on one
        // second, then fade to 0.0 and shift to -5 on the next, giving a two-second cycle of 250
        // ms animations. The null check on lblChatqtdAlertas gates all four animations. The
        // runnable reposts itself every 1000 ms until onPause removes it.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (lastAlpha == 0) {
                    lastAlpha = 1;
                    if (mainView.lblChatqtdAlertas != null) {
                        mainView.lblChatqtdAlertas.animate().alpha(1.0F).setDuration(250);
                        mainView.lblQtdUpdate.animate().alpha(1.0F).setDuration(250);
                        mainView.slDadosChat.animate().translationX(5.0F).setDuration(250);
                        mainView.slQtdMensagens.animate().alpha(1.0F).setDuration(250);
                    }
                } else {
                    lastAlpha = 0;
                    if (mainView.lblChatqtdAlertas != null) {
                        mainView.lblChatqtdAlertas.animate().alpha(0.0F).setDuration(250);
                        mainView.lblQtdUpdate.animate().alpha(0.0F).setDuration(250);
                        mainView.slDadosChat.animate().translationX(-5.0F).setDuration(250);
                        mainView.slQtdMensagens.animate().alpha(0.0F).setDuration(250);
                    }
                }
                mainView.AtualizaNomeMusica();
                timerHandler.postDelayed(this, 1000L);
            }
        };

        //regionLEADS

        timerLeadsHandler = new Handler(Looper.getMainLooper());
        Runnable timerLeadsRunnable = new Runnable() {
            @Override
            public void run() {
                // The refresh is skipped while the application reports it is not awake, but the
                // poll always reschedules itself, so polling resumes on its own.
                if(((inicializacao)getApplicationContext()).getAppAwake()) {
                    AtualizaDados(false);
                }
                timerLeadsHandler.postDelayed(this, tempoBusca);
            }
        };

        // The first poll fires after tempoBusca; onResume makes the immediate call with
        // AtualizaDados(true).
        timerLeadsHandler.postDelayed(timerLeadsRunnable, tempoBusca);
        registerReceiver(mLeadRefreshReceiver, new IntentFilter(Aplicacao.getAppSignature(actMain.this) + "LEADS_REFRESH"));

        //endregion

        boolean exibindo = false;
        Intent intent = getIntent();
        Uri data = intent.getData();
        String s = "";
        // Only links whose text contains the DEEP_LINK_2 scheme followed by "://" are handled;
        // exibindo records that a screen was already opened, so the welcome screen is not stacked
        // on top of it.
        if (data != null) {
            s = data.toString();
            if (!Utils.StringEmpty(s) && s.contains(app.ctx.getString(R.string.DEEP_LINK_2) + "://")) {
                // Password-reset links are honoured only when no user is signed in.
                if (s.contains("novasenha/") && !app.Conectado()) {
                    Intent i = new Intent(actMain.this, actNovaSenha.class);
                    i.putExtra("PARAMETROS", s);
                    startActivityForResult(i, 1004);
                    exibindo = true;
                }

                if (s.contains("abrirapp/")) {
                    try {
                        // Offset 9 is the length of "abrirapp/"; for a link ending in
                        // "abrirapp/firebasesession&recarregar", vl becomes ["firebasesession",
                        // "recarregar"]. Any exception, such as one from a link with no "&", is
                        // swallowed and the link is ignored.
                        String[] vl = s.substring(s.indexOf("abrirapp/") + 9).split("&");
                        if (vl[0].equals("firebasesession") && vl[1].equals("recarregar")) {
                            if (!app.Conectado()) {
                                return;
                            }
                            mainView.btnCadastroClick(0, true, false, false, false);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // A visitor without a session, and without a reset screen already opened, goes to the
        // welcome screen, with the original link text passed as SIGNIN_LINK.
        if (!exibindo && !app.Conectado()) {
            Intent i = new Intent(actMain.this, actWelcome.class);
            i.putExtra("SIGNIN_LINK", s);
            startActivityForResult(i, 1002);
        }
    }

    /**
     * Refreshes chat headers off the main thread. Unless forcado is true, it runs only when the
     * active activity is this one or actChatPrincipal, so background polls stop while other
     * screens are in front.
     */
    private void AtualizaDados(boolean forcado) {
        String name = getClass().getSimpleName();
        inicializacao global = ((inicializacao) getApplicationContext());
        if ((forcado || app.ut.IsEqual(name, global.getActiveActivity()) || app.ut.IsEqual("actChatPrincipal", global.getActiveActivity()))) {
            // executando is set and cleared only on the main thread, so this check keeps two
            // refresh threads from overlapping.
            if (executando) {
                return;
            }
            executando = true;
            atualizouLeads = false;

            handlerDados = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
                public void run() {
                    // Anonymous access and the signed-out state skip the server call, which leaves
                    // atualizouLeads false so no broadcast is sent.
                    if (app.Conectado() && !app.Configuracoes.AcessoAnonimo) {
                        atualizouLeads = app.AtualizaChatCapa();
                    }

                    handlerDados.post(new Runnable() {
                        public void run() {
                            if (app.ut.IsFinishing()) {
                                return;
                            }

                            if(atualizouLeads) {
                                // mChatReceiver, while resumed, and any other CHAT_LIST listener
                                // receive this broadcast; mChatReceiver rereads CHAT_CAPA from
                                // local storage.
                                Intent intent = new Intent(Aplicacao.getAppSignature(app.ctx) + "CHAT_LIST");
                                intent.putExtra("data", "");
                                app.ctx.sendBroadcast(intent);
                            }

                            executando = false;
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the returning screen leaves the user signed out, the home screen closes.
        if (!app.Conectado()) {
            finish();
        }

        // Results are forwarded only while mainView.fs reports telaVisivel; request code 1030
        // additionally passes the result data to ProcessaGoogle.
        if (mainView.fs != null && mainView.fs.telaVisivel) {
            mainView.fs.callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1030) {
                mainView.fs.ProcessaGoogle(data);
            }
        }
    }

    /**
     * Rereads the local client table and pending chat headers synchronously on the main thread and
     * pushes them into MainView; it does nothing while telaAtiva is false.
     */
    private void AtualizaChatENotificacaoPendente() {
        if (!telaAtiva) {
            return;
        }

        DataBase bd = DataBase.getInstance(this, app.configApp.DominioLogin, app.Modulo);
        SQLiteDatabase db = bd.getWritableDatabase();
        DBLocalOperacoes dbOperacoes = new DBLocalOperacoes(db);

        dtClienteLocal = dbOperacoes.BuscaDados(this, "FAT_CLIENTE", null);
        dtChat = dbOperacoes.BuscaDados(app.ctx, "select * from CHAT_CAPA where QTD_PENDENTE > 0 order by ORDEM");
        // The count passed on is the QTD_PENDENTE of the first row by ORDEM, not a sum; with no
        // pending rows it is 0.
        int leadsPendentes = dtChat.Count() > 0 ? dtChat.get(0).AsInteger("QTD_PENDENTE") : 0;
        mainView.AtualizaChatPrincipal(dtChat, leadsPendentes);
        // The mail badge follows QtdAlertaPendente from the in-memory configuration, so it shows
        // the value from the last configuration load.
        if (app.Configuracoes.QtdAlertaPendente > 0) {
            mainView.slQtdMensagens.setVisibility(View.VISIBLE);
            mainView.lblQtdMensagens.setText(app.Configuracoes.QtdAlertaPendente + "");
        } else {
            mainView.slQtdMensagens.setVisibility(View.GONE);
        }
    }

    /**
     * Only a positive IdClienteDMS triggers the profile lookup; the lookup runs on a worker
     * thread, and MainView gets the history only when the result's Erro flag is false.
     */
    private void BuscaHistoricoDMS() {
        if (app.Configuracoes.IdClienteDMS <= 0) {
            return;
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                public void run() {
                    final Geral.TBuscaPerfilClienteResultado retorno = app.BuscaPerfilCliente(false, 0L);
                    handler.post(new Runnable() {
                        public void run() {
                            if (app.ut.IsFinishing()) {
                                return;
                            }

                            if (!retorno.Erro) {
                                mainView.AtualizaHistorico(retorno);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Compares the store version with the installed versionName by exact string equality, on a
     * worker thread with the result handled on the main thread.
     */
    private void BuscaVersaoAtualizada() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                appVersion = app.ut.GetStoreAppVersion("https://play.google.com/store/apps/details?id=" + app.ctx.getPackageName());
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        // An empty store-version result leaves the screen unchanged.
                        if (!Utils.StringEmpty(appVersion)) {
                            String versionName = "";
                            try {
                                // On NameNotFoundException, versionName stays empty, which differs
                                // from any non-empty store version.
                                versionName = app.ctx.getPackageManager().getPackageInfo(app.ctx.getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                            }

                            // Any mismatch shows the update panel. The dialog is also shown unless
                            // DataHoraUltimoUpdate is less than 1440 minutes (24 hours) old; for
                            // example, a stamp from 23 hours earlier gives 1380 minutes and
                            // suppresses the dialog.
                            if (!appVersion.equals(versionName)) {
                                boolean mostrar = true;
                                mainView.MostraPanelAtualizacao();
                                if (!Utils.StringEmpty(app.Configuracoes.DataHoraUltimoUpdate)) {
                                    Date ultimo = app.ut.StringToDate(app.Configuracoes.DataHoraUltimoUpdate, "dd/MM/yyyy HH:mm:ss");
                                    long minutos = app.ut.MinutosEntreDatas(ultimo, app.ut.DataHoraAtual());
                                    mostrar = minutos >= 1440;
                                }
                                if (mostrar) {
                                    UpdateDisponivel ud = new UpdateDisponivel(app);
                                    ud.Show();
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requires a session and a positive IdEmpresaPreferencia; otherwise nothing is fetched and the
     * menu panels keep their current visibility.
     */
    private void CarregaPromocoes() {
        if (!app.Conectado()) {
            return;
        }
        if (app.Configuracoes.IdEmpresaPreferencia <= 0) {
            return;
        }

        // An Ofertas screen opened for a specific category or parent promotion is left in place
        // and the fetch is skipped; a general one is removed so the refreshed result can replace
        // it.
        if (ofertas != null && ofertas.Exibindo) {
            if (ofertas.idCategoria > 0) {
                return;
            }
            if (!Utils.StringEmpty(ofertas.idPromoPai)) {
                return;
            }
            ofertas.RemoverTela(true);
        }

        if (buscandoPromo) {
            return;
        }

        buscandoPromo = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                // The third argument is true only until the first automatic popup in this
                // activity's lifetime.
                retornoPromo = app.BuscaPromocao("2,7,8,9,10,11,12,13,14", true, dtUltimoPopup == null);
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }

                        // The flag is reset before the error check, so a failed fetch does not
                        // block later calls.
                        buscandoPromo = false;
                        if (!retornoPromo.Erro) {
                            // Each category id drives one view: 8 menuPanelConsorcio, 2
                            // menuPanelVendaDireta, 10 slSeguro, 14 slAcessorios, 12
                            // menuPanelParceiros and 9 menuPanelPCD. Each view is shown when the
                            // result has that category and hidden otherwise.
                            if (app.PossuiCategoriaPromo(retornoPromo, 8)) {
                                mainView.menuPanelConsorcio.setVisibility(View.VISIBLE);
                            } else {
                                mainView.menuPanelConsorcio.setVisibility(View.GONE);
                            }

                            if (app.PossuiCategoriaPromo(retornoPromo, 2)) {
                                mainView.menuPanelVendaDireta.setVisibility(View.VISIBLE);
                            } else {
                                mainView.menuPanelVendaDireta.setVisibility(View.GONE);
                            }

                            if (app.PossuiCategoriaPromo(retornoPromo, 10)) {
                                mainView.slSeguro.setVisibility(View.VISIBLE);
                            } else {
                                mainView.slSeguro.setVisibility(View.GONE);
                            }

                            if (app.PossuiCategoriaPromo(retornoPromo, 14)) {
                                mainView.slAcessorios.setVisibility(View.VISIBLE);
                            } else {
                                mainView.slAcessorios.setVisibility(View.GONE);
                            }

                            if (app.PossuiCategoriaPromo(retornoPromo, 12)) {
                                mainView.menuPanelParceiros.setVisibility(View.VISIBLE);
                            } else {
                                mainView.menuPanelParceiros.setVisibility(View.GONE);
                            }

                            if (app.PossuiCategoriaPromo(retornoPromo, 9)) {
                                mainView.menuPanelPCD.setVisibility(View.VISIBLE);
                            } else {
                                mainView.menuPanelPCD.setVisibility(View.GONE);
                            }

                            mainView.AtualizaFidelidadeVisibilidade();

                            // The delivery badge appears, with its count, only when
                            // QuantidadeEntregas is above zero.
                            if (retornoPromo.QuantidadeEntregas > 0) {
                                mainView.lblQtdEntrega.setVisibility(View.VISIBLE);
                                mainView.lblQtdEntrega.setText(retornoPromo.QuantidadeEntregas + "");
                            } else {
                                mainView.lblQtdEntrega.setVisibility(View.GONE);
                            }

                            // The automatic popup requires the screen to be in front,
                            // SolicitaPolitica to return false, and PossuiNovos to be set in the
                            // result.
                            if (telaAtiva && !app.SolicitaPolitica()) {
                                if (retornoPromo.PossuiNovos) {
                                    boolean mostraPromo = true;

                                    // Popups are limited to one per 30 minutes using
                                    // DataHoraUltimoPromocao in "dd/MM/yyyy HH:mm:ss" format, and
                                    // a missing stamp allows one at once. For example, a stamp 20
                                    // minutes old gives minutos 20, so no popup.
                                    if (!Utils.StringEmpty(app.Configuracoes.DataHoraUltimoPromocao)) {
                                        Date ultimo = app.ut.StringToDate(app.Configuracoes.DataHoraUltimoPromocao, "dd/MM/yyyy HH:mm:ss");
                                        long minutos = app.ut.MinutosEntreDatas(ultimo, app.ut.DataHoraAtual());
                                        mostraPromo = minutos >= 30;
                                    }
                                    if (mostraPromo) {
                                        // The new stamp is written between a configuration load
                                        // and a save; dtUltimoPopup is then set, so later
                                        // BuscaPromocao calls pass false as their third argument.
                                        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
                                        app.Configuracoes.DataHoraUltimoPromocao = app.ut.dateToString(app.ut.DataHoraAtual(), "dd/MM/yyyy HH:mm:ss");
                                        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.GRAVAR);
                                        dtUltimoPopup = app.ut.DataHoraAtual();
                                        AbreOfertas(0, "Novidades", true);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces the ofertas reference on each call, so CarregaPromocoes later inspects the most
     * recently opened screen; OnAbreCadastro opens the profile screen with the same arguments as
     * the header photo tap.
     */
    private void AbreOfertas(int idCategoria, String tituloCategoria, boolean autoPopup) {
        ofertas = new Ofertas(app, idCategoria, tituloCategoria, "", autoPopup);
        ofertas.OnAbreCadastro = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object retorno, String parametro) {
                mainView.btnCadastroClick(0, false, false, false, false);
            }
        };
        ofertas.Show();
    }

    /**
     * With no FAT_CLIENTE row, the header shows the app name and a visitor label, and the photo is
     * left as it is.
     */
    private void AtualizaPerfil() {
        if (dtClienteLocal.Count() < 1) {
            lblNome.setText(app.configApp.NomeAplicativo);
            lblCodigo.setText("Acesso de Visitante");
            return;
        }

        // The photo is loaded only when ARQUIVO_URL is not null, center-cropped to 300 by 300,
        // with the loading drawable as thumbnail.
        if (!dtClienteLocal.Rows.get(0).IsNull("ARQUIVO_URL")) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(300, 300);
            Glide.with(app.ctx)
                    .load(dtClienteLocal.Rows.get(0).AsString("ARQUIVO_URL"))
                    .thumbnail(Glide.with(app.ctx)
                            .load(concessionaria.R.drawable.loading)
                            .override(300, 300)
                            .centerCrop())
                    .apply(options)
                    .into(imgPerfil);
        }

        // The greeting applies PrimeiraPalavra and then PrimeiraLetraMaiuscula to NOME; the code
        // label shows IdClienteDMS from the configuration, not from the table row.
        String s = app.ut.PrimeiraPalavra(dtClienteLocal.Rows.get(0).AsString("NOME"));
        s = app.ut.PrimeiraLetraMaiuscula(s);
        lblNome.setText("Olá, " + s);
        lblCodigo.setText("Código: " + app.Configuracoes.IdClienteDMS);
    }

    /**
     * Shared reload path for onResume and OnCadastroAtualizado; it does nothing while the
     * application reports getMostrandoFS as true.
     */
    private void PadraoRecarregaControles() {
        if (((inicializacao) getApplicationContext()).getMostrandoFS()) {
            return;
        }

        // The configuration is reloaded first because every later step reads app.Configuracoes.
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);

        if (!app.Conectado()) {
            return;
        }

        // Without a preferred company, the profile screen opens with its third flag set, and the
        // rest of the reload waits for a later call.
        if (app.Configuracoes.IdEmpresaPreferencia <= 0) {
            mainView.btnCadastroClick(0, false, true, false, false);
            return;
        }

        // AtualizaChatENotificacaoPendente must run before AtualizaPerfil because it refills
        // dtClienteLocal. The next three calls start background threads and return, so
        // mainView.AtualizaViews runs before their results arrive.
        AtualizaChatENotificacaoPendente();
        AtualizaPerfil();
        BuscaHistoricoDMS();
        BuscaVersaoAtualizada();
        CarregaPromocoes();
        mainView.AtualizaViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume forces a refresh without the active-activity check, then starts the
        // receivers and blink timer; onPause tears down the same three.
        telaAtiva = true;
        AtualizaDados(true);

        registerReceiver(mMessageReceiver, new IntentFilter(Aplicacao.getAppSignature(actMain.this) + "BROADCAST_NOTIFICACAO"));
        registerReceiver(mChatReceiver, new IntentFilter(Aplicacao.getAppSignature(actMain.this) + "CHAT_LIST"));
        timerHandler.postDelayed(timerRunnable, 0);
        PadraoRecarregaControles();

        // This block runs only on the first resume of this instance.
        if (criandoTela) {
            criandoTela = false;
            try {
                PowerManagement pm = new PowerManagement();
                pm.startPowerSaverIntent(this, app);
            } catch (Exception ex) {
            }

            // The version-change analysis runs on its own thread and posts no result back.
            new Thread(new Runnable() {
                public void run() {
                    app.AnalisaMudancaVersaoApp();
                }
            }).start();

            // Each notification-extras flag opens one detail screen, all with request code 1004; a
            // signed-out user ends onResume at the first flag that is set.
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle.getBoolean("AGENDA_ENTREGA", false)) {
                    if (!app.Conectado()) {
                        return;
                    }
                    Intent i = new Intent(app.ctx, actAcompanhaEntregaDetalhe.class);
                    i.putExtra("ID_AGENDAMENTO", bundle.getLong("ID"));
                    startActivityForResult(i, 1004);
                }

                if (bundle.getBoolean("AGENDA_OFICINA", false)) {
                    if (!app.Conectado()) {
                        return;
                    }
                    // EMP_REV_CONTATO is read as three comma-separated numbers; for example,
                    // "1,2,345" gives EMPRESA 1, REVENDA 2 and CONTATO 345.
                    String[] vl = bundle.getString("EMP_REV_CONTATO").split(",");
                    Intent i = new Intent(app.ctx, actDadosAtendimentoV2.class);
                    i.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                    i.putExtra("EMPRESA", Integer.valueOf(vl[0]));
                    i.putExtra("REVENDA", Integer.valueOf(vl[1]));
                    i.putExtra("CONTATO", Long.valueOf(vl[2]));
                    startActivityForResult(i, 1004);
                }

                if (bundle.getBoolean("CHECKLIST", false)) {
                    if (!app.Conectado()) {
                        return;
                    }
                    Intent i = new Intent(app.ctx, actCheckin.class);
                    i.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                    i.putExtra("ID_CHECKIN", bundle.getLong("ID_CHECKIN"));
                    startActivityForResult(i, 1004);
                }

                if (bundle.getBoolean("CHAT", false)) {
                    if (!app.Conectado()) {
                        return;
                    }
                    Intent i = new Intent(app.ctx, actChatConversa.class);
                    i.putExtra("ID_CHAT", bundle.getLong("ID"));
                    startActivityForResult(i, 1004);
                }

                if (bundle.getBoolean("CORREIO", false)) {
                    if (!app.Conectado()) {
                        return;
                    }
                    Intent i = new Intent(app.ctx, actMensagem.class);
                    i.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                    i.putExtra("ID_MENSAGEM", bundle.getLong("ID"));
                    startActivityForResult(i, 1004);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing telaAtiva stops pending-chat rereads and promotion popups; the receivers and
        // blink timer registered in onResume are released here, which keeps each register call
        // paired with an unregister.
        telaAtiva = false;

        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mChatReceiver);
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void onDestroy() {
        // MainView is closed before super.onDestroy; removeCallbacksAndMessages(null) then drops
        // the pending ten-second poll so it no longer reposts itself.
        if (mainView != null) {
            mainView.onClose();
        }

        super.onDestroy();
        unregisterReceiver(mLeadRefreshReceiver);
        timerLeadsHandler.removeCallbacksAndMessages(null);
    }
}
