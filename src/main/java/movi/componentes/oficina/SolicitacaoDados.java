/*
 * Shows one service solicitation in a popup screen: its description, its parts and services read
 * from the local SQLite database, the totals, the installment value and the discount. It has two
 * modes. The summary mode is a compact block; tapping it opens a second instance in edit mode,
 * which adds a scrolled item list, a header and an actions panel for the tapped item. Every change
 * to an item or to the solicitation goes through OperacaoItem, which runs app.OperacaoPecaServico
 * on a worker thread and then reloads the list with AtualizaItens on the main thread. Show must be
 * called after construction to create popupWindow, which RemoverTela later dismisses. Nested
 * instances report their closing to this instance's listener.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.InputBox2;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.TelaPergunta;

/**
 * Holds the state and the inflated view for one solicitation row (rowSol). The constructor builds
 * and fills the view, and Show places it in a popup.
 */
public class SolicitacaoDados {

    private Aplicacao app;
    /**
     * Called with (null, "") when RemoverTela closes this screen. Nested instances opened from
     * here also call it after they close, so the owner can refresh.
     */
    public Constantes.OnBtnOk listener;
    /**
     * Assigned only in Show; RemoverTela dismisses it, so closing before Show has run has no
     * window to dismiss.
     */
    public ExtendedPopupWindow popupWindow;
    /**
     * Item row last tapped in the list, set by Sdi_OnTouched. The kit, delete, change-quantity and
     * discount actions all read their TIPO, NRO_LANCAMENTO and KIT values from it.
     */
    private ERPDataTable.ERPDataRow selectedRow;
    private long contato;
    private boolean permiteMergulhar;
    private ERPDataTable.ERPDataRow rowSol;
    private int empresa, revenda;
    /**
     * Chooses the layout: true gives the header, the scrolled list and the editing actions; false
     * gives the compact summary with tap-to-open.
     */
    private boolean modoEdicao;
    /**
     * When true, the close callback passed to the popup in Show opens item inclusion with type
     * "P".
     */
    private boolean abrirInclusao;
    private boolean bloquearEdicao;
    private boolean animando = true;
    /**
     * Tracks whether the collapsible section is open; toggled by the header click set up when
     * pPermiteColapsar is true.
     */
    private boolean expanded = false;
    private LinearLayout slColapse;
    private LinearLayout slKit;
    private ExtendedImageView imgArrow;
    private TextView lblDesconto, lblSolicitacao, lblSolicitacao2, lblDesconto2, lblTotal, lblTotal2, lblParcela, lblParcela2, lblValorOriginal, lblValorOriginal2, lblTipoServico, lblTipoServico2;
    private LinearLayout panelDesconto, panelDesconto2;
    private LinearLayout slItensSemScroll, slItensComScroll, slDadosItem;
    private RelativeLayout opcoesFiltro;
    /**
     * Recomputed from scratch by each AtualizaItens call as the sums of VAL_TOTAL and VAL_DESCONTO
     * over the items.
     */
    public double TotalSolicitacao, TotalDesconto;
    /**
     * Requested number of installments; passed to BuscaDadosParcela, to nested screens and to item
     * inclusion.
     */
    public int parcelas;
    public View content;
    private String chassi;
    private View semRegistros1, semRegistros2;
    /**
     * Written by the worker thread in OperacaoItem and read by the runnable it posts to the main
     * thread.
     */
    private boolean operacaook;
    private View progress;

