/*
 * Checks whether a newer firmware version exists for a device model, using an XML update list
 * cached in the public Downloads folder. downloadUpdateFile refreshes that cache on a background
 * thread, and getLatestFirmwareInfo parses it, or a bundled asset of the same name when no cached
 * file exists. The version comparison and the "later" choice both read the latest version through
 * getLstFmVersion, so each call parses the XML again. Declining in the popup stores that version
 * in preferences, and isUserCheckUpgradeLater later checks against it.
 */
package com.welvirix.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.drift.lib.R;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.util.HttpConnection;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateCheckerOld {
	private static String TAG = "UpdateChecker";
	/**
	 * Cache age limit in milliseconds: one minute.
	 */
	private static long EXPIRE_TIME = 60 * 1000;
	private static final String ORG_XML_NAME = "foreamupdates.xml";
	/**
	 * Name of the local cached copy, with the host placed directly before the file name.
	 */
	private static String getLiveUpdateXmlName() {
		return CloudDefine.WEBSITE_HOST + ORG_XML_NAME;
	}
	
	public static String getLiveUpdateURL() {
		return "http://" + CloudDefine.WEBSITE_HOST + "/download/" + ORG_XML_NAME;
	}
	
	/**
	 * An unknown latest version counts as not newer: compareVersion(cur, null) compares cur's
	 * digits against "", which is never below zero.
	 */
	public static boolean checkExistNewVersion( final Context context, final String model_name, String cur_version_str ) {
		if ( model_name == null ) {
			return false;
		}
		String lst_version_str = UpdateCheckerOld.getLstFmVersion( context, model_name );
		return ( compareVersion( cur_version_str, lst_version_str ) < 0 );
	}

	// keeps only the digits of the version string and reads them as one number
	private static int getVersionInt( String str ) {
		if ( str == null ) {
			return 0;
		}
		String s = str.replaceAll( "\\D", "" );
		if ( s.length() == 0 ) {
			return 0;
		}
		return Integer.parseInt( s );
	}

	// compares two version strings number by number; where either has no separators, as
	// "3010" beside "3.0.20", their digits are compared as one number
	private static int compareVersion( String a, String b ) {
		if ( a == null || b == null || !a.matches( ".*\\d\\D+\\d.*" ) || !b.matches( ".*\\d\\D+\\d.*" ) ) {
			String p = ( a == null ? "" : a.replaceAll( "\\D", "" ) ).replaceFirst( "^0+", "" );
			String q = ( b == null ? "" : b.replaceAll( "\\D", "" ) ).replaceFirst( "^0+", "" );
			return p.length() != q.length() ? p.length() - q.length() : p.compareTo( q );
		}
		// Leading non-digits are removed first, so "v1.2" splits to [1, 2] and not ["", 1, 2].
		String[] x = a.replaceFirst( "^\\D+", "" ).split( "\\D+" );
		String[] y = b.replaceFirst( "^\\D+", "" ).split( "\\D+" );
		// Segments compare by length after losing leading zeros, then by text: "1.2.10" against
		// "1.2.9" returns 1. A missing segment is "", and so is "0", which makes "1.2" equal
		// "1.2.0".
		for ( int i = 0; i < Math.max( x.length, y.length ); i++ ) {
			String p = i < x.length ? x[i].replaceFirst( "^0+", "" ) : "";
			String q = i < y.length ? y[i].replaceFirst( "^0+", "" ) : "";
			if ( p.length() != q.length() ) {
				return p.length() - q.length();
			}
			int c = p.compareTo( q );
			if ( c != 0 ) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Returns at once; the download happens later on its own thread, so a caller reading right
	 * after may still see the old file or the asset.
	 */
	public static void downloadUpdateFile() {
		new Thread() {
			@Override
			public void run() {

				String filePath = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getLiveUpdateXmlName();

				String tempFilePath = filePath + ".tmp";
				File tempFile = new File( tempFilePath );
				File dstFile = new File( filePath );

				// lastModified is 0 for a missing file, so the interval is then very large.
				long interval = System.currentTimeMillis() - dstFile.lastModified();
				if (!dstFile.exists() || interval > EXPIRE_TIME) {

					try {
						tempFile.createNewFile();
					}	
					catch( IOException e ) {
						Log.w( TAG, "createNewFile fail" );
					}

					// Downloads into the .tmp file and renames it only on success, so a failed
					// download leaves the previous cache in place.
					if ( HttpConnection.downloadFile( getLiveUpdateURL(), tempFile ) ) {
						tempFile.renameTo( dstFile );
				    }
				}
			}
		}.start();
	}
	
	/**
	 * Returns null when the XML can't be read or parsed, or when no entry matches; otherwise
	 * returns the first matching entry.
	 */
	public static update getLatestFirmwareInfo( Context context, String model_name ) {
		try {
			String filePath = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getLiveUpdateXmlName();
			
			File file = new File( filePath );
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setExpandEntityReferences( false );
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = null;
			Element root = null;
			
			try {
				if ( !file.exists() ) {
					document = documentBuilder.parse( context.getAssets().open(ORG_XML_NAME) );
				}
				else {
					document = documentBuilder.parse( file );
				} 
				root = document.getDocumentElement();
			}
			catch (Exception e) {
				root = null;
			}
			

			if ( root == null )
			{
				return null;
			}

			LiveUpdateInfo liveUpdate = new LiveUpdateInfo( root );

			// Matching ignores case and spaces, so "X 1 Pro" matches an entry named "x1pro".
			model_name = model_name.toLowerCase( Locale.getDefault() ).replace( " ", "" ).trim();
			for ( update req : liveUpdate.getRequests() ) {
				if ( req.getModualname().toLowerCase( Locale.getDefault() ).replace( " ", "" ).trim().equals( model_name ) ) {
					return req;
				}
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static String getLstFmVersion( Context context, String model_name ) {
		update updateReq = getLatestFirmwareInfo(context, model_name);
		return updateReq != null ? updateReq.getVersion() : null;
	}

	/**
	 * Stores the latest version's digits as one int under the model name plus "lastCheckVersion";
	 * for example, "3.0.20" is stored as 3020.
	 */
	public static void setUserCheckUpgradeLater( Context context, String model_name, String cur_version_str ) {
		SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs.edit().putInt( model_name + "lastCheckVersion", getVersionInt( getLstFmVersion( context, model_name ) ) ).commit();
	}

	/**
	 * True until the latest version's digits exceed the stored value: after 3020 is stored,
	 * "3.0.21" gives 3021 and returns false. With nothing stored and no latest version, both
	 * values are 0, so it returns true.
	 */
	public static boolean isUserCheckUpgradeLater( Context context, String model_name, String cur_version ) {
		SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        int lastCheckVersion = prefs.getInt( model_name + "lastCheckVersion", 0 );
        return getVersionInt( getLstFmVersion( context, model_name ) ) <= lastCheckVersion;
	}

	/**
	 * The title joins the hint text and the latest version. The confirm button runs the caller's
	 * listener.
	 */
	public static void upgradeMsgPopup(final Context context, final String model_name, final String cur_version, DialogInterface.OnClickListener yesClickListener ) {
		new AlertDialog.Builder(context).setTitle(context .getResources().getString( R.string.firmware_version_hint ) + getLstFmVersion( context, model_name ) )
		.setMessage(R.string.ask_for_upgrade)
				.setPositiveButton( R.string.confirm, yesClickListener )
		.setNegativeButton( R.string.later, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Records the declined version before closing, so isUserCheckUpgradeLater stays
				// true until a newer version appears.
				setUserCheckUpgradeLater( context, model_name, cur_version );
				dialog.dismiss();
			}
		}).create().show();
	}
}
