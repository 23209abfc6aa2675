package com.velberex.shangjie;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.ActivityStack;
import download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The application object: keeps the activity stack that night mode walks, and the small object
 * cache in the app's files directory (the signed-in user lives in "file_cache_user").
 */
public class KSJApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Serializes the object into the named file; a failure leaves the previous file in place.
     */
    public boolean writeObjectToFile(Object object, String fileName) {
        File file = new File(getFilesDir(), fileName);
        File temp = new File(getFilesDir(), fileName + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        }
        return temp.renameTo(file);
    }

    /**
     * Null when the file is missing or cannot be read back.
     */
    public Object readObjectFromFile(String fileName) {
        File file = new File(getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean deleteObjectFile(String fileName) {
        return new File(getFilesDir(), fileName).delete();
    }

    // The older screens' names for the same file cache.
    public boolean saveObject(Object object, String fileName) {
        return writeObjectToFile(object, fileName);
    }

    public Object readObject(String fileName) {
        return readObjectFromFile(fileName);
    }

    public boolean delExistDataCache(String fileName) {
        return deleteObjectFile(fileName);
    }
}
