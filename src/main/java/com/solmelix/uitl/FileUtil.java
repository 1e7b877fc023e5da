/*
 * Copies one file into a directory under a new name through a shared singleton, streaming the
 * bytes in 8 KB chunks. Both streams sit in try-with-resources, so they are closed whether the
 * copy finishes or fails.
 */
package com.solmelix.uitl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制。
 */
public class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 把 src 复制成 destDir/newName（目录不存在时先建），返回新文件的路径；复制失败时返回 null。
     */
    public String copyFile(String src, String newName, String destDir) {
        File dir = new File(destDir);
        // The result of mkdirs is not checked; if the directory cannot be made, opening the output
        // stream throws and copyFile returns null.
        dir.mkdirs();
        File dest = new File(dir, newName);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return dest.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 only at end of stream, and each pass writes just the n bytes read, which
        // may be fewer than 8192.
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
    }
}
