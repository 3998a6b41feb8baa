package movi.componentes.objetos;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;

/**
 * The title bar of a screen or popup (layout lay_panel_topo, included as pnlTopo): back button,
 * the app's icon, the title and an optional settings button. The screens draw under the status
 * bar, so the bar (or the panel it heads) is padded by its height.
 */
public class PanelTopo {

    public Constantes.OnBtnCancel closeListener;
    public View content;
    public TextView lblTitulo;
    public ImageView imgIcon2;
    public View btnSettings;
    public ExtendedImageView imgSettings;
    private final ExtendedImageView btnVoltar;

    public PanelTopo(Activity activity, String titulo, Aplicacao app) {
        this(activity.findViewById(R.id.pnlTopo), null, titulo, app);
    }

    public PanelTopo(View parent, String titulo, Aplicacao app) {
        this(parent.findViewById(R.id.pnlTopo), null, titulo, app);
    }

    // barra: the bar itself, heading painel
    public PanelTopo(View barra, View painel, String titulo, Aplicacao app) {
        content = barra;
        lblTitulo = barra.findViewById(R.id.layPanelTopoLblTitulo);
        imgIcon2 = barra.findViewById(R.id.layPanelTopoImgIcone);
        btnSettings = barra.findViewById(R.id.layPanelTopoBtnSettings);
        imgSettings = barra.findViewById(R.id.layPanelTopoImgSettings);
        btnVoltar = barra.findViewById(R.id.layPanelTopoBtnVoltar);
        lblTitulo.setText(titulo);
        app.FonteBold(lblTitulo, 18);

        View topo = painel != null ? painel : barra;
        topo.setPadding(topo.getPaddingLeft(), topo.getPaddingTop() + app.ut.getStatusBarHeight(), topo.getPaddingRight(), topo.getPaddingBottom());

        btnVoltar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("paneltopovoltar")) return;
            if (closeListener != null) closeListener.onSelected(PanelTopo.this, "");
        }});
    }

    public void AlterarCores(int corTexto, int corFundo) {
        lblTitulo.setTextColor(corTexto);
        btnVoltar.setTintColor(corTexto);
        imgSettings.setTintColor(corTexto);
        content.setBackgroundColor(corFundo);
    }

    public void MostraIconeApp(boolean mostra) {
        imgIcon2.setVisibility(mostra ? View.VISIBLE : View.GONE);
    }
}
