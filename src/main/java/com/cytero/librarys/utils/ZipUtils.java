/*
 * Packs files and directory trees into one zip archive. zip opens the destination and hands each
 * source to addToZip, which recurses into directories, builds each entry path from its parents'
 * names and copies file contents through a 1 MB buffer.
 */
package com.cytero.librarys.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Each source file or directory becomes a top-level entry named by its own name, and
     * directories are walked recursively. The stream is closed after all entries are written,
     * or when writing fails, in which case the incomplete archive is removed.
     */
    public static void zip(Collection<File> src, File dst) throws IOException {
        // Both the output buffer here and the input buffers in addToZip are 1 MB.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(dst), 1024 * 1024));
        boolean done = false;
        try {
            for (File f : src) {
                addToZip(f, out, "");
            }
            done = true;
        } finally {
            try {
                // Closing comes before deleting so the file handle is released first.
                out.close();
            } finally {
                if (!done) {
                    dst.delete();
                }
            }
        }
    }

    private static void addToZip(File f, ZipOutputStream out, String basePath)
            throws FileNotFoundException, IOException {
        // Names join with File.separator, so directory "a" holding "b.txt" gives entry "a/b.txt";
        // a blank base gives the bare name.
        String path = basePath + (basePath.trim().length() == 0 ? "" : File.separator)
                + f.getName();
        // Only non-directories create entries, so empty directories leave nothing in the archive.
        if (!f.isDirectory()) {
            byte[] buffer = new byte[1024 * 1024];
            int len = 0;
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(f), 1024 * 1024);
            try {
                ZipEntry ze = new ZipEntry(path);
                out.putNextEntry(ze);
                while ((len = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    Logger.logError("========>");
                }
            } finally {
                // The input is closed even when writing fails; flush and closeEntry run only after
                // a successful copy.
                bis.close();
            }
            out.flush();
            out.closeEntry();

        } else {
            File fs[] = f.listFiles();
            if (fs == null) {
                // A null listing means the directory could not be read; throwing lets zip delete
                // the partial archive.
                throw new IOException("Cannot list directory: " + f.getPath());
            }
            for (File innerFile : fs)
                addToZip(innerFile, out, path);
        }
    }
}
