/*
 * Shows offers in a popup in one of three modes: new offers, the children of a parent offer, or a
 * category. Show opens the popup and, for a category, refreshes GER_TEMP through BuscaPromocao on
 * a worker thread. Monta then runs on the main thread, selects the rows for the mode and attaches
 * a carousel or a vertical list. Both adapters route taps to AcaoOferta, which dispatches on the
 * offer's interactivity type. Exibindo is shared between Show's callback and the dismiss listener,
 * so results arriving after the popup closes are dropped.
 */
package movi.concessionaria.alertasepromocoes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import concessionaria.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdconcessionaria.DataBase;
import movi.componentes.bdutils.DBLocalOperacoes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.classes.PopupFadeSpeed;
import movi.componentes.classes.StatusBarColorStack;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedPopupWindow;
import movi.componentes.objetos.PanelTopo;
import movi.componentes.telas.actNovoAtendimento;
import movi.concessionaria.chat.actChatConversa;

/**
 * actMain's offers screen, in a popup: the offers of a category (idCategoria, fresh from
 * app.BuscaPromocao) in a list under the app's showcase, or those of a parent offer (idPromoPai);
 * as the new-offers popup (autoPopup), the offers shown at the start that the customer has not
 * seen yet, in a carousel, which then count as seen. The rows are those BuscaPromocao keeps in
 * GER_TEMP (columns there). An offer's button opens its chat, the workshop schedule or its link;
 * a customer not yet identified (TipoCadastro < 2) goes to OnAbreCadastro instead.
 */
public class Ofertas {

    /**
     * True from Show until the popup is dismissed.
     */
    public boolean Exibindo;
    /**
     * idCategoria and idPromoPai are read when Show and Monta run, so they can be changed between
     * calls.
     */
    public int idCategoria;
    public String idPromoPai;
    /**
     * Receives the offer row when a customer who is not registered taps an offer that needs
     * registration.
     */
    public Constantes.OnBtnOk OnAbreCadastro;

    private final Aplicacao app;
    private final boolean autoPopup;
    private final View content;
    private final View progress;
    private final RecyclerView lista;
    private ExtendedPopupWindow popupWindow;
    private adpOfertasCarousel carousel;
    private adpOfertasLista adpLista;
    /**
     * The rows Monta loaded; the carousel's scroll listener reads them by position.
     */
    private ERPDataTable dt;

