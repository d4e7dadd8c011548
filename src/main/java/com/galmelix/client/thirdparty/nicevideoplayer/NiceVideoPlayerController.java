/*
 * Abstract overlay view that turns drags over a video player into seeking, volume or brightness
 * changes, while subclasses draw the controls and the feedback. setNiceVideoPlayer attaches the
 * player. onTouchEvent reads the player's position and duration and calls seekTo when the finger
 * lifts. Each drag picks one mode once it passes the touch slop and keeps that mode until up or
 * cancel. The values saved at the start of the gesture are the base that every later move offsets,
 * and abstract show/hide callbacks report the running value for each mode.
 */
package com.galmelix.client.thirdparty.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

/**
 * 播放器上层的控制器。播放器把画面放进 getVideoStage() 返回的容器，并把状态变化通知给控制器：
 * onPlayStateChanged 收到 NiceVideoPlayer.STATE_*，onPlayModeChanged 收到 NiceVideoPlayer.MODE_*，
 * 播放中每秒调用一次 updateProgress，释放时调用 reset。
 * isGestureEnabled 为 true 时，在控制器空白处水平滑动调进度，右半边上下滑动调音量，左半边上下滑动调亮度。
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    /**
     * Null until setNiceVideoPlayer runs; while it is null or idle, every touch falls through to
     * the default FrameLayout handling.
     */
    protected VideoPlayerInterface niceVideoPlayer;

    /**
     * Touch-down coordinates. Each move's offset is measured from these, not from the previous
     * event, so the change is absolute for the whole drag.
     */
    private float downX, downY;
    /**
     * One flag at most is set per drag, chosen once. All three are cleared on down, up and cancel.
     */
    private boolean changePosition, changeVolume, changeBrightness;
    /**
     * gestureDownPosition is the playback position when the drag started; newPosition is the last
     * computed target, which seekTo applies on release.
     */
    private long gestureDownPosition, newPosition;
    private int gestureDownVolume;
    /**
     * Window brightness at gesture start on a 0..1 scale. A negative value, which means the window
     * follows the system setting, is replaced by 0.5.
     */
    private float gestureDownBrightness;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(VideoPlayerInterface niceVideoPlayer) {
        this.niceVideoPlayer = niceVideoPlayer;
    }

    /** 放视频画面的容器 */
    public abstract ViewGroup getVideoStage();

    public abstract void setTitle(String title);

    /** 封面图 */
    public abstract void setImage(@DrawableRes int resId);

    /** 视频时长（毫秒） */
    public abstract void setLength(long length);

    public abstract void setCanFull(boolean canFull);

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void reset();

    protected abstract void updateProgress();

    protected abstract boolean isGestureEnabled();

    /** 屏幕方向变化，取值为 Configuration.ORIENTATION_* */
    protected abstract void onOrientationChanged(int orientation);

    /** 手势拖动进度时：新的位置（毫秒）和它占总时长的百分比 */
    protected abstract void showChangePosition(long position, int progress);

    protected abstract void hideChangePosition();

    /** 手势调音量时：新音量的百分比 */
    protected abstract void showChangeVolume(int currentPercent);

    protected abstract void hideChangeVolume();

    protected abstract void hideChangeBrightness();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isGestureEnabled() || niceVideoPlayer == null || niceVideoPlayer.isIdle()) {
            return super.onTouchEvent(event);
        }
        // Snapshot taken before the switch; on the move that first picks a mode it is recomputed
        // further down so that same event is already consumed.
        boolean gesture = changePosition || changeVolume || changeBrightness;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Clears the mode so a new touch never inherits the previous drag's mode.
                changePosition = changeVolume = changeBrightness = false;
                // The down still goes to the superclass so plain taps and clicks keep working;
                // returning true keeps later events of this touch coming here.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!gesture && Math.max(Math.abs(dx), Math.abs(dy)) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Ties go to seeking. A vertical drag on the right half changes volume, and
                    // one on the left half changes brightness only when the context is an
                    // Activity; otherwise no mode is set and moves pass to the superclass.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        changePosition = true;
                        gestureDownPosition = newPosition = niceVideoPlayer.getCurrentPosition();
                    } else if (downX > getWidth() / 2f) {
                        changeVolume = true;
                        gestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    } else if (getContext() instanceof Activity) {
                        changeBrightness = true;
                        gestureDownBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                        if (gestureDownBrightness < 0) {
                            gestureDownBrightness = 0.5f;
                        }
                    }
                    gesture = changePosition || changeVolume || changeBrightness;
                    if (gesture) {
                        // 进入手势后取消按下状态，抬起时不再当作点击
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                long duration = niceVideoPlayer.getDuration();
                if (changePosition && duration > 0) {
                    // A drag across the full width spans the whole duration. Example: duration
                    // 60000 ms, width 1000 px, 250 px right from 10000 ms gives 25000 ms and
                    // progress 41; the result is clamped to 0..duration.
                    newPosition = Math.max(0, Math.min(duration, gestureDownPosition + (long) (duration * dx / getWidth())));
                    showChangePosition(newPosition, (int) (100 * newPosition / duration));
                }
                if (changeVolume) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Dragging up raises the volume, and a third of the height covers the full
                    // range. Example: max 15, height 900, dy -150 gives +7.5, truncated to +7.
                    // Flag 0 passes no AudioManager flags.
                    int volume = Math.max(0, Math.min(max, gestureDownVolume + (int) (-dy * 3 * max / getHeight())));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showChangeVolume(100 * volume / max);
                }
                if (changeBrightness) {
                    WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
                    // Same third-of-height scaling: starting at 0.5, 300 px up on a 900 px view
                    // gives 1.5, clamped to 1. The 0.01 floor keeps the value from reaching 0.
                    params.screenBrightness = Math.max(0.01f, Math.min(1f, gestureDownBrightness - dy * 3 / getHeight()));
                    ((Activity) getContext()).getWindow().setAttributes(params);
                }
                // While a mode is active the event is consumed and never reaches the superclass.
                return gesture || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (changePosition) {
                    // A cancel commits the seek just like an up does.
                    niceVideoPlayer.seekTo(newPosition);
                    hideChangePosition();
                }
                if (changeVolume) {
                    hideChangeVolume();
                }
                if (changeBrightness) {
                    hideChangeBrightness();
                }
                changePosition = changeVolume = changeBrightness = false;
                return gesture || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
