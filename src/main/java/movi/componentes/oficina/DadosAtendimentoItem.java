/*
 * Renders one record of a service history as a view from the lay_dados_atendimento_item layout.
 * The constructor sizes and tints the status marker, then shows each optional part only when the
 * record has data for it: icon, public note, Base64 image with caption, large text, buttons and a
 * horizontal list of files. Button clicks go out through OnBtnok. A single tap on the button panel
 * or the file list goes out through OnBackClick. Tapping a file either opens its URL or opens an
 * ImageSlider over the record's image files.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import componentes.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.objetos.Botao;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.objetos.ImageSlider;

public class DadosAtendimentoItem {

    private Aplicacao app;
    public View content;
    private Geral.TBuscaDadosAtendimentoResultadoRegistro registro;
    private LinearLayout slBotoes;
    private RequestManager glide;
    /**
     * Optional: button clicks are forwarded only when this is set.
     */
    public Constantes.OnBtnOk OnBtnok;
    /**
     * Called on a single tap without a null check, so it must be set before the view can be
     * touched.
     */
    public Constantes.OnBtnOk OnBackClick;

    public DadosAtendimentoItem(Aplicacao app, Geral.TBuscaDadosAtendimentoResultadoRegistro registro, RequestManager glide,
                                boolean statusAtivo, boolean concluido){
        this.app = app;
        this.registro = registro;
        this.glide = glide;
        LayoutInflater inflater = ((Activity)this.app.ctx).getLayoutInflater();
        content = inflater.inflate(R.layout.lay_dados_atendimento_item,  null);

        LinearLayout slParent = content.findViewById(R.id.slParent);
        slBotoes = content.findViewById(R.id.slBotoes);
        // Clears any children the layout brings, so only the record's buttons end up in slBotoes.
        slBotoes.removeAllViews();

        ExtendedImageView imgStatus = content.findViewById(R.id.imgStatus);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgStatus.getLayoutParams();
        // Active records get a 22dp marker, tinted by whether they are concluded. Inactive ones
        // get a smaller 16dp grey marker whatever concluido is.
        if(statusAtivo){
            if(concluido) {
                imgStatus.setTintColor(Color.parseColor("#6EBA1D"));
            }else {
                imgStatus.setTintColor(Color.parseColor("#323232"));
            }
            layoutParams.height = app.ut.UnitDPtoInt(22);
            layoutParams.width = app.ut.UnitDPtoInt(22);
        }
        else {
            imgStatus.setTintColor(Color.parseColor("#7f7f7f"));
            layoutParams.height = app.ut.UnitDPtoInt(16);
            layoutParams.width = app.ut.UnitDPtoInt(16);
        }

        TextView lblTitulo = content.findViewById(R.id.lblTitulo);
        lblTitulo.setText(this.registro.Titulo);

        ImageView imgIcon = content.findViewById(R.id.imgIcon);
        // The icon is loaded from UrlIcone through the RequestManager passed in by the caller.
        if(!Utils.StringEmpty(this.registro.UrlIcone)) {
            imgIcon.setVisibility(View.VISIBLE);
            glide.load(this.registro.UrlIcone).into(imgIcon);
        }
        else{
            imgIcon.setVisibility(View.GONE);
        }

        TextView lblObservacaoPublica = content.findViewById(R.id.lblObservacaoPublica);
        lblObservacaoPublica.setText(this.registro.ObservacaoPublica);
        if(Utils.StringEmpty(this.registro.ObservacaoPublica))
            lblObservacaoPublica.setVisibility(View.GONE);
        else
            lblObservacaoPublica.setVisibility(View.VISIBLE);

        View panelImagem = content.findViewById(R.id.panelImagem);
        // Base64.decode throws IllegalArgumentException on malformed input.
        // BitmapFactory.decodeByteArray returns null when the bytes are not an image, which leaves
        // the view without a picture.
        if(!Utils.StringEmpty(this.registro.ImagemBase64)) {
            panelImagem.setVisibility(View.VISIBLE);
            ImageView imgBase64 = content.findViewById(R.id.imgBase64);
            byte[] decodedString = Base64.decode(this.registro.ImagemBase64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imgBase64.setImageDrawable(new BitmapDrawable(app.ctx.getResources(),decodedByte));
            TextView lblLegendaImagem = content.findViewById(R.id.lblLegendaImagem);
            lblLegendaImagem.setText(this.registro.LegendaImagem);
            if(Utils.StringEmpty(this.registro.LegendaImagem))
                lblLegendaImagem.setVisibility(View.GONE);
            else
                lblLegendaImagem.setVisibility(View.VISIBLE);
        }
        else
            panelImagem.setVisibility(View.GONE);

        TextView lblTextoGrande = content.findViewById(R.id.lblTextoGrande);
        lblTextoGrande.setText(this.registro.LinhaTextoGrande);
        if(Utils.StringEmpty(this.registro.LinhaTextoGrande))
            lblTextoGrande.setVisibility(View.GONE);
        else
            lblTextoGrande.setVisibility(View.VISIBLE);

        View panelBotoes = content.findViewById(R.id.panelBotoes);
        // Each TBotao becomes a Botao whose click passes its pushData and message through to
        // OnBtnok.
        if(this.registro.Botoes != null && this.registro.Botoes.length > 0){
            panelBotoes.setVisibility(View.VISIBLE);
            for(Geral.TBotao botao : this.registro.Botoes){
                Botao newBotao = new Botao(this.app, botao);
                newBotao.OnClickListener = new Constantes.OnBtnOk() {
                    @Override
                    public void onSelected(Object pushData, String message) {
                        if(OnBtnok != null)
                            OnBtnok.onSelected(pushData, message);
                    }
                };
                slBotoes.addView(newBotao.content);
            }
        }
        else
            panelBotoes.setVisibility(View.GONE);

        // Only onSingleTapUp acts; every other gesture is ignored and reports as not handled.
        GestureDetector gestureDetector = new GestureDetector(this.app.ctx, new GestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent e) { return false; }
            public void onShowPress(MotionEvent e) { }
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }
            public void onLongPress(MotionEvent e) { }

            public boolean onSingleTapUp(MotionEvent e) {
                OnBackClick.onSelected("","");
                return false;
            }
        });

        // Returning false lets the touch reach the panel's own children, such as the buttons and
        // file items, while the detector still sees the event.
        View.OnTouchListener onTapTapped = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        };

        // A single tap on the button panel raises OnBackClick, as a tap on the file list does
        // below.
        panelBotoes.setOnTouchListener(onTapTapped);

        RecyclerView listaArquivos = (RecyclerView) content.findViewById(R.id.listaArquivos);
        if(this.registro.Arquivos != null && this.registro.Arquivos.length > 0){
            listaArquivos.setVisibility(View.VISIBLE);
            // Files scroll sideways in one row.
            LinearLayoutManager layout = new LinearLayoutManager(this.app.ctx, RecyclerView.HORIZONTAL, false);
            listaArquivos.setLayoutManager(layout);

            // The adapter reports a tapped file as a TArquivo, which is routed to
            // Item_OnTapTapped.
            adpDadosAtendimentoItemArquivos arquivos = new adpDadosAtendimentoItemArquivos(app, Glide.with(app.ctx), this.registro.Arquivos);
            arquivos.OnTapTapped = new Constantes.DataSelectedObject() {
                @Override
                public void onSelected(Object pushData, String Message) {
                    Geral.TArquivo item = (Geral.TArquivo) pushData;
                    Item_OnTapTapped(item);
                }
            };
            listaArquivos.setAdapter(arquivos);
            listaArquivos.setOnTouchListener(onTapTapped);

        }
        else{
            listaArquivos.setVisibility(View.GONE);
        }
    }

    /**
     * Files of type W, X or F open through OpenUrl. Any other type is treated as an image: all
     * such files of the record go into one slider, which starts at the tapped one.
     */
    private void Item_OnTapTapped(Geral.TArquivo item) {
        if(item.Tipo.equals("W") || item.Tipo.equals("X") || item.Tipo.equals("F")){
            app.ut.OpenUrl(item.Url);
        }
        else{
            ArrayList<String> url = new ArrayList<>();
            boolean isFirst = true;
            // Starts at -1 so the first image file gives index 0. For files [img A, W, img B, img
            // C] with C tapped, the types go A 0, B 1, C 2; counting stops at C and url is [A, B,
            // C]. If no Id matches, i ends at the last image's index.
            int i = -1;
            for(Geral.TArquivo file : registro.Arquivos) {
                if(file.Tipo.equals("W") || file.Tipo.equals("X") || file.Tipo.equals("F")){
                }
                else {
                    // position of the tapped file among the image files
                    if (isFirst) {
                        i++;
                        if (file.Id == item.Id)
                            isFirst = false;
                    }
                    url.add(file.Url);
                }
            }

            // The slider receives the full image URL list and the start index i.
            ImageSlider imageSlider = new ImageSlider(app, url, i, true);
            imageSlider.Show();
        }
    }

}
