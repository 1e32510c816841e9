package com.dortero.helper;

/**
 * 这是静态字段Value
 */
public class StaticValue {
    /**
     * 广播播放状态改变
     */
    public static final String ACTION_CHANGE_PLAYSTATE = "changePlayState";
    /**
     * 广播信息改变
     */
    public static final String ACTION_CHANGE_INFORAMTION = "changeMusicInformation";
    /**
     * 退出程序，折叠也是cancle掉通知栏
     */
    public static final String ACTION_CLOSEMUYUN = "closeDorteRo";
    /**
     * 服务重启
     */
    public static final String ACTION_SERVICE_REBING = "service_rebind";
    /**
     * 通知栏播放和暂停
     */
    public static final String ACTION_NOTI_PLAY = "noti_play";
    /**
     * 通知栏上一首
     */
    public static final String ACTION_NOTI_PREVIOUS = "noti_previous";
    /**
     * 通知栏下一首
     */
    public static final String ACTION_NOTI_NEXT = "noti_next";
    /**
     * 显示歌词
     */
    public static final String ACTION_SHOWLYRIC = "showlyric";
    /**
     * 更新进度条
     */
    public static final String ACTION_CHANGE_PROGRESS = "changeProgress";
    /**
     * 完成加载
     */
    public static final String ACTION_FINISHLOSD = "finish_load";
    /**
     * 上次播放的歌曲，保存的键
     */
    public static final String previouaMusic = "previousMusic";
    /**
     * 上次播放的歌曲位置，保存的键
     */
    public static final String previouaPosition = "previousPosition";
    /**
     * 播放模式，保存的键
     */
    public static final String PlayMode = "playMode";
    /**
     * 是否显示桌面歌词，保存的键
     */
    public static final String ShowLyric = "showLyric";
}
