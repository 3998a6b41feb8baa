/*
 * Inflates a full-screen search view. Its button removes the CPF mask, checks the CPF, and runs
 * app.BuscaCliente in the configured company group on a worker thread. Back on the main thread,
 * the result list is rebuilt with one tappable name per row; a tap closes the view and sends the
 * row's ID with tipo to listener. Show must run before any close, because RemoverTela removes the
 * view from the parent that Show stored.
 */
package movi.componentes.cliente;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
 * Finds a customer of the dealership by CPF, over a screen's layout; the one chosen goes to
 * listener with the tipo given (CONDUTOR: a driver to link to a vehicle).
 */
public class BuscaClienteDMS {

    public Constantes.DataSelectedListener listener;

    private final Aplicacao app;
    private final String tipo;
    private final View content;
    private RelativeLayout parent;

    public BuscaClienteDMS(Aplicacao app, String tipo) {
        this.app = app;
        this.tipo = tipo;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_busca_cliente_dms, null);
        content.setFocusableInTouchMode(true);
        // Only the back key's release closes the view; the press is left to other handlers.
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});
        // Only the exact tipo CONDUTOR changes the title; any other value gets the plain search
        // title.
        PanelTopo topo = new PanelTopo(content, tipo.equals("CONDUTOR") ? "Incluir Condutor" : "Buscar Cliente", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { RemoverTela(); } };
        final ExtendedInput edtCpf = content.findViewById(R.id.edtCpf);
        final LinearLayout slClientes = content.findViewById(R.id.slClientes);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        content.findViewById(R.id.btnBuscar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("btnBuscarCliente")) return;
            // The mask is removed before validation, so the check and the search both see the
            // unmasked text.
            final String cpf = Utils.RemoveMascara(edtCpf.getText());
            if (!app.ut.CPFValido(cpf)) {
                app.ut.MensagemAviso("Informe um CPF válido.");
                return;
            }
            app.ut.HideKeyboardFromView(content);
            progress.setVisibility(View.VISIBLE);
            final ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
            new Thread(new Runnable() { @Override public void run() {
                // Here the CPF is given with an empty code string, the opposite of a search by
                // code.
                final boolean ok = app.BuscaCliente(dt, app.Configuracoes.IdEmpresaGrupo, cpf, "");
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (app.ut.IsFinishing()) return;
                    progress.setVisibility(View.GONE);
                    // Old results are cleared before the error check, so a failed search leaves an
                    // empty list rather than stale names.
                    slClientes.removeAllViews();
                    if (!ok) {
                        app.ut.MensagemAviso(app.getMensagemErro());
                        return;
                    }
                    // Each item captures its own row through the loop's final variable.
                    for (final ERPDataTable.ERPDataRow row : dt.Rows) {
                        TextView cliente = (TextView) ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_busca_cliente_dms_item, slClientes, false);
                        cliente.setText(row.AsString("NOME"));
                        cliente.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View c) {
                            if (!app.ValidClick("clientedms")) return;
                            RemoverTela();
                            // listener is called without a null check, so it must be set before
                            // any result is tapped.
                            listener.onSelected(row.AsLong("ID"), tipo);
                        }});
                        slClientes.addView(cliente);
                    }
                }});
            }}).start();
        }});
    }

    public void Show(RelativeLayout parent) {
        this.parent = parent;
        parent.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        content.requestFocus();
    }

    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        parent.removeView(content);
    }
}
