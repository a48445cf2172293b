package com.tallevan.superrewards.web;

/**
 * Entry point for requests to the SuperRewards server.
 */
public class SRClient {
	private static final SRClient sInstance = new SRClient();

	public static SRClient getInstance() {
		return sInstance;
	}

	public SRRequest createRequest() {
		return new SRRequest();
	}
}
