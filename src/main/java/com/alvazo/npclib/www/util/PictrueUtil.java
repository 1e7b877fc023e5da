package com.alvazo.npclib.www.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.solmelix.uitl.FileUtil;

import java.io.File;

/**
 * Puts finished pictures, GIFs and videos where galleries see them: a copy in a public folder
 * (DCIM, Movies) that is then registered with the MediaStore.
 */
public class PictrueUtil {

    /** Copies the picture into the public DCIM folder under name and returns the copy's path. */
    public String saveSignImageBox(Context context, String imagePath, String name) {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        return moveTotherFolders(imagePath, name, dcim);
    }

    /** Registers a saved picture with the MediaStore's images. */
    public static Uri insertImage(Context context, File file) {
        return insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** Registers a saved video with the MediaStore's videos. */
    public Uri insertVideo(String filePath, Context context) {
        return insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(filePath));
    }

    /**
     * Copies the file at srcPath into the folder targetDir (made when missing) under name and
     * returns the copy's path; the source stays. Null when the copy fails.
     */
    public static String moveTotherFolders(String srcPath, String name, String targetDir) {
        return FileUtil.getInstance().copyFile(srcPath, name, targetDir);
    }

    private static Uri insert(Context context, Uri table, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return context.getContentResolver().insert(table, values);
    }
}
