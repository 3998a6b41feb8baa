/*
 * Shows a vehicle's registration data inside gridParent for editing. The constructor loads them by
 * chassi with BuscaDadosChassi on a background thread and fills the inputs, and the save button
 * sends the edited values with AtualizaFichaVeiculo. The field resultado is shared by both steps:
 * the loading thread writes it and the save handler reads it, doing nothing until it holds data
 * without an error. Show adds the view over the parent and RemoverTela takes it out on close, back
 * key, load error or successful save.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.PanelTopo;

/**
 * A consultant edits the data of a vehicle's record (model, years, colour, fuel, renavam) over
 * gridParent, at the store (empresa, revenda), optionally giving it to another customer
 * (clienteProprietario); updatedListener runs once saved.
 */
public class FichaSeguimentoManutencao {

    /**
     * Told with 0 and an empty string after a successful save; it may be left null.
     */
    public Constantes.DataRefreshedListener updatedListener;

    private final Aplicacao app;
    private final RelativeLayout gridParent;
    private final View content;
    private final View progress;
    /**
     * Null while the load runs; afterwards it holds either the data or the error of the lookup.
     */
    private Geral.TBuscaDadosChassiResultado resultado;

    public FichaSeguimentoManutencao(Aplicacao app, final String chassi, RelativeLayout gridParent, final int empresa, final int revenda, final int clienteProprietario) {
        this.app = app;
        this.gridParent = gridParent;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_ficha_seguimento_manutencao, null);
        // Focus is requested in Show, after the view is attached, so that the back key reaches the
        // listener below.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});
        PanelTopo topo = new PanelTopo(content, "Dados do Veículo", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { RemoverTela(); } };
        progress = content.findViewById(R.id.layProgressOverlay);
        final ExtendedInput edtModelo = content.findViewById(R.id.edtModelo);
        final ExtendedInput edtAnoFabricacao = content.findViewById(R.id.edtAnoFabricacao);
        final ExtendedInput edtAnoModelo = content.findViewById(R.id.edtAnoModelo);
        final ExtendedInput edtCor = content.findViewById(R.id.edtCor);
        final ExtendedInput edtCombustivel = content.findViewById(R.id.edtCombustivel);
        final ExtendedInput edtRenavam = content.findViewById(R.id.edtRenavam);
        // The load starts in the constructor, so the inputs may still be empty when Show attaches
        // the view; the overlay covers them meanwhile.
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() { @Override public void run() {
            resultado = app.BuscaDadosChassi(chassi);
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                if (app.ut.IsFinishing()) return;
                progress.setVisibility(View.GONE);
                // A failed lookup shows its own message and closes the screen, so nothing can be
                // saved for a chassis that could not be read.
                if (resultado.Erro) {
                    app.ut.MensagemAviso(resultado.MensagemErro);
                    RemoverTela();
                    return;
                }
                edtModelo.setText(resultado.Dados.DesModelo);
                // Years are numbers and are turned into text by appending an empty string.
                edtAnoFabricacao.setText(resultado.Dados.AnoFabricacao + "");
                edtAnoModelo.setText(resultado.Dados.AnoModelo + "");
                edtCor.setText(resultado.Dados.DesCor);
                edtCombustivel.setText(resultado.Dados.DesCombustivel);
                edtRenavam.setText(resultado.Dados.Renavam);
            }});
        }}).start();
        content.findViewById(R.id.btnGravar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // Ignores taps while the data are still loading or after a failed load, since the save
            // needs resultado.Dados.
            if (!app.ValidClick("btnGravarFicha") || resultado == null || resultado.Erro) return;
            app.ut.HideKeyboardFromView(content);
            progress.setVisibility(View.VISIBLE);
            // Values are read from the inputs on the main thread before the worker starts; texts
            // are trimmed and the years parsed with AsInteger.
            final String modelo = edtModelo.getText().trim(), cor = edtCor.getText().trim(), combustivel = edtCombustivel.getText().trim(),
                    renavam = edtRenavam.getText().trim();
            final int anoFabricacao = edtAnoFabricacao.AsInteger(), anoModelo = edtAnoModelo.AsInteger();
            new Thread(new Runnable() { @Override public void run() {
                // Placa is not edited on this screen and is sent back as it was loaded; the four
                // empty strings are passed unchanged.
                final boolean ok = app.AtualizaFichaVeiculo("A", chassi, anoFabricacao, anoModelo, modelo, cor, combustivel, renavam,
                        resultado.Dados.Placa, "", "", "", "", clienteProprietario, empresa, revenda);
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (app.ut.IsFinishing()) return;
                    progress.setVisibility(View.GONE);
                    // On failure the screen stays open with the typed values and shows the error
                    // message.
                    if (!ok) {
                        app.ut.MensagemAviso(app.getMensagemErro());
                        return;
                    }
                    // The view is removed before updatedListener runs, so the listener works on
                    // the screen underneath.
                    RemoverTela();
                    if (updatedListener != null) updatedListener.onDataRefreshed(0, "");
                }});
            }}).start();
        }});
    }

    public void Show() {
        gridParent.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        content.requestFocus();
    }

    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        gridParent.removeView(content);
    }
}
