/*
 * Turns a file path or a File into a Uri that can be handed to another app through the given
 * Intent. From API 24 it asks FileProvider for a content Uri and adds the read-grant flag to the
 * intent. On older versions, or if FileProvider throws, it falls back to a plain Uri built from
 * the path or file.
 */
package com.fenbetor.ylzpayment.fileuri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriUtil {

    /**
     * Appended to the package name to form the FileProvider authority; getUriForFile throws unless
     * this matches a provider the app declares.
     */
    private static final String authoritySuffix = ".fileProvider";

    public static Uri pathToUri(Context context, String path, Intent intent) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                uri = FileProvider.getUriForFile(context, context.getPackageName() + authoritySuffix, new File(path));//通过FileProvider创建一个content类型的Uri
            } catch (Exception e) {
                uri = Uri.parse(path);
            }
        } else {
            uri = Uri.parse(path);
        }
        return uri;
    }

    public static Uri fileToUri(Context context, File file, Intent intent) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                uri = FileProvider.getUriForFile(context, context.getPackageName() + authoritySuffix, file);//通过FileProvider创建一个content类型的Uri
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
