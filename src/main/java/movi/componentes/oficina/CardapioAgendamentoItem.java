/*
 * Shows one workshop service request as a popup and saves the user's answers into the
 * application-wide booking list. The constructor does the setup: it inflates the layout and fills
 * in the description, periodic data, price and one input per observation. It reads company and
 * resale codes from the local GER_EMPRESA table and, if any workshop item has more than one kit,
 * loads those kits on a background thread and shows them as selectable cards. Show must run before
 * any close path, because it creates popupWindow. Confirming validates the kit choice and
 * mandatory fields, rewrites the list, calls OnSelecionado and closes.
 */
package movi.componentes.oficina;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.ImageSlider;
import movi.componentes.telas.TelaInfo;

public class CardapioAgendamentoItem {
    private Aplicacao app;
    private RelativeLayout gridParent;
    private LinearLayout gridDadosKit;
    private View progress;
    private HorizontalScrollView scrollKit;
    private LinearLayout slKit;
    private View content;
    /**
     * Called with (null, null) after the request is stored. It must be assigned before the user
     * confirms, because GravarServico calls it without a check.
     */
    public Constantes.OnBtnOk OnSelecionado;
    /**
     * Created by Show. RemoverTela dismisses it on the back key, on a tap on the top panel, on a
     * kit load failure and after a save.
     */
    public ExtendedPopupWindow popupWindow;

    /**
     * Written on the background thread in BuscaKits and read only inside the runnable posted back
     * to the main thread.
     */
    private ERPDataTable dtItens;
    private boolean operacaook;
    /**
     * Taken from the first GER_EMPRESA row near the end of the constructor and passed to every kit
     * query and DadosKit.
     */
    private int empresa;
    private int revenda;

    /**
     * Holds the cards built from the kit query. Its size decides whether confirming requires a
     * choice.
     */
    private ArrayList<CardapioKit> kits = new ArrayList<>();
    /**
     * ITEM_ESTOQUE of the chosen kit. It stays empty until a card is picked, unless the query
     * returns exactly one row.
     */
    private String kitSelecionado = "";

    private Geral.TSolicitacao solicitacao;
    private ERPDataTable dtRevenda;
    /**
     * Set to the first item with more than one kit. It stays null otherwise, and in that case
     * kitSelecionado stays empty, so GravarServico never touches it.
     */
    private Geral.TItemOficina itemOficinaSel;
    private String chassi;
    private boolean telaCriada = false;
    private boolean mostrarValores;

    /**
     * Holds one input per observation in the same order as solicitacao.Observacoes, so index i
     * links an input to its observation.
     */
    private ArrayList<ExtendedInput> listaEdits = new ArrayList<ExtendedInput>();

