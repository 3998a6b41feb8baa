/*
 * Builds one bonus row from the lay_dados_atendimento_bonus layout, filled from a
 * TBuscaAtendimentosResultadoGrupoItem. CorBonus colours both the status strip and the value. The
 * balance caption appears only when its text is non-empty. When MostrarCabecalho is true, the row
 * also shows a date header and becomes tappable. A tap either shows BonusObservacao or opens the
 * actDadosAtendimentoV2 screen for that contact.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Geral;
import movi.componentes.Utils;

public class DadosAtendimentoBonus {

    public View content;
    private Aplicacao app;

    public DadosAtendimentoBonus(Aplicacao app, Geral.TBuscaAtendimentosResultadoGrupoItem item, boolean MostrarCabecalho){
        this.app = app;
        LayoutInflater inflater = ((Activity)this.app.ctx).getLayoutInflater();
        content = inflater.inflate(R.layout.lay_dados_atendimento_bonus,  null);

        RelativeLayout slBonus = content.findViewById(R.id.slBonus);
        LinearLayout slStatus = content.findViewById(R.id.slStatus);

        TextView lblValorBonus = content.findViewById(R.id.lblValorBonus);
        TextView lblBonusTitle = content.findViewById(R.id.lblBonusTitle);
        TextView lblBonusCaption = content.findViewById(R.id.lblBonusCaption);
        TextView lblBonusStatus = content.findViewById(R.id.lblBonusStatus);
        TextView lblBonusSaldoCaption = content.findViewById(R.id.lblBonusSaldoCaption);

        slBonus.setVisibility(View.VISIBLE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // CorBonus and BonusSaldoCaptionColor must hold valid colour strings such as "#RRGGBB".
        slStatus.setBackgroundColor(Color.parseColor(item.CorBonus));
        lblValorBonus.setText("R$ " + app.ut.FormatCurrency(item.ValorBonus));
        lblValorBonus.setTextColor(Color.parseColor(item.CorBonus));
        lblBonusTitle.setText(item.BonusTitle);
        lblBonusCaption.setText(item.BonusCaption);
        lblBonusStatus.setText(item.BonusStatus);

        // BonusSaldoCaptionColor is parsed only in this branch, so it matters only when a caption
        // is present.
        if(!Utils.StringEmpty(item.BonusSaldoCaption)){
            lblBonusSaldoCaption.setVisibility(View.VISIBLE);
            lblBonusSaldoCaption.setText(item.BonusSaldoCaption);
            lblBonusSaldoCaption.setTextColor(Color.parseColor(item.BonusSaldoCaptionColor));
        }
        else{
            lblBonusSaldoCaption.setVisibility(View.GONE);
        }

        View slHeader = content.findViewById(R.id.slHeader);

        // Only rows that show the header get the top margin and the click listener; rows without
        // it do not respond to taps.
        if(MostrarCabecalho){
            slHeader.setVisibility(View.VISIBLE);
            TextView lblHeader = content.findViewById(R.id.lblHeader);
            // Shows the first ten characters of Data, so Data must be at least ten characters long
            // or substring throws.
            lblHeader.setText(item.Data.substring(0,10));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)slBonus.getLayoutParams();
            // The layout params object is changed in place, adding a 5dp gap between the header
            // and the bonus box.
            layoutParams.topMargin = app.ut.UnitDPtoInt(5);

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!app.ValidClick("item")) return;

                    // A zero or negative CodigoDMS has no service record to open, so the row shows
                    // BonusObservacao as a warning instead.
                    if(item.CodigoDMS <= 0) {
                        app.ut.MensagemAviso(item.BonusObservacao);
                        return;
                    }

                    // The target screen receives the module ordinal, company, branch and CodigoDMS
                    // as the contact. It is started for result with request code 1004, which
                    // arrives in the hosting Activity's onActivityResult.
                    Intent intentDadosAtendimento = new Intent(app.ctx, actDadosAtendimentoV2.class);
                    intentDadosAtendimento.putExtra("TIPO_MODULO", app.Modulo.ordinal());
                    intentDadosAtendimento.putExtra("EMPRESA", item.Empresa);
                    intentDadosAtendimento.putExtra("REVENDA", item.Revenda);
                    intentDadosAtendimento.putExtra("CONTATO", item.CodigoDMS);
                    ((Activity)app.ctx).startActivityForResult(intentDadosAtendimento, 1004);
                }
            });
        }
        else{
            slHeader.setVisibility(View.GONE);
        }
    }
}
