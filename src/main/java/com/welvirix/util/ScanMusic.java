/*
 * Builds lists of MusicItem entries from two sources: audio files indexed by the Android media
 * store on external storage, optionally narrowed to paths containing a folder name, and mp3 files
 * found in the directory returned by FileUtil.getMusicPath. Media-store entries are tagged
 * MUSIC_LOCAL and directory entries MUSIC_RECONMAND. Each method builds and returns a new list,
 * which is empty when nothing is found.
 */
package com.welvirix.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvirix.model.MusicItem;

import java.io.File;
import java.util.ArrayList;

public class ScanMusic {
    private String customFolderName="Drift";
    public ArrayList<MusicItem> getLocalMusic(Context mContext) {

        ArrayList<MusicItem> mMusicList = new ArrayList<MusicItem>();
        MusicItem mMusicItem;

        // Queries every column of every external audio row with no filter or sort order; a null
        // cursor yields an empty list.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mMusicItem = new MusicItem();
                // 音乐名称
                String musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                // 歌手名字
                String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                // 音乐路径
                String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));

                mMusicItem.setMusicName(musicName);
                mMusicItem.setMusicPath(musicPath);
                mMusicItem.setType(MusicItem.MUSIC_LOCAL);

                mMusicList.add(mMusicItem);

            }
            System.out.println(mMusicList.size());
        }
        return mMusicList;
    }
    public ArrayList<MusicItem> getCustomFolderMusic(Context mContext,String folderName) {

        ArrayList<MusicItem> mMusicList = new ArrayList<MusicItem>();
        MusicItem mMusicItem;

        // Same query as getLocalMusic; the folder filtering happens row by row below rather than
        // in the query.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mMusicItem = new MusicItem();
                // 音乐名称
                String musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                // 歌手名字
                String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                // 音乐路径
                String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                // Plain substring test on the full path, so the name also matches when it appears
                // in a parent directory or in the file name itself.
                if(!musicPath.contains(folderName))
                    continue;

                mMusicItem.setMusicName(musicName);
                mMusicItem.setMusicPath(musicPath);
                mMusicItem.setType(MusicItem.MUSIC_LOCAL);

                mMusicList.add(mMusicItem);

            }
            System.out.println(mMusicList.size());
        }
        return mMusicList;
    }
    public ArrayList<MusicItem> getRecommandMusic() {

        ArrayList<MusicItem> mMusicList = new ArrayList<MusicItem>();
        MusicItem mMusicItem;
        File ff = new File(FileUtil.getMusicPath());

        // list returns null when the path is not a readable directory, which is handled by
        // returning the empty list.
        String s[] = ff.list();
        if (s == null) {
            return mMusicList;
        }
        for (int i = 0; i < s.length; i++) {
            // Any name containing "mp3" anywhere qualifies; the display name drops ".mp3", so
            // "song.mp3" becomes "song" with path getMusicPath() + "/song.mp3".
            if (s[i].contains("mp3")) {
                mMusicItem = new MusicItem();

                mMusicItem.setMusicName(s[i].replace(".mp3",""));
                mMusicItem.setMusicPath(FileUtil.getMusicPath()+"/"+s[i]);
                mMusicItem.setType(MusicItem.MUSIC_RECONMAND);

                mMusicList.add(mMusicItem);
            }
        }
        return mMusicList;
    }

}
