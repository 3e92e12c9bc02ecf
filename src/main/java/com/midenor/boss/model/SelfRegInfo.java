/*
 * Holds the fields mtime, last_errno, utoken, server_url, uid and a saved Wi-Fi list string,
 * filled from a DOM node or a JSON object and then read or changed through getters and setters.
 * The Wi-Fi string uses the bare form {name:pass,...}; parseList writes that form from SavedWifi
 * entries and getWifiList reads it back, so both must keep the same separators.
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

public class SelfRegInfo extends JSONObjectHelper implements Serializable{

	private static final long serialVersionUID = 1605465179006602314L;
	
	private static final String TAG="RouterList";
	private long mtime;
	private int last_errno;
	private String utoken;
	private String server_url;
	private int uid;
	private String ssidlist;
	
	public SelfRegInfo() {
	}
	
	public SelfRegInfo(Node node) {
    NodeList lists=node.getChildNodes();
		
		for(int i=0;i<lists.getLength();i++)
		{
			Node n=	lists.item(i);
			String name=n.getNodeName();
			// Whitespace text nodes and empty elements are skipped; mtime, uid and last_errno must
			// hold plain numbers or valueOf throws NumberFormatException, and other element names
			// are only logged.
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
			}else if(name.equals("uid"))
			{
				uid = Integer.valueOf(n.getFirstChild().getNodeValue());
			}else if(name.equals("utoken"))
			{
				utoken = n.getFirstChild().getNodeValue();
			}else if(name.equals("server_url"))
			{
				server_url = n.getFirstChild().getNodeValue();
			}else if(name.equals("last_errno"))
			{
				last_errno = Integer.valueOf(n.getFirstChild().getNodeValue());
			}
			else{
				Log.e(TAG, "Node("+name+":"+n.getFirstChild().getNodeValue()+") not recevie");
			}
		}
		
	}
	
	public SelfRegInfo(JSONObject json) {
		// A null object leaves the numbers at 0 and the strings null.
		if (json==null)
			return;
		mtime=getLong(json, "mtime", 0);
		ssidlist=getString(json, "ssidlist");
		uid=getInt(json, "uid", 0);
		utoken=getString(json, "utoken");
		server_url=getString(json, "server_url");
		last_errno=getInt(json, "last_errno", 0);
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

	public List<SavedWifi> getWifiList(){
		// Needs a non-null ssidlist, and overwrites the field with its brace-stripped text, so
		// getSsidlist afterwards returns it without braces. For {home:pa:ss,office:x} the entries
		// are home:pa:ss and office:x, giving home with password pa:ss and office with x; {} gives
		// an empty list.
		ssidlist=ssidlist.replace("{","").replace("}","");
		List<SavedWifi> result=new ArrayList<SavedWifi>();
		String wifis[]=ssidlist.split(",");
		for(int i=0;i<wifis.length;i++)
		{
			if(wifis[i].length()==0)
				continue;
			
			// Only the first ':' parts the name from the password, so a password may hold ':'.
			String wifi[]=wifis[i].split(":",2);
			SavedWifi savedWifi=new SavedWifi();
			// Entries with an empty name are dropped; one without ':' is kept with only its name
			// set.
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
	 * Writes name:password pairs without quotes: home/abc and office/xyz give
	 * {home:abc,office:xyz}, and an empty list gives {}.
	 */
	public static String parseList(List<SavedWifi> list) {
		String result="{";
		if (list.size()>0) {
			result+=list.get(0).ssid+":"+list.get(0).password;
		}
		for (int i = 1; i < list.size(); i++) {
			SavedWifi savedWifi=list.get(i);
			result+=","+savedWifi.ssid+":"+savedWifi.password;
		}
		result+="}";
		return result;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUtoken() {
		return utoken;
	}

	public void setUtoken(String utoken) {
		this.utoken = utoken;
	}

	public String getServer_url() {
		return server_url;
	}

	public void setServer_url(String server_url) {
		this.server_url = server_url;
	}

	public int getLast_errno() {
		return last_errno;
	}

	public void setLast_errno(int last_errno) {
		this.last_errno = last_errno;
	}
	
	
	
}
