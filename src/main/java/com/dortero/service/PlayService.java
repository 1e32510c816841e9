/*
 * Runs music playback as a foreground Android service around one MediaPlayer, showing a
 * notification with controls and reporting state through app-wide broadcasts. On creation it
 * restores the last saved song without playing it, then builds the player, the phone-call
 * listener, a 500 ms progress timer, the notification and a broadcast receiver. Bound clients get
 * the service through PlayServiceBinder and call its public methods; notification buttons send
 * broadcasts that eventReceiver turns into startPlay, next/previous, lyric or close actions. Songs
 * start through play, playTempMusic or continuePlay, which reset and prepare the player and then
 * post handler messages that redraw the notification. The public static index, playingMusic and
 * isPlayIng hold the current song and state.
 */
package com.dortero.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.PlayHelper;
import com.dortero.helper.SaveHelper;
import com.dortero.music.LockLyricActivity;
import com.dortero.music.MainActivity;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.tools.IoTools;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//播放服务
public class PlayService extends Service {
    /**
     * Created in initData and returned from onBind.
     */
    private PlayServiceBinder bind;

    /**
     * The single player reused for every song; each new source needs stopPlay's reset first,
     * because setDataSource is only accepted in the idle state.
     */
    private MediaPlayer mp;

    /**
     * Registered in resterEventReceiver and unregistered in onDestroy.
     */
    private eventReceiver er;

    private SaveHelper saveHelper;

    private TimerTask timerTask;

    private Timer timer;

    /**
     * Set by showPreviousMusic, play and playTempMusic; it stays null when no saved song is found,
     * which startPlay and changeNotification check before using it.
     */
    public static MusicInfo playingMusic;//正在播放的歌曲

    /**
     * The list that index points into and that next/previous step through.
     */
    private List<MusicInfo> musicList;//待播放列表

    /**
     * Held and edited only through the temp-list methods; nothing in this class plays from it.
     */
    private List<MusicInfo> tempList;//临时列表

    private PlayHelper playHelper;

    /**
     * Position of the current song in musicList; it is -1 when the restored song is not in the
     * loaded list.
     */
    public static int index;

    /**
     * Set true by play, playTempMusic, continuePlay and resumePlay and false by pausePlay; the
     * phone listener's pauses do not change it.
     */
    public static boolean isPlayIng;

    /**
     * Marks that a call paused music that was playing, so only that music is restarted when the
     * call ends.
     */
    private boolean isPlayingInTele;//是否在电话下停止播放

    private TelephonyManager tm;

    private PhoneListener phoneListener;

    private RemoteViews remoteViews;

    private RemoteViews remoteViews_big;

    private Notification notification;

    private NotificationCompat.Builder nb;

    /**
     * Created while the service is constructed, so messages run on that thread even when play is
     * called from a worker thread. Message 101 redraws title, artist, art and the stop icon; 102
     * only swaps the play/pause icon to match the player.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    changeNotification(true);
                    remoteViews.setImageViewResource(R.id.notification_iv_play, R.drawable.stop);
                    break;
                case 102:
                    changeImage();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces the list reference; index is left unchanged.
     */
    public void setMusicList(List<MusicInfo> musicList) {
        this.musicList = musicList;

    }

    /**
     * Runs on the Timer's own thread; it broadcasts only while the player is actually playing, so
     * paused or stopped playback sends no progress.
     */
    class progressTimer extends TimerTask {

