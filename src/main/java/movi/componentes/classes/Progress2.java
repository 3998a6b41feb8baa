/*
 * Builds a centred column of spinner, icon and message inside a caller-owned RelativeLayout and
 * shows one progress stage at a time. AtualizaEstagio switches between the spinner (stage 0) and
 * the icon (any other stage) and animates the layout in. For stages 1 and 2 it also posts a
 * delayed check that fires OnAnimationFinished; EscondeProgresso hides the layout. estagioAtual
 * ties the two together: each call overwrites it, and a delayed callback fires only if its stage
 * is still current and the layout still visible.
 */
package movi.componentes.classes;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;

/**
 * Progress overlay drawn in a screen's RelativeLayout: stage 0 busy (spinner), 1 done, 2 error,
 * each with its message. A done or error stage stays a moment and then calls
 * OnAnimationFinished (Sender = the stage).
 */
public class Progress2 {

    public enum TipoAnimacao {
        Show, None, ToLeft, Fade
    }

    /**
     * Called on the main thread with the finished stage number as sender and an empty string.
     */
    public Constantes.OnBtnOk OnAnimationFinished;

    private final RelativeLayout grid;
    private final ProgressBar indicador;
    private final ImageView imagem;
    private final TextView mensagem;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -2 means nothing is shown; EscondeProgresso resets to it so pending done or error callbacks
     * do nothing.
     */
    private int estagioAtual = -2;

    public Progress2(Aplicacao app, RelativeLayout grid) {
        this.grid = grid;
        LinearLayout painel = new LinearLayout(app.ctx);
        painel.setOrientation(LinearLayout.VERTICAL);
        painel.setGravity(Gravity.CENTER);
        int margem = app.ut.UnitDPtoInt(30);
        painel.setPadding(margem, 0, margem, 0);

        indicador = new ProgressBar(app.ctx);
        imagem = new ImageView(app.ctx);
        mensagem = new TextView(app.ctx);
        mensagem.setGravity(Gravity.CENTER);
        mensagem.setTextSize(16);
        mensagem.setPadding(0, app.ut.UnitDPtoInt(15), 0, 0);
        int lado = app.ut.UnitDPtoInt(60);
        painel.addView(indicador, new LinearLayout.LayoutParams(lado, lado));
        painel.addView(imagem, new LinearLayout.LayoutParams(lado, lado));
        painel.addView(mensagem);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        grid.addView(painel, lp);
        // the overlay takes the taps meant for what is under it
        grid.setClickable(true);
        AlteraCores(Color.parseColor("#E6FFFFFF"), Color.BLACK);
    }

    public void AlteraCores(int corFundo, int corTexto) {
        grid.setBackgroundColor(corFundo);
        mensagem.setTextColor(corTexto);
    }

    public void AtualizaEstagio(final int estagio, String texto, TipoAnimacao animacao, int duracao) {
        estagioAtual = estagio;
        mensagem.setText(texto);
        indicador.setVisibility(estagio == 0 ? View.VISIBLE : View.GONE);
        imagem.setVisibility(estagio == 0 ? View.GONE : View.VISIBLE);
        if (estagio == 1) imagem.setImageResource(R.drawable.ic_progresso_ok);
        if (estagio == 2) imagem.setImageResource(R.drawable.ic_progresso_erro);

        // Cancelling first keeps an unfinished hide animation from setting the layout GONE after
        // this stage appears, since a cancelled animation skips its end action.
        grid.animate().cancel();
        grid.setVisibility(View.VISIBLE);
        // ToLeft starts one layout width to the right and slides to 0, and Fade starts
        // transparent. Other animations start in place and the zero duration makes them jump. For
        // example, ToLeft with duracao 300 on a 1080-pixel layout slides from 1080 to 0 in 300 ms.
        grid.setTranslationX(animacao == TipoAnimacao.ToLeft ? grid.getWidth() : 0);
        grid.setAlpha(animacao == TipoAnimacao.Fade ? 0f : 1f);
        grid.animate().alpha(1f).translationX(0).setDuration(animacao == TipoAnimacao.Fade || animacao == TipoAnimacao.ToLeft ? duracao : 0);

        // Done waits duracao + 1200 ms and error waits duracao + 2500 ms, so with duracao 300 the
        // callback comes after 1500 or 2800 ms.
        if (estagio == 1 || estagio == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // a newer stage took its place
                    if (estagioAtual != estagio || grid.getVisibility() != View.VISIBLE) return;
                    if (OnAnimationFinished != null) OnAnimationFinished.onSelected(estagio, "");
                }
            }, duracao + (estagio == 1 ? 1200 : 2500));
        }
    }

    // A stage showing the picture in the raw resource imagemRaw (stage -1: a money operation)
    public void AtualizaEstagio(int estagio, String texto, TipoAnimacao animacao, int duracao, int imagemRaw) {
        // The normal stage setup runs first, then the raw picture replaces any icon it set, such
        // as stage 1's ok icon.
        AtualizaEstagio(estagio, texto, animacao, duracao);
        try (InputStream is = grid.getResources().openRawResource(imagemRaw)) {
            imagem.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException ignored) {
            // only the closing can throw
        }
    }

    public void EscondeProgresso(TipoAnimacao animacao, int duracao) {
        estagioAtual = -2;
        grid.animate().cancel();
        // None, Show or a non-positive duracao hide the layout at once. Fade fades it out and
        // ToLeft slides it one width to the left; the layout is set GONE only when that animation
        // ends normally.
        if (animacao == TipoAnimacao.None || animacao == TipoAnimacao.Show || duracao <= 0) {
            grid.setVisibility(View.GONE);
            return;
        }
        grid.animate().setDuration(duracao)
                .alpha(animacao == TipoAnimacao.Fade ? 0f : 1f)
                .translationX(animacao == TipoAnimacao.ToLeft ? -grid.getWidth() : 0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        grid.setVisibility(View.GONE);
                    }
                });
    }
}
