/*
 * Reads and writes typed values in the app's private "config" SharedPreferences. A missing key
 * gives 0, false or the string "null". Each save writes a single key through its own editor and
 * commits it at once.
 */
package com.dortero.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveHelper {
    private SharedPreferences sharedPreferences;

    public SaveHelper(Context context){
        this.sharedPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
    }


    public int getInt(String name){
        return sharedPreferences.getInt(name, 0);
    }

    public boolean getBoolean(String name){
        return sharedPreferences.getBoolean(name,false);
    }

    public String getString(String name){
        // The default is the text "null" and not a Java null. Callers such as MusicLoader can
        // therefore call equals on the result without a null check.
        return sharedPreferences.getString(name, "null");
    }

    public void save(String name, int value){
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putInt(name,value);
        // commit writes synchronously and returns only after the value is stored. It is used by
        // every save method here.
        spe.commit();
    }

    public void save(String name,String value){
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putString(name,value);
        spe.commit();
    }

    public void save(String name,boolean value){
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putBoolean(name,value);
        spe.commit();
    }
}
