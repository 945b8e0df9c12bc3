/*
 * Keeps a flat file cache of images in one directory, writing bitmaps, streams or byte arrays
 * under a filename and decoding them back into bitmaps. The save methods return the integer status
 * codes declared at the top instead of throwing. Each successful load touches the file's
 * modification time. When the directory is over capacity or short of space, the byte-array save
 * evicts the oldest fifth of the files by that time, so modification time serves as the recency
 * order.
 */
package com.netease.game.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class LocalImageManager {

    /**
     * Status codes returned by the save methods; zero is success and failures are negative.
     */
    public static final int SUCCESS = 0;
    public static final int ERR_SD_INVALID = -1;
    public static final int ERR_NO_SPACE = -2;
    public static final int ERR_FILE_EXISTS = -3;
    public static final int ERR_CREATE_FILE = -4;
    public static final int ERR_IO = -5;

    // 删除队列的比例，删除队列前20%
    private static final float DEL_ITEM_FACTOR = 0.2f;
    /**
     * Eviction in the byte-array save starts once the directory holds more than this many entries,
     * that is 101 or more.
     */
    private static final int MAX_CACHE = 100;
    /**
     * Filenames are appended to this with no separator, so it must end with one.
     */
    private static String path = "/mnt/sdcard/";

    /**
     * Replaces the cache directory for all later calls and creates it with any missing parents;
     * files in the old directory are left in place.
     */
    public static void setPath(String path) {
        LocalImageManager.path = path;
        File p = new File(path);
        if (!p.exists()) {
            p.mkdirs();
        }
    }

    public static String getPath() {
        return path;
    }

    /**
     * Deletes only the direct entries; a subdirectory that still has contents stays, since
     * File.delete fails on non-empty directories.
     */
    public static void clean() {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (int index = 0; index < files.length; ++index) {
                files[index].delete();
            }
        }
    }

    public static int saveBmp(Bitmap bmp, String filename) {
        if (bmp == null) {
            return ERR_IO;
        }
        try {
            File file = new File(path + filename);
            // Existing files are never overwritten; the caller must delete the file first or pick
            // another name.
            if (file.exists()) {
                return ERR_FILE_EXISTS;
            }
            if (file.createNewFile()) {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    output.close();
                }
                return SUCCESS;
            }
            return ERR_CREATE_FILE;
        } catch (IOException e) {
            e.printStackTrace();
            return ERR_IO;
        }
    }

    /**
     * Copies the stream to a new file in 512-byte chunks and closes the stream whatever the
     * outcome, so the caller gives up ownership of it.
     */
    public static int saveImage(String filename, InputStream stream) {
        try {
            File file = new File(path + filename);
            if (file.exists()) {
                return ERR_FILE_EXISTS;
            }
            if (file.createNewFile()) {
                FileOutputStream output = new FileOutputStream(file);
                byte data[] = new byte[512];
                int count;
                // a failed read or write leaves no partial file behind
                try {
                    while ((count = stream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    output.close();
                }
            } else {
                return ERR_CREATE_FILE;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("finish write:" + filename);
            return ERR_IO;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return SUCCESS;
    }

    public static long getFreeSpace() {
        File dir = new File(path);
        return dir.getFreeSpace();
    }

    public static int saveImage(String filename, byte[] data) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // When there is too little room or more than MAX_CACHE files, the oldest files are evicted
        // but this image is not written; the caller gets ERR_NO_SPACE and must save again to store
        // it.
        if (getFreeSpace() < data.length || ((files != null) && (files.length > MAX_CACHE))) {
            removeLocal();
            return ERR_NO_SPACE;
        }
        try {
            File file = new File(path + filename);
            if (file.exists()) {
                return ERR_FILE_EXISTS;
            }

            if (file.createNewFile()) {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(data);
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    output.close();
                }
            } else {
                return ERR_CREATE_FILE;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("finish write:" + filename);
            return ERR_IO;
        }
        return SUCCESS;
    }

    /**
     * Any decode that yields no bitmap, including an unreadable file or an out-of-memory error,
     * deletes the cached file; a successful decode refreshes the file's time so that eviction
     * treats it as recently used.
     */
    public static Bitmap loadImage(String filename) {
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(path + filename);
        } catch (Exception e) {
            delImage(filename);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }

        if (bmp == null)
            delImage(filename);
        if (bmp != null) {
            updateFileTime(filename);
        }

        return bmp;
    }

    /**
     * Decodes with density scaling, so density 160 with target 320 doubles the bitmap's
     * dimensions; unlike loadImage, only a thrown Exception deletes the file, while a null result
     * or an out-of-memory error keeps it.
     */
    public static Bitmap loadImageWithTargetDensity(String filename, int density, int targetdensity) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDensity = density;
            opt.inTargetDensity = targetdensity;
            bmp = BitmapFactory.decodeFile(path + filename, opt);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            delImage(filename);
        }

        if (bmp != null) {
            updateFileTime(filename);
        }

        return bmp;

    }

    /**
     * Returns -1 when the file is missing, so a zero-length file can be told apart from an absent
     * one.
     */
    public static long getFileSize(String filename) {
        File file = new File(path + filename);
        if (!file.exists()) {
            return -1;
        }
        return file.length();
    }
    
    public static boolean delImage(String filename) {
        boolean result = false;
        try {
            File file = new File(path + filename);
            if (file.exists()) {
                result = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Marks the file as most recently used for the oldest-first eviction in removeLocal; the
     * result of setLastModified is ignored.
     */
    public static void updateFileTime(String filename) {
        File file = new File(path + filename);
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * Orders files by ascending modification time, so the oldest file comes first after sorting.
     */
    private static class FileLastModifSort implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            if (lhs.lastModified() > rhs.lastModified()) {
                return 1;
            } else {
                if (lhs.lastModified() == rhs.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        }
    };

    /*
     * 把最旧的删除
     */
    private static void removeLocal() {
        File dir = new File(path);
        File[] files = dir.listFiles();

        if (files == null) {
            return;
        }
        Arrays.sort(files, new FileLastModifSort());
        // Rounds the 20% share to the nearest count: 101 files give 20.7, truncated to 20
        // deletions, while 2 files give 0.9, truncated to 0, so nothing is deleted below three
        // files.
        int size = (int) ((files.length * DEL_ITEM_FACTOR) + 0.5f);

        for (int i = 0; i < size; i++) {
            files[i].delete();
        }
    }
}
