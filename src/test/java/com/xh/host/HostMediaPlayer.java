package com.xh.host;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * The host's media player (robolectric.properties names it): Robolectric's, plus what a device's player
 * knows of itself: the playback parameters it keeps (speed 1 until set) and the length of an AMR file
 * (20 ms a frame) or an MP4/M4A file (its movie header's), given by path or by file descriptor (an asset).
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            learnLength(DataSource.toDataSource(path), in.getChannel(), 0, Long.MAX_VALUE);
        } catch (IOException e) {
            // not a file the host reads: left to Robolectric's player
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // the descriptor stays the caller's: read at positions, and not closed
        learnLength(DataSource.toDataSource(fd, offset, length), new FileInputStream(fd).getChannel(), offset, length);
        super.setDataSource(fd, offset, length);
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }

    /** Reads the media at offset (length bytes at most) and, when it is a kind the host knows, its length. */
    private static void learnLength(DataSource source, FileChannel file, long offset, long length) throws IOException {
        ByteBuffer data = ByteBuffer.allocate((int) Math.min(length, file.size() - offset));
        while (data.hasRemaining() && file.read(data, offset + data.position()) > 0) {
            // reads on until full or at the file's end
        }
        data.flip();
        long ms = -1;
        if (is(data, 0, "#!AMR\n")) {
            ms = 0;
            for (int at = 6; at < data.limit(); at += 1 + AMR_FRAME_BYTES[(data.get(at) >> 3) & 0x0F]) {
                ms += 20;
            }
        } else if (is(data, 4, "ftyp")) {
            // boxes: a size and a type each; the movie box holds the header with the time scale and duration
            for (int at = 0; at + 8 <= data.limit() && ms < 0; ) {
                if (is(data, at + 4, "moov")) {
                    at += 8;
                } else if (is(data, at + 4, "mvhd")) {
                    boolean wide = data.get(at + 8) == 1;
                    long scale = Integer.toUnsignedLong(data.getInt(at + (wide ? 28 : 20)));
                    ms = (wide ? data.getLong(at + 32) : Integer.toUnsignedLong(data.getInt(at + 24))) * 1000 / scale;
                } else {
                    at += Math.max(8, data.getInt(at));
                }
            }
        }
        if (ms >= 0) {
            addMediaInfo(source, new MediaInfo((int) ms, 0));
        }
    }

    private static boolean is(ByteBuffer data, int at, String tag) {
        byte[] bytes = tag.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++) {
            if (at + i >= data.limit() || data.get(at + i) != bytes[i]) {
                return false;
            }
        }
        return true;
    }
}
