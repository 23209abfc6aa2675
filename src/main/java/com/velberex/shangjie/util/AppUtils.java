/*
 * Static helpers for checking input (email shape, alphanumeric password, http prefix) and storage
 * state, for opening screens from keywords in a URL, and for measuring, labelling and clearing a
 * folder of files. getFolderSize returns a byte count that setFileSize can turn into a KB or M
 * label.
 */
package com.velberex.shangjie.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ui.SignUpActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import java.io.File;
import java.text.DecimalFormat;

public class AppUtils {
	public AppUtils() {
    }
	
	public static boolean isValidEmail(String email) {
		final int atIndex = email.indexOf('@');
		final int lastAtIndex = email.lastIndexOf('@');
		final int dotIndex = email.indexOf('.', lastAtIndex + 1);
		final int lastDotIndex = email.lastIndexOf('.');
		final int len = email.length();

		return atIndex > 0 && atIndex == lastAtIndex
				&& lastAtIndex + 1 < dotIndex && dotIndex <= lastDotIndex
				&& lastDotIndex < len - 1;
	}
	
	/**
	 * Removable storage counts as unavailable; when UIUtils.hasGingerbread() is false, the storage
	 * is taken as removable, so this returns false.
	 */
	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())
                && !isExternalStorageRemovable();
	}

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (UIUtils.hasGingerbread()) {
        	return Environment.isExternalStorageRemovable();
        }
        return true;
    }
    
    public static boolean isValidPassword(String testPass) {
		// The whole string must be one or more ASCII letters or digits, so an empty string fails.
		return testPass.matches("^[A-Za-z0-9]+$");
	}
    
    public static boolean startsWithHTTP(String str) {
		// The prefix test is case-sensitive, so "https" passes and "HTTP" fails; null or empty
		// gives false.
		return !TextUtils.isEmpty(str) ? str.startsWith("http") : false;
    }
    
    /**
     * 
     * @param ctx
     * @param url 传入的url地址
     * 
     * 说明:
     * 根据url地址打开指定的activity
     * which url string, through this method to open the corresponding Activity
     */
    public static void customUrl(Context ctx, String url) {
    	// Each keyword is tested on its own, so a URL holding several keywords starts several
    	// activities in turn.
    	if (url.contains("LoginView")) {
			Intent intent = new Intent(ctx, SignInActivity.class);
			ctx.startActivity(intent);
		}
		if (url.contains("MyProfileView")) {
			Intent intent = new Intent(ctx, AccountInfoActivity.class);
			ctx.startActivity(intent);
		}
		if (url.contains("MySubscribeView")) {
			Intent intent = new Intent(ctx, FragmentTab.class);
			intent.putExtra("custom_url_tab_pos", 2);
			ctx.startActivity(intent);
		}
		if (url.contains("SignUpView")) {
			Intent intent = new Intent(ctx, SignUpActivity.class);
			intent.putExtra("custom_url_flag", true);
			ctx.startActivity(intent);
		}
		// "MySubscribeView" also contains "SubscribeView", so it is excluded here; without this,
		// one such URL would start FragmentTab twice.
		if (url.contains("SubscribeView") && !url.contains("MySubscribeView")) {
			Intent intent = new Intent(ctx, FragmentTab.class);
			intent.putExtra("custom_url_tab_pos", 2);
			ctx.startActivity(intent);
		}
    }
    
    //获得缓存文件的大小
    public static double getFolderSize(File file){ 
        // Adds the byte lengths of every file under the folder, recursing into subfolders; folders
        // add nothing themselves, and a path that does not exist gives 0.
        double size = 0; 
        if(file.exists()){
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)  { 
                if(fileList[i].isDirectory()){
                    size = size + getFolderSize(fileList[i]); 
                }else{
                    size = size + fileList[i].length(); 
                }
            }
        }else {
        	size = 0;
		}
        return size;
    }

  //获得文件大小转换为M或KB
    public static String setFileSize(double size) {
    	String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("###.##");
        // For example, 1536 bytes makes b less than 1, so k = 1.5 and the result is "1.5KB", while
        // 5242880 bytes gives "5M"; the pattern keeps at most two decimals.
        float b = (float)size/1024/1024;
        if (b < 1) {
        	float k = (float)size/1024;
        	double aa = new Float(k).doubleValue();
        	fileSizeString = String.valueOf(df.format(aa)) + "KB";
		}else {
			 double aa = new Float(b).doubleValue();
		        fileSizeString = String.valueOf(df.format(aa)) + "M";
		}
        return fileSizeString;
    }
    
    /**
     * 获取InstallApk的版本号
     *
     * @param absPath apk包的绝对路径
     * @param context 上下文
     * @return  versionName
     */
    public static String apkVersionInfo(String absPath, Context context) {
        PackageManager pm = context.getPackageManager();
        // Reads the package file on disk without installing it; if it can't be parsed, pkgInfo is
        // null and so is the result.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES);

        if (pkgInfo != null) {
            return pkgInfo.versionName;
        }else {
            return null;
        }
    }

    /**
     * Children are always passed true, so every file below is deleted, but directories, including
     * this one, never are; deleteThisPath only matters when filePath is a plain file.
     */
    public static void deleteFolderFile(File filePath, boolean deleteThisPath) {
         if (filePath.exists()) {
              if (filePath.isDirectory()) {// 处理目录
                   File files[] = filePath.listFiles();
                   for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i], true);
                   }
              }
              if (deleteThisPath) {
                   if (!filePath.isDirectory()) {// 如果是文件，删除
                        filePath.delete();
                   }
              }
         }
    }
}
