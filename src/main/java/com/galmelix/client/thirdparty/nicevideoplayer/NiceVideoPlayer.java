/*
 * Plays one video address with android.media.MediaPlayer. Frames are drawn into a TextureView,
 * which sits in the controller's video stage (or in the player itself when there is no
 * controller), centred at the video's aspect ratio. Calls follow a set order: setUp and
 * setController, then start creates the player and the TextureView, onSurfaceTextureAvailable
 * opens and prepares the source asynchronously, and onPrepared starts playback. currentState is
 * shared by all methods, and most changes go through setState, which tells the controller and runs
 * the once-a-second progress task while playing. release saves the position for the address, frees
 * the player and surfaces, and returns to idle.
 */
package com.galmelix.client.thirdparty.nicevideoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * 视频播放器：android.media.MediaPlayer 解码，画面画在 TextureView 上（按视频宽高比居中），
 * TextureView 放进控制器的 getVideoStage()，控制器盖在播放器上。
 * 默认从上次播放到的位置继续（位置按地址保存，见 K），可用 continueFromLastPosition(false) 关闭。
 */
public class NiceVideoPlayer extends FrameLayout implements VideoPlayerInterface,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /** 系统 MediaPlayer 内核（目前唯一的内核） */
    public static final int TYPE_NATIVE = 222;

    /**
     * The values are ordered so that anything from STATE_PREPARED upward means the MediaPlayer has
     * prepared; seekTo, getDuration and getCurrentPosition rely on this ordering.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /** 普通（非全屏）模式 */
    public static final int MODE_NORMAL = 10;

    /** 各地址上次播放到的位置，K 初始化后才保存 */
    private static volatile SharedPreferences lastPositions;

    private int playerType = TYPE_NATIVE;
    /**
     * May be null; every use of the field is guarded.
     */
    private NiceVideoPlayerController controller;
    /**
     * Created in start and cleared in release. The methods that call it without a check do so only
     * in states that imply it exists.
     */
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    /**
     * Kept once the first texture arrives, so the same image survives the TextureView being
     * detached and reattached; freed only in release.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture. It is created once and reused when restart reopens the player.
     */
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    /**
     * Shared by all methods; start works only in the idle state.
     */
    private int currentState = STATE_IDLE;
    private int bufferPercentage;
    /**
     * Zero until the player reports a size, and fitVideo does nothing while either value is zero.
     */
    private int videoWidth, videoHeight;
    private boolean continueFromLastPosition = true;

    /**
     * Reposts itself every second. setState removes it on each change and posts it again only for
     * the two playing states, so it runs only while playing and is never queued twice.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (controller != null) {
                controller.updateProgress();
            }
            postDelayed(this, 1000);
        }
    };

    /**
     * 用 Application 初始化播放器：打开保存播放位置的存储（可在子线程调用）。
     */
    public static void init(Context context) {
        // Uses the application context, so the static field does not keep a short-lived context.
        // Until this runs, positions are neither saved nor restored.
        lastPositions = context.getApplicationContext()
                .getSharedPreferences("nice_video_player_positions", Context.MODE_PRIVATE);
    }

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 播放内核类型，只有 TYPE_NATIVE */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** 设置播放地址（本地路径或网络地址）和网络请求头（可为 null） */
    public void setUp(String url, Map<String, String> headers) {
        // Read when openMediaPlayer sets the data source, so a later change applies on the next
        // start, or on a restart after completion or error.
        this.url = url;
        this.headers = headers;
    }

    /** 换上新的控制器 */
    public void setController(NiceVideoPlayerController controller) {
        // The old controller leaves the view tree before the new one is reset, bound, added full
        // size on top and told the mode is normal.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayModeChanged(MODE_NORMAL);
    }

    /** 是否从上次保存的位置继续播放，默认 true */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    @Override
    public void start() {
        // A second start is ignored. After completion or error, restart reopens the player; after
        // release, the state is idle again.
        if (currentState != STATE_IDLE) {
            return;
        }
        // The manager is told this player is current before anything is created.
        NiceVideoPlayerManager.getInstance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // No surface exists yet. Opening the media waits for onSurfaceTextureAvailable, which
        // fires once the TextureView is attached.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // Index 0 puts the video beneath the stage's other children.
        ViewGroup stage = controller != null ? controller.getVideoStage() : this;
        stage.addView(textureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void restart() {
        // Paused states resume the same player. Completed and error states reset it and open the
        // same url again, going back through prepare and onPrepared. Any other state does nothing.
        if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            mediaPlayer.reset();
            openMediaPlayer();
        }
    }

    @Override
    public void pause() {
        // Buffering has its own paused state, so when buffering ends the player returns to paused
        // rather than playing.
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        // 空闲、准备中和出错时 MediaPlayer 不能 seek
        if (mediaPlayer != null && currentState >= STATE_PREPARED) {
            // The position is in milliseconds, cast to int because MediaPlayer takes an int.
            mediaPlayer.seekTo((int) pos);
        }
    }

    @Override
    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return currentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public long getDuration() {
        // Returns 0 before preparation instead of querying the MediaPlayer, and getCurrentPosition
        // below does the same.
        return mediaPlayer != null && currentState >= STATE_PREPARED ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && currentState >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * 释放播放器，回到空闲状态（再次播放需 start）。播放中或暂停时先保存当前位置。
     */
    public void release() {
        // The position is saved, keyed by url, only from playing, paused or buffering states.
        // onCompletion removes the key, so a finished video starts from the beginning next time.
        if (lastPositions != null && url != null
                && (isPlaying() || isPaused() || isBufferingPlaying() || isBufferingPaused())) {
            lastPositions.edit().putLong(url, getCurrentPosition()).apply();
        }
        // Stops progress updates before the player goes away.
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The TextureView is removed from whichever parent start added it to.
        if (textureView != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Freed here because onSurfaceTextureDestroyed kept it alive while it was held.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        setKeepScreenOn(false);
        // Set directly, not through setState, so the controller gets no idle state change; it is
        // reset instead.
        currentState = STATE_IDLE;
        if (controller != null) {
            controller.reset();
        }
        NiceVideoPlayerManager.getInstance().onPlayerReleased(this);
    }

    private void openMediaPlayer() {
        // The screen stays on from opening until completion, error or release.
        setKeepScreenOn(true);
        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            // Created on the first open; a restart reuses it over the same texture.
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            // Preparation runs asynchronously, and onPrepared or onError follows.
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        currentState = state;
        // The task is always cleared first and posted only for playing states, so at most one
        // progress task is queued.
        removeCallbacks(progressTask);
        if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            post(progressTask);
        }
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    /** 按视频宽高比把画面缩放到 TextureView 内居中 */
    private void fitVideo() {
        // Returns until both the video size and the view size are known; onVideoSizeChanged and
        // onSurfaceTextureSizeChanged call it again.
        if (textureView == null || videoWidth == 0 || videoHeight == 0
                || textureView.getWidth() == 0 || textureView.getHeight() == 0) {
            return;
        }
        float viewW = textureView.getWidth();
        float viewH = textureView.getHeight();
        // Example: a 1920x1080 video in a 1080x1080 view gives min(0.5625, 1) = 0.5625.
        // TextureView stretches the frame to the view, so the matrix scales x by 1920*0.5625/1080
        // = 1 and y by 1080*0.5625/1080 = 0.5625 around the centre, leaving bars above and below.
        float scale = Math.min(viewW / videoWidth, viewH / videoHeight);
        Matrix transform = new Matrix();
        transform.setScale(videoWidth * scale / viewW, videoHeight * scale / viewH, viewW / 2, viewH / 2);
        textureView.setTransform(transform);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Only the first texture opens the media.
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            openMediaPlayer();
        } else {
            // 画面重新挂到窗口上时沿用原来的 SurfaceTexture
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // 自己持有时不让 TextureView 释放，release 时再释放
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller sees PREPARED and then PLAYING; the saved position is applied after
        // start.
        setState(STATE_PREPARED);
        mp.start();
        if (continueFromLastPosition && lastPositions != null) {
            long position = lastPositions.getLong(url, 0);
            // A saved position of 0, or none at all, plays from the beginning.
            if (position > 0) {
                mp.seekTo((int) position);
            }
        }
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished video forgets its saved position.
        if (lastPositions != null) {
            lastPositions.edit().remove(url).apply();
        }
        setKeepScreenOn(false);
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setKeepScreenOn(false);
        setState(STATE_ERROR);
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called
        // after it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start keeps track of whether the user had paused. Buffering end goes back to
        // the matching non-buffering state, and other states are left alone.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(currentState == STATE_PAUSED || currentState == STATE_BUFFERING_PAUSED
                    ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (currentState == STATE_BUFFERING_PLAYING) {
                setState(STATE_PLAYING);
            } else if (currentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_PAUSED);
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Size changes can arrive during playback, and each one refits the picture.
        videoWidth = width;
        videoHeight = height;
        fitVideo();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller receives the new orientation after the view handles the change.
        if (controller != null) {
            controller.onOrientationChanged(newConfig.orientation);
        }
    }
}