        @Override
        public void run() {
            if (mp != null && mp.isPlaying()) {
                sendProMessage();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return bind;
    }


    //初始化
    @Override
    public void onCreate() {
        //显示上一首音乐
        showPreviousMusic();
        init();
        super.onCreate();
    }


    /**
     * Returning true makes the system call onRebind instead of onBind when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }


    //界面销毁再次绑定需要重新加载
    @Override
    public void onRebind(Intent intent) {
        // Lets a rebinding screen reload the current song and play state; this changePlayState
        // carries no playState extra.
        sendBroadcast(new Intent("finish_load"));
        sendBroadcast(new Intent("changePlayState"));
        super.onRebind(intent);
    }


    //杀掉service释放资源
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released so later ticks do not reach a
        // released player.
        timer.cancel();
        timer = null;
        mp.release();
        mp = null;
        // Calls and broadcasts no longer reach the destroyed service.
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(er);
    }


    //初始化
    private void init() {
        // The order matters: registerNotification creates the RemoteViews and builder that
        // changeNotification draws into, and initData creates er before resterEventReceiver
        // registers it.
        initData();
        registerNotification();
        changeNotification(false);
        resterEventReceiver();

    }

    //初始化成员
    private void initData() {
        isPlayingInTele = false;
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneListener = new PhoneListener();
        // Call-state changes go to PhoneListener until onDestroy stops listening.
        tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        saveHelper = new SaveHelper(this);
        bind = new PlayServiceBinder();
        musicList = MusicLoader.getMusicList();
        mp = new MediaPlayer();
        tempList = new ArrayList<MusicInfo>();
        playHelper = new PlayHelper(this);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The saved level is scaled to the player's 0–1 range by setVolume(int).
        int volume = saveHelper.getInt("volume");
        setVolume(volume);
        addListener();
        er = new eventReceiver();
        timerTask = new progressTimer();
        timer = new Timer();
        // First tick after 500 ms, then one every 500 ms.
        timer.schedule(timerTask, 500, 500);
    }


    //添加监听事件
    private void addListener() {
        // When a song ends, the player is reset and playNext is called with isAuto true so
        // PlayHelper picks the next song for an automatic advance.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                stopPlay();
                playNext(index, true);
            }
        });

        //准备完成后自动播放
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // play, playTempMusic and continuePlay only prepare the player and never call start,
            // so playback begins here once preparation is done.
            @Override
            public void onPrepared(MediaPlayer player) {
                mp.start();
            }
        });

    }


    //播放新的音乐
    public synchronized void play(int position) {
        // An empty list has no song to play.
        if (musicList.isEmpty()) {
            return;
        }
        if (position >= musicList.size()) {
            position = 0;
        }
        if (position < 0) {
            position = musicList.size() - 1;
        }
        // index and playingMusic change before loading, so if a step below throws, they already
        // name the new song while the player stays reset and no broadcast or notification update
        // is sent.
        index = position;
        playingMusic = musicList.get(position);
        // A song started here replaces the one the first press would resume.
        MainActivity.playPrevious = false;
        try {
            stopPlay();

            mp.setDataSource(musicList.get(position).getUrl());

            mp.prepare();
            // Tells listeners to refresh song details before the play-state broadcast.
            sendMessage("changeMusicInformation");
            isPlayIng = true;
            //同步播放图标
            sendCSMessage(true);
            myHandler.sendEmptyMessage(101);

        } catch (IllegalArgumentException e) {

        } catch (SecurityException e) {

        } catch (IllegalStateException e) {

        } catch (IOException e) {

        }
    }


    //播放临时音乐
    public void playTempMusic(MusicInfo musicInfo) {
        // Leaves index untouched, so next/previous still move from the last position in musicList.
        playingMusic = musicInfo;
        try {
            stopPlay();
            mp.setDataSource(musicInfo.getUrl());
            mp.prepare();
            sendMessage("changeMusicInformation");
            isPlayIng = true;
            //同步播放图标
            sendCSMessage(true);
            myHandler.sendEmptyMessage(101);

        } catch (Exception e) {

        }
    }


    /**
     * Reads the player itself, not the static isPlayIng flag.
     */
    public boolean isPlaying() {
        return mp.isPlaying();
    }


    //停止播放
    public void stopPlay() {
        // stop followed by reset returns the player to the idle state that setDataSource requires.
        mp.stop();
        mp.reset();
    }


    //继续播放
    public void continuePlay(String url, int time) {


        // Does not call stopPlay, so the player must already be idle; startPlay calls it only for
        // the first press after launch, when the player has not been given a source. The time is a
        // position in milliseconds, applied after prepare.
        try {

            mp.setDataSource(url);

            mp.prepare();

            mp.seekTo(time);
            //同步播放图标
            sendCSMessage(true);
            isPlayIng = true;
            myHandler.sendEmptyMessage(101);

        } catch (Exception e) {

        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MusicInfo> getPlaySet() {
        return musicList;
    }

    //暂停播放
    public void pausePlay() {
        mp.pause();
        isPlayIng = false;
        //同步播放图标
        sendCSMessage(false);
        // 102 only swaps the notification's play/pause icon.
        myHandler.sendEmptyMessage(102);
    }


    //恢复播放
    public void resumePlay() {
        mp.start();
        isPlayIng = true;
        //同步播放图标
        sendCSMessage(true);
        myHandler.sendEmptyMessage(102);
    }


    //设置播放进度
    public void setProgress(int position) {
        // The position is in milliseconds, as MediaPlayer.seekTo expects.
        mp.seekTo(position);
    }


    public void setVolume(float left, float right) {
        mp.setVolume(left, right);

    }


    //发送指定动作的广播
    private void sendMessage(String str) {
        Intent intent = new Intent();
        intent.setAction(str);
        sendBroadcast(intent);
    }


    //发送进度
    private void sendProMessage() {
        // Broadcast every timer tick while playing; the extra is the playback position in
        // milliseconds.
        Intent intent = new Intent();
        intent.setAction("changeProgress");
        intent.putExtra("progress", mp.getCurrentPosition());
        sendBroadcast(intent);
    }


    //发送播放状态的广播
    private void sendCSMessage(boolean playFlag) {
        // The playState extra is true for playing and false for paused.
        Intent intent = new Intent();
        intent.setAction("changePlayState");
        intent.putExtra("playState", playFlag);
        sendBroadcast(intent);
    }


    //获得播放进度
    public int getProgress() {
        return mp.getCurrentPosition();
    }


    //播放下一首（以当前索引为准）
    public void playNext(int position, boolean isAuto) {
        // The position argument is ignored and the static index is used.
        int i = playHelper.getNext(musicList.size(), index, isAuto, true);
        play(i);
    }


    //播放上一首（以当前索引为准）
    public void PlayPrevious(int position) {
        // Same PlayHelper call as playNext, but with isAuto false and the last flag false to step
        // backward from index.
        int i = playHelper.getNext(musicList.size(), index, false, false);
        play(i);
    }


    //继续上次的音乐，或切换播放/暂停
    public void startPlay() {
        // The first press after launch resumes the saved track at its saved position. Clearing the
        // flag makes every later press toggle pause and play. With no song loaded there is
        // nothing to play.
        if (playingMusic == null) {
            return;
        }
        if (MainActivity.playPrevious) {

            // Resumes the restored song at the saved previousPosition.
            continuePlay(playingMusic.getUrl(), saveHelper.getInt("previousPosition"));
            MainActivity.playPrevious = false;
        } else {
            // Toggles on the player's real state rather than isPlayIng.
            if (isPlaying()) {
                pausePlay();
            } else {
                resumePlay();
            }
        }

    }


    //循环播放顺序、随机播放
    public void playHasMode(final int index, final boolean isNext) {
        // Runs next/previous on a new thread so the synchronous prepare inside play does not block
        // the caller; since play is synchronized, rapid presses load one after another.
        new Thread() {

            @Override
            public void run() {
                if (isNext) {
                    playNext(index, false);
                } else {
                    PlayPrevious(index);
                }
            }

        }.start();
    }


    public List<MusicInfo> getTempList() {
        return tempList;
    }


    /**
     * Replaces the reference; later add and delete calls change the new list.
     */
    public void setTempList(List<MusicInfo> tempList) {
        this.tempList = tempList;
    }


    public void addTempMusic(MusicInfo musicInfo) {
        this.tempList.add(musicInfo);
    }


    public void deleteTempMusic(MusicInfo musicInfo) {
        this.tempList.remove(musicInfo);
    }


    public void addTempList(List<MusicInfo> tempList) {
        this.tempList.addAll(tempList);
    }


    public void deleteTempList(List<MusicInfo> tempList) {
        // Removes every element equal to one in the given list.
        this.tempList.removeAll(tempList);
    }


    //设置音量
    private void setVolume(int volume) {
        //减少音量的等级
        if (volume > 0) {
            BigDecimal bigVolume = new BigDecimal(volume + "");
            BigDecimal bigLevel = new BigDecimal("10");
            float fVolume = bigVolume.divide(bigLevel).floatValue();
            setVolume(fVolume, fVolume);
        } else {
            setVolume(0, 0);
        }
    }


    //注册通知
    private void registerNotification() {
        // Builds both notification layouts, attaches the button intents, and puts the service in
        // the foreground under id 1, the id sendNotification reuses.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        remoteViews_big = new RemoteViews(getPackageName(), R.layout.notification_big);
        // The buttons get their intents before the notification is first posted.
        addClickListener();
        nb = new NotificationCompat.Builder(this);
        nb.setContent(remoteViews);
        nb.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), 0));
        nb.setSmallIcon(R.drawable.ic_audiotrack_white_24dp);
        notification = nb.build();
        // The expanded layout is attached to the built notification directly.
        notification.bigContentView = remoteViews_big;
        startForeground(1, notification);
    }


