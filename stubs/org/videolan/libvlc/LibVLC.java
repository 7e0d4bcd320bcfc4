// A plain stand-in for libVLC that decodes nothing. (org.videolan.android:libvlc-all holds only Android
// native libraries and calls System.exit when they fail to load, so it cannot run under Robolectric.)
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;

public class LibVLC {
    /**
     * Ignores options; loads no native library.
     */
    public LibVLC(Context context, ArrayList<String> options) {}

    public void release() {}
}