    /**
     * Builds the whole screen synchronously, queries the database on the calling thread, and may
     * start the asynchronous kit load at the end.
     */
    public CardapioAgendamentoItem(Aplicacao app, Geral.TSolicitacao item, String chassi, int idArquivo, boolean mostrarValores) {
        this.app = app;
        this.solicitacao = item;
        this.chassi = chassi;
        this.mostrarValores = mostrarValores;
        // Inflated without a parent; the view is later handed to the popup in Show.
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_cardapio_agendamento_item, null);
        // Making the root focusable and giving it focus lets its key listener receive the back
        // key.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    // Only the key release closes the screen, so one press, which delivers both
                    // down and up, dismisses once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        RemoverTela();
                        return true;
                    }
                }

                return false;
            }
        } );

        LinearLayout slEdits = (LinearLayout) content.findViewById(R.id.slEdits);

        gridParent = (RelativeLayout) content.findViewById(R.id.gridParent);
        gridDadosKit = (LinearLayout) content.findViewById(R.id.gridDadosKit);
        // The detail panel stays hidden until MostrarKit or MostraInfo slides content into it.
        gridDadosKit.setVisibility(View.GONE);

        content.findViewById(R.id.painelTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidClick gates each handler by a tag; when it returns false the tap is
                // ignored.
                if (!app.ValidClick("paineltop"))
                    return;

                RemoverTela();
            }
        });


        progress = content.findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);

        scrollKit = (HorizontalScrollView) content.findViewById(R.id.scrollKit);
        slKit = (LinearLayout) content.findViewById(R.id.slKit);

        ImageView imgTopo = content.findViewById(R.id.imgTopo);
        final RelativeLayout gridDadosItem = (RelativeLayout) content.findViewById(R.id.gridDadosItem);
        // The header image and its full-screen viewer exist only when UrlArquivo is non-empty.
        if (!Utils.StringEmpty(this.solicitacao.UrlArquivo)) {
            imgTopo.setVisibility(View.VISIBLE);
            imgTopo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!app.ValidClick("img"))
                        return;

                    ArrayList<String> images = new ArrayList<>();
                    images.add(solicitacao.UrlArquivo);
                    ImageSlider imgSlider = new ImageSlider(app, images, 0, true);
                    imgSlider.Show();
                }
            });
            // The picture is center-cropped at 800x450, and the loading drawable at the same size
            // is shown as a thumbnail until it arrives.
            RequestOptions requestOptions = new RequestOptions().centerCrop().override(800, 450);
            Glide.with(app.ctx).load(this.solicitacao.UrlArquivo)
                    .thumbnail(Glide.with(app.ctx).load(R.drawable.loading).override(800, 450).centerCrop())
                    .apply(requestOptions).into(imgTopo);

            // The 10dp top margin is added only when the image is visible. The cast requires
            // gridDadosItem to sit inside a LinearLayout.
            LinearLayout.LayoutParams ptop = (LinearLayout.LayoutParams) gridDadosItem.getLayoutParams();
            ptop.topMargin = app.ut.UnitDPtoInt(10);
            gridDadosItem.setLayoutParams(ptop);
        } else {
            imgTopo.setVisibility(View.GONE);
        }

        scrollKit.setVisibility(View.GONE);
        final TextView lblDescricao = (TextView) content.findViewById(R.id.lblDescricao);
        lblDescricao.setText(this.solicitacao.Descricao);
        View slPeriodico = content.findViewById(R.id.slPeriodico);
        // For periodic revisions the interval is shown, for example QtdMeses 12 gives "12 Meses",
        // with the km figure passed through FormatThousandSeparator.
        if (this.solicitacao.Periodico) {
            slPeriodico.setVisibility(View.VISIBLE);
            ((TextView) content.findViewById(R.id.lblTempo)).setText(this.solicitacao.QtdMeses + " Meses");
            ((TextView) content.findViewById(R.id.lblKm)).setText(app.ut.FormatThousandSeparator(this.solicitacao.Quilometragem) + " Km");
        } else {
            slPeriodico.setVisibility(View.GONE);
        }

        final TextView lblPreco = (TextView) content.findViewById(R.id.lblPreco);
        final TextView lblSubTitulo = (TextView) content.findViewById(R.id.lblSubTitulo);
        if (!Utils.StringEmpty(this.solicitacao.Subtitulo)) {
            lblSubTitulo.setVisibility(View.VISIBLE);
            lblSubTitulo.setText(this.solicitacao.Subtitulo);
        } else {
            lblSubTitulo.setVisibility(View.GONE);
        }

        View slPreco = content.findViewById(R.id.slPreco);
        TextView lblPrecoAnterior = (TextView) content.findViewById(R.id.lblPrecoAnterior);
        TextView lblPrecoParcelas = (TextView) content.findViewById(R.id.lblPrecoParcelas);
        // Only the first item drives the price block and the single-kit detail, so ItensOficina
        // must have at least one element.
        final Geral.TItemOficina itemOficina = this.solicitacao.ItensOficina[0];
        // Prices appear only when values are allowed and the price parses to more than zero.
        if (mostrarValores && app.ut.ToDouble(itemOficina.Preco) > 0) {
            slPreco.setVisibility(View.VISIBLE);
            // The installment count and value come from the configured maximum installments and
            // minimum installment value for this price.
            Geral.TParcela parcela = app.ut.BuscaDadosParcela(app.Configuracoes.QtdParcelasOficina, app.ut.ToDouble(itemOficina.Preco), app.Configuracoes.ValorParcelaMinima, 0);

            lblPreco.setText("R$ " + app.ut.FormatCurrency(itemOficina.Preco));
            lblPrecoParcelas.setText(parcela.Quantidade + "x de R$ " + app.ut.FormatCurrency(parcela.ValorParcela));

            // The struck-through former price appears only when PrecoOriginal is above zero.
            if (app.ut.ToDouble(itemOficina.PrecoOriginal) > 0) {
                lblPrecoAnterior.setVisibility(View.VISIBLE);
                lblPrecoAnterior.setPaintFlags(lblPrecoAnterior.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                lblPrecoAnterior.setText("R$ " + app.ut.FormatCurrency(itemOficina.PrecoOriginal));
            } else {
                lblPrecoAnterior.setVisibility(View.GONE);
            }
        } else {
            slPreco.setVisibility(View.GONE);
        }

        ImageView img3dots = (ImageView) content.findViewById(R.id.img3dots);
        // With exactly one kit, tapping the item area opens its detail. With several kits, the
        // cards built in BuscaKits handle details instead.
        if (itemOficina.ListaKits != null && itemOficina.ListaKits.length == 1) {
            img3dots.setVisibility(View.VISIBLE);
            gridDadosItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!app.ValidClick("kit"))
                        return;

                    // An empty DescricaoPacote opens the kit data screen; otherwise a text screen
                    // shows the package description.
                    if (Utils.StringEmpty(itemOficina.DescricaoPacote)) {
                        // empresa and revenda are read at click time, by which point the
                        // constructor has already loaded them from GER_EMPRESA.
                        DadosKit kit = new DadosKit(app, empresa, revenda, 0, 0, itemOficina.Kit, "", 0, app.Configuracoes.QtdParcelasOficina, true, itemOficina.TipoPacote, chassi);
                        MostrarKit(kit);
                    } else {
                        TelaInfo tela = new TelaInfo(app, "Conteúdo do Pacote \nRevisão " + app.ut.PrimeiraLetraPalavraMaiuscula(lblDescricao.getText().toString()), itemOficina.DescricaoPacote);
                        MostraInfo(tela);
                    }
                }
            });
        } else {
            img3dots.setVisibility(View.GONE);
        }

        if (this.solicitacao.Observacoes != null) {
            // i counts from 1, so only the last input gets Done. For example, three observations
            // give Next, Next, Done.
            int i = 0;
            for (Geral.TObservacao obs : this.solicitacao.Observacoes) {
                i++;

                // The title line is optional; it is added only when Titulo is non-empty.
                if (!Utils.StringEmpty(obs.Titulo)) {
                    TextView tx = new TextView(app.ctx);
                    tx.setPadding(app.ut.UnitDPtoInt(20), app.ut.UnitDPtoInt(10), app.ut.UnitDPtoInt(20), 0);
                    app.FonteNormal(tx, 18);
                    tx.setTextColor(0xff000000);
                    tx.setText(obs.Titulo);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    slEdits.addView(tx, params);
                }

                // Every observation gets an input and a slot in listaEdits even without a title,
                // which keeps the index pairing used on confirm.
                ExtendedInput edit = new ExtendedInput(app.ctx, null);
                edit.setCaption(obs.Caption);
                edit.setHint(obs.Hint);
                edit.setIconSource(R.drawable.ic_edit_2);
                edit.setIconSize(app.ut.UnitDPtoInt(36));
                edit.setLayoutCornerRadius(5);
                edit.setKeyboard(ExtendedInput.TKeyboard.Maiusculo);
                edit.setTextColor(0xff000000);
                edit.setTextSize(app.ctx, 18);
                edit.setLayoutColorsList("#efefef");
                edit.setMoreInfo(obs.MoreInfo);
                if (i == this.solicitacao.Observacoes.length)
                    edit.setReturnType(ExtendedInput.TReturnType.Done);
                else
                    edit.setReturnType(ExtendedInput.TReturnType.Next);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(app.ut.UnitDPtoInt(20), app.ut.UnitDPtoInt(10), app.ut.UnitDPtoInt(20), 0);

                listaEdits.add(edit);

                slEdits.addView(edit, params);
            }
        }

        View btnConfirmar = content.findViewById(R.id.btnConfirmar);
        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnConfirmar"))
                    return;

                BtnConfirmar_Clicked();
            }
        });

        SQLiteDatabase db;
        // The database instance is chosen by login domain and module and opened writable on the UI
        // thread.
        DataBase oh = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo);
        db = oh.getWritableDatabase();

        DBLocalOperacoes dbLocalOperacoes = new DBLocalOperacoes(db);
        // idArquivo is an int, so the concatenated query only varies by a number.
        this.dtRevenda = dbLocalOperacoes.BuscaDados(app.ctx, "select * from GER_EMPRESA where ID_ARQUIVO = " + idArquivo);
        // get(0) requires at least one GER_EMPRESA row for this file id.
        ERPDataTable.ERPDataRow erpDataRow = this.dtRevenda.get(0);
        this.empresa = erpDataRow.AsInteger("EMPRESA_DMS");
        this.revenda = erpDataRow.AsInteger("REVENDA_DMS");

        // Only the first item with several kits loads cards; break stops at it. Items with a
        // single kit use the tap path set up above.
        for (Geral.TItemOficina item2 : this.solicitacao.ItensOficina) {
            if (item2.ListaKits != null && item2.ListaKits.length > 1) {
                this.itemOficinaSel = item2;

                BuscaKits();
                break;
            }
        }
    }

    /**
     * Installs a close callback on the info screen, then slides that screen in from the right over
     * 250 ms.
     */
    private void MostraInfo(TelaInfo info) {
        info.OnDismiss = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object data, String err) {
                // On close, the panel drops down by its own height and is then hidden.
                // translationX(0) keeps it aligned horizontally during the drop.
                gridDadosKit.animate().translationX(0).translationY(gridDadosKit.getHeight()).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        gridDadosKit.setVisibility(View.GONE);
                        // animate() reuses one animator per view. Without clearing the listener,
                        // the next slide-in would end by hiding the panel again.
                        gridDadosKit.animate().setListener(null);
                    }
                });
            }
        };

        // Any previous kit or info screen is removed, so the panel holds one screen at a time.
        gridDadosKit.removeAllViews();
        gridDadosKit.addView(info.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The panel starts one screen width to the right. translationY is reset because the last
        // close left it shifted down by its height.
        gridDadosKit.setTranslationX(content.getWidth());
        gridDadosKit.setTranslationY(0);
        gridDadosKit.setVisibility(View.VISIBLE);
        gridDadosKit.animate().translationX(0).setDuration(250);
    }

    /**
     * Same slide-in and drop-out flow as MostraInfo, but driven by the DadosKit listener instead
     * of the info screen's dismiss callback.
     */
    private void MostrarKit(DadosKit kit) {
        kit.listener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object data, String err) {
                gridDadosKit.animate().translationX(0).translationY(gridDadosKit.getHeight()).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        gridDadosKit.setVisibility(View.GONE);
                        gridDadosKit.animate().setListener(null);
                    }
                });
            }
        };

        gridDadosKit.removeAllViews();
        gridDadosKit.addView(kit.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        gridDadosKit.setTranslationX(content.getWidth());
        gridDadosKit.setTranslationY(0);
        gridDadosKit.setVisibility(View.VISIBLE);
        gridDadosKit.animate().translationX(0).setDuration(250);
    }

    /**
     * Shows the progress overlay, fetches the kits off the main thread, then builds the cards on
     * the main thread.
     */
    private void BuscaKits() {
        progress.setVisibility(View.VISIBLE);

        final Handler handler = new Handler(Looper.getMainLooper());

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                dtItens = new ERPDataTable(app.ctx, app.Modulo);
                // Type "K" requests kits. The codes are joined with commas, so ["A","B"] is sent
                // as "A,B", together with chassis and package type.
                operacaook = app.BuscaPecaServico(dtItens, "K", "", empresa, revenda, (long) 0, 0, TextUtils.join(",", itemOficinaSel.ListaKits), "", 0, chassi, itemOficinaSel.TipoPacote);

                ExtendedActivity act = (ExtendedActivity) app.ctx;
                int tentativas = 0;
                // Waits for the activity to become active by polling up to 500 times, 10 ms each,
                // about 5 s in all. The result is posted either way.
                while (tentativas < 500) {
                    tentativas++;

                    if (act.getActivityActive()) {
                        telaCriada = true;
                        break;
                    }

                    SystemClock.sleep(10);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is touched if the activity is finishing by the time the result
                        // arrives.
                        if (app.ut.IsFinishing())
                            return;

                        progress.setVisibility(View.GONE);

                        // On a failed query the error message is shown and the whole screen
                        // closes.
                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro(), null, true);
                            RemoverTela();
                        } else {
                            kits.clear();

                            if (dtItens.Count() > 0) {
                                scrollKit.setVisibility(View.VISIBLE);
                                for (final ERPDataTable.ERPDataRow row : dtItens.Rows) {
                                    // A single row is selected automatically and its price copied,
                                    // so confirming needs no choice because kits.size() is not
                                    // above 1.
                                    boolean unicoKit = dtItens.Count() == 1;
                                    if (unicoKit) {
                                        kitSelecionado = row.AsString("ITEM_ESTOQUE");
                                        itemOficinaSel.Preco = row.AsFloat("PRECO");
                                    }

                                    // Each card takes its company from the row but the resale from
                                    // this screen.
                                    final CardapioKit k = new CardapioKit(app, row.AsInteger("EMPRESA"), revenda, row.AsString("ITEM_ESTOQUE"), row.AsInteger("KIT_ESTRELAS"), row.AsFloat("PRECO"),
                                            unicoKit, row.AsInteger("QTD_PARCELAS"), row.AsString("DES_MOBILE"), row.AsString("KIT_TITULO"), row.AsString("KIT_SUBTITULO"), row.AsFloat("VALOR_PARCELAS"), itemOficinaSel.TipoPacote, chassi, mostrarValores);
                                    // Card detail requests are routed into the shared sliding
                                    // panel.
                                    k.OnKitView = new Constantes.DataSelectedObject() {
                                        @Override
                                        public void onSelected(Object data, String err) {
                                            DadosKit kit = (DadosKit) data;
                                            MostrarKit(kit);
                                        }
                                    };
                                    k.OnInfoView = new Constantes.DataSelectedObject() {
                                        @Override
                                        public void onSelected(Object data, String err) {
                                            TelaInfo tela = (TelaInfo) data;
                                            MostraInfo(tela);
                                        }
                                    };

                                    kits.add(k);
                                    // Picking a card marks only the card whose Kit matches, and
                                    // copies that card's price into the selected item;
                                    // GravarServico later adds that price to the total.
                                    k.OnSelected = new Constantes.OnBtnOk() {
                                        @Override
                                        public void onSelected(Object data, String err) {
                                            kitSelecionado = (String) data;
                                            for (CardapioKit kit : kits) {
                                                boolean ophabilitado = kit.Kit.equals(kitSelecionado);
                                                kit.AtualizaMarcado(ophabilitado);

                                                if (ophabilitado)
                                                    itemOficinaSel.Preco = kit.Preco;

                                            }
                                        }
                                    };
                                    slKit.addView(k.content);
                                }

                                // A lone card is centered. HorizontalScrollView is a FrameLayout,
                                // so the child params cast holds.
                                if (dtItens.Count() == 1) {
                                    ((FrameLayout.LayoutParams)slKit.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                                }

                                // After a 250 ms pause, giving the row time to be measured, the
                                // strip scrolls to x = slKit width, which moves it to its end.
                                final Handler handler1 = new Handler(Looper.getMainLooper());

                                Thread th = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SystemClock.sleep(250);

                                        handler1.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (app.ut.IsFinishing())
                                                    return;

                                                scrollKit.smoothScrollTo(slKit.getWidth(), 0);
                                            }
                                        });
                                    }
                                });
                                th.start();
                            }
                        }
                    }
                });
            }
        });
        th.start();
    }

    /**
     * The order matters: kit choice first, then hide the keyboard, then required fields, then the
     * periodic cleanup and the save.
     */
    private void BtnConfirmar_Clicked() {
        // A choice is demanded only when more than one card exists.
        if (kits.size() > 1 && Utils.StringEmpty(kitSelecionado)) {
            app.ut.MensagemAviso("Selecione um pacote para continuar.", null, true);
            return;
        }

        app.ut.HideKeyboardFromView(gridParent);

        for (int i = 0; i < this.listaEdits.size(); i++) {
            // Observacoes[i] matches listaEdits.get(i) because the inputs were built in array
            // order.
            if (this.solicitacao.Observacoes[i].Obrigatorio && Utils.StringEmpty(this.listaEdits.get(i).getText())) {
                app.ut.MensagemAviso("O preenchimento da coluna <" + this.solicitacao.Observacoes[i].Caption + "> é obrigatório para continuar.", null, true);
                return;
            }
        }

        //Se esta revisão for periódica, remove a revisão periódica já salva antes de gravar esta.
        if (solicitacao.Periodico) {
            // Only one periodic revision is kept, so the first saved periodic request is dropped
            // before this one is stored.
            inicializacao mainAplication = (inicializacao) app.ctx.getApplicationContext();
            ArrayList<Geral.TSolicitacao> lista = mainAplication.getCardapioAgendamento();
            for (int i = 0; i < lista.size(); i++) {
                if (lista.get(i).Periodico) {
                    lista.remove(lista.get(i));
                    break;
                }
            }
            // The edited list is written back to the application before GravarServico reads it
            // again.
            mainAplication.setCardapioAgendamento(lista);

            GravarServico();
        } else {
            GravarServico();
        }
    }

    /**
     * Replaces any saved entry with the same CodAuxiliar: the first match is removed and this
     * request is appended. BtnConfirmar_Clicked has checked the mandatory fields.
     */
    private void GravarServico() {
        // The chosen kit is written only when non-empty, which also means itemOficinaSel was set
        // by the kit search.
        if (!Utils.StringEmpty(kitSelecionado))
            this.itemOficinaSel.Kit = kitSelecionado;

        inicializacao mainAplication = (inicializacao) app.ctx.getApplicationContext();
        ArrayList<Geral.TSolicitacao> lista = mainAplication.getCardapioAgendamento();
        for (int i = 0; i < lista.size(); i++) {
            // Saved entries are compared with equals on their CodAuxiliar, so a stored entry with
            // a null CodAuxiliar would fail here.
            if (lista.get(i).CodAuxiliar.equals(this.solicitacao.CodAuxiliar)) {
                lista.remove(lista.get(i));
                break;
            }
        }

        // The total is the sum of Preco over all items. If items cost 100 and 50 and values are
        // shown, the first answer becomes "R$ " + FormatCurrency(150) + " " + text; the others
        // keep only the text.
        for (int i=0; i < this.listaEdits.size();i++) {
            double preco = 0;
            for (Geral.TItemOficina item : this.solicitacao.ItensOficina)
                preco += app.ut.ToDouble(item.Preco);

            String str = ((mostrarValores && preco > 0 && i == 0)?"R$ "+app.ut.FormatCurrency(preco)+" ":"") + this.listaEdits.get(i).getText();

            // Index i pairs listaEdits with Observacoes in the order the inputs were built.
            this.solicitacao.Observacoes[i].Resposta = str;
        }

        // Appending puts the request, including a re-saved one, at the end of the list.
        lista.add(this.solicitacao);
        mainAplication.setCardapioAgendamento(lista);

        // The caller is notified before the popup closes.
        OnSelecionado.onSelected(null, null);
        RemoverTela();
    }

    /**
     * Shared close path: hides the keyboard on content, then dismisses the popup created in Show.
     */
    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

    /**
     * Builds the popup around content with a no-op callback and the status color from the
     * application object; closing goes through RemoverTela.
     */
    public void Show() {
        Constantes.OnBtnOk ok = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object data, String err) {
            }
        };

        inicializacao mainAplication = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle, mainAplication.getStatusColor(), false, PopupFadeSpeed.RightBottom, "CardapioAgendamentoItem", ok, true);
    }
}
