/*
 * Builds the row view for one free time slot: the item layout is inflated once, the start time
 * goes into lblHora, and each of the ride and forecast labels is hidden when its text is empty.
 */
package movi.componentes.agenda;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Utils;

/**
 * One free time of a consultant: its start (HH:mm), the ride and the expected delivery when given.
 */
public class SelecaoHorarioVendedorItem {

    public View content;

    public SelecaoHorarioVendedorItem(Aplicacao app, String horaIni, String horaCaronaCaption, String dataHoraPrevistaCaption) {
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_selecao_horario_vendedor_item, null);
        ((TextView) content.findViewById(R.id.lblHora)).setText(horaIni.substring(0, 5));
        Texto(R.id.lblCarona, horaCaronaCaption);
        Texto(R.id.lblPrevisao, dataHoraPrevistaCaption);
    }

    private void Texto(int id, String texto) {
        TextView lbl = content.findViewById(id);
        lbl.setText(texto);
        // Empty text hides the label with GONE rather than INVISIBLE, so it takes no space in the
        // row.
        lbl.setVisibility(Utils.StringEmpty(texto) ? View.GONE : View.VISIBLE);
    }
}
