/*
 * Keeps an ordered list of audio files, a cursor into it (currentIndex) and a play mode, and moves
 * that cursor for previous and next. The cursor starts at -1, which means nothing is selected:
 * ensureIndex moves it to 0 once files exist, and until then getCurrentFile returns null. In LOOP,
 * LIST and SINGLE modes next and previous step by one and wrap at both ends, while SHUFFLE jumps
 * to a random index other than the current one. The whole state, cursor and mode included, is
 * written to and read back from an Android Parcel in one fixed field order.
 */
package com.galmelix.client.thirdparty.audio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmelix.client.thirdparty.audio.player.PlayMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 播放列表
 */
public class PlayList implements Parcelable {
    /**
     * 排序号
     */
    private int sortOrder;
    /**
     * 列表标题
     */
    private String title;
    /**
     * 列表轨道数
     */
    private int trackCount;
    /**
     * 标识位
     */
    private boolean flagged;
    /**
     * 列表创建时间
     */
    private Date createdDate;
    /**
     * 列表修改时间
     */
    private Date modifiedDate;
    /**
     * 此播放列表入队的音频文件
     */
    private List<AudioFile> audioFiles = new ArrayList<>();
    /**
     * 当前播放的音频文件索引
     */
    private int currentIndex;
    /**
     * 播放模式
     */
    private PlayMode playMode;

    /**
     * 随机播放音频文件
     * 先产生一个随机数
     * 然后确保与当前播放索引不同
     * 如果不同则返回产生的随机数
     * 如果相同再次产生
     *
     * @return 随机产生不与当前索引相同的索引
     */
    private int randomIndex() {
        Random random = new Random();
        // Draws a value from 0 to size-1. For example, with 3 files and currentIndex 1, a draw of
        // 1 is redrawn and a draw of 2 is returned.
        int nextInt = random.nextInt(audioFiles.size());
        // The size > 1 guard matters because with a single file the only possible draw is 0.
        // Without the guard, a current index of 0 would recurse forever.
        if (audioFiles.size() > 1 && nextInt == currentIndex) {
            return randomIndex();
        }
        return nextInt;
    }

    /**
     * 获取当前播放音频文件
     */
    public AudioFile getCurrentFile() {
        // -1 is the no-selection value set by the constructor. Any other value is used as a list
        // index directly, so it must lie within 0 to size-1.
        if (currentIndex != -1) {
            return audioFiles.get(currentIndex);
        }
        return null;
    }

    /**
     * 列表中是否存在音频文件
     */
    public boolean hasFiles() {
        return audioFiles != null && audioFiles.size() != 0;
    }

    /**
     * 是否能播放下一首
     *
     * @param isLast 是否是点击下一首
     * @return 是否能播放下一首
     */
    public boolean hasNext(boolean isLast) {
        if (audioFiles.isEmpty()) {
            return false;
        } else {
            if (isLast) {
                // Only LIST mode stops at the end when isLast is true. For example, with 3 files
                // and index 2, 2+1 < 3 is false. Every other mode, and any call with isLast false
                // on a non-empty list, gives true.
                return playMode != PlayMode.LIST || currentIndex + 1 < audioFiles.size();
            }
        }
        return true;
    }

    /**
     * 播放上一首音频文件(单曲循环，顺序播放下为 currentIndex - 1)
     */
    public AudioFile previous() {
        switch (playMode) {
            case LOOP:
            case LIST:
            case SINGLE:
                currentIndex--;
                if (currentIndex < 0) {
                    // Wraps backwards. From index 0 the decrement gives -1, which becomes size-1.
                    currentIndex = audioFiles.size() - 1;
                }
                break;
            case SHUFFLE:
                currentIndex = randomIndex();
                break;
            default:
                break;
        }
        // Needs a non-empty list, or get() throws. AudioPlayer.previous checks hasFiles before
        // calling.
        return audioFiles.get(currentIndex);

    }


    /**
     * 获得下一首音频文件（顺序播放下为currentIndex + 1）
     */
    public AudioFile next() {
        switch (playMode) {
            case LOOP:
            case LIST:
            case SINGLE:
                currentIndex++;
                // Wraps forwards. With 3 files, index 2 becomes 3 and then 0. Starting from the
                // unselected -1, next lands on 0.
                if (currentIndex >= audioFiles.size()) {
                    currentIndex = 0;
                }
                break;
            case SHUFFLE:
                currentIndex = randomIndex();
                break;
            default:
                break;
        }
        // Needs a non-empty list. AudioPlayer.next checks hasNext(false) first.
        return audioFiles.get(currentIndex);
    }

    /**
     * 确定播放列表的索引
     *
     * @return 列表是否非空
     */
    public boolean ensureIndex() {
        if (audioFiles.isEmpty()) {
            return false;
        }
        // AudioPlayer.play calls this before getCurrentFile, so that call never sees -1 on a
        // non-empty list.
        if (currentIndex == -1) {
            currentIndex = 0;
        }
        return true;
    }

    /**
     * Starts with no selection and LOOP mode.
     */
    public PlayList() {
        currentIndex = -1;
        playMode = PlayMode.LOOP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * made to the other. A date stored as -1 reads back as null.
     */
    public void readFromParcel(Parcel in) {
        sortOrder = in.readInt();
        title = in.readString();
        trackCount = in.readInt();
        flagged = in.readByte() != 0;
        long tmpCreatedDate = in.readLong();
        createdDate = tmpCreatedDate == -1 ? null : new Date(tmpCreatedDate);
        long tmpModifiedDate = in.readLong();
        modifiedDate = tmpModifiedDate == -1 ? null : new Date(tmpModifiedDate);
        audioFiles = in.createTypedArrayList(AudioFile.CREATOR);
        currentIndex = in.readInt();
        int tmpPlayMode = in.readInt();
        // The mode is restored from its ordinal, so reordering the PlayMode constants changes what
        // parcelled data decodes to.
        playMode = tmpPlayMode == -1 ? null : PlayMode.values()[tmpPlayMode];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sortOrder);
        dest.writeString(this.title);
        dest.writeInt(this.trackCount);
        dest.writeByte(this.flagged ? (byte) 1 : 0);
        // -1 marks a null date. readFromParcel turns it back into null.
        dest.writeLong(this.createdDate != null ? this.createdDate.getTime() : -1);
        dest.writeLong(this.modifiedDate != null ? this.modifiedDate.getTime() : -1);
        dest.writeTypedList(this.audioFiles);
        dest.writeInt(this.currentIndex);
        // Writes the ordinal, or -1 for a null mode.
        dest.writeInt(this.playMode == null ? -1 : this.playMode.ordinal());
    }

    public PlayList(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Android requires this static CREATOR to rebuild a PlayList from a Parcel.
     */
    public static final Parcelable.Creator<PlayList> CREATOR = new Parcelable.Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel source) {
            return new PlayList(source);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };
}
