package com.xh.host;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The host's media player (robolectric.properties names it): Robolectric's, plus what a device's player
 * knows of itself: the playback parameters it keeps (speed 1 until set) and the length of an AMR file it
 * is given (20 ms a frame).
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] header = new byte[6];
            in.readFully(header);
            if ("#!AMR\n".equals(new String(header, "US-ASCII"))) {
                int frames = 0;
                for (int b; (b = in.read()) >= 0; frames++) {
                    in.skipBytes(AMR_FRAME_BYTES[(b >> 3) & 0x0F]);
                }
                addMediaInfo(DataSource.toDataSource(path), new MediaInfo(frames * 20, 0));
            }
        } catch (IOException e) {
            // not a file the host reads: left to Robolectric's player
        }
        super.setDataSource(path);
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}
