/*
 * Builds a full-screen popup for adding a providência to a contact, in two steps. The constructor
 * lists, from the local database, the providência types whose TIPOS_ORIGEM contains the given
 * origin text, each as a tappable row. The first press of btnGravar reveals the details panel:
 * description, public choice and attached images. The second press sends these on a worker thread
 * through app.BuscaDadosAtendimentoV2 and, on success, closes the popup and hands the result to
 * OnProvidenciaCriada. Uploaded images share one package id that is also sent with the save. Show
 * must run after construction, because RemoverTela dismisses the popup that Show creates.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import componentes.R;

import java.util.ArrayList;
import java.util.HashMap;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedImageButton;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.ImageEdit;
import movi.componentes.objetos.ImportaImagem;
import movi.componentes.objetos.PanelTopo;

public class IncluiProvidencia {

    private Aplicacao app;

    private PanelTopo pnlTopo;
    private View content;
    private ERPDataTable dtProvidenciaTipo;
    private ArrayList<LinearLayout> listaLayouts = new ArrayList<LinearLayout>();
    private ArrayList<TextView> listaLabels = new ArrayList<TextView>();
    /**
     * Index of the tapped type, shared by dtProvidenciaTipo rows, listaLayouts and listaLabels; -1
     * means no selection, which greys the button and makes saving show a warning.
     */
    private int posTipoSelecionado = -1;
    private LinearLayout slTipos;
    private ExtendedImageButton btnGravar;
    private ScrollView scrollTipos;
    private View slDados;
    private EditText edtDescricao;
    private View progress;
    private ExtendedPopupWindow popupWindow;
    public Constantes.OnBtnOk OnTelaFechada;
    public Constantes.DataSelectedObject OnProvidenciaCriada;
    private Geral.TBuscaDadosAtendimentoV2Resultado resultado2;
    private RadioGroup rgPublico;
    private HorizontalScrollView scrollImagens;
    private LinearLayout slImagens;
    /**
     * Package id from the latest upload callback, 0 before any upload; it is passed to each new
     * ImportaImagem so later images join the same package, and it is sent as IdArquivoPacote when
     * saving.
     */
    private long idPacote = 0;
    /**
     * Thumbnails keyed by the file id as a string, so a deletion callback can find the view to
     * remove.
     */
    private HashMap<String, ImageEdit> listaImagens = new HashMap<String, ImageEdit>();
    /**
     * Set by an upload callback so the next layout pass of slImagens scrolls the strip to its
     * right end, where the new thumbnail was added; any layout pass clears it.
     */
    private boolean atualizarScroll = false;
    /**
     * Written by the deletion worker thread and read afterwards in the runnable it posts to the
     * main thread.
     */
    private boolean operacaook = false;
    private int empresa;
    private int revenda;
    private long contato;

    public IncluiProvidencia(Aplicacao theApp, String TiposOrigem, int Empresa, int Revenda, long Contato) {
        app = theApp;
        empresa = Empresa;
        revenda = Revenda;
        contato = Contato;

        // Shared by the root view and the description field, so Back is handled on key release
        // whichever of them has focus; returning true consumes the event.
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent ev) {

                if (keyCode == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_UP) {
                    RemoverTela(false);
                    return true;
                }
                return false;
            }
        };

        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_inclui_providencia, null, false);
        // The root must be focusable and focused for its key listener to receive Back before the
        // description field takes focus.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(keyListener);

        slTipos = (LinearLayout) content.findViewById(R.id.slTipos);
        scrollTipos = (ScrollView) content.findViewById(R.id.scrollTipos);
        progress = content.findViewById(R.id.layProgressOverlay);
        scrollImagens = (HorizontalScrollView) content.findViewById(R.id.scrollImagens);
        rgPublico = (RadioGroup) content.findViewById(R.id.rgPublico);
        slImagens = (LinearLayout) content.findViewById(R.id.slImagens);
        slImagens.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (atualizarScroll) {
                    scrollImagens.smoothScrollTo(slImagens.getWidth(), 0);
                }
                atualizarScroll = false;
            }
        });

        edtDescricao = (EditText) content.findViewById(R.id.edtDescricao);
        edtDescricao.setOnKeyListener(keyListener);

        pnlTopo = new PanelTopo(content, "Incluir Providência", app);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object o, String s) {
                RemoverTela(false);
            }
        };

        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        DBLocalOperacoes dbOp = new DBLocalOperacoes(db);

        // Matching is a substring test, so a type whose TIPOS_ORIGEM is "A,B" is listed both for
        // origin "A" and for origin "B"; ORDEM sets the row order.
        String sql = "select * " +
                "from ATE_PROVIDENCIA_TIPO " +
                " where TIPOS_ORIGEM like '%" + TiposOrigem + "%'" +
                " order by ORDEM ";

        dtProvidenciaTipo = dbOp.BuscaDados(app.ctx, sql);

        slTipos.removeAllViews();

        // With no matching types a warning is shown and setup ends here, so the remaining views
        // and handlers are not looked up.
        if (dtProvidenciaTipo.Count() == 0) {
            app.ut.MensagemAviso("Não foi possível carregar os tipos de providência.");
            return;
        }

        // Starts at -1 and is incremented first, so the first row gets tag 0, the same position it
        // has in listaLayouts, listaLabels and dtProvidenciaTipo.
        int index = -1;

        for (ERPDataTable.ERPDataRow row : dtProvidenciaTipo.Rows) {
            index++;

            LinearLayout slItem = new LinearLayout(app.ctx);
            slItem.setPadding(app.ut.UnitDPtoInt(15), app.ut.UnitDPtoInt(15), app.ut.UnitDPtoInt(15), app.ut.UnitDPtoInt(15));
            slItem.setTag(index);
            slItem.setBackgroundColor(Color.BLACK);
            listaLayouts.add(slItem);

            slItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout ll = (LinearLayout) v;
                    // The tag holds the row's index, so a tap selects that row and repaints every
                    // row and the button.
                    posTipoSelecionado = (int) ll.getTag();
                    AtualizaCores();
                }
            });

            TextView tv = new TextView(app.ctx);
            tv.setText(row.AsString("DESCRICAO"));
            tv.setTextColor(Color.WHITE);
            app.FonteBold(tv, 18);
            listaLabels.add(tv);
            slItem.addView(tv);

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the label.
            slTipos.addView(slItem, new LinearLayout.LayoutParams(-1, -2));
        }

        btnGravar = (ExtendedImageButton) content.findViewById(R.id.btnGravar);
        btnGravar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btngravar"))
                    return;

                handle_gravarClicked();
            }
        });

        content.findViewById(R.id.slCancelDescricao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtDescricao.setText("");
            }
        });

        slDados = content.findViewById(R.id.slDados);
        // The details panel starts hidden, so the first press of btnGravar only advances to it.
        slDados.setVisibility(View.GONE);

        content.findViewById(R.id.slImageAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("slImageAdd"))
                    return;

                handle_addimagem();
            }
        });

        // Paints the starting state with nothing selected: a grey button and all rows black with
        // white text.
        AtualizaCores();
    }

    /**
     * Opens the image importer for the current package; its callback records the package id and
     * adds a thumbnail whose delete action goes through HandleImagemApagada.
     */
    private void handle_addimagem() {
        ImportaImagem importa = new ImportaImagem(app, false, "D", true, idPacote, Geral.TEnviaArquivoTabela.NENHUMA, Geral.TEnviaArquivoColuna.NENHUM, 0, true, false, false);
        importa.OnUploaded = new Constantes.OnFileUploaded() {
            @Override
            public void Data(long IdArquivo, long IdPacote, String Nome, Uri Path) {

                atualizarScroll = true;
                idPacote = IdPacote;

                ImageEdit ie = new ImageEdit(app, Nome, IdArquivo, slImagens, false, true, 1);
                ie.listener = new ImageEdit.ImageDeleteListner() {
                    @Override
                    public void onDeletaImagem(long IdArquivo) {
                        HandleImagemApagada(IdArquivo);
                    }
                };
                listaImagens.put(IdArquivo + "", ie);
            }
        };
        importa.Show();
    }

    /**
     * Deletes the file remotely with operation "E" on a worker thread; the thumbnail and its map
     * entry are removed on the main thread only when that call succeeds, otherwise the app's error
     * message is shown.
     */
    private void HandleImagemApagada(final long idArquivo) {
        progress.setVisibility(View.VISIBLE);

        operacaook = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                operacaook = app.OperacaoImagem(new long[]{idArquivo}, "E");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all UI work once the activity is finishing.
                        if (app.ut.IsFinishing())
                            return;

                        progress.setVisibility(View.GONE);

                        if (!operacaook) {
                            app.ut.MensagemAviso(app.getMensagemErro());
                        } else {
                            ImageEdit imageEdit = listaImagens.get(idArquivo + "");
                            View view = imageEdit.view;
                            slImagens.removeView(view);

                            listaImagens.remove(idArquivo + "");
                        }
                    }
                });
            }
        });

        th.start();
    }

    /**
     * Two-phase handler: without a selection it warns; while the details panel is hidden it only
     * reveals it; once the panel is visible it validates and sends the new providência.
     */
    private void handle_gravarClicked() {
        if (posTipoSelecionado < 0) {
            app.ut.MensagemAviso("Selecione um tipo para continuar.");
            return;
        }

        if (slDados.getVisibility() == View.GONE) {
            // Alpha is set to 0 before the view becomes visible, so the 250 ms fade starts from
            // transparent.
            slDados.setAlpha(0);
            slDados.setVisibility(View.VISIBLE);
            slDados.animate()
                    .alpha(1.0f)
                    .setDuration(250);

            // The header takes the chosen type's label, and the button turns into "Gravar" for the
            // second step.
            pnlTopo.lblTitulo.setText(listaLabels.get(posTipoSelecionado).getText());
            btnGravar.setText("Gravar");
        } else {
            // With no radio button checked the id lookup yields no view, indexOfChild returns -1
            // and saving is refused.
            int radioCheckedIndex = rgPublico.indexOfChild(content.findViewById(rgPublico.getCheckedRadioButtonId()));
            if (radioCheckedIndex < 0) {
                app.ut.MensagemAviso("Selecione o tipo de providência para continuar.");
                return;
            }

            progress.setVisibility(View.VISIBLE);

            final Handler handlerBusca = new Handler(Looper.getMainLooper());
            // The selection is copied so the worker reads the type chosen at the moment of the
            // tap.
            final int posTipo = posTipoSelecionado;
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Geral.TOperacaoProvidencia dadosProvidencia = new Geral.TOperacaoProvidencia();
                    dadosProvidencia.TipoOperacao = "I";
                    dadosProvidencia.FormaContato = 3;
                    dadosProvidencia.Descricao = edtDescricao.getText().toString();

                    int radioCheckedIndex = rgPublico.indexOfChild(content.findViewById(rgPublico.getCheckedRadioButtonId()));
                    // Publico is true only when the second child of rgPublico (index 1) is
                    // checked.
                    dadosProvidencia.Publico = radioCheckedIndex == 1;

                    dadosProvidencia.IdArquivoPacote = idPacote;

                    dadosProvidencia.IdTipoProvidencia = dtProvidenciaTipo.get(posTipo).AsInteger("ID");

                    // The result goes into a field that the posted main-thread runnable reads.
                    resultado2 = app.BuscaDadosAtendimentoV2(empresa, revenda, contato, 0, null, dadosProvidencia, false, null);

                    handlerBusca.post(new Runnable() {
                        @Override
                        public void run() {
                            if (app.ut.IsFinishing())
                                return;

                            progress.setVisibility(View.GONE);

                            if (resultado2.Erro)
                                app.ut.MensagemAviso(resultado2.MensagemErro);
                            else {
                                // Passing true closes the popup outright even though the details
                                // panel is visible, before the creation callback receives the
                                // result.
                                RemoverTela(true);
                                OnProvidenciaCriada.onSelected(resultado2, "");
                            }
                        }
                    });
                }
            });

            th.start();
        }
    }

    /**
     * Button colour reflects whether a type is selected; the selected row is drawn white with
     * black text and every other row black with white text.
     */
    private void AtualizaCores() {
        if (posTipoSelecionado >= 0) {
            btnGravar.setColorsList("#2d8d41");
        } else {
            btnGravar.setColorsList("#b2b2b2");
        }

        for (int i = 0; i < listaLayouts.size(); i++) {
            if (i == posTipoSelecionado) {
                listaLayouts.get(i).setBackgroundColor(Color.WHITE);
                listaLabels.get(i).setTextColor(Color.BLACK);
            } else {
                listaLayouts.get(i).setBackgroundColor(Color.BLACK);
                listaLabels.get(i).setTextColor(Color.WHITE);
            }
        }
    }

    // Closes the screen, or, while the details step is shown, goes back to the type list
    public void RemoverTela(boolean removerTodos) {
        // slDados is still null when the constructor stopped early for lack of types, so Back then
        // closes the popup too.
        if (removerTodos || slDados == null || slDados.getVisibility() != View.VISIBLE) {
            app.ut.HideKeyboardFromView(content);
            popupWindow.Dismiss();

            if (OnTelaFechada != null)
                OnTelaFechada.onSelected(null, "");

            return;
        }

        // Going back clears the selection, scrolls the list to the top and restores the first-step
        // title, button text and hidden panel.
        posTipoSelecionado = -1;
        AtualizaCores();
        scrollTipos.scrollTo(0, 0);
        pnlTopo.lblTitulo.setText("Incluir Providência");
        slDados.setVisibility(View.GONE);
        btnGravar.setText("Continuar");
        app.ut.HideKeyboardFromView(edtDescricao);
    }

    /**
     * Builds the ExtendedPopupWindow around content and keeps it in popupWindow, which RemoverTela
     * later dismisses.
     */
    public void Show() {
        inicializacao appa = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, appa.getStatusColor(), false, PopupFadeSpeed.RightBottom, "IncluiProvidencia", null, false);
    }
}
