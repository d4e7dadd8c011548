/*
 * Android Service that takes the shared AudioPlayer when created and registers itself as one of
 * its listeners. Intent actions received in onStartCommand are mapped to play/pause toggle, next,
 * previous and stop. State, completion, next and previous callbacks all go to notifyUpdate, which
 * has an empty body, and error and duration callbacks are ignored. Binding returns a Binder
 * subclass that has no methods, and destroying the service releases the player.
 */
package com.galmelix.client.thirdparty.audio.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.galmelix.client.thirdparty.audio.model.AudioFile;

public class PlayBackService extends Service implements PlaybackListener {
    private final Binder binder = new PlaybackBinder();
    private AudioPlayer player;
    public class PlaybackBinder extends Binder {

    }

    @Override
    public void onPlayStateChanged(boolean play) {
        notifyUpdate();
    }

    @Override
    public void onTrackCompleted(@Nullable AudioFile audioFile) {
        notifyUpdate();
    }

    @Override
    public void onNext(@Nullable AudioFile audioFile) {
        notifyUpdate();
    }

    @Override
    public void onPrevious(@Nullable AudioFile audioFile) {
        notifyUpdate();
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onDurationChanged(int seconds) {

    }

    private void notifyUpdate() {
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean pausePlayback() {
        return player.pause();
    }

    public boolean startPlayback() {
        return player.play();
    }

    public boolean playPrevious() {
        return player.previous();
    }

    public boolean playNext() {
        return player.next();
    }

    public void releasePlayer() {
        player.release();
        super.onDestroy();
    }

    public void removeListener(PlaybackListener listener) {
        player.removeListener(listener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Shares the singleton player, and its playlist, with every other caller of getInstance.
        player = AudioPlayer.getInstance();

        // Registration is undone by the stop action, by stopService, or when release drops the
        // player.
        player.addListener(this);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts the sticky service, and it is ignored.
        if (intent != null) {
            String action = intent.getAction();
            //Notification Button press events dispatch to Player
            if ("com.galmelix.client.thirdparty.audio.ACTION.PLAY_TOGGLE".equals(action)) {
                // The toggle pauses while playing and otherwise calls play. play resumes the file
                // if it was paused, or else loads the current file.
                if (isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            } else if ("com.galmelix.client.thirdparty.audio.PLAY_NEXT".equals(action)) {
                playNext();
            } else if ("com.galmelix.client.thirdparty.audio.ACTION.PLAY_LAST".equals(action)) {
                playPrevious();
            }else if ("com.galmelix.client.thirdparty.audio.ACTION.STOP_SERVICE".equals(action)) {
                // Stop pauses playback, drops foreground status with its notification and detaches
                // this listener. It does not release the player or end the service.
                if (isPlaying()) {
                    pausePlayback();
                }
                stopForeground(true);
                removeListener(this);
            }
        }
        // START_STICKY asks the system to recreate the service after killing it, redelivering no
        // intent.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        stopForeground(true);
        removeListener(this);
        return super.stopService(name);
    }

}
