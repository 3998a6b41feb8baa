/*
 * The constructor fills slItens with a heading per category and a row per item, and restores saved
 * answers from resultado.ItensCheck; for a checklist it also shows the model's pictures and wires
 * the add button. itens and linhas grow together, one entry per row, and getItensCheck walks them
 * by index to read each radio group and note back. MostraFoto appends to slFotos and urlsFotos
 * alike, so a photo's place in the list is its start page in ImageSlider. Uploads join one
 * package, whose id idPacoteFotos keeps for GetSketches.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.objetos.ImageSlider;
import movi.componentes.objetos.ImportaImagem;

/**
 * A check-in's checklist (tipo "C": each item OK or needing attention, with the vehicle's photos)
 * or its recommendations ("R": each item recommended or not), with a note per item; readOnly once
 * concluded. getItensCheck gives the answers, GetSketches the package of the photos added.
 */
public class Checklist {

    public View content;

    private final Aplicacao app;
    /**
     * itens and linhas are parallel: index i is the same item and its row.
     */
    private final ArrayList<Geral.TModeloCheckinItem> itens = new ArrayList<>();
    private final ArrayList<View> linhas = new ArrayList<>();
    /**
     * Every photo shown, model pictures first, in display order.
     */
    private final ArrayList<String> urlsFotos = new ArrayList<>();
    private final LinearLayout slFotos;
    /**
     * 0 until the first upload; that upload starts a package and the later ones join it.
     */
    private long idPacoteFotos = 0;

