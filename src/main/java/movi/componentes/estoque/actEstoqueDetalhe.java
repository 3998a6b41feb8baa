/*
 * Shows the details of one stock vehicle ad and lets the user share it, mark it as a favorite,
 * open navigation to the store, or start a negotiation. onCreate reads the vehicle id, link id and
 * module from the intent extras, binds the views and wires the click handlers, then calls
 * BuscaDetalheVeiculo. That method loads the ad on a worker thread and fills the screen on the
 * main thread. The loaded result is kept in a field that the share, navigation, favorite and
 * negotiate handlers read later. Negotiation first makes sure the user is registered, then creates
 * a chat tied to a DMS service record and opens the chat screen.
 */
package movi.componentes.estoque;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.gallery.FotoCarouselItem;
import movi.componentes.gallery.FotosCarousel;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.FirebaseSession;
import movi.componentes.telas.TelaPergunta;

/**
 * Each background task starts a plain Thread and posts its result back through a Handler on the
 * main looper. A posted task that runs while the activity is finishing returns early instead of
 * touching views.
 */
public class actEstoqueDetalhe extends ExtendedActivity {

    /**
     * Created in onCreate for the module named in the extras; all data access, messages and
     * configuration flags used here go through it.
     */
    private Aplicacao app;
    /**
     * Progress overlay; it is made visible while a background request runs and hidden again in the
     * posted result task.
     */
    private View progress;

    private RelativeLayout gridParent;
    private ImageView imgFavorito;
    /**
     * Main content container. BuscaDetalheVeiculo hides it during the load, and the layout
     * listener pads its bottom to the negotiate bar's height.
     */
    private View layout_2;
    private TextView lblDescricaoModelo;
    private TextView lblAnoFabModelo;
    private TextView lblNovoUsado;
    private TextView lblCambio;
    private TextView lblDescCor;
    private TextView lblPlaca;
    private TextView lblVeiculo;
    private TextView lblDesFamilia;
    private TextView lblNomeMarca;
    private TextView lblCombustivel;
    private TextView lblOpcionais;
    private TextView lblPrecoAnterior;
    private TextView lblValorVenda;
    private TextView lblKm;
    private TextView lblLojaNome;
    private TextView lblEndereco;
    private ImageView semfoto;
    private LinearLayout slCarousel;
    private View slVendedor;
    private View slBotao;
    private ImageView imgPerfil;
    private TextView lblNomeVendedor;
    private TextView lblInfoAdicional;

    /**
     * Both ids come from the intent extras and default to 0 when absent; they are passed unchanged
     * to BuscaDadosAnuncio.
     */
    private long idVeiculo;
    private long idLink;

    /**
     * Assigned on the worker thread in BuscaDetalheVeiculo and null until that call returns; the
     * share and navigation handlers check for null before using it.
     */
    private Geral.TBuscaDadosAnuncioResultado resultado;
    /**
     * Written on the worker thread in conclui_Negociar and read in the task that thread posts to
     * the main looper.
     */
    private Geral.TChatNovoResultado resultadoChat;

