package movi.concessionaria;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * The radio (Configuracoes.URLRadio): plays a stream with ExoPlayer while the app goes on.
 * MainView starts it, binds to it and toggles it.
 */
public class StreamService extends Service {

    private final IBinder binder = new LocalBinder();
    private ExoPlayer player;

    public class LocalBinder extends Binder {
        public StreamService getServiceInstance() {
            return StreamService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    // Playing or buffering to play
    public boolean isplaying() {
        return player != null && player.getPlayWhenReady();
    }

    public void play(String url) {
        if (player == null) player = new ExoPlayer.Builder(this).build();
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }

    public void stop() {
        if (player == null) return;
        player.release();
        player = null;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
