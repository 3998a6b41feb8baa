/*
 * Shows one vehicle check-in as a tabbed ViewPager screen. onCreate reads the module, check-in id
 * and chassis from the intent extras, wires the top panel and six tab strips, then starts
 * BuscaCheckin. BuscaCheckin loads the data on a worker thread, and on the main thread builds only
 * the pages that the data and status call for before handing them to adpCheckin. Because some
 * pages may be absent, tab clicks and onPageSelected convert between tab index and pager position
 * by checking which pages exist. Saving, sending and deleting all run AtualizaCheckin on a worker
 * thread and post the outcome back through a main-looper Handler, which may then close the screen.
 */
package movi.componentes.oficina;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes.OnBtnCancel;
import movi.componentes.Constantes.OnBtnOk;
import movi.componentes.Geral;
import movi.componentes.Geral.TBuscaDadosCheckinResultado;
import movi.componentes.Geral.TModeloCheckinValor;
import movi.componentes.Geral.TSketch;
import movi.componentes.Utils;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.Progress2;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.TelaPergunta;

public class actCheckin extends ExtendedActivity {
    private Aplicacao app;
    /**
     * empresa and revenda are copied from DadosAgenda.Dados in BuscaCheckin. They stay 0 until
     * then and are passed on to resumo, solicitacoes and IncluiSolicitacao.
     */
    private int empresa, revenda;
    private long idCheckin;
    private String chassi;
    /**
     * Read from the EXIBIR_CHECKIN_ANTERIOR extra, default false. BuscaCheckin offers to open the
     * earlier check-in only when this is true, and the nested screen it opens never sets it, so
     * the offer does not repeat there.
     */
    private boolean exibirDadosCheckinAnterior;

    private Progress2 progress2;
    private PanelTopo pnlTopo;

    private RelativeLayout gridParent, gridProgress;
    private LinearLayout page0, page1, page2, page3, page4, page5;
    private HorizontalScrollView scrollTop;
    private View panelHorizontal;
    /**
     * operacaook holds the outcome of the last AtualizaCheckin call; it is written on a worker
     * thread and read in the runnable posted afterwards. carregandoDados stays true until
     * BuscaCheckin has built the pages, which keeps IncluiNovaSolicitacao from using
     * resultadoCheckin and solicitacoes before they exist.
     */
    private boolean operacaook = false, carregandoDados = true;
    private TBuscaDadosCheckinResultado resultadoCheckin;

