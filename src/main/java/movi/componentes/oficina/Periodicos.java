/*
 * Lists a vehicle's periodic revisions from one CalculaPeriodicosDMS call, which runs on a
 * background thread as soon as the object is built; the rows are added on the main thread. Each
 * row shows DESCRICAO, the interval as KM and MESES, and SITUACAO. The caller owns content and
 * places it on its screen.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.bdutils.ERPDataTable;

/**
 * The periodic revisions of the vehicle (record idFicha) and how they stand against its km.
 */
public class Periodicos {

    public View content;

    public Periodicos(final Aplicacao app, final long idFicha, final String chassi, final boolean apenasConsulta) {
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_periodicos, null);
        final LinearLayout slItens = content.findViewById(R.id.slItens);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        final ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
        new Thread(new Runnable() { @Override public void run() {
            // apenasConsulta is passed straight to the calculation, and the fixed 0 and empty
            // string are passed unchanged.
            final boolean ok = app.CalculaPeriodicosDMS(dt, idFicha, chassi, 0, app.Configuracoes.IdEmpresaGrupo, "", apenasConsulta);
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Skips the update once the screen is finishing, so a late answer does not touch a
                // closing activity.
                if (app.ut.IsFinishing()) return;
                progress.setVisibility(View.GONE);
                if (!ok) {
                    // Errors appear as a toast, and the list stays empty.
                    app.ut.MensagemToast(app.getMensagemErro(), false);
                    return;
                }
                for (ERPDataTable.ERPDataRow row : dt.Rows) {
                    View item = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_periodicos_item, slItens, false);
                    ((TextView) item.findViewById(R.id.lblDescricao)).setText(row.AsString("DESCRICAO"));
                    ((TextView) item.findViewById(R.id.lblKmMeses)).setText(app.ut.FormatThousandSeparator(row.AsLong("KM")) + " km ou " + row.AsLong("MESES") + " meses");
                    ((TextView) item.findViewById(R.id.lblSituacao)).setText(row.AsString("SITUACAO"));
                    slItens.addView(item);
                }
            }});
        }}).start();
    }
}
