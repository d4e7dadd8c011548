/*
 * Wraps one Android MediaPlayer and one PlayList behind a lazily created singleton. play either
 * resumes the current file, when the paused flag is set, or resets the player and loads the
 * playlist's current file asynchronously. previous and next clear that flag, move the playlist
 * cursor and call play, so the new file is loaded rather than resumed. State changes, errors,
 * durations and completions go to every registered PlaybackListener in the order they were added.
 * release frees the MediaPlayer and clears the singleton, so the next getInstance call builds a
 * new player.
 */
package com.galmelix.client.thirdparty.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.client.thirdparty.audio.model.AudioFile;
import com.galmelix.client.thirdparty.audio.model.PlayList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built player to
     * other threads.
     */
    private static volatile AudioPlayer instance;
    private MediaPlayer mediaPlayer;
    private List<PlaybackListener> listeners = new ArrayList<>(2);
    private PlayList playList;
    /**
     * When true, play resumes the loaded file instead of reloading it. pause and onPrepared set
     * it; previous and next clear it.
     */
    private boolean paused;

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playList = new PlayList();
        // End of a track reaches onCompletion, which notifies listeners. It does not advance the
        // playlist.
        mediaPlayer.setOnCompletionListener(this);
    }

    private int computeDurationSeconds() {
        int duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        // Turns milliseconds into seconds, rounding up: 125000 gives 125 and 125400 gives 126. The
        // value is also stored on the current file.
        int durationSeconds = duration % 1000 == 0 ? duration / 1000 : duration / 1000 + 1;
        playList.getCurrentFile().setDuration(durationSeconds);
        return durationSeconds;
    }

    public static AudioPlayer getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads from both building a player.
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 通知播放完成
     * @param audioFile 音频文件
     */
    private void notifyTrackCompleted(AudioFile audioFile) {
        for (PlaybackListener listener : listeners) {
            listener.onTrackCompleted(audioFile);
        }
    }
    /**
     * 通知发生异常
     * @param e 异常信息
     */
    private void notifyError(Exception e) {
        for (PlaybackListener listener : listeners) {
            listener.onError(e);
        }
    }

    /**
     * 通知播放上一首
     * @param audioFile 音频文件
     */
    private void notifyPrevious(AudioFile audioFile) {
        for (PlaybackListener listener : listeners) {
            listener.onPrevious(audioFile);
        }
    }

    /**
     * 通知播放下一首
     * @param audioFile 音频文件
     */
    private void notifyNext(AudioFile audioFile) {
        for (PlaybackListener listener : listeners) {
            listener.onNext(audioFile);
        }
    }
    /**
     * 通知播放暂停状态
     * @param play 播放状态
     */
    private void notifyPlayState(boolean play) {
        for (PlaybackListener listener : listeners) {
            listener.onPlayStateChanged(play);
        }
    }
    /**
     * 通知音频时长
     * @param seconds 音频时长（秒）
     */
    private void notifyDuration(int seconds) {
        for (PlaybackListener listener : listeners) {
            listener.onDurationChanged(seconds);
        }
    }
    /**
     * 是否在播放状态
     * @return 播放状态
     */
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
    /**
     * 播放暂停状态，如果播放返回true，反之为false
     * @return 播放状态
     */
    public boolean pause() {
        // Acts only while playing. Otherwise it returns false, leaves the paused flag alone and
        // notifies nobody.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            notifyPlayState(false);
            return true;
        }
        return false;
    }

    /**
     * 播放音频，播放状态在之前暂停过直接在原基础上开始播放，否则从MediaPlayer开始预播放
     */
    public boolean play() {
        // Resumes without reloading. onPrepared sets this flag once a newly loaded file has
        // started.
        if (paused) {
            mediaPlayer.start();
            notifyPlayState(true);
            return true;
        }
        // An empty playlist makes ensureIndex false, so play returns false without notifying
        // listeners.
        if (playList.ensureIndex()) {
            AudioFile audioFile = playList.getCurrentFile();
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset returns the player to its idle state, which setDataSource requires before
                // a new file can be loaded.
                mediaPlayer.reset();
                if (!TextUtils.isEmpty(audioFile.getPath())) {
                    mediaPlayer.setDataSource(audioFile.getPath());
                } else {
                    // A file with an empty path ends here: the player has been reset, nothing
                    // plays and no listener is told.
                    return false;
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback starts here. Marking it paused makes a later play() call
                        // resume the file instead of loading it again.
                        notifyDuration(computeDurationSeconds());
                        mediaPlayer.start();
                        paused = true;
                    }
                });
                // Listeners hear that playback started before preparation has finished and before
                // the file actually starts.
                notifyPlayState(true);
                return true;
            } catch (IOException e) {
                // Reached when setDataSource fails. Listeners get a stopped state first, then the
                // error.
                Log.e("AudioPlayer", "play: ", e);
                notifyPlayState(false);
                notifyError(e);
            }
        }
        return false;

    }

    public boolean previous() {
        // Clearing the flag makes play load the newly selected file instead of resuming the old
        // one.
        paused=false;
        if (playList.hasFiles()) {
            AudioFile audioFile = playList.previous();
            // play's result is ignored. Listeners are told of the new file even if loading it
            // fails.
            play();
            notifyPrevious(audioFile);
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Passes null if no file was ever selected.
        notifyTrackCompleted(playList.getCurrentFile());
    }

    public boolean next() {
        paused=false;
        // hasNext(false) is true for any non-empty list, so next wraps around in every mode.
        if (playList.hasNext(false)) {
            AudioFile audioFile = playList.next();
            play();
            notifyNext(audioFile);
            return true;
        }
        return false;
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    /**
     * 回收媒体播放资源
     */
    public void release() {
        // After this the object holds no player or playlist. Clearing instance makes getInstance
        // create a fresh player. PlayBackService calls this from onDestroy.
        playList = null;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        instance = null;
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }
}
