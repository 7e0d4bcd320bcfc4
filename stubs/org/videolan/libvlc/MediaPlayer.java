// A plain stand-in for libVLC that decodes nothing. (org.videolan.android:libvlc-all holds only Android
// native libraries and calls System.exit when they fail to load, so it cannot run under Robolectric.)
package org.videolan.libvlc;

public class MediaPlayer {
    private final IVLCVout vout = new IVLCVout();
    private EventListener listener;
    private Media media;
    private boolean playing;
    private long time;
    private float position;
    private String aspectRatio;

    public MediaPlayer(LibVLC vlc) {}

    public void setEventListener(EventListener l) { listener = l; }
    public void setMedia(Media m) { media = m; }
    public Media getMedia() { return media; }
    public void play() { playing = true; send(Event.Playing); }
    public void pause() { playing = false; send(Event.Paused); }
    public void stop() { playing = false; send(Event.Stopped); }
    /** No events are sent after this. */
    public void release() { playing = false; listener = null; }
    public boolean isPlaying() { return playing; }
    public long getTime() { return time; }
    public void setTime(long t) { time = t; send(Event.TimeChanged); }
    public float getPosition() { return position; }
    /**
     * Kept apart from time, and sends no event.
     */
    public void setPosition(float p) { position = p; }
    public IVLCVout getVLCVout() { return vout; }
    public String getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(String ratio) { aspectRatio = ratio; }
    /**
     * Scale is ignored.
     */
    public void setScale(float scale) {}
    /** null: nothing is decoded, so there is no video track. */
    public Media.VideoTrack getCurrentVideoTrack() { return null; }

    /**
     * Listeners are called at once on the calling thread, not asynchronously as in libVLC.
     */
    private void send(int type) { if (listener != null) listener.onEvent(new Event(type)); }

    public static class Event {
        public static final int Buffering = 1, Playing = 2, Paused = 3, Stopped = 4, EndReached = 5,
                EncounteredError = 6, TimeChanged = 7;
        public int type;

        public Event(int type) { this.type = type; }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
