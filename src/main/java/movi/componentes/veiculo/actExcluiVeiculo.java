/*
 * Removes a sold vehicle from the customer's account. onCreate reads the extras, shows model and
 * plate and wires the confirm button to a TelaPergunta. Only its OK starts app.ExcluiVeiculo on a
 * worker thread, with the trimmed name and phone. The main thread then either shows
 * getMensagemErro or sets RESULT_OK and closes after the confirmation message.
 */
package movi.componentes.veiculo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.TelaPergunta;

/**
 * The customer's vehicle was sold: after confirming, it is no longer linked to the customer
 * (ID_CLIENTE_DMS), with the new owner's name and phone when given. Returns RESULT_OK once done.
 */
public class actExcluiVeiculo extends ExtendedActivity {

    private Aplicacao app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_exclui_veiculo);
        // A missing TIPO_MODULO extra falls back to ordinal 0.
        app = new Aplicacao(this, Geral.TModuloApp.values()[getIntent().getIntExtra("TIPO_MODULO", 0)]);
        final long idClienteDMS = getIntent().getLongExtra("ID_CLIENTE_DMS", 0);
        final String chassi = getIntent().getStringExtra("CHASSI");
        final String placa = getIntent().getStringExtra("PLACA");
        final String modelo = getIntent().getStringExtra("DES_MODELO");
        // TipoConcessionaria "M" switches the title to the motorcycle wording.
        PanelTopo topo = new PanelTopo(this, app.ut.IsEqual(app.Configuracoes.TipoConcessionaria, "M") ? "Moto Vendida" : "Veículo Vendido", app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };
        ((TextView) findViewById(R.id.lblDesModelo)).setText(modelo);
        ((TextView) findViewById(R.id.lblPlaca)).setText(app.ut.FormataPlaca(placa));
        final ExtendedInput edtNome = findViewById(R.id.edtNome);
        final ExtendedInput edtTelefone = findViewById(R.id.edtTelefone);
        // The overlay covers the screen while the request runs.
        final View progress = findViewById(R.id.layProgressOverlay);
        findViewById(R.id.btnConfirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnConfirmar")) return;
                // The keyboard is hidden so it does not cover the question.
                app.ut.HideKeyboardFromView(v);
                TelaPergunta pergunta = new TelaPergunta(app, "Confirma que o veículo " + modelo + " não é mais seu?");
                pergunta.btnOklistener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object sender, String dado) {
                        // The overlay appears only after OK; declining leaves the screen as it
                        // was.
                        progress.setVisibility(View.VISIBLE);
                        // Both fields may be left blank; they are sent as "".
                        final String nome = edtNome.getText().trim();
                        final String telefone = edtTelefone.getText().trim();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a boolean comes back; the failure text is read afterwards
                                // through app.getMensagemErro.
                                final boolean ok = app.ExcluiVeiculo(idClienteDMS, chassi, placa, nome, telefone);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the result if the screen is closing while the
                                        // request ran.
                                        if (app.ut.IsFinishing()) return;
                                        progress.setVisibility(View.GONE);
                                        if (!ok) {
                                            app.ut.MensagemAviso(app.getMensagemErro());
                                            return;
                                        }
                                        // The result is set before the message, so the caller gets
                                        // RESULT_OK even if the screen closes without the
                                        // message's OK.
                                        setResult(RESULT_OK);
                                        app.ut.MensagemConfirmacao("Veículo removido da sua conta.", new Constantes.OnBtnOk() {
                                            @Override
                                            public void onSelected(Object s, String d) {
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                };
                pergunta.Show();
            }
        });
    }
}
