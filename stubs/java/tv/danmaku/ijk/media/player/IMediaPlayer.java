// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (not served): the player
// interface with the members and listeners that RadioService uses.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The buffering-info constants reuse android.media.MediaPlayer's values, and each listener
 * callback receives the IMediaPlayer, not the platform player.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void setVolume(float left, float right);

    void setAudioStreamType(int streamType);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }
}
