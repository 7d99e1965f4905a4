/*
 * Turns incoming recorder messages into web GUI test packets for the recording context. start
 * picks a browser-instance or WebDriver helper from a configuration flag, and messageReceived
 * sends each message down one path: action messages become WebGuiPacketImpl packets carrying think
 * time, response time, hierarchy and screenshot attachments; init messages apply saved window
 * bounds; unload or close messages may emit a close packet and stop sessions; doc-ready messages
 * mark the end of a response. Packets that arrive without image bytes wait in imgPacketMap until a
 * snapshot message or stop fills them from SnapshotManager. On stop the window position and size
 * are written to Eclipse configuration preferences for the next run.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.JSONEncodingUtils;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.mobile.android.runtime.WebConstants;
import com.ibm.rational.test.rtw.webgui.recorder.message.AppCloseMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiBrowserInstanceMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiDocReadyMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSelMessages;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiSnapshotMessage;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiUnloadMessages;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiAppPacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiInWindowPacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiPacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.selenium.BrowserInstanceDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.selenium.WebDriverRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.util.SerializationUtilities;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Web GUI appware recorder implementation
 */
public class WebGuiRecorderDelegate extends BaseRecorderDelegate {

    /**
     * Checks if log level configured is equal or higher than what we need.
     */
    protected boolean wouldLog = PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11);

    /**
     * Set only when convertToJsonWKData sees an "onstartevent", and reset to 0 after each action
     * packet; while it is 0 the compute* methods fall back to endTimestamp.
     */
    protected long startTimestamp;
    /**
     * Timestamp of the most recent WebGuiMessage, used as the end time of the packet built from
     * it.
     */
    protected long endTimestamp;
    /**
     * Start of a pending response measurement, or 0 when none is pending; set by
     * setWebDriverDimension, handleUnloadMessage, or to the action time once a response has been
     * measured.
     */
    protected long responseStarttime = 0;
    /**
     * Set by handleDocReadyMessage only while a measurement is pending; a nonzero value makes the
     * next action compute a response time and then clears it.
     */
    protected long responseEndtime = 0;
    /**
     * Long.MAX_VALUE means no action seen yet, so the first action (or first doc-ready) starts the
     * think-time clock instead of yielding a huge gap.
     */
    protected long prevActionTime;
    /**
     * Action packets still waiting for a screenshot, keyed by the action id as a string.
     */
    protected ConcurrentHashMap<String, WebGuiPacketImpl> imgPacketMap;
    /**
     * Once true, handleAppCaptured is no longer called, so only one opening app packet is sent.
     */
    protected boolean appCaptured;

    /**
     * Makes the close handling in handleUnloadMessage run at most once.
     */
    private boolean isBrowserClosed;
    /**
     * Set by stop so that later unload or close messages no longer emit a close packet or stop
     * sessions.
     */
    private boolean isRecorderStopped;
    /**
     * Snapshot manager singleton that supplies screenshots for packets that arrived without image
     * bytes.
     */
    private SnapshotManager INSTANCE;
    /**
     * Configuration-scope preference node that keeps browser window bounds between runs.
     */
    private IEclipsePreferences pref;
    /**
     * Refreshed from the helper on every action message, so stop persists the latest bounds.
     */
    private BrowserDimensionType browserDimension;
    /**
     * Filled lazily by getBrowserType and kept once non-null.
     */
    private WebGuiAppPacket.BROWSER_TYPE browserType;

    /**
     * Preference keys for the saved window bounds; reads default to Integer.MIN_VALUE when a key
     * was never stored.
     */
    public static final String POSITION_X = "BROWSER_POSITION_X";
    public static final String POSITION_Y = "BROWSER_POSITION_Y";
    public static final String WIDTH = "BROWSER_WIDTH";
    public static final String HEIGHT = "BROWSER_HEIGHT";

    /**
     * Keys into the map returned by getNewInWindowInfo.
     */
    public static final int IN_WINDOW_TITLE = 0;
    public static final int IN_WINDOW_URL = 1;
    
	/**
	 * Null before start and after stop; messageReceived ignores every message while it is null.
	 */
	protected AbstractDelegate abstractRecorderDelegate;
	
	/**
	 * Lower bound in seconds for response timeouts; getTimeoutValue never returns less.
	 */
	protected int DEFAULT_TIMEOUT_IN_S = 10;
	
	/**
	 * Multiplier applied to a measured response time in milliseconds before it is converted to
	 * seconds.
	 */
	protected double TIMOUT_SCALE_FACTOR = 1.5;
	
	/**
	 * One parsed action: the hierarchy text and the action JSON strings that are serialized into
	 * the packet data.
	 */
	public static class JSONData {
		public String hierarchy;
		public List<String> actions;
		public JSONData() {
			actions = new ArrayList<String>();
		}
		public boolean isStart() {
			return isStart;
		}
		public void setStart(boolean isStart) {
			this.isStart = isStart;
		}
		private boolean isStart = false;
	}

	/**
	 * Adds fields taken from an event; timestamp holds the event's actionId value and doubles as
	 * the action's time.
	 */
	public static class JSONWKData extends JSONData {
		public String tagName;
		public String eventName;
		public String path;
		public String text;
		public Long timestamp;
		public boolean isDialog;
	}

    /**
     * Timestamps start at 0 so the compute* methods use endTimestamp until an onstartevent
     * arrives.
     */
    public WebGuiRecorderDelegate() {
        startTimestamp = endTimestamp = 0L;
        imgPacketMap = new ConcurrentHashMap<String, WebGuiPacketImpl>();
        appCaptured = false;
        isBrowserClosed = false;
        INSTANCE = SnapshotManager.getInstance();
        pref = ConfigurationScope.INSTANCE.getNode("com.ibm.rational.test.rtw.webgui.recorder");
        isRecorderStopped = false;
    }

    /**
     * The "BrowserInstance" configuration boolean, false by default, chooses between attaching to
     * a browser instance and driving one through WebDriver. The helper is started before the
     * started event is sent, the pause flag is cleared so messages are accepted, and
     * prevActionTime is set to its sentinel so the first action carries no think time.
     */
    @Override
    public void start(boolean pause) {
        IRecorderContext context = getContext();
        if (context.getRecorderConfiguration().getBoolean("BrowserInstance", false)) {
        	abstractRecorderDelegate = new BrowserInstanceDelegate(this);
        } else {
        	abstractRecorderDelegate = new WebDriverRecorderDelegate(this);
        }
        abstractRecorderDelegate.start();
        setResume();
        super.sendStarted(true);
        prevActionTime = Long.MAX_VALUE;

        if (wouldLog) {
            PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0001I_RECORDER_START", 11);
        }
    }

    @Override
    public void stop() {
        // Holds the same lock as messageReceived, so a message being processed finishes first. The
        // stop flag is set before anything else so unload handling no longer closes; parked
        // packets are flushed before the cache is cleared, otherwise they would be dropped; the
        // helper is nulled last so later messages are ignored.
        synchronized (this) {
            isRecorderStopped = true;
            handleMissingImages();
            clearCache();
            super.sendStopped(false);
            persistPreference();
            abstractRecorderDelegate = null;
            BrowserContextManager.INSTANCE.removeAll();
        }
    }

    /**
     * Any bound that was never saved is passed to the helper as Integer.MIN_VALUE. The current
     * time then becomes the start of a response measurement.
     */
    private void setWebDriverDimension() {
        int x = pref.getInt(POSITION_X, Integer.MIN_VALUE);
        int y = pref.getInt(POSITION_Y, Integer.MIN_VALUE);
        int width = pref.getInt(WIDTH, Integer.MIN_VALUE);
        int height = pref.getInt(HEIGHT, Integer.MIN_VALUE);
        BrowserDimensionType bdt = new BrowserDimensionType(x, y, width, height);
        abstractRecorderDelegate.modifyBrowserDimension(bdt);
        responseStarttime = System.currentTimeMillis();
    }

    /**
     * Position is saved only when both coordinates exceed Integer.MIN_VALUE, and size only when
     * both are positive. A flush failure is logged and not rethrown.
     */
    private void persistPreference() {
        if (browserDimension != null && browserDimension.getTopLeftX() > Integer.MIN_VALUE && browserDimension.getTopLeftY() > Integer.MIN_VALUE) {
            pref.putInt(POSITION_X, browserDimension.getTopLeftX());
            pref.putInt(POSITION_Y, browserDimension.getTopLeftY());
        }


        if (browserDimension != null && browserDimension.getHeight() > 0 && browserDimension.getWidth() > 0) {
            pref.putInt(WIDTH, browserDimension.getWidth());
            pref.putInt(HEIGHT, browserDimension.getHeight());
        }

        try {
        	pref.flush();
        } catch (BackingStoreException e) {
            if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
            }
        }
    }
    
    /**
     * Read and written only through the synchronized accessors below.
     */
    boolean isPaused;
    public synchronized boolean isPaused(){
    	return isPaused;
    }
    
    public synchronized void setPaused(){
    	isPaused = true;
    }
    
    public synchronized void setResume(){
    	isPaused = false;
    }

    @Override
    public void pause() {
    	setPaused();
    	super.sendPaused();
    }
    
    @Override
    public void resume() {
    	setResume();
    	super.sendResumed();
    }

    boolean isRecorderStopped() {
        return isRecorderStopped;
    }

    private boolean isBrowserClosed() {
        return abstractRecorderDelegate.isBrowserClosed();
    }
    
    /**
     * Converts a millisecond response time into a timeout in seconds, scaled by 1.5 and truncated,
     * never below the default. Examples: 10000 ms gives 15 s; 4000 ms gives 6, raised to 10; 7000
     * ms gives 10.5, truncated to 10; 0 or less returns 10 at once.
     */
    protected int getTimeoutValue(int timeoutInMs) {
    	if (timeoutInMs <= 0)
    		return DEFAULT_TIMEOUT_IN_S;
    	
    	Double timeoutD = timeoutInMs * TIMOUT_SCALE_FACTOR / 1000;
    	int timeout = timeoutD.intValue();
    	if (timeout <= DEFAULT_TIMEOUT_IN_S)
    		return DEFAULT_TIMEOUT_IN_S;
    	
    	return timeout;
    }

    /**
     * Synchronized, so messages are handled one at a time and never overlap with stop. Paused
     * recording drops messages outright instead of queuing them.
     */
    @Override
    public synchronized void messageReceived(Message message) {
        if (isPaused())
        	return;
        
        if (abstractRecorderDelegate == null) {
        	return;
        }
        
        if (message instanceof WebGuiMessage) {

            if (wouldLog) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0013I_RECORDER_PROCESSMESSAGE", 11);
            }
            
            // Read on every action so persistPreference stores the most recent bounds.
            browserDimension = abstractRecorderDelegate.getBrowserDimensionInfo();

            WebGuiMessage wgm = (WebGuiMessage) message;
            IRecorderContext rContext = getContext();

            String jsonString = wgm.getJSonString();
            endTimestamp = wgm.getTimestamp();

            // Checking if application is captured.
            // Creating first app packet if not captured.
            if (!appCaptured)
                handleAppCaptured(wgm);

            // Null when the JSON has no eventName or tagName, when the event is in
            // WebConstants.ignoredEvents, or when parsing fails.
            JSONWKData jsonData = convertToJsonWKData(jsonString, wgm.getTimestamp());
            if (jsonData == null)
                return;

            long sysCurrentTime = jsonData.timestamp;
            if (jsonData.eventName == null)
                return;

            // Changes coordinates only for Firefox, shifting them by the page scroll offsets.
            jsonString = adjustGeometry(jsonString);
            if (prevActionTime == Long.MAX_VALUE)
                prevActionTime = sysCurrentTime;
            // Response time counts from responseStarttime to the doc-ready time, and a new
            // measurement starts at this action. Think time is the gap since the previous action
            // minus the response time, floored at 0. Example: previous action 1000, this action
            // 9000, response 2000 to 5000 gives response 3000 and think 8000 - 3000 = 5000.
            int responseTime = 0;
            if (responseEndtime != 0) {
                responseTime = new Long(responseEndtime - responseStarttime).intValue();
                responseStarttime = sysCurrentTime;
                responseEndtime = 0;
            }
            int actionThinktime = new Long(sysCurrentTime - prevActionTime).intValue();
            if (actionThinktime > responseTime) {
                actionThinktime = actionThinktime - responseTime;
            } else {
                actionThinktime = 0;
            }

            // Dispatching actions.
            WebGuiPacketImpl wgp = new WebGuiPacketImpl(rContext.getComponentUniqueId(), computeWGStartTimestamp(), computeWGEndTimestamp(),
                    GrammarWebConstants.ID);
            
            // Turns the measured milliseconds into a timeout in seconds and sets it only above the
            // default: 3000 ms gives 4, raised to 10, so nothing is set; 8000 ms gives 12, which
            // is set.
            responseTime = getTimeoutValue(responseTime);
            if (responseTime > DEFAULT_TIMEOUT_IN_S)
            	wgp.setResponseTime(responseTime);
            
            wgp.setThinkTime(actionThinktime);

            responseTime = 0;
            // The next action's think time is measured from this one.
            prevActionTime = sysCurrentTime;

            wgp.setJsonString(jsonString);
            // The actions list is Java-serialized to bytes as the packet's data.
            wgp.setData(SerializationUtilities.serializable2ByteArray((Serializable) jsonData.actions));

            byte[] imageBytes = wgm.getImageByte();
            if (imageBytes != null)
                associateImageToPacket(imageBytes, wgp);

            // The hierarchy string is Java-serialized into its own attachment; if writing fails
            // the error is logged and the packet goes out without a hierarchy.
            if (jsonData.hierarchy != null) {
                IPacketAttachment attachment = getContext().createPacketAttachment();
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(attachment.getOutputStream());
                    try {
                        oos.writeObject(jsonData.hierarchy);
                    } finally {
                        oos.close();
                    }
                    wgp.setHierarchy(attachment);
                } catch (Exception e) {
                    if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
                        PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
                    }
                }
            }

            // A non-null map means the action opened a new window; its packet is stamped 20 ms
            // before the action's start time.
            HashMap<Integer, String> map = abstractRecorderDelegate.getNewInWindowInfo(jsonString);

            if (map != null) {
                if (wouldLog) {
                    PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0020I_RECORDER_NEW_WINDOWADDED", 11);
                }

                WebGuiInWindowPacketImpl inWindow = new WebGuiInWindowPacketImpl(rContext.getComponentUniqueId(), computeInAppTimestamp(),
                        GrammarWebConstants.ID);
                inWindow.setAppTitle(map.get(IN_WINDOW_TITLE));
                inWindow.setAppUrl(map.get(IN_WINDOW_URL));

                this.getContext().packetCaptured(inWindow);
            }

            // Packets that already have an image go out at once; the rest wait under their action
            // id for handleMissingImages.
            if (wgp.getImage() != null) {
                this.getContext().packetCaptured(wgp);
            } else {
                imgPacketMap.put(Long.toString(jsonData.timestamp), wgp);
            }

            // Cleared so the next action's start time falls back to its own message time unless
            // another onstartevent arrives.
            startTimestamp = 0L;

        } else if (message instanceof WebGuiSnapshotMessage) {
            // A snapshot message means screenshots are available for the parked packets.
            handleMissingImages();
        } else if ((message instanceof WebGuiSelMessages) || message instanceof WebGuiBrowserInstanceMessage) {
        	// The helper handles the init message first, then the saved window bounds are applied
        	// to the browser it set up.
        	abstractRecorderDelegate.processWebGuiInitMessage(message);
	    	setWebDriverDimension();
        } else if (message instanceof WebGuiUnloadMessages || message instanceof AppCloseMessage) {
            // An app close flags the delegate first, because handleUnloadMessage reads this flag
            // to decide whether the browser closed.
            if (message instanceof AppCloseMessage)
                abstractRecorderDelegate.setBrowserClosed(true);
            handleUnloadMessage(message);
        } else if (message instanceof WebGuiDocReadyMessage) {
            // Only records timing; no packet is emitted.
            handleDocReadyMessage((WebGuiDocReadyMessage) message);
        }
    }
    
    
    /**
     * Stays null until the helper exists and reports a type; after that the cached value is
     * returned.
     */
    public WebGuiAppPacket.BROWSER_TYPE getBrowserType() {
    	if (browserType != null)
    		return browserType;
    	
    	if (abstractRecorderDelegate != null) {
    		browserType = abstractRecorderDelegate.getBrowserType();
    	}
    	return browserType;
    }

    /**
     * Encodes the image as JPEG and hands the bytes to the other overload; a null image leaves the
     * packet without one.
     */
    private void associateImageToPacket(BufferedImage br, WebGuiPacketImpl wgp) {
        if (br == null)
            return;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(br, "jpeg", baos);
            associateImageToPacket(baos.toByteArray(), wgp);
        } catch (IOException ioe) {
            if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, ioe);
            }
        }
    }

    /**
     * Copies the bytes into a new attachment; on any failure the error is logged and the packet
     * keeps no image.
     */
    protected void associateImageToPacket(byte[] imageBytes, WebGuiPacketImpl wgp) {
        try {
            IPacketAttachment attachment = getContext().createPacketAttachment();
            OutputStream os = attachment.getOutputStream();
            os.write(imageBytes);
            os.close();
            wgp.setImage(attachment);
        } catch (Exception e) {
            if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
            }
        }
    }

    /**
     * Reads "eventId" from the packet JSON and falls back to the action id if the key is missing
     * or the JSON fails to parse; the result is used to avoid emitting the same event twice.
     */
    private String getEventId(WebGuiPacketImpl wgp, String actionId) {
        Object eventId = null;
        try {
            eventId = JSONEncodingUtils.getJsonObject(wgp.getJsonString()).get("eventId");
        } catch (IOException e) {
        }

        return eventId != null ? String.valueOf(eventId) : actionId;
    }

    /**
     * Event ids already emitted by handleMissingImages; duplicates are skipped.
     */
    private ArrayList<String> packetsCaptured = new ArrayList<String>();
    /**
     * Keys of the "Coordinates$array$" property, a string of "key:value;" pairs read by
     * getPropertyChildren.
     */
    private static final String JSONKEY_COORDINATES = "Coordinates";
    public static final String ARRAY_SUFFIX = "$array$";
    private static final String JSONKEY_TOP = "top";
    private static final String JSONKEY_LEFT = "left";
    private static final String JSONKEY_RIGHT = "right";
    private static final String JSONKEY_BOTTOM = "bottom";

    /**
     * For each parked packet: take the screenshot stored for its action id, else the latest
     * screenshot, attach it, remove the entry, then emit it unless its event id was emitted
     * before. Iterating the ConcurrentHashMap key set while removing entries does not throw.
     */
    protected void handleMissingImages() {
        Set<String> actionIds = imgPacketMap.keySet();
        for (String actionId : actionIds) {
            WebGuiPacketImpl wgp = imgPacketMap.get(actionId);
            BufferedImage br = INSTANCE.getBufferedImage(actionId, false);

            if (br == null) {
                br = INSTANCE.getLastBufferedImage();
            }

            associateImageToPacket(br, wgp);

            imgPacketMap.remove(actionId);

            String eventId = getEventId(wgp, actionId);

            if (!packetsCaptured.contains(eventId)) {
                this.getContext().packetCaptured(wgp);

                packetsCaptured.add(eventId);
            }
        }
    }

    /**
     * Drops parked packets and the snapshot manager's images; stop flushes the packets before
     * calling this.
     */
    private void clearCache() {
        if (imgPacketMap != null)
            imgPacketMap.clear();
        INSTANCE.clearImages();
    }

    /**
     * Emits a CLOSE app packet stamped with the context's current time. Setting appCaptured stops
     * any opening packet after the close, and think time restarts from now.
     */
    public void handleCloseApp(Message msg) {
        WebGuiAppPacketImpl wgAppPacket = new WebGuiAppPacketImpl(getContext().getComponentUniqueId(), getContext().currentTime(),
                GrammarWebConstants.ID);
        wgAppPacket.setBrowserType(getBrowserType());
        wgAppPacket.setActionType(WebGuiAppPacket.ACTION_TYPE.CLOSE);
        this.getContext().packetCaptured(wgAppPacket);

        appCaptured = true;
        prevActionTime = System.currentTimeMillis();

        if (wouldLog) {
            PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0016I_RECORDER_APPADDED", 11);
        }
    }

    /**
     * Emits the opening app packet with host, context, browser type and protocol, stamped 10 ms
     * before the action's start time.
     */
    private void handleAppCaptured(WebGuiMessage wgm) {
        if (wgm == null)
            return;
        String host = wgm.getHost();

        if (host == null)
            return;

        host = host.trim();
        if (host.isEmpty())
            return;

        IRecorderContext rContext = getContext();
        WebGuiAppPacketImpl wgAppPacket = new WebGuiAppPacketImpl(rContext.getComponentUniqueId(), computeAppTimestamp(),
                GrammarWebConstants.ID);
        wgAppPacket.setHostUrl(wgm.getHost());
        wgAppPacket.setAppContext(wgm.getAppContext());
        wgAppPacket.setBrowserType(getBrowserType());
        wgAppPacket.setProtocolType(WebGuiAppPacket.PROTOCOL_TYPE.getProtocolType(wgm.getAppProtocol()));
        this.getContext().packetCaptured(wgAppPacket);

        appCaptured = true;

        if (wouldLog) {
            PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0016I_RECORDER_APPADDED", 11);
        }
    }

    /**
     * The end is recorded only while a measurement is pending. A doc-ready before any action
     * starts the think-time clock, so the first action's think time counts from page ready.
     */
    protected void handleDocReadyMessage(WebGuiDocReadyMessage wgm) {
        if (responseStarttime != 0) {
            responseEndtime = wgm.getTimeStamp();
        }
        if (prevActionTime == Long.MAX_VALUE) {
            prevActionTime = wgm.getTimeStamp();
        }
    }

    /**
     * The close path runs only once, only when the helper reports the browser closed, and not
     * after stop; it emits the close packet and stops every active session. Otherwise the unload
     * of a page in an open browser starts a response measurement if none is pending.
     */
    protected synchronized void handleUnloadMessage(Message msg) {
        if (!isBrowserClosed && isBrowserClosed() && !isRecorderStopped) {

            if (wouldLog) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0015I_RECORDER_BROWSERCLOSED", 11);
            }

            handleCloseApp(msg);
            isBrowserClosed = true;

            List<IRecordingSession> sessions = RecorderCore.INSTANCE.getActiveSessions();
            for (IRecordingSession session : sessions) {
                session.stop();
                responseStarttime = 0;
                responseEndtime = 0;
            }

            if (wouldLog) {
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0014I_RECORDER_STOPPINGSESSION", 11);
            }

            return;
        }
        if (responseStarttime == 0)
            responseStarttime = System.currentTimeMillis();
    }

    /**
     * Reads scrollLeft and scrollTop, treating anything but a Long as 0, shifts every coordinate
     * in the hierarchy and returns the re-serialized JSON. Any exception is logged and the input
     * is returned unchanged.
     */
    protected String adjustGeometry(String actualJson) {

        if (this.getBrowserType() != WebGuiAppPacket.BROWSER_TYPE.FIREFOX)
            return actualJson;

        try {
            JSONObject jsonObject = JSONEncodingUtils.getJsonObject(actualJson);

            Object scrollLeft = jsonObject.get("scrollLeft");
            Object scrollTop = jsonObject.get("scrollTop");
            int sLeft = 0, sTop = 0;

            if (scrollLeft instanceof Long)
                sLeft = ((Long) scrollLeft).intValue();

            if (scrollTop instanceof Long)
                sTop = ((Long) scrollTop).intValue();

            JSONArray hierJson = (JSONArray) jsonObject.get("hierarchy");
            adjustGeometry(hierJson, sLeft, sTop);
            return jsonObject.toString();

        } catch (Exception e) {
            if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
                PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
        }

        return actualJson;
    }

    /**
     * Arrays are walked element by element; objects recurse into "children" first and then shift
     * their own coordinates. Example: left "10", top "20" with scroll 5 and 100 become "15.0" and
     * "120.0", written back through Float.toString.
     */
    protected void adjustGeometry(Object jsonObject, int sLeft, int sTop) {
        if (jsonObject instanceof JSONArray) {
            Iterator iter = ((JSONArray) jsonObject).iterator();
            if (iter != null) {
                while (iter.hasNext())
                    adjustGeometry(iter.next(), sLeft, sTop);
            }
        } else if (jsonObject instanceof JSONObject) {
            adjustGeometry(((JSONObject) jsonObject).get("children"), sLeft, sTop);
            Object propValue = ((JSONObject) jsonObject).get(JSONKEY_COORDINATES + ARRAY_SUFFIX);
            if (propValue != null) {
                Map coordinates = getPropertyChildren((String) propValue);
                float left = Float.parseFloat((String) coordinates.get(JSONKEY_LEFT));
                float top = Float.parseFloat((String) coordinates.get(JSONKEY_TOP));
                float bottom = Float.parseFloat((String) coordinates.get(JSONKEY_BOTTOM));
                float right = Float.parseFloat((String) coordinates.get(JSONKEY_RIGHT));
                left = left + sLeft;
                right = right + sLeft;
                top = top + sTop;
                bottom = bottom + sTop;
                coordinates.put(JSONKEY_LEFT, Float.toString(left));
                coordinates.put(JSONKEY_TOP, Float.toString(top));
                coordinates.put(JSONKEY_BOTTOM, Float.toString(bottom));
                coordinates.put(JSONKEY_RIGHT, Float.toString(right));
                ((JSONObject) jsonObject).put(JSONKEY_COORDINATES + ARRAY_SUFFIX, setPropertyChildren(coordinates));
            }
        }

    }

    /**
     * Splits "left:10;top:20;" into a map; String.split drops the trailing empty piece. A piece
     * with no colon throws, which adjustGeometry's catch turns into returning the original JSON.
     */
    protected Map getPropertyChildren(String value) {
        Map<String, String> children = new HashMap<String, String>();
        String[] array = value.split(";");
        for (int i = 0; i < array.length; i++) {
            String[] pairs = array[i].split(":");
            children.put(pairs[0], pairs[1]);
        }
        return children;
    }

    /**
     * Writes each entry as "key:value;"; HashMap order means the keys may not come back in their
     * input order.
     */
    protected String setPropertyChildren(Map<String, String> coords) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : coords.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * "webui.highlight" is answered from the recorder configuration, defaulting to true; other
     * names go to the helper first and reach the base class only when the helper returns null.
     */
    @Override
    public Object getProperty(String name) throws UnsupportedPropertyException {
        if ("webui.highlight".equals(name)) {
            return getContext().getRecorderConfiguration().getBoolean(name, true);
        }
        Object obj = abstractRecorderDelegate.getProperty(name);
        if (obj != null)
            return obj;
        return super.getProperty(name);
    }

    /**
     * The startTimestamp parameter shadows the field; an onstartevent stores it in the field even
     * when the event is later ignored. Hierarchy text loses its first and last characters, the
     * outer brackets of the JSON array. Each "parameters" entry is copied to a top-level string
     * key, null becoming "", and "xpath" gets the path before the object is stored as the single
     * action.
     */
    protected JSONWKData convertToJsonWKData(String jsonString, long startTimestamp) {
		try {
			 
			JSONObject jsonObject = JSONEncodingUtils.getJsonObject(jsonString);
			JSONWKData jsonData = new JSONWKData();

			String eventName = (String) jsonObject.get("eventName");
			if (eventName == null) {
				return null;
			}
					
			String tagName = (String) jsonObject.get("tagName");
			Long name = (Long) jsonObject.get("actionId");
            Object isDialog = jsonObject.get("isDialog");

            if (isDialog != null) {
                jsonData.isDialog = Boolean.parseBoolean(isDialog.toString());
            }

			if (eventName.equals("onstartevent")) {
				this.startTimestamp = startTimestamp;
			}
			if ((tagName != null) && (!WebConstants.ignoredEvents.contains(eventName))) {
				jsonData.tagName = (String) jsonObject.get("tagName");
				jsonData.eventName = eventName;
				jsonData.path = (String) jsonObject.get("path");
				jsonObject.put("xpath", jsonData.path);

				Object hierarchy = jsonObject.get("hierarchy");
				if (hierarchy != null) {
					String hierarchyStr = hierarchy.toString();
					jsonData.hierarchy = hierarchyStr.substring(1, hierarchyStr.length() - 1);
				}

				jsonData.timestamp = name;

				JSONObject paramJSON = (JSONObject) jsonObject.get("parameters");
				if (paramJSON != null) {
					Iterator<?> it = paramJSON.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry pairs = (Map.Entry) it.next();
						if (pairs.getValue() == null)
							jsonObject.put(pairs.getKey().toString(), "");
						else
							jsonObject.put(pairs.getKey().toString(), pairs.getValue().toString());
					}
				}
				jsonData.actions.add(jsonObject.toString());

				return jsonData;
			}
			 
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0017E_RECORDER_EXCEPTION", 69, e);
		}
		return null;
	}

    /**
     * The onstartevent time when one was seen since the last action, otherwise this message's
     * time.
     */
    protected long computeWGStartTimestamp() {
        if (startTimestamp == 0)
            return endTimestamp;
        return startTimestamp;
    }

    protected long computeWGEndTimestamp() {
        return this.endTimestamp;
    }

    /**
     * 20 ms before the action's start, so the new-window packet is earlier than both the app
     * packet and the action.
     */
    protected long computeInAppTimestamp() {
        if (startTimestamp == 0)
            return endTimestamp - 20L;
        return startTimestamp - 20L;
    }

    /**
     * 10 ms before the action's start, so the opening app packet is earlier than the first action.
     */
    protected long computeAppTimestamp() {
        if (startTimestamp == 0)
            return endTimestamp - 10L;
        return startTimestamp - 10L;
    }

}
