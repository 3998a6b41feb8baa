/*
 * Binds rows of an ERPDataTable to offer cards that show either a looping video, when NUMERO_1 is
 * 3, or an image with a blurred copy behind it, plus an action button chosen from NUMERO_6. Each
 * holder gets its own ExoPlayer on first bind, kept in listPlayers. Bound holders are tracked in
 * listaViewHolder so AtualizaOfertaAtiva can play only the video whose CAMPO_1 matches the active
 * offer id and pause the rest. App resume and pause broadcasts, registered in the constructor,
 * drive that same method. ReleaseAssets must be called at the end to unregister them and release
 * every player.
 */
package movi.concessionaria.alertasepromocoes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import concessionaria.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.objetos.ExtendedImageButton;

public class adpOfertasCarousel extends RecyclerView.Adapter<adpOfertasCarousel.ViewHolder>
{
    /**
     * Every player created in onBindViewHolder, kept so ReleaseAssets can release them; a player
     * stays in this list after its holder is recycled.
     */
    public ArrayList<ExoPlayer> listPlayers = new ArrayList<ExoPlayer>();
    /**
     * Holders currently bound, added on bind and removed in onViewRecycled; AtualizaOfertaAtiva
     * walks only these.
     */
    private ArrayList<ViewHolder> listaViewHolder = new ArrayList<>();
    private ERPDataTable dt;
    public Constantes.RowSelectedListener listener;
    private Aplicacao app;
    private int marginTop;
    /**
     * CAMPO_1 id of the offer whose video should play; it is set by the first video row bound
     * while it is empty, or by a non-empty argument to AtualizaOfertaAtiva.
     */
    private String ultimaOfertaAtiva = "";
    private RequestManager glide;

    public adpOfertasCarousel(Aplicacao app, ERPDataTable dt, RequestManager glide, int marginTop)
    {
        this.app = app;
        this.dt = dt;
        this.glide = glide;
        this.marginTop = marginTop;

        // Both receivers listen for action names built from the app signature plus a suffix, and
        // stay registered until ReleaseAssets unregisters them.
        app.ctx.registerReceiver(mMessageResume, new IntentFilter(Aplicacao.getAppSignature(this.app.ctx) + "APP_ON_RESUME"));
        this.app.ctx.registerReceiver(mMessagePause, new IntentFilter(Aplicacao.getAppSignature(this.app.ctx) + "APP_ON_PAUSE"));
    }

    /**
     * An argument that Utils.StringEmpty treats as empty leaves the stored id unchanged, but the
     * loop compares against the parameter, which shadows the field. Example: holders with ids A
     * and B, called with B: B seeks to 0 and plays, A pauses. Image holders are skipped.
     */
    public void AtualizaOfertaAtiva(String ultimaOfertaAtiva)
    {
        if (!Utils.StringEmpty(ultimaOfertaAtiva))
        {
            this.ultimaOfertaAtiva = ultimaOfertaAtiva;
        }

        if(listaViewHolder.size() == 0) return;

        for (int i = 0; i < listaViewHolder.size(); i++)
        {
            // The tag holds the row's CAMPO_1, set in onBindViewHolder before any player work, so
            // every tracked holder has one.
            String id = listaViewHolder.get(i).imagem.getTag().toString();

            if(listaViewHolder.get(i).IsVideo)
            {
                if(ultimaOfertaAtiva.equals(id))
                {
                    listaViewHolder.get(i).exoPlayer.seekTo(0);
                    listaViewHolder.get(i).exoPlayer.play();
                }
                else
                {
                    listaViewHolder.get(i).exoPlayer.pause();
                }
            }
        }
    }


