/*
 * Keeps a per-user list of favourite posts in memory. It is loaded once from preferences and
 * written back only when saveList is called. The list holds the order, with the newest additions
 * first, while the id set mirrors it so membership checks need no scan. Every add and remove
 * updates both together. The preference key is "FavList" followed by the current login username,
 * which is read at construction and again on each save.
 */
package com.welvirix.util;

import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.model.Post;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalFavList {
    
    private static LocalFavList instance;
    private List<Post> mFavs;
    private Set<Integer> mIds;
    

    private LocalFavList() {
        mFavs = new ArrayList<Post>();
        mIds = new HashSet<Integer>();
        try {
            String favListJsonStr = PreferenceUtil.getString("FavList" + WelvirixApp.getInstance().getCloudController()
                    .getLoginInfo().getUsername());
            
                if (favListJsonStr==null) {
                    return;
                }
         
            // Each array element is a string holding one post's JSON object, parsed separately; a
            // parse error stops loading but keeps the posts already read.
            JSONArray jarray=  new JSONArray(favListJsonStr);
            
            for (int i = 0; i < jarray.length(); i++) {
                Post post =new  Post(new JSONObject(jarray.getString(i)));
                mFavs.add(post);
                mIds.add(post.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
       
    }
    
    /**
     * The list is read from storage only on the first call, when the single instance is created.
     */
    public static LocalFavList getInstance() {
        if (instance == null) {
            instance = new LocalFavList();
        }
        return instance;
    }
    
    public void saveList(){
        JSONArray jarray=new JSONArray(mFavs);
        PreferenceUtil.putString("FavList" + WelvirixApp.getInstance().getCloudController()
                .getLoginInfo().getUsername(), jarray.toString());
    }
    
    /**
     * Each new post is inserted at index 0, so the input order is reversed: adding [a, b] to [x]
     * gives [b, a, x]. Ids already present are skipped, including repeats within the input.
     */
    public void addList(List<Post> posts) {
       for (Post p : posts) {
           if (!mIds.contains(p.getId())) {
               mFavs.add(0, p);
               mIds.add(p.getId());
           }
       }
    }
    
    public void addFav(Post post) {
        if (!mIds.contains(post.getId())) {
            mFavs.add(0, post);
            mIds.add(post.getId());
        }
    }
    
    /**
     * Only the first post with a matching id is removed from the list; the id then leaves the set.
     */
    public void removeFav(Post post) {
        if (mIds.contains(post.getId())) {
            Post pos = null;
            for (Post p : mFavs) {
                if (p.getId()==post.getId()) {
                    pos = p;
                    break;
                }
                
            }
            if (pos!=null) {
                mFavs.remove(pos);
            }
            mIds.remove(post.getId());
        }
    }
    
    public boolean isFavPost(Post post) {
        if (mIds.contains(post.getId())) {
            return true;
        }
        return false;
    }

}