    public Checklist(Aplicacao app, Geral.TBuscaDadosCheckinResultado resultado, RelativeLayout gridParent, String tipo, boolean readOnly) {
        this.app = app;
        content = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_checklist, null);
        LinearLayout slItens = content.findViewById(R.id.slItens);
        slFotos = content.findViewById(R.id.slFotos);
        // Any tipo other than "R" builds the checklist.
        boolean recomendacoes = tipo.equals("R");
        for (Geral.TModeloCheckinCategoria categoria : recomendacoes ? resultado.Modelo.CategoriasReposicao : resultado.Modelo.CategoriasCheck) {
            TextView lblCategoria = (TextView) ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_checklist_categoria, slItens, false);
            lblCategoria.setText(categoria.Descricao);
            slItens.addView(lblCategoria);
            for (Geral.TModeloCheckinItem item : categoria.Itens) {
                View linha = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_checklist_item, slItens, false);
                ((TextView) linha.findViewById(R.id.lblDescricao)).setText(item.Descricao);
                // A button's child index is the stored value: 0 is "OK" or "Não", 1 is "Atenção"
                // or "Recomendado".
                RadioGroup rgValor = linha.findViewById(R.id.rgValor);
                ((RadioButton) rgValor.getChildAt(0)).setText(recomendacoes ? "Não" : "OK");
                ((RadioButton) rgValor.getChildAt(1)).setText(recomendacoes ? "Recomendado" : "Atenção");
                EditText edtObservacao = linha.findViewById(R.id.edtObservacao);
                // Saved answers match items by IdCheckinOpcao against IdOpcao; if several match,
                // the last one wins.
                if (resultado.ItensCheck != null)
                    for (Geral.TModeloCheckinValor valor : resultado.ItensCheck)
                        if (valor.IdCheckinOpcao == item.IdOpcao) {
                            // Only "0" or "1" checks a button; any other value leaves both
                            // unchecked but still restores the note.
                            if ("0".equals(valor.Valor) || "1".equals(valor.Valor)) ((RadioButton) rgValor.getChildAt(Integer.parseInt(valor.Valor))).setChecked(true);
                            edtObservacao.setText(valor.Descricao);
                        }
                // readOnly disables every radio button and the note, but the rows are still kept
                // for getItensCheck.
                for (int i = 0; i < rgValor.getChildCount(); i++) rgValor.getChildAt(i).setEnabled(!readOnly);
                edtObservacao.setEnabled(!readOnly);
                itens.add(item);
                linhas.add(linha);
                slItens.addView(linha);
            }
        }
        // the vehicle's photos go with the checklist
        content.findViewById(R.id.slSecaoFotos).setVisibility(recomendacoes ? View.GONE : View.VISIBLE);
        // The model's pictures come first, so they take the first slider positions and count
        // toward the next number: with three of them, the first photo added is labelled "Foto 4".
        if (!recomendacoes && resultado.Modelo.Visoes != null)
            for (Geral.TModeloCheckinVisao visao : resultado.Modelo.Visoes) MostraFoto(visao.UrlImagem, visao.Descricao);
        View btnAdicionarFoto = content.findViewById(R.id.btnAdicionarFoto);
        btnAdicionarFoto.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        btnAdicionarFoto.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("btnAdicionarFoto")) return;
            // Both sources are allowed, so the user picks one in a sheet; the file goes uncropped
            // as a document to no table, starting a package only while idPacoteFotos is 0.
            ImportaImagem importa = new ImportaImagem(app, false, "D", true, idPacoteFotos, Geral.TEnviaArquivoTabela.NENHUMA,
                    Geral.TEnviaArquivoColuna.NENHUM, 0, idPacoteFotos == 0, false, true);
            importa.OnUploaded = new Constantes.OnFileUploaded() { @Override public void Data(long idArquivo, long idPacote, String url, Uri uri) {
                // The returned package is kept for the next uploads and for GetSketches.
                idPacoteFotos = idPacote;
                MostraFoto(url, "Foto " + (urlsFotos.size() + 1));
            }};
            importa.Show();
        }});
    }

    private void MostraFoto(String url, String legenda) {
        // The index is taken before the add, so it is this photo's own place in urlsFotos.
        final int posicao = urlsFotos.size();
        urlsFotos.add(url);
        View foto = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_arquivo_item, slFotos, false);
        Glide.with(app.ctx).load(url).into((ImageView) foto.findViewById(R.id.imgArquivo));
        ((TextView) foto.findViewById(R.id.lblLegenda)).setText(legenda);
        foto.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The slider gets the whole list and opens on this photo with its n / total label.
            if (app.ValidClick("fotochecklist")) new ImageSlider(app, urlsFotos, posicao, true).Show();
        }});
        slFotos.addView(foto);
    }

    // The items answered or noted: Valor "0" OK / not recommended, "1" attention / recommended
    public Geral.TModeloCheckinValor[] getItensCheck() {
        ArrayList<Geral.TModeloCheckinValor> valores = new ArrayList<>();
        for (int i = 0; i < itens.size(); i++) {
            RadioGroup rgValor = linhas.get(i).findViewById(R.id.rgValor);
            // With nothing checked the id is -1, findViewById finds no view and indexOfChild
            // returns -1.
            int marcado = rgValor.indexOfChild(rgValor.findViewById(rgValor.getCheckedRadioButtonId()));
            String observacao = ((EditText) linhas.get(i).findViewById(R.id.edtObservacao)).getText().toString();
            // Rows with neither an answer nor a note are left out.
            if (marcado < 0 && observacao.isEmpty()) continue;
            Geral.TModeloCheckinValor valor = new Geral.TModeloCheckinValor();
            valor.IdCheckinOpcao = itens.get(i).IdOpcao;
            valor.Tipo = itens.get(i).Tipo;
            // A row with only a note is sent with an empty Valor.
            valor.Valor = marcado < 0 ? "" : marcado + "";
            valor.Descricao = observacao;
            valores.add(valor);
        }
        return valores.toArray(new Geral.TModeloCheckinValor[0]);
    }

    // The photos added to the vehicle's pictures
    public Geral.TSketch[] GetSketches() {
        // Without an upload there is nothing to report; the model's own pictures are never part of
        // it.
        if (idPacoteFotos == 0) return new Geral.TSketch[0];
        Geral.TSketch fotos = new Geral.TSketch();
        fotos.Codigo = "Foto";
        fotos.IdPacote = idPacoteFotos;
        return new Geral.TSketch[]{fotos};
    }
}
