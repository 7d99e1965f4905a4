/*
 * Records from a browser that is already running and registered with BrowserContextManager, not
 * one driven from here. An init message carrying a browser id selects that BrowserContext and
 * starts recording with a listener. The manager then calls the listener for each event, and the
 * listener turns the event into a recorder message and passes it to the web GUI recorder delegate.
 * stop ends recording for that browser id before running the parent's stop. The browser type stays
 * null until an init message has been handled, and the closed flag changes only through
 * setBrowserClosed.
 */
package com.ibm.rational.test.rtw.webgui.recorder.selenium;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.rtw.webgui.recorder.AbstractDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.BrowserDimensionType;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.SnapshotManager;
import com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.message.AppCloseMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiDocReadyMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSnapshotMessage;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;
import com.ibm.rational.test.rtw.webgui.service.IJsonEventListerner;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;
import com.ibm.rational.test.rtw.webgui.service.impl.RecorderDataContext;
import com.ibm.team.json.JSONObject;

import java.awt.image.BufferedImage;
import java.net.URL;

public class BrowserInstanceDelegate  extends AbstractDelegate{
	
	/**
	 * Changed only by setBrowserClosed; nothing in this class detects a closed browser on its own.
	 */
	private boolean browserClosed= false;
	private BrowserContext browserContext;
	
	
	public BrowserInstanceDelegate(WebGuiRecorderDelegate wgrd) {
		super(wgrd);
	}

	public BrowserInstanceDelegate(WebGuiRecorderDelegate wgrd, String runningBrowserId) {
		super(wgrd);
	}

	@Override
	public Object getProperty(String name)
			throws UnsupportedPropertyException {
		return null;
	}
	
	@Override
	public BrowserDimensionType getBrowserDimensionInfo() {
		return null;
	}
	
	@Override
	public boolean isBrowserClosed() {
		return browserClosed;
	}

	@Override
	public void modifyBrowserDimension(BrowserDimensionType bdt) {
		
	}
	
	@Override
	public void setBrowserClosed(boolean browserClosed) {
		this.browserClosed = browserClosed;
	}

	@Override
	public WebGuiAppPacket.BROWSER_TYPE getBrowserType() {
		if(browserContext != null){
			return browserContext.getBrowserType().getBrowserType();
		}
		return null;
	}


	@Override
	public void stop() {
		if(browserContext != null) {
			BrowserContextManager.INSTANCE.stopRecording(browserContext.getBrowserId());
		}
		super.stop();
	}

	@Override
	public void processWebGuiInitMessage(Message message) {
		if(message == null) {
			return;
		}
		if(message instanceof WebGuiBrowserInstanceMessage) {
			String browserId = ((WebGuiBrowserInstanceMessage)message).getBrowserId();
			// Kept so that getBrowserType and stop later work on the same context.
			browserContext = BrowserContextManager.INSTANCE.getBrowserContext(browserId);
			RecorderJsonEventListener rListener = new RecorderJsonEventListener(webGuiRecorderDelegate);
			BrowserContextManager.INSTANCE.startRecording(browserContext.getBrowserId(), rListener);
		}
	}


	/**
	 * Converts each recorded event into at most one Message. The delegate is held as the interface
	 * type, so the helpers test for WebGuiRecorderDelegate before using its browser type or clock.
	 */
	private static class RecorderJsonEventListener implements IJsonEventListerner {
		private IRecorderDelegate rDelegate;

		public RecorderJsonEventListener(IRecorderDelegate recorderDelegate) {
			this.rDelegate = recorderDelegate;
		}
		public boolean processNewEvent(RecorderDataContext rContext) {
			Message msg = null;
			// The checks run in a fixed order, so an event with both a snapshot and an action
			// yields only the snapshot message, and an event that matches none yields no message.
			if(rContext.hasSnapshot()) {
				msg = constructSnapshotMessage(rContext);
			} else if(rContext.hasDocReadState()){   
				msg =constructDocReadyMessage(rContext);
				
			} else if(rContext.hasAppCloseState()) { 
				msg = constructAppCloseMessage(rContext);
			}else  if(rContext.hasAction()) {
				msg = constructWebGuiMessage(rContext); 
			}
			if(msg!=null && rDelegate!=null){ 
				rDelegate.messageReceived(msg);
			}
			// Returns true for every event, including ones that produced no message or failed to
			// convert.
			return true;
		}
		
		private Message constructDocReadyMessage(RecorderDataContext rContext) {
			return  new WebGuiDocReadyMessage(rContext.getJsonString());
		}
		
		private Message constructAppCloseMessage(RecorderDataContext rContext) {
			return  new AppCloseMessage(rContext.getJsonString());
		}
		
		private boolean isChrome() {
			if(rDelegate instanceof WebGuiRecorderDelegate) {
				if( ((WebGuiRecorderDelegate)rDelegate).getBrowserType() == WebGuiAppPacket.BROWSER_TYPE.CHROME) {
					return true;
				}
			}
			return false;
		}
		
		private Message constructSnapshotMessage(RecorderDataContext rContext) {
			try {
				JSONObject jsonObject = rContext.getJsonObject();
				BufferedImage br = Utility.getBufferedImageFomJson(jsonObject);
				// Falls back to a screen capture only when the JSON carries no image and the
				// browser is not Chrome; for Chrome a null image is stored as it is.
				if(br == null && !isChrome()) {
					br = Utility.takeScreenshot(jsonObject);
				}
				SnapshotManager.getInstance().addBufferedImage(Utility.getKeyForImage(jsonObject), br);
			} catch(Exception e) {
				if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0011E_RECORDER_ACTIONSNAPSHOTEXCEPTION", 69, e);
				}
			}

			// A snapshot message is returned even when storing the image failed, because that
			// failure is only logged.
			WebGuiSnapshotMessage wgm = new WebGuiSnapshotMessage();
			return wgm;
		}
		
		private Message constructWebGuiMessage(RecorderDataContext rContext) {
			try {
				JSONObject jsonObj = rContext.getJsonObject();
				Object currentUrl = jsonObj.get("currentUrl"); //$NON-NLS-1$
				// Events without a string currentUrl are skipped and give no message.
				if(!(currentUrl instanceof String)) {
					return null;
				}
				String url = (String)currentUrl;
				URL u = new URL(url);
				String host = u.getAuthority();
				String appContext = url.substring(url.indexOf(host)+host.length());
				// Stays 0 when the delegate is not a WebGuiRecorderDelegate.
				long tStamp = 0;

				if(rDelegate instanceof WebGuiRecorderDelegate) {
					tStamp = ((WebGuiRecorderDelegate) rDelegate).getContext().currentTime();
				}
				WebGuiMessage wgm = new WebGuiMessage(rContext.getJsonString(), host, appContext, tStamp);
				return wgm;
			} catch(Exception e) {
				// ignore
			}
			// Reached after any failure, such as a malformed URL, so the event is dropped without
			// logging.
			return null;
		}
		
	}
	
}
