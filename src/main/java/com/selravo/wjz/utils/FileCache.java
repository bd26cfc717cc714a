package com.selravo.wjz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes cache files: serialized objects, text, copies and deletions.
 */
public class FileCache {

    private static final FileCache INSTANCE = new FileCache();

    private FileCache() {
    }

    public static FileCache getInstance() {
        return INSTANCE;
    }

    /** Serializes data into file (folders created); false when it fails. */
    public boolean saveObject(Serializable data, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object serialized in file, or null when it is missing or unreadable. */
    public Object readObject(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Travel's name for {@link #readObject(File)}. */
    public Object read(File file) {
        return readObject(file);
    }

    /** Travel's cache write: text saved as a serialized object, read back by {@link #read(File)}. */
    public boolean write(String data, File file) {
        return saveObject(data, file);
    }

    /** The UTF-8 text of the file at path, or null when it cannot be read. */
    public String readText(String path) {
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the file at from to to (folders created); false when it fails. */
    public boolean copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] bytes = new byte[8192];
            int n;
            while ((n = in.read(bytes)) != -1) {
                out.write(bytes, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file at path (a file:// prefix is allowed); true when it is gone. */
    public boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
        return !file.exists() || file.delete();
    }

    public boolean delete(String path) {
        return deleteFile(path);
    }

    public boolean remove(String path) {
        return deleteFile(path);
    }
}
