/*
 * Lists service groups (TGrupoItemOficina) as headers, and service requests (TSolicitacao) as
 * cards below them, in a RecyclerView with a sticky group header. Each card is drawn as selected
 * or not by checking whether solicitacoes2 contains it, and it shows its image, periodic km and
 * months, and, when allowed, a price with installments. Tapping a selected card removes it from
 * the list kept by the inicializacao application object and calls deleteListener. Tapping an
 * unselected card opens a CardapioAgendamentoItem dialog and shrinks parentView to 90% until the
 * dialog is dismissed. The constructor does not set solicitacoes2, deleteListener or
 * OnSelecionado, so the caller must set them before binding or taps.
 */
package movi.componentes.oficina;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.HeaderItemDecoration;
import movi.componentes.inicializacao;
import movi.componentes.objetos.ExtendedLayout;

public class adpCardapioAgendamento extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every element must be a group or a TSolicitacao; any non-group element is cast to
     * TSolicitacao when bound.
     */
    private ArrayList<Object> itens;
    private Aplicacao app;
    private RequestManager glide;
    private int idEmpresaSel;
    private String chassi;
    public Constantes.OnBtnOk OnSelecionado;

    /**
     * Read on every bind and every tap through contains, which compares with equals; it must be
     * non-null before the first bind.
     */
    public ArrayList<Geral.TSolicitacao> solicitacoes2;
    /**
     * The view scaled down while an item dialog is open and restored when the dialog closes.
     */
    private View parentView;
    public Constantes.OnBtnOk deleteListener;
    public HeaderItemDecoration.StickyHeaderInterface HeaderListener;
    /**
     * Controls whether prices are shown on the cards and is passed on to the item dialog.
     */
    private boolean mostrarValores;

    public adpCardapioAgendamento(ArrayList<Object> itens, Aplicacao app, RequestManager glide, String chassi, int idEmpresaSel, View parentView, boolean mostrarValores)
    {
        this.itens = itens;
        this.app = app;
        this.glide = glide;
        this.chassi = chassi;
        this.idEmpresaSel = idEmpresaSel;
        this.parentView = parentView;
        this.mostrarValores = mostrarValores;

        this.HeaderListener = new HeaderItemDecoration.StickyHeaderInterface() {
            @Override
            public int getHeaderPositionForItem(int itemPosition) {
                // Walks backwards to the nearest group at or above itemPosition. For [G0, s1, s2,
                // G3, s4], position 2 checks 2, 1 and 0 and returns 0, and position 4 returns 3.
                // If no group is found, it returns 0.
                int headerPosition = 0;
                do {
                    if (isHeader(itemPosition)) {
                        headerPosition = itemPosition;
                        break;
                    } else {
                        if (--itemPosition < 0) {
                            headerPosition = 0;
                            break;
                        }
                    }
                } while (true);
                return headerPosition;
            }

            @Override
            public int getHeaderLayout(int headerPosition) {
                return R.layout.lay_cardapio_agendamento_header;
            }

            @Override
            public void bindHeaderData(View header, int headerPosition) {
                // Assumes headerPosition points at a group, as returned by
                // getHeaderPositionForItem.
                Geral.TGrupoItemOficina grupo = (Geral.TGrupoItemOficina)itens.get(headerPosition);
                TextView txt = (TextView)header.findViewById(R.id.lblHeader);
                txt.setText(grupo.Descricao);
            }

            @Override
            public boolean isHeader(int itemPosition) {
                if (itens.get(itemPosition) instanceof Geral.TGrupoItemOficina) {
                    return true;
                }
                else {
                    return false;
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 marks a group header, as returned by getItemViewType; every request uses the
        // lay_cardapio_periodico card.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_cardapio_agendamento_header, parent, false);
            return new ViewHolderHeader(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_cardapio_periodico, parent, false);
            return new ViewHolderItem(view);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        if (this.itens.get(position) instanceof Geral.TGrupoItemOficina)
        {
            return 0;
        }
        else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.itens.get(position) instanceof Geral.TGrupoItemOficina)
        {
            final Geral.TGrupoItemOficina grupo = (Geral.TGrupoItemOficina)this.itens.get(position);
            ViewHolderHeader holderTyped = (ViewHolderHeader)holder;
            holderTyped.lblHeader.setText(grupo.Descricao);
        }
        else {
            final Geral.TSolicitacao solicitacao = (Geral.TSolicitacao) itens.get(position);
            ViewHolderItem item = (ViewHolderItem) holder;

            // A selected card shows a red "Remover" and a border of width 2; an unselected card
            // shows "+ Adicionar" and no border. Both states are set explicitly because holders
            // are recycled.
            if (solicitacoes2.contains(solicitacao)) {
                item.lblAdicionar.setText("Remover");
                item.lblAdicionar.setTextColor(Color.parseColor("#ff0000"));
                item.slContent.setBorderWidth(2);
                item.slContent.ForceLayout();
            } else {
                item.lblAdicionar.setText("+ Adicionar");
                item.lblAdicionar.setTextColor(app.ctx.getResources().getColor(R.color.botao_acao_background_color));
                item.slContent.setBorderWidth(0);
                item.slContent.ForceLayout();
            }

            if (!Utils.StringEmpty(solicitacao.UrlArquivo)) {
                item.imgServico.setVisibility(View.VISIBLE);
                // The main image is center-cropped and resized to 600x384, while the loading
                // drawable, at 160x120, is shown as a thumbnail until it arrives.
                final RequestOptions options = new RequestOptions().centerCrop().override(600, 384);
                glide.load(solicitacao.UrlArquivo)
                        .thumbnail(glide.load(R.drawable.loading).override(160, 120).centerCrop())
                        .apply(options)
                        .into(item.imgServico);
            } else {
                item.imgServico.setVisibility(View.GONE);
            }

            if (!Utils.StringEmpty(solicitacao.Subtitulo)) {
                item.lblSubTitulo.setVisibility(View.VISIBLE);
                item.lblSubTitulo.setText(solicitacao.Subtitulo);
            }
            else {
                item.lblSubTitulo.setVisibility(View.GONE);
            }

            // ItensOficina[0] is read on every bind, even when prices are hidden, so every request
            // needs at least one element or the bind throws ArrayIndexOutOfBoundsException.
            Geral.TItemOficina item2 = solicitacao.ItensOficina[0];
            item.lblDescricao.setText(solicitacao.Descricao);
            if (solicitacao.Periodico) {
                item.slPeriodico.setVisibility(View.VISIBLE);
                String texto = app.ut.FormatThousandSeparator(solicitacao.Quilometragem) + " Km";
                item.lblKm.setText(texto);

                // For example, a QtdMeses of 6 becomes "6 Meses".
                texto = String.valueOf(solicitacao.QtdMeses) + " Meses";
                item.lblTempo.setText(texto);
            } else {
                item.slPeriodico.setVisibility(View.GONE);
            }
            // The price block appears only if mostrarValores is true, Preco converts to more than
            // 0, and ListaKits is null or has at most one kit. With two kits, or with Preco at 0,
            // the block is hidden.
            if (mostrarValores && app.ut.ToDouble(item2.Preco) > 0 && (item2.ListaKits == null || item2.ListaKits.length <= 1)) {
                item.slPreco.setVisibility(View.VISIBLE);

                // BuscaDadosParcela receives the configured installment count, the price and the
                // configured minimum installment, and returns the quantity and value shown as "Nx
                // de R$ V".
                Geral.TParcela parcela = app.ut.BuscaDadosParcela(app.Configuracoes.QtdParcelasOficina, app.ut.ToDouble(item2.Preco), app.Configuracoes.ValorParcelaMinima, 0);

                item.lblPreco.setText("R$ " + app.ut.FormatCurrency(item2.Preco));
                item.lblPrecoParcelas.setText(parcela.Quantidade + "x de R$ " + app.ut.FormatCurrency(parcela.ValorParcela));

                // Any PrecoOriginal above 0 is shown as the earlier price; the holder's
                // constructor gives that label its strike-through.
                if (app.ut.ToDouble(item2.PrecoOriginal) > 0) {
                    item.lblPrecoAnterior.setVisibility(View.VISIBLE);
                    item.lblPrecoAnterior.setText("R$ " + app.ut.FormatCurrency(item2.PrecoOriginal));
                } else {
                    item.lblPrecoAnterior.setVisibility(View.GONE);
                }
            } else {
                item.slPreco.setVisibility(View.GONE);
            }
            item.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection is checked again at tap time, so the branch follows solicitacoes2
                    // as it is now, not as it was when the card was bound.
                    if (solicitacoes2.contains(solicitacao)) {
                        // The ValidClick key differs between the remove and add paths, because it
                        // adds a different sign after "btnselecionar" before the request's Idx.
                        if (!app.ValidClick("btnselecionar+" + solicitacao.Idx))
                            return;
                        // The application context is cast to inicializacao. The request is removed
                        // from the list returned by getCardapioAgendamento, that list is stored
                        // back with setCardapioAgendamento, and deleteListener is then called with
                        // empty arguments.
                        inicializacao appLocal = (inicializacao) (app.ctx).getApplicationContext();
                        ArrayList<Geral.TSolicitacao> solicitacoes = appLocal.getCardapioAgendamento();
                        solicitacoes.remove(solicitacao);
                        appLocal.setCardapioAgendamento(solicitacoes);
                        deleteListener.onSelected("", "");
                    } else {
                        if (!app.ValidClick("btnselecionar-" + solicitacao.Idx))
                            return;
                        // The dialog receives the request, chassi, the selected company id and
                        // mostrarValores, and the adapter's OnSelecionado is forwarded so that the
                        // dialog reports the choice.
                        CardapioAgendamentoItem dlg = new CardapioAgendamentoItem(app, solicitacao, chassi, idEmpresaSel, mostrarValores);
                        dlg.OnSelecionado = OnSelecionado;
                        dlg.Show();
                        // The dismiss listener is set on the popup after Show(), and it scales
                        // parentView back to 1 on both axes.
                        dlg.popupWindow.OnDismissListener = new Constantes.OnBtnOk() {
                            @Override
                            public void onSelected(Object selected, String codigo) {
                                parentView.animate().scaleX(1);
                                parentView.animate().scaleY(1);
                            }
                        };

                        // While the dialog is open, parentView is shrunk to 0.9 on both axes.
                        parentView.animate().scaleX(0.9f);
                        parentView.animate().scaleY(0.9f);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes group header rows.
        return itens.size();
    }

    public static class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView lblHeader;

        ViewHolderHeader(View view) {
            super(view);
            this.lblHeader = (TextView) view.findViewById(R.id.lblHeader);
        }
    }

    /**
     * Caches the views of lay_cardapio_periodico once, at creation.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        public View parent;
        public TextView lblDescricao;
        public View slPeriodico;
        public TextView lblKm;
        public TextView lblTempo;
        public LinearLayout slPreco;
        public TextView lblPreco;
        public TextView lblPrecoParcelas;
        public TextView lblPrecoAnterior;
        public TextView lblSubTitulo;
        public ImageView imgServico;
        public TextView lblAdicionar;
        public ExtendedLayout slContent;

        ViewHolderItem(View view) {
            super(view);
            this.parent = view.findViewById(R.id.parent);
            this.lblDescricao = (TextView) view.findViewById(R.id.lblDescricao);
            this.slPeriodico = view.findViewById(R.id.slPeriodico);
            this.lblKm = (TextView) view.findViewById(R.id.lblKm);
            this.lblTempo = (TextView) view.findViewById(R.id.lblTempo);
            this.slPreco = (LinearLayout) view.findViewById(R.id.slPreco);
            this.lblPreco = (TextView) view.findViewById(R.id.lblPreco);
            this.lblPrecoParcelas = (TextView) view.findViewById(R.id.lblPrecoParcelas);
            this.lblPrecoAnterior = (TextView) view.findViewById(R.id.lblPrecoAnterior);
            // The strike-through flag is added once, here, since this label only ever shows the
            // earlier price.
            this.lblPrecoAnterior.setPaintFlags(this.lblPrecoAnterior.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.lblSubTitulo = (TextView) view.findViewById(R.id.lblSubTitulo);
            this.imgServico = (ImageView) view.findViewById(R.id.imgServico);
            this.lblAdicionar = (TextView) view.findViewById(R.id.lblAdicionar);
            this.slContent = (ExtendedLayout) view.findViewById(R.id.slContent);
        }
    }
}
