/*
 * Read-only music list fragment. Editing is off, adding does nothing, and the location button
 * always shows the locate icon. Deleting writes the songs' paths under "deleteList/delete" through
 * StoreData. It then removes the songs from MusicLoader's shared list, this fragment's list and
 * the activity's play set, refreshes the playing list, goes back and shows a toast. The stored
 * paths are dropped again each time MusicLoader is built.
 */
package com.dortero.fragment;

import android.widget.Toast;

import com.dortero.helper.MusicLoader;
import com.dortero.helper.StoreData;
import com.dortero.music.MusicInfo;
import com.dortero.music.R;

import java.util.List;

public class UnEditAbleList extends MusicListFragment{

    public UnEditAbleList(List<MusicInfo> musicInfos) {
        super(musicInfos);
        super.setCanEdit(false);
    }

    public UnEditAbleList() {
    }

    @Override
    public void addMusic(List<MusicInfo> listValue){
    }

    @Override
    public void deleteMusic(List<MusicInfo> listValue){
        List<String> toDelete = StoreData.getPathList(listValue);
        // This runs before the paths are written to "deleteList/delete".
        mainActivity.createDeleteDir();
        StoreData.addMusic("deleteList/delete",toDelete);

        // The shared static list is changed here, so album, singer and directory counts drop these
        // songs the next time their inflate method runs.
        MusicLoader.getMusicList().removeAll(listValue);
        musicList.removeAll(listValue);
        changeMusicList(musicList);
        mainActivity.getPlaySet().removeAll(listValue);
        mainActivity.setPlayingList();
        mainActivity.back();
        Toast.makeText(mainActivity, "已删除", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addMusic(){
        playingLocation.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_location_searching_white_36dp));
    }

    @Override
    protected void changeIcon() {
    }
}
