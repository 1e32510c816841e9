/*
 * A callback interface with one method, back().
 */
package com.dortero.helper;

/**
 * 回调调接口
 */
public interface CallBackInterface {
    public void back();
}
