package com.gallaren.xiongmai;

/**
 * A tap on a row of a recordings list: isByFile tells the file list from the by-time list.
 */
public interface PlayBackLinister {
    void onItemClick(boolean isByFile, int index);
}
