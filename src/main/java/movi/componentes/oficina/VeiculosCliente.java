/*
 * Shows the customer's vehicles as a panel over gridParent. The constructor only builds the panel;
 * Show adds it, fetches the vehicles on a worker thread with BuscaVeiculosDMS into an
 * ERPDataTable, and posts back to the main thread to fill the list. The back key and the top
 * panel's close go through Fecha, which removes the panel and calls OnDismissListener. Choosing a
 * vehicle removes the panel without calling OnDismissListener, so the caller sees either a chassis
 * or a dismissal.
 */
package movi.componentes.oficina;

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
import movi.componentes.Geral;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.objetos.PanelTopo;

/**
 * The customer's vehicles over gridParent; tapping one gives its chassis to listener (argumentos)
 * and closes. Leaving without a choice calls OnDismissListener.
 */
public class VeiculosCliente {

    public Constantes.DataRefreshedListener listener;
    public Constantes.OnBtnOk OnDismissListener;

    private final Aplicacao app;
    private final View content;
    private final RelativeLayout gridParent;
    private final LinearLayout slVeiculos;
    private final View progress;
    private final long idClienteDMS;
    private final int idEmpresaGrupo;
    private final String listaEmpRev;
    private final String chassi;

    public VeiculosCliente(Aplicacao app, long idClienteDMS, RelativeLayout gridParent, int empresa, int revenda, int idEmpresaGrupo, String chassi) {
        this.app = app;
        this.idClienteDMS = idClienteDMS;
        this.gridParent = gridParent;
        this.idEmpresaGrupo = idEmpresaGrupo;
        // A filter for the search, for example empresa 3 and revenda 12 give "3,12"; empresa 0 or
        // below gives an empty string.
        this.listaEmpRev = empresa > 0 ? empresa + "," + revenda : "";
        this.chassi = chassi;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_veiculos_cliente, null);
        // Lets the panel take focus, so the back key reaches its key listener.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key's release is handled, so one press closes once and other keys pass
            // through.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            Fecha();
            return true;
        }});
        PanelTopo topo = new PanelTopo(content, "Selecione o veículo", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { Fecha(); } };
        slVeiculos = content.findViewById(R.id.slVeiculos);
        progress = content.findViewById(R.id.layProgressOverlay);
    }

    public void Show() {
        gridParent.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Focus is taken after adding, so back works while the list loads.
        content.requestFocus();
        progress.setVisibility(View.VISIBLE);
        // Created on the main thread, filled by the worker, and read only after the post back to
        // the main thread.
        final ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
        new Thread(new Runnable() { @Override public void run() {
            final boolean ok = app.BuscaVeiculosDMS(dt, idClienteDMS, idEmpresaGrupo, listaEmpRev, chassi);
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Leaves the views alone when the activity is closing by the time the fetch
                // returns.
                if (app.ut.IsFinishing()) return;
                progress.setVisibility(View.GONE);
                if (!ok) {
                    // On failure the panel stays open with the overlay hidden and no list.
                    app.ut.MensagemAviso(app.getMensagemErro());
                    return;
                }
                Lista(dt);
            }});
        }}).start();
    }

    private void Lista(ERPDataTable dt) {
        slVeiculos.removeAllViews();
        // The "no records" view appears only for an empty result.
        content.findViewById(R.id.semRegistros).setVisibility(dt.Count() == 0 ? View.VISIBLE : View.GONE);
        for (final ERPDataTable.ERPDataRow row : dt.Rows) {
            // Inflated with slVeiculos as parent but not attached, so the row keeps its layout
            // params until addView.
            View item = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_veiculo_cliente_item, slVeiculos, false);
            ((TextView) item.findViewById(R.id.lblDesModelo)).setText(row.AsString("DES_MODELO"));
            ((TextView) item.findViewById(R.id.lblPlaca)).setText(app.ut.FormataPlaca(row.AsString("PLACA")));
            ((TextView) item.findViewById(R.id.lblChassi)).setText(app.Modulo == Geral.TModuloApp.Concessionaria
                    ? app.ut.OfuscarString(row.AsString("CHASSI"), false, 2) : row.AsString("CHASSI"));
            item.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                if (!app.ValidClick("veiculocliente")) return;
                // The panel is removed before the listener runs, and OnDismissListener is not
                // called for a choice.
                gridParent.removeView(content);
                // The id is always 0; only the chassis in the extra identifies the vehicle.
                if (listener != null) listener.onDataRefreshed(0, row.AsString("CHASSI"));
            }});
            slVeiculos.addView(item);
        }
    }

    private void Fecha() {
        gridParent.removeView(content);
        // A null OnDismissListener is allowed; the panel is removed either way.
        if (OnDismissListener != null) OnDismissListener.onSelected(null, "");
    }
}