    //更换通知栏
    private void changeNotification(boolean flag) {

        // flag true also sets the stop icon; init passes false, so the icon keeps its layout
        // default at startup.
        MusicInfo musicInfo = playingMusic;
        // No song is loaded while the library is empty.
        if (musicInfo == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.notification_tv_title, musicInfo.getTitle());
        remoteViews_big.setTextViewText(R.id.notification_big_tv_title, musicInfo.getTitle());
        remoteViews_big.setTextViewText(R.id.notification_big_tv_artist, musicInfo.getArtist());
        // Falls back to the default album drawable when no bitmap is returned.
        Bitmap bm = IoTools.getMusicBitemp(this, musicInfo.getId(), musicInfo.getAlbumid());
        if (bm != null) {
            remoteViews.setImageViewBitmap(R.id.notification_iv_album, bm);
            remoteViews_big.setImageViewBitmap(R.id.notification_big_iv_album, bm);
        } else {
            remoteViews.setImageViewResource(R.id.notification_iv_album, R.drawable.album);
            remoteViews_big.setImageViewResource(R.id.notification_big_iv_album, R.drawable.album);
        }
        nb.setTicker(musicInfo.getTitle());
        if (flag) {
            remoteViews.setImageViewResource(R.id.notification_iv_play, R.drawable.stop);
            remoteViews_big.setImageViewResource(R.id.notification_big_iv_play, R.drawable.stop);
        }
        sendNotification();

    }


