/*
 * Shows a single notification message and lets the user act on it or delete it. onCreate reads the
 * module type, the message id and, when present, an already fetched result from the launching
 * intent, and clears the matching system notification. It then calls BuscaDados, which loads the
 * message on a worker thread and fills the screen on the main thread. A message linked to content
 * shows an embedded Conteudo view. Any other message shows its subject, text, date and image, and
 * some message types also get an action button that handle_abrirDados routes to another screen or
 * to the registration flow. The trash button deletes the message in the background and closes the
 * screen on success.
 */
package movi.componentes.correio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Geral.TBuscaMensagemResultado;
import movi.componentes.Geral.TModuloApp;
import movi.componentes.Geral.TOrigemNotificacao;
import movi.componentes.Geral.TTipoConfiguracao;
import movi.componentes.Utils;
import movi.componentes.agenda.actAgendamentos;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.cliente.actBonus;
import movi.componentes.objetos.ExtendedImageButton;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.oficina.actDadosAtendimentoV2;
import movi.componentes.telas.Conteudo;
import movi.componentes.telas.FirebaseSession;

/**
 * Activity holding one message; resultado is written in onCreate or BuscaDados and read later by
 * handle_abrirDados.
 */
public class actMensagem extends ExtendedActivity {

    /**
     * Created in onCreate for the module given in the intent; every fetch, delete, notification
     * and configuration call goes through it.
     */
    private Aplicacao app;
    /**
     * Replaced by each btnCadastroClick call; onActivityResult forwards results to it only while
     * it is non-null and its screen is visible.
     */
    public FirebaseSession fs;
    private TextView lblAssunto, lblMensagem, lblDataHora;
    private View progress;
    private View gridTop;
    private ImageView imagem;
    private ExtendedImageButton btnAbrirDados;
    private RatingBar rating;
    private RelativeLayout gridParent;
    private RelativeLayout gridContent;
    /**
     * Set only when the loaded message has linked content (IdConteudo > 0), otherwise it stays
     * null.
     */
    private Conteudo cont;
    private long idMensagem;
    private PanelTopo pnlTopo;
    /**
     * Stays null until BuscaDados fetches it, unless the intent supplied it.
     */
    private TBuscaMensagemResultado resultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_mensagem);

        Bundle b = getIntent().getExtras();
        // Used as an ordinal index into TModuloApp.values(), so 0 picks the first declared module.
        int tipoModulo = b.getInt("TIPO_MODULO");
        long contID = b.getLong("ID_CONTEUDO",0);

        app = new Aplicacao(this, TModuloApp.values()[tipoModulo]);
        // RESULTADO is read only when ID_CONTEUDO is above zero (absent counts as 0); otherwise
        // resultado stays null and BuscaDados fetches the message by id.
        if(contID > 0) {
            this.resultado = (TBuscaMensagemResultado) b.get("RESULTADO");
        }
        this.idMensagem = b.getLong("ID_MENSAGEM");

        this.pnlTopo = new PanelTopo(this, "Dados da Notificação", app);
        this.pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Dado, String Texto) {
                actMensagem.this.finish();
            }
        };
        // The top panel's settings button is reused as the delete button, with a trash icon.
        this.pnlTopo.btnSettings.setVisibility(View.VISIBLE);
        this.pnlTopo.imgSettings.setImageResource(R.drawable.ic_trash);
        this.pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ValidClick rejects the click for this key, so ExcluirMensagem
                // is not started.
                if(!app.ValidClick("btnsettings"))
                    return;
                ExcluirMensagem();
            }
        });

        // Clears the system notification for this message, passing its id as a one-element string
        // array.
        app.RemoveNotificacao(new String[]{app.ut.DoubleToIntStr(this.idMensagem)});

        // The progress overlay, top grid, action button and rating start hidden; BuscaDados shows
        // whichever ones the loaded message needs.
        progress = findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);

        gridTop = findViewById(R.id.gridTop);
        gridTop.setVisibility(View.GONE);

        btnAbrirDados = findViewById(R.id.btnAbrirDados);
        btnAbrirDados.setVisibility(View.GONE);

        btnAbrirDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.ValidClick("btnabrirdados"))
                    return;
                handle_abrirDados();
            }
        });

        rating = findViewById(R.id.rating);

        // The rating bar's progress drawable is cast to a layer list so the star layer can be
        // tinted on its own.
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fed029"), PorterDuff.Mode.SRC_ATOP); // for filled stars
        rating.setVisibility(View.GONE);

        imagem = findViewById(R.id.imagem);
        lblAssunto = findViewById(R.id.lblAssunto);
        lblMensagem = findViewById(R.id.lblMensagem);
        lblDataHora = findViewById(R.id.lblDataHora);
        gridContent = findViewById(R.id.gridContent);
        gridParent = findViewById(R.id.gridParent);

        // Must come after every findViewById above, because the callback it posts writes to all of
        // these views.
        BuscaDados();
    }

    /**
     * Chooses a destination from the message's origin type. The if blocks don't overlap, so at
     * most one runs. Each block opens a screen with result request code 1004, or the registration
     * flow when the saved configuration calls for it.
     */
    private void handle_abrirDados() {

        // Pauses any playing videos in embedded content before leaving the screen.
        if(cont != null)
            cont.navegador.PauseVideos();

        // Stops here when SolicitaPolitica returns true, so nothing is opened.
        if(app.SolicitaPolitica())
            return;

        // MensagemTipo is an ordinal into TOrigemNotificacao.values().
        TOrigemNotificacao origemNotificacao = TOrigemNotificacao.values()[resultado.MensagemTipo];
        if(origemNotificacao == TOrigemNotificacao.AVALIACAO_LEAD) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the activity by its class name inside this app's package; CodigoRelacionado
            // becomes the ID_CHAT extra.
            intent.setComponent(new ComponentName(app.ctx.getApplicationContext().getPackageName(), "movi.admin.leads.actLeadConversa"));
            intent.putExtra("ID_CHAT", Utils.AsLong(resultado.CodigoRelacionado));

            ((Activity) app.ctx).startActivityForResult(intent, 1004);
        }
        if(origemNotificacao == TOrigemNotificacao.AVALIACAO_ENTREGA || origemNotificacao == TOrigemNotificacao.MOVIMENTACAO_ENTREGA) {
            // CodigoRelacionado is read as "company,schedule". For "12,345" the Concessionaria
            // module gets ID_AGENDAMENTO 345, and any other module gets ID 345 and ID_EMPRESA 12.
            String ids[] = resultado.CodigoRelacionado.split(",");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if(app.Modulo == Geral.TModuloApp.Concessionaria) {
                intent.setComponent(new ComponentName(app.ctx.getApplicationContext().getPackageName(), "movi.concessionaria.entrega.actAcompanhaEntregaDetalhe"));
                intent.putExtra("ID_AGENDAMENTO", Utils.AsLong(ids[1]));
            } else {
                intent.setComponent(new ComponentName(app.ctx.getApplicationContext().getPackageName(), "movi.admin.entrega.actAgendaEntregaDetalhe"));
                intent.putExtra("ID", Utils.AsLong(ids[1]));
                intent.putExtra("ID_EMPRESA", Utils.AsInteger(ids[0]));
            }
            startActivityForResult(intent, 1004);
        }
        if(origemNotificacao == TOrigemNotificacao.LEMBRETE_AGENDAMENTO || origemNotificacao == TOrigemNotificacao.AVALIACAO_OFICINA) {
            // Settings are reloaded before they are checked, so the values are current and not
            // left over from an earlier load.
            app.CarregaGravaConfiguracoes(TTipoConfiguracao.CARREGAR);
            // With consumer access on and TipoCadastro below 2, the registration flow opens
            // instead of the service screen. The CPF form is shown only when anonymous access is
            // off.
            if (app.Configuracoes.AcessoConsumidor && app.Configuracoes.TipoCadastro < 2) {
                if(app.Configuracoes.AcessoAnonimo) {
                    btnCadastroClick(false, false);
                } else {
                    btnCadastroClick(true, false);
                }
            } else {
                // Here CodigoRelacionado is read as "company,dealer,contact". For example
                // "3,7,900" gives EMPRESA 3, REVENDA 7 and CONTATO 900.
                String ids[] = resultado.CodigoRelacionado.split(",");
                Intent intent = new Intent(app.ctx, actDadosAtendimentoV2.class);
                intent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                intent.putExtra("EMPRESA", Integer.valueOf(ids[0]));
                intent.putExtra("REVENDA", Integer.valueOf(ids[1]));
                intent.putExtra("CONTATO", Long.valueOf(ids[2]));
                startActivityForResult(intent, 1004);
            }
        }
        if(origemNotificacao == TOrigemNotificacao.REVISAO_AUTOMATICA) {
            app.CarregaGravaConfiguracoes(TTipoConfiguracao.CARREGAR);
            // Unlike the block above, this check ignores AcessoConsumidor and uses only
            // TipoCadastro.
            if (app.Configuracoes.TipoCadastro < 2) {
                if(app.Configuracoes.AcessoAnonimo) {
                    btnCadastroClick(false, false);
                } else {
                    btnCadastroClick(true, false);
                }
            } else {
                Intent intent = new Intent(app.ctx, actAgendamentos.class);
                intent.putExtra("ID_EMPRESA_GRUPO",app.Configuracoes.IdEmpresaGrupo);
                intent.putExtra("ID_CLIENTE_DMS",app.Configuracoes.IdClienteDMS);
                intent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                // The chassis extra is added only when the message carries one, so the scheduling
                // screen gets it only when it is present.
                if(!Utils.StringEmpty(resultado.Chassi))
                    intent.putExtra("chassi", resultado.Chassi);
                startActivityForResult(intent, 1004);
            }
        }
        if(origemNotificacao == TOrigemNotificacao.BONUS_CASHBACK) {
            app.CarregaGravaConfiguracoes(TTipoConfiguracao.CARREGAR);
            if (app.Configuracoes.TipoCadastro < 2) {
                if(app.Configuracoes.AcessoAnonimo) {
                    btnCadastroClick(false, false);
                } else {
                    btnCadastroClick(true, false);
                }
            } else {
                Intent intent = new Intent(app.ctx, actBonus.class);
                intent.putExtra("ID_CLIENTE_DMS",app.Configuracoes.IdClienteDMS);
                intent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                // When set, CodigoRelacionado is passed as the customer id to look up and is
                // parsed as a long.
                if(!Utils.StringEmpty(resultado.CodigoRelacionado))
                    intent.putExtra("ID_CLIENTE_DMS_BUSCA", Long.valueOf(resultado.CodigoRelacionado));
                ((Activity) app.ctx).startActivityForResult(intent, 1004);
            }
        }
    }

    /**
     * Opens a new session dialog. permitirAnonimo has an effect only when exibirCadastro is true,
     * because it is used only by AbreCadastroCPF. When the dialog closes and app.Conectado() is
     * false, the activity behind app.ctx is finished.
     */
    public void btnCadastroClick(final boolean exibirCadastro, boolean permitirAnonimo) {
        fs = new FirebaseSession(app, true, false);
        fs.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Dado, String Texto) {
                if(!app.Conectado()) {
                    ((Activity) app.ctx).finish();
                }
            }
        };
        if(exibirCadastro) {
            // Set before AbreCadastroCPF so the dialog closes once the registration is updated.
            fs.FechaOnAtualizado = true;
            fs.AbreCadastroCPF(true, permitirAnonimo, false);
        }
        fs.Show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a session dialog is showing. Request code 1030 also
        // passes the returned data to ProcessaGoogle.
        if(fs != null && fs.telaVisivel) {
            fs.callbackManager.onActivityResult(requestCode, resultCode, data);
            if(requestCode == 1030) {
                fs.ProcessaGoogle(data);
            }
        }
    }

    /**
     * Runs the delete on a worker thread and returns to the main looper to update the UI. On
     * failure it hides the spinner and shows the error; on success it closes the screen and gives
     * touch feedback.
     */
    private void ExcluirMensagem() {
        progress.setVisibility(View.VISIBLE);

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean operacaook = app.ExcluiMensagem(idMensagem);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all view work when the activity is already finishing, since the
                        // worker thread may end after the user has left.
                        if (app.ut.IsFinishing()) return;
                        if(!operacaook) {
                            progress.setVisibility(View.GONE);
                            app.ut.MensagemAviso(app.getMensagemErro());
                        } else {
                            actMensagem.this.finish();
                            app.ut.ToqueFeedback();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the screen from resultado, fetching it on a worker thread first when the intent did
     * not supply it. All view changes run in the posted main-thread callback.
     */
    private void BuscaDados() {
        final Handler handler = new Handler(Looper.getMainLooper());
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(resultado == null)
                    resultado = app.BuscaMensagem(idMensagem);

                handler.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);

                        // On an error result a warning is shown, and confirming it closes the
                        // screen, so no partial view is left behind.
                        if (resultado.Erro) {
                            Constantes.OnBtnOk listener = new Constantes.OnBtnOk() {
                                @Override
                                public void onSelected(Object Dado, String Texto) {
                                    actMensagem.this.finish();
                                }
                            };
                            app.ut.MensagemAviso(resultado.MensagemErro, listener);
                        } else {
                            TOrigemNotificacao origemNotificacao = TOrigemNotificacao.values()[resultado.MensagemTipo];
                            // A message with linked content shows only the embedded view; subject,
                            // image, date and the top grid stay hidden. The content is interactive
                            // when TipoInteratividade is above 0.
                            if(resultado.IdConteudo > 0) {
                                cont = new Conteudo(app, "", resultado.IdConteudo, resultado.DadosConteudo, null, "",
                                        resultado.DadosConteudo.TipoInteratividade > 0);
                                cont.OnAbreCadastro = new Constantes.OnBtnOk() {
                                    @Override
                                    public void onSelected(Object Dado, String Texto) {
                                        btnCadastroClick(false, false);
                                    }
                                };
                                // Dado is a Boolean: true hides the top panel while the content is
                                // full screen, and false shows it again.
                                cont.OnFullScreen = new Constantes.OnBtnOk() {
                                    @Override
                                    public void onSelected(Object Dado, String Texto) {
                                        if ((Boolean) Dado) {
                                            pnlTopo.content.setVisibility(View.GONE);
                                        } else {
                                            pnlTopo.content.setVisibility(View.VISIBLE);
                                        }
                                    }
                                };

                                gridContent.addView(cont.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            } else {
                                // Review-type messages show the rating bar with its value taken
                                // from resultado.Km.
                                if(origemNotificacao == TOrigemNotificacao.AVALIACAO_LEAD ||
                                    origemNotificacao == TOrigemNotificacao.AVALIACAO_ENTREGA ||
                                    origemNotificacao == TOrigemNotificacao.AVALIACAO_OFICINA) {
                                    btnAbrirDados.setVisibility(View.VISIBLE);
                                    btnAbrirDados.setText("Abrir Conteúdo");
                                    rating.setVisibility(View.VISIBLE);
                                    rating.setRating(Float.valueOf(resultado.Km));

                                    // For workshop reviews, the third id in CodigoRelacionado
                                    // names another notification, and that one is cleared too.
                                    if(!Utils.StringEmpty(resultado.CodigoRelacionado) && origemNotificacao == TOrigemNotificacao.AVALIACAO_OFICINA) {
                                        String ids[] = resultado.CodigoRelacionado.split(",");
                                        app.RemoveNotificacao(new String[]{ids[2]});
                                    }
                                }
                                if(origemNotificacao == TOrigemNotificacao.MOVIMENTACAO_ENTREGA) {
                                    btnAbrirDados.setVisibility(View.VISIBLE);
                                    btnAbrirDados.setText("Abrir Entrega");
                                }
                                if(origemNotificacao == TOrigemNotificacao.REVISAO_AUTOMATICA) {
                                    btnAbrirDados.setVisibility(View.VISIBLE);
                                    btnAbrirDados.setText("Agendar Serviço");
                                }
                                if(origemNotificacao == TOrigemNotificacao.LEMBRETE_AGENDAMENTO) {
                                    btnAbrirDados.setVisibility(View.VISIBLE);
                                    btnAbrirDados.setText("Abrir Agendamento");
                                    if(!Utils.StringEmpty(resultado.CodigoRelacionado)) {
                                        String ids[] = resultado.CodigoRelacionado.split(",");
                                        app.RemoveNotificacao(new String[]{ids[2]});
                                    }
                                }
                                if(origemNotificacao == TOrigemNotificacao.BONUS_CASHBACK) {
                                    btnAbrirDados.setVisibility(View.VISIBLE);
                                    btnAbrirDados.setText("Consultar Saldo");
                                }

                                // The image is loaded as 200x200 pixels, centre-cropped, with a
                                // placeholder shown until it arrives.
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.drawable.ic_camera_loading)
                                        .centerCrop()
                                        .override(200, 200);
                                Glide.with(app.ctx)
                                        .load(resultado.UrlImagem)
                                        .apply(requestOptions)
                                        .into(imagem);

                                lblAssunto.setText(resultado.Assunto);
                                lblMensagem.setText(resultado.Mensagem);
                                // DtaHora is parsed with the day/month/year pattern, shifted to
                                // local time, and then shown in simplified form.
                                Date dth = app.ConverteHoraLocal(app.ut.StringToDate(resultado.DtaHora, "dd/MM/yyyy HH:mm:ss"));
                                lblDataHora.setText(app.ut.SimplificaDataHora(dth));

                                // The top grid is shown last, after every label and the image
                                // request are set.
                                gridTop.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
