/*
 * Contract a controller uses to drive and query a player: playback commands, state checks such as
 * isIdle that gate gesture handling, and position and duration in milliseconds for seek
 * arithmetic.
 */
package com.galmelix.client.thirdparty.nicevideoplayer;

/**
 * 控制器能对播放器做的操作和查询。
 */
public interface VideoPlayerInterface {

    /** 从空闲状态开始播放（先 setUp 设置地址） */
    void start();

    /** 暂停后继续；播放完成或出错后从头重新播放 */
    void restart();

    void pause();

    /** 跳到 pos 毫秒处；只有准备好之后才有效 */
    void seekTo(long pos);

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    /** 总时长（毫秒），未准备好时为 0 */
    long getDuration();

    /** 当前位置（毫秒），未准备好时为 0 */
    long getCurrentPosition();

    /** 已缓冲的百分比 */
    int getBufferPercentage();
}
