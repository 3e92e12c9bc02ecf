/*
 * Carries an mtime value and a saved Wi-Fi list held as one string, filled from a DOM node or a
 * JSON object. getWifiList parses that string into SavedWifi entries, accepting a quoted
 * {"name":"pass",...} form or a bare name:pass form. parseList writes the quoted form back from
 * such entries.
 */
package com.midenor.boss.model;

import android.util.Log;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RouterList extends JSONObjectHelper implements Serializable{

	private static final long serialVersionUID = 1605465179006602314L;
	
	private static final String TAG="RouterList";
	private long mtime;
	private String ssidlist;
	
	public RouterList() {
	}
	
	public RouterList(Node node) {
    NodeList lists=node.getChildNodes();
		
		for(int i=0;i<lists.getLength();i++)
		{
			Node n=	lists.item(i);
			String name=n.getNodeName();
			// Skips empty elements and whitespace text nodes; mtime text must parse as a long, or
			// Long.valueOf throws NumberFormatException.
			if(n.getChildNodes().getLength()==0)
				continue;
			if(name.equals("mtime"))
			{
			
				String s = n.getFirstChild().getNodeValue();
				
				mtime=Long.valueOf(s);
			}
			else if(name.equals("ssidlist"))
			{
				ssidlist = n.getFirstChild().getNodeValue();
			}else{
				Log.e(TAG, "Node("+name+":"+n.getFirstChild().getNodeValue()+") not recevie");
			}
		}
		
	}
	
	public RouterList(JSONObject json) {
		// A null object leaves mtime at 0 and ssidlist null.
		if (json==null)
			return;
		mtime=getLong(json, "mtime", 0);
		ssidlist=getString(json, "ssidlist");
	}
	

	public long getMtime() {
		return mtime;
	}


	public void setMtime(long mtime) {
		this.mtime = mtime;
	}


	public String getSsidlist() {
		return ssidlist;
	}


	public void setSsidlist(String ssidlist) {
		this.ssidlist = ssidlist;
	}


	public RouterList(String key, JSONObject json) {
		if (json==null)
			return;
		mtime=getLong(json, "mtime", 0);
		ssidlist=getString(json, "ssidlist");
	}
	
	public List<SavedWifi> getWifiList(){
		// ssidlist must not be null here, or replace throws NullPointerException. raw keeps the
		// original because the next line overwrites the field with a copy stripped of braces and
		// quotes, which getSsidlist then returns.
		String raw=ssidlist;
		ssidlist=ssidlist.replace("{","").replace("}","").replace("\"","");
		// Any double quote picks the quoted format for every entry; for {a:b,c:d} with no quotes
		// the entries are a:b and c:d.
		boolean quoted=raw.indexOf('"')>=0;
		List<SavedWifi> result=new ArrayList<SavedWifi>();
		String wifis[]=quoted?raw.split("\"\\s*,\\s*\""):ssidlist.split(",");
		for(int i=0;i<wifis.length;i++)
		{
			if(wifis[i].length()==0)
				continue;
			
			// Quoted text is split only on the separators between quotes, so {"a":"b:c"} yields
			// ssid "a" and password "b:c". Text without quotes is split on ':' and ','.
			String wifi[]=quoted?wifis[i].split("\"\\s*:\\s*\"",2):wifis[i].split(":");
			if(quoted)
				for(int j=0;j<wifi.length;j++)
					wifi[j]=wifi[j].replace("{","").replace("}","").replace("\"","");
			SavedWifi savedWifi=new SavedWifi();
			if(wifi==null||wifi.length<=0||wifi[0].length()<=0)
			{
				
			}else {
				savedWifi.ssid=wifi[0].trim();
				if(wifi.length>1)
					savedWifi.password=wifi[1].trim();
				result.add(savedWifi);
			}
		}
		
		return result;
	}
	
	/**
	 * Writes the quoted form: home/abc and office/xyz give {"home":"abc","office":"xyz"}, an empty
	 * list gives {}; only entries after the first get a leading comma.
	 */
	public static String parseList(List<SavedWifi> list) {
		String result="{";
		if (list.size()>0) {
			result+="\""+list.get(0).ssid+"\":\""+list.get(0).password+"\"";
		}
		for (int i = 1; i < list.size(); i++) {
			SavedWifi savedWifi=list.get(i);
			result+=",\""+savedWifi.ssid+"\":\""+savedWifi.password+"\"";
		}
		result+="}";
		return result;
	}
	
}
