/*
 * Shows a screen where the user types the vehicle's mileage, or skips it, then fetches the
 * workshop services offered for a chassis and store on a background thread and lists them grouped
 * in a RecyclerView. The services the user picks live in a list held by the application object
 * (inicializacao), which onCreate resets to empty; the adapter, the summary popup and the booking
 * button all read that shared list. Booking runs through the summary popup, then an optional panel
 * of extra questions, then a date picker, then a time-slot picker, then a background call that
 * records the appointment and, once the user confirms, opens the attendance screen. The field
 * resultado is written by BuscaDados and read by almost every later step, so those steps expect a
 * search to have finished.
 */
package movi.componentes.oficina;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import componentes.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.agenda.SelecaoData;
import movi.componentes.agenda.SelecaoHorarioVendedor;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.HeaderItemDecoration;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.cliente.LojaPreferencia;
import movi.componentes.inicializacao;
import movi.componentes.mascaras.MascaraSepMilhar;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.PanelTopo;

/**
 * Intent extras read in onCreate: TIPO_MODULO (an ordinal of Geral.TModuloApp), CLIENTE, CHASSI,
 * ID_EMPRESA, KM_OBRIGATORIA (default false), PERMITE_EDITAR_VEICULO (default true) and CONTATO
 * (default 0).
 */
public class actCardapioAgendamento extends ExtendedActivity {
    private Aplicacao app;
    /**
     * Store id used in every local SQL lookup and service query; the store-preference picker
     * replaces it and triggers a new search.
     */
    private int idEmpresaSel;
    private RelativeLayout gridParent;
    private PanelTopo pnlTopo;
    private RecyclerView recycler;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout slDadosComplementares;
    private RadioGroup edtClienteAguarda;
    private RadioGroup edtClienteAvalia;
    private TextView lblClienteAguarda;
    private TextView lblClienteAvalia;
    private View slClienteAguarda;
    private View slClienteAvalia;

    private RelativeLayout slAtualizaKm;
    private ExtendedInput edtKm;
    private RelativeLayout gridProgress;
    private View progress;

    private LinearLayout slAgendar;
    private TextView lblAgendarServico;
    private ImageView imgArrow;

