/*
 * Builds and drives the vehicle data section of a follow-up record: a photo carousel and cover
 * image, model and registration details, mileage, owner, first sale and the list of linked
 * contacts. The constructor inflates the layout and wires every click handler. AlimentaDados fills
 * the views from the public resultado field, which must be assigned before it runs or before any
 * handler fires. Each editing action (plate, mileage, sold vehicle, new driver, photo add, delete,
 * cover or visibility) runs its server call on a worker thread and posts the outcome back to the
 * main looper. On success it notifies updatedlistener, and the operacaook field carries the result
 * between the two threads.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.Progress2;
import movi.componentes.cliente.BuscaClienteDMS;
import movi.componentes.gallery.FotoCarouselItem;
import movi.componentes.gallery.FotosCarousel;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.ImageSlider;
import movi.componentes.objetos.ImportaImagem;
import movi.componentes.objetos.InputBox2;
import movi.componentes.telas.ActionSheet;
import movi.componentes.telas.AutenticacaoBiometrica;
import movi.componentes.telas.TelaPergunta;
import movi.componentes.veiculo.actExcluiVeiculo;

/**
 * Holds the inflated view and the state shared between the click handlers, the worker threads and
 * AlimentaDados, such as the selected photo position and the one-shot carousel positioning flags.
 */
public class FichaSeguimentoDados {

    private Aplicacao app;
    /**
     * Root view inflated from lay_ficha_seguimento_dados; the owner adds it to its own layout.
     */
    public View content;
    /**
     * Chassis passed at construction; only the maintenance screen opener uses it, while the other
     * actions read resultado.Dados.Chassi.
     */
    private String chassi;
    private LinearLayout slCarouselFotos;
    private LinearLayout slContatos;
    private TextView lblDesModelo;
    private TextView lblPlaca;
    private TextView lblKmAtual;
    private TextView lblChassi;
    private TextView lblAnoModelo;
    private TextView lblDesCor;
    private TextView lblTipoPintura;
    private TextView lblCombustivel;
    private TextView lblTipoVeiculo;
    private TextView lblDetalheEngenharia;
    private TextView lblRenavam;
    private TextView lblPrimeiraVenda;
    private TextView lblNomeProprietario;
    /**
     * Data to display; it is not set by the constructor, so the owner must assign it before
     * calling AlimentaDados or letting the user click anything, since every handler dereferences
     * resultado.Dados.
     */
    public Geral.TBuscaDadosChassiResultado resultado;
    private ImageView imgPrincipal;
    private ScrollView scroll;
    private Progress2 progress2;
    /**
     * Full-screen overlay shown while a worker thread runs; each operation hides it again in its
     * main-thread callback.
     */
    private View progress;
    /**
     * Result of the latest server call; written on a worker thread and read in the Runnable posted
     * to the main looper right after, so each operation reads its own result.
     */
    private boolean operacaook;
    /**
     * Notified after every successful change so the owner can reload; the int argument is always
     * 0, and the string is "S" only when the driver or contact flows report that the screen should
     * close.
     */
    public Constantes.DataRefreshedListener updatedlistener;
    private RelativeLayout gridParent;
    /**
     * One-shot flag set after a photo upload; the next AlimentaDados scrolls the carousel to the
     * last photo and then clears it.
     */
    private boolean posicionaUltima = false;
    /**
     * One-shot carousel index to restore after a visibility change; -1 means none, and
     * AlimentaDados resets it to -1 after using it.
     */
    private int posicaoMostrarFoto = -1;
    private TextView lblUltimaAtualizacaoKm;
    /**
     * Whether chassis and renavam are shown in full; AlimentaDados masks them while this is false.
     */
    private boolean acessoAutenticado = false;
    private View slCadastroDesbloquear;
    private ExtendedImageView imgLock;
    /**
     * Visibility chosen for the next photo upload; set on the main thread by IncluirImagem before
     * ProcessaInclusaoImagem and read by the upload thread.
     */
    private boolean imagemPrivada;
    private View slChassi;


