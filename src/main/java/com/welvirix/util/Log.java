/*
 * Sends debug messages to logcat and, when file logging is switched on, also appends them to a
 * text file on external storage or in the app cache. The on/off flag is read lazily from the
 * "DebugUploadFile" preference and cached in debugMode, and setIsDebug updates both. d opens the
 * file through initFile on first use and keeps one shared RandomAccessFile open until saveLog
 * closes it. After that, the next d reopens the file.
 */
package com.welvirix.util;

import android.os.Environment;

import com.welvirix.app.WelvirixApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {
    private static final String LOG_DIR ="welvirix_log";
    private static final String LOG_NAME  ="uploadFileLog";
    
    private static RandomAccessFile outputStream;
    
    private static final int NOT_INITAIL_MODE = 0;
    
    private static final int DEBUG_MODE = 1;
    
    private static final int NORMAL_MODE = 2;
    
    /**
     * 0 是未初始化还没有检查
     * 1 是debug模式
     * 2 是普通模式不需记录文件
     * 
     * */
    public static int debugMode = NOT_INITAIL_MODE;

    /**
     * Only the first call, or the first after debugMode returns to 0, reads preferences; later
     * calls use the cached mode.
     */
    public static boolean checkIsDebug(){

        if(debugMode==NOT_INITAIL_MODE){
            if(PreferenceUtil.getBoolean("DebugUploadFile",false)){
                debugMode = DEBUG_MODE;
            }else{
                debugMode = NORMAL_MODE;
            }
        }
        return debugMode == DEBUG_MODE?true:false;
    }

    public static void setIsDebug(boolean value){
        if(value){
            debugMode = DEBUG_MODE;
        }else{
            debugMode = NORMAL_MODE;
        }
        PreferenceUtil.putBoolean("DebugUploadFile", value);
    }

    public static void saveLog() {
        if (outputStream!=null) {
            
            try {
                outputStream.close();
                outputStream=null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
    }
    

    /**
     * Prefers a welvirix_log folder under external storage when its root exists and is writable,
     * and otherwise uses the app cache directory itself. Returns null only when the app instance
     * is unavailable, which makes initFile give up.
     */
    private static  String getLogDir(){
        File file =new File(Environment.getExternalStorageDirectory().getPath());
        if ((file.exists())&&file.isDirectory()&&(file.canWrite())) {
            return  Environment.getExternalStorageDirectory().getPath() +"/"+ LOG_DIR;
        }else if(WelvirixApp.getInstance()!=null){
            return WelvirixApp.getInstance().getCacheDir().getPath();
        }else{
            return null;
        }
        
    }
    
    public  static void initFile() {
        if(!checkIsDebug())return;
        
        // An already open stream is reused, so the size check below runs only when the file is
        // being opened.
        if (outputStream == null){
            String dir =getLogDir();
            if(dir==null)return;
            
            File logRoot  =new File(dir);
            if (!logRoot.exists()) {
                logRoot.mkdir();
            }
            
            dir +="/"+LOG_NAME+".txt";
            File logFile = new File(dir);
            
            // start a fresh file once the log reaches 2 MB
            if (logFile.exists()&&logFile.isFile()&&(logFile.length() >= (1024*1024*2))) {
                logFile.delete();
                logFile = new File(dir);
            }
            
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            try {
                outputStream = new RandomAccessFile(dir,"rw");
                // Seeking to the current length makes writes append rather than overwrite from
                // byte 0. If opening fails, the stream stays null and d writes nothing to the
                // file.
                outputStream.seek(logFile.length());
            }  catch (FileNotFoundException e){
                e.printStackTrace();
            }  catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    
    /**
     * Logs the message first, then the full stack trace captured as text, so the file gets both; a
     * null message is dropped by d.
     */
    public  static void printStackTrace(String tag, Exception e) {

        if(tag==null||e==null)return;

        d(tag, e.getMessage());
        e.printStackTrace();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String str=sw.toString();
        pw.close();
        d(tag, str);

    }

    public static void d(String tag, String str) {
        // Null or empty input is ignored entirely. Logcat output happens whatever the debug mode,
        // but the file is written only in debug mode.
        if (tag!=null&&str!=null&&str.length()!=0) {
            android.util.Log.d(tag, str);
            if(!checkIsDebug())return;
            try {
                String timeStr ="";
                initFile();
                if(outputStream!=null){
                    timeStr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                    // One line per call: the tag, a tab, a timestamp in yyyy-MM-dd HH:mm:ss form,
                    // a tab, then the message, ending in CRLF. The bytes use the platform default
                    // charset.
                    String logStr =tag+"\t"+timeStr+"\t"+str+"\r\n";
                    if ((logStr!=null)&&logStr.length()>0) {
                        outputStream.write(logStr.getBytes());
                    }
                }
    
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
