/*
 * Turns data reported by a mobile or web client into recorder messages and packets.
 * messageReceived(RecorderDataContext) picks one message kind, checking in order for a snapshot,
 * doc-ready, app-close or action, and passes it to messageReceived(Message). That method ignores
 * everything while paused or before abstractRecorderDelegate is set. For actions, it decodes the
 * JSON, emits an application packet for the first valid host, computes think and response times,
 * and captures the action packet at once or parks it in imgPacketMap until an image arrives. The
 * timing fields and appCaptured are inherited state shared across calls, and the constructor
 * stores the newest instance in the static INSTANCE.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.rtw.webgui.recorder.message.AppCloseMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiDocReadyMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSelMessages;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSnapshotMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiUnloadMessages;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.MobileAppPacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.MobilePacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.util.SerializationUtilities;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;
import com.ibm.rational.test.rtw.webgui.service.impl.RecorderDataContext;
import com.ibm.team.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

public class MobileRecorderDelegate extends WebGuiRecorderDelegate {
    
	private static final String DEVICE_TYPE_ANDROID = "Android"; //$NON-NLS-1$

	private static final String DEVICE_TYPE_IOS = "iOS"; //$NON-NLS-1$

	private static final String DEVICE_ID = "deviceId"; //$NON-NLS-1$

	private static final String VERSION = "version"; //$NON-NLS-1$

	private static final String DEVICE_NAME = "deviceName"; //$NON-NLS-1$
	
	/**
	 * The most recently created instance.
	 */
	public static MobileRecorderDelegate INSTANCE;

	
    public MobileRecorderDelegate() {
        // Each new instance overwrites INSTANCE, so the static always refers to the most recently
        // constructed delegate.
        INSTANCE = this;
    }
    
    public void messageReceived(RecorderDataContext rContext) {
    	Message msg = null;
    	// The order of the checks sets precedence: a context that has both a snapshot and an
    	// action is treated only as a snapshot.
    	if (rContext.hasSnapshot()) {
    		msg = constructSnapshotMessage(rContext);
    	} else if (rContext.hasDocReadState()) {
    		msg = constructDocReadyMessage(rContext);
    	} else if (rContext.hasAppCloseState()) {
    		msg = constructAppCloseMessage(rContext);
    	} else if (rContext.hasAction()){
    		msg = constructWebGuiMessage(rContext);
    	} 
    	
    	// msg is null when no category matched or when constructWebGuiMessage failed; such input
    	// is dropped silently.
    	if (msg != null) {
    		messageReceived(msg);
    	}
    }
    
    /** 
     * Process a message received by the recorder.
     * @param message   Message received.
     */
    @Override
    public void messageReceived(Message message) {
        // Do nothing if paused or disabled - not recording
        if (isPaused()) {
            return;
        }
        // Do nothing if the recorder has not been started
        if (abstractRecorderDelegate == null) {
            return;
        }
        
        if(message instanceof WebGuiMessage) {
            if(wouldLog) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0013I_RECORDER_PROCESSMESSAGE", 11); //$NON-NLS-1$
            }
            WebGuiMessage wgm = (WebGuiMessage)message;
            IRecorderContext rContext = getContext();
            String jsonString = wgm.getJSonString();
            // endTimestamp is updated before the JSON is validated, so even a message that is
            // discarded below moves it forward.
            endTimestamp = wgm.getTimestamp();
            JSONWKData jsonData = convertToJsonWKData(jsonString, wgm.getTimestamp());
            if(jsonData == null) {
                return;
            }
        
            // Events without a name produce no packet.
            if(jsonData.eventName == null) {
                return;
            }
        
            long sysCurrentTime = jsonData.timestamp;
        
            // Look at the first event
            if(!appCaptured) {
                // If the host is missing or blank, no application packet is made and appCaptured
                // stays false, so the next action tries again.
                handleMobileAppCaptured(wgm);
            }
        
            // Always adjust geometry in JSon
            jsonString = adjustGeometry(jsonString);
        
        
            // Long.MAX_VALUE marks "no previous action"; replacing it with the current time gives
            // the first action a think time of 0.
            if(prevActionTime == Long.MAX_VALUE) {
                prevActionTime = sysCurrentTime;
            }
            
            int responseTime=0;
            // A nonzero responseEndtime means a response was measured since the last action. For
            // example, a start of 1000 and an end of 1800 give a responseTime of 800; the start
            // then moves to this action and the end is cleared.
            if(responseEndtime!=0){
            	responseTime = new Long(responseEndtime-responseStarttime).intValue();
                responseStarttime = sysCurrentTime;
                responseEndtime = 0;
            }
            // Think time is the gap since the previous action minus the response time, and never
            // below 0. For example, previous 1000, current 4000 and response 800 give 3000 − 800 =
            // 2200, while a gap of 500 with a response of 800 gives 0.
            int actionThinktime = new Long(sysCurrentTime - prevActionTime).intValue();
            if(actionThinktime > responseTime){
            	actionThinktime = actionThinktime - responseTime;
            }else{
            	actionThinktime = 0;
            }
            
            MobilePacketImpl wgp = new MobilePacketImpl(rContext.getComponentUniqueId(), computeWGStartTimestamp(), computeWGEndTimestamp(),GrammarWebConstants.ID);
            // After conversion by getTimeoutValue, only values above DEFAULT_TIMEOUT_IN_S are set
            // on the packet; smaller ones leave its response time unset here.
            responseTime = getTimeoutValue(responseTime);
            if(responseTime>DEFAULT_TIMEOUT_IN_S){
               	wgp.setResponseTime(responseTime);
            }
            wgp.setThinkTime(actionThinktime);
            responseTime=0;
            // The current event time becomes the baseline for the next action's think time.
            prevActionTime = sysCurrentTime;
        
            // Package the JSON string in the packet
            wgp.setJsonString(jsonString);
            wgp.setData(SerializationUtilities.serializable2ByteArray((Serializable)jsonData.actions));
        
            // Associate raw image to the packet
            byte[] imageBytes = wgm.getImageByte();
            // associateImageToPacket runs only when the message carries raw image bytes; otherwise
            // the packet waits without an image.
            if(imageBytes != null) {
                associateImageToPacket(imageBytes, wgp);
            }
    	
    		// The element hierarchy is written with Java serialization into a packet attachment;
    		// if writing fails, the error is logged and the packet still goes out without a
    		// hierarchy.
    		if (jsonData.hierarchy != null) {
    			IPacketAttachment attachment = getContext().createPacketAttachment();
    			try {
    				ObjectOutputStream oos = new ObjectOutputStream(attachment.getOutputStream());
    				try {
    					oos.writeObject(jsonData.hierarchy);
    				} finally {
    					// Closing in finally releases the attachment stream even when writeObject
    					// throws.
    					oos.close();
    				}
    				wgp.setHierarchy(attachment);
    			} catch (Exception e) {
    				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
    					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
    				}
    			}
    		}
        
            // If image is null, we defer and wait for an incoming WebGuiImage.
            // Otherwise we have an image so we can process the packet:
            if (wgp.getImage() != null) {
				// A packet with an image is captured now; one without is stored in imgPacketMap
				// under its event timestamp as a string (for example, 1500 becomes "1500") until
				// an image is matched to it.
				getContext().packetCaptured(wgp);
            } else {
                imgPacketMap.put(Long.toString(jsonData.timestamp), wgp);
            }

            // startTimestamp is reset after every processed action.
            startTimestamp = 0;

        } else if(message instanceof WebGuiSnapshotMessage) {
            // The snapshot message carries no data itself; constructSnapshotMessage has already
            // stored the image in SnapshotManager before handleMissingImages runs.
            handleMissingImages();

        } else if(message instanceof WebGuiSelMessages
                || message instanceof WebGuiBrowserInstanceMessage) {
            abstractRecorderDelegate.processWebGuiInitMessage(message);

        } else if(message instanceof WebGuiUnloadMessages || message instanceof AppCloseMessage) {
            // The browser is flagged closed before the unload handling runs.
            abstractRecorderDelegate.setBrowserClosed(true);
            handleUnloadMessage(message);
        } else if(message instanceof WebGuiDocReadyMessage) {
            handleDocReadyMessage((WebGuiDocReadyMessage) message);
        }

    }
    
    private Message constructDocReadyMessage(RecorderDataContext rContext) {
    	return new WebGuiDocReadyMessage(rContext.getJsonString());
	}
    
    private Message constructAppCloseMessage(RecorderDataContext rContext) {
		return new AppCloseMessage(rContext.getJsonString());
	}
    
    /**
     * Takes the image from the JSON, falls back to a screenshot, and stores it under the key
     * derived from the JSON. A snapshot message is returned even when this fails, so
     * handleMissingImages still runs.
     */
    private Message constructSnapshotMessage(RecorderDataContext rContext) {
    	try {
    		JSONObject jsonObject = rContext.getJsonObject();
			BufferedImage br = Utility.getBufferedImageFomJson(jsonObject);
			if(br == null) {
				br = Utility.takeScreenshot(jsonObject);
			}
			SnapshotManager.getInstance().addBufferedImage(Utility.getKeyForImage(jsonObject), br);
			
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,
						"CRRTWW0011E_RECORDER_ACTIONSNAPSHOTEXCEPTION", 69, e); //$NON-NLS-1$
			}
		}
    	return new WebGuiSnapshotMessage();
	}
    
    /**
     * Derives the host from the authority of currentUrl, such as "host:8080", and builds
     * appContext from deviceName, version and deviceId. For example, "Android Pixel", "13" and
     * "abc" give "Android Pixel_13_abc". With a version but no device name, string concatenation
     * gives "null_13". Any exception, such as a missing or malformed URL, returns null.
     */
    private Message constructWebGuiMessage(RecorderDataContext rContext) {
    	try {
    		JSONObject jsonObj = rContext.getJsonObject();
    		String currentUrl = (String) jsonObj.get("currentUrl");
			URL u = new URL(currentUrl);
			String host = u.getAuthority();

			String appContext = null;
			String deviceName = null;
			String version = null;
			String deviceId = null;
			if (jsonObj.containsKey(DEVICE_NAME) && notNullAndEmpty(jsonObj.get(DEVICE_NAME))) {
				deviceName = (String) jsonObj.get(DEVICE_NAME);
			}
			if (jsonObj.containsKey(VERSION) && notNullAndEmpty(jsonObj.get(VERSION))) {
				version = (String) jsonObj.get(VERSION);
				appContext = deviceName + "_" + version; //$NON-NLS-1$
			} else {
				appContext = deviceName;
			}
			if (jsonObj.containsKey(DEVICE_ID) && notNullAndEmpty(jsonObj.get(DEVICE_ID))) {
				// deviceId is appended only for device names starting with "iOS" or "Android";
				// other devices keep the name and version only.
				if (deviceName != null && (deviceName.startsWith(DEVICE_TYPE_IOS) || deviceName.startsWith(DEVICE_TYPE_ANDROID))) {
					deviceId = (String) jsonObj.get(DEVICE_ID);
					appContext = appContext + "_" + deviceId; //$NON-NLS-1$
				}
			}
	    	long tStamp = getContext().currentTime();
	    	return new WebGuiMessage(rContext.getJsonString(), host, appContext, tStamp);
		} catch (Exception e) {
			return null;
		}
	}
    
    /**
     * Returns true only for a non-null, non-empty value; a non-String value throws
     * ClassCastException, which the caller's catch turns into a null message.
     */
    private boolean notNullAndEmpty(Object name) {
    	if (name != null && !((String) name).isEmpty()) {
    		return true;
    	} else {
    		return false;
    	}
	}
    

    /**
     * Handles the case where an application has been added to the workspace.
     * Adding application to the workspace means creating a MobileAppPacket.
     * Nothing is done if the message has no valid host.
     */
    private void handleMobileAppCaptured(WebGuiMessage wgm) {
        // A null message or a blank host leaves appCaptured false and creates no packet.
        if(wgm == null) {
            return;
        }

        String host = wgm.getHost();

        if(host == null) {
            return;
        } else {
            host = host.trim();

            if(host.isEmpty()) {
                return;
            }
        }

        IRecorderContext rContext = getContext();

        // Add the application packet
        MobileAppPacketImpl mobileAppPacket = new MobileAppPacketImpl(rContext.getComponentUniqueId(), computeAppTimestamp(),GrammarWebConstants.ID);
        // The original, untrimmed host is stored; trimming above is used only for the blank check.
        mobileAppPacket.setHostUrl(wgm.getHost());
        mobileAppPacket.setAppContext(wgm.getAppContext());
        mobileAppPacket.setBrowserType(getBrowserType());
        mobileAppPacket.setProtocolType(WebGuiAppPacket.PROTOCOL_TYPE.getProtocolType(wgm.getAppProtocol()));
        getContext().packetCaptured(mobileAppPacket);

        appCaptured = true;

        if(wouldLog) {
            PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0016I_RECORDER_APPADDED", 11); //$NON-NLS-1$
        }
    }
    
    @Override
    public void handleCloseApp(Message msg) {
    	// The close packet is stamped with the recorder context's clock, while prevActionTime
    	// below takes the system clock.
    	MobileAppPacketImpl mobileAppPacket = new MobileAppPacketImpl(getContext().getComponentUniqueId(), getContext().currentTime(),GrammarWebConstants.ID);
    	mobileAppPacket.setBrowserType(getBrowserType());
    	mobileAppPacket.setActionType(WebGuiAppPacket.ACTION_TYPE.CLOSE);
	    getContext().packetCaptured(mobileAppPacket);
	    
	    // Setting appCaptured keeps the next action from emitting another application packet.
	    appCaptured = true;
	    prevActionTime = System.currentTimeMillis();
	    if(wouldLog) {
	        PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0016I_RECORDER_APPADDED", 11); //$NON-NLS-1$
	    }
	}
    
}
