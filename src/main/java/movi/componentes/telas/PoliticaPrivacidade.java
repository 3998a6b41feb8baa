/*
 * Builds a full-screen privacy policy screen where the user loads the policy in a web view, reads
 * it and then agrees to it. The constructor inflates the layout, wires the top panel's close
 * action, keeps the agree button hidden, and shows a loading stage in the progress panel. The
 * caller then passes the policy address to AbrirUrlPolitica, and EscondeProgresso fades the panel
 * out and reveals the button once the page reaches 100 percent. Agreeing runs approval and a fresh
 * login on a worker thread, and posts the result back to the main thread. When the progress
 * animation ends, that result either confirms the screen or brings the button back for another
 * try.
 */
package movi.componentes.telas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.classes.Progress2;
import movi.componentes.objetos.ExtendedButton;
import movi.componentes.objetos.ExtendedWebView;
import movi.componentes.objetos.PanelTopo;

public class PoliticaPrivacidade {
    public Aplicacao app;
    /**
     * These callbacks are invoked without null checks, so the caller assigns them before the
     * screen can be closed, agreed to or loaded. OnAjustaCor receives "D" while progress or a
     * result is showing and "B" once the button is visible again.
     */
    public Constantes.OnBtnOk OnAjustaCor, OnConfirmar, OnVoltar;
    public View content;
    private Progress2 progress2;
    private RelativeLayout gridProgress;
    /**
     * This holds the outcome of approving the policy plus the new login. The worker thread writes
     * it, and the posted runnable and OnAnimationFinished read it on the main thread.
     */
    private boolean operacaook = false;
    /**
     * This starts true and is set false when the user closes the screen or taps agree; nothing
     * shown here sets it back to true.
     */
    public boolean telaVisivel = true;
    private ExtendedButton btnConcordar;
    private ExtendedWebView webView;

