/*
 * Gets the NotchProperty found by each NotchTools.fullScreenUseStatus call it is given to.
 */
package com.jallenia.notchtools.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
