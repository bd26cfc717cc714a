package com.selravo.wjz.utils;

import android.net.Uri;

import com.selravo.wjz.activity.MyApplication;

import java.io.File;

/**
 * Where the app keeps its files, under its files dir (apk downloads under its cache dir). Callers
 * name a kind of file by number: 1 template images, 2 pictures, 3 downloads, 5 user cookies,
 * 7 labels, 9 cookies, 10 saved images; sound files have their own folder.
 */
public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    /** The app's files dir. */
    public String getRootDir() {
        return MyApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    private static String folderOf(int type) {
        switch (type) {
            case 1:
                return "templete/";
            case 2:
                return "picture/";
            case 3:
                return "download/";
            case 5:
                return "usercookies/";
            case 7:
                return "labels/";
            case 9:
                return "cookies/";
            case 10:
                return "images/";
            default:
                return "files/";
        }
    }

    /** The folder (created if missing) under the root, ending with a separator. */
    public String getDirPath(String folder) {
        File dir = new File(getRootDir(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Path of the named file of the given kind. */
    public String getFilePath(int type, String name) {
        return getDirPath(folderOf(type)) + name;
    }

    public String getPath(int type, String name) {
        return getFilePath(type, name);
    }

    /**
     * The key an image of the given kind is shown and cached under (the same as its path, so an
     * image written into the image cache under its path is found again).
     */
    public String getImageUrl(int type, String name) {
        return getFilePath(type, name);
    }

    public String getImagePath(int type, String name) {
        return getFilePath(type, name);
    }

    /** Path of a file of the given kind under the cache dir (downloads). */
    public String getCacheFilePath(int type, String name) {
        File dir = new File(MyApplication.getInstance().getCacheDir(), folderOf(type));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /** Local path of a bill's sound file; sound may be a server path, its last segment is used. */
    public String getSoundFilePath(String sound) {
        String name = sound == null ? "" : sound.substring(sound.lastIndexOf('/') + 1);
        return getDirPath("sound/") + name;
    }

    public String getFilePath(String sound) {
        return getSoundFilePath(sound);
    }

    public String getLocalSoundPath(String sound) {
        return getSoundFilePath(sound);
    }

    /** An absolute path as it is, a file:// URI's path, else a sound file's local path. */
    public String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        if (path.startsWith(File.separator)) {
            return path;
        }
        return getSoundFilePath(path);
    }

    /** A new file URI of the given kind for a camera picture. */
    public Uri createTempUri(int type) {
        return Uri.fromFile(new File(getFilePath(type, "temp_" + System.currentTimeMillis() + ".jpg")));
    }
}
