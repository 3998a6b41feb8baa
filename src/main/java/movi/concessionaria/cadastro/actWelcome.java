/*
 * Offers two buttons that open the same FirebaseSession dialog, in sign-in or account-creation
 * mode. The activity finishes with RESULT_OK when that dialog is dismissed with the app connected.
 * Activity results are passed back into the open session so the social sign-ins can complete.
 */
package movi.concessionaria.cadastro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.ExtendedActivity;
import movi.componentes.telas.FirebaseSession;

/**
 * First screen of someone not connected (actMain opens it, request 1002): enter with an account or
 * create one, through FirebaseSession. Returns RESULT_OK once connected; back leaves unconnected.
 */
public class actWelcome extends ExtendedActivity {

    private Aplicacao app;
    /**
     * Kept as a field so onActivityResult can reach the session that is open; each button tap
     * replaces it with a new one.
     */
    private FirebaseSession fs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_welcome);
        app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
        findViewById(R.id.btnEntrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.ValidClick("btnEntrar")) AbreSessao(false);
            }
        });
        findViewById(R.id.btnCadastrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.ValidClick("btnCadastrar")) AbreSessao(true);
            }
        });
    }

    private void AbreSessao(boolean cadastrar) {
        fs = new FirebaseSession(app, cadastrar, false);
        fs.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                // Dismissing without a connection leaves this screen open so the user can try
                // again.
                if (app.Conectado()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // When the activity was started with a sign-in link, the session completes it before being
        // shown.
        String link = getIntent().getStringExtra("SIGNIN_LINK");
        if (!Utils.StringEmpty(link)) fs.ConluiSignInEmailLink(link);
        fs.Show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook and Google answer the sign-in to the activity
        if (fs == null || !fs.telaVisivel) return;
        fs.callbackManager.onActivityResult(requestCode, resultCode, data);
        // Request code 1030 is also handed to ProcessaGoogle after the callback manager has seen
        // it.
        if (requestCode == 1030) fs.ProcessaGoogle(data);
    }
}