    public Ofertas(Aplicacao app, int idCategoria, String titulo, String idPromoPai, boolean autoPopup) {
        this.app = app;
        this.idCategoria = idCategoria;
        this.idPromoPai = idPromoPai;
        this.autoPopup = autoPopup;

        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_promocoes, null);
        // Focus is needed so the key listener below receives the back key.
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of back closes the popup, so one press acts once; any other key
                // returns false and is passed on.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
                RemoverTela(false);
                return true;
            }
        });
        PanelTopo topo = new PanelTopo(content, titulo, app);
        topo.closeListener = new Constantes.OnBtnCancel() {
            @Override
            public void onSelected(Object sender, String dado) {
                RemoverTela(false);
            }
        };
        progress = content.findViewById(R.id.layProgressOverlay);
        lista = content.findViewById(R.id.lstOfertas);

        ArrayList<String> vitrine = new ArrayList<>();
        // OFERTAS_VITRINE is a comma list; " a, ,b" gives ["a", "b"].
        for (String nome : app.ctx.getString(R.string.OFERTAS_VITRINE).split(","))
            if (!Utils.StringEmpty(nome.trim())) vitrine.add(nome.trim());
        // The showcase appears only for a category and with at least one name.
        if (idCategoria > 0 && vitrine.size() > 0) {
            content.findViewById(R.id.slVitrine).setVisibility(View.VISIBLE);
            adpShowcase showcase = new adpShowcase(app, true);
            showcase.PreparaItens((ViewGroup) content);
            showcase.AtualizaItens(vitrine);
        }
    }

    public void Show() {
        Exibindo = true;
        inicializacao ini = (inicializacao) app.ctx.getApplicationContext();
        popupWindow = new ExtendedPopupWindow(app.ctx, app.ut, content, StatusBarColorStack.BlackTitle, ini.getStatusColor(), false,
                PopupFadeSpeed.MoveTop, "Ofertas", null, false);
        // On dismiss, Exibindo clears, so a pending Show callback stops, and each adapter releases
        // what it holds.
        popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
            @Override
            public void onSelected(Object sender, String dado) {
                Exibindo = false;
                if (carousel != null) carousel.ReleaseAssets();
                if (adpLista != null) adpLista.ReleaseAssets();
            }
        };

        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // a category's offers come fresh; the others are those the last search left
                final Geral.TBuscaPromocaoResultado r = idCategoria > 0 ? app.BuscaPromocao(String.valueOf(idCategoria), false, false) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the activity is finishing or the popup already closed.
                        if (app.ut.IsFinishing() || !Exibindo) return;
                        progress.setVisibility(View.GONE);
                        // An error appears as a toast, but Monta still runs over the rows already
                        // in GER_TEMP.
                        if (r != null && r.Erro) app.ut.MensagemToast(r.MensagemErro, false);
                        Monta();
                    }
                });
            }
        }).start();
    }

    // imediato: goes without the closing animation (the caller is about to show fresh offers)
    public void RemoverTela(boolean imediato) {
        // Nothing to close before Show.
        if (popupWindow == null) return;
        if (imediato && popupWindow.popup != null) {
            // Animation style 0 removes the exit animation, and update applies it to the popup
            // already showing.
            popupWindow.popup.setAnimationStyle(0);
            popupWindow.popup.update();
        }
        popupWindow.Dismiss();
    }

    private void Monta() {
        SQLiteDatabase db = DataBase.getInstance(app.ctx, app.configApp.DominioLogin, app.Modulo).getWritableDatabase();
        String filtro;
        String[] valores = null;
        // New offers: NUMERO_7 = 1 and CAMPO_1 not yet recorded in GER_PROMOCOES_APP.
        if (autoPopup) filtro = "NUMERO_7 = 1 and CAMPO_1 not in (select ID from GER_PROMOCOES_APP)";
        else if (!Utils.StringEmpty(idPromoPai)) {
            filtro = "CAMPO_4 = ?";
            valores = new String[]{idPromoPai};
        } else if (idCategoria > 0) {
            // Casting both sides lets a stored "5" or 5.0 match the category 5.
            filtro = "cast(NUMERO_4 as integer) = cast(? as integer)";
            valores = new String[]{String.valueOf(idCategoria)};
        } else filtro = "coalesce(CAMPO_4, '') = ''";
        // valores stays null for the filters that have no "?".
        dt = new DBLocalOperacoes(db).BuscaDadosParametros(app.ctx, "select * from GER_TEMP where TIPO = 'PROMOCAO' and " + filtro + " order by ID", valores);
        content.findViewById(R.id.lblSemOfertas).setVisibility(dt.Count() == 0 ? View.VISIBLE : View.GONE);

        RequestManager glide = Glide.with(app.ctx);
        if (autoPopup) {
            // Every loaded row is recorded as seen at once. Example: offers 10 and 11 shown now
            // are left out of the next new-offers popup.
            for (ERPDataTable.ERPDataRow row : dt.Rows) {
                ContentValues vista = new ContentValues();
                vista.put("ID", row.AsString("CAMPO_1"));
                db.insert("GER_PROMOCOES_APP", null, vista);
            }
            lista.setLayoutManager(new LinearLayoutManager(app.ctx, LinearLayoutManager.HORIZONTAL, false));
            // The snap helper settles the carousel on one offer at a time.
            new PagerSnapHelper().attachToRecyclerView(lista);
            carousel = new adpOfertasCarousel(app, dt, glide, 0);
            carousel.listener = new Constantes.RowSelectedListener() {
                @Override
                public void onRowSelected(ERPDataTable.ERPDataRow Linha, String Tag) {
                    AcaoOferta(Linha, Tag);
                }
            };
            // the offer that comes to rest on the screen plays its video
            lista.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int estado) {
                    // The position is -1 while no offer is fully visible; the check skips that
                    // case.
                    int posicao = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (estado == RecyclerView.SCROLL_STATE_IDLE && posicao >= 0) carousel.AtualizaOfertaAtiva(dt.get(posicao).AsString("CAMPO_1"));
                }
            });
            lista.setAdapter(carousel);
        } else {
            lista.setLayoutManager(new LinearLayoutManager(app.ctx));
            adpLista = new adpOfertasLista(glide, dt, app);
            adpLista.listener = new Constantes.RowSelectedListener() {
                @Override
                public void onRowSelected(ERPDataTable.ERPDataRow Linha, String Tag) {
                    AcaoOferta(Linha, Tag);
                }
            };
            lista.setAdapter(adpLista);
        }
    }

    private void AcaoOferta(ERPDataTable.ERPDataRow row, String tag) {
        // NUMERO_6 holds the ordinal of TTipoInteratividade.
        Geral.TTipoInteratividade tipo = Geral.TTipoInteratividade.values()[row.AsInteger("NUMERO_6")];
        if (tipo == Geral.TTipoInteratividade.SEM_INTERATIVIDADE) return;
        if (tipo == Geral.TTipoInteratividade.LINK_URL) {
            app.ut.OpenUrl(row.AsString("CAMPO_3"));
            return;
        }
        // The configuration is reloaded so a registration made while the popup was open is seen
        // here.
        app.CarregaGravaConfiguracoes(Geral.TTipoConfiguracao.CARREGAR);
        if (app.Configuracoes.TipoCadastro < 2) {
            if (OnAbreCadastro != null) OnAbreCadastro.onSelected(row, "");
            return;
        }
        // Every screen started below answers to this activity with request code 1004.
        Activity tela = (Activity) app.ctx;
        if (tipo == Geral.TTipoInteratividade.AGENDAMENTO_OFICINA) {
            // the workshop schedule, by name as MainView's extras
            tela.startActivityForResult(new Intent().setClassName(app.ctx, "movi.componentes.agenda.actAgendamentos")
                    .putExtra("ID_EMPRESA_GRUPO", app.Configuracoes.IdEmpresaGrupo)
                    .putExtra("ID_CLIENTE_DMS", app.Configuracoes.IdClienteDMS)
                    .putExtra("TIPO_MODULO", app.Modulo.ordinal()), 1004);
            return;
        }
        // the chat with the offer's department; without one the customer picks it
        if (row.AsInteger("NUMERO_5") <= 0) {
            tela.startActivityForResult(new Intent(app.ctx, actNovoAtendimento.class)
                    .putExtra("TIPO_MODULO", app.Modulo.ordinal())
                    .putExtra("ID_CLIENTE", app.Configuracoes.IdClienteUsuario)
                    .putExtra("ID_EMPRESA_PREFERENCIA", app.Configuracoes.IdEmpresaPreferencia), 1004);
            return;
        }
        // The overlay covers the popup while ChatNovo runs on its own thread.
        progress.setVisibility(View.VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Geral.TChatNovoResultado r = app.ChatNovo(row.AsInteger("NUMERO_5"), app.Configuracoes.IdEmpresaPreferencia, row.AsString("CAMPO_2"),
                        -1, 0, 0, app.Configuracoes.IdClienteUsuario, null, false, 0, "", 0, 0, 0, row.AsLong("NUMERO_8"), 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the activity is finishing.
                        if (app.ut.IsFinishing()) return;
                        progress.setVisibility(View.GONE);
                        if (r.Erro) app.ut.MensagemAviso(r.MensagemErro);
                        else tela.startActivityForResult(new Intent(app.ctx, actChatConversa.class).putExtra("ID_CHAT", r.IdChat), 1004);
                    }
                });
            }
        }).start();
    }
}
