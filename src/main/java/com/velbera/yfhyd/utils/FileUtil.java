/*
 * Copies an input stream into a file, creating any missing parent directories and replacing
 * existing content.
 */
package com.velbera.yfhyd.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 把输入流写入文件（覆盖），写完关闭两端
     */
    public static void writeFile(File file, InputStream in) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the directories cannot be made,
            // FileOutputStream fails with an exception instead.
            parent.mkdirs();
        }
        // The nested finally blocks close the input stream even when the output file cannot be
        // opened, and close the output even when a read or write fails.
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
