/*
 * Music list fragment for the temporary list that the main activity holds. Adding or deleting
 * songs passes them to mainActivity, reloads this fragment from mainActivity's temp list, goes
 * back and shows a short toast. The no-argument addMusic sets the playing-location button. If the
 * playing song is not in this list, the button shows an add icon whose click calls editList(0).
 * Otherwise it shows the locate icon.
 */
package com.dortero.fragment;

import android.view.View;
import android.widget.Toast;

import com.dortero.music.MusicInfo;
import com.dortero.music.R;
import com.dortero.service.PlayService;

import java.util.List;

public class TempMusicList extends MusicListFragment{

    public TempMusicList(List<MusicInfo> musicInfos) {
        super(musicInfos);
        // Turns editing on for this list, unlike UnEditAbleList.
        super.setCanEdit(true);
    }

    public TempMusicList() {
    }

    @Override
    public void addMusic(List<MusicInfo> listValue){

        mainActivity.addTempList(listValue);
        // The view is reloaded from the activity's list after the change, so it shows exactly what
        // mainActivity now holds.
        changeMusicList(mainActivity.getTempList());
        mainActivity.back();
        Toast.makeText(mainActivity, "已添加", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteMusic(List<MusicInfo> listValue){

        mainActivity.deleteTempList(listValue);
        changeMusicList(mainActivity.getTempList());
        mainActivity.back();
        Toast.makeText(mainActivity, "已删除", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addMusic(){
        // This compares against the static song in PlayService, so the choice of icon follows
        // whatever is playing right now.
        if (!musicList.contains(PlayService.playingMusic)){
            playingLocation.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_add_box_white_36dp));
            playingLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editList(0);
                }
            });
        }else{
            playingLocation.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_location_searching_white_36dp));
        }
    }

    @Override
    public void changeIcon() {
        playingLocation.setDrawableIcon(mainActivity.getResources().getDrawable(R.drawable.ic_location_searching_white_36dp));
        // This puts back the locate icon and registers the button's listener again through
        // addListener.
        addListener();
    }

}