    //发送通知
    private void sendNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Reposting under id 1 replaces the foreground notification in place.
        nm.notify(1, notification);

    }


    //更换图标
    private void changeImage() {
        // Shows the stop icon while the player is playing and the restart icon otherwise.
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.notification_iv_play, R.drawable.stop);
            remoteViews_big.setImageViewResource(R.id.notification_big_iv_play, R.drawable.stop);
        } else {
            remoteViews.setImageViewResource(R.id.notification_iv_play, R.drawable.restart);
            remoteViews_big.setImageViewResource(R.id.notification_big_iv_play, R.drawable.restart);
        }
        sendNotification();
    }


    //注册事件接收器
    private void resterEventReceiver() {
        // SCREEN_OFF is only delivered to receivers registered at runtime like this one; the
        // noti_* actions, showlyric and closeDorteRo come from the notification buttons.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeMusicInformation");
        intentFilter.addAction("changeProgress");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("noti_play");
        intentFilter.addAction("noti_previous");
        intentFilter.addAction("noti_next");
        intentFilter.addAction("changeMusicInformation");
        intentFilter.addAction("showlyric");
        intentFilter.addAction("closeDorteRo");
        this.registerReceiver(er, intentFilter);
    }


    //添加点击监听
    private void addClickListener() {
        // Every PendingIntent uses request code 0, but each has a different action, so the system
        // keeps them as separate intents. Each action is attached to the matching button in both
        // the small and the expanded layout.
        Intent noti_play = new Intent("noti_play");
        PendingIntent pi1 = PendingIntent.getBroadcast(this, 0, noti_play, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_iv_play, pi1);

        Intent noti_next = new Intent("noti_next");
        PendingIntent pi2 = PendingIntent.getBroadcast(this, 0, noti_next, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_iv_next, pi2);

        Intent noti_previous = new Intent("noti_previous");
        PendingIntent pi3 = PendingIntent.getBroadcast(this, 0, noti_previous, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_iv_previous, pi3);

        Intent noti_showlyric = new Intent("showlyric");
        PendingIntent pi4 = PendingIntent.getBroadcast(this, 0, noti_showlyric, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_tv_showLyric, pi4);

        Intent noti_close = new Intent("closeDorteRo");
        PendingIntent pi5 = PendingIntent.getBroadcast(this, 0, noti_close, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_iv_close, pi5);
        remoteViews_big.setOnClickPendingIntent(R.id.notification_big_iv_close, pi5);
        remoteViews_big.setOnClickPendingIntent(R.id.notification_big_iv_play, pi1);
        remoteViews_big.setOnClickPendingIntent(R.id.notification_big_iv_next, pi2);
        remoteViews_big.setOnClickPendingIntent(R.id.notification_big_iv_previous, pi3);
        remoteViews_big.setOnClickPendingIntent(R.id.notification_big_tv_showLyric, pi4);

    }


    //初始化上一次播放的音乐
    private void showPreviousMusic() {

        // indexOf gives -1 when the saved song is not in the loaded list.
        MusicInfo musicInfo = MusicLoader.getPreviousMusic(this);

        index = MusicLoader.getMusicList().indexOf(musicInfo);

        playingMusic = musicInfo;
        // The saved song is loaded and not yet started: the first press resumes it.
        MainActivity.playPrevious = true;

        // Announces that the restored song is ready to be shown.
        sendBroadcast(new Intent("finish_load"));

    }


    //显示歌词
    private void showLyric() {
        // Toggles the floating lyric: when the saved flag is off it is turned on and
        // FloatLyricService is started unless its existFlag is set; otherwise the service is
        // stopped and the flag turned off.
        boolean flag = saveHelper.getBoolean("floatLyric");
        if (!flag) {
            saveHelper.save("floatLyric", true);
            Intent intent = new Intent(getApplicationContext(), FloatLyricService.class);
            if (!FloatLyricService.existFlag) {
                startService(intent);
            }
        } else {
            stopService(new Intent(getApplicationContext(), FloatLyricService.class));
            saveHelper.save("floatLyric", false);
        }
    }

    //电话监听器
    class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook pause only music that is playing and set isPlayingInTele; idle
            // restarts only when that mark is set. Example: playing, a call rings, so pause and
            // mark; answering finds nothing playing; hanging up restarts and clears the mark.
            // isPlayIng and the notification icon are not updated here.
            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING://响铃：响铃时暂停播放

                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            isPlayingInTele = true;
                        }
                    } else {
                        return;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:// 挂断

                    if (mp != null) {
                        if (isPlayingInTele && !mp.isPlaying()) {
                            mp.start();
                            isPlayingInTele = false;
                        }
                    } else {
                        return;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机

                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            isPlayingInTele = true;
                        }
                    } else {
                        return;
                    }
                    break;

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }


    //广播接受类
    class eventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Opens LockLyricActivity when the lockLyric setting is on; NEW_TASK is required to
            // start an activity from a service context.
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                boolean flag = saveHelper.getBoolean("lockLyric");
                if (flag) {
                    Intent inte = new Intent(getApplicationContext(), LockLyricActivity.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inte);
                }
            } else if ("noti_play".equals(action)) {
                startPlay();
            } else if ("noti_previous".equals(action)) {
                // Previous and next go through playHasMode so loading happens off the receiver's
                // thread.
                playHasMode(index, false);
            } else if ("noti_next".equals(action)) {
                playHasMode(index, true);
            } else if ("showlyric".equals(action)) {
                showLyric();
            } else if ("closeDorteRo".equals(action) && !MainActivity.existFlag) {
                // With MainActivity gone (left with back) its exit() can't hear the close.
                saveHelper.save("previousMusic", playingMusic.getUrl());
                if (getProgress() != 0) {
                    saveHelper.save("previousPosition", getProgress());
                }
                stopService(new Intent(getApplicationContext(), FloatLyricService.class));
                stopService(new Intent(getApplicationContext(), PlayService.class));
            }
        }

    }


    /**
     * Hands bound clients this service instance so they can call its public methods directly.
     */
    public class PlayServiceBinder extends Binder
    {
        public PlayService getPlayService() {
            return PlayService.this;
        }
    }


}
