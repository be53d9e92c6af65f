package com.drabetro.reporter.model;

import java.util.List;

/**
 * One page of live/lists: the streams a picture-and-text live can take as its video source.
 */
public class LiveStreamListEntity {

    private List<LiveStreamingContentEntity> data;

    public List<LiveStreamingContentEntity> getData() {
        return data;
    }
}
