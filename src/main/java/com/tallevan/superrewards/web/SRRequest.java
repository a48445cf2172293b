package com.tallevan.superrewards.web;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One GET request to the SuperRewards server: command=call, the response type and object,
 * then the inner params.
 */
public class SRRequest {
	public enum Command { METHOD }
	public enum Call { CLICK_EXCHANGE }
	public enum ResponseTypes { TEXT }
	public enum ResponseObject { EXCHANGE_ADS }

	private Command mCommand;
	private Call mCall;
	private ResponseTypes mResponseType;
	private ResponseObject mResponseObject;
	private final StringBuilder mInnerParams = new StringBuilder();
	private String mResult;

	public void setCommand(Command command) { mCommand = command; }
	public void setCall(Call call) { mCall = call; }
	public void setResponseType(ResponseTypes type) { mResponseType = type; }
	public void setResponseObject(ResponseObject object) { mResponseObject = object; }

	public void addInnerParam(String name, String value) {
		mInnerParams.append('&').append(name).append('=').append(URLEncoder.encode(value));
	}

	/**
	 * Sends the request; h, the app's hash, is among the inner params.
	 * @return true when the server answered 200; the body is then in getResult()
	 */
	public boolean execute(Context context, String h) {
		String url = "http://exchange.example/api.php?" + (mCommand + "=" + mCall + "&type=" + mResponseType
				+ "&object=" + mResponseObject).toLowerCase() + mInnerParams;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if(connection.getResponseCode() != 200) {
				return false;
			}
			try(InputStream in = connection.getInputStream()) {
				mResult = new String(in.readAllBytes());
			}
			return true;
		} catch(IOException e) {
			return false;
		}
	}

	public String getResult() {
		return mResult;
	}
}
