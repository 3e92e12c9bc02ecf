/*
 * Runs a persistent upload queue: task ids are loaded from UploadTaskDBManager into UploadTask
 * objects, held in a FIFO waiting queue, and moved into a running list when flushTasks finds a
 * free slot. Each run first asks NetDiskController for upload parameters or reuses a stored
 * offset. The UploadTask then transfers the bytes on a thread pool, and on finish the file is
 * saved to the net disk, with an optional post and bindings. dealUploadResult decides whether a
 * failed task is queued again, then stores the status, frees the slot and flushes. flushTasks
 * starts nothing until startManage has set isRunning, and every status change is stored and
 * broadcast as a taskupdate intent.
 */
package com.galdetec.upload.task;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.PostPublishExtraData;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.ClientLogUtil;
import com.welvirix.util.LoginUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.SerializeUtil;
import com.welvirix.util.StringUtil2;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.ctrl.NetDiskController.OnBuildNativeUploadParametersListener;
import com.midenor.netdisk.ctrl.NetDiskController.OnResumeUploadListener;
import com.midenor.netdisk.ctrl.NetDiskController.OnSaveFileListener;
import com.midenor.netdisk.ctrl.NetDiskController.OnUploadPutFileListener;
import com.midenor.netdisk.ctrl.NetDiskController.addUploadTaskListener;
import com.midenor.netdisk.ctrl.NetDiskController.onCommenResWithIntAndLongListener;
import com.midenor.netdisk.model.QiniuUploadInfo;
import com.midenor.sqlite.NotifyData;
import com.midenor.util.FileUtil;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.sqlite.UploadTaskDBManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class UploadTaskManager{
	private static final String TAG = "UploadTaskManager";
	/**
	 * Cap on mUploadingTasks checked by flushTasks; with 1, tasks upload strictly one after
	 * another in queue order.
	 */
	private static final int MAX_UPLOAD_THREAD_COUNT = 1;

	/**
	 * Tasks handed to a run method and not yet finished, paused or deleted; flushTasks compares
	 * its size with the cap.
	 */
	private List<UploadTask> mUploadingTasks;
	/**
	 * Waiting tasks: addTask appends at the tail, while reloadTask puts retries at the head so
	 * they run next.
	 */
	private LinkedList<UploadTask> mTaskQueue;
	private Context mContext;
	/**
	 * Gate for flushTasks: set by startManage and cleared by close.
	 */
	private Boolean isRunning = false;
	private UploadTaskDBManager dbManager;
	private CloudController mCloud = null;
	private NetDiskController mNetdisk = null;

	/**
	 * Builds the empty queues, the database access and a NetDiskController over the service-scoped
	 * CloudController; no task starts until startManage.
	 */
	public UploadTaskManager(Context context) {
		mContext = context;
		mTaskQueue = new LinkedList<UploadTask>();
		mUploadingTasks = new ArrayList<UploadTask>();
		dbManager = new UploadTaskDBManager(mContext);
		mCloud = CloudController.getInstanceForService(mContext);
		mNetdisk = new NetDiskController(mCloud);
	}

	/**
	 * isRunning is set before checkUncompleteTasks, so each task it queues is started right away
	 * by addTask's own flush; the last flushTasks covers anything already queued.
	 */
	public void startManage() {
		Log.d(TAG, "startManage");
		isRunning = true;
		checkUncompleteTasks();
		flushTasks();
	}

	/**
	 * Clearing isRunning first means a flushTasks triggered later, for example from a finishing
	 * callback, starts nothing new.
	 */
	public void close() {
		Log.d(TAG, "close");
		isRunning = false;
		pauseAllTask();
		return;
	}
	
	public boolean isRunning() {
		return isRunning;
	}

	/*
	 * 这里使用云料的上传
	 */
	public void runUploadTask(final UploadTask uploadTask) {
		// Stores and broadcasts status 2, then branches on bytes_so_far: a nonzero offset resumes
		// the stored session, zero starts a new put. Either callback sets the task's URI and calls
		// executeOnThreadPool, or records status 16 with the error code and hands the task to
		// dealUploadResult.
		Log.d(TAG, "Step 1");
		String local_url = uploadTask.getTaskData().getLocal_uri();
		File local_file = new File(local_url);
		uploadTask.getTaskData().setStatus(2);
		commitStatus(uploadTask);
		// A nonzero offset was committed by an earlier run, and the extra data then holds the
		// session id that the first-upload branch stored.
		if(uploadTask.getTaskData().getBytes_so_far() != 0){
			//续传
			mNetdisk.resumeUpload(uploadTask.getTaskData().getExtraData(), new OnResumeUploadListener(){
				@Override
				public void onResumeUpload(int errcode, String url, long offset, long fileSize) {
					// A task paused or deleted while the request was pending is dropped here;
					// pause and delete have already updated or removed its row.
					if(uploadTask.isCancelled()){
						Log.e(TAG, "onUploadPutFile.Task has been canceled");
						return;
					}
					if(errcode == 1){
						Log.d(TAG, "Step 1 success.onResumeUpload");
						Log.d(TAG, "Step 2");
						// The server returns a path, so the host's netdisk base is prefixed;
						// offset and fileSize replace the stored progress before the transfer
						// runs.
						uploadTask.getTaskData().setUri(WelvirixApp.getInstance()
										           .getHostInfo()
                                           		   .getNETDISK_BASE() 
                                           		   + url);
						uploadTask.getTaskData().setBytes_so_far(offset);
						uploadTask.getTaskData().setTotal_size(fileSize);
						uploadTask.executeOnThreadPool();
					}else{
						uploadTask.getTaskData().setStatus(16);
						uploadTask.getTaskData().setReason(errcode);
						dealUploadResult(uploadTask);
					}
				}
			});
		}else{
			//首传
			mNetdisk.uploadPutFile(local_url, 
						 	       local_file.length(),
								   new OnUploadPutFileListener(){
										@Override
										public void onUploadPutFile(int errcode, String url,
																	String uploadSessionID) {
											if(uploadTask.isCancelled()){
												Log.e(TAG, "onUploadPutFile.Task has been canceled");
												return;
											}
											if(errcode == 1){
												Log.d(TAG, "Step 1 success.onUploadPutFile");
												Log.d(TAG, "Step 2");
												uploadTask.getTaskData().setUri(url);
												uploadTask.getTaskData().setExtraData(uploadSessionID);
												uploadTask.executeOnThreadPool();
											}else{
												Log.d(TAG, "Step 1 fail");
												uploadTask.getTaskData().setStatus(16);
												uploadTask.getTaskData().setReason(errcode);
												dealUploadResult(uploadTask);
											}
									}
		                       });
		}
		
		uploadTask.setUploadTaskListener(new UploadTaskListener(){
			long startTime;
			@Override
			public void preUpload(UploadTask task) {
				// startTime feeds the cost time in the upload log sent from finishUpload.
				startTime = System.currentTimeMillis();
			}
			@Override
			public void updateProcess(UploadTask task) {
				// Writing each progress tick to the database keeps bytes_so_far current, which is
				// what a later resume reads through newUploadTask.
				commitStatus(uploadTask);
			}

			@Override
			public void finishUpload(UploadTask task, Long result) {
				/*
				 * 发送客户端上传文件的日志
				 */
				File file = new File(task.getTaskData().getLocal_uri());
				// The upload log is sent only while the local file still exists, because its
				// length is part of the log.
				if(file.exists() && file.isFile()){
					long costTime = System.currentTimeMillis() - startTime;
					ClientLogUtil.sendUploadFileLog(task.getTaskData().getExtraData(),
													file.length(), costTime, 
													result,task.getTaskData().getReason());
				}
				
				// A result of 1 means the transfer finished; step 3 registers the uploaded session
				// as a file named after the local file.
				if(result == 1){
					Log.d(TAG, "Step 2 success");
					Log.d(TAG, "Step 3");
					//上传成功后保存文件
					File localFile = new File(task.getTaskData().getLocal_uri());
					String fileName = localFile.getName();
					mNetdisk.saveFile("0",
							          task.getTaskData().getExtraData(), 
							          fileName, 
							          new OnSaveFileListener(){
								@Override
								public void onSaveFile(int errcode, int fid,int workspaceId) {
									
									if(errcode == 1){
										Log.d(TAG, "Step 3 success");

										String localUri = uploadTask.getTaskData().getLocal_uri();
										// Only copies under the app cache dir are deleted after a
										// successful save; files outside it are left in place.
										if(localUri.contains(FileUtil.getCacheDir(mContext))){
											File file = new File(localUri);
											file.delete();
										}	
										
										uploadTask.getTaskData().setStatus(8);
										uploadTask.getTaskData().setLast_modified_timestamp(System.currentTimeMillis());
										
										String mime_type = uploadTask.getTaskData().getMime_type();
										// A task with mime type "post" carries a Base64,
										// serialized PostPublishExtraData. When it decodes, the
										// saved fid is used to create the post and, if bindingTo
										// is set, to add one upload task per binding type. A
										// decode failure only prints the stack trace, and the task
										// still ends with status 8.
										if(mime_type != null && mime_type.equals("post")){
											PostPublishExtraData data = null;
											try {
												data = (PostPublishExtraData) SerializeUtil.readObject(
														new BASE64Decoder().decodeBuffer(uploadTask.getTaskData().getPostExtraData())
														);
											} catch (IOException e) {
												e.printStackTrace();
											}
											if (data != null) createPost(uploadTask, fid,data.category,data.isPublish,
														data.eventSpecialColumnId,data.coverImageId);
											if (data != null && data.bindingTo != null) {
												bindingToOpenPlatform(uploadTask.getTaskData(), fid,
														data.bindingTo);
											}
										}
									}else{
										Log.d(TAG, "Step 3 fail");
										uploadTask.getTaskData().setStatus(16);
										uploadTask.getTaskData().setReason(errcode);
									}
									// Reached after both save outcomes, so the running slot is
									// released and the queue advanced either way.
									dealUploadResult(uploadTask);	
								}
							
					});
				}else{
					Log.d(TAG, "Step 2 fail");
					// A transfer failure keeps whatever reason the task already holds, which
					// dealUploadResult then uses to choose between retrying and reporting.
					uploadTask.getTaskData().setStatus(16);
					dealUploadResult(uploadTask);
				}
			}
		});
	}

	public void runUploadTaskWithQiniu(final UploadTask uploadTask) {
		// Same three steps as runUploadTask, but step 1 asks buildNativeUploadParameters for URL,
		// session id, object key and token. A stored offset skips step 1 entirely and reuses the
		// values saved with the task.
		Log.d(TAG, "Step 1");
		String local_url = uploadTask.getTaskData().getLocal_uri();
		File local_file = new File(local_url);
		uploadTask.getTaskData().setStatus(2);
		commitStatus(uploadTask);
		// Decided once here and checked again at the end, where the resume case starts the
		// transfer after the listener is set.
		final boolean resumeStored = uploadTask.getTaskData().getBytes_so_far() != 0;
		if(resumeStored){
			Log.d(TAG, "Step 1 success.onUploadPutFile");
			Log.d(TAG, "Step 2");
		}else{
			//首传
			mNetdisk.buildNativeUploadParameters(local_file.length(),null,
					new OnBuildNativeUploadParametersListener() {
						
						@Override
						public void onBuildNativeUploadParameters(int errcode,
								QiniuUploadInfo obj) {
							if(uploadTask.isCancelled()){
								Log.e(TAG, "onUploadPutFile.Task has been canceled");
								return;
							}
							if(errcode == 1){
								Log.d(TAG, "Step 1 success.onUploadPutFile");
								Log.d(TAG, "Step 2");
								// All four values go into TaskData, and the first progress commit
								// stores them, so a later resume that skips this request can use
								// them; the session id is also what saveFile and the upload log
								// receive.
								uploadTask.getTaskData().setUri(obj.getUploadUrl());
								uploadTask.getTaskData().setExtraData(obj.getUploadSessionId());
								uploadTask.getTaskData().setUpload_key(obj.getObjectKey());
								uploadTask.getTaskData().setUpload_token(obj.getUploadToken());
								uploadTask.executeOnThreadPool();
							}else{
								Log.d(TAG, "Step 1 fail");
								uploadTask.getTaskData().setStatus(16);
								uploadTask.getTaskData().setReason(errcode);
								dealUploadResult(uploadTask);
							}
								
						}
					});
		}
		
		// The listener is set after the asynchronous request is sent. It must be in place before
		// executeOnThreadPool runs the task, which happens inside the callback or, for a stored
		// offset, right after the listener is set.
		uploadTask.setUploadTaskListener(new UploadTaskListener(){
			long startTime;
			
			@Override
			public void preUpload(UploadTask task) {
				startTime = System.currentTimeMillis();
			}
			
			@Override
			public void updateProcess(UploadTask task) {
				Log.e(TAG, "kc test: come to updateProcess");
				commitStatus(uploadTask);
			}

			@Override
			public void finishUpload(UploadTask task, Long result) {
				/*
				 * 发送客户端上传文件的日志
				 */
				File file = new File(task.getTaskData().getLocal_uri());
				if(file.exists() && file.isFile()){
					long costTime = System.currentTimeMillis() - startTime;
					ClientLogUtil.sendUploadFileLog(task.getTaskData().getExtraData(),
													file.length(), costTime, 
													result,task.getTaskData().getReason());
				}
				
				// Log, save, cache cleanup and post handling work exactly as in runUploadTask.
				if(result == 1){
					Log.d(TAG, "Step 2 success");
					Log.d(TAG, "Step 3");
					//上传成功后保存文件
					File localFile = new File(task.getTaskData().getLocal_uri());
					String fileName = localFile.getName();
					mNetdisk.saveFile("0",
							          task.getTaskData().getExtraData(), 
							          fileName, 
							          new OnSaveFileListener(){
								@Override
								public void onSaveFile(int errcode, int fid,int workspaceId) {
									if(errcode == 1){
										Log.d(TAG, "Step 3 success");

										String localUri = uploadTask.getTaskData().getLocal_uri();
										if(localUri.contains(FileUtil.getCacheDir(mContext))){
											File file = new File(localUri);
											file.delete();
										}	

										uploadTask.getTaskData().setStatus(8);
										uploadTask.getTaskData().setLast_modified_timestamp(System.currentTimeMillis());
										
										String mime_type = uploadTask.getTaskData().getMime_type();
										if(mime_type != null && mime_type.equals("post")){
											PostPublishExtraData data = null;
											try {
												data = (PostPublishExtraData) SerializeUtil.readObject(
														new BASE64Decoder().decodeBuffer(uploadTask.getTaskData().getPostExtraData())
														);
											} catch (IOException e) {
												e.printStackTrace();
											}
											if (data != null) createPost(uploadTask, fid,data.category,data.isPublish,
														data.eventSpecialColumnId,data.coverImageId);
											if (data != null && data.bindingTo != null) {
												bindingToOpenPlatform(uploadTask.getTaskData(), fid,
														data.bindingTo);
											}
										}
										
									}else{
										Log.d(TAG, "Step 3 fail");
										uploadTask.getTaskData().setStatus(16);
										uploadTask.getTaskData().setReason(errcode);
									}
									dealUploadResult(uploadTask);	
								}
							
					});
				}else{
					Log.d(TAG, "Step 2 fail");
					uploadTask.getTaskData().setStatus(16);
					dealUploadResult(uploadTask);
				}
			}
		});
		if(resumeStored){
			uploadTask.executeOnThreadPool();
		}
	}
    /**
     * Sends one addUploadTask per entry in bindingTo with the task title and empty strings for the
     * remaining text arguments. Results are ignored, so a failed binding does not change the
     * task's status.
     */
    private  void bindingToOpenPlatform(TaskData taskdata, int fid, String[] bindingTo) {
        for (String bindingType : bindingTo) {
            mNetdisk.addUploadTask(fid, taskdata.getTitle(), bindingType, "", "",
                    new addUploadTaskListener() {
                        @Override
                        public void OnAddUploadTaskRes(int errCode, int taskid) {
                            // do nothing
                        }
                    });
        }
    }

   /**
    * Creates a post for the saved file fid using the task description. On errCode 1 it stores a
    * notification carrying the post id, writes the reward size and an animation flag to
    * preferences for files that pass isSupportFileType, and broadcasts action_notification with
    * EXTRA_POST_ID. Any other errCode is ignored.
    */
   private void createPost(final UploadTask task, int fid,int[] category,int isPublish,String columnId,String coverImageId){
	      String description = task.getTaskData().getDescription();
          mNetdisk.createFilePost(
	        		"",
	        		description, category, isPublish, 
	        		fid, columnId, coverImageId,
	                new onCommenResWithIntAndLongListener(){
	                  @Override
	                  public void onCommonRes(int errCode, int postId,long rewardSpace) {
	                	  if(errCode == 1){
	          				NotifyData notifyData = new NotifyData();
	          				notifyData.setContent(mContext.getString(R.string.publish_post_successful));
	          				notifyData.setIs_deal(0);
	          				notifyData.setTime_last(7000);
	          				notifyData.setExtra(""+postId);
	          				
	          				if(isSupportFileType(task.getTaskData().getLocal_uri())){
	          					PreferenceUtil.putString("PUBLISH_POST_FINISH_POP_REWARD_SPACE", StringUtil2.getSizeStr(rewardSpace));
	          					PreferenceUtil.putBoolean("PUBLISH_POST_FINISH_POP_REWARD_ANIM", true);
	          	      	    }
	          				
	          				
	          				notifyData.setNotify_type(2);
	          				
	          				WelvirixApp.getInstance().getNotifyDBManager().updateNotifyData(notifyData);
	          				
	          				Intent updateIntent = new Intent("action_notification");
	          				updateIntent.putExtra("EXTRA_POST_ID", postId);
	          				mContext.sendBroadcast(updateIntent);
	          			}
	                  }
	          });
	}
	/**
	 * Case-insensitive extension check over the whole path: "/a/Clip.MP4" lowercases to
	 * "/a/clip.mp4" and matches ".*\\.mp4", while "/a/clip.mp4.txt" fails because matches must
	 * cover the entire string.
	 */
	private boolean isSupportFileType(String path){
		if(path == null)
			return false;
		
		path = path.toLowerCase(Locale.getDefault());
		
		boolean isSupport = path.matches(".*\\.mp4") || path.matches(".*\\.mkv") || path.matches(".*\\.avi") || path.matches(".*\\.mov");
		
		return isSupport;
	}

	/**
	 * Rebuilds the task from its database row, which resets the status to 1, and puts it at the
	 * head of the queue before the old object leaves the running list. The flush then starts it
	 * ahead of other waiting tasks, using bytes_so_far and extra data as last committed.
	 */
	private void reloadTask(UploadTask task){
		try {
			UploadTask uploadTask = newUploadTask(task.getTaskData().get_id());
			mTaskQueue.offerFirst(uploadTask);
			mUploadingTasks.remove(task);
			flushTasks();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Receives a task whose status is either 8 or 16; status 16 tasks are sorted by their reason
	 * code before the shared store, release and flush steps at the end.
	 */
	private void dealUploadResult(UploadTask task){
		int reason = task.getTaskData().getReason();
		// Reasons -50000042, 1012 and 1010 return early through reloadTask, so those tasks show no
		// error toast. -50000042 first clears the offset and session and commits them, so the
		// retry takes the first-upload path. 1011 becomes status 4 and 1009 becomes status 8 with
		// a fresh timestamp.
		if(16 == task.getTaskData().getStatus()){
			if(reason == -50000042){
				//续传id不存在,清除本地记录,重新上传
				task.getTaskData().setBytes_so_far(0);
				task.getTaskData().setExtraData("");
				commitStatus(task);
				if(ActivityUtil.isDebugVersion()){
					Toast.makeText(mContext, "ERR_UPLOAD_SESSION_ID_NOT_EXIST.Resume task", Toast.LENGTH_SHORT).show();
				}
				reloadTask(task);
				return ;
			}else if(reason == 1012){
				if(ActivityUtil.isDebugVersion()){
					Toast.makeText(mContext, "ERROR_PARTIAL_FILE_UPLOADED. Resume task", Toast.LENGTH_SHORT).show();
				}
				reloadTask(task);
				return ;
			}else if(reason == 1010){
				if(ActivityUtil.isDebugVersion()){
					Toast.makeText(mContext, "ERROR_BLOCKED. Resume task", Toast.LENGTH_SHORT).show();
				}
				reloadTask(task);
				return ;
			}else if(reason == 1011){
				task.getTaskData().setStatus(4);
			}else if(reason == 1009){
				task.getTaskData().setStatus(8);
				task.getTaskData().setLast_modified_timestamp(System.currentTimeMillis());
			}
		}

		// Only tasks still at 16 after that mapping show an error toast, with a fixed message for
		// -20000016 and the raw reason otherwise.
		if(16 == task.getTaskData().getStatus()){
			if (task.getTaskData().getReason() == -20000016)
				Toast.makeText(mContext, mContext.getString(R.string.cloud_space_is_full), Toast.LENGTH_SHORT).show();
			else
                Toast.makeText(mContext, "Upload Error(" + task.getTaskData().getReason() + ")", Toast.LENGTH_SHORT).show();
		}

		commitStatus(task);
		mUploadingTasks.remove(task);
		flushTasks();
	}
	
	/**
	 * Persists the whole TaskData before broadcasting com.galdetec.upload.taskupdate with the task
	 * id, so a receiver reading the row afterwards sees this state; status 8 also adds cmd_type 1.
	 */
	private void commitStatus(UploadTask uploadTask) {
		dbManager.updateTask(uploadTask.getTaskData());
		Intent intent = new Intent("com.galdetec.upload.taskupdate");
		if (uploadTask.getTaskData().getStatus() == 8) {
			intent.putExtra(
					"cmd_type",
					1);
		}
		intent.putExtra("taskid", uploadTask.getTaskData().get_id());
		Log.e(TAG, "update status");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Reloads the stored login session into the service-scoped CloudController; flushTasks calls
	 * this before each task starts.
	 */
	public void loadLoginSession(){
		String sessionId = PreferenceUtil.getString("LoginSesion");
		CloudController mCloud = CloudController.getInstanceForService(mContext);
		mCloud.loadLoginInfo(sessionId);
	}
 
	/**
	 * Moves tasks from the queue head into the running list while the manager runs and a slot is
	 * free. With one task running the loop exits at once; with none running and two queued, it
	 * starts the first, and the second waits for the next flushTasks call.
	 */
	public void flushTasks() {
		Log.d(TAG, "flushTasks");
		while (isRunning & mUploadingTasks.size() < MAX_UPLOAD_THREAD_COUNT) {
			if (mTaskQueue.size() == 0) {
				break;
			}
			loadLoginSession();
			LoginUtil.loadServerArea();
			UploadTask task = mTaskQueue.poll();			
			mUploadingTasks.add(task);
			runUploadTaskWithQiniu(task);
		}
	}

	/**
	 * Ignores an id already running or queued, so repeated calls do not queue the same task twice.
	 * Otherwise the task is built from the database with status 1 stored and broadcast, then
	 * queued; an id without a row gives null and nothing is queued.
	 */
	public void addTask(long task_id) {
		Log.d(TAG, "addTask:"+task_id);
		for( UploadTask task: mUploadingTasks){
			if(task.getTaskData().get_id() == task_id){
				if(ActivityUtil.isDebugVersion())
					Toast.makeText(mContext, "任务已存在", Toast.LENGTH_LONG).show();
				return;
			}
		}
		for( UploadTask task: mTaskQueue){
			if(task.getTaskData().get_id() == task_id){
				if(ActivityUtil.isDebugVersion())
					Toast.makeText(mContext, "任务已存在", Toast.LENGTH_LONG).show();
				return;
			}
		}
		UploadTask task;
		try {
			task = newUploadTask(task_id);
			if (task != null) addTask(task);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return;
	}
    
	public TaskData getUploadItem(long _id){
		return dbManager.queryTask(_id);
	}

	/**
	 * Appends at the tail, behind retries and earlier additions, then tries to start a task.
	 */
	private void addTask(UploadTask task){
		mTaskQueue.offer(task);
		flushTasks();
	}
	
	public int getQueueTaskCount() {
		return mTaskQueue.size();
	}

	public int getUploadingTaskCount() {
		return mUploadingTasks.size();
	}

	public int getTotalTaskCount() {
		return getQueueTaskCount() + getUploadingTaskCount();
	}

	/**
	 * Queues every stored task with status 2, 1 or 4, then sends one cmd_type 5 broadcast; unlike
	 * checkUncompleteTasks it also picks up tasks at status 4.
	 */
	public void resumeAllTask() {
		List<TaskData> list = dbManager.queryTasks(false);
		for(TaskData task : list){
			if (!(task.getStatus() == 2
					|| task.getStatus() == 1 
					|| task.getStatus() == 4)) {
				continue;
			} 
			addTask(task.get_id());
		}
		Intent intent = new Intent("com.galdetec.upload.taskupdate");
		intent.putExtra("cmd_type",
				5);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Queues tasks left at status 1 or 2, the values set when a task is queued and when it starts;
	 * tasks at status 4 stay put until resumed.
	 */
	public void checkUncompleteTasks() {
		List<TaskData> list = dbManager.queryTasks(false);
		for(TaskData task : list){
			if (!(task.getStatus() == 2
					|| task.getStatus() == 1)) {
				continue;
			}
			addTask(task.get_id());
		}
	}

	/**
	 * Searches the running list first, where pauseTask(UploadTask) cancels the transfer; a waiting
	 * task is just removed and stored with status 4. Neither branch broadcasts or calls
	 * flushTasks.
	 */
	public synchronized void pauseTask(long task_id) {
		//内存中查找
		for (int i = 0; i < mUploadingTasks.size(); i++) {
			UploadTask mTask = mUploadingTasks.get(i);
			if (mTask == null) {
				continue;
			}
			if (mTask.getTaskData().get_id() == task_id) {
				pauseTask(mTask);
				return;
			}
		}
		//等待队列中查找
		for(int i=0 ; i< mTaskQueue.size() ; i++){
			UploadTask mTask = mTaskQueue.get(i);
			if(mTask.getTaskData().get_id() == task_id){
				mTaskQueue.remove(mTask);
				mTask.getTaskData().setStatus(4);
				dbManager.updateTask(mTask.getTaskData());
				return;
			}
		}
	}

	/*
	 * 全部暂停
	 */
	public synchronized void pauseAllTask() {
		// Drains the queue first, storing status 4 for each task without a broadcast, then pauses
		// the running tasks and sends one cmd_type 3 broadcast covering all of them.
		Log.d(TAG, "pauseAllTask");
		while (!mTaskQueue.isEmpty()) {
			UploadTask mTask = mTaskQueue.poll();
			mTask.getTaskData().setStatus(4);
			dbManager.updateTask(mTask.getTaskData());
		}
	
		for (int i = 0; i < mUploadingTasks.size(); i++) {
			UploadTask mTask = mUploadingTasks.get(i);
			if (mTask == null) {
				continue;
			}
			pauseTask(mTask);
		}
		Intent intent = new Intent("com.galdetec.upload.taskupdate");
		intent.putExtra("cmd_type",
				3);
		mContext.sendBroadcast(intent);
	}

	/*
	 * 删除任务
	 */
	public synchronized void deleteTask(long task_id) {
		// The row is deleted and cmd_type 4 is broadcast with the id before the in-memory lists
		// are touched. A running task is cancelled and removed, a queued one only removed.
		Log.d(TAG, "deleteTask");
		dbManager.deleteTask(task_id);
		Intent intent = new Intent("com.galdetec.upload.taskupdate");
		intent.putExtra("cmd_type",
						4);
		intent.putExtra("taskid", task_id);
		mContext.sendBroadcast(intent);
		
		for (int i = 0; i < mUploadingTasks.size(); i++) {
			UploadTask mTask = mUploadingTasks.get(i);
			if (mTask == null) {
				continue;
			}
			if (mTask.getTaskData().get_id() == task_id) {
				mTask.cancelByManual();
				mUploadingTasks.remove(mTask);
				return;
			}
		}
		for(int i=0 ; i< mTaskQueue.size() ; i++){
			UploadTask mTask = mTaskQueue.get(i);
			if(mTask != null && mTask.getTaskData().get_id() == task_id){
				mTaskQueue.remove(mTask);
				return;
			}
		}
	}
	
	/**
	 * Uses the same path as addTask(long), so a paused task with a nonzero stored offset takes the
	 * resume branch.
	 */
	public synchronized void continueTask(long task_id) {
		addTask(task_id);
	}
	
	/**
	 * Cancels the transfer and stores status 4 but leaves bytes_so_far and the extra data
	 * untouched, so a later addTask resumes from the stored offset instead of starting over.
	 */
	private synchronized void pauseTask(UploadTask mTask) {
		if (mTask != null) {
			mTask.cancelByManual();
			Log.d(TAG, "pauseTask:"+mTask.getTaskData().get_id());
			mTask.getTaskData().setStatus(4);
			dbManager.updateTask(mTask.getTaskData());
			mUploadingTasks.remove(mTask);
		}
	}
	
	/**
	 * Returns null when the id has no row. Otherwise it sets status 1 and commits it, so the
	 * stored row and the broadcast show that status before the task enters the queue.
	 */
	private UploadTask newUploadTask(long task_id)
			throws MalformedURLException {

			TaskData mNewTaskData;
			//从数据库中提取数据
			mNewTaskData = dbManager.queryTask(task_id);
			if(mNewTaskData == null){
				return null;
			}
			UploadTask newUploadTask;
			mNewTaskData.setStatus(1);
			newUploadTask = new UploadTask(mContext, mNewTaskData, null);
			commitStatus(newUploadTask);
			return newUploadTask;
	}
}