    public PoliticaPrivacidade(Aplicacao app){
        this.app = app;

        content = ((Activity)this.app.ctx).getLayoutInflater().inflate(R.layout.lay_politica_privacidade,null);
        content.setFocusableInTouchMode(true);
        content.requestFocus();

        // Tratar topo
        PanelTopo topo = new PanelTopo(content, "", this.app);
        // Closing from the top panel marks the screen hidden and hands control back to the caller
        // through OnVoltar.
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String retorno) {
                telaVisivel = false;
                OnVoltar.onSelected(null,"");
            }
        };

        topo.AlterarCores(Color.parseColor("#000000"), 0);

        // Pegando o ID da imagem
        int resId = 0;
        try {
            Resources res = this.app.ctx.getPackageManager().getResourcesForApplication(this.app.ctx.getPackageName());
            resId = res.getIdentifier("icon2", "drawable", this.app.ctx.getPackageName());
            Drawable image = ContextCompat.getDrawable(this.app.ctx, resId);
            topo.imgIcon2.setImageDrawable(image);
            topo.imgIcon2.setVisibility(View.VISIBLE);
        } catch (Exception e) {}

        btnConcordar = (ExtendedButton)content.findViewById(R.id.btnConcordar);
        btnConcordar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!app.ValidClick("btnconcordar")) return;
                telaVisivel = false;
                app.ut.ToqueFeedback();
                // Without a connection the approval request is skipped entirely, and the caller is
                // told to continue through OnConfirmar straight away.
                if (app.Conectado()) {
                    OnAjustaCor.onSelected("","D");
                    progress2.AtualizaEstagio(0,
                            "Atualizando política de privacidade....", Progress2.TipoAnimacao.ToLeft, 250);
                    // Aprovando a política e refazendo o login
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The session is closed and login is redone only if the approval
                            // succeeds. For example, a successful approval followed by a failed
                            // login leaves operacaook false, so the error stage is shown.
                            operacaook = app.AprovarPoliticaPrivacidade();
                            if(operacaook){
                                app.FecharSessao(true, false);
                                operacaook = app.EfetuaLogin("","","");
                            }
                            // Progress2 updates touch views, so the result is posted to the main
                            // looper instead of being applied on the worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable(){
                                @Override
                                public void run(){
                                    // Verificando se a atividade foi destruída
                                    if(app.ut.IsFinishing()) return;
                                    // Stage 1 signals success and stage 2 shows the error text. In
                                    // both cases the finish callback below decides what happens
                                    // next based on operacaook.
                                    if(operacaook)
                                        progress2.AtualizaEstagio(1,
                                                "Política atualizada com sucesso...", Progress2.TipoAnimacao.None, 0);
                                    else {
                                        OnAjustaCor.onSelected("","D");
                                        progress2.AtualizaEstagio(2,
                                                app.getMensagemErro(), Progress2.TipoAnimacao.None, 0);
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                }
                else {
                    OnAjustaCor.onSelected("","D");
                    OnConfirmar.onSelected(null, "");
                }
            }
        });
        // The button stays hidden until the policy page has finished loading, as handled in
        // EscondeProgresso.
        btnConcordar.setVisibility(View.GONE);

        gridProgress = (RelativeLayout)content.findViewById(R.id.gridProgress);

        // Inicializar os níveis do progresso
        progress2 = new Progress2(this.app, gridProgress);
        // This callback runs after a progress stage animation. When operacaook is true it confirms
        // the screen; otherwise it hides the panel so the user can retry. At the first loading
        // stage operacaook is still false, so that path also leads back to the button.
        progress2.OnAnimationFinished = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String retorno) {
                if(operacaook){
                    // Avisar que a política foi aprovada
                    OnAjustaCor.onSelected("","D");
                    OnConfirmar.onSelected(null,"");
                }
                else{
                    // Esconde o progresso e reexibe o botão para o usuário tentar novamente
                    EscondeProgresso();
                }
            }
        };

        // Ajustando os paddings
        gridProgress.setVisibility(View.VISIBLE);
        // The top padding pushes the progress content below the status bar plus a 20 dp margin.
        gridProgress.setPadding(0, this.app.ut.getStatusBarHeight() + this.app.ut.UnitDPtoInt(20), 0, 0);

        // Exibindo o progresso do carregamento da política
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run(){
                // Aguardando somente para dar um estalo na execução da thread (evitar lag na tela)
                SystemClock.sleep(100);

                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run(){
                        // Verificando se a atividade foi destruída
                        if(app.ut.IsFinishing()) return;

                        // The first stage is posted from a background thread after a short sleep
                        // so it runs on a later main-loop pass. The IsFinishing check drops it if
                        // the activity is already closing.
                        progress2.AtualizaEstagio(0,
                                "Carregando política de privacidade....", Progress2.TipoAnimacao.None, 0);
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Call this after construction: it looks up the web view, enables JavaScript and DOM storage,
     * installs Callback for page events, and starts loading the given address.
     */
    public void AbrirUrlPolitica(String url){
        webView = (ExtendedWebView) content.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new Callback());
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Reaching full progress is the signal to fade out the loading panel and offer the
                // agree button.
                if(progress == 100) {
                    EscondeProgresso();
                }
            }
        });
    }

    /**
     * Callback reacts to page events: it adjusts page margins once loading ends, and leaves the
     * screen when loading fails.
     */
    public class Callback extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // aplicando margem para deixar mais com cara de app
            webView.loadUrl("javascript:document.body.style.margin=\"8% 0% 8% 0%\"; void 0");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // On a load error the screen is closed through OnVoltar first, and then a warning
            // message is shown.
            OnVoltar.onSelected("","");
            app.ut.MensagemAviso("Não foi possível carregar a política de privacidade.");
        }
    }

    /**
     * This fades the progress panel to transparent and, when the fade ends, removes it from
     * layout, shows the agree button and sends "B" to OnAjustaCor.
     */
    private void EscondeProgresso(){
        // Esconder o progresso usando animação
        gridProgress.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The listener is cleared so later animations on gridProgress do not run this end
                // handler again.
                gridProgress.animate().setListener(null);
                gridProgress.setVisibility(View.GONE);
                btnConcordar.setVisibility(View.VISIBLE);
                OnAjustaCor.onSelected("","B");
            }
        });
    }
}
