/*
 * Builds recorder packets from recorded Android action objects and from iOS or web JSON data. Each
 * Android generator returns a typed packet for the caller to write. The packet's data is the
 * Java-serialized action, optionally with sync timestamps, a serialized view-hierarchy attachment
 * and a screenshot attachment. The JSON, application-header and GPS methods write their packets to
 * the writer themselves. JSON times are multiplied by 1000 before they become long packet
 * timestamps.
 */
package com.ibm.rational.test.lt.recorder.moeb.recordingLog;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammariOSConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebActivityPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebAppPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebCommentPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebDevicePacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebIOSPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebLocPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebStubPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebSystemActionPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebViewActionPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebWebKitActionPacket;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionSyncInfo;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityForResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityLife;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.Comment;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.GrammarAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.LocationClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.SensorEventClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.StartSensorAcquisition;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.WebkitAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;

import org.eclipse.osgi.util.NLS;

public class PacketGenerator {
	
	/**
	 * Uses Java object serialization into memory. On any failure it prints the trace and returns
	 * null.
	 */
	private static byte[] serializable2ByteArray (Serializable ser)
	{
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			ObjectOutputStream oos = new ObjectOutputStream (baos);
			oos.writeObject(ser);
			// Flush moves the object stream's buffered bytes into baos before toByteArray reads
			// it.
			oos.flush();
			data = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Copies all four Android sync values without checks; callers invoke it only when the sync
	 * info is non-null.
	 */
	private static void setSyncInfo (ActionSyncInfo syncInfo, MoebPacket pack)
	{
		pack.setFirstIdleTimeAfterAction(syncInfo.firstIdleTimestamp);
		pack.setShownVisualBusyIndicator(syncInfo.shownVisualBusyIndicator);
		pack.setVisualBusyGoneTimestamp(syncInfo.visualBusyGoneTimestamp);
		pack.setNextViewReadyTimestamp(syncInfo.nextViewReadyTimestamp);
	}

	/**
	 * Copies only the iOS timestamps that are zero or above. For example, firstIdle 1200,
	 * nextViewReady -1 and visualBusyGone -1 set only the first-idle time.
	 */
	private static void setiOSSyncInfo (MoebPacket pack, RecordingManager.JSONData data)
	{
		boolean isTimestampAvailable = false;
		if (data.firstIdleTimestamp >= 0) {
			pack.setFirstIdleTimeAfterAction (data.firstIdleTimestamp);
			isTimestampAvailable = true;
		}
		if (data.nextViewReadyTimestamp >= 0) {
			pack.setNextViewReadyTimestamp (data.nextViewReadyTimestamp);
			isTimestampAvailable = true;
		}
		if (data.visualBusyGoneTimestamp >= 0) {
			pack.setVisualBusyGoneTimestamp (data.visualBusyGoneTimestamp);
			isTimestampAvailable = true;
		}
		// The busy indicator is only set when at least one timestamp is provided
		if (data.shownVisualBusyIndicator != null && isTimestampAvailable) {
			pack.setShownVisualBusyIndicator (data.shownVisualBusyIndicator);
		}
	}

	/**
	 * Shared fill step for Android packets. It adds sync info when present and always stores the
	 * serialized action as data. Hierarchy and image attachments are added only when their inputs
	 * are non-null.
	 */
	private static void fillMoebPacket (MoebPacket pack,IPacketOutputStream writer, short recorderId,RootClone contener,BaseAction action,byte[] image)
	{
		if (action.syncInfo != null) {
			setSyncInfo (action.syncInfo, pack);
		}
		
		pack.setData(serializable2ByteArray(action));
		
		if (contener != null) {
			// Only the root clone's hierarchy field is stored, serialized into its own attachment.
			IPacketAttachment attachment = createObjectAtachment (writer, contener.hierarchy);
			pack.setHierarchy(attachment);
		}
		
		if (image != null) {
			IPacketAttachment attachImg = createImageAttachment (writer, image);
			pack.setImage(attachImg);
		}	
	}

	/**
	 * Each call creates a new attachment from the writer and closes the stream after writing. If
	 * serialization fails, the trace is printed and the attachment is returned anyway.
	 */
	private static IPacketAttachment createObjectAtachment (IPacketOutputStream writer, Object object)
	{
		IPacketAttachment attachment = writer.createPacketAttachment();
		try {
			ObjectOutputStream oos = new ObjectOutputStream (attachment.getOutputStream());
			oos.writeObject(object);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attachment;
	}

	/**
	 * Copies the image bytes unchanged into a new attachment.
	 */
	private static IPacketAttachment createImageAttachment (IPacketOutputStream writer, byte[] image)
	{
		IPacketAttachment attachImg = writer.createPacketAttachment();
		try {
			OutputStream oos = attachImg.getOutputStream();
			oos.write(image);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attachImg;
	}
	
	/**
	 * Chooses the display contents. WebKit actions show the id and path joined by " - ", for
	 * example id "tap" and path "/a" give "tap - /a". Other grammar actions show their id, and
	 * anything else shows its class name. The WebKit test comes first because the more general
	 * grammar branch would otherwise catch it.
	 */
	private static void fillActionPacket (MoebPacket ret,IPacketOutputStream writer, short recorderId,RootClone contener,BaseAction action,byte[] image, String grammar)
	{
		if (action instanceof WebkitAction) {
			ret.setContens ("" + ((GrammarAction)action).id + " - " + ((WebkitAction)action).path ); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (action instanceof GrammarAction) {
			ret.setContens(((GrammarAction)action).id);
		} else {
			ret.setContens(action.getClass().getName());
		}
		fillMoebPacket (ret, writer, recorderId, contener, action, image);
	}
	
	/**
	 * The packet spans action.timestamp to action.endTime. The three action generators differ only
	 * in the packet class they create.
	 */
	public static IMoebPacket generateViewAction(IPacketOutputStream writer, short recorderId,RootClone contener,BaseAction action,byte[] image, String grammar)
	{
		MoebViewActionPacket ret = new MoebViewActionPacket(recorderId, action.timestamp, action.endTime, grammar);
		fillActionPacket (ret, writer, recorderId, contener, action, image, grammar);
		return ret;
	}

	public static IMoebPacket generateSystemAction(IPacketOutputStream writer, short recorderId,RootClone contener,BaseAction action,byte[] image, String grammar)
	{
		MoebSystemActionPacket ret = new MoebSystemActionPacket(recorderId, action.timestamp, action.endTime, grammar);
		fillActionPacket (ret, writer, recorderId, contener, action, image, grammar);
		return ret;
	}

	public static IMoebPacket generateWebKitAction(IPacketOutputStream writer, short recorderId,RootClone contener,BaseAction action,byte[] image, String grammar)
	{
		MoebWebKitActionPacket ret = new MoebWebKitActionPacket(recorderId, action.timestamp, action.endTime, grammar);
		fillActionPacket (ret, writer, recorderId, contener, action, image, grammar);
		return ret;
	}

	public static IMoebPacket generateActivityLife(IPacketOutputStream writer, short recorderId,RootClone contener,ActivityLife action,byte[] image)
	{
		MoebPacket ret = null;
		// Activity-for-result and activity-result events become stub packets that carry only
		// serialized data, with no sync info or attachments. Other life events get the full fill.
		if ((action instanceof ActivityForResult) || (action instanceof ActivityResult)) {
			ret = new MoebStubPacket (recorderId, action.timestamp, GrammarAndroidConstants.ID);
			ret.setData (serializable2ByteArray (action));
		} else {
			ret = new MoebActivityPacket(recorderId, action.timestamp, GrammarAndroidConstants.ID);
			fillMoebPacket (ret, writer, recorderId, contener, action, image);		
		}
		// Both packet kinds display the activity name.
		ret.setContens(action.activityName);
		
		return ret;
	}

	public static IMoebPacket generateCommentAction(IPacketOutputStream writer, short recorderId,RootClone container,Comment action,byte[] image)
	{
	    // The comment code and its parameters go to the packet constructor; the comment still gets
	    // sync info and attachments like an action.
	    MoebPacket ret = new MoebCommentPacket(recorderId, action.timestamp, GrammarAndroidConstants.ID, action.commentCode,action.params);			
		fillMoebPacket (ret, writer, recorderId, container, action, image);
		return ret;
	}

	/**
	 * Android location packet, returned to the caller unwritten. Its contents bind latitude,
	 * longitude and altitude as arguments 0, 1 and 2 of the location message.
	 */
	public static IMoebPacket generateLocation (short recorderId,LocationClone loc)
	{
		MoebLocPacket ret = new MoebLocPacket(recorderId, loc.timestamp, GrammarAndroidConstants.ID);
		ret.setCoordinates (loc.mLatitude, loc.mLongitude, loc.mAltitude);
		ret.setContens(NLS.bind(MSG.RecsessionDisplay_LOCATION, 
			    new Double[]{loc.mLatitude,loc.mLongitude,loc.mAltitude}));	
		return ret;
	}
	public static IMoebPacket generateSensor (SensorEventClone object)
	{
		return null;
	}

	public static IMoebPacket generateSensorAcquisition (StartSensorAcquisition object)
	{
		return null;
	}
	
	/**
	 * Web-kit data is tagged with the web grammar and other JSON data with the iOS grammar. The
	 * timestamp is read from the hierarchy JSON. A hierarchy attachment is added every time, and
	 * an image only when one is given. Parse and write exceptions propagate to the caller.
	 */
	public static void generateJSONPacket(IPacketOutputStream writer, short recorderId,RecordingManager.JSONData data, byte[] image) throws JSONUtils.JSONException, IOException {
		MoebIOSPacket packet;
		if (data instanceof RecordingManager.JSONWKData) {
			packet = new MoebIOSPacket (recorderId, getRecordedTime (data, data.hierarchy), GrammarWebConstants.ID);
		} else {
			packet = new MoebIOSPacket (recorderId, getRecordedTime (data, data.hierarchy), GrammariOSConstants.ID);
		} 
		// The cast needs the actions list to be Serializable at runtime.
		packet.setData(serializable2ByteArray ((Serializable) data.actions));
		setiOSSyncInfo (packet, data);
		IPacketAttachment attachment = createObjectAtachment (writer, data.hierarchy);
		packet.setHierarchy(attachment);
		
		if (image != null) {
			IPacketAttachment attachImg = createImageAttachment (writer, image);
			packet.setImage(attachImg);
		}
		
		writer.writePacket(packet);
	}

	/**
	 * Uses the numeric "timestamp" key of the given JSON if present. Otherwise it parses the
	 * web-kit data's string timestamp, and that cast fails for plain JSON data. For example,
	 * 12.3456 becomes 12345.6 and longValue truncates it to 12345.
	 */
	private static long getRecordedTime (RecordingManager.JSONData data, String rawJSON) throws JSONUtils.JSONException, IOException
	{
		Double d;
		Reader sr = new StringReader(rawJSON);
		JSONObject json = JSONObject.parse (sr);
		if (json.get("timestamp") != null) { //$NON-NLS-1$
			d = 1000.0 * ((Number)json.get("timestamp")).doubleValue(); //$NON-NLS-1$
		} else {
			d = Double.parseDouble(((RecordingManager.JSONWKData)data).timestamp) * 1000.0;
		}
		return d.longValue();
	}

	/**
	 * Writes an application header packet and, when device details exist, a device packet after
	 * it. The device name comes from the details' description, then from DeviceManager, and
	 * finally from the raw device uid. The application name likewise falls back to the app uid.
	 */
	public static void generateAppPacket(IPacketOutputStream writer, short recorderId,ApplicationRecording log, long timeStamp, String grammarId, ActionSyncInfo syncInfo) {
		
		String deviceName = null;
		// Get Device Packet
		MoebDevicePacket devicePacket = null;
		
		if (log.device_details != null) {
			deviceName = log.device_details.description;
			try {
				// If JSON conversion fails, no device packet is written, but deviceName already
				// holds the description.
				String json = JSONUtils.toJson(log.device_details, true);
				devicePacket = new MoebDevicePacket (recorderId, timeStamp, grammarId);
				devicePacket.setDeviceDetails(json);
				String locale = log.device_details.locale;
				devicePacket.setContens(locale);
			} catch (JSONUtils.JSONException e) {
				e.printStackTrace();
			}
		} 
		
		
		
		// Application header packet, timestamped just before the device packet
		MoebAppPacket header = new MoebAppPacket (recorderId, timeStamp-1, grammarId);
		header.setAppUID (log.app_uid);
		header.setDeviceUID(log.device_uid);
		header.setRecordingUID(log.recording_uid);
		
		if (deviceName == null) {
			Device device = DeviceManager.getDevice(log.device_uid);
			deviceName = device == null ? log.device_uid : DeviceManager.getDeviceName(device);
		}
		
		Application application = ApplicationManager.getApplication (log.app_uid);
		String applicationName = application == null ? log.app_uid : application.getName();
		
		header.setContens(NLS.bind(MSG.RecsessionDisplay_APPLICATIONHEADER, applicationName, deviceName));
		
		if (syncInfo != null) {
			setSyncInfo (syncInfo, header);
		}
		
		// Write failures are printed and ignored, so a failed header write does not stop the
		// device packet.
		try {
			// First write the application packet
			writer.writePacket(header);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (devicePacket != null) {
			// Second write the Device packet
			try {
				writer.writePacket(devicePacket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves the base back one step so both packets precede the first action. With earlierTimeStamp
	 * 5000, the header gets 4998 and the device packet 4999.
	 */
	public static void generateAndroidAppPacket(IPacketOutputStream writer, short recorderId,ApplicationRecording log, long earlierTimeStamp, ActionSyncInfo applicationStartSyncInfo) {
		generateAppPacket(writer, recorderId, log, earlierTimeStamp - 1, GrammarAndroidConstants.ID, applicationStartSyncInfo);
	}
	
	/**
	 * Needs at least one action, because it reads the first action's time plus one. A time of 2.0
	 * gives a device packet at 2001 and a header at 2000. All four sync values are passed
	 * unfiltered here, unlike setiOSSyncInfo.
	 */
	public static void generateiOSAppPacket(IPacketOutputStream writer, short recorderId,RecordingManager.JSONData data, ApplicationRecording log) throws JSONUtils.JSONException, IOException {
		ActionSyncInfo asi = new ActionSyncInfo (data.firstIdleTimestamp, data.shownVisualBusyIndicator, data.visualBusyGoneTimestamp, data.nextViewReadyTimestamp);
		generateAppPacket(writer, recorderId, log, getRecordedTime(data, data.actions.get(0)) + 1, GrammariOSConstants.ID, asi);
	}

	/**
	 * Reads the "fixes" array from the first action's JSON and writes one location packet per fix,
	 * in array order. A missing key yields null, and the loop then throws NullPointerException.
	 */
	public static void generateiOSGPSPacket (IPacketOutputStream writer, short recorderId,RecordingManager.JSONData data, ApplicationRecording log) throws JSONUtils.JSONException, IOException {

		String rawJSON = data.actions.get(0);
		Reader sr = new StringReader(rawJSON);
		JSONObject json = JSONObject.parse (sr);
		JSONArray fixes = (JSONArray) json.get("fixes"); //$NON-NLS-1$
		
		for (Object o: fixes) {
			JSONArray fix = (JSONArray) o;
			generateLocationPacket(writer, recorderId, fix);
		}
	}
	
	/**
	 * Boxes the value as a Double so it fits the Double[] passed to NLS.bind.
	 */
	private static Double toDouble (Number d)
	{
		return d.doubleValue();
	}
	
	private static void generateLocationPacket (IPacketOutputStream writer, short recorderId,JSONArray fix) throws IOException
	{
		// Each fix is [time, latitude, longitude, altitude], and the time is scaled by 1000 like
		// the other recorded times. Index 0 may parse as any Number.
		Double d = 1000.0 * toDouble ((Number)fix.get(0));
		// For example, a fix time of 1.5 gives packet timestamp 1500.
		MoebLocPacket loc = new MoebLocPacket (recorderId, d.longValue(), GrammariOSConstants.ID);
		
		Double lat = toDouble ((Number)fix.get(1));
		Double lon = toDouble ((Number)fix.get(2));
		Double alt = toDouble ((Number)fix.get(3));
		loc.setCoordinates (lat, lon, alt);
		loc.setContens(NLS.bind(MSG.RecsessionDisplay_LOCATION, 
			    new Double[]{lat, lon, alt}));
		// Written immediately, unlike the Android generateLocation, which returns its packet.
		writer.writePacket(loc);
	}
}
