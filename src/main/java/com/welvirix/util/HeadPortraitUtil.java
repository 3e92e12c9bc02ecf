package com.welvirix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.midenor.cloud.model.CloudDefine;
import com.midenor.imageloader.GoproDrawableFileCache;

import java.io.File;

/** Where users' portraits are, and the portrait the user has just chosen on this phone. */
public class HeadPortraitUtil {
    /** A user's portrait (type 1) on the netdisk; the hash names the picture, so a new one gets a new address. */
    public static String getPublicURL(String userId, String hash) {
        return getPublicURL(userId, 1, hash);
    }

    /** type: 1 the portrait, 2 the page's cover picture. */
    public static String getPublicURL(String userId, int type, String hash) {
        return CloudDefine.getNetdiskHost() + "/avatar?uid=" + userId + "&type=" + type + "&hash=" + hash;
    }

    /** A cache id for a portrait that is fetched again once an hour. */
    public static String getNewCacheId(String key) {
        // 3600000 ms is an hour: key "u5" at 7200000 ms gives "u5_2", the same id for the whole
        // hour, so the cache holds one copy per hour.
        return key + "_" + System.currentTimeMillis() / 3600000L;
    }

    /**
     * Shows the portrait the user cropped last on this phone (PhotoCutDialog keeps it as
     * userphoto_<time>.jpg in the image cache), so it shows at once while the server still gives
     * the old one; nothing when there is none. Only the user's own portrait is cropped here.
     */
    public static void loadLatestCache(ImageView view, String key) {
        // The cache folder is the parent of the path the image cache would give "userphoto_".
        File dir = new File(GoproDrawableFileCache.generateFileCachePath("userphoto_")).getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        File latest = null;
        if (files != null) {
            for (File f : files) {
                // The newest by last-modified time wins; on a tie, the first one listed is kept.
                if (f.getName().startsWith("userphoto_") && (latest == null || f.lastModified() > latest.lastModified()))
                    latest = f;
            }
        }
        // A file that does not decode as an image leaves the view as it was.
        Bitmap bm = latest == null ? null : BitmapFactory.decodeFile(latest.getPath());
        if (bm != null)
            view.setImageBitmap(bm);
    }
}
