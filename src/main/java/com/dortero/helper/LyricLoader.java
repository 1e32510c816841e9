/*
 * Building an instance loads the lyric files through IoTools into static lists, along with their
 * string forms and copies without the suffix. The static getters return null until an instance
 * exists, and each new instance replaces all three lists.
 */
package com.dortero.helper;

import com.dortero.tools.IoTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词加载器，初始化后即可
 */
public class LyricLoader {
    private static List<String> lyricString;
    private static List<String> lyricsWithoutSuffix;
    private static List<File> lyricsFile;

    public LyricLoader(){
        lyricsFile = new ArrayList<File>();
        lyricString = new ArrayList<String>();
        lyricsWithoutSuffix = new ArrayList<String>();

        lyricsFile = IoTools.getLyric();
        lyricString = IoTools.getStringFromList(lyricsFile);
        // Fills lyricsWithoutSuffix in the same order as lyricString, so entry i of each refers to
        // the same file.
        removeSuffix(lyricString,lyricsWithoutSuffix);

    }

    public static List<File> getLyricsFile() {
        return lyricsFile;
    }

    /**
     * Appends to noSuffix and does not clear it, so it adds to whatever the list already holds.
     */
    public void removeSuffix(List<String> path,List<String> noSuffix) {
        int indexOf;
        String toAdd;
        for (String lyricPath: path) {
            // Cuts at the last dot, so "a.b.lrc" becomes "a.b".
            indexOf = lyricPath.lastIndexOf(".");
            toAdd = lyricPath.substring(0,indexOf);
            noSuffix.add(toAdd);
        }
    }

    public static List<String> getLyricsWithOutSuffix() {
        return lyricsWithoutSuffix;
    }
}
