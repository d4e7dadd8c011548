/*
 * Draws the overlay for a preview video player: a poster, a center start button, and error and
 * completed panels whose visibility follows the player's state codes. Clicks on the start, retry
 * and replay buttons, and on the overlay itself, drive the attached player. The progress, volume,
 * position, title, length and full-screen hooks do nothing, and isGestureEnabled returns false.
 */
package com.galmelix.art.cms.ui.photo.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.galmelix.art.cms.R;
import com.galmelix.client.thirdparty.nicevideoplayer.NiceVideoPlayerController;
import com.galmelix.client.thirdparty.nicevideoplayer.VideoPlayerInterface;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

public class SelectVideoController extends NiceVideoPlayerController implements View.OnClickListener {

    /**
     * Used only to inflate the overlay layout.
     */
    private Context context;
    private ImageView posterImage;
    private ImageView centerStartButton;
    private LinearLayout errorLayout;
    private TextView retryButton;
    private LinearLayout completedLayout;
    private TextView replayButton;

    public SelectVideoController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view with attachToRoot set to true, so the findViewById calls below
        // find the children.
        LayoutInflater.from(context).inflate(R.layout.select_video_palyer_controller, this, true);
        centerStartButton = findViewById(R.id.center_start);
        posterImage = findViewById(R.id.image);
        errorLayout = findViewById(R.id.error);
        retryButton = findViewById(R.id.retry);
        completedLayout = findViewById(R.id.completed);
        replayButton = findViewById(R.id.replay);

        centerStartButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        // Registering on itself lets a tap anywhere on the overlay toggle between play and pause.
        this.setOnClickListener(this);
    }

    @Override
    protected void onPlayModeChanged(int playerState) {
        // Only codes 10, 11 and 12 are handled: 10 shows the poster, while 11 and 12 hide it; any
        // other code leaves it unchanged.
        switch (playerState) {
            case 10:
                posterImage.setVisibility(View.VISIBLE);
                break;
            case 11:
                posterImage.setVisibility(View.GONE);
                break;
            case 12:
                posterImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void updateProgress() {

    }

    @Override
    public ViewGroup getVideoStage() {
        return (ViewGroup) this.findViewById(R.id.video_stage);
    }

    @Override
    protected void showChangeVolume(int currentPercent) {

    }

    @Override
    protected void showChangePosition(long pos, int bufferPercentage) {

    }

    // updates the overlay views for the player's new state
    @Override
    protected void onPlayStateChanged(int playState) {
        // Each code changes only the views named in its case and leaves the rest as they were. So
        // the error panel, once shown by -1, stays up until code 1 or reset hides it.
        switch (playState) {
            case -1:
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                errorLayout.setVisibility(View.GONE);
                completedLayout.setVisibility(View.GONE);
                centerStartButton.setVisibility(View.GONE);
                break;
            case 3:
                posterImage.setVisibility(View.GONE);
                centerStartButton.setVisibility(View.GONE);
                break;
            case 4:
                centerStartButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                centerStartButton.setVisibility(View.GONE);
                break;
            case 6:
                centerStartButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                completedLayout.setVisibility(View.VISIBLE);
                // On code 7 the completed panel is shown and restart() is called right away.
                niceVideoPlayer.restart();
                break;
        }
    }

    @Override
    protected void reset() {
        // Restores the starting overlay: start button visible, error and completed panels hidden;
        // the poster is left as it is.
        centerStartButton.setVisibility(VISIBLE);
        errorLayout.setVisibility(View.GONE);
        completedLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected void onOrientationChanged(int orientation) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    public void setImage(@DrawableRes int resId) {
        // Sets the poster from a drawable resource; PreViewFragment instead loads into the view
        // returned by getPosterImage.
        posterImage.setImageResource(resId);
    }

    @Override
    public void setNiceVideoPlayer(VideoPlayerInterface niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    @Override
    public void setLength(long length) {

    }

    /**
     * Exposes the poster view so callers can load an image into it directly.
     */
    public ImageView getPosterImage() {
        return posterImage;
    }

    @Override
    public void setCanFull(boolean canFull) {

    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        if (v == centerStartButton) {
            // An idle player is started; any other state is restarted.
            if (niceVideoPlayer.isIdle()) {
                niceVideoPlayer.start();
            } else {
                niceVideoPlayer.restart();
            }
        } else if (v == retryButton) {
            niceVideoPlayer.restart();
        } else if (v == replayButton) {
            // Replay reuses the retry path by simulating a click on it, so both end in restart().
            retryButton.performClick();
        } else if (v == this) {
            // A tap on the overlay pauses a video that is playing, or buffering while playing, and
            // resumes one that is paused or buffering while paused; in other states the tap does
            // nothing.
            if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
                niceVideoPlayer.pause();
            } else if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
                niceVideoPlayer.restart();
            }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

}