    private BroadcastReceiver mMessageResume = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Passes the stored id back in, so the active video restarts from the beginning when
            // the app resumes.
            AtualizaOfertaAtiva(ultimaOfertaAtiva);
        }
    };

    private BroadcastReceiver mMessagePause = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // An empty id matches no non-empty tag, so videos pause while the stored active id is
            // kept for the next resume.
            AtualizaOfertaAtiva("");
        }
    };

    /**
     * Call once when the adapter is done: unregistering a receiver that is no longer registered
     * makes Context throw IllegalArgumentException.
     */
    public void ReleaseAssets()
    {
        app.ctx.unregisterReceiver(mMessagePause);
        app.ctx.unregisterReceiver(mMessageResume);

        if(listPlayers.size() == 0) return;

        for (int i = 0; i < listPlayers.size(); i++)
        {
            listPlayers.get(i).release();
        }
    }


    @Override
    public adpOfertasCarousel.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(app.ctx);
        View view = inflater.inflate(R.layout.lay_oferta_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        ERPDataTable.ERPDataRow row = dt.Rows.get(position);

        listaViewHolder.add(holder);

        holder.imagem.setTag(row.AsString("CAMPO_1"));

        // The player is built once per holder and reused when the holder is rebound to another
        // row; repeat-all makes the video loop.
        if (holder.exoPlayer == null)
        {
            holder.exoPlayer = new ExoPlayer.Builder(app.ctx).build();
            listPlayers.add(holder.exoPlayer);
            holder.videoPlayer.setPlayer(holder.exoPlayer);
            holder.videoPlayer.setUseController(false);
            holder.exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        }

        ((LinearLayout.LayoutParams) holder.imagem.getLayoutParams()).setMargins(app.ut.UnitDPtoInt(5), app.ut.UnitDPtoInt(5) + marginTop, app.ut.UnitDPtoInt(5), app.ut.UnitDPtoInt(5));

        if(row.AsInteger("NUMERO_1") == 3)//VIDEO
        {
            holder.IsVideo = true;
            holder.imagem.setVisibility(View.GONE);
            holder.imagemFundo.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.VISIBLE);

            MediaItem mediaItem = MediaItem.fromUri(row.AsString("CAMPO_6"));
            holder.exoPlayer.setMediaItem(mediaItem);
            holder.exoPlayer.prepare();

            // The first video row bound while no offer is active becomes the active one and starts
            // playing at once; other video rows are only prepared here.
            if (Utils.StringEmpty(ultimaOfertaAtiva))
            {
                ultimaOfertaAtiva = row.AsString("CAMPO_1");
                holder.exoPlayer.play();
            }
        }
        else
        {
            holder.IsVideo = false;
            // A reused holder may still be playing an earlier video row, so its player is paused
            // before the holder switches to the image layout.
            holder.exoPlayer.pause();
            holder.imagem.setVisibility(View.VISIBLE);
            holder.imagemFundo.setVisibility(View.VISIBLE);
            holder.videoPlayer.setVisibility(View.GONE);

            // Glide's override takes width then height, so NUMERO_3 is the target width and
            // NUMERO_2 the height; the blurred background below uses the same size.
            RequestOptions requestOptions = new RequestOptions().override(row.AsInteger("NUMERO_3"), row.AsInteger("NUMERO_2"))
                    .fitCenter();

            glide
                    .load(row.AsString("CAMPO_6"))
                    .thumbnail(glide.load(R.drawable.loading).centerCrop())
                    .apply(requestOptions)
                    .into(holder.imagem);

            RequestOptions requestOptionsFundo = new RequestOptions()
                    .placeholder(R.color.colorPrimaryDark)
                    .override(row.AsInteger("NUMERO_3"), row.AsInteger("NUMERO_2"));

            // The same URL is loaded again with a blur to fill imagemFundo behind the fitted
            // image, with the primary dark colour shown until it arrives.
            glide
                    .load(row.AsString("CAMPO_6"))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 3)))
                    .apply(requestOptionsFundo)
                    .into(holder.imagemFundo);
        }

        int icone = R.drawable.ic_link;
        String textoBotao = "";
        // NUMERO_6 is used as an ordinal into TTipoInteratividade, so a value outside its range
        // throws ArrayIndexOutOfBoundsException. Types other than the three below keep the link
        // icon and an empty label.
        Geral.TTipoInteratividade interatividade = Geral.TTipoInteratividade.values()[row.AsInteger("NUMERO_6")];

        if (interatividade == Geral.TTipoInteratividade.ATENDIMENTO_CHAT)
        {
            icone = R.drawable.ic_chat_white;
            textoBotao = "Saiba mais";
        }

        if (interatividade == Geral.TTipoInteratividade.AGENDAMENTO_OFICINA)
        {
            icone = R.drawable.ic_calendar_4;
            textoBotao = "Agendar Serviço";
        }

        if (interatividade == Geral.TTipoInteratividade.LINK_URL)
        {
            icone = R.drawable.ic_link;
            textoBotao = row.AsString("CAMPO_2");
        }

        holder.btnAcao.setText(textoBotao);
        holder.btnAcao.setIconSource(icone);

        // Button and card use the same ValidClick key and both report the row to listener, which
        // callers must assign before any tap.
        holder.btnAcao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!app.ValidClick("rowselected"))
                {
                    return;
                }

                listener.onRowSelected(row, "");
            }
        });

        holder.slParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!app.ValidClick("rowselected"))
                {
                    return;
                }

                listener.onRowSelected(row, "");
            }
        });


        if (interatividade == Geral.TTipoInteratividade.SEM_INTERATIVIDADE)
        {
            holder.pnlBottom.setVisibility(View.GONE);
        }
        else
        {
            holder.pnlBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dropping the holder keeps AtualizaOfertaAtiva from restarting a video that is off screen.
     * The player is only paused here; ReleaseAssets releases it later.
     */
    @Override
    public void onViewRecycled(ViewHolder holder)
    {
        listaViewHolder.remove(holder);
        holder.exoPlayer.pause();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount()
    {
        return dt.Count();
    }

    /**
     * IsVideo tells AtualizaOfertaAtiva whether the holder's player should be driven. pnlBottom is
     * looked up in the componentes module's resources rather than this app's.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public boolean IsVideo;
        public ExoPlayer exoPlayer;

        private ImageView imagem;
        private StyledPlayerView videoPlayer;
        private ImageView imagemFundo;
        private ExtendedImageButton btnAcao;
        private View pnlBottom;
        public LinearLayout slParent;

        ViewHolder(View view)
        {
            super(view);

            btnAcao = view.findViewById(R.id.btnAcao);
            imagem = view.findViewById(R.id.imagem);
            imagemFundo = view.findViewById(R.id.imagemFundo);
            pnlBottom = view.findViewById(componentes.R.id.pnlBottom);
            videoPlayer = view.findViewById(R.id.videoPlayer);
            slParent = view.findViewById(R.id.slParent);
        }
    }
}
