package com.drabetro.reporter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos picked for the material being written. The video picker fills it and the editing
 * screens read it back from here instead of from the picker's result intent, so it is one list
 * for the whole process.
 */
public class VideoList {

    private static final VideoList INSTANCE = new VideoList();

    private final List<VideoEntity> list = new ArrayList<>();

    private VideoList() {
    }

    public static VideoList getInstance() {
        return INSTANCE;
    }

    /**
     * The shared list itself, not a copy: changes to it are seen by every screen.
     */
    public List<VideoEntity> getList() {
        return list;
    }

    public void clear() {
        list.clear();
    }
}
