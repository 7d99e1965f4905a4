/*
 * Singleton registry of mobile app contexts keyed by browser id, with most methods synchronized on
 * the instance. associateWebRecorderDelegate sends a browser-instance message to a mobile recorder
 * delegate only for an id already in the map, and getBrowserContext looks ids up in the map.
 * getConnectedBrowser builds fresh contexts from the Android applications known to
 * ApplicationManager rather than reading the map.
 */
package com.ibm.rational.test.rtw.webgui.service.mobapp.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.rtw.webgui.recorder.MobileRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.service.IJsonEventListerner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/*
* State Info Contains
* BrowserId, : unique Id of a browser. unique id is associated with each recorder delegate
*/ 
public final class MobileAppContextManager {
	 
	private MobileAppContextManager(){
		
	}
	
	public static MobileAppContextManager INSTANCE = new MobileAppContextManager();
	
	/**
	 * Initial capacity 10, load factor 0.75 and false for access order, so iteration follows
	 * insertion order.
	 */
	private LinkedHashMap<String, MobAppContext> browContexts = new LinkedHashMap<String, MobAppContext>(10, 0.75f, false);
	 
	public synchronized boolean registerHeartBeat( String browserUid ,String webUrl , String browserType ){
		 
		return false;
	}
	
	public synchronized void setBrowserForRecordingState( String browserUid ){
	}
	
 
	public synchronized void  associateWebRecorderDelegate( String browserUid , MobileRecorderDelegate mobileRecorderDelegate  ){
	
		if( browserUid == null || mobileRecorderDelegate == null ){
			return;
		}
		
		// For an unknown id nothing is sent, and the caller is not told.
		MobAppContext bContext = browContexts.get( browserUid );
		if(bContext != null){
			WebGuiBrowserInstanceMessage message = new WebGuiBrowserInstanceMessage(browserUid);
			mobileRecorderDelegate.messageReceived(message);
		}
		
	}
	
	public synchronized boolean  startRecording( String browserUid  , IJsonEventListerner recorderListener ){
		 
		return false;
	}
 
	public synchronized MobAppContext getBrowserContext( String browserId ){
		
		// A null or empty id returns null without touching the map.
		if( browserId == null || browserId.isEmpty() ){
			return null;
		}
		
		return browContexts.get(browserId);
	}
	
	public synchronized void stopRecording( String browserUid ){
	 
	}

	public synchronized List<MobAppContext> getConnectedBrowser(){
		 
		ArrayList<MobAppContext> mobApps = new ArrayList<MobAppContext>();
		 
		Application[] apps = ApplicationManager.getApplications();
		for( Application app:apps ){
			// Only applications whose operating system is APPIUM_ANDROID are listed; all others
			// are skipped.
			if( app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID ){
				// Each listed app gets browser id "1" and its name as the web URL. "ANDROID" is
				// not firefox, chrome or safari, so its type becomes IE32.
				MobAppContext mobApp = new MobAppContext("1", app.getName(), "ANDROID");
				mobApps.add(mobApp);
			}
			
		}
		// The list is built new on each call and nothing is added to browContexts, so these
		// contexts cannot be found through getBrowserContext.
		return mobApps;
		
	}
	
	public void removeAll(){
		browContexts.clear();
	}
	
	

}
