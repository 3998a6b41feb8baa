/*
 * Runs a full-screen popup in which the customer given as pCliente registers a vehicle by plate,
 * moving through stages held in estagioTela. The constructor inflates the layout and wires every
 * listener. Show opens the popup and registers the PDF receiver, and RemoverTela dismisses it; the
 * dismiss listener unregisters that receiver and clears telaVisivel. buscarPlaca asks the server
 * with operation "C" and, from the answer, switches to stage 1 (unknown plate, full form), 2
 * (known plate, only km and owner) or 3 (plate owned by someone else, which leads to an update
 * request with attached documents). Each server call runs on its own thread and posts its result
 * to the main looper, where progress2 shows it and fecharAoEncerrar decides whether the screen
 * closes when the animation ends.
 */
package movi.componentes.veiculo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import componentes.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Constantes.DataSelectedInteger;
import movi.componentes.Constantes.OnBtnCancel;
import movi.componentes.Constantes.OnBtnOk;
import movi.componentes.Constantes.RowSelectedListener;
import movi.componentes.Geral;
import movi.componentes.Geral.TBotao;
import movi.componentes.Geral.TColuna;
import movi.componentes.bdutils.DataTableFilterParameter;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.bdutils.ERPDataTable.ERPDataRow;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.Progress2.TipoAnimacao;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.mascaras.Mascara;
import movi.componentes.mascaras.MascaraSepMilhar;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPick;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.ImageEdit;
import movi.componentes.objetos.ImportaImagem;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.ActionSheet;
import movi.componentes.telas.TelaPergunta;

/**
 * Each instance inflates its own layout in the constructor. The caller builds it, assigns
 * OnCadastrado and optionally OnDismissListener, then calls Show; RemoverTela and the Back key
 * both close it through the popup.
 */
public class RegistraVeiculo
{

    /**
     * Called from the popup's dismiss listener, after the receiver is unregistered and telaVisivel
     * cleared, with the sender and value the popup passed; when left null it is skipped.
     */
    public OnBtnOk OnDismissListener = null;
    /**
     * Called after a successful stage 1 or stage 2 registration with the chassis returned by the
     * server as the value; it is called directly, so callers set it before Show.
     */
    public OnBtnOk OnCadastrado = null;
    /**
     * Cleared when the popup is dismissed; the posted callbacks of the server calls return early
     * when it is false so they do not update views of a closed screen.
     */
    public boolean telaVisivel = true;
    private Aplicacao app;
    private boolean criandoTela = true;
    private ExtendedPopupWindow popupWindow;
    public View content;
    /**
     * The four tables are built on the worker thread in buscarPlaca from the "C" response, with
     * dtMarcas derived from dtModelos; they stay null until a search succeeds, and the code that
     * reads them is reachable only afterwards.
     */
    private ERPDataTable dtCores = null;
    private ERPDataTable dtModelos = null;
    private ERPDataTable dtMarcas = null;
    private ERPDataTable dtClientes = null;
    private Progress2 progress2;
    /**
     * Customer id sent with operations "I" and "S"; proprietarioSelecionado resets it to cliente
     * and replaces it with the chosen owner when the search returned more than one customer, so it
     * runs before each of those calls.
     */
    private long idClienteDMSCadastro;


    private LinearLayout slBusca;

    /**
     * 0 before a search, 1 for an unknown plate, 2 for a known plate this customer may take over,
     * 3 for a plate registered to another owner; only buscarPlaca's posted callback changes it.
     */
    private int estagioTela = 0;
    private PanelTopo pnlTopo;
    /**
     * Plates the customer already has, tested with String.contains, so a match anywhere inside
     * this text counts as already registered.
     */
    private String listaPlacas;

    //Componentes
    private TextView lblTitulo;
    private TextView lblSubTitulo;
    private RelativeLayout gridParent;
    private ImageView imgRegistro;
    private ExtendedInput edtPlaca;
    private RelativeLayout gridProgress;
    private View slBotoes;
    private ExtendedButton btnSim;
    private ExtendedButton btnNao;
    private TextView lblPrompt;
    private ExtendedButton btnAcao;
    private ExtendedPick edtMarca;
    private ExtendedPick edtModelo;
    private ExtendedPick edtCor;
    private ExtendedInput edtAnoModelo;
    private ExtendedInput edtAnoFabricacao;
    private ExtendedPick edtProprietario;
    private ScrollView scrollBusca;
    private LinearLayout slDadosVeiculo;
    private View slPrompt;
    private ExtendedInput edtDataPrimeiraVenda;
    private ExtendedInput edtKm;
    private View progress;
    private View btnCamera;
    private LinearLayout slImagens;
    /**
     * Attachments keyed by the decimal string of their file id, so a second upload with the same
     * id replaces the entry; EncaminhaSolicitacao parses the keys back into ids and
     * solicitaAtualizacao requires at least one entry.
     */
    private HashMap<String, ImageEdit> listaImagens = new HashMap<>();

    /**
     * When true, the next end of progress2's animation closes the whole screen instead of only
     * hiding the progress; it is set after a successful server call or after the user answers no.
     */
    private boolean fecharAoEncerrar = false;
    private long cliente;

    /**
     * Casts app.ctx to Activity to inflate the layout, and later to start the PDF chooser, so the
     * context must be an Activity. Nothing is displayed until Show runs.
     */
    public RegistraVeiculo(Aplicacao pApp, long pCliente, String pListaPlacas)
    {
        app = pApp;
        cliente = pCliente;
        listaPlacas = pListaPlacas;

        //Captura tecla de retorno e fecha a tela
        View.OnKeyListener keyListener = new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acting only on ACTION_UP closes the screen once per press while the DOWN event
                // falls through; the same listener is attached to several inputs because key
                // events go to the view that has focus.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    RemoverTela();
                    return true;
                }