    /**
     * Stores the parameters, inflates the layout and wires the handlers according to the flags,
     * then loads the items synchronously. rowSol must provide EMPRESA, REVENDA, CONTATO,
     * NRO_SOLICITACAO, TIPO_SERVICO_OS and TIPO_SERVICO. The screen becomes visible only through
     * Show.
     */
    public SolicitacaoDados(Aplicacao pApp, int pempresa, int prevenda, long pcontato, boolean pPermiteMergulhar,
                            ERPDataTable.ERPDataRow pRowSol, boolean pModoEdicao, int pparcelas, boolean pabrirInclusao,
                            boolean pBloquearEdicao, boolean pMostraTotais, String pchassi, boolean pAdicionarHandlerTeclaVoltar,
                            boolean pPermiteColapsar){

        app = pApp;
        empresa = pempresa;
        revenda = prevenda;
        contato = pcontato;
        permiteMergulhar = pPermiteMergulhar;
        rowSol = pRowSol;
        modoEdicao = pModoEdicao;
        parcelas = pparcelas;
        abrirInclusao = pabrirInclusao;
        bloquearEdicao = pBloquearEdicao;
        chassi = pchassi;

        // The cast requires app.ctx to be an Activity; any other context throws ClassCastException
        // here.
        Activity activity = (Activity) pApp.ctx;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        content = layoutInflater.inflate(R.layout.lay_solicitacao_dados, null);
        // The view must be focusable in touch mode before requestFocus can give it focus, and only
        // the focused view receives the back-key events handled below.
        content.setFocusableInTouchMode(true);
        if(pAdicionarHandlerTeclaVoltar) {
            content.requestFocus();
            content.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP closes the screen once per press rather than on
                    // both the down and the up event. Returning true consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        RemoverTela();
                        return true;
                    }

                    return false;
                }
            });
        }
        slColapse = (LinearLayout) content.findViewById(R.id.slColapse);
        imgArrow = (ExtendedImageView) content.findViewById(R.id.imgArrow);
        lblParcela = (TextView) content.findViewById(R.id.lblParcela);
        View imgDesconto = content.findViewById(R.id.imgDesconto);
        slDadosItem = (LinearLayout) content.findViewById(R.id.slDadosItem);
        lblValorOriginal = (TextView) content.findViewById(R.id.lblValorOriginal);
        lblValorOriginal2 = (TextView) content.findViewById(R.id.lblValorOriginal2);
        progress = content.findViewById(R.id.layProgressOverlay);
        opcoesFiltro = (RelativeLayout) content.findViewById(R.id.opcoesFiltro);
        RelativeLayout parent = (RelativeLayout) content.findViewById(R.id.parent);
        slKit = (LinearLayout) content.findViewById(R.id.slKit);
        View slDadosTotal2 = (View) content.findViewById(R.id.slDadosTotal2);
        View scroll = (View) content.findViewById(R.id.scroll);
        semRegistros1 = (View) content.findViewById(R.id.semRegistros1);
        semRegistros2 = (View) content.findViewById(R.id.semRegistros2);
        View llSolicitacao = (View) content.findViewById(R.id.llSolicitacao);
        View slDadosTotal = (View) content.findViewById(R.id.slDadosTotal);
        lblSolicitacao = (TextView) content.findViewById(R.id.lblSolicitacao);
        lblSolicitacao2 = (TextView) content.findViewById(R.id.lblSolicitacao2);
        lblTipoServico = (TextView) content.findViewById(R.id.lblTipoServico);
        lblTipoServico2 = (TextView) content.findViewById(R.id.lblTipoServico2);
        slItensSemScroll = (LinearLayout) content.findViewById(R.id.slItensSemScroll);
        slItensComScroll = (LinearLayout) content.findViewById(R.id.slItensComScroll);
        lblDesconto = (TextView) content.findViewById(R.id.lblDesconto);
        lblDesconto2 = (TextView) content.findViewById(R.id.lblDesconto2);
        panelDesconto = (LinearLayout) content.findViewById(R.id.panelDesconto);
        panelDesconto2 = (LinearLayout) content.findViewById(R.id.panelDesconto2);
        lblTotal = (TextView) content.findViewById(R.id.lblTotal);
        lblTotal2 = (TextView) content.findViewById(R.id.lblTotal2);
        lblParcela2 = (TextView) content.findViewById(R.id.lblParcela2);
        View slEditar = (View) content.findViewById(R.id.slEditar);

        // The header is always created. The non-edit branch below hides its content, and the edit
        // branch retitles it and sets up its buttons.
        PanelTopo topo = new PanelTopo(content, "Busca Cliente", app);

        // Only a drillable summary lets a tap on the total block open the edit screen. The edit
        // icon is shown or hidden to match.
        if(permiteMergulhar) {
            slEditar.setVisibility(View.VISIBLE);
            slDadosTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!app.ValidClick("btnEditar"))
                        return;

                    EditarSolicitacao();
                }
            });
        }else{
            slEditar.setVisibility(View.GONE);
        }

        // The collapsible section starts hidden. Expanding rotates the arrow 180 degrees from its
        // current angle, while collapsing sets an absolute 270. The flag flips after the animation
        // starts, so the next tap takes the other branch.
        if(pPermiteColapsar) {
            slColapse.setVisibility(View.GONE);
            View slDadosTotal2Selection = (View) content.findViewById(R.id.slDadosTotal2Selection);
            slDadosTotal2Selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        app.ut.CollapseView(slColapse);
                        imgArrow.animate().rotation(270);
                    } else {
                        app.ut.ExpandView(slColapse);
                        imgArrow.animate().rotationBy(180);
                    }
                    expanded = !expanded;
                }
            });
        }else{
            imgArrow.setVisibility(View.GONE);
        }

        // Locked editing hides the installment label and the discount icon. Many handlers below
        // also return early on this flag.
        if(bloquearEdicao){
            lblParcela.setVisibility(View.GONE);
            imgDesconto.setVisibility(View.GONE);
        }else{
            lblParcela.setVisibility(View.VISIBLE);
        }

        // The progress overlay and the item actions panel start hidden. Sdi_OnTouched shows the
        // panel, and EscondeFiltro and a successful OperacaoItem hide it.
        progress.setVisibility(View.GONE);
        opcoesFiltro.setVisibility(View.GONE);
        // Tapping the backdrop behind the actions panel dismisses it, as the cancel button does.
        content.findViewById(R.id.pnlFundo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("pnlFundo"))
                    return;

                EscondeFiltro();
            }
        });

        content.findViewById(R.id.pnlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("pnlCancel"))
                    return;

                EscondeFiltro();
            }
        });

        // Removes the whole kit of the selected item by sending type "K" with its KIT value. The
        // button is reachable only after Sdi_OnTouched has set selectedRow and made the panel
        // visible.
        slKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("slKit"))
                    return;

                OperacaoItem("E", "K", selectedRow.AsInteger("NRO_LANCAMENTO"), selectedRow.AsString("KIT"), 0, false, 0, 0, "");
            }
        });

        // Deletes only the selected item, using that row's own TIPO.
        content.findViewById(R.id.llExcluirItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("llExcluir"))
                    return;

                OperacaoItem("E", selectedRow.AsString("TIPO"), selectedRow.AsInteger("NRO_LANCAMENTO"), selectedRow.AsString("KIT"), 0, false, 0, 0, "");
            }
        });

        content.findViewById(R.id.llAlterarItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("llalteraritem"))
                    return;

                Handle_alterarTapped();
            }
        });

        // Inclusion from this button always starts with type "P".
        content.findViewById(R.id.slInclusaoItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("slInclusaoItem"))
                    return;

                IncluiItemAtendimento("P");
            }
        });

        // The edit-mode total block opens the discount screen for the whole solicitation.
        slDadosTotal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("sldadostotal2"))
                    return;

                Handle_aplicaDesconto();
            }
        });

        // Edit mode: grey background, a titled header whose close goes through HandleVoltar, and a
        // settings button recoloured red that deletes the whole solicitation. The scrolled list
        // and the second total block replace the summary blocks.
        if(modoEdicao) {
            parent.setBackgroundColor(Color.LTGRAY);
            topo.content.setVisibility(View.VISIBLE);
            topo.lblTitulo.setText("Dados da Solicitação");
            topo.closeListener = new Constantes.OnBtnCancel() {
                @Override
                public void onSelected(Object sender, String resultCode) {
                    if(!app.ValidClick("Dados da Solicitação"))
                        return;

                    HandleVoltar();
                }
            };

            topo.btnSettings.setVisibility(View.VISIBLE);
            topo.btnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!app.ValidClick("btnsettings"))
                        return;

                    RemoverSolicitacao();
                }
            });
            topo.imgSettings.setImageResource(R.drawable.ic_cancel);
            topo.imgSettings.setTintColor(Color.parseColor("#ff000f"));

            scroll.setVisibility(View.VISIBLE);
            slDadosTotal.setVisibility(View.GONE);
            slDadosTotal2.setVisibility(View.VISIBLE);
            llSolicitacao.setVisibility(View.GONE);

            // Percentage and value discounts both go through SolicitaDesconto. They are ignored
            // when editing is locked, even though the panel can still open.
            content.findViewById(R.id.slDescontoPct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!app.ValidClick("descontopct"))
                        return;

                    if(bloquearEdicao)
                        return;

                    SolicitaDesconto(true);
                }
            });
            // Asks for a new description, prefilled with the current text, non-empty and
            // uppercase. It is sent as desSolicitacao with operation "A" and type "SOL", with
            // every numeric argument zero.
            content.findViewById(R.id.slSolEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!app.ValidClick("slSolEdit"))
                        return;

                    Geral.TMobInputBox input = new Geral.TMobInputBox();
                    input.Titulo = "Alterar Solicitação";
                    input.Mensagem = "Informe o novo descritivo da solicitação.";
                    input.PermiteNulo = false;
                    input.TextoOriginal = lblSolicitacao.getText().toString();
                    input.TipoLargeString = true;
                    input.ApenasMaiusculas = true;
                    input.EditCaption = "Solicitação";
                    input.IconSourceInt = R.drawable.ic_edit;
                    InputBox2 box = new InputBox2(app, input);
                    box.listener = new InputBox2.InputBoxOkListener() {
                        @Override
                        public void onBtnOk(String result, double result2) {
                            OperacaoItem("A", "SOL", 0, "", 0, false, 0, 0, result);
                        }
                    };
                    box.Show();
                }
            });

            content.findViewById(R.id.slDescontoValor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!app.ValidClick("descontovalor"))
                        return;

                    if(bloquearEdicao)
                        return;

                    SolicitaDesconto(false);
                }
            });
        }else{
            topo.content.setVisibility(View.GONE);
            scroll.setVisibility(View.GONE);
            slDadosTotal.setVisibility(View.VISIBLE);
            slDadosTotal2.setVisibility(View.GONE);
            llSolicitacao.setVisibility(View.VISIBLE);
        }

        // When totals are not wanted, both total blocks are hidden whatever the mode set above.
        if(!pMostraTotais){
            slDadosTotal.setVisibility(View.GONE);
            slDadosTotal2.setVisibility(View.GONE);
        }

        // In summary mode, tapping the description opens the edit screen. In edit mode
        // Handle_itemTapped does nothing.
        content.findViewById(R.id.llSolicitacao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.ValidClick("llsolicitacao"))
                    return;

                Handle_itemTapped(false);
            }
        });

        // Maps the TIPO_SERVICO_OS code to a label. "I", "G" and "R" have their own labels, and
        // any other value, including empty, keeps "Externo". For example, "G" with TIPO_SERVICO
        // "X" shows "Garantia - X".
        String TipoOS = "Externo";
        if(rowSol.AsString("TIPO_SERVICO_OS").equals("I"))
            TipoOS = "Interno";
        if(rowSol.AsString("TIPO_SERVICO_OS").equals("G"))
            TipoOS = "Garantia";
        if(rowSol.AsString("TIPO_SERVICO_OS").equals("R"))
            TipoOS = "Revisão";
        lblTipoServico.setText(TipoOS + " - " + rowSol.AsString("TIPO_SERVICO"));
        lblTipoServico2.setText(TipoOS + " - " + rowSol.AsString("TIPO_SERVICO"));

        // Items are loaded here, before Show, so the popup opens already filled.
        AtualizaItens();
    }

    /**
     * Checks the edit permission first and shows a warning if it is missing. Otherwise it opens a
     * new instance in edit mode: not drillable, no automatic inclusion, editing unlocked, totals
     * shown, back key handled, not collapsible. When that instance closes, the event is passed on
     * to this instance's listener; this instance does not reload itself.
     */
    public void EditarSolicitacao(){
        if (!app.PermissaoFuncao(Geral.TDicFuncao.FuncaoEditarPecasAtendimento)) {
            app.ut.MensagemAviso("Permissão para editar itens da oficina não liberada.\n" +
                    "Código Admin: 90");
            return;
        }

        SolicitacaoDados sd = new SolicitacaoDados(app, empresa, revenda, contato, false,
                rowSol, true, parcelas, false, false, true, chassi, true, false);
        sd.listener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String resultCode) {
                if(listener != null)
                    listener.onSelected(null, "");
            }
        };
        sd.Show();
    }

    /**
     * Refuses when the configured maximum for the selected item's type ("P" parts, "S" services)
     * is zero or less; other types are not checked here. The entered number, which may be left
     * empty, is sent as the percentage or as the value depending on tipoPct. The other field is
     * sent as zero and the discount flag as true.
     */
    private void SolicitaDesconto(final boolean tipoPct){
        if(selectedRow.AsString("TIPO").equals("P") && app.Configuracoes.PctDescontoPeca <= 0){
            app.ut.MensagemAviso("Desconto não autorizado.");
            return;
        }
        if(selectedRow.AsString("TIPO").equals("S") && app.Configuracoes.PctDescontoServico <= 0){
            app.ut.MensagemAviso("Desconto não autorizado.");
            return;
        }

        final Geral.TMobInputBox input = new Geral.TMobInputBox();
        input.Titulo = "Aplicar desconto";
        if(tipoPct)
            input.Mensagem = "Informe o percentual desejado.";
        else
            input.Mensagem = "Informe o valor desejado.";
        input.TipoFloat = true;
        input.PermiteNulo = true;
        input.EditCaption = "Desconto";
        input.IconSourceInt = R.drawable.ic_calculator;
        InputBox2 box = new InputBox2(app, input);
        box.listener = new InputBox2.InputBoxOkListener() {
            @Override
            public void onBtnOk(String result, double result2) {
                if(tipoPct)
                    OperacaoItem("A", selectedRow.AsString("TIPO"), selectedRow.AsInteger("NRO_LANCAMENTO"), "", 0, true, result2, 0, "");
                else
                    OperacaoItem("A", selectedRow.AsString("TIPO"), selectedRow.AsInteger("NRO_LANCAMENTO"), "", 0, true, 0, result2, "");
            }
        };
        box.Show();
    }

    /**
     * The number entered becomes the quantity for the selected item, sent with operation "A" and
     * no discount.
     */
    private void Handle_alterarTapped(){
        final Geral.TMobInputBox input = new Geral.TMobInputBox();
        input.Titulo = "Alterar quantidade";
        input.Mensagem = "Informe a quantidade desejada.";
        input.TipoFloat = true;
        input.EditCaption = "Quantidade";
        input.IconSourceInt = R.drawable.ic_calculator;
        InputBox2 box = new InputBox2(app, input);
        box.listener = new InputBox2.InputBoxOkListener() {
            @Override
            public void onBtnOk(String result, double result2) {
                OperacaoItem("A", selectedRow.AsString("TIPO"), selectedRow.AsInteger("NRO_LANCAMENTO"), "",  result2, false, 0, 0, "");
            }
        };
        box.Show();
    }

    /**
     * Asks for confirmation before sending "E" with type "SOL". On success, OperacaoItem closes
     * this screen instead of reloading it.
     */
    private void RemoverSolicitacao(){
        TelaPergunta pergunta = new TelaPergunta(app, "Confirma a exclusão da solicitação?");
        pergunta.btnOklistener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String resultCode) {
                OperacaoItem("E", "SOL", 0, "", 0, false, 0, 0, "");
            }
        };
        pergunta.Show();
    }

    /**
     * Opens an edit-mode copy of this solicitation. pAbrirInclusaoPeca becomes its abrirInclusao,
     * so the copy can go straight to part inclusion. Nothing happens when editing is locked or
     * this instance is already in edit mode.
     */
    public void Handle_itemTapped(boolean pAbrirInclusaoPeca){
        if(bloquearEdicao)
            return;

        if(!modoEdicao) {
            SolicitacaoDados sd = new SolicitacaoDados(app, empresa, revenda, contato, false,
                    rowSol, true, parcelas, pAbrirInclusaoPeca, bloquearEdicao, true, chassi, true, false);
            sd.listener = new Constantes.OnBtnOk() {
                @Override
                public void onSelected(Object sender, String resultCode) {
                    if (listener != null)
                        listener.onSelected(null, "");
                }
            };
            sd.Show();
        }
    }

    /**
     * Opens the item inclusion screen for this solicitation number. When it reports changed data,
     * a worker thread waits 50 ms and then posts AtualizaItens to the main thread. This makes the
     * reload run as a later main-loop message instead of inside the inclusion screen's callback,
     * and it is skipped if the activity is finishing.
     */
    private void IncluiItemAtendimento(String tipo){
        if(bloquearEdicao)
            return;

        IncluiItemOficina ioa = new IncluiItemOficina(app, tipo, empresa, revenda, contato, rowSol.AsInteger("NRO_SOLICITACAO"),
                parcelas, chassi);
        ioa.OnAtualizaDados = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String resultCode) {
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(50);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(app.ut.IsFinishing())
                                    return;

                                AtualizaItens();
                            }
                        });
                    }
                }).start();
            }
        };
        ioa.Show();
    }

    /**
     * Shows the progress overlay, then runs app.OperacaoPecaServico on a new thread, with the
     * arguments this screen does not use fixed at zero or empty. The result is handled on the main
     * thread through the handler. operacao is "E" or "A" as sent by the handlers above, and tipo
     * is the item type, "K" or "SOL".
     */
    private void OperacaoItem(final String operacao, final String tipo, final int nroLancamento, final String nroKit,
                              final double quantidade, final boolean desconto, final double pctDesconto,
                              final double valDesconto, final String desSolicitacao){
        progress.setVisibility(View.VISIBLE);
        Looper mainLooper = Looper.getMainLooper();
        final Handler handler = new Handler(mainLooper);
        Runnable operacaoCallback = new Runnable() {
            @Override
            public void run() {
                // This call blocks, which is why it runs off the main thread. Its boolean result
                // goes into the field read by the posted runnable.
                operacaook = app.OperacaoPecaServico(operacao, tipo, empresa, revenda, contato, rowSol.AsInteger("NRO_SOLICITACAO"),
                        nroLancamento, nroKit, 0, quantidade, "", desSolicitacao, pctDesconto, valDesconto, desconto,
                        0, 0, 0, 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is finishing, the views are left untouched, including
                        // the progress overlay.
                        if(app.ut.IsFinishing())
                            return;

                        progress.setVisibility(View.GONE);
                        // A failure shows the application's last error message. A success either
                        // closes the screen, when the whole solicitation was deleted, or reloads
                        // the items and hides the actions panel.
                        if(!operacaook){
                            app.ut.MensagemAviso(app.getMensagemErro());
                        }else{
                            if (operacao.equals("E") && tipo.equals("SOL")) {
                                RemoverTela();
                            } else {
                                AtualizaItens();
                                EscondeFiltro();
                            }
                        }
                    }
                });
            }
        };
        Thread thread = new Thread(operacaoCallback);
        thread.start();
    }

    /**
     * Reads the solicitation header by EMPRESA, REVENDA, CONTATO and NRO_SOLICITACAO, then its
     * items in ID order. It also sums the items of the same contact's other solicitations for the
     * installment calculation. Then it rebuilds the list and recomputes every total label.
     */
    public void AtualizaItens(){
        SQLiteDatabase database = DataBase.getInstance(this.app.ctx, this.app.configApp.DominioLogin, this.app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbLocalOperacoes = new DBLocalOperacoes(database);

        String sql = "select ID, DES_SOLICITACAO " +
                "from OFI_SOLICITACAO " +
                " where EMPRESA = " + rowSol.AsInteger("EMPRESA") +
                "  and REVENDA = " + rowSol.AsInteger("REVENDA") +
                "  and CONTATO = " + rowSol.AsInteger("CONTATO") +
                "  and NRO_SOLICITACAO = " + rowSol.AsInteger("NRO_SOLICITACAO");
        ERPDataTable dataTable = dbLocalOperacoes.BuscaDados(app.ctx, sql);

        // The code takes the first matching header row for the ID and the description, so that row
        // must exist in the local table.
        String DesSolicitacao = dataTable.get(0).AsString("DES_SOLICITACAO");
        final long IdSolicitacao = dataTable.get(0).AsLong("ID");
        lblSolicitacao.setText(DesSolicitacao);
        lblSolicitacao2.setText(DesSolicitacao);

        sql = "select * " +
                "from OFI_SOLICITACAO_ITEM " +
                " where ID_SOLICITACAO = " + IdSolicitacao +
                " order by ID";
        dataTable = dbLocalOperacoes.BuscaDados(app.ctx, sql);

        // Total dos itens das demais solicitações do mesmo contato
        double TotalSolicitacoesAbertas = dbLocalOperacoes.ExecutaSQLDouble("select sum(VAL_TOTAL) from OFI_SOLICITACAO_ITEM " +
                " where ID_SOLICITACAO <> " + IdSolicitacao +
                " and ID_SOLICITACAO in (select ID from OFI_SOLICITACAO " +
                "                         where EMPRESA = " + rowSol.AsInteger("EMPRESA") +
                "                         and REVENDA = " + rowSol.AsInteger("REVENDA") +
                "                         and CONTATO = " + rowSol.AsInteger("CONTATO") + ")");

        // Both containers are cleared and both totals reset, so repeated calls rebuild the list
        // instead of appending to it or summing twice.
        slItensSemScroll.removeAllViews();
        slItensComScroll.removeAllViews();
        TotalSolicitacao = 0;
        TotalDesconto = 0;
        // Each item gets its own view whose tap opens the actions panel unless editing is locked.
        // Totals are summed as floats over all rows.
        for(ERPDataTable.ERPDataRow row : dataTable.Rows){
            TotalSolicitacao += row.AsFloat("VAL_TOTAL");
            TotalDesconto += row.AsFloat("VAL_DESCONTO");
            SolicitacaoDadosItem sdi = new SolicitacaoDadosItem(app, row, modoEdicao);
            sdi.listener = new Constantes.RowSelectedListener() {
                @Override
                public void onRowSelected(ERPDataTable.ERPDataRow sender, String resultCode) {
                    if(bloquearEdicao)
                        return;

                    Sdi_OnTouched(sender);
                }
            };
            // Edit mode puts rows in the scrolled container and summary mode in the fixed one;
            // only one of the two is filled on each call.
            if(modoEdicao) {
                slItensComScroll.addView(sdi.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }else{
                slItensSemScroll.addView(sdi.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // The empty-list placeholders in both layouts follow the item count together.
        if(dataTable.Count() > 0){
            semRegistros1.setVisibility(View.GONE);
            semRegistros2.setVisibility(View.GONE);
        }else{
            semRegistros1.setVisibility(View.VISIBLE);
            semRegistros2.setVisibility(View.VISIBLE);
        }

        // BuscaDadosParcela receives the requested installments, this solicitation's total, the
        // configured minimum installment value and the total of the contact's other solicitations.
        // Its Quantidade and ValorParcela are shown as "Nx value".
        Geral.TParcela parcela = app.ut.BuscaDadosParcela(parcelas, TotalSolicitacao, app.Configuracoes.ValorParcelaMinima, TotalSolicitacoesAbertas);
        lblParcela.setText(parcela.Quantidade + "x " + app.ut.FormatCurrency(parcela.ValorParcela));
        lblParcela2.setText(parcela.Quantidade + "x " + app.ut.FormatCurrency(parcela.ValorParcela));
        lblTotal.setText("R$ " + app.ut.FormatCurrency(TotalSolicitacao));
        lblTotal2.setText("R$ " + app.ut.FormatCurrency(TotalSolicitacao));
        // VAL_TOTAL is treated as already discounted, so the original value is total plus
        // discount. For example, total 90 and discount 10 give 100 - (90 / 100 * 100) = 10%, with
        // an original value of 100. Without a discount, the discount panels and the original value
        // are hidden.
        if(TotalDesconto > 0){
            double percentual = 100 - ((TotalSolicitacao / (TotalDesconto + TotalSolicitacao)) * 100);
            panelDesconto.setVisibility(View.VISIBLE);
            panelDesconto2.setVisibility(View.VISIBLE);
            lblValorOriginal.setVisibility(View.VISIBLE);
            lblValorOriginal2.setVisibility(View.VISIBLE);
            lblDesconto.setText(app.ut.RoundUpValueIntStr(percentual) + "%");
            lblDesconto2.setText(app.ut.RoundUpValueIntStr(percentual) + "%");
            lblValorOriginal.setText(app.ut.FormatCurrency(TotalSolicitacao + TotalDesconto));
            lblValorOriginal2.setText(app.ut.FormatCurrency(TotalSolicitacao + TotalDesconto));
        }else{
            panelDesconto.setVisibility(View.GONE);
            panelDesconto2.setVisibility(View.GONE);
            lblValorOriginal.setVisibility(View.GONE);
            lblValorOriginal2.setVisibility(View.GONE);
        }
    }

    /**
     * Refuses when editing is locked or when neither the part nor the service discount is
     * configured above zero. Otherwise it opens the discount screen for the whole solicitation and
     * reloads the items after it confirms.
     */
    private void Handle_aplicaDesconto(){
        if(bloquearEdicao)
            return;

        if(app.Configuracoes.PctDescontoPeca <= 0 && app.Configuracoes.PctDescontoServico <= 0){
            app.ut.MensagemAviso("Desconto não autorizado.");
            return;
        }

        DescontoPecaServico dps = new DescontoPecaServico(app, empresa, revenda, contato, rowSol.AsInteger("NRO_SOLICITACAO"));
        dps.OnConfirma = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String resultCode) {
                onConfirmaDesconto();
            }
        };
        dps.Show();
    }

    private void onConfirmaDesconto(){
        AtualizaItens();
    }

    /**
     * Does nothing if the panel is already gone. Otherwise it fades the panel to alpha 0 over 250
     * ms and, after a 250 ms sleep on a worker thread, sets it to GONE on the main thread, so the
     * panel is removed only after the fade ends.
     */
    private void EscondeFiltro(){
        if(opcoesFiltro.getVisibility() == View.GONE)
            return;

        final Handler handler = new Handler(Looper.getMainLooper());
        opcoesFiltro.animate().alpha(0).setDuration(250);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(250);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(app.ut.IsFinishing())
                            return;

                        opcoesFiltro.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the tapped row for the panel actions and shows the kit button only when KIT is
     * greater than zero. It shows a non-edit copy of the row in the detail area, replacing any
     * earlier one, then fades the panel in.
     */
    private void Sdi_OnTouched(ERPDataTable.ERPDataRow pselectedRow) {
        selectedRow = pselectedRow;

        if(pselectedRow.AsInteger("KIT") > 0)
            slKit.setVisibility(View.VISIBLE);
        else
            slKit.setVisibility(View.GONE);

        slDadosItem.removeAllViews();
        SolicitacaoDadosItem item = new SolicitacaoDadosItem(app, selectedRow, false);
        slDadosItem.addView(item.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Alpha is reset to 0 before making the panel visible, so the fade-in always starts from
        // transparent, including on the first show when EscondeFiltro has never run.
        opcoesFiltro.setAlpha(0);
        opcoesFiltro.setVisibility(View.VISIBLE);
        opcoesFiltro.animate().alpha(1).setDuration(250);
    }

    private void HandleVoltar(){
        RemoverTela();
    }

    /**
     * Hides the keyboard and notifies the listener before dismissing, so the owner's refresh runs
     * while this view still exists. popupWindow must already have been set by Show.
     */
    private void RemoverTela(){
        app.ut.HideKeyboardFromView(content);
        if(listener != null)
            listener.onSelected(null, "");
        popupWindow.Dismiss();
    }

    /**
     * Creates the popup around the content, using the default status-bar theme and the
     * application's status colour. It hands over a close callback that opens part inclusion when
     * abrirInclusao is set.
     */
    public void Show() {
        Constantes.OnBtnOk aoFechar = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String resultCode) {
                if(abrirInclusao)
                    IncluiItemAtendimento("P");
            }
        };
        // The application context is cast to inicializacao to read the status bar colour; this
        // fails if the application class is of another type.
        inicializacao inicializador = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, inicializador.getStatusColor(), false, PopupFadeSpeed.RightBottom, "SolicitacaoDados", aoFechar, false);
    }
}