    /**
     * Wires the whole section; the only asynchronous work here is the carousel height adjustment,
     * and data is shown only when AlimentaDados is called.
     */
    public FichaSeguimentoDados(Aplicacao app, String chassi, RelativeLayout gridParent, Progress2 progress2)
    {
        this.app = app;
        this.chassi = chassi;
        this.gridParent = gridParent;
        this.progress2 = progress2;
        Activity act = (Activity)app.ctx;
        content = act.getLayoutInflater().inflate(R.layout.lay_ficha_seguimento_dados, null);
        Button btnKm = content.findViewById(R.id.btnAtualizaKm);
        // When the themed action background is white, swaps the mileage button to the black
        // drawable, and if the themed text colour is black it also switches the text to white so
        // the label stays readable on the dark button.
        if (this.app.ctx.getResources().getString(R.string.botao_acao_background_colorS).equals("#FFFFFF")) {
            btnKm.setBackgroundResource(R.drawable.botao_acao_black);
            if (this.app.ctx.getResources().getString(R.string.botao_acao_text_colorS).equals("#000000")) {
                btnKm.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        slContatos = content.findViewById(R.id.slContatos);
        lblDesModelo = content.findViewById(R.id.lblDesModelo);
        lblPlaca = content.findViewById(R.id.lblPlaca);
        lblKmAtual = content.findViewById(R.id.lblKmAtual);
        lblChassi = content.findViewById(R.id.lblChassi);
        lblAnoModelo = content.findViewById(R.id.lblAnoModelo);
        lblDesCor = content.findViewById(R.id.lblDesCor);
        lblTipoPintura = content.findViewById(R.id.lblTipoPintura);
        lblCombustivel = content.findViewById(R.id.lblCombustivel);
        lblTipoVeiculo = content.findViewById(R.id.lblTipoVeiculo);
        lblDetalheEngenharia = content.findViewById(R.id.lblDetalheEngenharia);
        lblRenavam = content.findViewById(R.id.lblRenavam);
        lblPrimeiraVenda = content.findViewById(R.id.lblPrimeiraVenda);
        lblNomeProprietario = content.findViewById(R.id.lblNomeProprietario);
        lblUltimaAtualizacaoKm = content.findViewById(R.id.lblUltimaAtualizacaoKm);
        gridContent = content.findViewById(R.id.gridContent);
        scroll = content.findViewById(R.id.scroll);
        slCadastroDesbloquear = content.findViewById(R.id.slCadastroDesbloquear);
        imgLock = content.findViewById(R.id.imgLock);

        slCarouselFotos = content.findViewById(R.id.slCarouselFotos);
        slChassi = content.findViewById(R.id.slChassi);
        // Posted to the view's queue so it runs on a later pass of the main thread, once content
        // has a measured width, instead of reading a width of zero right after inflation.
        content.post(new Runnable() {
            @Override
            public void run() {
                int width = content.getWidth();
                int wdestino = 450;
                int hdestino = 288;
                int altura;
                // Asks CalculaAlturaAjustada for a height from the 450x288 target size and the
                // current width, then gives the carousel full width with that height.
                altura = (int)FichaSeguimentoDados.this.app.ut.CalculaAlturaAjustada(wdestino,hdestino, 0, width);
                LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, altura);
                slCarouselFotos.setLayoutParams(lytParams);
            }
        });



        imgPrincipal = content.findViewById(R.id.imgPrincipal);
        imgPrincipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("imgprincipal")) {
                    return;
                }
                // With no photos, tapping the main image starts adding one instead of opening the
                // slider.
                if ((FichaSeguimentoDados.this.resultado.Dados.Fotos == null) || (FichaSeguimentoDados.this.resultado.Dados.Fotos.length == 0)) {
                    FichaSeguimentoDados.this.IncluirImagem();
                    return;
                }
                ArrayList<String> listUrls = new ArrayList<String>();
                for (Geral.TBuscaDadosChassiResultadoItemFoto Foto : FichaSeguimentoDados.this.resultado.Dados.Fotos) {
                    listUrls.add(Foto.Url);
                }
                // Opens the full-screen slider over all photo URLs in their stored order, starting
                // at index 0, which is the same photo AlimentaDados loads into imgPrincipal.
                ImageSlider slider = new ImageSlider(FichaSeguimentoDados.this.app, listUrls, 0, true);
                slider.Show();
            }
        });

        Button btnAtualizaKm = content.findViewById(R.id.btnAtualizaKm);
        btnAtualizaKm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("btnatualizakm")) {
                    return;
                }
                FichaSeguimentoDados.this.HandleAtualizaKm();
            }
        });
        View btnPanelKm = content.findViewById(R.id.panelKm);
        // The whole mileage panel behaves like the button and uses the same ValidClick key.
        btnPanelKm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("btnatualizakm")) {
                    return;
                }
                FichaSeguimentoDados.this.HandleAtualizaKm();
            }
        });

        final Button btnVeiculoVendido = content.findViewById(R.id.btnVeiculoVendido);
        // For concessionaires of type "M" the sold-vehicle button reads "Moto Vendida"; the click
        // behaviour does not change.
        if (this.app.ut.IsEqual(this.app.Configuracoes.TipoConcessionaria, "M")) {
            btnVeiculoVendido.setText("Moto Vendida");
        }
        btnVeiculoVendido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("btnveiculoexcluido")) {
                    return;
                }
                // In the Concessionaria module the sale is handled by actExcluiVeiculo, started
                // for a result with request code 1017 and given client, chassis, plate, model and
                // module ordinal as extras. The other modules update the record here after a
                // permission check and a confirmation.
                if (FichaSeguimentoDados.this.app.Modulo == Geral.TModuloApp.Concessionaria) {
                    Intent itExclui = new Intent(FichaSeguimentoDados.this.app.ctx, actExcluiVeiculo.class);
                    itExclui.putExtra("ID_CLIENTE_DMS", FichaSeguimentoDados.this.resultado.Dados.Cliente);
                    itExclui.putExtra("CHASSI", FichaSeguimentoDados.this.resultado.Dados.Chassi);
                    itExclui.putExtra("PLACA", FichaSeguimentoDados.this.resultado.Dados.Placa);
                    itExclui.putExtra("DES_MODELO", FichaSeguimentoDados.this.resultado.Dados.DesModelo);
                    itExclui.putExtra("TIPO_MODULO", FichaSeguimentoDados.this.app.Modulo.ordinal());
                    ((Activity)FichaSeguimentoDados.this.app.ctx).startActivityForResult(itExclui, 1017);
                }
                else {
                    if (!FichaSeguimentoDados.this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoAlterarProprietarioVeiculo)) {
                        FichaSeguimentoDados.this.app.ut.MensagemAviso("Usuário não possui permissão para esta operação.");
                        return;
                    }
                    TelaPergunta pergunta = new TelaPergunta(FichaSeguimentoDados.this.app,
                            "Confirma a alteração do proprietário?");
                    pergunta.btnOklistener = new Constantes.OnBtnOk() {
                        @Override
                        public void onSelected(Object objeto, String codigo) {
                            FichaSeguimentoDados.this.progress.setVisibility(View.VISIBLE);
                            final Handler handlerExcluiVeiculo = new Handler(Looper.getMainLooper());
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    // Sends operation code "V" for this chassis with every other
                                    // field blank or zero; the outcome is stored in operacaook for
                                    // the posted Runnable.
                                    FichaSeguimentoDados.this.operacaook = FichaSeguimentoDados.this.app.AtualizaFichaVeiculo("V", FichaSeguimentoDados.this.resultado.Dados.Chassi, 0, 0, "", "", "", "", "", "", "", "", "", 0, 0, 0);
                                    handlerExcluiVeiculo.post(new Runnable() {
                                        public void run() {
                                            // Skips all view work when IsFinishing reports true,
                                            // so a finishing activity is not touched after the
                                            // background call returns.
                                            if (FichaSeguimentoDados.this.app.ut.IsFinishing()) {
                                                return;
                                            }
                                            FichaSeguimentoDados.this.progress.setVisibility(View.GONE);
                                            if (!FichaSeguimentoDados.this.operacaook) {
                                                FichaSeguimentoDados.this.app.ut.MensagemAviso(FichaSeguimentoDados.this.app.getMensagemErro());
                                            } else {
                                                if (FichaSeguimentoDados.this.updatedlistener != null) {
                                                    FichaSeguimentoDados.this.updatedlistener.onDataRefreshed(0, "");
                                                }
                                                FichaSeguimentoDados.this.app.ut.MensagemToast("Operação realizada com sucesso.", true);
                                            }
                                        }
                                    });
                                }
                            });
                            thread.start();
                        }
                    };
                    pergunta.Show();
                }
            }
        });

        final View slImageAdd = content.findViewById(R.id.slImageAdd);
        slImageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("slimageadd")) {
                    return;
                }
                // Adding a driver needs a chassis to link to, so an empty one stops the flow
                // before the client search opens.
                if (Utils.StringEmpty(FichaSeguimentoDados.this.resultado.Dados.Chassi)) {
                    FichaSeguimentoDados.this.app.ut.MensagemAviso("Chassi não informado.\nNão é possível continuar.");
                    return;
                }
                // Opens the client search in "CONDUTOR" mode; the chosen client id goes to
                // HandleNovoCondutor, and the chassis passed back by the search is ignored.
                BuscaClienteDMS fichaCliente = new BuscaClienteDMS(FichaSeguimentoDados.this.app, "CONDUTOR");
                fichaCliente.listener = new Constantes.DataSelectedListener() {

                    @Override
                    public void onSelected(long idClienteUsuario, String chassi) {
                        FichaSeguimentoDados.this.HandleNovoCondutor(idClienteUsuario);
                    }
                };
                fichaCliente.Show(gridParent);
            }
        });
        progress = content.findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);

        // Concessionaria starts locked, with the unlock panel shown and the edit shortcut hidden;
        // the other modules start with full access and no unlock panel.
        if (this.app.Modulo == Geral.TModuloApp.Concessionaria) {
            View btnEditarFicha = content.findViewById(R.id.slEditarFicha);
            btnEditarFicha.setVisibility(View.GONE);

            acessoAutenticado = false;
            slCadastroDesbloquear.setVisibility(View.VISIBLE);
        }
        else {
            acessoAutenticado = true;
            slCadastroDesbloquear.setVisibility(View.GONE);
        }

        slCadastroDesbloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("bloqueiaDesbloqueia")) {
                    return;
                }
                BloqueiaDesbloqueia();
            }
        });

        // One listener shared by the model, vehicle data and first sale sections. It does nothing
        // in the Concessionaria module, checks the edit permission, and opens
        // FichaSeguimentoManutencao for the constructor's chassis, relaying its refresh to
        // updatedlistener as (0, "").
        View.OnClickListener listenerAbreManutencao = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.ValidClick("manutencaochassi")) {
                    return;
                }
                if (FichaSeguimentoDados.this.app.Modulo == Geral.TModuloApp.Concessionaria) {
                    return;
                }
                if (!FichaSeguimentoDados.this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditarFichaSeguimento)) {
                    FichaSeguimentoDados.this.app.ut.MensagemAviso("Usuário não possui permissão para esta operação.");
                    return;
                }
                FichaSeguimentoManutencao manutencaoChassi = new FichaSeguimentoManutencao(FichaSeguimentoDados.this.app, chassi,
                        gridParent, 0, 0, 0);
                manutencaoChassi.updatedListener = new Constantes.DataRefreshedListener() {
                    @Override
                    public void onDataRefreshed(int operacao, String objeto) {
                        if (updatedlistener != null) {
                            updatedlistener.onDataRefreshed(0, "");
                        }
                    }
                };
                manutencaoChassi.Show();
            }
        };
        View slModelo = content.findViewById(R.id.slModelo);
        slModelo.setOnClickListener(listenerAbreManutencao);
        View slDadosVeiculo = content.findViewById(R.id.slDadosVeiculo);
        slDadosVeiculo.setOnClickListener(listenerAbreManutencao);
        View slPrimeiraVenda = content.findViewById(R.id.slPrimeiraVenda);
        slPrimeiraVenda.setOnClickListener(listenerAbreManutencao);

        View panelAddImagem = content.findViewById(R.id.panelAddImagem);
        panelAddImagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("paneladdimagem")) {
                    return;
                }
                IncluirImagem();
            }
        });
        // The plate label only opens input while no plate is stored; once Placa has a value, a tap
        // does nothing.
        lblPlaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FichaSeguimentoDados.this.app.ValidClick("lblplaca")) {
                    return;
                }
                if (!Utils.StringEmpty(resultado.Dados.Placa)) return;
                // Input box for a 7-character uppercase plate typed through the "###-####" mask,
                // with text suggestions turned off; the confirmed text goes to AtualizaPlaca.
                Geral.TMobInputBox tela = new Geral.TMobInputBox();
                tela.Titulo = "Cadastrar Placa";
                tela.Mensagem = "Informe a placa do seu veículo.";
                tela.TipoString = true;
                tela.Mascara = "###-####";
                tela.Length = 7;
                tela.IgnorarSugestaoTexto = true;
                tela.ApenasMaiusculas = true;
                tela.EditCaption = "Placa";
                tela.IconSourceInt = R.drawable.ic_placa_emp;
                tela.IconTint = "#000000";
                InputBox2 caixaEntrada1 = new InputBox2(FichaSeguimentoDados.this.app, tela);
                caixaEntrada1.listener = new InputBox2.InputBoxOkListener() {
                    @Override
                    public void onBtnOk(String input, double number) {
                        AtualizaPlaca(input);
                    }
                };
                caixaEntrada1.Show();
            }
        });
    }

    /**
     * Toggles the unmasked view. When already authenticated it relocks and redraws at once.
     * Otherwise it builds a biometric check whose callback unlocks and redraws only when the extra
     * value is "S".
     */
    private void BloqueiaDesbloqueia() {
        if (acessoAutenticado) {
            acessoAutenticado = false;
            AlimentaDados();
        }
        else {
            AutenticacaoBiometrica auth = new AutenticacaoBiometrica(app, "Verificação de Identidade", "Acesso completo aos dados.");
            auth.OnAuthResult = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object objeto, String extra) {
                    if (extra.equals("S")) {
                        acessoAutenticado = true;
                        AlimentaDados();
                        app.ut.MensagemToast("Acesso autorizado", true);
                    }
                }
            };
        }
    }

    /**
     * Saves a new plate by sending operation code "P" with the plate as its only non-empty text
     * argument; on success it notifies updatedlistener and shows a toast, and on failure it shows
     * app.getMensagemErro().
     */
    private void AtualizaPlaca(final String plate) {
        progress.setVisibility(View.VISIBLE);
        final Handler handlerCondutor = new Handler(Looper.getMainLooper());
        Thread threadCondutor = new Thread(new Runnable() {
            public void run() {
                operacaook = FichaSeguimentoDados.this.app.AtualizaFichaVeiculo("P", resultado.Dados.Chassi, 0, 0, "", "", "", "", plate, "", "", "", "", 0, 0, 0);
                handlerCondutor.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                        else {
                            if (updatedlistener != null) {
                                updatedlistener.onDataRefreshed(0, "");
                            }
                            app.ut.MensagemToast("Operação realizada com sucesso.", true);
                        }
                    }
                });
            }
        });
        threadCondutor.start();
    }

    /**
     * Links the chosen client to this vehicle through IncluiSocioCondutor with codes "C" and "I",
     * the record's owner client, the chosen client id and the chassis.
     */
    private void HandleNovoCondutor(final long idClienteUsuario) {
        progress.setVisibility(View.VISIBLE);
        final Handler handlerCondutor = new Handler(Looper.getMainLooper());
        Thread threadCondutor = new Thread(new Runnable() {
            public void run() {
                final Geral.TIncluiSocioCondutorResultado resultadoCondutor = FichaSeguimentoDados.this.app.IncluiSocioCondutor(
                        "C", "I", FichaSeguimentoDados.this.resultado.Dados.Cliente, idClienteUsuario, resultado.Dados.Chassi, true);
                handlerCondutor.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        // This flow reports errors through the returned object rather than
                        // operacaook, and hides the overlay only on the error path.
                        if (resultadoCondutor.Erro) {
                            progress.setVisibility(View.GONE);
                            app.ut.MensagemAviso(resultadoCondutor.MensagemErro);
                        }
                        else {
                            if (updatedlistener != null) {
                                String extra = "";
                                // FecharTela is forwarded as the extra "S" so the owner can decide
                                // to close the screen.
                                if (resultadoCondutor.FecharTela) {
                                    extra = "S";
                                }
                                updatedlistener.onDataRefreshed(0, extra);
                            }
                            app.ut.MensagemToast("Operação realizada com sucesso.", true);
                        }

                    }
                });
            }
        });
        threadCondutor.start();
    }

    /**
     * Carousel index of the photo whose context menu was last opened; the delete, cover and
     * visibility operations all read it.
     */
    private int posicaoSelecionada = 0;
    private RelativeLayout gridContent;

    /**
     * In the Geral module, adding a photo needs the FuncaoEditaFotoFicha permission and lets the
     * user pick public or private. Other modules skip both and always upload as public.
     */
    private void IncluirImagem () {
        if (app.Modulo == Geral.TModuloApp.Geral) {
            if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditaFotoFicha)) {
                app.ut.MensagemAviso("Usuário não possui permissão para editar as fotos da ficha.");
                return;
            }
            ArrayList<Geral.TBotao> options = new ArrayList<Geral.TBotao>();
            options.add(new Geral.TBotao() {{
                Texto = "Imagem Pública";
                CorTexto = "#000000";
                CorFundo = "#ffffff";
                CorBorda = "";
                IconeSrc = "";
                CornerRadious = 5;
            }});
            options.add(new Geral.TBotao() {{
                Texto = "Imagem Privada";
                CorTexto = "#000000";
                CorFundo = "#ffffff";
                CorBorda = "";
                IconeSrc = "";
                CornerRadious = 5;
            }});
            ActionSheet menuAdicionar = new ActionSheet(app, "Adicionar Imagem", options, "Cancelar", false);
            menuAdicionar.listener = new Constantes.DataSelectedInteger() {
                @Override
                public void onSelected(int selectedOption, String extra) {
                    // Option indexes follow the order the two buttons were added: 0 is public and
                    // 1 is private; any other value, such as a cancel, uploads nothing.
                    if (selectedOption == 0) {
                        imagemPrivada = false;
                        ProcessaInclusaoImagem();
                    }
                    if (selectedOption == 1) {
                        imagemPrivada = true;
                        ProcessaInclusaoImagem();
                    }
                }
            };
            menuAdicionar.Show();
        }
        else {
            imagemPrivada = false;
            ProcessaInclusaoImagem();
        }
    }

    /**
     * Opens the image importer; once a file is uploaded, links its id to the record with operation
     * "I" and the visibility chosen in imagemPrivada.
     */
    private void ProcessaInclusaoImagem() {
        ImportaImagem imgImport = new ImportaImagem(app, false, "D", true, 0, Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM,
                0, false, false, true);
        imgImport.OnUploaded = new Constantes.OnFileUploaded() {
            @Override
            public void Data(final long idArquivo, final long idArquivoPadrao, String caminhoArquivo, Uri uriArquivo) {
                FichaSeguimentoDados.this.progress.setVisibility(View.VISIBLE);
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        operacaook = app.OperacaoFichaFoto(resultado.Dados.IdFicha, new long[] { idArquivo }, "I", imagemPrivada);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            public void run() {
                                if (app.ut.IsFinishing()) {
                                    return;
                                }
                                FichaSeguimentoDados.this.progress.setVisibility(View.GONE);
                                if (!operacaook) {
                                    app.ut.MensagemAviso(app.getMensagemErro());
                                }
                                else {
                                    if (updatedlistener != null) {
                                        // Set just before the refresh so the next AlimentaDados
                                        // positions the carousel on the last photo.
                                        posicionaUltima = true;
                                        updatedlistener.onDataRefreshed(0, "");
                                    }
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        };
        imgImport.Show();
    }

    /**
     * Builds the photo context menu for the photo at posicaoSelecionada. The Geral module requires
     * the edit permission and also offers the visibility options.
     */
    private void mostraMenuContexto() {
        if (app.Modulo == Geral.TModuloApp.Geral) {
            if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditaFotoFicha)) {
                app.ut.MensagemAviso("Usuário não possui permissão para editar as fotos da ficha.");
                return;
            }
        }
        ArrayList<Geral.TBotao> options = new ArrayList<Geral.TBotao>();
        options.add(new Geral.TBotao() {{
            Texto = "Excluir";
            CorTexto = "#FF0000";
            CorFundo = "#ffffff";
            CorBorda = "";
            IconeInt = 0;
            CornerRadious = 5;
        }});
        options.add(new Geral.TBotao() {{
            Texto = "Imagem de Capa";
            CorTexto = "#000000";
            CorFundo = "#ffffff";
            CorBorda = "";
            IconeInt = 0;
            CornerRadious = 5;
        }});
        // The visibility buttons exist only in the Geral module, so indexes 2 and 3 can only be
        // chosen there; the other modules get just Excluir and Imagem de Capa at 0 and 1.
        if (app.Modulo == Geral.TModuloApp.Geral) {
            options.add(new Geral.TBotao() {{
                Texto = "Imagem Pública";
                CorTexto = "#000000";
                CorFundo = "#ffffff";
                CorBorda = "";
                IconeSrc = "";
                CornerRadious = 5;
            }});
            options.add(new Geral.TBotao() {{
                Texto = "Imagem Privada";
                CorTexto = "#000000";
                CorFundo = "#ffffff";
                CorBorda = "";
                IconeSrc = "";
                CornerRadious = 5;
            }});
        }
        ActionSheet menuEdita = new ActionSheet(app, "Editar Imagem", options, "Cancelar", false);
        menuEdita.listener = new Constantes.DataSelectedInteger() {
            @Override
            public void onSelected(int selectedOption, String col_codigo) {
                if (selectedOption == 0) {
                    ExcluirImagem();
                }
                if (selectedOption == 1) {
                    FotoCapa();
                }
                if (selectedOption == 2) {
                    AtualizaVisibilidadeFoto(true);
                }
                if (selectedOption == 3) {
                    AtualizaVisibilidadeFoto(false);
                }
            }
        };
        menuEdita.Show();
    }

    /**
     * Makes the selected photo the cover by sending the full reordered id list with operation "O";
     * AlimentaDados always shows Fotos[0] as the main image.
     */
    private void FotoCapa() {
        progress.setVisibility(View.VISIBLE);
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // New order: the selected photo first, then the others in their current order
                long[] fotos = new long[resultado.Dados.Fotos.length];
                fotos[0] = resultado.Dados.Fotos[posicaoSelecionada].IdArquivo;
                // cursor follows the source index and cursorVetor the next free slot after
                // position 0; with ids [10, 20, 30] and selection 1, the result is [20, 10, 30].
                int cursor = -1;
                int cursorVetor = 0;
                for (Geral.TBuscaDadosChassiResultadoItemFoto item : resultado.Dados.Fotos) {
                    cursor++;
                    if (cursor == posicaoSelecionada) continue;
                    cursorVetor++;
                    fotos[cursorVetor] = item.IdArquivo;
                }
                operacaook = app.OperacaoFichaFoto(resultado.Dados.IdFicha, fotos, "O", false);
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                        else {
                            if (updatedlistener != null) {
                                updatedlistener.onDataRefreshed(0, "");
                                app.ut.MensagemToast("Operação realizada com sucesso", true);
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Deletes only the photo at posicaoSelecionada, sending its single id with operation "E".
     */
    private void ExcluirImagem() {
        progress.setVisibility(View.VISIBLE);
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            public void run() {
                long[] fotos = new long[1];
                fotos[0] = resultado.Dados.Fotos[posicaoSelecionada].IdArquivo;
                operacaook = app.OperacaoFichaFoto(resultado.Dados.IdFicha, fotos, "E", false);
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                        else {
                            if (updatedlistener != null) {
                                updatedlistener.onDataRefreshed(0, "");
                                app.ut.MensagemToast("Operação realizada com sucesso", true);
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Sends the selected photo's id with "PUB" when publicar is true and "PRI" otherwise.
     */
    private void AtualizaVisibilidadeFoto(final boolean publicar) {
        progress.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String tipoOperacao = "";
                if (publicar) {
                    tipoOperacao = "PUB";
                }
                else {
                    tipoOperacao = "PRI";
                }
                long[] fotos = new long[1];
                fotos[0] = resultado.Dados.Fotos[posicaoSelecionada].IdArquivo;
                operacaook = app.OperacaoFichaFoto(resultado.Dados.IdFicha, fotos, tipoOperacao, false);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                        else {
                            if (updatedlistener != null) {
                                // Stored so the redraw after the refresh scrolls the carousel back
                                // to the photo that was just changed.
                                posicaoMostrarFoto = posicaoSelecionada;
                                updatedlistener.onDataRefreshed(0, "");
                                app.ut.MensagemToast("Operação realizada com sucesso", true);
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Asks for the current mileage with a numeric input that shows thousand separators; the
     * wording switches to "moto" for concessionaires of type "M".
     */
    private void HandleAtualizaKm() {
        Geral.TMobInputBox entrada = new Geral.TMobInputBox();
        entrada.Titulo = "Atualização de KM";
        entrada.Mensagem = "Informe a quilometragem atual do veículo.";
        if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M")) {
            entrada.Mensagem = "Informe a quilometragem atual da moto.";
        }
        entrada.TipoNumerico = true;
        entrada.ComSeparadorMilhar = true;
        entrada.EditCaption = "KM";
        entrada.IconSourceInt = R.drawable.ic_speed_2;
        InputBox2 caixaEntrada = new InputBox2(app, entrada);
        caixaEntrada.listener = new InputBox2.InputBoxOkListener() {
            @Override
            public void onBtnOk(String stringChassi, double kmAtual) {
                // The typed number is truncated to a long, so 12345.9 becomes 12345, and the text
                // argument is ignored.
                HandleAtualizaKmOk((long)kmAtual);
            }
        };
        caixaEntrada.Show();
    }

    /**
     * Zero or negative mileage is dropped silently, and no server call is made.
     */
    private void HandleAtualizaKmOk(final long kmAtual) {
        if (kmAtual <= 0) {
            return;
        }
        CalculaPeriodicos(kmAtual);
    }


    /**
     * Public so the owner can trigger it too; it sends the new mileage to CalculaPeriodicosDMS for
     * this record and chassis, using a fresh ERPDataTable for the call.
     */
    public void CalculaPeriodicos(final long kmAtual) {
        Handler updateBarHandler = new Handler(Looper.getMainLooper());
        progress.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
                operacaook = app.CalculaPeriodicosDMS(dt, resultado.Dados.IdFicha,
                        resultado.Dados.Chassi, kmAtual, 0, "", false);
                updateBarHandler.post(new Runnable() {
                    public void run() {
                        if (app.ut.IsFinishing()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                        else {
                            if (updatedlistener != null) {
                                updatedlistener.onDataRefreshed(0, "");
                            }
                            app.ut.MensagemToast("Operação realizada com sucesso.", true);
                        }
                    }
                });
            }
        });
        thread.start();
    }


    /**
     * Redraws every field from resultado. It runs on the main thread because it touches views, and
     * it consumes the one-shot carousel flags set by the photo operations.
     */
    public void AlimentaDados() {

        progress.setVisibility(View.GONE);

        // The lock icon shows the current state: the visible icon when unmasked and the invisible
        // icon when masked.
        if (acessoAutenticado) {
            imgLock.setImageResource(R.drawable.ic_visible);
        }
        else {
            imgLock.setImageResource(R.drawable.ic_invisible);
        }

        lblDesModelo.setText(resultado.Dados.DesModelo);
        lblKmAtual.setText(app.ut.FormatThousandSeparator(resultado.Dados.KmAtual));

        String chassi = resultado.Dados.Chassi;
        String renavam = resultado.Dados.Renavam;

        // Without authentication, chassis and renavam are shown masked
        if (!acessoAutenticado) {
            chassi = app.ut.OfuscarString(chassi, false, 2);
            renavam = app.ut.OfuscarString(renavam, false, 2);
        }

        lblChassi.setText(chassi);
        // The chassis row is hidden entirely when MostrarChassi is false, whether or not access is
        // authenticated.
        if (resultado.Dados.MostrarChassi) {
            slChassi.setVisibility(View.VISIBLE);
        }
        else {
            slChassi.setVisibility(View.GONE);
        }
        lblAnoModelo.setText(resultado.Dados.AnoFabricacao + " / " + resultado.Dados.AnoModelo);
        lblDesCor.setText(resultado.Dados.DesCor);
        lblTipoPintura.setText(resultado.Dados.TipoPinturaDescricao);
        lblCombustivel.setText(resultado.Dados.DesCombustivel);
        lblTipoVeiculo.setText(resultado.Dados.TipoVeiculoDescricao);
        lblDetalheEngenharia.setText(resultado.Dados.DetalhamentoEngenhariaDescricao);
        lblRenavam.setText(renavam);

        if (Utils.StringEmpty(resultado.Dados.NomeProprietario)) {
            lblNomeProprietario.setText("Não informado");
        } else {
            lblNomeProprietario.setText(app.ut.PrimeiraLetraPalavraMaiuscula(resultado.Dados.NomeProprietario));
        }
        if (Utils.StringEmpty(resultado.Dados.DataVenda)) {
            lblPrimeiraVenda.setText("Não informado");
        } else {
            // Shows only the first ten characters of DataVenda.
            lblPrimeiraVenda.setText(resultado.Dados.DataVenda.substring(0, 10));
        }
        if (!Utils.StringEmpty(resultado.Dados.Placa)) {
            lblPlaca.setText(app.ut.FormataPlaca(resultado.Dados.Placa));
        }
        else {
            lblPlaca.setText("CADASTRAR PLACA");
        }
        if (!Utils.StringEmpty(resultado.Dados.DataAtualizacaoKm)) {
            lblUltimaAtualizacaoKm.setText("Atualizado em " + resultado.Dados.DataAtualizacaoKm);
        }
        else {
            lblUltimaAtualizacaoKm.setText("Nunca atualizado");
        }

        if (resultado.Dados.Fotos != null) {
            if (resultado.Dados.Fotos.length > 0) {
                slCarouselFotos.setVisibility(View.VISIBLE);
                int indexScroll = 0;
                boolean recarrega = false;
                // After an upload the carousel goes to the last index; for 4 photos indexScroll
                // becomes 3. A pending posicaoMostrarFoto is checked afterwards and wins when both
                // are set.
                if (posicionaUltima) {
                    recarrega = true;
                    posicionaUltima = false;
                    indexScroll = resultado.Dados.Fotos.length - 1;
                }
                if (posicaoMostrarFoto >= 0) {
                    indexScroll = posicaoMostrarFoto;
                    posicaoMostrarFoto = -1;
                    recarrega = true;
                }
                Context context = app.ctx;
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop().override(300, 300);
                // Loads the first photo, which is the cover, into the main image, center-cropped
                // at 300x300 with the loading drawable as a thumbnail until it arrives.
                Glide.with(context)
                        .load(resultado.Dados.Fotos[0].Url)
                        .thumbnail((RequestBuilder) ((RequestBuilder) Glide.with(context).load(R.drawable.loading).override(300, 300)).centerCrop())
                        .apply(requestOptions).into(imgPrincipal);

                // The carousel is rebuilt from scratch on every call, and each item's Position
                // matches its index in Fotos, so the selection callback maps straight back to the
                // array.
                slCarouselFotos.removeAllViews();
                ArrayList<FotoCarouselItem> items = new ArrayList<FotoCarouselItem>();
                int index = -1;
                for (Geral.TBuscaDadosChassiResultadoItemFoto foto : resultado.Dados.Fotos) {
                    index++;
                    FotoCarouselItem item = new FotoCarouselItem();
                    item.Caption = foto.Caption;
                    item.Url = foto.Url;
                    item.Position = index;
                    items.add(item);
                }
                Constantes.OnBtnOk listener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object obj, String extra) {
                        // The carousel hands back the tapped item's Position as an Integer; it is
                        // kept for the operations the context menu starts.
                        posicaoSelecionada = (Integer) obj;
                        mostraMenuContexto();
                    }
                };
                FotosCarousel fotos = new FotosCarousel(app, items, listener);
                slCarouselFotos.addView(fotos.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                fotos.AtualizaPosicao(indexScroll);
                // Only a redraw that followed a photo operation scrolls the page back to the top.
                if (recarrega) {
                    scroll.scrollTo(0, 0);
                }
            }
            else {
                slCarouselFotos.setVisibility(View.GONE);
                imgPrincipal.setImageResource(R.drawable.ic_camera_circle);
            }
        }
        else {
            slCarouselFotos.setVisibility(View.GONE);
            imgPrincipal.setImageResource(R.drawable.ic_camera_circle);
        }

        // Contacts are rebuilt on every call; only clients whose Origem is "U" get a DadosContato
        // row, and their updates go to updatedlistener with "S" when the screen should close.
        slContatos.removeAllViews();
        for (Geral.TCliente cliente : resultado.Dados.Clientes) {
            if (!cliente.Origem.equals("U")) { continue; }
            DadosContato dadosContato = new DadosContato(app, gridParent, progress2, app.Configuracoes.IdEmpresaPadrao,
                    app.Configuracoes.IdEmpresaGrupo, resultado.Dados.Chassi, cliente, true, false);
            dadosContato.listener = new DadosContato.OnAtualizaListener() {
                @Override
                public void onUpdated(boolean fecharTela) {
                    if (updatedlistener != null) {
                        String extra = "";
                        if (fecharTela) {
                            extra = "S";
                        }
                        updatedlistener.onDataRefreshed(0, extra);
                    }
                }
            };
            slContatos.addView(dadosContato.content);
        }
    }




}
