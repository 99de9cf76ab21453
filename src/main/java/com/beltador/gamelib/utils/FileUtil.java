package com.beltador.gamelib.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

public class FileUtil {
    /**
     * The file's creation time in ms, 0 when it is missing or unreadable.
     */
    public static long creationTime(String path) {
        try {
            return Files.readAttributes(Paths.get(path), BasicFileAttributes.class).creationTime().toMillis();
        } catch (IOException e) {
            return 0;
        }
    }
}
