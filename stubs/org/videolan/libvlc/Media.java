// A plain stand-in for libVLC that decodes nothing. (org.videolan.android:libvlc-all holds only Android
// native libraries and calls System.exit when they fail to load, so it cannot run under Robolectric.)
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final Uri uri;

    /** A local file, given by its path. */
    public Media(LibVLC vlc, String path) { this(vlc, Uri.fromFile(new java.io.File(path))); }

    /**
     * Nothing is opened or parsed; the URI is only kept.
     */
    public Media(LibVLC vlc, Uri uri) { this.uri = uri; }

    /** Where this media is read from, so a test can see which URL reached the player. */
    public Uri getUri() { return uri; }

    /** Drops the caller's hold; nothing native is held here. */
    public void release() {}

    /** 0: unknown, since nothing is decoded. */
    public long getDuration() { return 0; }

    public static class VideoTrack {
        public int width, height, sarNum, sarDen, orientation;

        public static final class Orientation {
            public static final int TopLeft = 0, TopRight = 1, BottomLeft = 2, BottomRight = 3,
                    LeftTop = 4, LeftBottom = 5, RightTop = 6, RightBottom = 7;
        }
    }
}
