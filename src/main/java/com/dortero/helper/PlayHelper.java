package com.dortero.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 这是用来获取下一首或上一首歌曲位置
 */
public class PlayHelper {
    private SaveHelper saveHelper;
    private List<Integer> randomList;
    private Random random;
    private int randomValue;
    private int index;

    public PlayHelper(Context context){
        saveHelper = new SaveHelper(context);
        randomList = new ArrayList<Integer>();
        random  = new Random();
    }


    /**
     * Returns an index into a list of the given size. Mode 1 steps in order and mode 2 repeats the
     * current song only on autoplay. Mode 3 picks at random; any other mode, including unset 0,
     * and mode 3 with an empty list return 0.
     */
    public int getNext(int size, int currentPosition, boolean isAutoPlay, boolean isNext){
        int nextPosition = 0;

        if (saveHelper.getInt(StaticValue.PlayMode) == 1){
            if (isNext) {
                // No wrapping here, so the result can be -1 or size.
                nextPosition = currentPosition + 1;
            }else {
                nextPosition = currentPosition - 1;
            }
        }else if (saveHelper.getInt(StaticValue.PlayMode) == 2){
            if (isNext){
                if (isAutoPlay){
                    nextPosition = currentPosition;
                }else{
                    nextPosition = currentPosition + 1;
                }
            }else{
                nextPosition = currentPosition - 1;
            }
        }else if (saveHelper.getInt(StaticValue.PlayMode) == 3 && size > 0){

            if (isNext){
                // Each pick is appended so "previous" can walk back through the history.
                randomValue = random.nextInt(size);
                randomList.add(randomValue);
                index = randomList.size() - 1;
                nextPosition = randomValue;
            }else{
                // Steps back while an earlier pick remains; otherwise nextPosition stays 0.
                if (index - 1 >= 0){
                    index--;
                    nextPosition = randomList.get(index);
                }

            }
        }

        return nextPosition;
    }

}
