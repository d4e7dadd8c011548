/*
 * Process-wide lazy singleton that holds at most one NiceVideoPlayer. Registering a different
 * player releases the previous one first. A player that releases itself calls onPlayerReleased, so
 * the manager drops it and will not release it a second time.
 */
package com.galmelix.client.thirdparty.nicevideoplayer;

/**
 * 记录当前正在使用的播放器：一个播放器开始播放时，之前的那个被释放，保证同时只有一个在播放。
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;

    private NiceVideoPlayer currentPlayer;

    public static synchronized NiceVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // Registering the player that is already current does nothing, so it is not released.
        if (currentPlayer != player) {
            releasePlayer();
            currentPlayer = player;
        }
    }

    /** 播放器自己释放时调用，不再记着它 */
    void onPlayerReleased(NiceVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    /** 释放当前播放器 */
    public void releasePlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
