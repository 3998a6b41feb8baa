/*
 * Reads the e-mail and code out of the deep-link text and checks the new password on the device. A
 * worker thread then resets the password with the code and, if that succeeds, logs in with it. The
 * result returns to the main thread through a Handler post, which hides the progress overlay. It
 * then either confirms and closes, or shows the error from app.getMensagemErro.
 */
package movi.concessionaria.cadastro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.PanelTopo;

/**
 * New password from the link the server e-mailed (deep link …://novasenha/&lt;e-mail&gt;/&lt;code&gt;,
 * extra PARAMETROS). Once saved, it logs in with it.
 */
public class actNovaSenha extends ExtendedActivity {

    private Aplicacao app;
    /**
     * Written by the worker thread and read in the posted runnable; the post to the main looper
     * orders the write before the read.
     */
    private boolean operacaook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_nova_senha);
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
        PanelTopo pnlTopo = new PanelTopo(this, "Nova senha", app);
        pnlTopo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                finish();
            }
        };

        String parametros = getIntent().getStringExtra("PARAMETROS");
        // Adding 10 skips the ten characters of "novasenha/", so a text ending in "novasenha/E/C"
        // splits into {"E", "C"}.
        String[] partes = parametros.substring(parametros.indexOf("novasenha/") + 10).split("/");
        final String email = partes[0];
        // Without a second path segment the code is sent as an empty string.
        final String codigo = partes.length > 1 ? partes[1] : "";
        ((TextView) findViewById(R.id.lblEmail)).setText(email);

        final ExtendedInput edtSenha = findViewById(R.id.edtSenha);
        final ExtendedInput edtConfirmacao = findViewById(R.id.edtConfirmacao);
        final View progress = findViewById(R.id.layProgressOverlay);
        findViewById(R.id.btnAcao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("btnNovaSenha")) return;
                final String senha = edtSenha.getText();
                // Checked in order, length first and equality second, so a five-character password
                // gets the length warning even when the confirmation also differs.
                if (senha.length() < 6) {
                    app.ut.MensagemAviso("A senha deve ter ao menos 6 dígitos");
                    return;
                }
                if (!senha.equals(edtConfirmacao.getText())) {
                    app.ut.MensagemAviso("A confirmação não confere com a senha.");
                    return;
                }
                // The keyboard is hidden and the overlay shown before the thread starts; only the
                // posted runnable hides the overlay again.
                app.ut.HideSoftKeyBoard();
                progress.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The && short-circuits, so EfetuaLogin runs only after a successful
                        // reset. Login receives the password through CriptografaSenha, while the
                        // reset receives it as typed.
                        operacaook = app.ResetarSenhaConfirmacao(email, senha, codigo)
                                && app.EfetuaLogin(email, app.ut.CriptografaSenha(senha), "");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips all UI work if the activity is already finishing when the
                                // network calls return.
                                if (app.ut.IsFinishing()) return;
                                progress.setVisibility(View.GONE);
                                // On success the screen closes only when the user dismisses the
                                // confirmation.
                                if (operacaook) app.ut.MensagemConfirmacao("Senha alterada com sucesso.", new Constantes.OnBtnOk() {
                                    @Override
                                    public void onSelected(Object s, String d) {
                                        finish();
                                    }
                                });
                                else app.ut.MensagemAviso(app.getMensagemErro());
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
