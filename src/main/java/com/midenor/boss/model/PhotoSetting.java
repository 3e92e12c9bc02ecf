/*
 * Holds four integer settings (resolution, scene mode, field of view and exposure) and fills them
 * from either a JSON object or the child elements of a DOM node. Both sources use the same names:
 * resolution, photo_scene, fov and exposure. After construction the values are read and changed
 * through the getters and setters.
 */
package com.midenor.boss.model;

import android.util.Log;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PhotoSetting extends JSONObjectHelper implements Serializable {
	private static final long serialVersionUID = 2178979756266811813L;
	
	
	private static final String TAG="CameraStatus";
        private int photo_fov;
       
		
        private int photo_res;
       
        private int scene_mode;
        
        private int exposure;

		public int getPhoto_res() {
			return photo_res;
		}

		public void setPhoto_res(int photo_res) {
			this.photo_res = photo_res;
		}

		public int getScene_mode() {
			return scene_mode;
		}

		public void setScene_mode(int scene_mode) {
			this.scene_mode = scene_mode;
		}
		
		public PhotoSetting() {
			
		}
		
		/**
		 * Maps JSON keys to fields: resolution to photo_res, photo_scene to scene_mode, fov to
		 * photo_fov, exposure to exposure.
		 */
		public PhotoSetting(JSONObject json) {
			 photo_res=getInt(json,"resolution",0);
			  scene_mode=getInt(json,"photo_scene",0);
			  photo_fov=getInt(json,"fov",0);
			  exposure=getInt(json,"exposure",0);
		}

		public PhotoSetting(Node node) {
			NodeList lists=node.getChildNodes();
			for(int i=0;i<lists.getLength();i++)
			{
				Node n=	lists.item(i);
				String name=n.getNodeName();
				// Elements with no children are skipped, and so are whitespace text nodes between
				// elements, since text nodes have no children; an empty fov element leaves
				// photo_fov at 0.
				if(n.getChildNodes().getLength()==0)
					continue;
				if(name.equals("resolution"))
				{
				
					String s = n.getFirstChild().getNodeValue();
					// Integer.valueOf throws NumberFormatException on text such as "4k" or " 1",
					// which ends the whole constructor.
					photo_res=Integer.valueOf(s);
				}
				else if(name.equals("photo_scene"))
				{
				
					String s = n.getFirstChild().getNodeValue();
					scene_mode=Integer.valueOf(s);
				}
				else if(name.equals("fov"))
				{
				
					String s = n.getFirstChild().getNodeValue();
					photo_fov=Integer.valueOf(s);
				}
				else if(name.equals("exposure"))
				{
				
					String s = n.getFirstChild().getNodeValue();
					exposure=Integer.valueOf(s);
				}else{
					// Any other child element is logged and ignored rather than rejected.
					Log.e(TAG, "Node("+name+":"+n.getFirstChild().getNodeValue()+") not recevie");		
				}
			}
			
		}

		public int getExposure() {
			return exposure;
		}

		public void setExposure(int exposure) {
			this.exposure = exposure;
		}

		public int getPhoto_fov() {
			return photo_fov;
		}

		public void setPhoto_fov(int photo_fov) {
			this.photo_fov = photo_fov;
		}

		
}
