/*
 * Lists the services held in the list returned by getCardapioAgendamento, each with its price and
 * a remove button, and shows a total with its instalment split. Atualiza rebuilds the whole list
 * from that shared list every time, so removals here change the same list the rest of the app
 * uses. The popup exists only after Show, and back, close, confirm and removing the last service
 * all dismiss it, so Show must run before any of them.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;

/**
 * Summary of the services chosen in the menu (the app-wide list), each removable, with the total in
 * instalments; confirming closes it and calls OnConfirmar.
 */
public class ResumoCardapio {

    public Constantes.OnBtnOk OnConfirmar;
    /**
     * Set by Show; null before it.
     */
    public ExtendedPopupWindow popupWindow;

    private final Aplicacao app;
    private final View content;
    private final LinearLayout slServicos;

    public ResumoCardapio(Aplicacao app) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_resumo_cardapio, null);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            popupWindow.Dismiss();
            return true;
        }});
        PanelTopo topo = new PanelTopo(content, "Serviços Selecionados", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { popupWindow.Dismiss(); } };
        slServicos = content.findViewById(R.id.slServicos);
        content.findViewById(R.id.btnConfirmar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("btnConfirmarResumo")) return;
            // Dismisses before calling OnConfirmar, so the listener runs with the popup already
            // closed.
            popupWindow.Dismiss();
            OnConfirmar.onSelected(null, "");
        }});
        // The list is built in the constructor, before the popup is shown.
        Atualiza();
    }

    private void Atualiza() {
        final ArrayList<Geral.TSolicitacao> lista = ((inicializacao) app.ctx.getApplicationContext()).getCardapioAgendamento();
        slServicos.removeAllViews();
        double total = 0;
        for (final Geral.TSolicitacao s : lista) {
            double preco = 0;
            for (Geral.TItemOficina item : s.ItensOficina) preco += app.ut.ToDouble(item.Preco);
            total += preco;
            View linha = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_resumo_cardapio_item, slServicos, false);
            ((TextView) linha.findViewById(R.id.lblDescricao)).setText(s.Descricao);
            ((TextView) linha.findViewById(R.id.lblPreco)).setText(preco > 0 ? "R$ " + app.ut.FormatCurrency(preco) : "A orçar");
            linha.findViewById(R.id.btnRemover).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                if (!app.ValidClick("removerservico")) return;
                // Removes from the shared list, not from a copy, so the service is dropped for the
                // whole app; the last removal closes the popup instead of rebuilding.
                lista.remove(s);
                if (lista.isEmpty()) popupWindow.Dismiss();
                else Atualiza();
            }});
            slServicos.addView(linha);
        }
        // The count is the configured QtdParcelasOficina; the instalment text is appended only
        // when the total is above zero, so with every service unpriced the label reads just "Total
        // R$ " and the formatted zero.
        Geral.TParcela parcela = app.ut.BuscaDadosParcela(app.Configuracoes.QtdParcelasOficina, total, app.Configuracoes.ValorParcelaMinima, 0);
        ((TextView) content.findViewById(R.id.lblTotal)).setText("Total R$ " + app.ut.FormatCurrency(total)
                + (total > 0 ? " ou " + parcela.Quantidade + "x de R$ " + app.ut.FormatCurrency(parcela.ValorParcela) : ""));
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, ini.getStatusColor(), false,
                PopupFadeSpeed.RightBottom, "ResumoCardapio", null, false);
    }
}