    private ExtendedButton btnNegociar;
    /**
     * Replaced on every btnCadastroClick call; onActivityResult forwards login results to it only
     * while its screen is visible.
     */
    public FirebaseSession fs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_estoque_detalhe);

        Bundle bundle = getIntent().getExtras();
        // The module is stored as an enum ordinal. Bundle.getInt returns 0 when the key is
        // missing, which selects the first TModuloApp constant.
        Geral.TModuloApp tipoModulo = Geral.TModuloApp.values()[bundle.getInt("TIPO_MODULO")];
        boolean ocultarBotoes = bundle.getBoolean("OCULTAR_BOTOES", false);

        idVeiculo = bundle.getLong("ID_VEICULO", 0);
        idLink = bundle.getLong("ID_LINK", 0);

        // Aplicacao is built before any view is touched because the visibility decision below
        // reads its configuration.
        app = new Aplicacao(this, tipoModulo);

        gridParent = findViewById(R.id.gridParent);
        imgFavorito = findViewById(R.id.imgFavorito);
        layout_2 = findViewById(R.id.layout);
        lblDescricaoModelo = findViewById(R.id.lblDescricaoModelo);
        lblAnoFabModelo = findViewById(R.id.lblAnoFabModelo);
        lblNovoUsado = findViewById(R.id.lblNovoUsado);
        lblCambio = findViewById(R.id.lblCambio);
        lblDescCor = findViewById(R.id.lblDescCor);
        lblPlaca = findViewById(R.id.lblPlaca);
        lblVeiculo = findViewById(R.id.lblVeiculo);
        lblDesFamilia = findViewById(R.id.lblDesFamilia);
        lblNomeMarca = findViewById(R.id.lblNomeMarca);
        lblCombustivel = findViewById(R.id.lblCombustivel);
        lblOpcionais = findViewById(R.id.lblOpcionais);
        lblPrecoAnterior = findViewById(R.id.lblPrecoAnterior);
        lblValorVenda = findViewById(R.id.lblValorVenda);
        lblKm = findViewById(R.id.lblKm);
        lblLojaNome = findViewById(R.id.lblLojaNome);
        lblEndereco = findViewById(R.id.lblEndereco);
        semfoto = findViewById(R.id.layEstoqueDetalheSemFoto);
        slCarousel = findViewById(R.id.slCarousel);
        imgPerfil = findViewById(R.id.imgPerfil);
        lblNomeVendedor = findViewById(R.id.lblNomeVendedor);

        slVendedor = findViewById(R.id.slVendedor);
        lblInfoAdicional = findViewById(R.id.lblInfoAdicional);

        progress = findViewById(R.id.layProgressOverlay);
        // The overlay stays hidden until BuscaDetalheVeiculo shows it for the load.
        progress.setVisibility(View.GONE);

        View slFavorito = findViewById(R.id.slFavorito);
        slBotao = findViewById(R.id.slBotao);
        btnNegociar = findViewById(R.id.btnNegociar);

        // The negotiate bar and the favorite control appear only for consumer access when the
        // caller did not pass OCULTAR_BOTOES; otherwise both are hidden. The favorite listener
        // below is still attached to the hidden view.
        if (app.Configuracoes.AcessoConsumidor && !ocultarBotoes) {
            btnNegociar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The click goes on only when ValidClick accepts it for this key.
                    if (!app.ValidClick("btnNegociar")) return;
                    btnNegociarClick();
                }
            });

            // This listener runs on every layout pass of the bar, so the content's bottom padding
            // always matches the bar's current height and the fixed bar does not cover the end of
            // the content.
            slBotao.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    layout_2.setPadding(0, 0, 0, slBotao.getHeight());
                }
            });
        } else {
            slBotao.setVisibility(View.GONE);
            slFavorito.setVisibility(View.GONE);
        }

        // The favorite toggles on whether VEI_INTERESSE already has a row for this vehicle: an
        // existing row sends "E" to GravaInteresse and no row sends "I". The vehicle key passed
        // along comes from the loaded result.
        slFavorito.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("favorito",300)) return;
                app.ut.ToqueFeedback();

                SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                DBLocalOperacoes oper = new DBLocalOperacoes(db);

                // The query is built by appending the numeric id. An empty result string is
                // treated as "no row".
                String id = oper.ExecutaSQLString("select ID from VEI_INTERESSE where ID_ESTOQUE = " + idVeiculo);

                if (!Utils.StringEmpty(id))
                    GravaInteresse(idVeiculo, "E", resultado.Veiculo.ChaveVeiculo);
                else
                    GravaInteresse(idVeiculo, "I", resultado.Veiculo.ChaveVeiculo);
            }
        });

        // The header's close action finishes the screen. Its settings button is reused as a share
        // button with a share icon.
        PanelTopo panelTopo = new PanelTopo(this, "Detalhes do Veículo", app);
        panelTopo.closeListener = new Constantes.OnBtnCancel() {
            public void onSelected(Object Sender, String title) {
                finish();
            }
        };
        panelTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!app.ValidClick("btnsettings")) return;
                // Share taps are ignored until the ad has loaded.
                if (resultado == null) return;
                CompartilharVeiculo();
            }
        });
        panelTopo.imgSettings.setImageResource(R.drawable.ic_share_2);
        panelTopo.btnSettings.setVisibility(View.VISIBLE);

        // Tapping the store area starts GPS navigation to the store address, but only after the ad
        // has loaded.
        findViewById(R.id.slLoja).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!app.ValidClick("navegar")) return;
                if (resultado == null) return;
                app.ut.NavegarGPS(resultado.Loja.Endereco);
            }
        });

        // Started last so that every view and listener exists before the posted result task fills
        // them.
        BuscaDetalheVeiculo();
    }

    /**
     * For consumer access, the ad's own ShareData is reused when it has a link. Otherwise a share
     * link is requested on a worker thread with zeros and an empty string for the seller fields.
     * Without consumer access, a dialog collects a parameter first and the request then carries
     * the company, vehicle code and chosen value.
     */
    private void CompartilharVeiculo() {
        if (app.Configuracoes.AcessoConsumidor) {
            if ((resultado.ShareData == null || Utils.StringEmpty(resultado.ShareData.Link))) {
                progress.setVisibility(View.VISIBLE);
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        final Geral.TCompartilharVeiculoResultado tcompartilharveiculorec = app.CompartilharVeiculo(0, 0, resultado.Veiculo.IdVeiculo, "", 0, 0);

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                // The user may leave the screen before the request returns;
                                // returning here keeps the task from updating a finishing
                                // activity.
                                if (app.ut.IsFinishing()) return;
                                progress.setVisibility(View.GONE);

                                if (tcompartilharveiculorec.Erro)
                                    app.ut.MensagemAviso(tcompartilharveiculorec.MensagemErro);
                                else
                                    app.ShareData(tcompartilharveiculorec.ShareData);
                            }
                        });
                    }
                });
                thread.start();
            } else {
                app.ShareData(resultado.ShareData);
            }
        } else {
            // The dialog is seeded with the price, model description and company of the loaded
            // vehicle.
            CompartilharVeiculo compveiculo = new CompartilharVeiculo(app, resultado.Veiculo.Preco, resultado.Veiculo.DesModelo, resultado.Veiculo.IdEmpresa);
            compveiculo.OnShare = new Constantes.DataSelectedObject() {
                public void onSelected(Object Sender, String data) {
                    // The dialog hands back a TParametro as Sender. Its Nome is parsed as an
                    // integer and its Valor as a currency string before both are passed to
                    // CompartilharVeiculo.
                    final Geral.TParametro par = (Geral.TParametro) Sender;

                    progress.setVisibility(View.VISIBLE);
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            final Geral.TCompartilharVeiculoResultado tcompartilharveiculorec = app.CompartilharVeiculo(Utils.AsInteger(par.Nome), resultado.Veiculo.IdEmpresa, resultado.Veiculo.IdVeiculo, resultado.Veiculo.Veiculo, Utils.CurrencyStrToDouble(par.Valor), 0);

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    if (app.ut.IsFinishing()) return;
                                    progress.setVisibility(View.GONE);

                                    if (tcompartilharveiculorec.Erro)
                                        app.ut.MensagemAviso(tcompartilharveiculorec.MensagemErro);
                                    else
                                        app.ShareData(tcompartilharveiculorec.ShareData);
                                }
                            });
                        }
                    });
                    thread.start();
                }
            };
            compveiculo.Show();
        }
    }

    /**
     * Opens the FirebaseSession registration/login screen. If it is dismissed while the app is
     * still not connected, this activity finishes. With LoginFB set, the session closes once the
     * data is updated and opens CPF registration first, with CPFOBrigatorio deciding whether CPF
     * is required.
     */
    public void btnCadastroClick(boolean LoginFB,boolean CPFOBrigatorio) {
        fs = new FirebaseSession(app, true,false);
        fs.OnDismissListener = new Constantes.OnBtnOk() {
            public void onSelected(Object Sender, String title) {
                if (!app.Conectado()) {
                    finish();
                }
            }
        };
        if (LoginFB){
            fs.FechaOnAtualizado = true;
            fs.AbreCadastroCPF(true,CPFOBrigatorio, false);
        }

        // Show is called after the listeners and flags are set, so they are in place before the
        // screen appears.
        fs.Show();
    }

    /**
     * Reads the local VEI_INTERESSE table again to choose the filled or empty heart icon, then
     * pulses the icon: scale up to 1.2 over 150 ms, then back to 1.
     */
    private void AtualizaInteresse() {
        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes oper = new DBLocalOperacoes(db);

        String id = oper.ExecutaSQLString("select ID from VEI_INTERESSE where ID_ESTOQUE = " + idVeiculo);
        if (!Utils.StringEmpty(id))
            imgFavorito.setImageResource(R.drawable.ic_favorite_on_2);
        else
            imgFavorito.setImageResource(R.drawable.ic_favorite_off_2);

        imgFavorito.animate().scaleX(1.2f).setDuration(150).scaleY(1.2f).setDuration(150).setListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // animate() returns the same animator each time, so the listener would
                        // also fire at the end of the scale-back and restart the pulse; clearing
                        // it first stops that loop.
                        imgFavorito.animate().setListener(null);
                        imgFavorito.animate().scaleX(1).setDuration(150).scaleY(1).setDuration(150);
                    }
                }
        );
    }

    /**
     * Request 1016 finishes this screen. The break only leaves the switch, so the result is still
     * offered to the session below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1016:
                finish();
                break;
        }

        if (fs != null) {
            // While the session screen is visible, every result goes to its callbackManager.
            // Request 1030 also carries Google sign-in data to ProcessaGoogle.
            if (fs.telaVisivel) {
                fs.callbackManager.onActivityResult(requestCode, resultCode, data);
                switch (requestCode) {
                    case 1030:
                        fs.ProcessaGoogle(data);
                        break;
                }
            }
        }
    }

    /**
     * Updates optimistically. The change is written to the local temporary table and the icon is
     * refreshed at once, and only then is the server called on a worker thread. A failed server
     * write only shows a toast; this method does not undo the local change.
     */
    private void GravaInteresse(final long idveiculo, final String data, final String chave) {
        app.OperacaoInteresseTemp(idveiculo, data, chave);
        AtualizaInteresse();

        // The Handler is created here, on the main thread, and captured by the worker so its
        // callback is posted back to the UI.
        Handler handler = new Handler(Looper.getMainLooper());

        Thread thread = new Thread(new Runnable() {
            public void run() {
                final boolean gravado = app.OperacaoInteresse(data, idveiculo, chave);
                handler.post(new Runnable() {
                    public void run() {
                        if (!gravado) {
                            if (app.ut.IsFinishing()) return;
                            app.ut.MensagemToast("Não foi possível atualizar o interesse do veículo", false);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Runs on a worker thread. It looks up the preferred company in GER_EMPRESA, builds the
     * negotiation text and a DMS service record, and calls ChatNovo. If no company row exists, it
     * creates an error result with a fixed message. The posted task then shows the error or opens
     * the chat.
     */
    private void conclui_Negociar() {
        progress.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String mensagem = "";
                SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                DBLocalOperacoes oper = new DBLocalOperacoes(db);
                ERPDataTable tb = oper.BuscaDados(app.ctx, "select * from GER_EMPRESA where ID_ARQUIVO = " + app.Configuracoes.IdEmpresaPreferencia);
                if (tb.Count() > 0) {
                    int TipoChat;
                    String desplaca = "";
                    String desprecos = "";

                    // Any value other than "N", including null, gives chat type 3; only "N" gives
                    // type 2. The same test chooses the "- Novo." or "- Seminovo." line below.
                    if (!"N".equals(resultado.Veiculo.NovoUsado))
                        TipoChat = 3;
                    else
                        TipoChat = 2;
                    // The plate and price lines are optional. With an empty plate and a price of
                    // 0, the text goes straight from the code line to the model line and has no
                    // price line.
                    if (!Utils.StringEmpty(resultado.Veiculo.Placa))
                        desplaca = "\n- Placa: " + resultado.Veiculo.Placa;

                    if (resultado.Veiculo.Preco > 0)
                        desprecos = "\n- Preço: " + app.ut.FormatCurrency(resultado.Veiculo.Preco);

                    mensagem = "Veículo Selecionado: \n" +
                            "- Código: " + resultado.Veiculo.Veiculo +
                            desplaca +
                            "\n- Modelo: " + resultado.Veiculo.DesFamilia + " / " + resultado.Veiculo.DesModelo +
                            "\n- Ano/Modelo: " + resultado.Veiculo.AnoFabricacao + " / " + resultado.Veiculo.AnoModelo +
                            desprecos;
                    if ("N".equals(resultado.Veiculo.NovoUsado))
                        mensagem += "\n- Novo.";
                    else
                        mensagem += "\n- Seminovo.";

                    Geral.TIncluiAtendimentoDMS atendimento = new Geral.TIncluiAtendimentoDMS();
                    // The DMS company and dealership codes come from the first row of the company
                    // lookup.
                    atendimento.Empresa = tb.Rows.get(0).AsInteger("EMPRESA_DMS");
                    atendimento.Revenda = tb.Rows.get(0).AsInteger("REVENDA_DMS");
                    atendimento.Cliente = app.Configuracoes.IdClienteDMS;
                    atendimento.AtivoPassivo = "P";
                    atendimento.DescricaoContato = "ATENDIMENTO VEÍCULOS VIA APP - " + mensagem;
                    atendimento.Modelo = resultado.Veiculo.Modelo;
                    atendimento.NovoUsado = resultado.Veiculo.NovoUsado;
                    atendimento.OrigemContato = "V";
                    atendimento.OrigemIntegracao = false;
                    atendimento.Preco = resultado.Veiculo.Preco;
                    atendimento.Veiculo = resultado.Veiculo.Veiculo;
                    atendimento.DesModelo = resultado.Veiculo.DesModelo;
                    atendimento.Placa = resultado.Veiculo.Placa;
                    atendimento.IdUsuario = app.Configuracoes.IdUsuario;
                    atendimento.NomeMarca = resultado.Veiculo.NomeMarca;
                    atendimento.Marca = resultado.Veiculo.Marca;

                    // The chat is linked to the preferred company, the vehicle id and the ad's
                    // link id, and carries the service record built above.
                    resultadoChat = app.ChatNovo(0, app.Configuracoes.IdEmpresaPreferencia, "Negociação de Veículos", -1, (int) TipoChat, 0, 0, atendimento, false, 0, "", resultado.Veiculo.IdVeiculo, resultado.IdLink, 0, 0, 0);
                } else {
                    resultadoChat = new Geral.TChatNovoResultado();
                    resultadoChat.Erro = true;
                    resultadoChat.MensagemErro = "Não foi possível localizar empresa padrão.";
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        if (resultadoChat.Erro) {
                            app.ut.MensagemAviso(resultadoChat.MensagemErro);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            // The chat screen is addressed by class name inside this app's package
                            // and receives the new chat id. Request 1004 has no case in
                            // onActivityResult here.
                            ComponentName componentName = new ComponentName(getApplicationContext().getPackageName(), "movi.concessionaria.chat.actChatConversa");
                            intent.setComponent(componentName);
                            intent.putExtra("ID_CHAT", resultadoChat.IdChat);
                            startActivityForResult(intent, 1004);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Configuration is reloaded first, so the checks use the saved flags. An anonymous user goes
     * to plain registration. A user missing required lead fields goes to CPF registration with CPF
     * mandatory. Anyone else gets a confirmation dialog, and confirming calls conclui_Negociar.
     */
    public void btnNegociarClick() {
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.AcessoAnonimo){
            btnCadastroClick(false,false);
            return;
        }

        if (!app.ValidaCamposObrigatoriosLead()) {
            btnCadastroClick(true,true);
            return;
        }

        TelaPergunta tpergunta = new TelaPergunta(app, "Confirma interesse no veículo?");
        tpergunta.btnOklistener = new Constantes.OnBtnOk() {
            public void onSelected(Object Sender, String mensagem) {
                conclui_Negociar();
            }
        };
        tpergunta.Show();
    }

    /**
     * Hides the content and shows the overlay, then fetches the ad on a worker thread. If the
     * result has an error, a message is shown whose OK button finishes the screen. Otherwise the
     * favorite icon, seller panel, labels, prices, mileage, photos and store are filled in.
     */
    private void BuscaDetalheVeiculo() {

        progress.setVisibility(View.VISIBLE);
        layout_2.setVisibility(View.GONE);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                resultado = app.BuscaDadosAnuncio(idVeiculo, idLink);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) return;

                        progress.setVisibility(View.GONE);
                        layout_2.setVisibility(View.VISIBLE);
                        if (resultado.Erro) {
                            Constantes.OnBtnOk err = new Constantes.OnBtnOk() {
                                public void onSelected(Object Sender, String data) {
                                    finish();
                                }
                            };
                            app.ut.MensagemAviso(resultado.MensagemErro, err);
                        } else {
                            AtualizaInteresse();

                            // Only ads flagged TipoProposta show the seller panel. Its photo loads
                            // through Glide, center-cropped to 300x300, with a loading drawable as
                            // the thumbnail.
                            if (resultado.TipoProposta){
                                slVendedor.setVisibility(View.VISIBLE);
                                RequestOptions options = new RequestOptions().centerCrop().override(300, 300);

                                Glide.with(app.ctx)
                                        .load(resultado.Loja.UrlImagemVendedor)
                                        .thumbnail(Glide.with(app.ctx).load(R.drawable.loading).override(300, 300).centerCrop())
                                        .apply(options)
                                        .into(imgPerfil);

                                lblNomeVendedor.setText(resultado.Loja.NomeVendedor);
                            }else{
                                slVendedor.setVisibility(View.GONE);
                            }

                            if (!Utils.StringEmpty(resultado.InfoAdicional)){
                                lblInfoAdicional.setVisibility(View.VISIBLE);
                                lblInfoAdicional.setText(resultado.InfoAdicional);
                            }else{
                                lblInfoAdicional.setVisibility(View.GONE);
                            }


                            lblDescricaoModelo.setText(resultado.Veiculo.DesModelo);

                            lblAnoFabModelo.setText(resultado.Veiculo.AnoFabricacao + "/" + resultado.Veiculo.AnoModelo);
                            lblNovoUsado.setText(resultado.Veiculo.DesNovoUsado);
                            lblCambio.setText(resultado.Veiculo.Cambio);
                            lblDescCor.setText(resultado.Veiculo.DesCor);
                            String placa = "";
                            // An empty plate is shown as "Consultar".
                            if (Utils.StringEmpty(resultado.Veiculo.Placa))
                                placa = "Consultar";
                            else
                                placa = resultado.Veiculo.Placa;
                            lblPlaca.setText(placa);
                            lblVeiculo.setText(resultado.Veiculo.ChaveVeiculo);
                            lblDesFamilia.setText(resultado.Veiculo.DesFamilia);
                            lblNomeMarca.setText(resultado.Veiculo.NomeMarca);
                            lblCombustivel.setText(resultado.Veiculo.DesCombustivel);
                            lblOpcionais.setText(resultado.Veiculo.Opcionais);

                            // The previous price is shown struck through only when it is above 0;
                            // otherwise the label is hidden.
                            if (resultado.Veiculo.PrecoAnterior > 0) {
                                lblPrecoAnterior.setVisibility(View.VISIBLE);
                                lblPrecoAnterior.setPaintFlags(lblPrecoAnterior.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                lblPrecoAnterior.setText("R$ " + app.ut.FormatCurrency(resultado.Veiculo.PrecoAnterior));
                            } else
                                lblPrecoAnterior.setVisibility(View.GONE);

                            // A price of 0 or below shows "CONSULTE PREÇO" instead of a value.
                            if (resultado.Veiculo.Preco <= 0)
                                lblValorVenda.setText("CONSULTE PREÇO");
                            else
                                lblValorVenda.setText("R$ " + app.ut.FormatCurrency(resultado.Veiculo.Preco));

                            lblKm.setText(app.ut.FormatThousandSeparator(resultado.Veiculo.Quilometragem));

                            // Only media of type "F" become carousel items, and positions count
                            // only those. For types F, X, F the items get positions 0 and 1.
                            if (resultado.Veiculo.Midia != null && resultado.Veiculo.Midia.length > 0){
                                semfoto.setVisibility(View.INVISIBLE);
                                slCarousel.setVisibility(View.VISIBLE);

                                ArrayList<FotoCarouselItem> items = new ArrayList<>();
                                int i = -1;
                                for(Geral.TBuscaDadosAnuncioResultadoMidia m : resultado.Veiculo.Midia) {
                                    if (!m.Tipo.equals("F")) continue;
                                    i++;
                                    FotoCarouselItem item = new FotoCarouselItem();
                                    item.Position = i;
                                    item.Url = m.Url;
                                    items.add(item);
                                }

                                // The carousel's view fills slCarousel and is added once per
                                // successful load.
                                FotosCarousel fc = new FotosCarousel(app, items,null);
                                slCarousel.addView(fc.content,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            }else{
                                semfoto.setVisibility(View.VISIBLE);
                                slCarousel.setVisibility(View.GONE);
                            }

                            // The same address string is what the store tap later passes to
                            // navigation.
                            lblLojaNome.setText(resultado.Loja.NomeLoja);
                            lblEndereco.setText(resultado.Loja.Endereco);
                        }
                    }
                });
            }
        });
        thread.start();
    }

}
