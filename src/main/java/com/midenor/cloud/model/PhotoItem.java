/*
 * Holds a pair of language-specific background media descriptors, one under "EN" and one under
 * "CN", which are parsed from JSON and written back by toJSONObject. Each nested Item carries a
 * url, a duration, a "current" kind, and picture and video addresses, and maps itself to a local
 * cache file. The cache path is built from the device language and the current kind under the
 * app's external files directory. The file name is the SHA-1 of whichever address the kind
 * selects, so isCached, getCacheFile and getCacheTempFile all resolve the same name.
 */
package com.midenor.cloud.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.midenor.util.JSONObjectHelper;
import com.midenor.util.SimpleSHA1;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoItem extends JSONObjectHelper implements Serializable {

    /**
     * Its value matches the literal that getCacheName compares "current" against when choosing the
     * picture address.
     */
    public static String type_picture = "picture";
    public static String type_video = "video";

    public static class Item extends JSONObjectHelper implements Serializable {
        String url = "";

        String duration;
        String current;

        String picture;
        String video;

        public Item(JSONObject jsonObject) {
            url = getString(jsonObject, "url");
            duration = getString(jsonObject, "duration");
            current = getString(jsonObject, "current");
            picture = getString(jsonObject, "picture");
            video = getString(jsonObject, "video");
        }

        public JSONObject toJSONObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", url);
                jsonObject.put("duration", duration);
                jsonObject.put("current", current);
                jsonObject.put("picture", picture);
                jsonObject.put("video", video);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getDuration() {
            return duration;
        }

        public String getCurrent() {
            return current;
        }

        public String getPicture() {
            return picture;
        }

        public String getVideo() {
            return video;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Hashes picture when current is exactly "picture" and video for any other kind. A null
         * current or a failing hash is caught and yields "noname", so all such items share one
         * cache file name.
         */
        private String getCacheName() {
            try {
                if (this.current.equals("picture")) {
                    return SimpleSHA1.sha1(this.picture);
                } else {
                    return SimpleSHA1.sha1(this.video);
                }
            } catch (Exception e) {
                return "noname";
            }
        }

        public File getCacheFile(Context context) {
            return new File(getPhotoDir(context), getCacheName());
        }

        /**
         * Uses the same name as getCacheFile but inside a "temp" subdirectory of the photo
         * directory, created when missing, giving a second path in a separate folder.
         */
        public File getCacheTempFile(Context context) {
            File photo_dir_temp = new File(getPhotoDir(context), "temp");

            if (!(photo_dir_temp.exists() && photo_dir_temp.isDirectory()))
                photo_dir_temp.mkdirs();

            return new File(photo_dir_temp, getCacheName());
        }

        public boolean isCached(Context context) {
            return getCacheFile(context).exists();
        }

        /**
         * Any Chinese language, whatever the region, maps to "cn"; every other language maps to
         * "en".
         */
        public String getLng(Context context) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            String lng;
            if (Locale.CHINESE.getLanguage().equals(config.locale.getLanguage()))
                lng = "cn";
            else
                lng = "en";
            return lng;
        }

        /**
         * For a device in Chinese with current "picture", this yields <external files
         * dir>/cn_picture_background. The directory is created when missing, so each call to
         * getCacheFile or isCached may touch storage.
         */
        private File getPhotoDir(Context context) {
            String directory = getLng(context) + "_" + getCurrent() + "_background";

            File dir = context.getExternalFilesDir(null);
            File photo_dir = new File(dir, directory);

            if (!(photo_dir.exists() && photo_dir.isDirectory()))
                photo_dir.mkdirs();

            return photo_dir;
        }

    }

    private Item en;
    private Item cn;


    public PhotoItem(JSONObject jsonObject) {

        try {

            // Both keys are read before either is parsed. Because org.json's get throws when a key
            // is absent, a missing "EN" or "CN" jumps to the catch and leaves both items null.
            Object enItem = jsonObject.get("EN");
            Object cnItem = jsonObject.get("CN");

            // A JSON null, or the string "null" that toJSONObject writes for an absent item,
            // prints as "null" and is skipped, so a round trip keeps a missing item null. Present
            // values are re-parsed from their text form.
            if ((enItem != null) && !enItem.toString().equals("null")) {
                this.en = new Item(new JSONObject(enItem.toString()));
            }

            if ((cnItem != null) && !cnItem.toString().equals("null")) {
                this.cn = new Item(new JSONObject(cnItem.toString()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // An absent item is written as the string "null" rather than JSON null, and the
            // constructor's check turns it back into null.
            jsonObject.put("EN", (en == null) ? "null" : en.toJSONObject());
            jsonObject.put("CN", (cn == null) ? "null" : cn.toJSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Item getCn() {
        return this.cn;
    }

    public Item getEn() {
        return this.en;
    }
}
