/*
 * Builds the screen for one piece of published content from a TBuscaConteudoResultado. The
 * constructor inflates lay_conteudo, wires the back and action buttons, loads UrlConteudo into the
 * browser view and appends one block per item through Item. Callers set OnAbreCadastro and
 * OnFullScreen after construction; both are read only when a click or a full-screen change
 * happens, so setting them later still works. A browser view hidden for lack of a URL can be shown
 * again by a video item.
 */
package movi.componentes.telas;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.objetos.ExtendedWebView;

/**
 * Content published by the dealership (benefits of a club, a message, an offer): its texts and
 * pictures in order, or its page (UrlConteudo) in the browser view, and, when interactive, its
 * button. Items: Tipo 0 text, 1 pictures, 2 video (played by the browser view).
 */
public class Conteudo {

    /**
     * Root of the inflated layout; the caller places it in its own view tree.
     */
    public View content;
    public ExtendedWebView navegador;
    /**
     * Receives the TBuscaConteudoResultado as sender when the action button needs a registered
     * customer; a null value makes that tap do nothing.
     */
    public Constantes.OnBtnOk OnAbreCadastro;
    // Sender: Boolean, the video went full screen or came back
    public Constantes.OnBtnOk OnFullScreen;

    private final Aplicacao app;
    private final ScrollView scroll;

