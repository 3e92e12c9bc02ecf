/*
 * Builds a cache key for a camera snapshot URL. It rounds the "snaptshot" query value down to a
 * multiple of 256, so URLs whose values differ only in the low 8 bits share one key.
 */
package com.welvirix.Fragment;

import android.net.Uri;

import com.midenor.cloud.model.CloudCamListItem;

public class CacheIdUtil {
    public static String getCloudCamShotCacheId(CloudCamListItem camItem) {
        Uri uri = Uri.parse(camItem.getSnapshot());
        String snapshotParam = uri.getQueryParameter("snaptshot");
        if (snapshotParam == null || snapshotParam.length() <= 0) {
            return camItem.getSnapshot();
        }
        // Example: 1000 >> 8 = 3, and 3 << 8 = 768. A non-numeric value throws
        // NumberFormatException, and replace() swaps every occurrence of the string.
        long roundedSnapshot = ((Long.parseLong(snapshotParam) >> 8) <<  8);
        return  camItem.getSnapshot().replace(snapshotParam,roundedSnapshot+"");
    }
}
