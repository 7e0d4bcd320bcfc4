// A plain stand-in for libVLC that decodes nothing. (org.videolan.android:libvlc-all holds only Android
// native libraries and calls System.exit when they fail to load, so it cannot run under Robolectric.)
package org.videolan.libvlc;

import android.view.SurfaceView;

/** Keeps what it is given and does nothing else. */
public class IVLCVout {
    SurfaceView videoView;
    OnNewVideoLayoutListener layoutListener;
    int width, height;

    IVLCVout() {}

    public void setVideoView(SurfaceView v) { videoView = v; }
    public void attachViews(OnNewVideoLayoutListener l) { layoutListener = l; }
    public void detachViews() { layoutListener = null; }
    public void removeCallback(Callback c) {}
    public void setWindowSize(int w, int h) { width = w; height = h; }

    public interface Callback {
        void onSurfacesCreated(IVLCVout vout);
        void onSurfacesDestroyed(IVLCVout vout);
    }

    public interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }
}
