/*
 * Binds ERPDataTable rows to list items that show either a video, when NUMERO_1 is 3, or an image
 * sized to the row's NUMERO_3:NUMERO_2 ratio. Videos start only when tapped, and a tap that starts
 * one calls StopPlayers to pause every other tracked video holder. Tapping an image stops all
 * videos and reports the row to listener. Each holder builds one ExoPlayer on first bind,
 * collected in listPlayers for ReleaseAssets, which also unregisters the app-pause receiver set up
 * in the constructor.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import concessionaria.R;

import java.util.ArrayList;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.bdutils.ERPDataTable;
import movi.componentes.objetos.ExtendedImageView;

public class adpOfertasLista extends RecyclerView.Adapter<adpOfertasLista.ViewHolder>
{
    /**
     * Players to release in ReleaseAssets; one per holder, created on its first bind.
     */
    public ArrayList<ExoPlayer> listPlayers = new ArrayList<ExoPlayer>();
    /**
     * Every holder passed to onBindViewHolder is added here; StopPlayers iterates it.
     */
    private ArrayList<ViewHolder> listaViewHolder = new ArrayList<>();
    public ERPDataTable dt;
    public Constantes.RowSelectedListener listener;
    private Aplicacao app;
    private RequestManager glide;

    public adpOfertasLista(RequestManager glide, ERPDataTable dt, Aplicacao app)
    {
        this.dt = dt;
        this.app = app;
        this.glide = glide;

        // Only pause is observed; after the app resumes, videos stay paused until they are tapped
        // again.
        this.app.ctx.registerReceiver(mMessagePause, new IntentFilter(Aplicacao.getAppSignature(this.app.ctx) + "APP_ON_PAUSE"));
    }
    private BroadcastReceiver mMessagePause = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // null exempts no holder, so every video is paused and its play icon shown.
            StopPlayers(null);
        }
    };

    @Override
    public adpOfertasLista.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.lay_promocoes_item_2, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Pauses every tracked video holder except viewHolder, clearing IsPlaying and showing the play
     * overlay so the icon matches the player. Image holders are skipped because a photo bind
     * already paused their players.
     */
    private void StopPlayers(ViewHolder viewHolder)
    {
        if(listaViewHolder.size() == 0) return;

        for (int i = 0; i < listaViewHolder.size(); i++)
        {
            if(viewHolder != null && listaViewHolder.get(i) == viewHolder) continue;

            if(listaViewHolder.get(i).IsVideo)
            {
                listaViewHolder.get(i).IsPlaying = false;
                listaViewHolder.get(i).exoPlayer.pause();
                listaViewHolder.get(i).imgPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        ERPDataTable.ERPDataRow row = dt.Rows.get(position);

        listaViewHolder.add(holder);

        // Built once per holder and kept across rebinds; repeat-all loops the video while it
        // plays.
        if(holder.exoPlayer == null){
            holder.exoPlayer = new ExoPlayer.Builder(app.ctx).build();
            listPlayers.add(holder.exoPlayer);
            holder.videoPlayer.setPlayer(holder.exoPlayer);
            holder.videoPlayer.setUseController(false);
            holder.exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        }

        //VIDEO
        if (row.AsInteger("NUMERO_1") == 3)
        {
            holder.IsVideo = true;

            holder.imagem.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.VISIBLE);
            holder.slVideoParent.setVisibility(View.VISIBLE);

            // ConstraintLayout reads "H,w:h" as height derived from width. Example: NUMERO_3 16
            // and NUMERO_2 9 give "H,16:9", so a 360dp wide item is 202.5dp tall. The container
            // and the player view get the same ratio.
            ConstraintLayout.LayoutParams paramsParent = (ConstraintLayout.LayoutParams) holder.slVideoParent.getLayoutParams();
            paramsParent.dimensionRatio = "H," + row.AsInteger("NUMERO_3") + ":" + row.AsInteger("NUMERO_2");
            holder.slVideoParent.setLayoutParams(paramsParent);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.videoPlayer.getLayoutParams();
            params.dimensionRatio = "H," + row.AsInteger("NUMERO_3") + ":" + row.AsInteger("NUMERO_2");
            holder.videoPlayer.setLayoutParams(params);

            MediaItem mediaItem = MediaItem.fromUri(row.AsString("CAMPO_6"));
            holder.exoPlayer.setMediaItem(mediaItem);
            holder.exoPlayer.prepare();

            // IsPlaying survives a rebind of a video row, so the overlay follows the holder's last
            // toggle.
            if (holder.IsPlaying)
            {
                holder.imgPlay.setVisibility(View.GONE);
            }
            else
            {
                holder.imgPlay.setVisibility(View.VISIBLE);
            }

            // Taps toggle playback without a ValidClick check; starting playback first pauses the
            // other videos and then restarts this one from the beginning.
            holder.slVideoParent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    holder.IsPlaying = !holder.IsPlaying;

                    if (holder.IsPlaying)
                    {
                        StopPlayers(holder);
                        holder.exoPlayer.seekTo(0);
                        holder.exoPlayer.play();
                        holder.imgPlay.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.exoPlayer.pause();
                        holder.imgPlay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else //FOTO
        {
            // A reused holder may have been playing a video, so its flag and player are reset
            // before the image is shown.
            holder.IsVideo = false;
            holder.IsPlaying = false;
            holder.exoPlayer.pause();
            holder.imagem.setVisibility(View.VISIBLE);
            holder.videoPlayer.setVisibility(View.GONE);
            holder.slVideoParent.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams paramsParent2 = (ConstraintLayout.LayoutParams) holder.imagem.getLayoutParams();
            paramsParent2.dimensionRatio = "H," + row.AsInteger("NUMERO_3") + ":" + row.AsInteger("NUMERO_2");
            holder.imagem.setLayoutParams(paramsParent2);

            holder.imagem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The ValidClick key includes the row ID, so each image is checked under its
                    // own key.
                    if (!app.ValidClick("imagemClick" + row.AsString("ID")))
                    {
                        return;
                    }

                    StopPlayers(null);

                    listener.onRowSelected(row, "");
                }
            });

            // Glide's override is width then height, so the image loads at NUMERO_3 by NUMERO_2
            // pixels, and the loading thumbnail is cropped to the same size.
            RequestOptions requestOptions = new RequestOptions()
                    .override(row.AsInteger("NUMERO_3"), row.AsInteger("NUMERO_2"));

            glide
                    .load(row.AsString("CAMPO_6"))
                    .thumbnail(
                            glide
                                    .load(R.drawable.loading)
                                    .override(row.AsInteger("NUMERO_3"), row.AsInteger("NUMERO_2"))
                                    .centerCrop())
                    .apply(requestOptions)
                    .into(holder.imagem);
        }
    }

    /**
     * Call once when the adapter is done; unregistering the same receiver twice makes Context
     * throw IllegalArgumentException.
     */
    public void ReleaseAssets()
    {
        app.ctx.unregisterReceiver(mMessagePause);

        if(listPlayers.size() == 0) return;

        for (int i = 0; i < listPlayers.size(); i++)
        {
            listPlayers.get(i).release();
        }
    }

    @Override
    public int getItemCount()
    {
        return dt.Count();
    }

    /**
     * imgPlay is the play overlay toggled along with the player; slVideoParent is the tap target
     * and sizing frame for videos.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public boolean IsVideo;
        /**
         * Changed only by the tap handler, StopPlayers and a photo bind.
         */
        public boolean IsPlaying = false;
        public ExoPlayer exoPlayer;

        public ImageView imagem;
        public StyledPlayerView videoPlayer;
        public LinearLayout slVideoParent;
        public ExtendedImageView imgPlay;

        ViewHolder(View view)
        {
            super(view);

            imagem = view.findViewById(R.id.imagem);
            videoPlayer = view.findViewById(R.id.videoPlayer);
            slVideoParent = view.findViewById(R.id.slVideoParent);
            imgPlay = view.findViewById(R.id.imgPlay);
        }
    }
}