    /**
     * Page objects, each left null when BuscaCheckin does not build it. checklist and
     * recomendacoes depend on non-empty model categories, while atendimentos, periodicos and
     * resumo are built only for status "A".
     */
    private Atendimentos atendimentos;
    private Periodicos periodicos;
    private Checklist checklist;
    private Checklist recomendacoes;
    private Solicitacoes solicitacoes;
    private ResumoCheckin resumo;
    private adpCheckin adapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_checkin);

        Bundle extras = getIntent().getExtras();
        // The module type travels as an enum ordinal and indexes TModuloApp.values(), so the
        // sender must use the same enum order.
        int tipoModulo = extras.getInt("TIPO_MODULO");
        app = new Aplicacao(this, Geral.TModuloApp.values()[tipoModulo]);

        pnlTopo = new PanelTopo(this, "Checkin", app);
        pnlTopo.closeListener = new OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String tipo) {
                handle_voltar();
            }
        };
        // The settings button opens a new request, and its icon is swapped just below.
        // BuscaCheckin shows the button only for status "A".
        pnlTopo.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnsettings")) return;
                IncluiNovaSolicitacao();
            }
        });
        pnlTopo.imgSettings.setImageResource(R.drawable.ic_add_3);

        idCheckin = extras.getLong("ID_CHECKIN");
        chassi = extras.getString("CHASSI");
        exibirDadosCheckinAnterior = extras.getBoolean("EXIBIR_CHECKIN_ANTERIOR", false);
        gridParent = (RelativeLayout) findViewById(R.id.gridParent);
        scrollTop = (HorizontalScrollView) findViewById(R.id.scrollTop);
        panelHorizontal = findViewById(R.id.panelHorizontal);

        gridProgress = (RelativeLayout) findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        progress2.AlteraCores(Color.WHITE, Color.BLACK);

        page0 = (LinearLayout) findViewById(R.id.page0);
        page0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("page0")) return;
                mViewPager.setCurrentItem(0);
            }
        });
        page1 = (LinearLayout) findViewById(R.id.page1);
        page1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("page1")) return;
                mViewPager.setCurrentItem(1);
            }
        });
        page2 = (LinearLayout) findViewById(R.id.page2);
        // Hidden until BuscaCheckin finds check categories in the model.
        page2.setVisibility(View.GONE);
        page2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("page2")) return;
                // Status "E" lowers the position by one. This matches onPageSelected, which adds
                // one back for positions from 1 up in that status.
                int pos = resultadoCheckin.Status.equals("E") ? 1 : 2;
                mViewPager.setCurrentItem(pos);
            }
        });
        page3 = (LinearLayout) findViewById(R.id.page3);
        page3.setVisibility(View.GONE);
        page3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("page3")) return;
                // Same rule as page2, one position further on, and one less again when no
                // checklist page exists. Example: status "A" without checklist gives 3 - 1 = 2.
                int pos = resultadoCheckin.Status.equals("E") ? 2 : 3;
                if (checklist == null) pos--;
                mViewPager.setCurrentItem(pos);
            }
        });
        page4 = (LinearLayout) findViewById(R.id.page4);
        page4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("page4")) return;
                // Tab 4 is shown only in status "A". Its position drops by one for each missing
                // checklist or recomendacoes page, so with both missing it is 2.
                int pos = 4;
                if (checklist == null) pos--;
                if (recomendacoes == null) pos--;
                mViewPager.setCurrentItem(pos);
            }
        });
        page5 = (LinearLayout) findViewById(R.id.page5);
        page5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("page5")) return;
                int pos = 5;
                // In status "E" the base is 3 rather than 5, and each missing list page then takes
                // one more off. Example: status "A" with only recomendacoes gives 5 - 1 = 4.
                if (resultadoCheckin.Status.equals("E")) pos = 3;
                if (checklist == null) pos--;
                if (recomendacoes == null) pos--;
                mViewPager.setCurrentItem(pos);
            }
        });

        // The tab strip stays hidden until BuscaCheckin decides whether there is anything to
        // switch between.
        panelHorizontal.setVisibility(View.GONE);

        // Clears any notification keyed by this check-in id, converted to a string.
        app.RemoveNotificacao(new String[]{idCheckin + ""});
        BuscaCheckin();
    }

    @Override
    public void onBackPressed() {
        handle_voltar();
    }

    /**
     * A loaded checklist in any status other than "E" whose summary exists is saved with operation
     * "S" before leaving. The screen then closes only after that save succeeds or the user declines
     * the retry. With no data loaded, no summary, or with status "E", it closes at once.
     */
    private void handle_voltar() {
        if (resultadoCheckin != null && !Utils.StringEmpty(resultadoCheckin.Status) && !resultadoCheckin.Status.equals("E") && resumo != null)
            EnviarCheckin(false, "S");
        else {
            finish();
        }
    }

    private void IncluiNovaSolicitacao() {
        // Needed because the request screen uses empresa, revenda and the loaded contact, and its
        // callback uses solicitacoes and mViewPager, none of which exist before loading ends.
        if (carregandoDados) return;
        IncluiSolicitacao inc = new IncluiSolicitacao(app, progress2, empresa, revenda, resultadoCheckin.Contato, false);
        inc.OnUpdated = new OnBtnOk() {
            @Override
            public void onSelected(Object sender, String value) {
                // Reloads the request list with its current qtdParcelasSelecionada, then returns
                // the pager to position 0.
                solicitacoes.AtualizaParcelas(solicitacoes.qtdParcelasSelecionada, true);
                mViewPager.setCurrentItem(0);
            }
        };
        inc.Executa();
    }

    private TModeloCheckinValor[] getValores() {
        // Checklist items come first, followed by recomendacoes items when both exist. Either list
        // is used alone when only one exists, and the empty array is kept when neither does.
        TModeloCheckinValor[] vals = new TModeloCheckinValor[]{};
        if (checklist != null && recomendacoes != null)
            vals = app.ut.AppendToArray(checklist.getItensCheck(), recomendacoes.getItensCheck());
        if (checklist != null && recomendacoes == null) vals = checklist.getItensCheck();
        if (recomendacoes != null && checklist == null) vals = recomendacoes.getItensCheck();

        return vals;
    }

    private void EnviarCheckin(final boolean abrirOs, final String operacao) {
        progress2.AtualizaEstagio(0, "Salvando checklist...", Progress2.TipoAnimacao.Fade, 250);
        // The Handler is bound to the main looper so the worker thread can hand its result back to
        // the UI thread, where views and dialogs may be touched.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                TModeloCheckinValor[] vals = getValores();
                TSketch[] sketches = new TSketch[]{};

                // Sketches come only from the check list; without it an empty array is sent.
                if (checklist != null) sketches = checklist.GetSketches();

                // Blocking call made on the worker thread. resumo is non-null here for both
                // callers: handle_voltar checks it, and OnEnviaClick is an event of resumo itself.
                operacaook = app.AtualizaCheckin(resultadoCheckin.IdCheckin, vals, sketches,
                        resumo.resultado2, resumo.KmAtual, resumo.BuscaNroPrisma(), resumo.BuscaCorPrisma(),
                        resumo.BuscaNivelCombustivel(), resumo.idArquivoAssinatura, abrirOs, resumo.dataPrevistaExecucao, operacao, resumo.BuscaObservacao());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops here when app.ut.IsFinishing() is true, so neither the progress
                        // view nor any dialog is touched on a closing screen.
                        if (app.ut.IsFinishing()) return;
                        progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                        // Operation "S" comes from leaving the screen. Success closes it; failure
                        // asks about a retry, and retrying calls this method again with the same
                        // arguments. The user can repeat until it works, or cancel to leave
                        // without saving.
                        if (operacao.equals("S")) {
                            if (operacaook) finish();
                            else {
                                TelaPergunta perg = new TelaPergunta(app, "Não foi possível salvar o checklist em andamento.\n\nDeseja tentar novamente?");
                                perg.btnOklistener = new OnBtnOk() {
                                    @Override
                                    public void onSelected(Object sender, String value) {
                                        EnviarCheckin(false, "S");
                                    }
                                };
                                perg.btnCancellistener = new OnBtnCancel() {
                                    @Override
                                    public void onSelected(Object sender, String value) {
                                        finish();
                                    }
                                };
                                perg.Show();
                            }
                        } else {
                            // Any other operation, "I" from OnEnviaClick, shows the
                            // app.getMensagemErro text on failure and keeps the screen open. On
                            // success the screen closes once the confirmation is acknowledged.
                            if (!operacaook) app.ut.MensagemAviso(app.getMensagemErro());
                            else {
                                OnBtnOk confirmacao = new OnBtnOk() {
                                    @Override
                                    public void onSelected(Object sender, String value) {
                                        finish();
                                    }
                                };
                                app.ut.MensagemConfirmacao("Checkin realizado com sucesso!", confirmacao);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void BuscaCheckin() {
        progress2.AtualizaEstagio(0, "Buscando dados...", Progress2.TipoAnimacao.Fade, 250);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches by idCheckin alone; the remaining arguments are fixed zeros, empty
                // strings and mode "V".
                resultadoCheckin = app.BuscaDadosCheckin(0, idCheckin, 0, "V", "", 0, "", "", 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                        // A failed fetch shows its message as a toast and closes the screen, and
                        // nothing below runs.
                        if (resultadoCheckin.Erro) {
                            app.ut.MensagemToast(resultadoCheckin.MensagemErro, false);
                            finish();
                            return;
                        }

                        boolean exibirQtdTopicos = true;

                        // If the id is 0 or less and there was no error, no page is built,
                        // mViewPager stays null and carregandoDados stays true. The tab strip then
                        // stays hidden and adding requests stays blocked.
                        if (resultadoCheckin.IdCheckin > 0) {
                            empresa = resultadoCheckin.DadosAgenda.Dados.Empresa;
                            revenda = resultadoCheckin.DadosAgenda.Dados.Revenda;

                            // Each list page exists only when its model categories are non-empty,
                            // and its tab is shown along with it. These same null checks later
                            // drive the tab-to-position arithmetic.
                            if (resultadoCheckin.Modelo.CategoriasCheck != null && resultadoCheckin.Modelo.CategoriasCheck.length > 0) {
                                checklist = new Checklist(app, resultadoCheckin, gridParent, "C", resultadoCheckin.Status.equals("E"));
                                page2.setVisibility(View.VISIBLE);
                            }

                            if (resultadoCheckin.Modelo.CategoriasReposicao != null && resultadoCheckin.Modelo.CategoriasReposicao.length > 0) {
                                recomendacoes = new Checklist(app, resultadoCheckin, gridParent, "R", resultadoCheckin.Status.equals("E"));
                                page3.setVisibility(View.VISIBLE);
                            }

                            // Status "A" also builds atendimentos, periodicos and resumo, and
                            // shows tabs 1, 4 and 5 and the add button. resumo's send event goes
                            // to EnviarCheckin with "I", and its delete event goes to
                            // btnExcluirCheckin.
                            if (resultadoCheckin.Status.equals("A")) {
                                pnlTopo.btnSettings.setVisibility(View.VISIBLE);

                                page1.setVisibility(View.VISIBLE);
                                page4.setVisibility(View.VISIBLE);
                                page5.setVisibility(View.VISIBLE);

                                atendimentos = new Atendimentos(app, 2, false, chassi, 0, "");
                                periodicos = new Periodicos(app, resultadoCheckin.IdFicha, chassi, false);
                                resumo = new ResumoCheckin(app, gridParent, resultadoCheckin, empresa, revenda, resultadoCheckin.Contato, resultadoCheckin.IdEmpresaGrupo);
                                resumo.OnEnviaClick = new OnBtnOk() {
                                    @Override
                                    public void onSelected(Object sender, String value) {
                                        // The sender carries the abrirOs flag as a Boolean; any
                                        // other type would fail this cast.
                                        boolean abrirOs = (boolean) sender;
                                        EnviarCheckin(abrirOs, "I");
                                    }
                                };
                                resumo.OnExcluiClick = new OnBtnOk() {
                                    @Override
                                    public void onSelected(Object sender, String value) {
                                        btnExcluirCheckin();
                                    }
                                };
                            } else {
                                pnlTopo.btnSettings.setVisibility(View.GONE);

                                page1.setVisibility(View.GONE);
                                page4.setVisibility(View.GONE);
                                page5.setVisibility(View.GONE);

                                // In any other status with neither list page there is nothing to
                                // switch between, so the strip stays hidden.
                                if (checklist == null && recomendacoes == null) exibirQtdTopicos = false;
                            }

                            String titulo = "Checklist";
                            // TipoOrcamento changes the title. Type "I" appends " (Interno)" and
                            // recolours the top panel with white and red.
                            if (resultadoCheckin.TipoOrcamento) titulo = "Orçamento";
                            if (resultadoCheckin.Tipo.equals("I")) {
                                titulo += " (Interno)";
                                pnlTopo.AlterarCores(Color.WHITE, Color.RED);
                            }
                            pnlTopo.lblTitulo.setText(titulo);

                            // solicitacoes is built in every loaded status, so
                            // IncluiNovaSolicitacao can always refresh it once loading ends.
                            solicitacoes = new Solicitacoes(app, gridParent, empresa, revenda, resultadoCheckin.Contato, resultadoCheckin.Status.equals("E"), resultadoCheckin.IdCheckin, chassi);
                            adapter = new adpCheckin(app, periodicos, checklist, recomendacoes, solicitacoes, atendimentos, resumo, resultadoCheckin.Status.equals("E"));

                            mViewPager = (ViewPager) findViewById(R.id.visualizadorPaginas);
                            // Keeps up to five pages on each side of the current one alive. With
                            // at most six tabs, no reachable page is destroyed and rebuilt while
                            // swiping.
                            mViewPager.setOffscreenPageLimit(5);
                            mViewPager.setAdapter(adapter);
                            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Maps the pager position back to a tab index, the reverse of
                                    // the click handlers. In status "E", positions from 1 add one
                                    // and positions from 3 add another. A missing checklist then
                                    // adds one from 2 up, and a missing recomendacoes adds one
                                    // above 2. Example: status "A" with no checklist maps position
                                    // 3 to 4, which is tab 4.
                                    int pos = position;
                                    if (resultadoCheckin.Status.equals("E")) {
                                        if (position >= 1) pos++;
                                        if (position >= 3) pos++;
                                    }
                                    if (checklist == null && pos >= 2) pos++;
                                    if (recomendacoes == null && pos > 2) pos++;
                                    AtualizaCores(pos);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            // The pager starts at position 0, so the first tab is highlighted to
                            // match.
                            AtualizaCores(0);

                            // Loading is finished; IncluiNovaSolicitacao may run from here on.
                            carregandoDados = false;

                            // Offered only for status "A", only when an earlier check-in id
                            // exists, and only when the caller asked for it.
                            if (resultadoCheckin.Status.equals("A") && resultadoCheckin.IdCheckinPendenciasAnterior > 0 && exibirDadosCheckinAnterior) {
                                TelaPergunta perg = new TelaPergunta(app, "Existem itens não executados na última passagem do cliente.\n\nDeseja visualizar o checklist anterior?");
                                perg.btnOklistener = new OnBtnOk() {
                                    @Override
                                    public void onSelected(Object sender, String value) {
                                        // Opens the earlier check-in in a new instance of this
                                        // screen. EXIBIR_CHECKIN_ANTERIOR is not passed, so it
                                        // defaults to false there and the prompt does not chain.
                                        Intent checkinAnterior = new Intent(app.ctx, actCheckin.class);
                                        checkinAnterior.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                                        checkinAnterior.putExtra("CHASSI", resultadoCheckin.DadosAgenda.Dados.Chassi);
                                        checkinAnterior.putExtra("ID_CHECKIN", resultadoCheckin.IdCheckinPendenciasAnterior);
                                        startActivityForResult(checkinAnterior, 1004);
                                    }
                                };
                                perg.Show();
                            }
                        }

                        // The strip is shown only when the pager exists and there are pages to
                        // move between.
                        if (exibirQtdTopicos && mViewPager != null) panelHorizontal.setVisibility(View.VISIBLE);
                        else panelHorizontal.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    private void btnExcluirCheckin() {
        progress2.AtualizaEstagio(0, "Excluindo...", Progress2.TipoAnimacao.Fade, 250);
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Operation "E" is sent from resumo's delete event. No checklist data goes with
                // it, so nulls, zeros and empty strings fill the other parameters.
                operacaook = app.AtualizaCheckin(resultadoCheckin.IdCheckin, null, null, null, 0, "", "", "", 0, false, "", "E", "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;
                        progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                        // Failure keeps the screen open and shows the error message; success
                        // closes the screen once the confirmation is acknowledged.
                        if (!operacaook) app.ut.MensagemAviso(app.getMensagemErro());
                        else {
                            OnBtnOk confirmacao = new OnBtnOk() {
                                @Override
                                public void onSelected(Object sender, String value) {
                                    finish();
                                }
                            };
                            app.ut.MensagemConfirmacao("Checkin excluído com sucesso!", confirmacao);
                        }
                    }
                });
            }
        }).start();
    }

    private void AtualizaCores(int sel) {
        // Each tab is centred in the strip by scrolling to its left edge minus half the spare
        // width, using page0's width for every tab. Example: a 1080 px strip and a 300 px tab give
        // 390, so a tab at left 900 scrolls to 510.
        int totalW = scrollTop.getWidth(), currW = page0.getWidth();
        int deslocamento = (totalW - currW) / 2;
        TModeloCheckinValor[] vals;

        // sel is a tab index from 0 to 5; any other value changes nothing.
        if (sel == 0) {
            page0.setBackgroundColor(Color.parseColor("#f9f9f9"));
            page1.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page2.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page3.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page4.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page5.setBackgroundColor(Color.parseColor("#c7c7c7"));

            // The first tab scrolls fully left, with no centring offset.
            scrollTop.smoothScrollTo(page0.getLeft(), 0);
        }
        if (sel == 1) {
            page0.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page1.setBackgroundColor(Color.parseColor("#f9f9f9"));
            page2.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page3.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page4.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page5.setBackgroundColor(Color.parseColor("#c7c7c7"));

            scrollTop.smoothScrollTo(page1.getLeft() - deslocamento, 0);
        }
        if (sel == 2) {
            page0.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page1.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page2.setBackgroundColor(Color.parseColor("#f9f9f9"));
            page3.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page4.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page5.setBackgroundColor(Color.parseColor("#c7c7c7"));

            scrollTop.smoothScrollTo(page2.getLeft() - deslocamento, 0);
        }
        if (sel == 3) {
            page0.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page1.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page2.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page3.setBackgroundColor(Color.parseColor("#f9f9f9"));
            page4.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page5.setBackgroundColor(Color.parseColor("#c7c7c7"));

            scrollTop.smoothScrollTo(page3.getLeft() - deslocamento, 0);
        }
        if (sel == 4) {
            page0.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page1.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page2.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page3.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page4.setBackgroundColor(Color.parseColor("#f9f9f9"));
            page5.setBackgroundColor(Color.parseColor("#c7c7c7"));

            scrollTop.smoothScrollTo(page4.getLeft() - deslocamento, 0);
        }
        if (sel == 5) {
            page0.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page1.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page2.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page3.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page4.setBackgroundColor(Color.parseColor("#c7c7c7"));
            page5.setBackgroundColor(Color.parseColor("#f9f9f9"));

            scrollTop.smoothScrollTo(page5.getLeft() - deslocamento, 0);

            // Opening the summary tab recomputes PossuiPendencias across both lists: it is true
            // when any item has Tipo 2 and Valor "1". The summary then reloads with the scheduled
            // execution date. This tab is shown only in status "A", where resumo exists.
            vals = getValores();
            boolean possuiPendencias = false;
            for (TModeloCheckinValor val : vals) {
                if (val.Tipo == 2 && val.Valor.equals("1")) possuiPendencias = true;
            }
            resumo.PossuiPendencias = possuiPendencias;
            resumo.AtualizaDataPrevista(resultadoCheckin.DataPrevistaExecucao);
            resumo.BuscaDados();
        }
    }
}
