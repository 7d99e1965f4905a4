/*
 * Holds a single shared store of captured images keyed by string, sitting between the code that
 * adds snapshots and the code that reads them. addBufferedImage wakes every waiting reader through
 * notifyAll. getBufferedImage can block until its key appears and removes the image it returns, so
 * each image is handed out once.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class SnapshotManager {
	private static SnapshotManager INSTANCE;
	private Hashtable<String, BufferedImage> keyToImageMap;
	
	/**
	 * This is the number of wait rounds; at up to 1000 ms each, a reader waits at most about 10
	 * seconds.
	 */
	private int MAX_COUNT = 10;
	// 10 second wait, can be increased as required.
	private SnapshotManager(){
		keyToImageMap = new Hashtable<String, BufferedImage>();
	}

	public static SnapshotManager getInstance() {
		if (INSTANCE != null) {
			return INSTANCE;
		} else {
			INSTANCE = new SnapshotManager();
			return INSTANCE;
		}
	}
	
	synchronized public void addBufferedImage(String key, BufferedImage img){
		if (img != null && key != null) {
			keyToImageMap.put(key, img);
			notifyAll();
		}
	}
	
	BufferedImage getBufferedImage(String key, boolean shouldWait) {
		if (key != null && !key.isEmpty()) {
			try {
				if (shouldWait) {
					int count = 0;
					// The key is rechecked after every wakeup or timeout. Each round counts even
					// when the wakeup came from an add for another key.
					while ((!keyToImageMap.containsKey(key)) && count < MAX_COUNT) {
						synchronized (this) {
							// waits for 1000ms and tries again 10 times
							wait(1000);
							++count;
						}
					}
				}
			}
			catch(Exception e) 
			{	
				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
				{
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0011I_RECORDER_ACTIONSNAPSHOTEXCEPTION", 69, e );
				}
			}
			// This returns null when the key never arrived. Because the entry is removed, a second
			// call for the same key also gets null.
			return keyToImageMap.remove(key);
		} else{
			return null;
		}
	}
	
	/**
	 * Keys are compared as longs, so for keys "5" and "12" it picks "12", where a string
	 * comparison would pick "5". An empty map leaves "0", whose lookup gives null. A non-numeric
	 * key ends the scan early. Nothing is removed.
	 */
	public BufferedImage getLastBufferedImage(){
		String lastImgKey = "0";
		try {
			synchronized (keyToImageMap) {
			for(String key : keyToImageMap.keySet()){
				if(Long.parseLong(key)>Long.parseLong(lastImgKey))
					lastImgKey = key;
			}
			}
		} catch (NumberFormatException e) {
		}
		return keyToImageMap.get(lastImgKey);
		
	}
	
	void clearImages(){
		if(keyToImageMap != null)
			keyToImageMap.clear();
	}
}
