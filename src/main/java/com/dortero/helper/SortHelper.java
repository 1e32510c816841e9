/*
 * Orders and groups MusicInfo lists. Two comparators for Collections.sort order songs by the
 * modification time of the song file or by title length. Sort splits a list into 26 letter
 * buckets. All three are inner classes, so they are created from a SortHelper instance, as in new
 * SortHelper().new Sort().
 */
package com.dortero.helper;

import com.dortero.music.MusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌曲列表的排序方式
 */
public class SortHelper {

    /**
     * Oldest file first, by the modification time of the song file.
     */
    public class sortByTime implements Comparator<MusicInfo> {
        @Override
        public int compare(MusicInfo lhs, MusicInfo rhs) {
            // Long.compare is used because subtracting two longs and casting to int could flip the
            // sign. File.lastModified gives 0 for a missing or unreadable file, so such songs sort
            // as oldest.
            return Long.compare(new File(lhs.getUrl()).lastModified(), new File(rhs.getUrl()).lastModified());
        }
    }

    /**
     * Shortest title first.
     */
    public class sortByLength implements Comparator<MusicInfo> {
        @Override
        public int compare(MusicInfo lhs, MusicInfo rhs) {
            // Negative when lhs is shorter: "ab" against "abcd" gives -2. Titles must not be null.
            return lhs.getTitle().length() - rhs.getTitle().length();
        }
    }

    /**
     * 按首字母分组
     */
    public class Sort {
        /**
         * Every letter from "A" to "Z" gets a list, empty when no title starts with it. A title
         * goes under its first letter in either case, and each list is in alphabetical order,
         * ignoring case; titles that start with anything else are left out.
         */
        public Map<String, List<MusicInfo>> sort(List<MusicInfo> musicList) {
            Map<String, List<MusicInfo>> nameMap = new HashMap<String, List<MusicInfo>>();
            // All 26 keys are seeded first, so callers can get any letter without a null check.
            for (char letter = 'A'; letter <= 'Z'; letter++) {
                nameMap.put(String.valueOf(letter), new ArrayList<MusicInfo>());
            }
            for (MusicInfo musicInfo : musicList) {
                // The title must not be empty, since substring(0, 1) throws on an empty string.
                // Uppercasing uses the default locale, so "b" joins "B", while digits, symbols and
                // other scripts match no key.
                String first = musicInfo.getTitle().substring(0, 1).toUpperCase();
                if (nameMap.containsKey(first)) {
                    nameMap.get(first).add(musicInfo);
                }
            }
            for (List<MusicInfo> letterList : nameMap.values()) {
                // Each bucket is sorted on its own once every song is placed. The map is a
                // HashMap, so iterating it does not give A to Z order.
                Collections.sort(letterList, new Comparator<MusicInfo>() {
                    @Override
                    public int compare(MusicInfo lhs, MusicInfo rhs) {
                        return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                    }
                });
            }
            return nameMap;
        }
    }
}
