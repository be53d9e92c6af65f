package com.drabetro.ctmediacloud.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * File helpers for the uploads and the download. Names: for "/a/b/clip.x.mp4" the name with
 * suffix is "clip.x.mp4", without suffix "clip.x", and the suffix "mp4"; a name without a dot
 * has the suffix "".
 */
public class FileUtils {

    /**
     * Reads up to blockSize bytes starting at offset. Near the end of the file the block is
     * shorter, and past the end it is empty. A read error is thrown as an unchecked exception.
     */
    public static byte[] getBlock(long offset, File file, int blockSize) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long left = Math.max(0, raf.length() - offset);
            byte[] block = new byte[(int) Math.min(blockSize, left)];
            raf.seek(offset);
            int read = 0;
            while (read < block.length) {
                int n = raf.read(block, read, block.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == block.length ? block : Arrays.copyOf(block, read);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(raf);
        }
    }

    public static String getFileWithSuffix(String path) {
        return new File(path).getName();
    }

    public static String getFileWithNoSuffix(String path) {
        String name = getFileWithSuffix(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getFileSuffix(String path) {
        String name = getFileWithSuffix(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Copies the stream into the file, creating its folder when needed, and closes the stream.
     * A write error is thrown as an unchecked exception, so a download reports it as a failure.
     */
    public static void writeFile(InputStream inputStream, String filePath) {
        OutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(out);
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
