/*
 * Holds one camera entry parsed from a JSONObject: identity, status code, sharing flag, firmware,
 * file sync state and progress, latest finished item, channel data and connection history. Only
 * the JSONObject constructor reads JSON. Nested objects become Channel and ConnectHistory
 * instances, and the sync counters and latest item are flattened into plain fields. getDevInfo and
 * getFw_verInt derive values from the stored fields, while the other methods are plain accessors.
 * The STATUS_ and FILESYNC_ constants name the values that the status and file_sync fields hold.
 */
package com.midenor.cloud.model;

import com.midenor.boss.model.DeviceInfo;
import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudCamListItem extends JSONObjectHelper implements Serializable {

    private static final long serialVersionUID = 3796932182689535619L;

    /**
     * Values of the status field. The constructor does not check that a parsed status falls within
     * 0 to 6.
     */
    public static final int STATUS_OFFLINE  = 0;              //設備離線
    public static final int STATUS_IDLE     = 1;              //設備閒置
    public static final int STATUS_STREAMING= 2;              //串流中
    public static final int STATUS_UPLOADING= 3;              //上傳中
    public static final int STATUS_RECORDING= 4;              //錄影中
    public static final int STATUS_UPGRADING= 5;              //設備升級中
    public static final int STATUS_FILES_SYNCING= 6;          // 標記SYNC

    /**
     * Values of the file_sync field. Negative values mark a paused or failed sync, and the
     * constructor passes FILESYNC_IDLE as the fallback when reading file_sync.
     */
    public static final int FILESYNC_SYNCED          =  2;    //SYNC完成
    public static final int FILESYNC_SYNCING         =  1;    //正在SYNC中
    public static final int FILESYNC_IDLE            =  0;    //無
    public static final int FILESYNC_SYNC_PAUSE      = -1;    //SYNC暫停
    public static final int FILESYNC_SYNC_FAIL       = -2;    //SYNC失敗

    private String         camera_id ;
    private String         camera_name ;
    private String         url ;
    private int            status;
    /**
     * program is not read by the JSON constructor and changes only through setProgram.
     */
    private String         program;
    private String         snapshot;
    private String         fileId;
    private int            ispublic;
    private int            type;
    private String         thumbnail;
    private String         description;
    private String         pass;
    private int            file_sync;
    private String         fw_ver;
    private String         model_name;
    /**
     * total and finished come from the nested this_sync_number object. For example, a sync that
     * has finished 4 of 10 gives total 10 and finished 4.
     */
    private int            total;
    private int            finished;
    private String         thumbnailUrl;
    private String         latestId;

    /**
     * 設備資訊
     */
    public DeviceInfo getDevInfo() {
        // Builds a new DeviceInfo on each call from the stored fields, using camera_id as the
        // serial number and fw_ver as the version. Changes made to the returned object do not flow
        // back into this item.
        DeviceInfo mDevInfo = new DeviceInfo();
        mDevInfo.setModelName(model_name);
        mDevInfo.setName(camera_name);
        mDevInfo.setVersion(fw_ver);
        mDevInfo.setSerialNumber(camera_id);
        return mDevInfo;
    }
    
    private Channel   current_channel_data;
    private Channel   private_channel_data;
    private List<ConnectHistory> connect_history;
	public CloudCamListItem() {
	}
	public CloudCamListItem(JSONObject jobj) {
		camera_id=getString(jobj, "camera_id");
		camera_name=getString(jobj, "camera_name");
		url=getString(jobj, "url");
		// status is parsed from its string form instead of being read with getInt. A value of "2"
		// gives STATUS_STREAMING, but a non-numeric value makes Integer.valueOf throw
		// NumberFormatException and construction fails.
		status=Integer.valueOf(getString(jobj, "status"));
		type=getInt(jobj, "type", 0);
		description=getString(jobj, "description");
		snapshot=getString(jobj, "snapshot");
		fileId=getString(jobj, "fileId");
		ispublic=getInt(jobj, "ispublic", 0);
		thumbnail=getString(jobj, "thumbnail");
		pass=getString(jobj, "pass");
		file_sync=getInt(jobj, "file_sync", FILESYNC_IDLE);
		fw_ver=getString(jobj, "fw_ver");
		model_name=getString(jobj,"model_name");
		JSONObject this_sync_number=getJSonObject(jobj,"this_sync_number");
		total=getInt(this_sync_number, "total", 0);
		finished=getInt(this_sync_number, "finished", 0);
		JSONObject latest_finish=getJSonObject(jobj,"latest_finish");
		// thumbnailUrl and latestId stay null when latest_finish is absent.
		if(latest_finish!=null){
		    thumbnailUrl=getString(latest_finish, "thumbnailUrl");
		    latestId=getString(latest_finish, "id");
		}
		JSONObject cur_channel_obj=getJSonObject(jobj, "current_channel_data");
		// current_channel_data stays null when the key is absent, so callers of
		// getCurrent_channel_data must handle null.
		if(cur_channel_obj!=null){
            current_channel_data=new Channel(cur_channel_obj);
		}
		JSONObject data=getJSonObject(jobj, "private_channel_data");
        private_channel_data=new Channel(data);
        JSONArray connect_hist=getJSonArray(jobj,"connect_history");
        // connect_history stays null, not empty, when the array is absent. An element that is not
        // a JSON object is printed and skipped, so the list can be shorter than the array.
        if(connect_hist!=null){
            connect_history=new ArrayList<ConnectHistory>();
            for(int i=0;i<connect_hist.length();i++){
                try {
                    connect_history.add(new ConnectHistory(connect_hist.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	public String getCamera_id() {
		return camera_id;
	}
	
	public String getThumbnailUrl() {
        return thumbnailUrl;
    }
	
	public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
	
	public void setCamera_id(String camera_id) {
		this.camera_id = camera_id;
	}

	public String getCamera_name() {
		return camera_name;
	}

	public void setCamera_name(String camera_name) {
		this.camera_name = camera_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public String getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	

    public int getIsPublic() {
		return ispublic;
	}
	
	public void setIsPublic(int ispublic) {
		this.ispublic = ispublic;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPass() {
		return pass;
	}


	public void setPass(String pass) {
		this.pass = pass;
	}


    public int getFile_sync() {
        return file_sync;
    }

    public void setFile_sync(int file_sync) {
        this.file_sync = file_sync;
    }

    public String getFw_ver() {
        return fw_ver;
    }

    /**
     * Keeps only the digits of fw_ver and parses them, e.g. " v1.2.3 " gives 123; returns 0 when
     * fw_ver is null or has no digits.
     */
    public int getFw_verInt() {
        // Digits are counted on the untrimmed string and parsed from the trimmed one, and both see
        // the same digits. A version with more digits than an int holds makes Integer.valueOf
        // throw NumberFormatException: "1.2.3.4567890123" keeps 1234567890123, which is too large
        // for an int.
        if(fw_ver!=null && fw_ver.replaceAll("\\D","").length()>0)
            return Integer.valueOf(fw_ver.trim().replaceAll("\\D",""));//去除非數字
        else
            return 0;
    }
    
    public void setFw_ver(String fw_ver) {
        this.fw_ver = fw_ver;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public Channel getCurrent_channel_data() {
        return current_channel_data;
    }

    public void setCurrent_channel_data(Channel current_channel_data) {
        this.current_channel_data = current_channel_data;
    }

    public Channel getPrivate_channel_data() {
        return private_channel_data;
    }

    public void setPrivate_channel_data(Channel private_channel_data) {
        this.private_channel_data = private_channel_data;
    }

    public List<ConnectHistory> getConnect_history() {
        return connect_history;
    }

    public void setConnect_history(List<ConnectHistory> connect_history) {
        this.connect_history = connect_history;
    }

}