    public Conteudo(Aplicacao app, String titulo, long idConteudo, Geral.TBuscaConteudoResultado dados,
                    Constantes.OnBtnOk onVoltar, String textoVoltar, boolean interativo) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_conteudo, null);
        scroll = content.findViewById(R.id.scroll);
        navegador = content.findViewById(R.id.navegador);

        TextView btnVoltar = content.findViewById(R.id.btnVoltar);
        btnVoltar.setText(textoVoltar);
        // With no onVoltar the button is GONE, so its listener, which calls onVoltar without a
        // null check, cannot be tapped.
        btnVoltar.setVisibility(onVoltar == null ? View.GONE : View.VISIBLE);
        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender is idConteudo, so one callback can serve several content screens.
                if (app.ValidClick("conteudovoltar")) onVoltar.onSelected(idConteudo, "");
            }
        });
        ((TextView) content.findViewById(R.id.lblTitulo)).setText(Utils.StringEmpty(titulo) ? dados.Descricao : titulo);

        navegador.getSettings().setJavaScriptEnabled(true);
        // JavaScript and this chrome client let an HTML5 video in the page go full screen; without
        // onShowCustomView the player has no view to expand into.
        navegador.setWebChromeClient(new WebChromeClient() {
            private View telaCheia;
            private CustomViewCallback telaCheiaCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request while one view is already shown is refused at once
                // through its own callback, so only one view is ever added to the decor view.
                if (telaCheia != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                telaCheia = view;
                telaCheiaCallback = callback;
                // The black background fills the area the video does not cover.
                view.setBackgroundColor(Color.BLACK);
                ((ViewGroup) ((Activity) app.ctx).getWindow().getDecorView()).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Sender true: full screen started.
                if (OnFullScreen != null) OnFullScreen.onSelected(true, "");
            }

            @Override
            public void onHideCustomView() {
                // Removes the view, tells WebView it is hidden and clears both fields so a later
                // onShowCustomView is accepted again.
                if (telaCheia != null) {
                    ((ViewGroup) ((Activity) app.ctx).getWindow().getDecorView()).removeView(telaCheia);
                    telaCheiaCallback.onCustomViewHidden();
                    telaCheia = null;
                    telaCheiaCallback = null;
                }
                // Sender false is sent even when no view was being shown.
                if (OnFullScreen != null) OnFullScreen.onSelected(false, "");
            }
        });
        // The page loads before the items are built, so a video item's loadUrl in Item replaces
        // this page.
        if (!Utils.StringEmpty(dados.UrlConteudo)) navegador.loadUrl(dados.UrlConteudo);
        else navegador.setVisibility(View.GONE);

        LinearLayout slItens = content.findViewById(R.id.slItens);
        // Items are added in list order; a null list leaves slItens empty.
        if (dados.Itens != null) for (Geral.TBuscaConteudoResultadoItem item : dados.Itens) slItens.addView(Item(item));

        TextView btnAcao = content.findViewById(R.id.btnAcao);
        btnAcao.setText(dados.NomeBotao);
        // Example: interativo true with NomeBotao "Quero" shows the button; an empty NomeBotao
        // hides it even on an interactive screen.
        btnAcao.setVisibility(interativo && !Utils.StringEmpty(dados.NomeBotao) ? View.VISIBLE : View.GONE);
        btnAcao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.ValidClick("conteudoacao")) return;
                // the dealership's services ask for an identified customer
                if (dados.TipoInteratividade != Geral.TTipoInteratividade.LINK_URL.ordinal() && app.Configuracoes.TipoCadastro < 2) {
                    if (OnAbreCadastro != null) OnAbreCadastro.onSelected(dados, "");
                } else if (!Utils.StringEmpty(dados.Link)) {
                    app.ut.OpenUrl(dados.Link);
                }
            }
        });
    }

    /**
     * Each item gets its own vertical block, so its background and padding apply only to that
     * item.
     */
    private View Item(Geral.TBuscaConteudoResultadoItem item) {
        LinearLayout bloco = new LinearLayout(app.ctx);
        bloco.setOrientation(LinearLayout.VERTICAL);
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB".
        if (!Utils.StringEmpty(item.BackgroundColor)) bloco.setBackgroundColor(Color.parseColor(item.BackgroundColor));
        if (!Utils.StringEmpty(item.Margens)) {
            // Margens needs at least four comma-separated dp values in setPadding order (left,
            // top, right, bottom); "8,4,8,4" gives 8 dp at the sides and 4 dp at top and bottom,
            // each converted to pixels.
            String[] m = item.Margens.split(",");
            bloco.setPadding(app.ut.UnitDPtoInt(Utils.AsInteger(m[0])), app.ut.UnitDPtoInt(Utils.AsInteger(m[1])),
                    app.ut.UnitDPtoInt(Utils.AsInteger(m[2])), app.ut.UnitDPtoInt(Utils.AsInteger(m[3])));
        }
        if (item.Tipo == 0) {
            TextView texto = new TextView(app.ctx);
            texto.setText(item.Texto);
            texto.setTextColor(Color.parseColor("#222222"));
            // A TamanhoFonte of zero or less falls back to 16 sp.
            texto.setTextSize(item.TamanhoFonte > 0 ? item.TamanhoFonte : 16);
            // Alinhamento 1 centres and 2 aligns to the end; any other value aligns to the start.
            texto.setGravity(item.Alinhamento == 1 ? Gravity.CENTER_HORIZONTAL : item.Alinhamento == 2 ? Gravity.END : Gravity.START);
            bloco.addView(texto, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (item.Imagens != null) {
            for (Geral.TBuscaConteudoResultadoItemImagem imagem : item.Imagens) {
                // Each video URL replaces the previous one in the single browser view, so with
                // several videos only the last stays loaded. The block itself keeps just its
                // background and padding.
                if (item.Tipo == 2) {
                    // videos play in the browser view
                    navegador.setVisibility(View.VISIBLE);
                    navegador.loadUrl(imagem.Url);
                    continue;
                }
                ImageView img = new ImageView(app.ctx);
                // With a WRAP_CONTENT height, adjustViewBounds keeps the picture's proportions.
                img.setAdjustViewBounds(true);
                // Glide loads the picture in the background and fills the ImageView when it
                // arrives.
                Glide.with(app.ctx).load(imagem.Url).into(img);
                bloco.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return bloco;
    }

    /**
     * Returns the scroll to the top, such as before the view is shown again.
     */
    public void ZerarScroll() {
        scroll.scrollTo(0, 0);
    }
}
