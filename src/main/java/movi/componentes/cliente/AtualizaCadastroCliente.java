/*
 * Inflates a full-screen customer edit view and, straight from the constructor, loads the customer
 * by code on a worker thread, filling name, mobile and e-mail on the main thread. The save button
 * trims both fields, checks them when validarCampos is set, and sends them with
 * app.AtualizaCadastro on another worker thread. Success removes the view and then calls listener.
 * Show adds the view to a parent and must run before RemoverTela can take it away, since parent is
 * only set there.
 */
package movi.componentes.cliente;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.PanelTopo;

/**
 * A consultant corrects a customer's mobile phone and e-mail, over a screen's layout (both
 * required with validarCampos); listener runs once saved.
 */
public class AtualizaCadastroCliente {

    public Constantes.DataUpdatedListener listener;

    private final Aplicacao app;
    private final View content;
    private RelativeLayout parent;

    public AtualizaCadastroCliente(Aplicacao app, int idEmpresaGrupo, final long codigoCliente, final boolean validarCampos) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_atualiza_cadastro_cliente, null);
        // Focus in touch mode, plus requestFocus in Show, lets the view receive the back key. Only
        // ACTION_UP is consumed, so one press closes the screen once.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});
        PanelTopo topo = new PanelTopo(content, "Cadastro do Cliente", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { RemoverTela(); } };
        final TextView lblNome = content.findViewById(R.id.lblNome);
        final ExtendedInput edtTelefone = content.findViewById(R.id.edtTelefone);
        final ExtendedInput edtEmail = content.findViewById(R.id.edtEmail);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        progress.setVisibility(View.VISIBLE);
        final ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
        new Thread(new Runnable() { @Override public void run() {
            // codigoCliente is passed as a decimal string with an empty CPF; for example, 1234
            // becomes "1234".
            final boolean ok = app.BuscaCliente(dt, idEmpresaGrupo, "", codigoCliente + "");
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Results that arrive after the activity began finishing are dropped, so views of
                // a closing screen are not touched.
                if (app.ut.IsFinishing()) return;
                progress.setVisibility(View.GONE);
                // A failed load shows the error and closes the screen, since there is nothing to
                // edit.
                if (!ok) {
                    app.ut.MensagemAviso(app.getMensagemErro());
                    RemoverTela();
                    return;
                }
                // Row 0 of the search result is the customer found by code.
                lblNome.setText(dt.get(0).AsString("NOME"));
                edtTelefone.setText(dt.get(0).AsString("TEL_CELULAR"));
                edtEmail.setText(dt.get(0).AsString("E_MAIL"));
            }});
        }}).start();
        content.findViewById(R.id.btnGravar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("btnGravarCadastro")) return;
            final String telefone = edtTelefone.getText().trim(), email = edtEmail.getText().trim();
            // Without validarCampos, empty values are sent as they are.
            if (validarCampos && (Utils.StringEmpty(telefone) || Utils.StringEmpty(email))) {
                app.ut.MensagemAviso("Informe o celular e o e-mail do cliente.");
                return;
            }
            app.ut.HideKeyboardFromView(content);
            progress.setVisibility(View.VISIBLE);
            new Thread(new Runnable() { @Override public void run() {
                final boolean ok = app.AtualizaCadastro(codigoCliente, telefone, email);
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (app.ut.IsFinishing()) return;
                    progress.setVisibility(View.GONE);
                    // On failure the screen stays open with its values so the user can try again.
                    if (!ok) {
                        app.ut.MensagemAviso(app.getMensagemErro());
                        return;
                    }
                    RemoverTela();
                    if (listener != null) listener.onUpdated();
                }});
            }}).start();
        }});
    }

    public void Show(RelativeLayout parent) {
        this.parent = parent;
        parent.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        content.requestFocus();
    }

    /**
     * parent is null until Show runs, so before that this only hides the keyboard.
     */
    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        if (parent != null) parent.removeView(content);
    }
}
