/*
 * Polls a camera over UDP to decide whether its stream is on, off or unreachable, and reports each
 * change of that state to a listener. startCheckStream sets the loop flag and launches an
 * AsyncTask. Each task sleeps 1.5 s, sends a 100-byte datagram and waits for a reply on a
 * background thread, then onPostExecute maps the outcome to a state on the main thread. While the
 * loop flag is set, onPostExecute starts the next task, so the tasks form one chain. mCurStream
 * and mNetworkErrCnt carry over from one task to the next.
 */
package com.welvirix.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class RTSPStreamChecker {
	private final static String TAG="RTSPStreamChecker";
	private String mURL;
	/**
	 * Last state reported to the listener, compared with each new result so that only changes are
	 * delivered.
	 */
	private int mCurStream=STREAM_UNKNOWN;
	/**
	 * Counts consecutive tasks that got no reply; any reply, even an empty one, resets it to 0.
	 */
	private int mNetworkErrCnt=0;
	private boolean bLoopStreamChecking=false;
	private OnStreamStateChangeListener mOnCheckM3u8Listener = null;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so startCheckStream does not launch a
	 * second chain while one task is in flight.
	 */
	private boolean bTaskisRunning=false;
	public static final int STREAM_UNKNOWN=-1;
	public static final int STREAM_OFF=0;
	public static final int STREAM_ON=1;
	public static final int STREAM_NETWORK_ERROR=2;
	public interface OnStreamStateChangeListener{
		void onStreamStateChange(int state);
	}
	//执行检测流是否打开的方法
	public void runCheckStreamTask(){

		new LoadTask().execute(mURL);


	}
	//通过UDP端口检测流状态
	private class LoadTask extends AsyncTask<String, Integer, String> {


		@Override
		protected void onPreExecute() {
			bTaskisRunning=true;
		}

		@Override
		protected String doInBackground(String... params) {
			DatagramSocket datagramSocket;

			// The same buffer is sent as the payload and then overwritten by the reply, so a reply
			// longer than 100 bytes is truncated.
			byte[] tempByte = new byte[100];
			// Stays -1 when socket creation, host lookup, send or receive fails, which yields a
			// null result.
			int receivedLength=-1;

			try {
				// Sets the polling pace: a cycle with no reply takes about 3 s, the 1.5 s sleep
				// plus the 1.5 s receive timeout.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}


			try {
				datagramSocket = new DatagramSocket();
			}catch (BindException e){
				Log.d(TAG,"UDP端口使用中...请重关闭程序启服务器");
				datagramSocket=null;
			}catch (SocketException e) {
				e.printStackTrace();

				datagramSocket=null;
			}

			if(datagramSocket!=null){
				DatagramPacket sendPacket=null;
				try {
					//目的地:192.168.42.1
					//端口:554
					sendPacket = new DatagramPacket(tempByte, tempByte.length, InetAddress.getByName(System.getProperty("welvirix.camera.host", "192.168.42.1").split(":")[0]), 554);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				if(sendPacket!=null){
					try {
						// The probe goes to the camera's port 554, then receive waits up to 1.5 s for
						// its reply on the socket's local port; the finally block closes the socket on
						// both success and failure.
						datagramSocket.setSoTimeout(1500);
						datagramSocket.send(sendPacket);
						datagramSocket.receive(sendPacket);//接收数据报
						receivedLength=sendPacket.getLength();

						Log.d(TAG,"收到数据包!"+tempByte);

					} catch (IOException e) {
						e.printStackTrace();
					}finally {
						datagramSocket.close();
					}

				}
				datagramSocket.close();
			}

			// Null means no reply; a zero-length reply gives an empty string, which onPostExecute
			// treats as STREAM_OFF.
			String resultstring=receivedLength<0?null:new String(tempByte,0,receivedLength);
			return resultstring;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			int checkResult=STREAM_UNKNOWN;

			// Only whether mURL is null is tested; the probe host comes from the
			// welvirix.camera.host system property, with any ":port" suffix dropped.
			if(mURL==null){
				Log.e(TAG,"URL is null.Can't detect Stream state.Please use setURL(String) to set.");
				checkResult=STREAM_UNKNOWN;
			}else{
				if(result==null){
					Log.d(TAG,"result is null");
					mNetworkErrCnt++;
					// Until 80 cycles in a row get no reply, the previous state is kept and
					// nothing is reported; at about 3 s per cycle, that is roughly 240 s.
					if(mNetworkErrCnt>=80)
						checkResult=STREAM_NETWORK_ERROR;
					else
						checkResult=mCurStream;
				}else{
					mNetworkErrCnt=0;
					if(result.length()==0){
						Log.d(TAG,"result is 0");
						checkResult=STREAM_OFF;
					}else {
						Log.d(TAG,"result is "+result.length());
						checkResult=STREAM_ON;
					}
				}
			}
			// The listener fires only on a state change. Because startCheckStream resets
			// mCurStream to STREAM_UNKNOWN, a first result of STREAM_UNKNOWN produces no callback.
			if(checkResult!=mCurStream){
				Log.d(TAG,"State change to "+checkResult);
				mCurStream=checkResult;

				if(mOnCheckM3u8Listener!=null)
					mOnCheckM3u8Listener.onStreamStateChange(mCurStream);
			}
			bTaskisRunning=false;
			if(bLoopStreamChecking)
				runCheckStreamTask();
		}


	}
	public void setURL(String URL){
		mURL=URL;
	}

	/**
	 * 开始检测stream状态<br>
	 * 检测结果从{@link #setOnStreamStatechangeListener(OnStreamStateChangeListener)}中获得
	 */
	public void startCheckStream(){
		// Resetting the state means the next definite result is reported even if it matches the
		// state before a stop.
		mCurStream=STREAM_UNKNOWN;
		bLoopStreamChecking=true;
		// If a task is already running, the loop flag alone lets its onPostExecute continue the
		// chain.
		if(!bTaskisRunning)
			runCheckStreamTask();
	}

	/**
	 * 只有在未设置M3U8地址的情况下才需要调用此方法
	 * @param URL
	 */
	public void startCheckStream(String URL){
		mURL=URL;
		startCheckStream();
	}

	/**
	 * 结束检测stream状态
	 */
	public void stopCheckStream(){
		// The task already running still completes and may still notify the listener; it just does
		// not schedule another.
		bLoopStreamChecking=false;
	}

	/**
	 * 检测结果回调<br>
	 * onStreamStateChange(int state)<br>
	 * state:STREAM_ON 流开启<br>
	 * STREAM_OFF 流关闭<br>
	 * STREAM_NETWORK_ERROR 网络连接失败<br>
	 * STREAM_UNKNOWN 检测失败，URL为null<br>
	 */
	public void setOnStreamStatechangeListener(OnStreamStateChangeListener ls){
		mOnCheckM3u8Listener=ls;
	}




}
