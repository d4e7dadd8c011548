package com.galmelix.client.thirdparty.audio.player;

import androidx.annotation.Nullable;

import com.galmelix.client.thirdparty.audio.model.AudioFile;

/**
 * 音频播放器回调接口
 */
public interface PlaybackListener {
    /**
     * 播放切换回调,实现UI显示变化
     */
    void onPlayStateChanged(boolean play);

    /**
     * 播放完成时调用
     *
     * @param audioFile 当前播放的音频文件
     */
    void onTrackCompleted(@Nullable AudioFile audioFile);

    /**
     * 播放下一首歌时通知回调用户
     *
     * @param audioFile 当前播放的音频文件
     */
    void onNext(@Nullable AudioFile audioFile);

    /**
     * 播放上一首歌时通知回调用户
     *
     * @param audioFile 当前播放的音频文件
     */
    void onPrevious(@Nullable AudioFile audioFile);

    /**
     * 播放异常时回调
     */
    void onError(Exception e);

    /**
     * 播放持续时长回调
     */
    void onDurationChanged(int seconds);

}
