package com.dortero.helper;

import com.dortero.music.MusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌曲列表的排序方式
 */
public class SortHelper {

    /**
     * Oldest file first, by the modification time of the song file. A missing file counts as 0.
     */
    public class sortByTime implements Comparator<MusicInfo> {
        // Each file is read once, so the order stays consistent for the whole sort.
        private Map<String, Long> times = new HashMap<String, Long>();

        @Override
        public int compare(MusicInfo lhs, MusicInfo rhs) {
            long lhsTime = getTime(lhs.getUrl());
            long rhsTime = getTime(rhs.getUrl());
            return lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
        }

        private long getTime(String url) {
            Long time = times.get(url);
            if (time == null) {
                time = new File(url).lastModified();
                times.put(url, time);
            }
            return time;
        }
    }

    /**
     * Shortest title first.
     */
    public class sortByLength implements Comparator<MusicInfo> {
        @Override
        public int compare(MusicInfo lhs, MusicInfo rhs) {
            return lhs.getTitle().length() - rhs.getTitle().length();
        }
    }

    /**
     * 按首字母分组
     */
    public class Sort {
        /**
         * Every letter from "A" to "Z" gets a list, empty when no title starts with it. A title
         * goes under its first letter in either case, keeping the input order; titles that start
         * with anything else are left out.
         */
        public Map<String, List<MusicInfo>> sort(List<MusicInfo> musicList) {
            Map<String, List<MusicInfo>> nameMap = new HashMap<String, List<MusicInfo>>();
            for (char letter = 'A'; letter <= 'Z'; letter++) {
                nameMap.put(String.valueOf(letter), new ArrayList<MusicInfo>());
            }
            for (MusicInfo musicInfo : musicList) {
                String title = musicInfo.getTitle();
                if (title == null || title.isEmpty()) {
                    continue;
                }
                char first = title.charAt(0);
                if (first >= 'a' && first <= 'z') {
                    first = (char) (first - 'a' + 'A');
                }
                if (first >= 'A' && first <= 'Z') {
                    nameMap.get(String.valueOf(first)).add(musicInfo);
                }
            }
            return nameMap;
        }
    }
}
