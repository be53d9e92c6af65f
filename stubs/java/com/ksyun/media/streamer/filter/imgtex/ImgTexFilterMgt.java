// Stands in for KSYun's live streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
// served by no registry): the video filters (beauty) of the streamer. Nothing renders here.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {

    /** Selects a built-in filter by its id; without frames it has nothing to filter. */
    public void setFilter(GLRender render, int filterId) {
    }
}
