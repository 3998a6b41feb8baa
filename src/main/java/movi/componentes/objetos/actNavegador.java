/*
 * onCreate builds everything: a title bar whose back button finishes the activity, and a WebView
 * that loads the URL extra.
 */
package movi.componentes.objetos;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.ExtendedActivity;

/**
 * The app's browser: the page at URL under the title TITULO (the payment link of a service order).
 */
public class actNavegador extends ExtendedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_navegador);
        // An Aplicacao for the Concessionaria module is made just for this screen and used by the
        // title bar.
        Aplicacao app = new Aplicacao(this, Geral.TModuloApp.Concessionaria);
        PanelTopo topo = new PanelTopo(this, getIntent().getStringExtra("TITULO"), app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { finish(); } };
        WebView web = findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("URL"));
    }
}