                return false;
            }
        };

        LayoutInflater inflater = ((Activity) app.ctx).getLayoutInflater();
        // Inflated without a parent because the popup window becomes its container; it is made
        // focusable in touch mode and focused so the key listener receives Back before any input
        // is touched.
        content = inflater.inflate(R.layout.lay_registra_veiculo, null);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(keyListener);

        pnlTopo = new PanelTopo(content, "", app);

        // The close button of the top panel follows the same path as Back, through RemoverTela.
        pnlTopo.closeListener = new OnBtnCancel()
        {
            @Override
            public void onSelected(Object sender, String Selected)
            {
                RemoverTela();
            }
        };

        // In dark mode the top panel uses white and shows the app icon; otherwise black without
        // the icon.
        if (app.ut.IsDarkMode(app.ctx) == true)
        {
            pnlTopo.AlterarCores(Color.parseColor("#ffffff"), 0);
            pnlTopo.MostraIconeApp(true);
        }
        else
        {
            pnlTopo.AlterarCores(Color.parseColor("#000000"), 0);
            pnlTopo.MostraIconeApp(false);
        }

        int statusBarHeight = app.ut.getStatusBarHeight();
        slBusca = content.findViewById(R.id.slBusca);

        // Keeps the content clear of the status bar only when its height is known; after a search
        // buscarPlaca replaces this padding with the top panel height.
        if (statusBarHeight > 0)
        {
            slBusca.setPadding(0, statusBarHeight, 0, 0);
        }

        //Demais componentes...
        lblTitulo = content.findViewById(R.id.lblTitulo);
        // Views fetched here are kept in fields because the stage methods show, hide and read them
        // long after construction.
        lblSubTitulo = content.findViewById(R.id.lblSubTitulo);
        gridParent = content.findViewById(R.id.gridParent);
        imgRegistro = content.findViewById(R.id.imgRegistro);
        btnSim = content.findViewById(R.id.btnSim);
        btnNao = content.findViewById(R.id.btnNao);
        lblPrompt = content.findViewById(R.id.lblPrompt);
        slBotoes = content.findViewById(R.id.slBotoes);
        scrollBusca = (ScrollView) content.findViewById(R.id.scrollBusca);
        btnCamera = content.findViewById(R.id.btnCamera);
        // The attach button stays hidden until the user answers yes to the ownership question in
        // stage 3.
        btnCamera.setVisibility(View.GONE);
        btnCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns at once when app.ValidClick rejects the tap for this key.
                if (app.ValidClick("btnImagem") == false) return;

                ArrayList<TBotao> listaBotoes = new ArrayList<TBotao>();

                // The order of the two buttons matters: the listener below maps index 0 to the PDF
                // option and index 1 to the image option.
                listaBotoes.add(new TBotao()
                {{
                    Texto = "Arquivo PDF";
                    CorTexto = "#FF0000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = R.drawable.ic_pdf;
                    CornerRadious = 5;
                }});

                listaBotoes.add(new TBotao()
                {{
                    Texto = "Imagem";
                    CorTexto = "#000000";
                    CorFundo = "#ffffff";
                    CorBorda = "";
                    IconeInt = R.drawable.ic_camera_add;
                    CornerRadious = 5;
                }});

                ActionSheet actionSheet = new ActionSheet(app,
                        "Anexar Arquivo",
                        listaBotoes,
                        "Cancelar",
                        false);

                actionSheet.listener = new DataSelectedInteger()
                {
                    @Override
                    public void onSelected(int selected, String value)
                    {
                        // Index 0 opens the system chooser limited to openable PDF documents with
                        // request code PEDIDO_PDF; this class receives a chosen PDF only through
                        // mMessageFilePick, which reads its Uri from a broadcast.
                        if (selected == 0)
                        {
                            Intent i4 = new Intent(Intent.ACTION_GET_CONTENT);
                            i4.setType("application/pdf");
                            i4.addCategory(Intent.CATEGORY_OPENABLE);
                            ((Activity) app.ctx).startActivityForResult(Intent.createChooser(i4, "Selecione o arquivo PDF"), ExtendedActivity.PEDIDO_PDF);
                        }

                        // Index 1 uploads a picture through ImportaImagem, which calls back into
                        // AddImagem.
                        if (selected == 1)
                        {
                            AdicionaImagem();
                        }
                    }
                };

                actionSheet.Show();
            }
        });

        // Everything that belongs to a later stage starts hidden; buscarPlaca and btnSim reveal
        // the parts needed for the stage reached.
        edtProprietario = content.findViewById(R.id.edtProprietario);
        edtProprietario.setVisibility(View.GONE);
        slImagens = content.findViewById(R.id.slImagens);
        slImagens.setVisibility(View.GONE);
        slPrompt = content.findViewById(R.id.slPrompt);
        slPrompt.setVisibility(View.GONE);
        edtAnoFabricacao = content.findViewById(R.id.edtAnoFabricacao);
        edtAnoFabricacao.setOnKeyListener(keyListener);
        edtAnoModelo = content.findViewById(R.id.edtAnoModelo);
        edtAnoModelo.setOnKeyListener(keyListener);
        slDadosVeiculo = content.findViewById(R.id.slDadosVeiculo);
        slDadosVeiculo.setVisibility(View.GONE);
        progress = content.findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);

        lblTitulo.setText("Inclusão de Veículo");
        lblSubTitulo.setText("Faça o cadastro e comece agora a movimentar seu veículo");

        // The "M" setting swaps the wording to a motorcycle, as btnSim and buscarPlaca also do for
        // their prompts.
        if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M"))
        {
            lblTitulo.setText("Inclusão de Moto");
            lblSubTitulo.setText("Faça o cadastro e comece agora a movimentar sua moto");
        }

        edtPlaca = content.findViewById(R.id.edtPlaca);

        // Upper-cases the plate and allows up to eight characters, one more than the seven
        // buscarPlaca accepts after RemoveMascara, leaving room for a mask character.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.AllCaps();
        filterArray[1] = new InputFilter.LengthFilter(8);
        edtPlaca.entry.setFilters(filterArray);
        edtPlaca.entry.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;

                // The keyboard's search action starts the search directly, without the ValidClick
                // check the action button applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    buscarPlaca();
                    handled = true;
                }

                return handled;
            }
        });

        gridProgress = content.findViewById(R.id.gridProgress);
        // progress2 draws its stages inside gridProgress; stage 0 carries busy messages, 1 success
        // messages and 2 error messages throughout this class.
        progress2 = new Progress2(app, gridProgress);

        progress2.OnAnimationFinished = new OnBtnOk()
        {
            @Override
            public void onSelected(Object sender, String value)
            {
                // After a success or a cancel the screen closes; after an error or an intermediate
                // message only the progress fades out, leaving the form editable so the user can
                // try again.
                if (fecharAoEncerrar)
                {
                    RemoverTela();
                }
                else
                {
                    progress2.EscondeProgresso(TipoAnimacao.Fade, 250);
                }
            }
        };

        btnAcao = content.findViewById(R.id.btnAcao);
        btnAcao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The action button is shared by all stages; handle_Acao picks what it does from
                // estagioTela.
                if (app.ValidClick("btnAcao") == false) return;

                handle_Acao();
            }
        });

        edtMarca = content.findViewById(R.id.edtMarca);
        edtMarca.OnSelectedItemChanged = new RowSelectedListener()
        {
            @Override
            public void onRowSelected(ERPDataRow selectedItem, String tag)
            {
                // Choosing a brand clears the previous filter on dtModelos, keeps only rows whose
                // MARCA equals the brand, and rebinds the model picker so it lists only that
                // brand's models.
                String marca = selectedItem.AsString("MARCA");

                dtModelos.UtilizarProcessoFilter = true;
                dtModelos.ClearFilter(false);
                dtModelos.AddFilterParameter(new DataTableFilterParameter(DataTableFilterParameter.condicao.STRING_IGUAL, "MARCA", marca));
                dtModelos.ApplyFilter();

                edtModelo.SetDataSource(app, dtModelos, "DES_MODELO", "MODELO", "");
            }
        };

        edtModelo = content.findViewById(R.id.edtModelo);
        // The model picker starts with no data, so tapping it before any brand raises
        // OnNotInitialized, which opens the brand picker instead.
        edtModelo.SetDataSource(app, null, "", "", "");
        edtModelo.OnNotInitialized = new OnBtnOk()
        {
            @Override
            public void onSelected(Object sender, String value)
            {
                edtMarca.PerformClick();
            }
        };

        edtCor = content.findViewById(R.id.edtCor);
        edtCor.OnSelectedItemChanged = new RowSelectedListener()
        {
            @Override
            public void onRowSelected(ERPDataRow selectedItem, String tag)
            {
                // After a color is chosen, focus moves on to the manufacture year only while it is
                // still empty; the keyboard call is posted so it runs after the current event
                // completes.
                if (app.ut.StringEmpty(edtAnoFabricacao.getText()) == true)
                {
                    edtAnoFabricacao.entry.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            app.ut.ShowKeyboardFromView(edtAnoFabricacao.entry);
                        }
                    });
                }
            }
        };

        edtDataPrimeiraVenda = content.findViewById(R.id.edtDataPrimeiraVenda);
        edtDataPrimeiraVenda.setOnKeyListener(keyListener);
        // The date mask matches the dd/MM/yyyy pattern that cadastrarVeiculo parses.
        TextWatcher mascara = Mascara.create("##/##/####", edtDataPrimeiraVenda.entry, false);
        edtDataPrimeiraVenda.entry.addTextChangedListener(mascara);

        edtKm = content.findViewById(R.id.edtKm);
        edtKm.setVisibility(View.GONE);
        edtKm.setOnKeyListener(keyListener);
        // Km input uses a thousands-separator mask limited by the value 9; cadastrarVeiculo and
        // atualizarVinculo read it back with AsInteger and reject values of zero or less.
        mascara = MascaraSepMilhar.create(9, edtKm.entry);
        edtKm.entry.addTextChangedListener(mascara);
        edtKm.entry.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Done on the km field, the last input of the form, acts like the action button.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    handle_Acao();
                    handled = true;
                }
                return handled;
            }
        });

        // Answering yes keeps estagioTela at 3, so the action button it reveals runs
        // solicitaAtualizacao; the attachment list, the attach button and the owner picker become
        // visible here.
        btnSim.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (app.ValidClick("btnsim") == false) return;

                app.ut.ToqueFeedback();

                slBotoes.setVisibility(View.GONE);

                if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M"))
                {
                    lblPrompt.setText("Capture o documento da moto para continuar.");
                }
                else
                {
                    lblPrompt.setText("Capture o documento do veículo para continuar.");
                }

                slImagens.setVisibility(View.VISIBLE);
                btnCamera.setVisibility(View.VISIBLE);
                btnAcao.setVisibility(View.VISIBLE);
                btnAcao.setText("Solicitar Atualização");

                // The owner picker appears only when the search returned more than one customer,
                // the same rule proprietarioSelecionado enforces.
                if (dtClientes.Count() > 1)
                {
                    edtProprietario.setVisibility(View.VISIBLE);
                }
                else
                {
                    edtProprietario.setVisibility(View.GONE);
                }
            }
        });

        btnNao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (app.ValidClick("btnnao") == false) return;

                // Resets progress2 to stage 0 without animation, then shows the cancel message in
                // stage 2; with fecharAoEncerrar set, the end of that animation closes the screen.
                progress2.AtualizaEstagio(0, "", TipoAnimacao.None, 0);
                progress2.AtualizaEstagio(2, "Operação cancelada", TipoAnimacao.ToLeft, 250);

                fecharAoEncerrar = true;
            }
        }); // btnNao.OnClickListener
    }

    /**
     * TipoArquivo is 1 for pictures from ImportaImagem and 3 for PDFs from PickAndSend; the
     * ImageEdit is built on slImagens and its delete listener routes back to HandleImagemApagada.
     */
    private void AddImagem(long idArquivo, String nomeArquivo, int TipoArquivo)
    {
        ImageEdit imagem = new ImageEdit(app, nomeArquivo, idArquivo, slImagens, false, true, TipoArquivo);
        imagem.listener = new ImageEdit.ImageDeleteListner()
        {
            @Override
            public void onDeletaImagem(long idArquivo)
            {
                HandleImagemApagada(idArquivo);
            }
        };

        // Storing the id as a string key lets HandleImagemApagada and EncaminhaSolicitacao find
        // the same entry from the id alone.
        listaImagens.put("" + idArquivo, imagem);

        // The scroll is posted so it runs after layout has measured the new attachment, then moves
        // to the bottom of slBusca so the new item is visible.
        scrollBusca.post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollBusca.scrollTo(0, slBusca.getHeight());
            }
        });
    }

    /**
     * Deletes an attachment on the server first and only removes it from the screen once the
     * server confirms; on failure the item stays and the server's error message is shown.
     */
    private void HandleImagemApagada(long idArquivo)
    {
        // The overlay blocks the screen while the delete is in progress and is hidden again in the
        // posted callback.
        progress.setVisibility(View.VISIBLE);

        new Thread(new Runnable()
        {
            public void run()
            {
                // Operation "E" is sent for the single id wrapped in an array.
                final boolean operacaoOk = app.OperacaoImagem(new long[]{idArquivo}, "E");

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //Verifica se a tela ainda esta aberta
                        if (app.ut.IsFinishing() == true || telaVisivel == false) return;

                        progress.setVisibility(View.GONE);

                        if (operacaoOk == false)
                        {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }
                        else
                        {
                            // Removing the view and the map entry together keeps slImagens and
                            // listaImagens in step, so the attachment count checked by
                            // solicitaAtualizacao matches what is on screen.
                            ImageEdit imagem = listaImagens.get("" + idArquivo);
                            View viewRemover = imagem.view;
                            slImagens.removeView(viewRemover);
                            listaImagens.remove("" + idArquivo);
                        }
                    }
                });
            }
        }).start();
    }

    private void AdicionaImagem()
    {
        // The upload is tied to no table or column (NENHUMA, NENHUM); the file id and name
        // returned through OnUploaded are all this screen keeps.
        ImportaImagem importaImagem = new ImportaImagem(app,
                false,
                "D",
                true,
                0,
                Geral.TEnviaArquivoTabela.NENHUMA,
                Geral.TEnviaArquivoColuna.NENHUM,
                0,
                false,
                false,
                true);
        importaImagem.OnUploaded = new Constantes.OnFileUploaded()
        {
            @Override
            public void Data(long idArquivo, long idRegistro, String nomeArquivo, Uri uri)
            {
                AddImagem(idArquivo, nomeArquivo, 1);
            }
        };

        importaImagem.Show();
    }

    /**
     * The checks are separate ifs, yet only one runs per call: buscarPlaca changes estagioTela
     * only in a callback posted to the main looper, which runs after this method returns.
     */
    private void handle_Acao()
    {
        if (estagioTela == 0)
        {
            buscarPlaca();
        }

        if (estagioTela == 1)
        {
            cadastrarVeiculo();
        }

        if (estagioTela == 2)
        {
            atualizarVinculo();
        }

        if (estagioTela == 3)
        {
            solicitaAtualizacao();
        }
    }

    /**
     * Validates the plate in order (not empty, exactly seven characters once unmasked, no spaces,
     * not already owned), then asks the server about it with operation "C" and switches the screen
     * to the stage its answer implies.
     */
    private void buscarPlaca()
    {
        // The keyboard is hidden and focus cleared first so the warning dialogs and the progress
        // are not covered.
        app.ut.HideKeyboardFromView(gridParent);
        edtPlaca.entry.clearFocus();

        if (app.ut.StringEmpty(edtPlaca.getText()) == true)
        {
            app.ut.MensagemAviso("Preencha a placa.");
            edtPlaca.entry.requestFocus();
            return;
        }

        // The unmasked text is written back to the field, which moves the cursor, so it is put
        // back at the end; later checks and server calls read the unmasked value.
        edtPlaca.setText(app.ut.RemoveMascara(edtPlaca.getText()));

        if (app.ut.StringEmpty(edtPlaca.getText()) == false)
        {
            edtPlaca.entry.setSelection(edtPlaca.getText().length());
        }

        // A plate that still has eight characters after unmasking, or fewer than seven, is
        // rejected here.
        if (edtPlaca.getText().length() != 7)
        {
            app.ut.MensagemAviso("Placa inválida.");
            edtPlaca.entry.requestFocus();
            return;
        }

        if (edtPlaca.getText().contains(" "))
        {
            app.ut.MensagemAviso("Placa inválida.");
            edtPlaca.entry.requestFocus();
            return;
        }


        // Because listaPlacas is plain text, this is a substring test rather than a comparison
        // against separate plates.
        if (listaPlacas.contains(app.ut.RemoveMascara(edtPlaca.getText())))
        {
            app.ut.MensagemAviso("Placa informada já cadastrada.");
            edtPlaca.entry.requestFocus();
            return;
        }

        app.ut.ToqueFeedback();
        // Stage 0 on progress2 covers the form while the worker thread runs.
        progress2.AtualizaEstagio(0, "Buscando veículo...", TipoAnimacao.ToLeft, 250);

        new Thread(new Runnable()
        {
            public void run()
            {

                // Operation "C" sends only the customer and the plate; the other arguments are
                // empty or zero.
                final Geral.TRegistraVeiculoResultado resultado = app.RegistraVeiculo("C", cliente, "", edtPlaca.getText(), "", 0, 0, 0, "", "", null);

                if (resultado.Erro == false)
                {
                    // The tables are built on the worker thread before the post, so the
                    // main-thread callback finds them ready when it binds the pickers.
                    dtModelos = new ERPDataTable(app.ctx, app.Modulo);
                    app.ut.AlimentaDataTable(dtModelos, resultado.DtModelos.GrupoCampos[0], resultado.DtModelos.ListaDados[0]);

                    dtCores = new ERPDataTable(app.ctx, app.Modulo);
                    app.ut.AlimentaDataTable(dtCores, resultado.DtCores.GrupoCampos[0], resultado.DtCores.ListaDados[0]);

                    dtClientes = new ERPDataTable(app.ctx, app.Modulo);
                    app.ut.AlimentaDataTable(dtClientes, resultado.DtClientes.GrupoCampos[0], resultado.DtClientes.ListaDados[0]);

                    // Builds the distinct brand list: starting from an emptied clone of dtModelos,
                    // each model row adds its MARCA and NOME_MARCA only if that MARCA is not yet
                    // present, so models of brands A, A and B give two rows, A and B, then sorted
                    // ascending by NOME_MARCA.
                    dtMarcas = dtModelos.Clone();
                    dtMarcas.Clear();

                    for (ERPDataRow linha : dtModelos.Rows)
                    {
                        if (dtMarcas.Contains(new String[]{"MARCA"}, new String[]{linha.AsString("MARCA")}) == false)
                        {
                            ERPDataRow novaLinha = dtMarcas.NewRow();
                            novaLinha.SetValue("MARCA", linha.AsString("MARCA"));
                            novaLinha.SetValue("NOME_MARCA", linha.AsString("NOME_MARCA"));

                            dtMarcas.Rows.add(novaLinha);
                        }
                    }

                    TColuna colunaNome = new TColuna();
                    colunaNome.Nome = "NOME_MARCA";
                    colunaNome.OrdenacaoAscendente = true;
                    dtMarcas.SortColumnName(new Geral.TColuna[]{colunaNome});
                }

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //Verifica se a tela ainda esta aberta
                        if (app.ut.IsFinishing() == true || telaVisivel == false) return;

                        // On a server error the message shows in stage 2 and the plate stays
                        // visible and editable, because fecharAoEncerrar is still false and the
                        // animation end only hides the progress.
                        if (resultado.Erro == true)
                        {
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, TipoAnimacao.None, 0);
                            return;
                        }

                        // The brand picker also receives the configured brand as its last
                        // argument, while the color and owner pickers get an empty string.
                        edtMarca.SetDataSource(app, dtMarcas, "NOME_MARCA", "MARCA", app.Configuracoes.Marca);
                        edtCor.SetDataSource(app, dtCores, "DES_COR", "COR", "");
                        edtProprietario.SetDataSource(app, dtClientes, "NOME", "CLIENTE", "");

                        // From here on the plate can no longer be edited; the top padding switches
                        // to the top panel height because the plate area that sat under it is
                        // gone.
                        imgRegistro.setVisibility(View.GONE);
                        edtPlaca.setVisibility(View.GONE);
                        slBusca.setPadding(0, pnlTopo.content.getHeight(), 0, 0);

                        // VeiculoLocalizado with PermiteContinuar leads to stage 2,
                        // VeiculoLocalizado without it to stage 3, and an unknown plate to stage
                        // 1.
                        if (resultado.VeiculoLocalizado == true)
                        {
                            if (resultado.PermiteContinuar == true)
                            {
                                // Stage 2 asks only for km and, when several customers exist, the
                                // owner; the vehicle data form stays hidden because the server
                                // already knows the model.
                                estagioTela = 2;
                                btnAcao.setText("Cadastrar");
                                lblSubTitulo.setText("Placa: " + app.ut.FormataPlaca(edtPlaca.getText()) + "\n" + "Modelo: " + resultado.DesModelo + "\n\n" + "Complete o cadastro para continuar.");
                                edtKm.setVisibility(View.VISIBLE);

                                if (dtClientes.Count() > 1)
                                {
                                    edtProprietario.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    edtProprietario.setVisibility(View.GONE);
                                }

                                // This branch ends with a success-stage message rather than hiding
                                // the progress directly; OnAnimationFinished then decides what
                                // follows.
                                progress2.AtualizaEstagio(1, "Carregando dados do veículo...", TipoAnimacao.None, 0);
                            }
                            else
                            {
                                // Stage 3 hides the action button and subtitle and shows the
                                // yes/no prompt; btnSim later reveals the button for the update
                                // request.
                                estagioTela = 3;
                                btnAcao.setText("Solicitar Atualização");
                                btnAcao.setVisibility(View.GONE);
                                slPrompt.setVisibility(View.VISIBLE);
                                lblSubTitulo.setVisibility(View.GONE);
                                lblPrompt.setText("Placa: " + app.ut.FormataPlaca(edtPlaca.getText()) + "\n\n" + "O veículo informado encontra-se registrado em nome de outro proprietário.\n\nVocê é o atual proprietário?");

                                if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M"))
                                {
                                    lblPrompt.setText("Placa: " + app.ut.FormataPlaca(edtPlaca.getText()) + "\n\n" + "A moto informada encontra-se registrada em nome de outro proprietário.\n\nVocê é o atual proprietário?");
                                }

                                progress2.EscondeProgresso(TipoAnimacao.Fade, 250);
                            }
                        }
                        else
                        {
                            // Stage 1 shows the full vehicle form, since the server has no record
                            // of this plate.
                            estagioTela = 1;
                            btnAcao.setText("Cadastrar");
                            lblSubTitulo.setText("Placa: " + app.ut.FormataPlaca(edtPlaca.getText()));
                            slDadosVeiculo.setVisibility(View.VISIBLE);
                            edtKm.setVisibility(View.VISIBLE);
                            if (dtClientes.Count() > 1)
                            {
                                edtProprietario.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                edtProprietario.setVisibility(View.GONE);
                            }

                            progress2.EscondeProgresso(TipoAnimacao.Fade, 250);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns false and warns when several customers exist and none is chosen; otherwise sets
     * idClienteDMSCadastro to the chosen owner, or to cliente when there is at most one customer
     * row.
     */
    private boolean proprietarioSelecionado()
    {
        idClienteDMSCadastro = cliente;

        if (dtClientes.Count() > 1)
        {
            if (edtProprietario.IsNull() == true)
            {
                app.ut.MensagemAviso("Selecione o proprietário para continuar.");
                return false;
            }

            idClienteDMSCadastro = edtProprietario.AsLong();
        }

        return true;
    }

    /**
     * Validates owner, brand, model, color, both years, first-sale date and km in that order,
     * stopping at the first failure with a warning, then sends operation "I" with the full vehicle
     * data.
     */
    private void cadastrarVeiculo()
    {
        app.ut.HideKeyboardFromView(gridParent);

        if (proprietarioSelecionado() == false) return;

        if (edtMarca.IsNull() == true)
        {
            app.ut.MensagemAviso("Selecione a marca para continuar.");
            return;
        }

        if (edtModelo.IsNull() == true)
        {
            app.ut.MensagemAviso("Selecione um modelo para continuar.");
            return;
        }

        if (edtCor.IsNull() == true)
        {
            app.ut.MensagemAviso("Selecione uma cor para continuar.");
            return;
        }

        // AsInteger gives zero or less for an empty field, so the next checks split a missing year
        // from one out of range.
        int anoFabricacao = edtAnoFabricacao.AsInteger();
        int anoModelo = edtAnoModelo.AsInteger();

        if (anoFabricacao <= 0)
        {
            app.ut.MensagemAviso("Preencha o ano de fabricação para continuar.");
            edtAnoFabricacao.entry.requestFocus();
            return;
        }

        // Accepted years run from 1960 to one past the current year, so a model of next year's
        // line can be registered.
        if (anoFabricacao < 1960 || anoFabricacao > app.ut.YearOf(app.ut.DataAtual()) + 1)
        {
            app.ut.MensagemAviso("Ano fabricação inválido.");
            edtAnoFabricacao.entry.requestFocus();
            return;
        }

        if (anoModelo <= 0)
        {
            app.ut.MensagemAviso("Preencha o ano modelo para continuar.");
            edtAnoModelo.entry.requestFocus();
            return;
        }

        if (anoModelo < 1960 || anoModelo > app.ut.YearOf(app.ut.DataAtual()) + 1)
        {
            app.ut.MensagemAviso("Ano modelo inválido.");
            edtAnoModelo.entry.requestFocus();
            return;
        }

        //Data de Primeira Compra
        if (app.ut.StringEmpty(edtDataPrimeiraVenda.getText()) == true)
        {
            // Checked before parsing so an empty field gets its own message instead of the generic
            // invalid-date one.
            app.ut.MensagemAviso("Informe uma data de primeira compra.");
            edtDataPrimeiraVenda.entry.requestFocus();
            return;
        }

        Date data = app.ut.StringToDate(edtDataPrimeiraVenda.getText(), "dd/MM/yyyy");
        if (data == null)
        {
            app.ut.MensagemAviso("Informe uma data válida");
            edtDataPrimeiraVenda.entry.requestFocus();
            return;

        }
        // A first sale sixty years back gives 60 and is rejected; a date later this year still
        // gives 0, which is why the next test compares the date with now and rejects any later
        // date.
        int anos = app.ut.AnosEntreDatas(data, app.ut.DataAtual());

        if (anos > 50 || anos < 0)
        {
            app.ut.MensagemAviso("Informe uma data válida");
            edtDataPrimeiraVenda.entry.requestFocus();
            return;
        }
        else if (app.ut.CompareDateTime(data, app.ut.DataAtual()) > 0)
        {
            app.ut.MensagemAviso("Informe uma data válida");
            edtDataPrimeiraVenda.entry.requestFocus();
            return;
        }

        // Km must be positive for a new vehicle as well as for a known one.
        if (edtKm.AsInteger() <= 0)
        {
            app.ut.MensagemAviso("KM inválida.");
            edtKm.entry.requestFocus();
            return;
        }


        app.ut.ToqueFeedback();
        progress2.AtualizaEstagio(0, "Completando cadastro...", TipoAnimacao.ToLeft, 250);

        new Thread(new Runnable()
        {
            public void run()
            {
                // Operation "I" carries the chosen owner, the plate, the model code, km, both
                // years, the date text as typed and the color code.
                final Geral.TRegistraVeiculoResultado resultado = app.RegistraVeiculo("I",
                        idClienteDMSCadastro,
                        "",
                        edtPlaca.getText(),
                        edtModelo.AsString(),
                        edtKm.AsInteger(),
                        edtAnoFabricacao.AsInteger(),
                        edtAnoModelo.AsInteger(),
                        edtDataPrimeiraVenda.getText(),
                        edtCor.AsString(),
                        null);

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //Verifica se a tela ainda esta aberta
                        if (app.ut.IsFinishing() == true || telaVisivel == false) return;

                        if (resultado.Erro == true)
                        {
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, TipoAnimacao.None, 0);
                            return;
                        }

                        // Set before the success stage so that the end of its animation closes the
                        // screen.
                        fecharAoEncerrar = true;

                        progress2.AtualizaEstagio(1, "Cadastrado com sucesso!", TipoAnimacao.None, 0);

                        // The caller receives the chassis from the server as the value.
                        OnCadastrado.onSelected("",resultado.Chassi);
                    }
                });
            }
        }).start();
    }

    /**
     * Stage 2 path: the server already knows the vehicle, so operation "I" sends only owner, plate
     * and km, with empty model, color and date and zero years.
     */
    private void atualizarVinculo()
    {
        app.ut.HideKeyboardFromView(gridParent);

        // Owner is checked before km so the owner warning takes priority.
        if (proprietarioSelecionado() == false) return;

        if (edtKm.AsInteger() <= 0)
        {
            app.ut.MensagemAviso("KM inválida.");
            edtKm.entry.requestFocus();
            return;
        }

        app.ut.ToqueFeedback();
        progress2.AtualizaEstagio(0, "Completando cadastro...", TipoAnimacao.ToLeft, 250);

        new Thread(new Runnable()
        {
            public void run()
            {
                final Geral.TRegistraVeiculoResultado resultado = app.RegistraVeiculo("I", idClienteDMSCadastro, "", edtPlaca.getText(), "", edtKm.AsInteger(), 0, 0, "", "", null);

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //Verifica se a tela ainda esta aberta
                        if (app.ut.IsFinishing() == true || telaVisivel == false) return;

                        if (resultado.Erro == true)
                        {
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, TipoAnimacao.None, 0);
                            return;
                        }

                        // Success follows the same path as cadastrarVeiculo: close on animation
                        // end and report the chassis through OnCadastrado.
                        fecharAoEncerrar = true;

                        progress2.AtualizaEstagio(1, "Cadastrado com sucesso!", TipoAnimacao.None, 0);
                        OnCadastrado.onSelected("",resultado.Chassi);

                    }
                });
            }
        }).start();
    }

    /**
     * Stage 3 path: needs the owner and at least one attachment, then asks for confirmation; only
     * the Ok answer sends the request.
     */
    private void solicitaAtualizacao()
    {
        if (proprietarioSelecionado() == false) return;

        // Deleted attachments leave listaImagens, so this counts only documents still on screen.
        if (listaImagens.size() <= 0)
        {
            app.ut.MensagemAviso("Anexe ao menos um documento para continuar.");
            return;
        }

        // idClienteDMSCadastro was set by proprietarioSelecionado above, before the dialog, and
        // EncaminhaSolicitacao relies on that value.
        TelaPergunta tela = new TelaPergunta(app, "Sua solicitação será analisada pela equipe de atendimento e o prazo para retorno é de até 2 dias úteis.\n\nDeseja continuar?");
        tela.btnOklistener = new OnBtnOk()
        {
            @Override
            public void onSelected(Object sender, String value)
            {
                EncaminhaSolicitacao();
            }
        };

        tela.Show();
    }

    /**
     * Sends operation "S" with the plate, owner and every attached file id; on success the screen
     * closes when the animation ends.
     */
    private void EncaminhaSolicitacao()
    {
        progress2.AtualizaEstagio(0, "Enviando solicitação...", TipoAnimacao.ToLeft, 250);

        new Thread(new Runnable()
        {
            public void run()
            {
                ArrayList<Long> listaArquivos = new ArrayList<>();

                //Ids dos arquivos anexados
                for (String key : listaImagens.keySet())
                {
                    // Keys were built from the ids in AddImagem, so parsing them back yields the
                    // uploaded file ids.
                    long idNovo = app.ut.AsLong(key);
                    listaArquivos.add(idNovo);
                }

                // Fields that do not apply to a request are sent empty or zero; the attachment ids
                // go as a long array.
                final Geral.TRegistraVeiculoResultado resultado = app.RegistraVeiculo("S",
                        idClienteDMSCadastro,
                        "",
                        edtPlaca.getText(),
                        "",
                        0,
                        0,
                        0,
                        "",
                        "",
                        app.ut.ToLongArray(listaArquivos));


                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //Verifica se a tela ainda esta aberta
                        if (app.ut.IsFinishing() == true || telaVisivel == false) return;

                        if (resultado.Erro == true)
                        {
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, TipoAnimacao.None, 0);
                            return;
                        }

                        // No OnCadastrado call here, as the request still awaits review and the
                        // server returns no vehicle.
                        fecharAoEncerrar = true;

                        progress2.AtualizaEstagio(1, "Enviado com sucesso!", TipoAnimacao.None, 0);

                    }
                });
            }
        }).start();
    }

    /**
     * Handles broadcasts for the PDF action registered in Show; the Uri arrives in the extra named
     * DATA.
     */
    private BroadcastReceiver mMessageFilePick = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The stream is opened in try-with-resources so it is closed after all bytes are read,
            // even when reading fails.
            try (InputStream input = app.ctx.getContentResolver().openInputStream((Uri) intent.getExtras().get("DATA")))
            {
                byte[] inputData = app.ut.GetBytes(input);
                // The Uri is passed on as well so PickAndSend can derive the file name from it.
                PickAndSend((Uri) intent.getExtras().get("DATA"), inputData);
            }
            catch (Exception e)
            {
                // A missing extra or an unreadable Uri ends here: the error is written to the
                // crash log and shown to the user.
                String erro = "Erro ao importar arquivo." + e.getMessage();
                app.GravaLogCrash(erro);
                app.ut.MensagemAviso(erro);
            }
        }
    };

    /**
     * Uploads a PDF already read into memory and adds it to the attachment list; the name comes
     * from the Uri and AjustaNomeArquivoExtensao with "pdf".
     */
    public void PickAndSend(Uri UriArquivo, byte[] inputData)
    {
        String NomeArquivoOriginal = app.ut.GetFileNameFromUri(UriArquivo);
        String NomeArquivoCorrigido = app.ut.AjustaNomeArquivoExtensao(NomeArquivoOriginal, "pdf");

        // The overlay blocks the screen during the upload and is hidden once the result is posted
        // back.
        progress.setVisibility(View.VISIBLE);

        //Roda em outra thread
        new Thread(new Runnable()
        {
            public void run()
            {
                // Flag 0 is Base64.DEFAULT, which wraps the encoded text in lines; the upload
                // declares the PDF media type and ties the file to no table or column.
                final Geral.TEnviaArquivoResultado resultado = app.EnviaArquivo(Base64.encodeToString(inputData, 0),
                        0,
                        app.Configuracoes.IdEmpresaGrupo,
                        "application/pdf",
                        NomeArquivoCorrigido,
                        "F",
                        false,
                        Geral.TEnviaArquivoTabela.NENHUMA,  //Tabela
                        Geral.TEnviaArquivoColuna.NENHUM,   //Coluna
                        0,
                        false);

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //Verifica se a tela ainda esta aberta
                        if (app.ut.IsFinishing() == true) return;
                        progress.setVisibility(View.GONE);
                        // The server message is shown on failure; on success the new id and the
                        // returned file URL become the attachment's id and name, with type 3.
                        if (resultado.Erro == true)
                        {
                            app.ut.MensagemAviso(resultado.MensagemErro);
                        }
                        else
                        {
                            AddImagem(resultado.NovoId, resultado.ArquivoUrl, 3);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Creates the popup around the inflated content and registers the PDF receiver; it must run
     * before RemoverTela, since popupWindow is created here, and only once per instance, since the
     * dismiss listener unregisters the receiver a single time.
     */
    public void Show()
    {
        //Quando animacao acaba, ajusta o espaco do topo no progresso...
        OnBtnOk onAnimationFinished = new OnBtnOk()
        {
            // Runs when the popup's opening animation ends; the padding is posted so the top panel
            // height is read after layout.
            @Override
            public void onSelected(Object sender, String value)
            {
                criandoTela = false;
                gridProgress.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Keeps the progress area below the top panel so its messages are not
                        // hidden under it.
                        gridProgress.setPadding(0, pnlTopo.content.getHeight(), 0, 0);
                    }
                });
            }
        };

        //Abre tela popup
        inicializacao application = (inicializacao) app.ctx.getApplicationContext();
        // The status color comes from the Application, which is cast to inicializacao.
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, application.getStatusColor(), false, PopupFadeSpeed.RightBottom, "RegistraVeiculo", onAnimationFinished, false);

        //Quando a tela eh fechada
        popupWindow.OnDismissListener = new OnBtnOk()
        {
            // Unregistering in the dismiss listener pairs with the registration at the end of
            // Show, so the receiver does not outlive the screen.
            @Override
            public void onSelected(Object sender, String value)
            {
                //Fecha o Receiver
                app.ctx.unregisterReceiver(mMessageFilePick);

                // Cleared before the caller is notified, so worker results arriving afterwards are
                // dropped by their telaVisivel checks.
                telaVisivel = false;
                app.ut.HideKeyboardFromView(gridParent);

                //Notifica que a tela esta fechando
                if (OnDismissListener != null) OnDismissListener.onSelected(sender, value);
            }
        };

        //Aqui recebemos a mensagem quando um arquivo PDF foi selecionado
        IntentFilter filtroPDF = new IntentFilter(Aplicacao.getAppSignature(app.ctx) + "onPromptPDFOk");
        // From TIRAMISU on, registerReceiver accepts an export flag. NOT_EXPORTED keeps broadcasts
        // from other apps out; before it, ContextCompat does so with a permission of the app's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // The action name starts with the app signature, so it differs from the actions of
            // other apps.
            app.ctx.registerReceiver(mMessageFilePick, filtroPDF, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            ContextCompat.registerReceiver(app.ctx, mMessageFilePick, filtroPDF, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    } // Show()

    /**
     * Shared exit for Back, the top panel's close button and the end of a success or cancel
     * animation; the cleanup runs in the popup's dismiss listener.
     */
    public void RemoverTela()
    {
        // The keyboard is hidden before dismissing so it does not remain on screen once the
        // content is gone.
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

}
