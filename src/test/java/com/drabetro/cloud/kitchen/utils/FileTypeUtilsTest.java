/*
 * Checks how file extensions map to backend file types, and that unknown, empty or null input
 * yields no type.
 */
package com.drabetro.cloud.kitchen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileTypeUtilsTest {

    @Test
    public void extensionsMapToTheBackendsFileTypes() {
        // Upper case, a leading dot and a whole file name all resolve: ".JPG" is an image and
        // "interview.mp4" a video.
        assertEquals(FileTypeUtils.IMAGE, FileTypeUtils.getFileType(".JPG").type);
        assertEquals(FileTypeUtils.AUDIO, FileTypeUtils.getFileType("mp3").type);
        assertEquals(FileTypeUtils.VIDEO, FileTypeUtils.getFileType("interview.mp4").type);
        assertTrue(FileTypeUtils.isVideo(FileTypeUtils.getFileType("mov").type));
    }

    @Test
    public void unknownOrMissingExtensionsHaveNoType() {
        assertNull(FileTypeUtils.getFileType("docx"));
        assertNull(FileTypeUtils.getFileType(""));
        assertNull(FileTypeUtils.getFileType(null));
    }
}
