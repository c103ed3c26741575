/*
 * Reads and writes whole UTF-8 text files by name in the application's files directory.
 */
package com.pelvovel.lg.changePackage.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.pelvovel.lg.base.BaseApplication;

/**
 * Text files in the app's files dir.
 */
public class BtctCacheUtils {

    public static String readFile(String name) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), name);
        try {
            // A missing file and a read error both return an empty string, which callers cannot
            // tell apart from an empty file.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeFile(String name, String text) {
        try {
            // Files.write replaces any existing content, and errors are only printed.
            Files.write(new File(BaseApplication.getInstance().getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
