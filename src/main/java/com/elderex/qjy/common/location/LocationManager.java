/*
 * Wraps the Baidu location client in one shared instance. start or startWithCoorType shuts down
 * any running client, builds a fresh one with the options from LocationOptionFactory, registers
 * the caller's listener and starts it. stop halts whichever client is current.
 */
package com.elderex.qjy.common.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
	private static LocationManager instance;
	private LocationClient client;
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both passed the outer one from each creating an instance.
	 */
	public static LocationManager getInstance(){
		if(null == instance){
			synchronized (LocationManager.class) {
				if(null == instance){
					instance = new LocationManager();
				}
			}
		}
		return instance;
	}
	
	public void start(Context context,BDLocationListener listener){
		startWithCoorType(context, listener, "bd09ll");
	}
	
	public void startWithCoorType(Context context,BDLocationListener listener,String coorType){
		// Stopping first means only the newest client runs, so an earlier client does not keep
		// delivering results to its old listener.
		stop();
		client = new LocationClient(context);
		client.registerLocationListener(listener);
		LocationClientOption opion = LocationOptionFactory.createOptions(coorType);
		client.setLocOption(opion);
		client.start();
	}
	
	/**
	 * The client reference is kept after stopping, so repeated calls reach the same stopped client
	 * until the next start replaces it.
	 */
	public void stop(){
		if(null != client){
			client.stop();
		}
	}
}