    private adpCardapioAgendamento adapter;
    private TextView lblLoja;
    private LinearLayout gridLojaPreferencia;
    private TextView lblChassi;
    private TextView lblDesModelo;
    private LinearLayout slColpase;
    /**
     * True only until the first onResume, so the delayed keyboard pop-up happens once per screen
     * instance.
     */
    private boolean criandoTela = true;
    /**
     * Records whether the vehicle-details area is collapsed, so the settings button can flip it.
     */
    private boolean colapsado = false;
    private TextView lblPlaca;
    private Progress2 progress2;
    /**
     * Assigned on a worker thread in BuscaDados and read on the main thread only after the result
     * is posted back.
     */
    private Geral.TBuscaServicosDisponiveisResultado resultado;
    /**
     * Mileage sent with the search; 0 until the user enters a valid value, and kept as is when a
     * search runs with atualizaKm false.
     */
    private long kmAtualizacao;
    private long cliente;
    private String chassi;
    private boolean kmObrigatoria;
    /**
     * When greater than 0, confirming the summary only returns RESULT_OK and does not book
     * anything on this screen.
     */
    private long contato;
    private SelecaoData selData;
    private SelecaoHorarioVendedor telaHorario;
    /**
     * Day picked in AgendarServico; GravaAgendamento combines it with the chosen slot's start and
     * end times.
     */
    private Date dataSel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_cardapio_agendamento);
        setStatusBarColor(StatusBarColorStack.BlackTitle);

        Bundle extras = getIntent().getExtras();
        // The ordinal is turned back into the enum by index, so a value outside
        // Geral.TModuloApp.values() throws.
        int Modulo = extras.getInt("TIPO_MODULO");
        app = new Aplicacao(this, Geral.TModuloApp.values()[Modulo]);
        cliente = extras.getLong("CLIENTE");
        chassi = extras.getString("CHASSI");
        kmObrigatoria = extras.getBoolean("KM_OBRIGATORIA",false);
        idEmpresaSel = extras.getInt("ID_EMPRESA");
        boolean permiteEditarVeiculo = extras.getBoolean("PERMITE_EDITAR_VEICULO",true);
        contato = extras.getLong("CONTATO",0);

        gridParent = findViewById(R.id.gridParent);
        gridLojaPreferencia = findViewById(R.id.gridLojaPreferencia);
        // The store-preference container stays hidden until slLoja is tapped.
        gridLojaPreferencia.setVisibility(View.GONE);

        pnlTopo = new PanelTopo(gridParent, "Seleção de Serviços", app);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Sender, String Dados) {
                finish();
            }
        };
        pnlTopo.AlterarCores(Color.BLACK, Color.TRANSPARENT);

        // When vehicle editing is allowed, the top bar's settings button acts as a toggle that
        // collapses or expands the vehicle details.
        if (permiteEditarVeiculo) {
            pnlTopo.btnSettings.setVisibility(View.VISIBLE);
            pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.ut.ToqueFeedback();
                    Colapsar(!colapsado);
                }
            });
            pnlTopo.imgSettings.setImageResource(R.drawable.ic_arrow_black);
            pnlTopo.imgSettings.setRotation(0);
        }

        View pnlTopo2 = findViewById(R.id.pnlTopo2);
        slAtualizaKm = findViewById(R.id.slAtualizaKM);
        // The mileage panel shows from the start and covers the list; its close button ends the
        // activity, because nothing can be listed before a search.
        slAtualizaKm.setVisibility(View.VISIBLE);
        PanelTopo pTopoKm = new PanelTopo(pnlTopo2,slAtualizaKm, "", app);
        pTopoKm.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Sender, String Dados) {
                finish();
            }
        };
        pTopoKm.AlterarCores(Color.BLACK,Color.TRANSPARENT);

        View pnlTopo3 = findViewById(R.id.pnlTopo3);
        slDadosComplementares = findViewById(R.id.slDadosComplementares);
        slDadosComplementares.setVisibility(View.GONE);
        // Back on the extra-questions panel closes only that panel; the event is consumed on
        // ACTION_UP, and ACTION_DOWN is passed on.
        slDadosComplementares.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        EscondeDadosComplementares();
                        return true;
                    }
                }
                return false;
            }
        });

        PanelTopo pTopo3 = new PanelTopo(pnlTopo3,slDadosComplementares, "", app);
        // Unlike the other two top bars, closing this one hides the question panel instead of
        // finishing the screen.
        pTopo3.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object Sender, String Dados) {
                EscondeDadosComplementares();
            }
        };
        pTopo3.MostraIconeApp(false);
        pTopo3.AlterarCores(Color.BLACK,Color.TRANSPARENT);

        lblDesModelo = findViewById(R.id.lblDesModelo);
        lblChassi = findViewById(R.id.lblChassi);
        lblPlaca = findViewById(R.id.lblPlaca);
        lblAgendarServico = findViewById(R.id.lblAgendarServico);
        lblLoja = findViewById(R.id.lblLoja);

        edtClienteAguarda = findViewById(R.id.edtClienteAgurda);
        edtClienteAvalia = findViewById(R.id.edtClienteAvalia);

        lblClienteAguarda = findViewById(R.id.lblClienteAguarda);
        lblClienteAvalia = findViewById(R.id.lblClienteAvalia);

        slClienteAguarda = findViewById(R.id.slClienteAguarda);
        slClienteAvalia = findViewById(R.id.slClienteAvalia);

        slColpase = findViewById(R.id.slColapse);

        TextView lblSubTitulo = findViewById(R.id.lblSubTitulo);
        lblSubTitulo.setText("Informe a quilometragem e encontre os melhores serviços para o seu veículo");
        // A concessionaire type of "M" swaps the subtitle for the motorcycle wording.
        if (app.ut.IsEqual(app.Configuracoes.TipoConcessionaria,"M"))
            lblSubTitulo.setText("Informe a quilometragem e encontre os melhores serviços para a sua moto");

        edtKm = findViewById(R.id.edtKm);
        // The mask reformats the entry as the user types, so BuscaDados removes it with
        // Utils.RemoveMascara before parsing the number.
        TextWatcher mascaraKm = MascaraSepMilhar.create(9, edtKm.entry);
        edtKm.entry.addTextChangedListener(mascaraKm);
        edtKm.entry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action does the same as btnAtualizarKm: a search using the
                // typed mileage.
                if (actionId== EditorInfo.IME_ACTION_DONE)
                {
                    BuscaDados(true);
                    handled = true;
                }
                return handled;
            }
        });

        findViewById(R.id.btnAtualizarKm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler passes its own key to app.ValidClick and does nothing when
                // that call returns false.
                if (!app.ValidClick("btnAtualizar"))
                    return;
                BuscaDados(true);
            }
        });

        gridProgress = findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        // Runs when a progress animation ends: after a successful search the mileage panel slides
        // down by its own height and is hidden, showing the list; after an error only the progress
        // view fades out, so the panel stays for another try.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Dados) {
                if (!resultado.Erro) {
                    slAtualizaKm.animate().translationY(slAtualizaKm.getHeight()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A ViewPropertyAnimator keeps its listener for later animations, so
                            // it is cleared here to stop later moves of this view from hiding it
                            // again.
                            slAtualizaKm.animate().setListener(null);
                            slAtualizaKm.setVisibility(View.GONE);

                        }
                    });
                } else
                    progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
            }
        };

        progress2.AlteraCores(Color.parseColor("#FFFFFF"), Color.parseColor("#000000"));

        ExtendedButton btnPular = findViewById(R.id.btnPular);
        // When mileage is optional the skip button searches with atualizaKm false, which sends the
        // current kmAtualizacao (0 if no valid mileage was ever entered).
        if (!kmObrigatoria) {
            btnPular.setVisibility(View.VISIBLE);
            btnPular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!app.ValidClick("btnPular"))
                        return;
                    BuscaDados(false);
                }
            });
        } else btnPular.setVisibility(View.GONE);

        ((inicializacao) getApplicationContext()).setCardapioAgendamento(new ArrayList<Geral.TSolicitacao>());
        imgArrow = findViewById(R.id.imgArrow);
        imgArrow.setVisibility(View.GONE);

        slAgendar = findViewById(R.id.slAgendar);
        // Grey means nothing is selected; AtualizaSolicitacoes switches to green #229649 and shows
        // the arrow once the shared list has items.
        slAgendar.setBackgroundColor(Color.parseColor("#666666"));
        slAgendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("slagendar"))
                    return;

                // The check uses the application-wide selection list, not the adapter.
                if (((inicializacao)getApplicationContext()).getCardapioAgendamento().size() == 0) {
                    app.ut.MensagemAviso("Selecione um serviço para continuar.");
                    return;
                }
                ResumoCardapio resumo = new ResumoCardapio(app);
                resumo.OnConfirmar = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Dados) {
                        // With a contact id from the extras the screen just returns RESULT_OK with
                        // an empty intent; otherwise the booking flow starts.
                        if (contato > 0) {
                            Intent data=new Intent();
                            setResult(RESULT_OK,data);
                            finish();
                        } else
                            IniciarAgendamento();
                    }
                };
                resumo.Show();
                // The dismiss listener is set after Show; it restores the background scale and
                // refreshes the grid and button from the shared list once the popup closes.
                resumo.popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Dados) {
                        gridParent.animate().scaleX(1);
                        gridParent.animate().scaleY(1);
                        AtualizaSolicitacoes();
                    }
                };
                // The background shrinks to 90% while the summary popup is open.
                gridParent.animate().scaleX(0.9f);
                gridParent.animate().scaleY(0.9f);
            }
        });


        // Tapping the vehicle strip simply closes the screen.
        findViewById(R.id.slVeiculo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("slSair"))
                    return;
                finish();
            }
        });

        findViewById(R.id.slLoja).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("loja"))
                    return;
                LojaPreferencia lps = new LojaPreferencia(app, true, "O", idEmpresaSel, false);
                lps.OnLojaAtualizada = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Dados) {
                        // Sender is turned into text and parsed as an int, so anything other than
                        // a number throws NumberFormatException. The name is then refreshed, the
                        // mileage panel is put back at the top and the search runs again with the
                        // mileage already stored.
                        idEmpresaSel = Integer.valueOf("" + Sender);
                        AtualizaNomeRevenda();
                        slAtualizaKm.setVisibility(View.VISIBLE);
                        slAtualizaKm.setY(0);
                        BuscaDados(false);
                        gridLojaPreferencia.animate().alpha(0).setDuration(250).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                gridLojaPreferencia.setVisibility(View.GONE);
                                gridLojaPreferencia.animate().setListener(null);
                            }
                        });
                    }
                };
                lps.OnDismissListener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object Sender, String Dados) {
                        // Dismissing without a change slides the container down by its own height
                        // before hiding it.
                        gridLojaPreferencia.animate().translationX(0).translationY(gridLojaPreferencia.getHeight()).setDuration(250).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                gridLojaPreferencia.setVisibility(View.GONE);
                                gridLojaPreferencia.animate().setListener(null);
                            }
                        });
                    }
                };
                // The picker's view replaces any earlier content, starts one parent-width to the
                // right and slides in over 250 ms.
                gridLojaPreferencia.removeAllViews();
                gridLojaPreferencia.addView(lps.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                gridLojaPreferencia.setTranslationX(gridParent.getWidth());
                gridLojaPreferencia.setTranslationY(0);
                gridLojaPreferencia.setAlpha(1);
                gridLojaPreferencia.setVisibility(View.VISIBLE);
                gridLojaPreferencia.animate().translationX(0).setDuration(250);
            }
        });

        //Dados do complemento

        findViewById(R.id.btnComplemento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnComplemento"))
                    return;

                // Each question is required only when the search result asks for it. With nothing
                // checked, getCheckedRadioButtonId gives -1, findViewById(-1) gives null and
                // indexOfChild(null) gives -1, which fails the check.
                if (resultado.PerguntarAvaliacaoVeiculo) {
                    if (edtClienteAvalia.indexOfChild(findViewById(edtClienteAvalia.getCheckedRadioButtonId())) < 0) {
                        app.ut.MensagemAviso("Informe se deseja uma avaliação do seu veículo.");
                        return;
                    }
                }

                if (resultado.PerguntarClienteAguarda) {
                    if (edtClienteAguarda.indexOfChild(findViewById(edtClienteAguarda.getCheckedRadioButtonId())) < 0) {
                        app.ut.MensagemAviso("Informe se deseja aguardar pela conclusão dos serviços na concessionária.");
                        return;
                    }
                }
                AgendarServico();
            }
        });

        recycler = (RecyclerView) findViewById(R.id.recycler);
        // A span count of 1 gives a single-column list.
        gridLayoutManager = new GridLayoutManager(app.ctx, 1);
        recycler.setLayoutManager(gridLayoutManager);

        // The details start collapsed, with the arrow turned 180 degrees.
        Colapsar(true);
        progress = findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.GONE);

        AtualizaNomeRevenda();
    }

    /**
     * true collapses slColpase and turns the arrow to 180 degrees; false expands it and turns the
     * arrow back to 0; colapsado stores the result for the next toggle.
     */
    public void Colapsar(boolean estado) {
        if (!estado)
        {
            app.ut.ExpandView(slColpase);
            pnlTopo.imgSettings.animate().rotation(0);
        } else {
            app.ut.CollapseView(slColpase);
            pnlTopo.imgSettings.animate().rotation(180);
        }
        colapsado = estado;
    }

    private void EscondeDadosComplementares() {
        // Slides the panel down by its own height, then sets it GONE and clears the listener so
        // later animations do not hide it again.
        slDadosComplementares.animate().translationY(slDadosComplementares.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slDadosComplementares.animate().setListener(null);
                slDadosComplementares.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks the shared selection again, then shows the question panel only when the search result
     * asks at least one question. If no question is asked it goes straight to AgendarServico with
     * both radio groups unchecked, so the aguarda and avalia flags passed on later are false.
     */
    private void IniciarAgendamento() {
        if (((inicializacao)getApplicationContext()).getCardapioAgendamento().size() == 0) {
            app.ut.MensagemAviso("Selecione um serviço para continuar.");
            return;
        }

        if (resultado.PerguntarClienteAguarda || resultado.PerguntarAvaliacaoVeiculo) {
            // Only the rows the result asks for are shown, and their titles come from the result.
            if (resultado.PerguntarClienteAguarda)
                slClienteAguarda.setVisibility(View.VISIBLE);
            else
                slClienteAguarda.setVisibility(View.GONE);
            if (resultado.PerguntarAvaliacaoVeiculo)
                slClienteAvalia.setVisibility(View.VISIBLE);
            else
                slClienteAvalia.setVisibility(View.GONE);

            lblClienteAguarda.setText(resultado.TituloClienteAguarda);
            lblClienteAvalia.setText(resultado.TituloAvaliacaoVeiculo);

            // Focus lets the panel's key listener catch Back. The panel is reset vertically,
            // placed one parent-width to the right and slid in; btnComplemento continues from
            // there.
            slDadosComplementares.requestFocus();
            slDadosComplementares.setTranslationY(0);
            slDadosComplementares.setTranslationX(gridParent.getWidth());
            slDadosComplementares.setVisibility(View.VISIBLE);
            slDadosComplementares.animate().translationX(0);
        } else
            AgendarServico();
    }

    private void AtualizaNomeRevenda() {
        SQLiteDatabase bd = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes operacoes = new DBLocalOperacoes(bd);
        // The store name comes from the local GER_EMPRESA table by ID_ARQUIVO, and the returned
        // text goes straight into the label.
        String sqlNomeEmpresa = "select NOME from GER_EMPRESA where ID_ARQUIVO = " + idEmpresaSel;
        String nomeEmpresa = operacoes.ExecutaSQLString(sqlNomeEmpresa);
        lblLoja.setText(nomeEmpresa);
    }

    /**
     * Hides the question panel, shows the full-screen overlay, then sends the booking on a worker
     * thread and handles the reply on the main looper.
     */
    private void GravaAgendamento(Geral.TMobBlocoHorario horaSel) {
        EscondeDadosComplementares();
        progress.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The chosen day is formatted as text and joined to the slot's HoraIni and
                // HoraFim, which are parsed with seconds; for example a HoraIni of "08:00:00"
                // becomes "<day> 08:00:00".
                String data = app.ut.dateToString(dataSel, "dd/MM/yyyy");
                Date DataHoraIni = app.ut.StringToDate(data + " " + horaSel.HoraIni, "dd/MM/yyyy HH:mm:ss");
                Date DataHoraFin = app.ut.StringToDate(data + " " + horaSel.HoraFim, "dd/MM/yyyy HH:mm:ss");

                // Each of the last two flags is true only when the second button (index 1) of its
                // radio group is checked; no choice (-1) or the first button gives false.
                Geral.TIncluiAgendamentoDMSResultado respostaAgendamento = app.IncluiAgendamentoDMS((int)horaSel.CodigoCliente, horaSel.Index, (int)horaSel.Contato, DataHoraIni, DataHoraFin, "AGENDAMENTO VIA APLICATIVO", cliente, chassi, idEmpresaSel, resultado.DadosChassi.Dados.IdFicha, edtClienteAguarda.indexOfChild(findViewById(edtClienteAguarda.getCheckedRadioButtonId())) == 1, edtClienteAvalia.indexOfChild(findViewById(edtClienteAvalia.getCheckedRadioButtonId())) == 1);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all view work when the activity is already finishing.
                        if (app.ut.IsFinishing())
                            return;

                        if (respostaAgendamento.Erro) {
                            progress.setVisibility(View.GONE);
                            app.ut.MensagemAviso(respostaAgendamento.MensagemErro);
                        } else {
                            // When the user accepts the confirmation message, the screen returns
                            // RESULT_OK and finishes, then reads the store's DMS company and store
                            // codes from GER_EMPRESA. It then starts actDadosAtendimentoV2 through
                            // app.ctx with request code 1004, passing the new appointment's
                            // IdResposta as CONTATO.
                            Constantes.OnBtnOk listener = new Constantes.OnBtnOk() {
                                @Override
                                public void onSelected(Object Sender, String Dados) {
                                    Intent data=new Intent();
                                    setResult(RESULT_OK,data);
                                    finish();

                                    SQLiteDatabase bd = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
                                    DBLocalOperacoes operacoes = new DBLocalOperacoes(bd);
                                    String sql = "select EMPRESA_DMS, REVENDA_DMS from GER_EMPRESA where ID_ARQUIVO = " + idEmpresaSel;
                                    ERPDataTable tbEmpresas = operacoes.BuscaDados(app.ctx, sql);
                                    Intent intent = new Intent(app.ctx, actDadosAtendimentoV2.class);
                                    intent.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                                    intent.putExtra("EMPRESA",tbEmpresas.get(0).AsInteger("EMPRESA_DMS"));
                                    intent.putExtra("REVENDA",tbEmpresas.get(0).AsInteger("REVENDA_DMS"));
                                    intent.putExtra("CONTATO",respostaAgendamento.IdResposta);
                                    ((Activity) app.ctx).startActivityForResult(intent, 1004);
                                }
                            };
                            app.ut.MensagemConfirmacao(respostaAgendamento.MensagemConfirmacao, listener);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Opens the date picker. A chosen date opens the slot picker for the current store, that date
     * and the vehicle's IdFicha, filtered by whether the customer waits (second aguarda button
     * checked). Choosing a slot closes both pickers and hands the slot to GravaAgendamento.
     */
    private void AgendarServico() {
        selData = new SelecaoData(app, false, 0, true);
        selData.listener = new Constantes.DateSelectedListener() {
            @Override
            public void onSelected(String Data, int Ano, int Mes, int Dia) {
                dataSel = app.ut.StringToDate(Data, "dd/MM/yyyy");
                telaHorario = new SelecaoHorarioVendedor(app, idEmpresaSel, dataSel, resultado.DadosChassi.Dados.IdFicha, 0L, edtClienteAguarda.indexOfChild(findViewById(edtClienteAguarda.getCheckedRadioButtonId())) == 1);
                telaHorario.OnHorarioSelecionado = new Constantes.DataSelectedObject() {
                    @Override
                    public void onSelected(Object BlocoHorario, String Dados) {
                        telaHorario.RemoverTela();
                        selData.RemoverTela();
                        Geral.TMobBlocoHorario horaSel = (Geral.TMobBlocoHorario) BlocoHorario;

                        GravaAgendamento(horaSel);
                    }
                };
                telaHorario.Show();

            }
        };
        selData.Show();
        // The picker's popup is given the screen's current status bar colour.
        selData.popupWindow.lastStatusBarColor = getStatusBarColor();

    }

    /**
     * Hides the keyboard. With atualizaKm true it first checks the typed mileage and stops with a
     * warning on empty or invalid input; with false it searches with the stored mileage.
     */
    private void BuscaDados(boolean atualizaKm) {
        app.ut.HideKeyboardFromView(gridParent);

        if (atualizaKm) {
            // Reset first, so a rejected entry cannot leave an earlier mileage in place for a
            // later skip or store change.
            kmAtualizacao = 0;
            if (Utils.StringEmpty(edtKm.getText())) {
                app.ut.MensagemAviso("Informe a quilometragem para continuar.");
                return;
            }

            // NumberFormat uses the device locale. Text that fails to parse is ignored and leaves
            // num at 0, which the check below rejects, as it does a typed 0; for example an entry
            // of 12345 gives kmAtualizacao 12345.
            NumberFormat nf = NumberFormat.getInstance();
            Number num = 0;
            try {
                num = nf.parse(Utils.RemoveMascara(edtKm.getText()));
            } catch (Exception e) {
            }

            kmAtualizacao = num.longValue();
            if (kmAtualizacao <= 0) {
                app.ut.MensagemAviso("Quilometragem inválida.");
                return;
            }
        }

        // Stage 0 starts the progress animation. The worker then fetches the services; back on the
        // main thread an error shows stage 2 with the message, and success shows stage 1, fills
        // the vehicle labels (chassis passed through OfuscarString) and rebuilds the list.
        progress2.AtualizaEstagio(0, "Buscando as melhores ofertas...", Progress2.TipoAnimacao.ToLeft, 250);
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultado = app.BuscaServicosDisponiveis(chassi, idEmpresaSel, kmAtualizacao);
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing())
                            return;

                        if (resultado.Erro) {
                            progress2.AtualizaEstagio(2, resultado.MensagemErro, Progress2.TipoAnimacao.None, 0);
                            return;
                        }

                        progress2.AtualizaEstagio(1, "Atualizando ofertas...", Progress2.TipoAnimacao.None, 0);
                        lblDesModelo.setText(resultado.DadosChassi.Dados.DesModelo);
                        lblChassi.setText(app.ut.OfuscarString(resultado.DadosChassi.Dados.Chassi, false, 2));
                        lblPlaca.setText(app.ut.FormataPlaca(resultado.DadosChassi.Dados.Placa));
                        AtualizaPacotes();
                        AtualizaSolicitacoes();
                    }
                });
            }
        }).start();
    }

    /**
     * Gives the shared selection list to the adapter as solicitacoes2 and redraws it, then sets
     * the booking button's colour, arrow and text to match the count; for example 3 selected
     * services show "Agendar serviço (3)".
     */
    private void AtualizaSolicitacoes() {
        ArrayList<Geral.TSolicitacao> solicitacoes = ((inicializacao)getApplicationContext()).getCardapioAgendamento();
        adapter.solicitacoes2 = solicitacoes;
        adapter.notifyDataSetChanged();

        if (solicitacoes.size() == 0) {
            slAgendar.setBackgroundColor(Color.parseColor("#666666"));
            imgArrow.setVisibility(View.GONE);
            lblAgendarServico.setText("Selecione um serviço");
        } else {
            slAgendar.setBackgroundColor(Color.parseColor("#229649"));
            imgArrow.setVisibility(View.VISIBLE);
            lblAgendarServico.setText("Agendar serviço (" + solicitacoes.size() + ")");
        }
    }

    /**
     * Adapter selection callback; it only refreshes the selection display.
     */
    private void Item_OnSelecionado()
    {
        AtualizaSolicitacoes();
    }

    /**
     * Flattens the result into one list in which each group object comes before its own services;
     * for example groups with 2 and 3 services give 7 entries. A new adapter is built on every
     * search.
     */
    private void AtualizaPacotes() {
        ArrayList<Object> solicitacoes = new ArrayList<>();
        for (Geral.TGrupoItemOficina grupo : resultado.GruposItens) {
            solicitacoes.add(grupo);
            for (Geral.TSolicitacao item : grupo.Solicitacoes)
                solicitacoes.add(item);
        }

        adapter = new adpCardapioAgendamento(solicitacoes, app, Glide.with(app.ctx), chassi, idEmpresaSel, gridParent, resultado.MostrarValores);

        adapter.deleteListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Dados) {
                AtualizaSolicitacoes();
            }
        };

        adapter.OnSelecionado = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object Sender, String Dados) {
                Item_OnSelecionado();
            }
        };

        // Old decorations are removed first so that repeated searches do not stack extra
        // HeaderItemDecoration instances.
        while (recycler.getItemDecorationCount() > 0)
            recycler.removeItemDecorationAt(0);
        recycler.addItemDecoration(new HeaderItemDecoration(adapter.HeaderListener));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        // Back closes the extra-questions panel if it is showing, and only otherwise leaves the
        // screen.
        if (slDadosComplementares.getVisibility() == View.VISIBLE)
        {
            EscondeDadosComplementares();
            return;
        }

        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume only, a worker waits 700 ms, then the main thread shows the keyboard
        // on the mileage entry unless the activity is finishing.
        if (criandoTela) {
            criandoTela = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(700);
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (app.ut.IsFinishing())
                                return;
                            app.ut.ShowKeyboardFromView(edtKm.entry);
                        }
                    });
                }
            }).start();
        }
    }
}
