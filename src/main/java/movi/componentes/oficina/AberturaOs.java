/*
 * Builds a popup screen for opening a service order: the user sets a fuel level on a slider and
 * types a mileage, and the open button sends both, with the empresa, revenda and contato given to
 * the constructor, to app.AbreOrdemServico on a worker thread. The outcome is posted back to the
 * main thread and shown through progress2. On success OnUpdated is fired and fecharTela makes the
 * end of the progress animation close the popup. Show must be called before RemoverTela, since
 * Show creates the popupWindow that RemoverTela dismisses.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.Progress2;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;

public class AberturaOs {
    private Aplicacao app;
    private int empresa;
    private int revenda;
    private long contato;
    private View content;
    private PanelTopo pnlTopo;
    private SeekBar sliderCombustivel;
    private ExtendedInput edtKm;
    private RelativeLayout gridProgress;
    private Progress2 progress2;
    /**
     * Fired on the main thread with two empty strings once the order opens successfully, before
     * the success stage is shown.
     */
    public Constantes.OnBtnOk OnUpdated;

    /**
     * Set only after a successful opening; it changes what the end of a progress animation does,
     * from restoring the title to closing the popup.
     */
    private boolean fecharTela = false;


    /**
     * Assigned by Show and null until then.
     */
    private ExtendedPopupWindow popupWindow;

    public AberturaOs(Aplicacao app, int empresa, int revenda, long contato) {
        this.app = app;
        this.empresa = empresa;
        this.revenda = revenda;
        this.contato = contato;

        //region "Back Key"
        View.OnKeyListener OnBackKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back is consumed and closes the screen; the press and every
                // other key return false so the view handles them as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        RemoverTela();

                        return true;
                    }
                }
                return false;
            }
        };
        //endregion

        LayoutInflater vi = (LayoutInflater) ((Activity) app.ctx).getLayoutInflater();
        content= vi.inflate(R.layout.lay_abertura_os, null, false);

        // The inflated view is made focusable and given focus so that the back-key listener set
        // next can receive key events.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(OnBackKey);

        //region "Panel Topo"
        pnlTopo = new PanelTopo(content, "Abrir Ordem de Serviço", app);
        pnlTopo.AlterarCores(Color.BLACK, Color.WHITE);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object vSender, String vArgument) {
                RemoverTela();
            }
        };
        //endregion

        sliderCombustivel = (SeekBar) content.findViewById(R.id.sliderCombustivel);

        edtKm = (ExtendedInput) content.findViewById(R.id.edtKm);
        edtKm.OnUnfocused = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object vSender, String vArgument) {
                AberturaOs.this.app.ut.HideKeyboardFromView(content);
            }
        };

        gridProgress = (RelativeLayout) content.findViewById(R.id.gridProgress);
        progress2 = new Progress2(app, gridProgress);
        progress2.AlteraCores(Color.WHITE, Color.BLACK);

        // Runs when a progress animation ends: after a success it closes the screen, otherwise it
        // restores the title blanked by handle_abrirOS and fades the progress panel out over 250
        // ms.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object vSender, String vArgument) {
                if (fecharTela)
                    RemoverTela();
                else {
                    pnlTopo.lblTitulo.setText("Abrir Ordem de Serviço");
                    progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 250);
                }
            }
        };


        View layout = content.findViewById(R.id.btnAbrirOs);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AberturaOs.this.app.ValidClick("btnAbrir")) return;
                handle_abrirOS();
            }
        });

    }

    private void handle_abrirOS() {
        app.ut.HideKeyboardFromView(content);

        // Mileage is checked as an int here but sent as a long below; a value of 0 or less stops
        // with a warning before the title or the progress panel change.
        if (edtKm.AsInteger() <= 0) {
            app.ut.MensagemAviso("Informe a quilometragem para continuar.");
            return;
        }

        pnlTopo.lblTitulo.setText("");
        progress2.AtualizaEstagio(0, "Abrindo ordem de serviço...", Progress2.TipoAnimacao.ToLeft, 250);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the fuel level and mileage are read from the widgets
                // here, and the boolean result picks the error stage or the success stage below.
                final boolean resultado = app.AbreOrdemServico(empresa, revenda, contato, BuscaNivelCombustivel(), edtKm.AsLong());

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (app.ut.IsFinishing()) return;

                        if (!resultado) {
                            progress2.AtualizaEstagio(2, app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                        } else {

                            // fecharTela is set before the success stage is shown, so the
                            // animation callback closes the popup instead of restoring the title.
                            fecharTela = true;
                            OnUpdated.onSelected("","");

                            progress2.AtualizaEstagio(1, "Abertura realizada com sucesso!", Progress2.TipoAnimacao.None, 0);
                        }
                    }
                });

            }
        }).start();
    }


    /**
     * Maps slider positions 0 to 4 to the same digit as a string, e.g. progress 3 gives "3"; any
     * other position yields an empty string.
     */
    private String BuscaNivelCombustivel() {
        int value = sliderCombustivel.getProgress();

        switch (value) {
            case 0:
                return "0";
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            case 4:
                return "4";
            default:
               return "";
        }
    }

    public void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

    /**
     * Creates the popup around content and keeps it in popupWindow for RemoverTela; the status
     * colour is read from the application context cast to inicializacao.
     */
    public void Show() {
        inicializacao initApplication = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content,
                StatusBarColorStack.BlackTitle, initApplication.getStatusColor(), false, PopupFadeSpeed.RightBottom, "AberturaOs", null, false);
    }
}
