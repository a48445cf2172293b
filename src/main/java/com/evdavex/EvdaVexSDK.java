package com.evdavex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EvdaVexSDK {
	private static String HASHED_ID_SECRET = null;
	private static Context context = null;
	private static String UUID = null;
	private static String APP_ID = null;
	
	// Call this in your main Activity to Initialize this class with needed information
	//param ctx is context
	public static void initialize(Context ctx){
		context = ctx;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            // Get the device ID. All IMEI-capable phones have a
            // unique device ID. Examples:
            //    GSM: IMEI
            //    CDMA: MEID, ESN, or CDMA-style IMEI
            UUID = telephonyManager.getDeviceId();
        }

        if (UUID == null || UUID.equals(""))
        	UUID = "na";

        ApplicationInfo app = null;
		try {
			app = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		APP_ID = md5(app.packageName);

        HASHED_ID_SECRET = hashedUUIDandAppSecret();
	}
	
	// Please Call this method where needed to register engagements for your application
	public static void registerEngagement(final int actionId){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				String request = "https://api.rewards.example/engage_android.php?uuid=" + UUID + "&appid=" + APP_ID + "&k=" + HASHED_ID_SECRET.toUpperCase() + "&actionid=" + actionId + "&actionidk=" + hashedActionIdAndSecret(actionId);
				HttpResponse rp = null;
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					rp = client.execute(new HttpGet(request));
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if((rp != null) && (rp.getStatusLine().getStatusCode() == 200)) {
					Log.i("EvdaVex", "Engagement Registered");
				}
				// Releases the connection with the client.
				client.getConnectionManager().shutdown();
			}
		});
		thread.start();
	}

	private static String hashedUUIDandAppSecret() {
		int appSecret = 0; // application secret issued by the service
		return md5(UUID + appSecret);
	}
	
	private static String hashedActionIdAndSecret(int actionId) {
		int appSecret = 0; // application secret issued by the service
		return md5((actionId + appSecret) + "");
	}
	
	public static String md5(String in) {
	    MessageDigest digest;
	    String output = "";
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        digest.update(in.getBytes(), 0, in.length());
	        BigInteger i = new BigInteger(1,digest.digest());
	        output = i.toString(16);
	        // Pad with leading zeros to 32 hex digits
	        while(output.length() < 32)
	        	output = "0" + output;
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return output;
	}
}
