/*
 * Wraps a network disk's JSON interface. Each operation puts ids and names into a JSONObject,
 * posts it to a fixed path through the one HttpRemote set up in the constructor, and maps any
 * reply into NetDiskFolder, NetDiskFile or FolderContent objects. Upload takes three steps: ask
 * the server for a target, stream the bytes over a raw socket as an HTTP PUT, then register the
 * stored resource in a folder. Progress and outcome go to a single listener, and the shared
 * stopFlag, set through stopUpload, lets another caller end the byte loop between chunks.
 */
package com.cysavo.xuanpan.remote;

import android.util.Log;

import com.mncloud.android.common.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDisk {
	/**
	 * Shared by every request, so host, port, timeouts and data key are fixed once at
	 * construction.
	 */
	private HttpRemote httpRemote;
	private static final String CREATE_FOLDER = "/netdisk/iface/createDirectory";
	private static final String UPLOAD_PUT =  "/netdisk/iface/uploadPutFile";
	private static final String QUERY_FOLDER_CONTENT = "/netdisk/iface/findDirectoryList";
	private static final String MOVE_FILE = "/netdisk/iface/moveFile";
	private static final String MOVE_FOLDER = "/netdisk/iface/moveDirectory";
	private static final String RENAME_FILE = "/netdisk/iface/renameFile";
	private static final String RENAME_FOLDER = "/netdisk/iface/renameDirectory";
	private static final String DELETE_FILE = "/netdisk/iface/deleteFile";
	private static final String SMASH_FILE = "/netdisk/iface/removeFile";
	private static final String DELETE_FOLDER = "/netdisk/iface/deleteDirectory";
	private static final String SMASH_FOLDER = "/netdisk/iface/removeDirectory";
	private static final String IS_FILENAME_EXIST = "/netdisk/iface/isNameExists";
	private static final String SAVE_FILE = "/netdisk/iface/saveFile";
	private static final String FIND_FILE_BY_TYPE = "/netdisk/iface/findFileAllList";
	/**
	 * Starts as a no-op listener, so upload can call it without null checks; a null passed to the
	 * setter would break that.
	 */
	private OnUploadStatusChangeListener onUploadStatusChangeListener;
	
	private static final String TAG = "NetDisk";
	
	/**
	 * Read by upload before each chunk and never reset there, so once set to true every later
	 * upload stops at its first chunk until stopUpload(false) is called.
	 */
	public boolean stopFlag = false;
	
	/**
	 * A successful upload reports progress per chunk and then exactly one of complete, stopped or
	 * failed; an IOException reports none of these and is thrown instead.
	 */
	public interface OnUploadStatusChangeListener{
		public void onUploadStart();
		public void onUploadProgressUpdate(int percentage, long uploadedSize);
		public void onUploadComplete();
		public void onUploadStopped();
		public void onUploadFailed(String error);
		
	}
	/**
	 * The session is read only here, so a data key that changes later in the session is not seen
	 * by this instance.
	 */
	public NetDisk(UserSession userSession){
		httpRemote = new HttpRemote();
		
		httpRemote.setHost(Config.host);
		httpRemote.setPort(Config.PORT);
		httpRemote.setConnectionTimeout(Config.httpConnectionTimeout);
		httpRemote.setReadTimeout(Config.httpReadTimeout);
		httpRemote.setDataKey(userSession.getDataKey());
	
		this.onUploadStatusChangeListener = new OnUploadStatusChangeListener() {
			
			@Override
			public void onUploadStart() {
			}
			
			@Override
			public void onUploadProgressUpdate(int percentage, long uploadedSize) {
			}
			
			@Override
			public void onUploadFailed(String error) {
			}
			
			@Override
			public void onUploadComplete() {
			}

			@Override
			public void onUploadStopped() {
			}
		};
	}
	
	/**
	 * Registers an uploaded resource under folder pId with the given name. The reply is ignored,
	 * and JSON errors are only printed.
	 */
	private void saveFile(int pId, String resource, String fileName) throws HttpRemoteException {
		JSONObject jsonObjectInput = new JSONObject();
		try {
			jsonObjectInput.put("pId", pId);
			jsonObjectInput.put("resource", resource);
			jsonObjectInput.put("fileName", fileName);
			this.httpRemote.getJSONObjectResult(SAVE_FILE, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks whether a name is already taken in folder pId. Returns the "name" field of the reply
	 * when "isExists" is true, and null when it is false or the reply cannot be read.
	 */
	public String getNewNameForExistFileInFolder(int pId, String fileName, boolean isFile) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		String newFileName = null;
		try {
			jsonObjectInput.put("pId", pId);
			jsonObjectInput.put("name", fileName);
			jsonObjectInput.put("isFile", isFile);
			JSONObject jsonObjectOutput = this.httpRemote.getJSONObjectResult(IS_FILENAME_EXIST, jsonObjectInput);
			boolean isExist = jsonObjectOutput.getBoolean("isExists");
			if(isExist){
				newFileName = jsonObjectOutput.getString("name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newFileName;
	}
	
	public void setOnUploadStatusChangeListener(OnUploadStatusChangeListener onUploadStatusChangeListener){
		this.onUploadStatusChangeListener = onUploadStatusChangeListener;
	}
	
	
	/**
	 * Uses the file's own name and starts from byte 0.
	 */
	public void upload(File file, int pId) throws HttpRemoteException{
		upload(file, file.getName(), pId, 0);
	}
	
	public void upload(File file, String fileName, int pId) throws HttpRemoteException{
		upload(file, fileName, pId, 0);
	}
	
	public void stopUpload(boolean stopFlag){
		this.stopFlag = stopFlag;
	}
	
	/**
	 * offset is the count of bytes the server already holds. Sending resumes from there, and
	 * Content-Length covers only the rest.
	 */
	public void upload(File file, String fileName,  int pId, long offset) throws HttpRemoteException{
		long uploadedSize = offset;
		Socket socket = null;
		OutputStream os = null;
		InputStream is = null;
		RandomAccessFile raf = null;
	
		try {
			// The hash, size and name let the server return either an upload url or an empty one
			// when it already has the same content.
			String md5Str = MD5.EncodeFile16(file);
			
			JSONObject jsonObjectInput = new JSONObject();
			
			JSONObject jsonObjectOutput = null;
			jsonObjectInput.put("hash", md5Str);
			jsonObjectInput.put("expire", 3600);
			jsonObjectInput.put("size", file.length());
			jsonObjectInput.put("name", fileName);
			jsonObjectOutput = this.httpRemote.getJSONObjectResult(UPLOAD_PUT, jsonObjectInput);
			// Android's org.json turns a JSON null into the text "null" under getString, which is
			// why the check below also compares against that text.
			String url = jsonObjectOutput.getString("url");
			String resource = jsonObjectOutput.getString("resource");
			
			// an empty upload url means the server already has the file
			if(url != null && !url.equals("null") && url.length()>0){
				raf = new RandomAccessFile(file, "r");
				socket = new Socket();
				
				// split the upload url into host, port and path
				int startPos = url.indexOf("//")+2;
				int portColon = url.indexOf(":", startPos);
				int pathStart = url.indexOf("/", portColon+1);
				int length = url.length();
				
				String host = url.substring(startPos, portColon);
				int port = Integer.valueOf(url.substring(portColon+1,pathStart));
				String path = url.substring(pathStart, length);
				SocketAddress socketAddress = new InetSocketAddress(host, port);
				// Connect waits at most 5000 ms; read timeouts from Config do not apply to this
				// socket.
				socket.connect(socketAddress, 5000);
				
				os = new BufferedOutputStream(socket.getOutputStream());
				is = socket.getInputStream();
				
				// send the HTTP PUT request header
				StringBuilder builder = new StringBuilder();
				builder.append("PUT "+path+" HTTP/1.1");
				builder.append("\r\n");
				builder.append("Host: "+host+":"+port);
				builder.append("\r\n");
				builder.append("Connection: Keep-Alive ");
				builder.append("\r\n");
				// For example, a 1000-byte file resumed at offset 400 declares 600.
				builder.append("Content-Length:"+(file.length()-uploadedSize));
				builder.append("\r\n");
				builder.append("Content-Type: text/plain; charset=\"UTF-8\"");
				builder.append("\r\n");
				builder.append("User-Agent: MNCloudUploadAgent ");
				builder.append("\r\n\r\n");
				os.write(builder.toString().getBytes());
				os.flush();
				
				// When offset already reaches the file length, no body is sent and the file is
				// only registered. This also covers an empty file, so the percentage below never
				// divides by zero.
				if(file.length()>uploadedSize){
					raf.seek(uploadedSize);
					// Reads 64 KiB at a time, so progress is reported once per chunk.
					byte[] b = new byte[64*1024];
					
					while(true){
						int read = raf.read(b);
						if(read == -1) break;
						// The stop check comes after a read and before the write, so the chunk
						// just read is never sent.
						if(stopFlag) break;
						uploadedSize += read;
						os.write(b, 0, read);
						os.flush();
						// The multiplication is done in long before the cast, so large files do
						// not overflow. For example, 65536 of 131072 bytes gives 50.
						int percentage = (int) (uploadedSize*100/file.length());
						onUploadStatusChangeListener.onUploadProgressUpdate(percentage, uploadedSize);
						Log.d(TAG, "uploaded size:" + uploadedSize);
					}
					// Stopping returns without reading a reply or registering the file; the
					// finally block still closes the socket and file.
					if(stopFlag){
						onUploadStatusChangeListener.onUploadStopped();
						return;
					}
					os.write("\r\n\r\n".getBytes());
					os.flush();
					// Success depends on a single read of up to 5000 bytes containing "201
					// Created"; bytes arriving after that read are not examined.
					byte[] replyBytes = new byte[5000];
			        is.read(replyBytes);
			        String reply = new String(replyBytes);
			        if(reply.contains("201 Created")){
			        	// stopFlag is checked again because another caller may set it while the
			        	// reply is being awaited.
			        	if(!stopFlag){
			        		this.saveFile(pId, resource, fileName);
			        		onUploadStatusChangeListener.onUploadComplete();
			        	}else{
			        		onUploadStatusChangeListener.onUploadStopped();
			        	}
			        	
					}else{
						Log.i(TAG, "Create File failed!");
						onUploadStatusChangeListener.onUploadFailed("Create File failed!");
					}
				}else{
					this.saveFile(pId, resource, fileName);
		        	onUploadStatusChangeListener.onUploadComplete();
					Log.i(TAG, "File has been uploaded before!");
				}
			}else{
				// An empty or null url means no bytes need sending, so the resource is registered
				// straight away.
				this.saveFile(pId, resource, fileName);
	        	onUploadStatusChangeListener.onUploadComplete();
			}
		}catch (IOException e) {
			e.printStackTrace();
			// Socket and file errors leave as HttpRemoteException with code -200000, and the
			// listener is not told. JSON errors go only to onUploadFailed and are not thrown.
			throw new HttpRemoteException(-200000, e.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
			this.onUploadStatusChangeListener.onUploadFailed(e.toString());
		} finally{
			if(raf != null)
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(is != null)
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(os != null)
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(socket != null)
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves all listed file ids into folder pId in one request; an empty list sends an empty
	 * array.
	 */
	public void moveFile(List<Integer> fileIds, int pId) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			JSONArray fileIdsArray = new JSONArray();
			for(Integer fileId : fileIds){
				fileIdsArray.put(fileId.intValue());
			}
			jsonObjectInput.put("id", fileIdsArray);
			jsonObjectInput.put("pId", pId);
			this.httpRemote.getJSONObjectResult(MOVE_FILE, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same body as moveFile, sent to the folder move path.
	 */
	public void moveFolder(List<Integer> fileIds, int pId) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			JSONArray fileIdsArray = new JSONArray();
			for(Integer fileId : fileIds){
				fileIdsArray.put(fileId.intValue());
			}
			jsonObjectInput.put("id", fileIdsArray);
			jsonObjectInput.put("pId", pId);
			this.httpRemote.getJSONObjectResult(MOVE_FOLDER, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends one id and its new name; the reply is ignored.
	 */
	public void renameFile(int id, String newName) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			jsonObjectInput.put("id", id);
			jsonObjectInput.put("name", newName);
			this.httpRemote.getJSONObjectResult(RENAME_FILE, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same body as renameFile, sent to the folder rename path.
	 */
	public void renameFolder(int id, String newName) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			jsonObjectInput.put("id", id);
			jsonObjectInput.put("name", newName);
			this.httpRemote.getJSONObjectResult(RENAME_FOLDER, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * All ids go in one "id" array. smashFile below sends the same body to a different path.
	 */
	public void deleteFile(List<Integer> fileIds) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			JSONArray fileIdsArray = new JSONArray();
			for(Integer fileId : fileIds){
				fileIdsArray.put(fileId.intValue());
			}
			jsonObjectInput.put("id", fileIdsArray);
			this.httpRemote.getJSONObjectResult(DELETE_FILE, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void smashFile(List<Integer> fileIds) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			JSONArray fileIdsArray = new JSONArray();
			for(Integer fileId : fileIds){
				fileIdsArray.put(fileId.intValue());
			}
			jsonObjectInput.put("id", fileIdsArray);
			this.httpRemote.getJSONObjectResult(SMASH_FILE, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same body as deleteFile, but posted to the folder delete path; smashFolder below pairs with
	 * it the same way.
	 */
	public void deleteFolder(List<Integer> folderIds) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			JSONArray folderIdsArray = new JSONArray();
			for(Integer folderId : folderIds){
				folderIdsArray.put(folderId.intValue());
			}
			jsonObjectInput.put("id", folderIdsArray);
			this.httpRemote.getJSONObjectResult(DELETE_FOLDER, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void smashFolder(List<Integer> folderIds) throws HttpRemoteException{
		JSONObject jsonObjectInput = new JSONObject();
		try {
			JSONArray folderIdsArray = new JSONArray();
			for(Integer folderId : folderIds){
				folderIdsArray.put(folderId.intValue());
			}
			jsonObjectInput.put("id", folderIdsArray);
			this.httpRemote.getJSONObjectResult(SMASH_FOLDER, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the folder locally from the returned id. Counts and size start at zero, and the
	 * create date is the device's current time, not a server value. Returns null when the reply is
	 * null or lacks "id".
	 */
	public NetDiskFolder createFolder(int pId, String name) throws HttpRemoteException{
		
		NetDiskFolder netDiskFolder = null;
		JSONObject jsonObjectInput = new JSONObject();
		try {
			jsonObjectInput.put("pId", pId);
			jsonObjectInput.put("name", name);
			
			JSONObject jsonObjectOutput = this.httpRemote.getJSONObjectResult(CREATE_FOLDER, jsonObjectInput);
			if(jsonObjectOutput != null){
				netDiskFolder = new NetDiskFolder();
				int id = jsonObjectOutput.getInt("id");
				netDiskFolder.setFolderCount(0);
				netDiskFolder.setFileCount(0);
				netDiskFolder.setCreateDate(new Date());
				netDiskFolder.setId(id);
				netDiskFolder.setpId(pId);
				netDiskFolder.setTotalSize(0L);
				netDiskFolder.setName(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return netDiskFolder;
	}
	
	/**
	 * Returns null when both "dir" and "file" are empty. Each list is set only when it has
	 * entries, so callers must handle an absent list on a non-null result.
	 */
	public FolderContent getFolderContent(int folderId) throws HttpRemoteException{
		FolderContent folderContent = null;
		JSONObject jsonObjectInput = new JSONObject();
		try {
			jsonObjectInput.put("id", folderId);
			JSONObject jsonObjectOutput = this.httpRemote.getJSONObjectResult(QUERY_FOLDER_CONTENT, jsonObjectInput);
			// A missing "dir" key throws JSONException, which skips the file part and returns
			// null.
			JSONArray folderArray = jsonObjectOutput.getJSONArray("dir");
			if(folderArray !=null&& folderArray.length()>0){
				folderContent = new FolderContent();
				List<NetDiskFolder> netDiskFolderList = new ArrayList<NetDiskFolder>();
				for(int i = 0; i<=folderArray.length()-1; i++){
					JSONObject subFolder = folderArray.getJSONObject(i);
					int id = subFolder.getInt("id");
					String name = subFolder.getString("name");
					int type = subFolder.getInt("type");
					Long totalSize = subFolder.getLong("totalSize");
					int fileCount = subFolder.getInt("fileCount");
					int directoryCount = subFolder.getInt("directoryCount");
					NetDiskFolder netDiskFolder = new NetDiskFolder();
					netDiskFolder.setId(id);
					// The parent id is the queried folder, not a value from the reply.
					netDiskFolder.setpId(folderId);
					netDiskFolder.setName(name);
					netDiskFolder.setTotalSize(totalSize);
					netDiskFolder.setFileCount(fileCount);
					netDiskFolder.setFolderCount(directoryCount);
					netDiskFolder.setType(type);
					netDiskFolderList.add(netDiskFolder);
				}
				if(netDiskFolderList.size()>0){
					folderContent.setNetDiskFolderList(netDiskFolderList);
				}
			}
			
			// A missing "file" key throws after the folders are parsed, so the folder-only content
			// is returned.
			JSONArray fileArray = jsonObjectOutput.getJSONArray("file");
			if(fileArray !=null && fileArray.length()>0){
				if(folderContent == null)
					folderContent = new FolderContent();
				List<NetDiskFile> netDiskFileList = new ArrayList<NetDiskFile>();
				for(int i = 0 ; i<=fileArray.length()-1; i++){
					JSONObject file = fileArray.getJSONObject(i);
					int id = file.getInt("id");
					String fullName = file.getString("fullName");
					String name = file.getString("name");
					String extendName = file.getString("ext");
					int type = file.getInt("type");
					long fullSize = file.getLong("fullSize");
					String thumbnailsEncodedStr = file.getString("thumbnailsEncode");
					String resourceEncodedStr = file.getString("resourceEncode");
					String createDateStr = file.getString("createTimeStr");
					String lastModifyDateStr = file.getString("modifyTimeStr");
					// Parsed with the device's default time zone. Any unparseable date ends the
					// loop through ParseException before the file list is set, so all files are
					// dropped.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					Date createDate = sdf.parse(createDateStr);
					Date lastModifyDate = sdf.parse(lastModifyDateStr);
					String baseUrl = "http://"+this.httpRemote.getHost()+":" +this.httpRemote.getPort()+"/netdisk/downloadFile?resource=";
					NetDiskFile netDiskFile = new NetDiskFile();
					netDiskFile.setId(id);
					netDiskFile.setpId(folderId);
					netDiskFile.setFullName(fullName);
					netDiskFile.setName(name);
					netDiskFile.setExtendName(extendName);
					netDiskFile.setSize(fullSize);
					netDiskFile.setType(type);
					netDiskFile.setThumbnailUrl(baseUrl+thumbnailsEncodedStr);
					// Only the full name is URL-encoded here; the resource string is used
					// unchanged.
					netDiskFile.setResourceUrl(baseUrl+resourceEncodedStr+"&name="+URLEncoder.encode(fullName, "utf-8"));
					netDiskFile.setCreateDate(createDate);
					netDiskFile.setLastUpdateDate(lastModifyDate);
					netDiskFileList.add(netDiskFile);
				}
				if(netDiskFileList.size()>0){
					folderContent.setNetDiskFileList(netDiskFileList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return folderContent;
	}
	
	/**
	 * Posts to the file-list path, sending no type when type is -2. HttpRemoteException from the
	 * call propagates, and JSON errors are only printed.
	 */
	public List<NetDiskFile> getNetDiskFileListByType(int type) throws HttpRemoteException{
		
		JSONObject jsonObjectInput = new JSONObject();
		try {
			// -2 means all types, so no type filter is sent
			if(type != -2){
				jsonObjectInput.put("type", type);
			}
			this.httpRemote.getJSONArrayResult(FIND_FILE_BY_TYPE, jsonObjectInput);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
