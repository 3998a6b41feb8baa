/*
 * Draws a copy of the current group's header over the top of a RecyclerView after its rows. On
 * each draw it takes the adapter position of the topmost child and asks the adapter for that row's
 * header. It then inflates and binds a fresh header view, measures and lays it out to the list's
 * width, and lifts it when the next header reaches it.
 */
package movi.componentes.classes;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the group in view at the top of a RecyclerView while its rows scroll; the
 * next header pushes it up. The adapter tells which rows are headers and binds the header's view.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface listener;

    public HeaderItemDecoration(StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // An empty list, or a top row without an adapter position, draws no header.
        View topo = parent.getChildAt(0);
        if (topo == null) return;
        int posicao = parent.getChildAdapterPosition(topo);
        if (posicao == RecyclerView.NO_POSITION) return;

        int posicaoHeader = listener.getHeaderPositionForItem(posicao);
        // A new view is inflated on every draw, so bindHeaderData must fill it completely each
        // time.
        View header = LayoutInflater.from(parent.getContext()).inflate(listener.getHeaderLayout(posicaoHeader), parent, false);
        listener.bindHeaderData(header, posicaoHeader);
        int largura = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int altura = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // Width is fixed to the list's width minus its horizontal padding, and height is left to
        // the header, both subject to the header's layout params.
        header.measure(ViewGroup.getChildMeasureSpec(largura, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(altura, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // the next header, where it touches this one, pushes it up
        float deslocamento = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View filho = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(filho);
            if (p != RecyclerView.NO_POSITION && p != posicaoHeader && listener.isHeader(p)
                    && filho.getTop() > 0 && filho.getTop() < header.getHeight()) {
                deslocamento = filho.getTop() - header.getHeight();
                break;
            }
        }
        c.save();
        c.translate(0, deslocamento);
        header.draw(c);
        c.restore();
    }
}
