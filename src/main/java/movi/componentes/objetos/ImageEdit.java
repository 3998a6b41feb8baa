package movi.componentes.objetos;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import componentes.R;
import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.telas.TelaPergunta;

/**
 * An attached file shown in a list of attachments (lay_image_edit, added to parent): the picture
 * at url (tipoArquivo 1) or a PDF icon (3), with a delete button when permiteExcluir. Deleting
 * (after a question when confirmaExclusao) calls listener with the file's id; the caller removes
 * the view.
 */
public class ImageEdit {

    public interface ImageDeleteListner {
        void onDeletaImagem(long idArquivo);
    }

    public ImageDeleteListner listener;
    public View view;

    public ImageEdit(Aplicacao app, String url, final long idArquivo, LinearLayout parent, boolean confirmaExclusao, boolean permiteExcluir, int tipoArquivo) {
        view = ((Activity) app.ctx).getLayoutInflater().inflate(R.layout.lay_image_edit, parent, false);
        ImageView imgArquivo = view.findViewById(R.id.imgArquivo);
        if (tipoArquivo == 3) {
            imgArquivo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgArquivo.setImageResource(R.drawable.ic_pdf);
        } else {
            Glide.with(app.ctx).load(url).centerCrop().into(imgArquivo);
        }

        View btnExcluir = view.findViewById(R.id.btnExcluir);
        btnExcluir.setVisibility(permiteExcluir ? View.VISIBLE : View.GONE);
        btnExcluir.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (!app.ValidClick("imageeditexcluir")) return;
            if (!confirmaExclusao) {
                if (listener != null) listener.onDeletaImagem(idArquivo);
                return;
            }
            TelaPergunta pergunta = new TelaPergunta(app, "Confirma a exclusão do arquivo?");
            pergunta.btnOklistener = new Constantes.OnBtnOk() { @Override public void onSelected(Object sender, String dado) {
                if (listener != null) listener.onDeletaImagem(idArquivo);
            }};
            pergunta.Show();
        }});
        parent.addView(view);
    }
}
