/*
 * Queries the device's external audio MediaStore in the constructor and keeps the songs in static
 * lists that the rest of the app reads. A row is kept only when it lasts over 60 seconds and its
 * album is not "record". The list is then ordered by the saved "listSort" preference, and paths
 * stored under "deleteList/delete" are removed. Static lookups search musicList by path, album,
 * artist or parent directory. The inflate methods rebuild title and count lists from musicList, so
 * they must run again after it changes. Album, singer and directory fields stay null until their
 * inflate method runs.
 */
package com.dortero.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.dortero.music.MusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 音乐加载器，用于获取所有的音乐，并保存，方便其他地方获取
 */
public class MusicLoader {

    /**
     * This is an instance field, so getMusicUriById needs a built loader while every other lookup
     * is static.
     */
    private Uri contentUri ;
    /**
     * This shared list is live: getMusicList returns it as is, so a caller's removeAll, as in
     * UnEditAbleList, changes it for every reader.
     */
    private static List<MusicInfo> musicList;
    private static List<String> musicTitle;
    private static final String TAG = "com.dortero.music";
    private static List<String> albumTitle;
    private static List<String> albumMusicNum;
    private static List<MusicInfo> albumSingleList;
    private static List<String> singerTitle;
    private static List<String> singerMusicNum;
    private static List<MusicInfo> singerSingleList;
    private static List<String> dirMusicNum;

    public MusicLoader(ContentResolver contentResolver,Context context){
        this.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        musicList = new ArrayList<MusicInfo>();
        musicTitle = new ArrayList<String>();
        // A null projection, selection and sort order asks for all columns of all audio rows, in
        // the provider's default order.
        Cursor cursor = contentResolver.query(contentUri, null, null, null, null);
        if (cursor == null) {
            Log.v(TAG, "Line(37\t)\tMusic Loader cursor == null.");
        } else if (!cursor.moveToFirst()) {
            Log.v(TAG, "Line(39\t)\tMusic Loader cursor.moveToFirst() returns false.");
        } else {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int displayNameCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
            int albumCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
            int idCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
            int durationCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
            int sizeCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE);
            int singerCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
            int urlCol = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
            int albumid = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);

