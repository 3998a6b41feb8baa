/*
 * Shows the record of the vehicle CHASSI and reloads it after changes. onCreate builds the top
 * panel, the progress overlay and the FichaSeguimentoDados panel, shows the first stage and starts
 * BuscaDados. BuscaDados fetches the vehicle on a worker thread and, on the main thread, shows
 * either the error in the overlay or hides the overlay and hands the result to the record. The
 * record's updatedlistener either closes with RESULT_OK (extra "S") or starts another fetch.
 */
package movi.componentes.oficina;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.classes.Progress2;
import movi.componentes.objetos.PanelTopo;

/**
 * The record (ficha de seguimento) of the vehicle CHASSI, in FichaSeguimentoDados. Returns
 * RESULT_OK when the vehicle is no longer the customer's (sold, request 1017) or the record asks
 * to close.
 */
public class actFichaSeguimento extends ExtendedActivity {

    private Aplicacao app;
    private FichaSeguimentoDados ficha;
    private Progress2 progress2;
    private String chassi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_ficha_seguimento);
        app = new Aplicacao(this, Geral.TModuloApp.values()[getIntent().getIntExtra("TIPO_MODULO", 0)]);
        chassi = getIntent().getStringExtra("CHASSI");
        PanelTopo topo = new PanelTopo(this, "Ficha do Veículo", app);
        // Closing from the top panel finishes without RESULT_OK.
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { finish(); } };
        progress2 = new Progress2(app, findViewById(R.id.gridProgress));
        // Finishing at the end of the overlay's animation also leaves the result unset.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() { @Override public void onSelected(Object sender, String dado) { finish(); } };
        ficha = new FichaSeguimentoDados(app, chassi, findViewById(R.id.gridParent), progress2);
        ficha.updatedlistener = new Constantes.DataRefreshedListener() { @Override public void onDataRefreshed(int id, String extra) {
            // Any other extra, including null, fetches the data again rather than closing.
            if ("S".equals(extra)) Fecha();
            else BuscaDados();
        }};
        ((LinearLayout) findViewById(R.id.slFicha)).addView(ficha.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The first stage is set before the fetch starts, so the overlay is visible while the
        // first result is on its way.
        progress2.AtualizaEstagio(0, "Buscando dados do veículo...", Progress2.TipoAnimacao.Fade, 100);
        BuscaDados();
    }

    private void BuscaDados() {
        new Thread(new Runnable() { @Override public void run() {
            final Geral.TBuscaDadosChassiResultado r = app.BuscaDadosChassi(chassi);
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Skips the update when the activity is finishing before the fetch returns.
                if (app.ut.IsFinishing()) return;
                if (r.Erro) {
                    // The error stays in the overlay, and the record is not filled.
                    progress2.AtualizaEstagio(2, r.MensagemErro, Progress2.TipoAnimacao.None, 0);
                    return;
                }
                progress2.EscondeProgresso(Progress2.TipoAnimacao.Fade, 100);
                // The result must be set before AlimentaDados, which fills the views from it.
                ficha.resultado = r;
                ficha.AlimentaDados();
            }});
        }}).start();
    }

    private void Fecha() {
        // RESULT_OK tells the caller that the vehicle is no longer the customer's or that the
        // record closed itself.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1017: the vehicle was sold
        if (requestCode == 1017 && resultCode == RESULT_OK) Fecha();
    }
}
