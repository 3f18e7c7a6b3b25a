// Stand-in for ijkplayer's IjkExoMediaPlayer, the player built with a Context (not served): like
// IjkMediaPlayer, but opens the data source through the Context, so content:// and file:// URIs
// play as well as stream URLs.
package tv.danmaku.ijk.media.exo;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkExoMediaPlayer extends IjkMediaPlayer {

    private final Context context;

    public IjkExoMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(context, Uri.parse(path));
    }
}
