package lorralia.xyz.utils;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileUtils {

    /**
     * True when the text is a path that a new file can be written to: a file name in a writable
     * folder.
     */
    public static boolean isValidPath(String path) {
        try {
            Path file = Paths.get(path).toAbsolutePath();
            Path folder = file.getParent();
            return folder != null && !Files.isDirectory(file) && Files.isDirectory(folder) && Files.isWritable(folder);
        } catch (InvalidPathException e) {
            return false;
        }
    }
}
