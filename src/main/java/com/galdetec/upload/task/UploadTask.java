/*
 * Runs one file upload in the background on an AsyncTask and reports its start, progress and
 * finish to an UploadTaskListener. doInBackground calls upload(), which checks the network, the
 * local file and the target URI. It then either posts a multipart form with a key and token
 * through OkHttp, or streams the file from a byte offset over a raw socket as an HTTP PUT. A
 * watchdog message is rearmed for every chunk sent; if a minute passes without one, handleMessage
 * marks the task interrupted, cancels it and reports -1. The interrupt and qiniuReported flags
 * decide which of handleMessage, cancelByManual, uploadWithQiniu or onPostExecute calls
 * finishUpload.
 */
package com.galdetec.upload.task;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.Log;
import com.midenor.util.NetworkUtil;
import com.galdetec.download.error.FileAlreadyExistException;
import com.galdetec.download.error.NoMemoryException;
import com.galdetec.download.http.AndroidHttpClient;
import com.galdetec.download.sqlite.TaskData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask extends AsyncTask<Void, Integer, Long> implements HandlerInWeakRef.HandleMessageListener {

    private static final String TAG = "UploadTask";
    private static final boolean DEBUG = true;
    
    /**
     * Holds the exception caught in doInBackground; it is only logged, and the result then stays
     * -1.
     */
    private Exception error = null;
    private UploadTaskListener listener;
    private Context context;
    private AndroidHttpClient client;
    private TaskData item;
    /**
     * Set by the watchdog and by cancelByManual, and reset at the start of each upload method; the
     * send loop, upload(), onPostExecute and the posted finish callback all read it.
     */
    private boolean interrupt = false;
    private boolean cancelUpload;
    /**
     * Set once uploadWithQiniu starts, so onPostExecute leaves the finish report for keyed uploads
     * to that method.
     */
    private boolean qiniuReported;

    /**
     * Together with preuploadsize, this throttles progress: a publish happens only after 2000 ms
     * have passed since the last one and the offset has moved.
     */
    private long pretime;
    private long preuploadsize = 0;
    
    private final MyHandler mHandler = new MyHandler(this);
    
	private static final int MSG_WATCH_DOG = 0;
    /**
     * 60,000 ms, so the task is aborted after one minute with no chunk sent.
     */
    private static final int WATCH_DOG_TIMEOUT = 1000 * 60;
    
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case MSG_WATCH_DOG:
            // A task already cancelled, for example by cancelByManual, has reported its finish, so
            // a late timeout is ignored.
            if (isCancelled()) {
                return;
            }
            
            // Setting interrupt makes the send loop throw on its next chunk and keeps
            // onPostExecute from reporting a second time.
            interrupt = true;
            item.setReason(1010);
			if (DEBUG) {
				Toast.makeText(context, "MSG_WATCH_DOG time out", Toast.LENGTH_SHORT).show();
	            Log.d(TAG, "MSG_WATCH_DOG time out");
			} 
			cancel(true);
            if(listener != null) {
            	listener.finishUpload(this, -1);
			} 
            break;
        }
	}
	
	static class MyHandler extends HandlerInWeakRef {  
		  
        public MyHandler(HandleMessageListener obj) {  
            super(obj);  
        }  
    }
    
    // (re)arms the timer that aborts the task when no progress is made
    private void setWatchDog() {
    	// Removing the pending message first keeps a single timeout queued, so the deadline is
    	// always one minute after the latest call.
    	mHandler.removeMessages(MSG_WATCH_DOG);
    	mHandler.sendEmptyMessageDelayed(MSG_WATCH_DOG, WATCH_DOG_TIMEOUT);
    }

    private void clearWatchDog() {
    	mHandler.removeMessages(MSG_WATCH_DOG);
    }

	public UploadTask(Context context, TaskData taskData, UploadTaskListener ls) throws MalformedURLException {
        this.listener = ls;
        this.item = taskData;
        this.context = context;
	}
    
    public void setUploadTaskListener(UploadTaskListener ls) {
        this.listener = ls;
    }

    public TaskData getTaskData() {
        return item;
    }
    
    public UploadTaskListener getListener() {
        return listener;
    }

    public void setCancelUpload(boolean cancel) {
        this.cancelUpload = cancel;
    }

    @Override
    protected void onPreExecute() {
        if(DEBUG) Log.d(TAG, "Task onPreExecute");
        // Clears any reason code left on the shared TaskData by an earlier attempt.
        item.setReason(0);
        
        if (listener != null) {
            listener.preUpload(this);
        }
    }

	/**
	 * From API 11 each call runs on a new cached thread pool, so several tasks upload in parallel
	 * instead of queuing on the default serial executor.
	 */
	public void executeOnThreadPool(Void... params) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.DONUT) { //1.6
			execute(params);
		} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) { // 3.0
			execute(params);
		} else { // >= 11
			executeOnExecutor(Executors.newCachedThreadPool(), params);
		}
	}
	
    @Override
    protected Long doInBackground(Void... params) {
    	// Stays -1 when upload() throws, so the listener receives -1 for every failure.
    	long result = -1;
        try {

            result = upload();
            
        } catch (NetworkErrorException e) {
            error = e;
        } catch (FileAlreadyExistException e) {
            error = e;
        } catch (NoMemoryException e) {
            error = e;
        } catch (IOException e) {
            error = e;
        } catch (Exception e) {
            error = e;
        } finally {
            if (error != null) {
                error.printStackTrace();
            }

            if (client != null)
                client.close();
        }

        if (error != null) {
            if (DEBUG) Log.printStackTrace(TAG, error);
        }

        return result;
    }

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener != null) {
			listener.updateProcess(this);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (DEBUG) Log.d(TAG, "Task onCancelled");
	}
	
	@Override
	protected void onPostExecute(Long result) {
		// Stops a pending timeout so it cannot fire after the work has ended.
		clearWatchDog();
		
		// The watchdog or cancelByManual has already called finishUpload with -1.
		if (interrupt == true) {
			return;
		}
		
		if (DEBUG) Log.d(TAG, "Task onPostExecute");
		
		// Uploads without an upload key report completion here; keyed uploads get a finishUpload
		// call from this method only when they never reached uploadWithQiniu.
		if (item.getUpload_key() == null || item.getUpload_key().equals("") || !qiniuReported) {
			if (listener != null) {
				listener.finishUpload(this, result);
			}
		}
	}
	
	/**
	 * Reports -1 at once; the worker thread stops at its next chunk, when it sees interrupt.
	 */
	public void cancelByManual() {
		interrupt = true;
		setCancelUpload(true);
		item.setReason(1011);
		clearWatchDog();
		
		cancel(true);
		
		if (listener != null) {
			listener.finishUpload(this, -1);
		} 
	}
	
	/**
	 * The checks run in order: network, file, URI. Each failure throws, and all except the missing
	 * file first record a reason code. Total size is set before the existence check, so it is 0
	 * for a missing file.
	 */
	private long upload() throws Exception {
		
        if (DEBUG) {
        	Log.d(TAG, "isNetworkAvailable:" + NetworkUtil.isNetworkAvailable(context));
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            item.setReason(1013);
            throw new NetworkErrorException("Network blocked.");
        }

		File file;
		
		file= new File(item.getLocal_uri());
		item.setTotal_size(file.length());
		
		if (!file.exists()) {
			throw new NullPointerException("File not exist");
		}
		
		if (item.getUri() == null || item.getUri().length() == 0) {
			item.setReason(1010);
            throw new NetworkErrorException("Get uploadurl fail");
		}

		 if (DEBUG) {
             Log.d(TAG, "bytes uploaded so far:" + item.getBytes_so_far());
             Log.d(TAG, "file length:" + file.length());
         }
		 
		 // A first progress event at 0 lets the listener show the start before any bytes go out.
		 publishProgress(0);
		 long ret = 0;
		 
		 // A non-empty upload key selects the form upload; otherwise the raw PUT resumes at
		 // bytes_so_far.
		 if (item.getUpload_key() != null && !item.getUpload_key().equals("")) {
			 ret = uploadWithQiniu(item.getUri(), file, item.getBytes_so_far(), file.length(), item.getUpload_token(), item.getUpload_key());
		 } else {
			 ret = upload(item.getUri(), file, item.getBytes_so_far(), file.length());
		 }

		 // The watchdog may have fired during the transfer; -1 is returned then, whatever the
		 // transfer returned.
		 if (interrupt) {
	            if (DEBUG) Log.d(TAG, "upload interrupt by cmd.");
	            return -1;
	     } else {
	    	 if (DEBUG) Log.d(TAG, "upload completed.");
	     }
		 
		 return ret;
	}
	
	/**
	 * Sends the whole file in one request, whatever the offset and length; the result is 1 for a
	 * 2xx response and -1 otherwise.
	 */
	public long uploadWithQiniu(String uploadUrl, File file, long offset, long length, String uploadToken, String uploadKey) throws Exception{
		interrupt = false;
		qiniuReported = true;

		pretime = System.currentTimeMillis();
		 
        cancelUpload = false;

		String localFile = getTaskData().getLocal_uri();
        
        File f = new File(localFile);
        System.currentTimeMillis();
        f.length();

		// a form upload of the file under its key and token; as onPostExecute leaves keyed
		// uploads out, the result is reported here, on the main thread
		long result = -1;
		try {
			Response response = new OkHttpClient().newCall(new Request.Builder().url(uploadUrl).post(new MultipartBody.Builder()
					.setType(MultipartBody.FORM).addFormDataPart("token", uploadToken).addFormDataPart("key", uploadKey)
					.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f))
					.build()).build()).execute();
			result = response.isSuccessful() ? 1 : -1;
			response.close();
		} finally {
			final long finalResult = result;
			// Posting from finally means a finish is reported even when execute throws; then the
			// -1 set before the try is reported, unless interrupt shows it was already reported.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!interrupt && listener != null) {
						listener.finishUpload(UploadTask.this, finalResult);
					}
				}
			});
		}
		return result;
	}
	
	/**
	 * Returns 1 only on a "201 Created" reply or when the server already holds every byte. Every
	 * other outcome throws, after the finally block closes the file and the socket.
	 */
	public long upload(String uploadUrl, File file, long offset, long length) throws Exception {
	
	 	interrupt = false;
       
        pretime = System.currentTimeMillis();

		if (uploadUrl == null) {
			return -1;
		}

		RandomAccessFile raf = null;
		Socket socket = null;
		BufferedOutputStream out = null;
		InputStream in = null;
		try {
			raf = new RandomAccessFile(file, "r");
			socket = new Socket();

			URL url = new URL(uploadUrl);
			String host = url.getHost();
			int port = url.getPort();
			if (port == -1) {
				port = 80;
			}
			String path = url.getPath();
			if (url.getQuery() != null && url.getQuery().length() > 0) {
				path = path + "?" + url.getQuery();
			}

			InetSocketAddress address = new InetSocketAddress(host, port);
			// Reads block for at most 50 s and the connect attempt for at most 30 s; the
			// one-minute watchdog covers slower stalls.
			socket.setSoTimeout(50000);
			socket.connect(address, 30000);
			out = new BufferedOutputStream(socket.getOutputStream());
			in = socket.getInputStream();

			String progressHeader = new String();
			// An offset above zero tells the server that this body continues earlier data.
			progressHeader = offset > 0 ? "Mncloud-Upload: progress append" : "Mncloud-Upload: progress";

			setWatchDog();

			// The body is only the rest of the file: a 10000-byte file at offset 4000 gives
			// Content-Length 6000.
			long contentLength = file.length() - offset;
			String header = "PUT " + path + " HTTP/1.1\r\nHost: " + host + ":" + port
					+ "\r\nConnection: Close \r\nContent-Length:" + contentLength
					+ "\r\nContent-Type: text/plain; charset=\"UTF-8\"\r\n"
					+ progressHeader + "\r\nUser-Agent: MNCloudUploadAgent \r\n\r\n";
			if (DEBUG) Log.d(TAG, header);
			out.write(header.getBytes());
			out.flush();

			// An offset equal to the file size means nothing is left to send, so the task succeeds
			// without a body; a larger offset throws.
			if (file.length() <= offset) {
				if (file.length() != offset) {
					if (DEBUG) Log.d(TAG, "have been uploaded before");
					throw new IOException("have been uploaded before");
				}
				if (DEBUG) Log.d(TAG, "have been uploaded all data.Set success dierctly");
				return 1;
			}

			raf.seek(offset);
			// upload() passes the full file length here. For a 40000-byte file from offset 0, the
			// reads are 16384, 16384 and then 7232 bytes, which sets allSent.
			int readSize = length > 16384 ? 16384 : (int) length;
			byte[] buffer = new byte[16384];
			long sent = 0;

			while (true) {
				readSize = raf.read(buffer, 0, readSize);
				if (readSize != -1) {
					setWatchDog();
					if (interrupt) {
						clearWatchDog();
						throw new Exception("interrupt by user");
					}
					if (!NetworkUtil.isNetworkAvailable(context)) {
						item.setReason(1013);
			            throw new NetworkErrorException("ERROR_NETWORK_NOT_AVAILABLE");
					}

					// Stores the offset before this chunk is added, so a resumed upload starts
					// again at the chunk being written now.
					item.setBytes_so_far(offset);
					offset += readSize;
					sent += readSize;
					out.write(buffer, 0, readSize);
					out.flush();

					// The 100L keeps the product in long range; 16384 of 40000 bytes gives 40.
					int percent = (int) (100L * offset / file.length());
					long currentTime = System.currentTimeMillis();
					if (offset != preuploadsize && currentTime - pretime >= 2000) {
						if (DEBUG) {
							Log.d(TAG, "already Uploaded size:" + offset);
						}
						pretime = currentTime;
						preuploadsize = offset;
						publishProgress(percent);
					}

					boolean allSent = false;
					if (length > 0) {
						if (sent >= length) {
							allSent = true;
						} else {
							readSize = sent + 16384 > length ? (int) (length - sent) : 16384;
						}
					}

					// keep sending until everything is out or the server answers early
					if (!allSent && in.available() <= 0) {
						continue;
					}
				}

				// Reached at end of file, once all bytes are sent, or when the server has sent
				// data early; only the first read of up to 4999 bytes is inspected.
				out.flush();
				byte[] response = new byte[5000];
				int n = in.read(response, 0, response.length - 1);
				// Puts a zero after the data read; when the stream is at its end (n = -1), it goes
				// at index 0.
				response[n < 0 ? 0 : n] = 0;
				if (DEBUG) Log.d(TAG, new String(response));
				if (new String(response).contains("HTTP/1.1 201 Created")) {
					break;
				}
				// A partial reply and any other reply each record their own reason code and throw,
				// so only a 201 leaves the loop.
				if (new String(response).contains("HTTP/1.1 206 Partial Content")) {
					if (DEBUG) Log.d(TAG, "partial File uploaded");
					item.setReason(1012);
					throw new NetworkErrorException("partial File uploaded");
				}
				item.setReason(1004);
				throw new NetworkErrorException(new String(response));
			}

			return 1;
		} catch (Exception e) {
			// Logs and rethrows so that doInBackground stores the error and returns -1.
			Log.printStackTrace(TAG, e);
			throw e;
		} finally {
			// Each resource is closed in its own try, so one failing close does not skip the rest;
			// a close failure sets a reason code but does not change the result or the exception.
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					item.setReason(1001);
					Log.printStackTrace(TAG, e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					item.setReason(1001);
					Log.printStackTrace(TAG, e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					item.setReason(1001);
					Log.printStackTrace(TAG, e);
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					item.setReason(1001);
					Log.printStackTrace(TAG, e);
				}
			}
		}
	}
}
