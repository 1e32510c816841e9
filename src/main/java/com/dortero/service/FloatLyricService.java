package com.dortero.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortero.helper.LyricLoader;
import com.dortero.helper.SaveHelper;
import com.dortero.helper.StoreData;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.tools.IoTools;
import com.dortero.view.FloatLyric;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FloatLyricService extends Service implements View.OnClickListener {

    /**
     * Set true once the floating view is added to the window manager and false in onDestroy; it is
     * static so other classes can check whether the lyric window is on screen without a reference
     * to the service.
     */
    public static boolean existFlag = false;
    private View floatView;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private TextView playingLyric;
    private TextView nextLyric;
    private FloatLyric lyric;
    private MyRecivice progressReceiver;
    private Timer myTimer;
    private TimerTask countTask;
    /**
     * Runs hideControl on the thread that created the handler when CountTimer posts message 1,
     * because the Timer thread must not touch views directly.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControl();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The transport buttons just broadcast an action for the player to handle; close stops this
     * service and stores false under "floatLyric" in SaveHelper.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatlyric_iv_previous:
                sendMessage("noti_previous");
                break;
            case R.id.floatlyric_iv_play:
                sendMessage("noti_play");
                break;
            case R.id.floatlyric_iv_next:
                sendMessage("noti_next");
                break;
            case R.id.floatlyric_iv_favorite:
                favorite();
                break;
            case R.id.floatlyric_iv_close:
                stopService(new Intent(this, FloatLyricService.class));
                SaveHelper saveHelper = new SaveHelper(this);
                saveHelper.save("floatLyric",false);
                break;
            case R.id.floatlyric_iv_enter:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the playing song's URL in the favourites list and swaps the heart icon to match the
     * new membership.
     */
    private void favorite() {
        MusicInfo music = PlayService.playingMusic;
        ImageView myfavorite = (ImageView) floatView.findViewById(R.id.floatlyric_iv_favorite);
        if (!StoreData.getMusicInList("myFavorite/\u6211\u7684\u6700\u7231").contains(music.getUrl())) {
            StoreData.addOneMusic("myFavorite/\u6211\u7684\u6700\u7231", music.getUrl());
            myfavorite.setImageResource(R.drawable.myfaverite_selected);
        } else {
            StoreData.deleteOneMusic("myFavorite/\u6211\u7684\u6700\u7231", music.getUrl());
            myfavorite.setImageResource(R.drawable.ic_favorite_black_36dp);
        }
    }

    /**
     * Only reflects the current favourite state in the icon without changing the list; called
     * whenever the song changes.
     */
    private void setFavoriteImage() {
        MusicInfo music = PlayService.playingMusic;
        ImageView myfavorite = (ImageView) floatView.findViewById(R.id.floatlyric_iv_favorite);
        if (!StoreData.getMusicInList("myFavorite/\u6211\u7684\u6700\u7231").contains(music.getUrl())) {
            myfavorite.setImageResource(R.drawable.ic_favorite_black_36dp);
        } else {
            myfavorite.setImageResource(R.drawable.myfaverite_selected);
        }
    }

    /**
     * Order matters: the receiver object must exist before registerReceiver, createFloatView must
     * run before init and FloatLyric because both read views from floatView, and lyric must exist
     * before isShowLyric loads a file into it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        progressReceiver = new MyRecivice();
        registerReceiver();
        createFloatView();
        init();
        lyric = new FloatLyric(playingLyric, nextLyric);
        isShowLyric();
        changeImage(PlayService.isPlayIng);
        return super.onStartCommand(intent, flags, startId);
    }

    private void init() {
        floatView.findViewById(R.id.floatlyric_iv_close).setOnClickListener(this);
        floatView.findViewById(R.id.floatlyric_iv_next).setOnClickListener(this);
        floatView.findViewById(R.id.floatlyric_iv_play).setOnClickListener(this);
        floatView.findViewById(R.id.floatlyric_iv_previous).setOnClickListener(this);
        floatView.findViewById(R.id.floatlyric_iv_favorite).setOnClickListener(this);
        floatView.findViewById(R.id.floatlyric_iv_enter).setOnClickListener(this);
    }

    /**
     * Inflates the lyric layout with a null parent because the window manager, not a view
     * hierarchy, hosts it; the current-line colour comes from the saved "lyricColor" int.
     */
    private void createFloatView() {
        mWindowManager = (WindowManager) getApplication().getSystemService(
                WINDOW_SERVICE);
        initWindowParams();
        floatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_lyric, null);
        playingLyric = (TextView) floatView.findViewById(R.id.floatlyric_tv_playing);
        nextLyric = (TextView) floatView.findViewById(R.id.floatlyric_tv_next);
        playingLyric.setTextColor(new SaveHelper(this).getInt("lyricColor"));
        mWindowManager.addView(floatView, wmParams);
        existFlag = true;
        addListener();
    }

    /**
     * A system-alert window floats over other apps; FLAG_NOT_FOCUSABLE lets key input go to the
     * app underneath, and the window spans the full width at the top with its height set by
     * content.
     */
    private void initWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Unregisters the receiver before removing the view, so no broadcast can update views of a
     * window that has already been removed.
     */
    @Override
    public void onDestroy() {
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        mWindowManager.removeView(floatView);
        existFlag = false;
        super.onDestroy();
    }

    /**
     * Tapping the window reveals the controls; dragging moves the whole window.
     */
    private void addListener() {
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControl();
            }
        });
        // On each move the window's x and y are set from the raw screen coordinates, shifted up
        // and left, e.g. raw (200, 400) gives x = 185 and y = 350. Returning false leaves the
        // event unconsumed by this listener.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        wmParams.x = (int) event.getRawX() - 15;
                        wmParams.y = (int) event.getRawY() - 15 - 35 ;
                        mWindowManager.updateViewLayout(floatView, wmParams);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the control row and close button over a half-transparent white background.
     */
    private void showControl() {
        floatView.findViewById(R.id.floatlyric_ll_control).setVisibility(View.VISIBLE);
        floatView.findViewById(R.id.floatlyric_iv_close).setVisibility(View.VISIBLE);
        floatView.findViewById(R.id.floatlyric_ll_root).setBackgroundColor(Color.WHITE);
        floatView.findViewById(R.id.floatlyric_ll_root).setAlpha(0.5F);
        // Hide the controls again after two seconds
        if (myTimer == null) {
            myTimer = new Timer();
            countTask = new CountTimer();
            myTimer.schedule(countTask, 2000);
        }
    }

    /**
     * Restores the transparent, opaque background and hides the controls; nulling myTimer lets the
     * next showControl schedule a fresh timer, since a cancelled Timer cannot be reused.
     */
    private void hideControl() {
        floatView.findViewById(R.id.floatlyric_ll_root).setBackgroundColor(Color.TRANSPARENT);
        floatView.findViewById(R.id.floatlyric_ll_root).setAlpha(1F);
        myTimer.cancel();
        myTimer.purge();
        myTimer = null;
        floatView.findViewById(R.id.floatlyric_ll_control).setVisibility(View.GONE);
        floatView.findViewById(R.id.floatlyric_iv_close).setVisibility(View.GONE);
    }

    /**
     * Takes the playing song's file name, passes it through IoTools.removeS, and looks it up in
     * LyricLoader's list of names without suffix; the same index is then read from getLyricsFile,
     * so the two lists are expected to line up. Returns null when no name matches.
     */
    private File getLyricFile() {

        String path = PlayService.playingMusic.getUrl();
        String name = IoTools.removeS(new File(path).getName());
        File lyricFile = null;
        if (LyricLoader.getLyricsWithOutSuffix().contains(name)) {
            int position = LyricLoader.getLyricsWithOutSuffix().indexOf(name);
            lyricFile = LyricLoader.getLyricsFile().get(position);
        }
        return lyricFile;
    }

    /**
     * Clears the previous lyric data before loading the new path; any exception while loading is
     * printed and otherwise ignored.
     */
    private void setLyric() {
        try {
            lyric.reSetData();
            lyric.setLrcPath(getLyricFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at start and on every song change: refreshes the favourite icon, then either loads
     * the matching lyric file or tells FloatLyric there is none.
     */
    private void isShowLyric() {
        setFavoriteImage();
        File file = getLyricFile();
        lyric.reSetData();
        if (file != null)
            setLyric();
        else
            lyric.noLyric();
    }

    /**
     * These three actions are the only broadcasts the window reacts to; see MyRecivice for how
     * each is handled.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("changeMusicInformation");
        filter.addAction("changeProgress");
        filter.addAction("changePlayState");
        registerReceiver(progressReceiver, filter);
    }

    /**
     * Sends an implicit broadcast carrying only the action string and no extras.
     */
    private void sendMessage(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * While playing, the button shows the stop image; otherwise it shows the restart image.
     */
    public void changeImage(boolean isPlaying) {
        ImageView stop = (ImageView) floatView.findViewById(R.id.floatlyric_iv_play);
        if (isPlaying)
            stop.setImageResource(R.drawable.stop);
        else
            stop.setImageResource(R.drawable.restart);
    }

    /**
     * Dispatches on the action: a song change reloads lyrics and the favourite icon, a progress
     * update moves the highlighted lyric line, and a play-state change updates the play button.
     */
    class MyRecivice extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("changeMusicInformation".equals(action)) {
                isShowLyric();
            } else if ("changeProgress".equals(action)) {
                // A missing "progress" extra is treated as position 0.
                int progress = intent.getIntExtra("progress", 0);
                lyric.changeCurrent(progress);
            } else if ("changePlayState".equals(action)) {
                // A missing "playState" extra counts as not playing.
                boolean isPlaying = intent.getBooleanExtra("playState", false);
                changeImage(isPlaying);
            }
        }
    }

    /**
     * Fires once after the delay set in showControl and only posts message 1, leaving the view
     * work to myHandler.
     */
    class CountTimer extends TimerTask {
        public void run() {
            myHandler.sendEmptyMessage(1);
        }
    }
}
