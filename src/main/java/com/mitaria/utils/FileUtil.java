/*
 * Reads and writes UTF-8 text files in one fixed folder on external storage, reporting failure by
 * return value instead of throwing. Both methods build the file path with getFile, so a name
 * written by one is found by the other.
 */
package com.mitaria.utils;

import android.os.Environment;

import com.mitaria.dict.esfr.free.Constants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes text files under Constants.SD_BACKUP_DIR on external storage.
 */
public class FileUtil {

    private static File getFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.SD_BACKUP_DIR);
        return new File(dir, fileName);
    }

    /**
     * Returns whether the text was written.
     */
    public static boolean writeInSdCard(String fileName, String text) {
        File file = getFile(fileName);
        // Creates the folder when it is missing; if that fails, the write below throws and the
        // method returns false.
        file.getParentFile().mkdirs();
        try {
            // Replaces any existing file with the new text. If the path is a folder or the storage
            // cannot be written, the method returns false.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the file's text, or null when it can't be read.
     */
    public static String readFromSdCard(String fileName) {
        try {
            // A missing file throws IOException here, so a restore before any backup returns null.
            return new String(Files.readAllBytes(getFile(fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
