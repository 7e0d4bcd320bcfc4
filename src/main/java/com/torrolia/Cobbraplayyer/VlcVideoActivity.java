/*
 * Plays one stream URL from the launching intent in a full-screen LibVLC player, with an overlay
 * of transport, volume, cast and aspect controls. onResume reads the subtitle setting and intent
 * extras, may fetch and parse an SRT file, then calls startPlayback, which builds a fresh LibVLC
 * instance and player on the surface view; onPause saves the playback position and releases both.
 * PlayerEventListener turns player events into seek bar, time text, subtitle and play/pause icon
 * updates, and at end of media in series mode (MODE 1) fetches the next episode's URL and calls
 * startPlayback again. The video geometry reported by the output callback is combined with the
 * static aspectMode in updateVideoLayout to size the surface. The player and several views are
 * static fields, so they are shared by every instance in one process.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.icu.util.Calendar;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcVideoActivity extends Activity implements View.OnClickListener, IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {
    /**
     * Surface sizing modes stored in aspectMode and switched on by updateVideoLayout and
     * applyAspectMode. The popup menu item ids 0 to 3 are separate numbers, which setupAspectMenu
     * maps onto these modes.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;

    private SurfaceView surfaceView;
    private FrameLayout rootLayout;
    private SurfaceHolder surfaceHolder;


    /**
     * Full decoded frame size from onNewVideoLayout. It is zero before the first report and after
     * releasePlayer, and zero sends updateVideoLayout down its player-scaled path.
     */
    private int videoWidth;
    private int videoHeight;

    private LibVLC libVlc;
    /**
     * Static, so the event listener and every instance reach the same player. It is null until an
     * online startPlayback builds it, and again after releasePlayer.
     */
    private static MediaPlayer mediaPlayer;
    private TextView titleText;
    private NetworkImageView posterImage;

    private LinearLayout mediaController;


    private static FrameLayout playPauseButton;
    private static ImageView playPauseIcon;

    private static FrameLayout backwardButton;
    private static FrameLayout forwardButton;
    private static SeekBar seekBar;
    private static TextView timeText;
    private static ProgressBar loadingBar;
    private FrameLayout aspectButton;
    private PopupMenu optionsMenu;
    /**
     * The default is SURFACE_16_9. The field is static, so a chosen mode carries over to
     * later instances in the same process.
     */
    private static int aspectMode = SURFACE_16_9;
    private AudioManager audioManager;

    /**
     * Created when the activity object is constructed, on the main thread. It is used only to
     * clear the offline message after two seconds.
     */
    private Handler uiHandler = new Handler();
    /**
     * Together with episodeIndex, the position in seasonList of the episode now playing. Both come
     * from the intent in series mode, and playNextEpisode increments episodeIndex.
     */
    private int seasonIndex;
    private int episodeIndex;
    private String movieTitle;

    private int movieId;
    private String streamUrl;
    private TextView channelNameText;
    private Boolean isOnline = false;
    private FrameLayout volUpButton;
    private FrameLayout volDownButton;
    private FrameLayout volMuteButton;
    private ImageView infoButton;
    private ImageView favoriteButton;
    private ImageView retryButton;
    /**
     * Filled asynchronously by loadSeasons. While it is still null, playNextEpisode does nothing.
     */
    private List<Season> seasonList;

    private int seriesId;
    private int seasonId;
    AppConfig appConfig = new AppConfig();
    private boolean returnFlag = false;
    private boolean isLoaded = false;
    private Channel currentChannel;

    int lastBrightness = 0;



    /**
     * Null means the default ratio. aspectRatioText keeps the "w:h" string that produced it, and
     * onPrepareOptionsMenu reads both to check a menu item.
     */
    private Float aspectRatio;
    private String aspectRatioText;
    private boolean isRecording = false;
    private FrameLayout rewindZone;
    private FrameLayout forwardZone;
    /**
     * A first tap sets this and schedules resetRunnable 200 ms later. A second tap on either zone
     * before then counts as a double tap.
     */
    private boolean doubleTapPending;
    private int retryCount = 0;
    private Handler doubleTapHandler;
    private Runnable resetRunnable;
    private FrameLayout castButton;
    private boolean subtitlesOn = false;
    private TextView subtitleText;
    /**
     * Cues parsed from the SRT response. It stays null until parseSubtitles runs.
     */
    private List<SubtitleCue> subtitleCues;
    private String subtitleUrl;

    /**
     * Created once per activity and attached to each new player in startPlayback, so its
     * firstEvent state carries across episodes.
     */
    private MediaPlayer.EventListener eventListener = new PlayerEventListener(this);

    /**
     * Looks for a cue starting at the given whole second by building a probe and comparing with
     * SubtitleCue.equals. The result depends on how equals treats the start fields. The contains
     * test returns null early when no cue is equal to the probe. The event handler calls this on
     * each TimeChanged event.
     */
    private SubtitleCue findCue(int h, int m, int s)
    {
        SubtitleCue probe = new SubtitleCue();
        probe.startHour=h; probe.startMinute=m; probe.startSecond=s;
        if (!subtitleCues.contains(probe) && subtitleCues!=null)
        {
            return null;
        }
        for(SubtitleCue cue:subtitleCues)
        {
            if (probe.equals(cue)) return cue;
        }
        return null;
    }

    private void loadSubtitles(String subtitleUrl)
    {
        // Playback waits for this request in either case. Success parses the text before starting.
        // Failure turns subtitles off and starts anyway, so the time handler does no cue lookups.
        StringRequest request = new StringRequest(Request.Method.GET, subtitleUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseSubtitles(s);
                startPlayback();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        subtitlesOn = false;
                        startPlayback();
                    }
                });
        // Queued on the app-wide Volley queue. Volley calls the listeners later on the main
        // thread.
        AppServices.getInstance().getRequestQueue().add(request);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case 353:
                if ( mediaController.getVisibility() != View.VISIBLE)
                {
                    mediaController.setVisibility(View.VISIBLE);
                    controlsVisible = true;
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mediaController.setVisibility(View.INVISIBLE);
                            controlsVisible = false;
                        }
                    }, 8*1000);
                    // Moving focus to play/pause lets a remote's D-pad land on the controls at
                    // once.
                    playPauseButton.requestFocus();
                }
                break;

        }
        return super.dispatchKeyEvent(event);
    }





    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        // Most overlay views share this listener. The branch is chosen by comparing the clicked
        // view with each field.
        if (v == infoButton) {
        } else if (v == retryButton) {
            startPlayback();
        } else if (v == favoriteButton) {
            // Acts only when currentChannel is set. A channel the database reports as a favorite
            // is removed and shown with the plain icon. Otherwise the "added" toast and the filled
            // icon are shown.
            if(currentChannel != null) {
                if (MyApplication.database.isFavorite(currentChannel.id) == false) {
                    Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_LONG).show();
                    favoriteButton.setImageResource(R.drawable.ic_favorite_2);
                } else {
                    MyApplication.database.removeFavorite(currentChannel.id);
                    Toast.makeText(this, R.string.removed_to_favorites, Toast.LENGTH_LONG).show();
                    favoriteButton.setImageResource(R.drawable.ic_favorites);
                }
            }
        } else if (v == rootLayout) {

        }
        else if (v == surfaceView)
        {

            // Tapping the video toggles the controls. When it shows them, they hide after 5 s,
            // unless the aspect popup is open at that moment.
            if (controlsVisible)
            {
                mediaController.setVisibility(View.GONE);
                controlsVisible = false;
            }
            else
            {
                mediaController.setVisibility(View.VISIBLE);
                controlsVisible = true;

                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (optionsOpen) return;
                        mediaController.setVisibility(View.GONE);
                        controlsVisible = false;
                    }
                }, 5*1000);
                playPauseButton.requestFocus();
            }
        }

        else if (v == backwardButton) {
            if (mediaPlayer == null)
                return;
            mediaPlayer.setTime(mediaPlayer.getTime() - 30000); // seek backward 30 secs

        } else if (v == forwardButton) {
            if (mediaPlayer == null)
                return;
            mediaPlayer.setTime(mediaPlayer.getTime() + 30000); // seek forward 30 secs

        } else if (v == volUpButton) {
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE,AudioManager.FLAG_PLAY_SOUND);
        } else if (v == volDownButton) {

            audioManager.adjustVolume(AudioManager.ADJUST_LOWER,AudioManager.FLAG_PLAY_SOUND);
        } else if (v == volMuteButton) {
            audioManager.adjustVolume(AudioManager.ADJUST_TOGGLE_MUTE,AudioManager.FLAG_PLAY_SOUND);

        } else if (v == aspectButton) {
            // optionsOpen stops the surface-tap timer from hiding the controls under the open
            // popup. The popup's dismiss listener clears it.
            optionsMenu.show();
            optionsOpen = true;

        }
        else if (v == rewindZone) {
            onDoubleTapBackward();
        } else if (v == forwardZone) {
            onDoubleTapForward();
        }
        else if (v == castButton)
        {
            // Opens the system cast settings screen; no casting happens inside this activity.
            Intent intent = new Intent(Settings.ACTION_CAST_SETTINGS);
            startActivity(intent);
        }
        return;
    }


    /**
     * The guard is on libVlc, so repeated calls after a release do nothing. The output is detached
     * and the player released before the library is. The video size is cleared so the next layout
     * pass takes the no-size path.
     */
    private void releasePlayer() {
        if (libVlc == null)
            return;
        mediaPlayer.stop();
        final IVLCVout vout = mediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        surfaceHolder = null;
        mediaPlayer.release();
        mediaPlayer = null;
        libVlc.release();
        libVlc = null;

        videoWidth = 0;
        videoHeight = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_video_vlc);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        isOnline = MyApplication.isNetworkConnected();

        channelNameText = findViewById(R.id.txt_channel_name);

        rootLayout = findViewById(R.id.root);
        rootLayout.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The size from getMetrics is kept in screenWidth/screenHeight. onResume records the real
        // display size separately.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        surfaceView = findViewById(R.id.surface);
        surfaceView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();


        loadingBar = findViewById(R.id.videoProgressBar);

        playPauseButton = findViewById(R.id.play_pause);
        backwardButton = findViewById(R.id.backward);
        backwardButton.setOnClickListener(this);

        forwardButton = findViewById(R.id.forward);
        forwardButton.setOnClickListener(this);

        playPauseIcon = findViewById(R.id.img_play_pause);
        // Only toggles the player. The icon changes later, when the Playing or Paused event
        // arrives.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                else
                    mediaPlayer.play();
            }
        });

        subtitleText = findViewById(R.id.txt_subtitles);
        timeText = findViewById(R.id.txt_time);

        // Tapping the time label jumps to 8000 ms from the start of the media.
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null)
                    mediaPlayer.setTime(8*1000);
            }
        });

        seekBar = findViewById(R.id.seek_bar);

        // Seeks only when the thumb is released. Progress is in milliseconds because the Playing
        // event sets the max to the duration in ms and TimeChanged sets progress from getTime.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null)
                    mediaPlayer.setTime(seekBar.getProgress());
            }
        });

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        volUpButton = findViewById(R.id.btn_volup);
        volUpButton.setOnClickListener(this);

        volDownButton = findViewById(R.id.btn_voldown);
        volDownButton.setOnClickListener(this);

        volMuteButton = findViewById(R.id.btn_voloff);
        volMuteButton.setOnClickListener(this);

        aspectButton = findViewById(R.id.btn_aspect_ratio);
        aspectButton.setOnClickListener(this);

        castButton = findViewById(R.id.btn_cast);
        castButton.setOnClickListener(this);

        rewindZone = findViewById(R.id.double_click_backward);
        rewindZone.setOnClickListener(this);

        forwardZone = findViewById(R.id.double_click_forward);
        forwardZone.setOnClickListener(this);

        mediaController = findViewById(R.id.media_controller);
        // Hides the controls 8 s after creation, whatever the user has done meanwhile.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaController.setVisibility(View.INVISIBLE);
                controlsVisible = false;
            }
        }, 8*1000);

        titleText = findViewById(R.id.txt_title);
        posterImage = findViewById(R.id.image);

        titleText.setText(getIntent().getStringExtra("VIDEO_TITLE"));
        posterImage.setImageUrl(getIntent().getStringExtra("POSTER_URL"),AppServices.getInstance().getImageLoader());

        movieId = getIntent().getIntExtra("MOVIE_ID",0);
        movieTitle = getIntent().getStringExtra("VIDEO_TITLE");

        // MODE 1 is series playback. The indexes come from the intent, and the season list is
        // loaded so EndReached can move on to the next episode.
        if (getIntent().getIntExtra("MODE",0) == 1) {
            seriesId = getIntent().getIntExtra("SERIES_ID", 0);
            seasonIndex = getIntent().getIntExtra("SEASON_INDEX", 0);
            episodeIndex = getIntent().getIntExtra("EPISODE_INDEX",0);
            loadSeasons(seriesId);
        }

        setupAspectMenu();

        // Main-looper handler for the 200 ms double-tap window. resetRunnable closes that window
        // if no second tap arrives.
        doubleTapHandler = new Handler(getMainLooper());
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                doubleTapPending = false;
            }
        };
    }

    /**
     * Builds the aspect popup on the aspect button. Item 0 sets SURFACE_BEST_FIT, item 1 (labelled
     * "Fill Screen") sets SURFACE_FILL, item 2 sets SURFACE_16_9 and item 3 sets SURFACE_4_3.
     * SURFACE_FIT_SCREEN and SURFACE_ORIGINAL are never chosen from this menu.
     */
    private void setupAspectMenu()
    {
        optionsMenu = new PopupMenu(this, aspectButton);

        optionsMenu.getMenu().add(0,SURFACE_BEST_FIT,0,"Fit Screen");
        optionsMenu.getMenu().add(0,SURFACE_FIT_SCREEN,1,"Fill Screen");
        optionsMenu.getMenu().add(0,2,2,"Aspect Ratio 16:9");
        optionsMenu.getMenu().add(0,3,3,"Aspect Ratio 4:3");
        optionsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case SURFACE_BEST_FIT:
                        aspectMode = SURFACE_BEST_FIT;
                        break;
                    case SURFACE_FIT_SCREEN:
                        aspectMode = SURFACE_FILL;
                        break;
                    case 2:
                        aspectMode = SURFACE_16_9;
                        break;
                    case 3:
                        aspectMode = SURFACE_4_3;
                        break;
                }

                // Re-sizes at once with the new mode instead of waiting for the next geometry
                // report.
                updateVideoLayout();

                return true;
            }
        });
        optionsMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                optionsOpen = false;
                // A programmatic surface click runs onClick's toggle, so the controls shown for
                // the popup normally hide after dismissal.
                surfaceView.performClick();
            }
        });

    }
    // Store the new video geometry and resize the surface to match it
    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Kept for updateVideoLayout. visibleWidth/visibleHeight is the displayable region inside
        // the full frame, and sarNum/sarDen is its sample aspect ratio.
        videoWidth = width;
        videoHeight = height;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        updateVideoLayout();
    }

    /**
     * Requests the series' seasons. The listener stores them when they arrive; nothing else waits
     * on this call.
     */
    private void loadSeasons(int seriesId)
    {
        ContentLoader cl = new ContentLoader();
        cl.setSeriesListener(new ContentLoader.SeriesListener() {
            @Override
            public void onSeriesLoaded(SeasonsResponse data) {
                seasonList = data.getSeasons();
            }
        });
        cl.loadSeries(seriesId);
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:

                if (controlsVisible )
                {
                    mediaController.setVisibility(View.GONE);
                    controlsVisible = false;
                }
                else {

                    if (getIntent().getBooleanExtra("LATEST",false)==true)
                    {

                        Intent intent = new Intent(getApplicationContext(), SeriesActivity.class);

                        intent.putExtra("SERIES_ID",seriesId);
                        intent.putExtra("SERIES_TITLE",getIntent().getStringExtra("VIDEO_TITLE"));
                        intent.putExtra("SERIES_IMAGE_URL",getIntent().getStringExtra("POSTER_URL"));
                        startActivity(intent);


                    }

                    finish();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                playPauseButton.performClick();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_BUTTON_R2:
                // Left/rewind and right/forward seek 30 s only while the bar is not VISIBLE. While
                // it is shown, the D-pad keeps moving focus between controls.
                if (mediaController.getVisibility() != View.VISIBLE) backwardButton.performClick();
                break;
            case  KeyEvent.KEYCODE_DPAD_RIGHT:
            case  KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case  KeyEvent.KEYCODE_BUTTON_THUMBL:
                if (mediaController.getVisibility() != View.VISIBLE) forwardButton.performClick();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Splits SRT text into blocks on blank lines with CRLF endings. Each block is read as an index
     * line, a "HH:MM:SS,mmm --> HH:MM:SS,mmm" line and one text line; extra text lines and
     * milliseconds are dropped. For example "00:01:05,250" gives hour 0, minute 1, second 5 from
     * characters 0-1, 3-4 and 6-7. Any block that throws while parsing is skipped, so text with
     * LF-only endings becomes one block and yields an empty list.
     */
    private void parseSubtitles(String srtText) {

        subtitleCues = new ArrayList<SubtitleCue>();
        String[] arrSRT = srtText.split("\r\n\r\n");
        String[] subtitleData;

        for (int x = 0; x < arrSRT.length; x++) {
            try {
                SubtitleCue cue = new SubtitleCue();
                subtitleData = arrSRT[x].split("\r\n");
                cue.index = Integer.parseInt(subtitleData[0]);
                String[] timeData = subtitleData[1].split("-->");
                cue.startHour = Integer.parseInt(timeData[0].trim().substring(0,2));
                cue.startMinute = Integer.parseInt(timeData[0].trim().substring(3,5));
                cue.startSecond = Integer.parseInt(timeData[0].trim().substring(6,8));
                cue.endHour = Integer.parseInt(timeData[1].trim().substring(0,2));
                cue.endMinute = Integer.parseInt(timeData[1].trim().substring(3,5));
                cue.endSecond = Integer.parseInt(timeData[1].trim().substring(6,8));
                cue.text = subtitleData[2].trim();
                subtitleCues.add(cue);
            }
            catch(Exception ex)
            {

            }
        }
    }


    private int screenWidth;
    private int screenHeight;
    private int screenWidthReal;
    private int screenHeightReal;
    private int visibleWidth;
    private int visibleHeight;
    private int sarNum;
    private int sarDen;
    private int lastCueIndex = 0;
    /**
     * True while the control bar is shown. The tap, key and timer paths all keep it in step with
     * the bar's visibility.
     */
    private boolean controlsVisible = false;
    /**
     * Set while the aspect popup is open. It blocks the 5 s surface-tap auto-hide.
     */
    private boolean optionsOpen = false;

    @Override
    protected void onResume() {
        // Runs on each resume, after onPause has released the player, so each return to the
        // activity rebuilds playback.
        super.onResume();

        {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            // getRealMetrics needs API 17. On older devices dm stays at its zero defaults, so the
            // real size fields are 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(dm);
            }
            screenHeightReal = dm.heightPixels;
            screenWidthReal = dm.widthPixels;
        }

            // Subtitles are on unless the trimmed setting is empty or exactly "FALSE". The
            // comparison is case-sensitive.
            String sub = MyApplication.database.getSetting("ENABLE_SUBTITLES").trim();
            if (!(sub.length()==0 || sub.equals("FALSE")))
            {
                subtitlesOn = true;
            }
            else subtitlesOn = false;

            streamUrl = getIntent().getStringExtra("MOVIE_URL");
            if (getIntent().getIntExtra("IS_RECORDING",0)==1) isRecording = true;
            // With subtitles on, startPlayback is deferred to the Volley callbacks in
            // loadSubtitles.
            if (subtitlesOn)
            {
                subtitleUrl = getIntent().getStringExtra("SUBTITLE_URL");
                loadSubtitles(subtitleUrl);
            }
            else
            {
                startPlayback();
            }

    }

    private int pendingSeekMs = 0;
    private int seekOffset = 0;
    private int pendingVolume = 0;


    /**
     * The ratio is stored per channel name only when a channel is set. The in-memory ratio changes
     * either way.
     */
    private void saveResolution(String selectedResolution) {
        if(currentChannel != null) {
            SharedPreferences resolutionPreferences = getSharedPreferences("VideoResolution", MODE_PRIVATE);
            SharedPreferences.Editor editor = resolutionPreferences.edit();
            editor.putString("resolution" + currentChannel.name, selectedResolution);
            editor.apply();
        }

        setAspectRatioValue(selectedResolution);
    }

    /**
     * "16:10" gives 1.6, and null clears the ratio so the default menu item is checked. The ratio
     * goes to the player when there is one.
     */
    private void setAspectRatioValue(String selectedResolution) {
        Float newAspectRatio = null;
        if(selectedResolution != null) {
            String[] ratio = selectedResolution.split(":");
            newAspectRatio = Float.valueOf(ratio[0]) / Float.valueOf(ratio[1]);
        }

        this.aspectRatio = newAspectRatio;
        this.aspectRatioText = selectedResolution;
        if (mediaPlayer != null)
            mediaPlayer.setAspectRatio(selectedResolution);
    }

    /**
     * Starts playback of streamUrl. In series mode, unless launched from a recent item, it first
     * records a watch-history entry of type 3; this also happens on each next-episode call.
     * Offline, it shows a two-second message and builds no player. Online, it releases any
     * previous player and builds a new LibVLC instance each time.
     */
    private void startPlayback() {

        if (getIntent().getIntExtra("MODE",0)==1)
        {
            if (!getIntent().getBooleanExtra("RECENT_ITEM",false))
            {
                WatchHistoryEntry whe = new WatchHistoryEntry();

                whe.id = movieId;
                whe.seasonId = seasonId;
                whe.title = movieTitle;
                whe.posterUrl = getIntent().getStringExtra("POSTER_URL");
                whe.streamUrl = streamUrl;
                try {
                    // android.icu Calendar needs API 24, so on older devices the entry keeps its
                    // default timestamp.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        whe.timestamp = Calendar.getInstance().getTimeInMillis();
                    }
                }
                catch (Exception ex)
                {

                }
                whe.type = 3;
                new Preferences(getApplicationContext()).addRecentItem(whe);
            }
        }

        if (!MyApplication.isNetworkConnected()) {
            channelNameText.setText("You are offline");
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelNameText.setText("");
                }
            }, 2000);
        }
        else {
            final String mrl = streamUrl;
            releasePlayer();
            try {
                // fails on a missing URL; the catch below then skips playback
                mrl.length();
                // Create LibVLC
                ArrayList<String> options = new ArrayList<String>();
                // OpenSL ES audio output and the android-display video output.
                options.add("--aout=opensles");
                options.add("--vout=android-display");
                libVlc = new LibVLC(this, options);

                // Create media player
                mediaPlayer = new MediaPlayer(libVlc);
                mediaPlayer.setEventListener(eventListener);

                // Set up video output
                Media m;

                // A recording passes the raw string to Media's String overload; other streams pass
                // a parsed Uri.
                if (isRecording)
                {
                    m = new Media(libVlc, mrl);
                }
                else
                {
                    m = new Media(libVlc, Uri.parse(mrl));
                }

                final IVLCVout vout = mediaPlayer.getVLCVout();
                // The view is set before attachViews. Passing this registers the activity as the
                // OnNewVideoLayoutListener that receives the geometry.
                vout.setVideoView(surfaceView);

                vout.attachViews(VlcVideoActivity.this);
                mediaPlayer.setMedia(m);
                // setMedia keeps its own reference, so the local one is released right away.
                m.release();
                // the "ar" setting chosen in the settings menu; unset means Default
                String ar = MyApplication.database.getSetting("ar");
                // Applied before play(), so the stored ratio takes effect from the first frame. It
                // also refreshes aspectRatio and aspectRatioText for the options menu.
                setAspectRatioValue(ar.isEmpty() ? null : ar);
                mediaPlayer.play();

            } catch (Exception e) {
            }
        }
    }



    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
    }


    /**
     * Sizes the surface from the decor view size, the reported video geometry and aspectMode.
     * Until geometry is known, the surface fills the window and applyAspectMode has the player
     * scale the picture. After that, the size is computed into the surface's layout params.
     */
    private void updateVideoLayout() {
        int sw = getWindow().getDecorView().getWidth();
        int sh = getWindow().getDecorView().getHeight();
        // sanity check
        if (sw * sh == 0) {
            Log.e("video_surface_update", "Invalid surface size");
            return;
        }
        // Offline no player is built, so there is nothing to size.
        if (mediaPlayer == null)
            return;
        mediaPlayer.getVLCVout().setWindowSize(sw, sh);

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (videoWidth * videoHeight == 0) {
            // No video size yet: handle the placement of the video using the MediaPlayer API
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(lp);
            lp = rootLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(lp);
            applyAspectMode(sw, sh);
            return;
        }

        // Both params still MATCH_PARENT means the player-scaled path set them last. The player's
        // own ratio and scale are reset so only the view sizing applies.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // We handle the placement of the video using Android View LayoutParams
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }

        double dw = sw, dh = sh;
        final boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Swaps the axes when the decor size disagrees with the configured orientation. For
        // example, 1080x1920 reported in landscape becomes dw 1920, dh 1080.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh;
            dh = sw;
        }

        // compute the aspect ratio
        double ar, vw;
        if (sarDen == sarNum) {
            /* No indication about the density, assuming 1:1 */
            vw = visibleWidth;
            ar = (double) visibleWidth / (double) visibleHeight;
        } else {
            /* Use the specified aspect ratio */
            vw = visibleWidth * (double) sarNum / sarDen;
            ar = vw / visibleHeight;
        }

        // compute the display aspect ratio
        double dar = dw / dh;

        // SURFACE_BEST_FIT fits the picture inside the screen: a 4:3 video (ar 1.333) on 1920x1080
        // (dar 1.778) gives dw = 1080*1.333 = 1440, dh 1080. SURFACE_FIT_SCREEN does the opposite
        // and covers the screen, so part of the picture is cut off. SURFACE_FILL has no case here,
        // so dw and dh stay the screen size and the video is stretched.
        switch (aspectMode){
            case SURFACE_FIT_SCREEN:
                if (dar >= ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_16_9:
                ar = 16.0/9.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0/3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_ORIGINAL:
                dh = visibleHeight;
                dw = vw;
                break;
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
        }

        // set display size
        lp.width  = (int) Math.ceil(dw * videoWidth / visibleWidth);
        lp.height = (int) Math.ceil(dh * videoHeight / visibleHeight);
        surfaceView.setLayoutParams(lp);

        surfaceView.invalidate();
    }

    /**
     * Player-side scaling, used before the video size is known. With no current video track,
     * SURFACE_FIT_SCREEN and SURFACE_FILL change nothing.
     */
    private void applyAspectMode(int sw,int sh) {
        switch(aspectMode) {
            case SURFACE_BEST_FIT:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {
                Media.VideoTrack vtrack = mediaPlayer.getCurrentVideoTrack();
                if (vtrack == null)
                    return;
                // Tracks rotated a quarter turn report width and height swapped, so the two are
                // exchanged before the ratio is computed.
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom
                        || vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (aspectMode == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    // Scales along the axis that makes the video cover the screen. For example,
                    // 1280x720 on 1920x1080 gives ar = dar = 1.778, so scale = 1920/1280 = 1.5.
                    float ar = (float) videoW / (float) videoH;
                    float dar = (float) sw / (float) sh;

                    float scale;
                    if (dar >= ar)
                        scale = (float) sw / (float) videoW; /* horizontal */
                    else
                        scale = (float) sh / (float) videoH; /* vertical */
                    mediaPlayer.setScale(scale);
                    mediaPlayer.setAspectRatio(null);
                } else {
                    mediaPlayer.setScale(0);
                    // Forcing the screen's own ratio, as "sw:sh" or swapped for rotated tracks,
                    // stretches the picture to fill the window.
                    mediaPlayer.setAspectRatio(!videoSwapped ? ""+sw+":"+sh
                            : ""+sh+":"+sw);
                }
                break;
            }
            case SURFACE_16_9:
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1);
                break;
        }
    }

    /**
     * Handles each event from the current player, which it reads from the static field. firstEvent
     * belongs to the single listener per activity, so the saved position is restored on the first
     * Playing event only, not for later episodes.
     */
    private class PlayerEventListener implements MediaPlayer.EventListener
    {
        private WeakReference<VlcVideoActivity> activityRef;
        public PlayerEventListener (VlcVideoActivity activity) { this.activityRef = new WeakReference<VlcVideoActivity>(activity); }
        private boolean firstEvent = true;

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VlcVideoActivity activity = activityRef.get();

            switch (event.type)
            {

                case MediaPlayer.Event.TimeChanged:
                    seekBar.setProgress((int) mediaPlayer.getTime());

                    // Formats the position without zero padding. For example, 3725000 ms gives
                    // 3725 s, then 62 min 5 s, then "1:2:5". Positions up to 1000 ms show "0:0:0".
                    long time = mediaPlayer.getTime();
                    long seconds = 0;
                    long minutes = 0;
                    long hours = 0;
                    String text = "0:0:0";

                    if (time > 1000L)
                    {
                        seconds = time/1000L;
                        if (seconds > 59L)
                        {
                            minutes = seconds / 60L;
                            seconds = seconds - minutes*60L;
                            if (minutes > 59L)
                            {
                                hours = minutes / 60L;
                                minutes = minutes - hours*60L;
                                text = hours + ":"+minutes+":"+seconds;
                            }
                            else
                            {
                                text = "0:"+minutes+":"+seconds;
                            }
                        }
                        else
                        {
                            text = "0:0:"+seconds;
                        }
                    }

                    // The matched cue text stays on screen until another cue's start second
                    // matches; it is not cleared at the cue's end time.
                    if (subtitlesOn)
                    {
                        SubtitleCue cue = findCue((int)hours,(int)minutes,(int)seconds);
                        if (cue!=null)
                        {
                            subtitleText.setText(""+cue.text);
                        }
                    }

                    // Total time in the same format. For example, a duration of 5400000 ms gives
                    // 5400 s, 90 min, 1 h and "1:30:0".
                    seconds = mediaPlayer.getMedia().getDuration() / 1000L;
                    minutes = seconds / 60L;
                    hours = minutes / 60L;
                    String total = "" + hours + ":" + (minutes - hours*60) + ":" + (seconds - minutes*60);
                    timeText.setText(text +" / "  + total);
                    break;

                case MediaPlayer.Event.Playing:
                    loadingBar.setVisibility(View.GONE);
                    playPauseIcon.setBackgroundResource(R.drawable.pause_button);
                    // Max in milliseconds, matching the getTime values used for progress and for
                    // seeking in onStopTrackingTouch.
                    seekBar.setMax((int) mediaPlayer.getMedia().getDuration());

                    if (firstEvent){
                        firstEvent = false;
                        // Restores the 0..1 fraction saved by onPause, keyed "lsp_" plus the
                        // intent's MOVIE_ID. 0 starts from the beginning.
                        float pos = getSharedPreferences("pref",Context.MODE_PRIVATE).getFloat("lsp_"+getIntent().getIntExtra("MOVIE_ID",0),0F);
                        mediaPlayer.setPosition(pos);
                    }
                    break;
                // Paused falls through to Stopped, so both show the play icon.
                case MediaPlayer.Event.Paused:

                case MediaPlayer.Event.Stopped:
                    playPauseIcon.setImageResource(android.R.color.transparent);
                    playPauseIcon.setBackgroundResource(R.drawable.play_button);
                    break;
                case MediaPlayer.Event.EndReached:

                    // In series mode, outside recent items, it moves on to the next episode. If
                    // there is none, playNextEpisode does nothing and the activity stays open.
                    // Every other case closes the activity.
                    if (getIntent().getIntExtra("MODE",0)==1)
                    {
                        if (!getIntent().getBooleanExtra("RECENT_ITEM",false))
                            playNextEpisode();
                        else activity.finish();
                    }
                    else activity.finish();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(VlcVideoActivity.this, "Failed to play media", Toast.LENGTH_SHORT).show();
                    break;
                case MediaPlayer.Event.Buffering:
                    default:
                    break;

            }
        }
    }

    /**
     * Advances only within the current season, so at its last episode nothing happens. The title
     * is renumbered after the increment: going from index 3 to 4 replaces "Episode 4" with
     * "Episode 5". This matches only titles numbered index+1.
     */
    private void playNextEpisode()
    {
        if (seasonList!=null)
        {
            if (seasonList.size()>0)
            {
                if (episodeIndex < (seasonList.get(seasonIndex).getEpisodes().size()-1))
                {

                    episodeIndex++;
                    Episode episode = seasonList.get(seasonIndex).getEpisodes().get(episodeIndex);
                    movieId = episode.getId();
                    movieTitle = movieTitle.replace("Episode "+(episodeIndex),"Episode "+(episodeIndex+1));
                    Toast.makeText(VlcVideoActivity.this,"Loading next episode ...",Toast.LENGTH_LONG).show();
                    fetchStreamUrls(episode.getId());
                }
            }
        }
    }
    /**
     * Posts {"mode":"episode_info","movie_id":episodeId} through EpisodeApi. Errors are ignored,
     * and so is a response that fails to parse.
     */
    private void fetchStreamUrls(int episodeId) {
        JSONObject json = new JSONObject();

        try {
            json.put("mode", "episode_info");
            json.put("movie_id", episodeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        EpisodeApi.getInstance().request(json, new EpisodeApi.ResponseCallback() {
            @Override
            public void onError(VolleyError e) {
            }

            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The first element's stream_url object holds one URL per quality.
                    JSONObject obj = response.getJSONObject(0);

                    JSONObject object = obj.getJSONObject("stream_url");

                    // take the best quality that has a non-empty URL
                    if (object.has("4k") && object.getString("4k").trim().length() > 0) {
                        streamUrl = object.getString("4k");
                    } else if (object.has("1080p") && object.getString("1080p").trim().length() > 0) {
                        streamUrl = object.getString("1080p");
                    } else if (object.has("720p") && object.getString("720p").trim().length() > 0) {
                        streamUrl = object.getString("720p");
                    } else if (object.has("480p") && object.getString("480p").trim().length() > 0) {
                        streamUrl = object.getString("480p");
                    }
                    // If none of the four qualities has a URL, streamUrl keeps its previous value
                    // and that stream is started again.
                    startPlayback();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * A second tap within 200 ms toggles the controls, flashes the zone and fades it out over 1.5
     * s, then seeks forward 30 s. doubleTapPending is shared with the backward zone, so one tap on
     * each zone within the window also counts.
     */
    private void onDoubleTapForward()
    {
        if (!doubleTapPending)
        {
            doubleTapPending = true;
            doubleTapHandler.postDelayed(resetRunnable,200);
        }
        else {
            surfaceView.performClick();
            doubleTapPending = false;
            forwardZone.setAlpha(1f);
            forwardZone.animate().alpha(0f).setDuration(1500L).start();
            forwardButton.performClick();
        }
    }

    /**
     * Mirror of onDoubleTapForward for the rewind zone. It shares the same pending flag and 200 ms
     * window.
     */
    private void onDoubleTapBackward()
    {
        if (!doubleTapPending)
        {
            doubleTapPending = true;
            doubleTapHandler.postDelayed(resetRunnable,200);
        }
        else {
            doubleTapPending = false;
            surfaceView.performClick();
            rewindZone.setAlpha(1f);
            rewindZone.animate().alpha(0f).setDuration(1500L).start();
            backwardButton.performClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item stores its ratio string for the current channel and applies it. Default passes
        // null, which clears the ratio.
        switch(item.getItemId()) {
            case R.id.resolution_default:
                saveResolution(null);
                break;
            case R.id.resolution_17_9:
                saveResolution("17:9");
                break;
            case R.id.resolution_16_10:
                saveResolution("16:10");
                break;
            case R.id.resolution_16_9:
                saveResolution("16:9");
                break;
            case R.id.resolution_3_2:
                saveResolution("3:2");
                break;
            case R.id.resolution_5_4:
                saveResolution("5:4");
                break;
            case R.id.resolution_4_3:
                saveResolution("4:3");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int id;
        // Checks the item matching the current ratio text, for example "16:10" selects
        // resolution_16_10. Text matching no item leaves the menu unchecked.
        if ( aspectRatio == null ) {
            id = R.id.resolution_default;
        } else {
            if ( aspectRatioText.equals("17:9") )
                id = R.id.resolution_17_9;
            else if ( aspectRatioText.equals("16:10") )
                id = R.id.resolution_16_10;
            else if ( aspectRatioText.equals("16:9") )
                id = R.id.resolution_16_9;
            else if ( aspectRatioText.equals("5:4") )
                id = R.id.resolution_5_4;
            else if ( aspectRatioText.equals("4:3") )
                id = R.id.resolution_4_3;
            else if ( aspectRatioText.equals("3:2") )
                id = R.id.resolution_3_2;
            else
                return true;
        }
        MenuItem item = menu.findItem(id);
        item.setChecked(true);
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position as a 0..1 fraction before releasing the player. With no player,
        // getPosition throws, the catch swallows it, and nothing is saved.
        try {
            SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putFloat("lsp_" + getIntent().getIntExtra("MOVIE_ID", 0), mediaPlayer.getPosition());
            ed.apply();
            releasePlayer();
        } catch (Exception e) {
        }
    }
}
