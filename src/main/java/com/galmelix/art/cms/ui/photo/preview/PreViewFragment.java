/*
 * Shows one pager page as either a still image or a video with a poster, chosen by the item's
 * path. newInstance stores the item and a player type in the arguments, and initData reads them
 * and binds the image loader; for videos it also sets up the player and its controller. Playback
 * follows the user-visible hint: the visible page plays from the start, and other pages seek to 0
 * and pause. Pause and resume affect only the visible video.
 */
package com.galmelix.art.cms.ui.photo.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.fragment.BaseFragment;
import com.galmelix.client.thirdparty.nicevideoplayer.NiceVideoPlayer;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

import unnamed.CollectionUtils;

public class PreViewFragment extends BaseFragment {
    public static final String TAG = PreViewFragment.class.getSimpleName();
    private ImageView imageView;
    private NiceVideoPlayer videoPlayer;
    private SelectVideoController videoController;
    private ImageItem imageItem;
    /**
     * Set by setUserVisibleHint; initData checks it because the hint can arrive before the views
     * and the item exist.
     */
    private boolean userVisible = false;
    private boolean isVideo = false;
    /**
     * Skips the restart on the first onResume, so only a return from a pause restarts the video.
     */
    private boolean hasResumed = false;
    /**
     * Value given to the player when the arguments carry no type.
     */
    private int playerType = 222;

    public static PreViewFragment newInstance(ImageItem itemView, int type) {
        PreViewFragment fragment = new PreViewFragment();
        Bundle args = new Bundle();
        args.putString("tag", TAG);
        args.putSerializable("item", itemView);
        args.putInt("playerType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.fragment_preview, null);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageItem = (ImageItem) bundle.getSerializable("item");
            playerType = bundle.getInt("playerType", 222);
        }
        // A missing item leaves both views as the layout defines them.
        if (imageItem == null) {
            return;
        }
        if (CollectionUtils.isVideo(imageItem.path)) {
            isVideo = true;
            imageView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setPlayerType(playerType);
            videoController = new SelectVideoController(getHostActivity());
            videoPlayer.setController(videoController);
            videoPlayer.continueFromLastPosition(false);
            // The video path is given to the image loader as the source for the controller's
            // poster.
            BaseImageLoader mImageLoader = ImageLoaderManager.getInstance(getHostActivity());
            mImageLoader.load(imageItem.path);
            mImageLoader.into(videoController.getPosterImage());
            // Covers a page that became visible before its views were set up: the hint already set
            // userVisible, so playback starts here from position 0.
            if (userVisible) {
                videoPlayer.setUp(imageItem.path, null);
                videoPlayer.seekTo(0);
                if (videoPlayer.isIdle()) {
                    videoPlayer.start();
                } else {
                    videoPlayer.restart();
                }
            } else {
                videoPlayer.seekTo(0);
                videoPlayer.pause();
            }
        } else {
            isVideo = false;
            imageView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            BaseImageLoader mImageLoader = ImageLoaderManager.getInstance(getHostActivity());
            // Stills load from getViewerPath, while videos use path.
            mImageLoader.load(imageItem.getViewerPath());
            mImageLoader.into(imageView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player each time the page's view is destroyed.
        videoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the visible video is paused; hidden pages were already paused by the hint.
        if (userVisible && isVideo && videoPlayer != null && !TextUtils.isEmpty(imageItem.path)) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible && isVideo && videoPlayer != null && hasResumed && !TextUtils.isEmpty(imageItem.path)) {
            videoPlayer.restart();
        }
        hasResumed = true;
    }

    @Override
    protected void initListener() {
        // Binds the views that initData and the hint handler dereference.
        imageView = (ImageView) getRootView().findViewById(R.id.iv_preview_origin);
        videoPlayer = (NiceVideoPlayer) getRootView().findViewById(R.id.nice_video_player);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before initData, isVideo is false and videoPlayer may be null, so an early hint only
        // records userVisible.
        if (isVideo && videoPlayer != null && !TextUtils.isEmpty(imageItem.path)) {
            if (userVisible) {
                videoPlayer.setUp(imageItem.path, null);

                videoPlayer.seekTo(0);
                if (videoPlayer.isIdle()) {
                    videoPlayer.start();
                } else {
                    videoPlayer.restart();
                }

            } else {
                videoPlayer.seekTo(0);
                videoPlayer.pause();
            }
        }
    }
}
