/*
 * Searches items of type tipo by a typed description and lets the user pick one to add to the
 * request. Each search runs BuscaPecaServico on a background thread into a fresh table and
 * rebuilds the result list on the main thread. Tapping a result calls Inclui, which sends
 * OperacaoPecaServico("I", ...) with the row's CODIGO. The popup exists only after Show and
 * RemoverTela dismisses it, so Show must come before any close; a successful inclusion closes the
 * popup and then calls OnAtualizaDados.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedInput;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;

/**
 * Adds an item of the tipo (P, a part) to a request: the parts found by description for the
 * chassis, each with its price in instalments (parcelas at most); the one tapped is included and
 * OnAtualizaDados runs.
 */
public class IncluiItemOficina {

    /**
     * Called with a null sender and an empty string after an item is included; it may be left
     * null.
     */
    public Constantes.OnBtnOk OnAtualizaDados;

    private final Aplicacao app;
    private final View content;
    /**
     * Null until Show creates the window.
     */
    private ExtendedPopupWindow popupWindow;

    public IncluiItemOficina(Aplicacao app, final String tipo, final int empresa, final int revenda, final long contato, final int nroSolicitacao,
                             final int parcelas, final String chassi) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_inclui_item_oficina, null);
        // Focus lets the back-key listener below receive key events.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the release of the back key closes the popup; other keys return false and pass
            // on.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            RemoverTela();
            return true;
        }});
        PanelTopo topo = new PanelTopo(content, "Incluir Peça", app);
        topo.closeListener = new Constantes.OnBtnCancel() { @Override public void onSelected(Object sender, String dado) { RemoverTela(); } };
        final ExtendedInput edtBusca = content.findViewById(R.id.edtBusca);
        final LinearLayout slItens = content.findViewById(R.id.slItens);
        final View progress = content.findViewById(R.id.layProgressOverlay);
        content.findViewById(R.id.btnBuscar).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("btnBuscarItem")) return;
            app.ut.HideKeyboardFromView(content);
            progress.setVisibility(View.VISIBLE);
            // The text is trimmed, and an empty result is still sent as the search description.
            final String descricao = edtBusca.getText().trim();
            // A new table for each search keeps the rows of an earlier search out of this one.
            final ERPDataTable dt = new ERPDataTable(app.ctx, app.Modulo);
            new Thread(new Runnable() { @Override public void run() {
                final boolean ok = app.BuscaPecaServico(dt, tipo, descricao, empresa, revenda, contato, nroSolicitacao, "", "", 0, chassi, "");
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (app.ut.IsFinishing()) return;
                    progress.setVisibility(View.GONE);
                    // Old results are cleared before the error check, so a failed search leaves an
                    // empty list rather than stale rows.
                    slItens.removeAllViews();
                    if (!ok) {
                        app.ut.MensagemAviso(app.getMensagemErro());
                        return;
                    }
                    // The no-records notice appears only when the search succeeded with zero rows.
                    content.findViewById(R.id.semRegistros).setVisibility(dt.Count() == 0 ? View.VISIBLE : View.GONE);
                    for (final ERPDataTable.ERPDataRow row : dt.Rows) {
                        View item = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_inclui_item_oficina_item, slItens, false);
                        // Each price is split with parcelas as the count and the configured
                        // minimum instalment value; the label shows "R$ " and the price, then in
                        // brackets the number of instalments, "x" and the instalment value.
                        Geral.TParcela parcela = app.ut.BuscaDadosParcela(parcelas, row.AsFloat("PRECO"), app.Configuracoes.ValorParcelaMinima, 0);
                        ((TextView) item.findViewById(R.id.lblDescricao)).setText(row.AsString("DESCRICAO"));
                        ((TextView) item.findViewById(R.id.lblPreco)).setText("R$ " + app.ut.FormatCurrency(row.AsFloat("PRECO"))
                                + " (" + parcela.Quantidade + "x " + app.ut.FormatCurrency(parcela.ValorParcela) + ")");
                        item.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View c) {
                            // Because row is final, each listener sends its own CODIGO; the
                            // overlay shown by the search also marks the inclusion in progress.
                            if (app.ValidClick("itemoficina")) Inclui(tipo, empresa, revenda, contato, nroSolicitacao, row.AsString("CODIGO"), progress);
                        }});
                        slItens.addView(item);
                    }
                }});
            }}).start();
        }});
    }

    private void Inclui(final String tipo, final int empresa, final int revenda, final long contato, final int nroSolicitacao, final String codigo, final View progress) {
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() { @Override public void run() {
            // The operation "I" uses the same tipo the search used, so the item is included as the
            // kind it was found under.
            final boolean ok = app.OperacaoPecaServico("I", tipo, empresa, revenda, contato, nroSolicitacao, 0, codigo, 0, 1, "", "", 0, 0, false, 0, 0, 0, 0);
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                if (app.ut.IsFinishing()) return;
                progress.setVisibility(View.GONE);
                // On failure the popup stays open with its results, so another item can be tried.
                if (!ok) {
                    app.ut.MensagemAviso(app.getMensagemErro());
                    return;
                }
                // The popup closes before OnAtualizaDados runs.
                RemoverTela();
                if (OnAtualizaDados != null) OnAtualizaDados.onSelected(null, "");
            }});
        }}).start();
    }

    private void RemoverTela() {
        app.ut.HideKeyboardFromView(content);
        popupWindow.Dismiss();
    }

    public void Show() {
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.DefaultTheme, ini.getStatusColor(), false,
                PopupFadeSpeed.RightBottom, "IncluiItemOficina", null, false);
    }
}
