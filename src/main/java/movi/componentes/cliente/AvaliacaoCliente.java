/*
 * Wires the rating layout's buttons in the constructor and builds the popup in Show, which first
 * hides the soft keyboard. Send checks the stars, then calls app.AvaliacaoAtendimento on a worker
 * thread and reports back on the main thread. Success thanks the user, dismisses the popup and
 * calls OnExecuta with this object and the grade. popupWindow is only set by Show, and both
 * buttons rely on it.
 */
package movi.componentes.cliente;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;

/**
 * Rating popup (lay_avaliacao_cliente): the question, 1 to 5 stars and an optional comment, sent
 * with app.AvaliacaoAtendimento for the chat ("C"), the vehicle delivery ("E") or the workshop
 * attendance ("O") id. OnExecuta is called once the server has the rating. A rating that is
 * obrigatoria can't be left for later.
 */
public class AvaliacaoCliente {

    public Constantes.OnBtnOk OnExecuta;

    private final Aplicacao app;
    private final View content;
    private ExtendedPopupWindow popupWindow;

    public AvaliacaoCliente(Aplicacao app, long id, String tipo, String pergunta, boolean obrigatoria, int idEmpresa) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_avaliacao_cliente, null, false);
        ((TextView) content.findViewById(R.id.lblPergunta)).setText(pergunta);
        RatingBar rating = content.findViewById(R.id.rating);
        EditText edtObservacao = content.findViewById(R.id.edtObservacao);

        View btnCancelar = content.findViewById(R.id.btnCancelar);
        btnCancelar.setVisibility(obrigatoria ? View.GONE : View.VISIBLE);
        btnCancelar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { popupWindow.Dismiss(); } });

        content.findViewById(R.id.btnEnviar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("avaliacaoenviar")) return;
            // Fewer than one star means none was chosen, so nothing is sent.
            if (rating.getRating() < 1) {
                app.ut.MensagemAviso("Escolha de 1 a 5 estrelas.");
                return;
            }
            // The grade is sent as a whole-number string; the cast drops any fraction, so 3.5
            // stars become "3".
            String nota = String.valueOf((int) rating.getRating());
            String observacao = edtObservacao.getText().toString().trim();
            new Thread(new Runnable() { @Override public void run() {
                boolean ok = app.AvaliacaoAtendimento(id, tipo, nota, observacao, idEmpresa);
                // The error text is read on the worker thread right after the call, before the
                // main thread runs.
                String erro = app.getMensagemErro();
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (app.ut.IsFinishing()) return;
                    // On failure the popup stays open so the user can send again.
                    if (!ok) {
                        app.ut.MensagemAviso(erro);
                        return;
                    }
                    app.ut.MensagemToast("Obrigado pela sua avaliação.", true);
                    popupWindow.Dismiss();
                    if (OnExecuta != null) OnExecuta.onSelected(AvaliacaoCliente.this, nota);
                }});
            }}).start();
        }});
    }

    public void Show() {
        app.ut.HideSoftKeyBoard();
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        // The popup uses the WhiteTitle status bar style, the application's status colour and the
        // Fade200 transition.
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.WhiteTitle,
                ini.getStatusColor(), false, PopupFadeSpeed.Fade200, "AvaliacaoCliente", null, false);
    }
}
