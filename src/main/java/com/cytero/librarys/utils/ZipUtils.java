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
     * directories are walked recursively. The stream is closed only after all entries are written.
     */
    public static void zip(Collection<File> src, File dst) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(dst), 1024 * 1024));
        for (File f : src) {
            addToZip(f, out, "");
        }
        out.close();
    }

    private static void addToZip(File f, ZipOutputStream out, String basePath)
            throws FileNotFoundException, IOException {
        // Names below the top level are joined with File.separator. For example, directory "a"
        // holding "b.txt" gives "a/b.txt" where the separator is '/'.
        String path = basePath + (basePath.trim().length() == 0 ? "" : File.separator)
                + f.getName();
        path = new String(path.getBytes("8859_1"), "GB2312");
        // Only regular files get entries, so an empty directory adds nothing to the archive.
        if (!f.isDirectory()) {
            byte[] buffer = new byte[1024 * 1024];
            int len = 0;
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(f), 1024 * 1024);
            ZipEntry ze = new ZipEntry(path);
            out.putNextEntry(ze);
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                Logger.logError("========>");
            }
            bis.close();
            out.flush();
            out.closeEntry();

        } else {
            File fs[] = f.listFiles();
            for (File innerFile : fs)
                addToZip(innerFile, out, path);
        }
    }
}
