/*
 * Supplies the check-in screens to a ViewPager, with each page being the content view of a screen
 * object built elsewhere; the view is added to the container on instantiate and removed on
 * destroy. Which pages exist depends on bloquearEdicao and on whether checklist and recomendacoes
 * are null, and getCount and instantiateItem must drop the same number of entries.
 */
package movi.componentes.oficina;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import movi.componentes.Aplicacao;

public class adpCheckin extends PagerAdapter {
    /**
     * The declaration order is the full page order; instantiateItem indexes values() by ordinal,
     * so reordering the entries changes the pages.
     */
    public enum CodigoMenu {SOLICITACOES, HISTORICO, CHECKLIST, RECOMENDACOES, REVISOES, RESUMO};
    private Aplicacao app;
    private Periodicos periodicos;
    private Checklist checklist;
    private Checklist recomendacoes;
    private Solicitacoes solicitacoes;
    private Atendimentos atendimentos;
    private ResumoCheckin resumo;
    private boolean bloquearEdicao;

    public adpCheckin(Aplicacao app, Periodicos periodicos, Checklist checklist, Checklist recomendacoes, Solicitacoes solicitacoes, Atendimentos atendimentos,
                      ResumoCheckin resumo, boolean bloquearEdicao) {
        this.app = app;
        this.periodicos = periodicos;
        this.checklist = checklist;
        this.recomendacoes = recomendacoes;
        this.solicitacoes = solicitacoes;
        this.atendimentos = atendimentos;
        this.resumo = resumo;
        this.bloquearEdicao = bloquearEdicao;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the visible page to a menu entry, skipping the pages that are hidden
        int ind = position;
        // With editing blocked, position 1 maps to CHECKLIST (2) and position 3 maps to RESUMO
        // (5), so HISTORICO and REVISOES are skipped.
        if (this.bloquearEdicao) {
            if (position >= 1)
                ind += 1;
            if (position >= 3)
                ind += 1;
        }
        // Without a checklist, every index from 2 upwards moves up by one. For example, position 2
        // maps to RECOMENDACOES (3).
        if (this.checklist == null) {
            if (ind >= 2)
                ind += 1;
        }
        // Without recommendations, indexes above 2 move up by one. For example, position 3 maps to
        // REVISOES (4).
        if (this.recomendacoes == null) {
            if (ind > 2)
                ind += 1;
        }
        Object result;
        // HISTORICO has no case of its own and falls to default, which shows atendimentos.content.
        // An index of 6 or more throws ArrayIndexOutOfBoundsException.
        switch (CodigoMenu.values()[ind]) {
            case REVISOES:
                container.addView(periodicos.content);
                result = periodicos.content;
                break;
            case CHECKLIST:
                container.addView(checklist.content);
                result = checklist.content;
                break;
            case RECOMENDACOES:
                container.addView(recomendacoes.content);
                result = recomendacoes.content;
                break;
            case SOLICITACOES:
                container.addView(solicitacoes.content);
                result = solicitacoes.content;
                break;
            case RESUMO:
                container.addView(resumo.content);
                result = resumo.content;
                break;
            default:
                container.addView(atendimentos.content);
                result = atendimentos.content;
                break;
        }
        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view itself, since instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public int getCount() {
        // Blocking editing removes 3 of the 6 entries, and each missing checklist or
        // recommendations screen removes 1 more. For example, blocked with no checklist gives 6 -
        // 4 = 2 pages.
        int ind = 0;
        if (this.bloquearEdicao)
            ind = 3;
        if (this.checklist == null)
            ind += 1;
        if (this.recomendacoes == null)
            ind += 1;
        return CodigoMenu.values().length - ind;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