            do {
                MusicInfo musicInfo = null;

                String musicName = cursor.getString(displayNameCol);
                String albumName = cursor.getString(albumCol);
                long id = cursor.getLong(idCol);
                int duration = cursor.getInt(durationCol);
                long size = cursor.getLong(sizeCol);
                String singer = cursor.getString(singerCol);
                // MediaStore reports a missing artist as "<unknown>". This is replaced with "未知",
                // so such songs share one artist name for grouping.
                if ("<unknown>".equals(singer)) {
                    singer = "未知";
                }
                String url = cursor.getString(urlCol);
                long album = cursor.getLong(albumid);


                musicInfo = new MusicInfo(id, musicName);
                musicInfo.setAlbum(albumName);
                musicInfo.setDuration(duration);
                musicInfo.setSize(size);
                musicInfo.setArtist(singer);
                musicInfo.setUrl(url);
                musicInfo.setAlbumid(album);
                // Keeps only songs longer than 60000 ms. For example, a 59000 ms clip is skipped,
                // and so is any song from an album named "record".
                if(duration > 60000 && !albumName.equals("record")) {
                    musicList.add(musicInfo);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed on every path, including a query that returns no rows.
        if (cursor != null) {
            cursor.close();
        }

        SaveHelper saveHelper = new SaveHelper(context);
        // An unset preference comes back as the string "null", which matches no branch, so the
        // MediaStore order is kept.
        String sort = saveHelper.getString("listSort");
        if (sort.equals("修改日期")){
            Collections.sort(musicList, new SortHelper().new sortByTime());
        }else if (sort.equals("标题名称")){
            sortByName();
        }else if (sort.equals("标题长度")){
            Collections.sort(musicList, new SortHelper().new sortByLength());
        }

        // Deleted paths are removed after sorting. A path that matches no song gives null from
        // getMusicByPath2, and removing null leaves the list unchanged.
        List<String> delete = StoreData.getMusicInList("deleteList/delete");
        for (String temp: delete) {
            musicList.remove(getMusicByPath2(temp));
        }
    }

    /**
     * Builds a new list from the A to Z buckets in alphabetical order. Songs that are in no bucket
     * are then added in their current order. nameMap must hold a list, even an empty one, for
     * every letter, because addAll on a null value throws.
     */
    private void sortByName() {
        List<MusicInfo> newMusicList = new ArrayList<MusicInfo>();
        String[] alphatableb={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        Map<String, List<MusicInfo>> nameMap =new SortHelper().new Sort().sort(musicList);
        for (int x=0;x<alphatableb.length;x++){
            newMusicList.addAll(nameMap.get(alphatableb[x]));
        }
        for (MusicInfo musicInfo : musicList) {
            if (!newMusicList.contains(musicInfo)){
                newMusicList.add(musicInfo);
            }
        }
        // The static field is replaced with the new list instead of being sorted in place.
        musicList  = newMusicList;
    }

    /**
     * Returns titles in musicList order. A new list is built on each call, so getTitleList always
     * reflects the current songs.
     */
    private static List<String> getName(List<MusicInfo> musicInfos){
        ArrayList<String> al = new ArrayList<>();
        for (MusicInfo musicInfo: musicInfos) {
            al.add(musicInfo.getTitle());
        }
        return al;
    }

    /**
     * Removes only the first element equal to the argument.
     */
    public static void removeMusic(MusicInfo musicInfo){
        musicList.remove(musicInfo);
    }

    /**
     * Appends the id to EXTERNAL_CONTENT_URI. For example, id 42 gives that URI followed by "/42".
     */
    public Uri getMusicUriById(long id){
        return ContentUris.withAppendedId(contentUri, id);
    }

    public static List<String> getMusicTitle() {
        return musicTitle;
    }

    public static List<String> getAlbumMusicNum() {
        return albumMusicNum;
    }

    public static List<String> getSingerMusicNum() {
        return singerMusicNum;
    }

    public static List<MusicInfo> getMusicList() {
        return musicList;
    }

    public static List<String> getAlbumTitle() {
        return albumTitle;
    }

    public static List<String> getTitleList(){
        return getName(musicList);
    }

    public static List<String> getSingerTitle() {
        return singerTitle;
    }

    public static List<MusicInfo> getSinerAllMusic(){
        return singerSingleList;
    }

    public static List<String> getDirMusicNum() {
        return dirMusicNum;
    }

    /**
     * When no path matches, this falls back to the first song, or null when there is none.
     * getMusicByPath2 returns null instead.
     */
    public static MusicInfo getMusicByPath(String path){
        for (MusicInfo musicInfo:musicList) {
            if (musicInfo.getUrl().equals(path)){
                return musicInfo;
            }
        }
        return musicList.isEmpty() ? null : musicList.get(0);
    }

    /**
     * Uses the same exact, case-sensitive path match as getMusicByPath.
     */
    public static MusicInfo getMusicByPath2(String path){
        for (MusicInfo musicInfo:musicList) {
            if (musicInfo.getUrl().equals(path)){
                return musicInfo;
            }
        }
        return null;
    }

    public static MusicInfo getPreviousMusic(Context context){
        SaveHelper saveHelper = new SaveHelper(context);
        // A missing saved path arrives as "null", matches nothing and gives the first song, or null
        // with no songs.
        String musicPath = saveHelper.getString(StaticValue.previouaMusic);
        return getMusicByPath(musicPath);
    }

    /**
     * Matches album names exactly and keeps musicList order.
     */
    public static List<MusicInfo> getMusicOfAlbum(String album){
        List<MusicInfo> allMusic = new ArrayList<MusicInfo>();
        for (MusicInfo musicInfo: musicList) {
            if (musicInfo.getAlbum().equals(album)){
                allMusic.add(musicInfo);
            }
        }
        return allMusic;
    }

    /**
     * Returns one song per album, the first in musicList order. Albums appear in the same order as
     * in getAllAlbumTitle.
     */
    private static List<MusicInfo> getSingleOfAlbum(){
        List<MusicInfo> allMusic = new ArrayList<MusicInfo>();
        List<String> allAlbum = new ArrayList<String>();
        for (MusicInfo musicInfo : musicList) {
            if (!allAlbum.contains(musicInfo.getAlbum())) {
                allMusic.add(musicInfo);
                allAlbum.add(musicInfo.getAlbum());
            }
        }
        return allMusic;
    }

    /**
     * Lists each album once, in the order it first appears in musicList.
     */
    public static List<String> getAllAlbumTitle(){
        List<String> allAlbum = new ArrayList<String>();
        for (MusicInfo musicInfo : musicList) {
            if (!allAlbum.contains(musicInfo.getAlbum())) {
                allAlbum.add(musicInfo.getAlbum());
            }
        }
        return allAlbum;
    }

    /**
     * Built from the current musicList on every call, so removals show in the counts. Counts line
     * up with albumTitle because both follow first-appearance order, e.g. [A, B, A] gives titles
     * [A, B] and counts ["2首歌曲", "1首歌曲"].
     */
    public static void inflateAlbumInfo(){
            albumTitle = getAllAlbumTitle();
            albumSingleList = getSingleOfAlbum();
            albumMusicNum = new ArrayList<String>();
            for (MusicInfo musicInfo : albumSingleList){
                // Each count rescans the whole list for that album's name.
                albumMusicNum.add(getMusicOfAlbum(musicInfo.getAlbum()).size() + "首歌曲");
            }
    }

    /**
     * Lists each artist once, in first-appearance order, matching getSingleOfSinger.
     */
    public static List<String> getAllSingerTitle(){
        List<String> allSinger = new ArrayList<String>();
        for (MusicInfo musicInfo : musicList) {
            if (!allSinger.contains(musicInfo.getArtist())) {
                allSinger.add(musicInfo.getArtist());
            }
        }
        return allSinger;
    }

    /**
     * Returns one song per artist, the first in musicList order.
     */
    private static List<MusicInfo> getSingleOfSinger(){
        List<MusicInfo> allMusic = new ArrayList<MusicInfo>();
        List<String> allSinger = new ArrayList<String>();
        for (MusicInfo musicInfo : musicList) {
            if (!allSinger.contains(musicInfo.getArtist())) {
                allMusic.add(musicInfo);
                allSinger.add(musicInfo.getArtist());
            }
        }
        return allMusic;
    }

    /**
     * Matches artist names exactly, so every "未知" song falls under one artist.
     */
    public static List<MusicInfo> getMusicOfSinger(String singer){
        List<MusicInfo> allMusic = new ArrayList<MusicInfo>();
        for (MusicInfo musicInfo: musicList) {
            if (musicInfo.getArtist().equals(singer)){
                allMusic.add(musicInfo);
            }
        }
        return allMusic;
    }

    /**
     * Rebuilt on every call, as the album info. Count i belongs to singer i in first-appearance
     * order.
     */
    public static void inflateSingerInfo(){
            singerTitle = getAllSingerTitle();
            singerSingleList = getSingleOfSinger();
            singerMusicNum = new ArrayList<String>();
            for (MusicInfo musicInfo : singerSingleList){
                singerMusicNum.add(getMusicOfSinger(musicInfo.getArtist()).size() + "首歌曲");
            }
    }

    /**
     * Groups songs by the parent of their file path. For example, "/sdcard/Music/a.mp3" gives
     * "/sdcard/Music". Each folder is listed once, in first-appearance order.
     */
    public static List<String> getAllDirTitle() {
        List<String> dirTitle = new ArrayList<String>();
        for (MusicInfo musicInfo : musicList) {
            String dir = new File(musicInfo.getUrl()).getParent();
            if (!dirTitle.contains(dir)) {
                dirTitle.add(dir);
            }
        }
        return dirTitle;
    }

    /**
     * Compares the full parent path, so songs in subfolders are not counted under the folder above
     * them.
     */
    public static List<MusicInfo> getMusicOfDir(String dir) {
        List<MusicInfo> allMusic = new ArrayList<MusicInfo>();
        for (MusicInfo musicInfo : musicList) {
            if (new File(musicInfo.getUrl()).getParent().equals(dir)) {
                allMusic.add(musicInfo);
            }
        }
        return allMusic;
    }

    /**
     * Rebuilt on every call. Count i matches entry i of getAllDirTitle, which is recomputed from the
     * current list on every call.
     */
    public static void inflateDirInfo() {
            // Only the counts are stored. The directory titles are fetched again from
            // getAllDirTitle whenever they are needed.
            dirMusicNum = new ArrayList<String>();
            for (String dir : getAllDirTitle()) {
                dirMusicNum.add(getMusicOfDir(dir).size() + "首歌曲");
            }
    }

    /**
     * Returns the first song of the given album, or null when no song has that album.
     */
    public static MusicInfo getAlbumMuisc(String title){
        for (MusicInfo musicInfo : musicList) {
            if (musicInfo.getAlbum().equals(title)){
                return musicInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first song by the given artist, or null when there is none.
     */
    public static MusicInfo getSingerMuisc(String title){
        for (MusicInfo musicInfo : musicList) {
            if (musicInfo.getArtist().equals(title)){
                return musicInfo;
            }
        }
        return null;
    }

}
