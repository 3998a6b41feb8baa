/*
 * Displays a flat list that mixes group headers (TBuscaAtendimentosResultadoGrupo) and entries
 * (TBuscaAtendimentosResultadoGrupoItem) in a RecyclerView, choosing layout and binding by the
 * runtime type of each element of itens. The same instanceof test drives getItemViewType,
 * onBindViewHolder and the sticky-header interface, so header rows and the pinned header share
 * lay_atendimentos_header and show the group's Caption. Tapping an entry passes that entry to
 * listener, after app.ValidClick accepts a key built from its CodigoDMS. itens holds the list
 * passed in, and the adapter reads it on every call.
 */
package movi.componentes.oficina;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.HeaderItemDecoration;
import movi.componentes.objetos.ExtendedImageView;

public class adpAtendimentos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Aplicacao app;
    /**
     * Every element must be a group or a group item; anything that is not a group takes the entry
     * branch and fails the cast in onBindViewHolder with a ClassCastException.
     */
    public ArrayList<Object> itens;
    /**
     * Not assigned by the constructor; it must be set before any entry is tapped, because onClick
     * calls it without a null check.
     */
    public Constantes.DataSelectedObject listener;
    private RequestManager glide;

    /**
     * Given to HeaderItemDecoration, which asks it where the current group's header is, which
     * layout to inflate and how to fill it.
     */
    public HeaderItemDecoration.StickyHeaderInterface HeaderListener;

    public adpAtendimentos(Aplicacao app, ArrayList<Object> itens, RequestManager glide)
    {
        this.app = app;
        this.itens = itens;
        this.glide = glide;
        HeaderListener = new HeaderItemDecoration.StickyHeaderInterface() {
            @Override
            public int getHeaderPositionForItem(int itemPosition) {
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
                return R.layout.lay_atendimentos_header;
            }

            @Override
            public void bindHeaderData(View header, int headerPosition) {
                // Casts the element to a group, so headerPosition must be a header index like
                // those returned above.
                Geral.TBuscaAtendimentosResultadoGrupo grupo = (Geral.TBuscaAtendimentosResultadoGrupo)adpAtendimentos.this.itens.get(headerPosition);
                TextView txt = (TextView)header.findViewById(R.id.lblHeader);
                txt.setText(grupo.Caption);
            }

            @Override
            public boolean isHeader(int itemPosition) {
                // Uses the same type test as getItemViewType, so the sticky header and the inline
                // header rows agree on which positions are headers.
                if (adpAtendimentos.this.itens.get(itemPosition) instanceof Geral.TBuscaAtendimentosResultadoGrupo) {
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
        // viewType 0 comes from getItemViewType for groups; any other value inflates the entry
        // cell.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_atendimentos_header, parent, false);
            return new ViewHolderHeader(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_atendimentos_cell, parent, false);
            return new ViewHolderItem(view);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns 0 for a group and 1 for anything else; these values must match the branches in
        // onCreateViewHolder.
        if (this.itens.get(position) instanceof Geral.TBuscaAtendimentosResultadoGrupo)
        {
            return 0;
        }
        else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.itens.get(position) instanceof Geral.TBuscaAtendimentosResultadoGrupo)
        {
            final Geral.TBuscaAtendimentosResultadoGrupo grupo = (Geral.TBuscaAtendimentosResultadoGrupo)this.itens.get(position);
            ViewHolderHeader holderTyped = (ViewHolderHeader)holder;
            holderTyped.lblHeader.setText(grupo.Caption);
        }
        else {
            final Geral.TBuscaAtendimentosResultadoGrupoItem item = (Geral.TBuscaAtendimentosResultadoGrupoItem)this.itens.get(position);
            final ViewHolderItem itemHolder = (ViewHolderItem)holder;
            // Holders are recycled, so the click listener is replaced on every bind and captures
            // the entry bound this time.
            itemHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!app.ValidClick("contato" + item.CodigoDMS))
                        return;
                    listener.onSelected(item, "");
                }
            });
            // Glide loads IconUrl into the holder's image view; with the same target, a recycled
            // cell's earlier load is replaced.
            glide.load(item.IconUrl)
                    .into(itemHolder.imgIcon);

            // Each optional view is set explicitly to VISIBLE or GONE, because a recycled holder
            // keeps the visibility left by the item it showed before.
            if (!Utils.StringEmpty(item.SubTitulo))
            {
                itemHolder.lblSubTitulo.setVisibility(View.VISIBLE);
                itemHolder.lblSubTitulo.setText(item.SubTitulo);
            }
            else
            {
                itemHolder.lblSubTitulo.setVisibility(View.GONE);
            }

            if (item.PossuiBonus) {
                itemHolder.slBonus.setVisibility(View.VISIBLE);

                // Color.parseColor throws IllegalArgumentException on a malformed string, so
                // CorBonus must be a valid color such as "#RRGGBB" whenever PossuiBonus is true.
                // The same color tints the status strip and the bonus amount.
                itemHolder.slStatus.setBackgroundColor(Color.parseColor(item.CorBonus));

                itemHolder.lblValorBonus.setText("R$ " + app.ut.FormatCurrency(item.ValorBonus));
                itemHolder.lblValorBonus.setTextColor(Color.parseColor(item.CorBonus));

                itemHolder.lblBonusTitle.setText(item.BonusTitle);
                itemHolder.lblBonusCaption.setText(item.BonusCaption);
                itemHolder.lblBonusStatus.setText(item.BonusStatus);

                // The saldo caption appears only when its text is non-empty; only then is
                // BonusSaldoCaptionColor parsed, so it may be empty when the caption is.
                if (!Utils.StringEmpty(item.BonusSaldoCaption))
                {
                    itemHolder.lblBonusSaldoCaption.setVisibility(View.VISIBLE);
                    itemHolder.lblBonusSaldoCaption.setText(item.BonusSaldoCaption);
                    itemHolder.lblBonusSaldoCaption.setTextColor(Color.parseColor(item.BonusSaldoCaptionColor));
                }
                else
                {
                    itemHolder.lblBonusSaldoCaption.setVisibility(View.GONE);
                }
            }
            else {
                itemHolder.slBonus.setVisibility(View.GONE);
            }
            // Total is shown as "R$ " plus FormatCurrency only when TotalVisible is true.
            if (item.TotalVisible)
            {
                itemHolder.lblValor.setVisibility(View.VISIBLE);
                itemHolder.lblValor.setText("R$ " + app.ut.FormatCurrency(item.Total));
            }
            else {
                itemHolder.lblValor.setVisibility(View.GONE);
            }
            // The km text is written even when slLinhaKm is hidden, so toggling LinhaKmVisible
            // alone is enough to reveal a correct value.
            itemHolder.lblKm.setText(app.ut.FormatThousandSeparator(item.Km));
            if (item.LinhaKmVisible) {
                itemHolder.slLinhaKm.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.slLinhaKm.setVisibility(View.GONE);
            }

            itemHolder.lblTitulo.setText(item.Titulo);
            itemHolder.lblDesDepartamento.setText(item.DesDepartamento);
            itemHolder.lblPlaca.setText(item.Placa);
            itemHolder.lblNomeEmpresa.setText(item.NomeEmpresa);
            if (!Utils.StringEmpty(item.NomeCliente))
            {
                itemHolder.lblNomeCliente.setVisibility(View.VISIBLE);
                itemHolder.lblNomeCliente.setText(item.NomeCliente);
            }
            else
            {
                itemHolder.lblNomeCliente.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes header rows as well as entries.
        return this.itens.size();
    }

    /**
     * Looks up every child view of lay_atendimentos_cell once, at creation, so that binding only
     * sets values.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        public View parent;
        public ExtendedImageView imgIcon;
        public TextView lblTitulo;
        public TextView lblSubTitulo;
        public TextView lblValor;
        public TextView lblDesDepartamento;
        public TextView lblPlaca;
        public TextView lblNomeEmpresa;
        public View slBonus;
        public LinearLayout slStatus;
        public TextView lblValorBonus;
        public TextView lblBonusTitle;
        public TextView lblBonusCaption;
        public TextView lblBonusStatus;
        public TextView lblBonusSaldoCaption;
        public TextView lblNomeCliente;
        public TextView lblKm;
        public View slLinhaKm;

        ViewHolderItem(View view) {
            super(view);
            this.parent = view.findViewById(R.id.parent);
            this.imgIcon = (ExtendedImageView)view.findViewById(R.id.imgIcon);
            this.lblTitulo = (TextView) view.findViewById(R.id.lblTitulo);
            this.lblDesDepartamento = (TextView) view.findViewById(R.id.lblDesDepartamento);
            this.lblValor = (TextView) view.findViewById(R.id.lblValor);
            this.lblSubTitulo = (TextView)view.findViewById(R.id.lblSubTitulo);
            this.slLinhaKm = view.findViewById(R.id.slLinhaKm);
            this.lblKm = (TextView)view.findViewById(R.id.lblKm);
            this.lblPlaca = (TextView)view.findViewById(R.id.lblPlaca);
            this.lblNomeEmpresa = (TextView)view.findViewById(R.id.lblNomeEmpresa);
            this.slBonus = view.findViewById(R.id.slBonus);
            this.slStatus = (LinearLayout)view.findViewById(R.id.slStatus);
            this.lblValorBonus = (TextView)view.findViewById(R.id.lblValorBonus);
            this.lblBonusTitle = (TextView)view.findViewById(R.id.lblBonusTitle);
            this.lblBonusCaption = (TextView)view.findViewById(R.id.lblBonusCaption);
            this.lblBonusStatus = (TextView)view.findViewById(R.id.lblBonusStatus);
            this.lblBonusSaldoCaption = (TextView)view.findViewById(R.id.lblBonusSaldoCaption);
            this.lblNomeCliente = (TextView)view.findViewById(R.id.lblNomeCliente);
        }
    }

    /**
     * Holds the single label of a group header row.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView lblHeader;

        ViewHolderHeader(View view) {
            super(view);
            this.lblHeader = (TextView) view.findViewById(R.id.lblHeader);
        }
    }
}
