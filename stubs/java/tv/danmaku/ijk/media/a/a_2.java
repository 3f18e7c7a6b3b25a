// Stand-in for ijkplayer's player built with a Context (not served; the app names it
// tv.danmaku.ijk.media.a.a_2): like IjkMediaPlayer, but opens the data source through the
// Context, so content:// and file:// URIs play as well as stream URLs.
package tv.danmaku.ijk.media.a;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class a_2 extends IjkMediaPlayer {

    private final Context context;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(context, Uri.parse(path));
    }
}
