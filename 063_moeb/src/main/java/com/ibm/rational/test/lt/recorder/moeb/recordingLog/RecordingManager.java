/*
 * Loads a recording archive (a zip file) into a shared RecordingData store, then turns the stored
 * records into packets on an output stream. extract walks every non-directory entry and routes it
 * by path prefix and extension to a JSON, webkit JSON, Java-serialization, image or hierarchy
 * reader. Each reader hands its results to the RecordingData, keyed by the entry's base name.
 * Side-car ".syncinfo" entries are not records themselves; their contents are attached to the
 * record with the same base name. createAllPackets reads what extract stored, so it needs extract
 * to have run first: it writes one application packet, then one packet per recorded index.
 */
package com.ibm.rational.test.lt.recorder.moeb.recordingLog;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.JSONEncodingUtils;
import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.mobile.android.runtime.WebConstants;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionSyncInfo;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityLife;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.Comment;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.LocationClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.SensorEventClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.StartSensorAcquisition;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.SystemAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.WebkitAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewGroupClone;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.codec.binary.Base64;

public class RecordingManager {
    /**
     * One step recorded as JSON. actions holds the JSON text of each action, hierarchy holds the
     * screen hierarchy text, and the start and GPS flags make createPacket choose the iOS app or
     * GPS packet instead of a plain JSON packet.
     */
    public static class JSONData {
        private boolean isStart;
        private boolean isGPS;
        public JSONData() {
            isStart = false;
            isGPS = false;
            actions = new ArrayList<String>();
        }
        public List<String> actions;
        /**
         * In milliseconds once set by extractJsonObjs: -1 when the archive has no sync entry for
         * this step, 0 when the sync entry lacks the key.
         */
        public long firstIdleTimestamp;
        /**
         * A Boolean rather than a boolean, so it is null when a sync entry exists but has no such
         * key.
         */
        public Boolean shownVisualBusyIndicator;
        public long visualBusyGoneTimestamp;
        public long nextViewReadyTimestamp;
        public String hierarchy;
        
        public boolean isStart() {
            return isStart;
        }
        
        public void setStart(boolean isStart) {
            this.isStart = isStart;
        }

        public void setGPS(boolean isGPS) {
            this.isGPS = isGPS;
        }
        public boolean isGPS() {
        	return isGPS;
        }

    }
    
	/**
	 * A webkit event read from a ".wkjson" entry; timestamp holds the entry's base name, which
	 * getImageName uses to build the snapshot entry name.
	 */
	public static class JSONWKData extends JSONData {
		public JSONWKData() {
			super();
		}

		public String tagName;
		public String eventName;
		public String path;
		public String text;
		public String timestamp;
		
	}

	/** The classes that a recording's serialized entries hold (the recorder's clones, the JDK's values and collections); any other is refused. */
	static final ObjectInputFilter RECORDING_CLASSES = ObjectInputFilter.Config.createFilter(
			"com.ibm.rational.test.mobile.android.runtime.recorder.**;java.lang.*;java.util.*;!*");

	private File source;
	private RecordingData datas;

	/**
	 * Only keeps the archive and the target store; nothing is read until extract is called.
	 */
	public RecordingManager(File source, RecordingData datas) {
		this.source = source;
		String name = source.getName();
		int extensionStart = name.lastIndexOf('.');
		if (extensionStart != -1) { // just in case
			name = name.substring(0, extensionStart);
		}
		this.datas = datas;
		
	}

	/**
	 * Visits entries in zip order. Records come from entries under RClass/, action/, data/ or
	 * starting with event_; images come from snapshot/ and img/; hierarchies come from hierarchy/.
	 * Entries under any other path are ignored.
	 */
	@SuppressWarnings("resource")
	public void extract() throws IOException, ClassNotFoundException {
		ZipFile zip = null;
		try {
			zip = new ZipFile(source);

			for (Enumeration<? extends ZipEntry> e = zip.entries(); e
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				if (!entry.isDirectory()) {
					String entryName = entry.getName();
					if (entryName.startsWith("RClass/")
							|| entryName.startsWith("action/")
							|| entryName.startsWith("event_")
							|| entryName.startsWith("data/")) {
						if (entryName.endsWith(".json")) {
							extractJsonObjs(zip, entry);
						} else if (entryName.endsWith(".wkjson")) {
							extractWebkitJsonObjs(zip, entry);
						} else {
							extractJavaObjs(zip, entry);
						}
					} else if (entryName.startsWith("snapshot/")
							|| entryName.startsWith("img/")) {
						extractImg(zip, entry);
					} else if (entryName.startsWith("hierarchy/")) {
						extractHierarchy(zip, entry);
					}
				}
			}
		}finally {
			if(zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs in finally, so references among whatever was loaded are resolved even when
			// opening the zip or reading an entry throws.
			datas.resolveReferences();
		}
	}

	/**
	 * Hands the full entry name, its base name and an open stream to the store; any failure is
	 * printed so one bad entry does not stop extract.
	 */
	private void extractHierarchy (ZipFile zip, ZipEntry entry) {
		try {
		    String name = entry.getName();
			name = getBaseName(name);
			datas.addHierarchy(entry.getName(), name, zip.getInputStream(entry));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Same contract as extractHierarchy, for snapshot and image entries.
	 */
	private void extractImg (ZipFile zip, ZipEntry entry) {
		try {
		    String name = entry.getName();
			name = getBaseName(name);
			datas.addImg(entry.getName(), name, zip.getInputStream(entry));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// JSON - webkit
	private void extractWebkitJsonObjs(ZipFile zipFile, ZipEntry entry) {
		// Builds a JSONWKData from one webkit event object and records it at position 0 under the
		// entry's base name. The action text stored is the whole event object after the xpath and
		// parameter keys have been added.
		String name = entry.getName();
		name = getBaseName(name);
		try {
			JSONObject jsonObject = JSONEncodingUtils.getJsonObject(zipFile
					.getInputStream(entry));

			JSONWKData jsonData = new JSONWKData();
			String tagName = (String) jsonObject.get("tagName");
			String eventName = (String) jsonObject.get("eventName");

			// An event with no tagName, or whose eventName is in the runtime's ignore set, leaves
			// no record at all.
			if (tagName == null || WebConstants.ignoredEvents.contains(eventName)) {
				return; // ignore this event
			}
			
			jsonData.tagName = (String) jsonObject.get("tagName");
			jsonData.eventName = (String) jsonObject.get("eventName");
			jsonData.path = (String) jsonObject.get("path");
			// Copies path under the key "xpath" into the stored action text as well.
			jsonObject.put("xpath", jsonData.path);
			jsonData.text = (String) jsonObject.get("extractedTexts");
			String hierarchy = jsonObject.get("hierarchy").toString();
			// Drops the first and last characters of the value's text form, so a one-element array
			// "[{...}]" becomes "{...}".
			jsonData.hierarchy = hierarchy.substring(1, hierarchy.length() - 1);
			jsonData.timestamp = name;

			// Lifts each parameter to the top level as a string; a parameter named like an
			// existing top-level key overwrites it.
			JSONObject paramJSON = (JSONObject) jsonObject.get("parameters");
			if (paramJSON != null) {
				Iterator<?> it = paramJSON.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) it.next();
					jsonObject.put(pairs.getKey().toString(), pairs.getValue()
							.toString());
				}
			}

			jsonData.actions.add(jsonObject.toString());

			datas.addRecord(name, 0, jsonData);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// JSON
	private void extractJsonObjs(ZipFile zipFile, ZipEntry entry) {
		// Reads a JSON array of actions into one JSONData and records it at position 0 under the
		// entry's base name. Sync timings come from a sibling "<name>.syncinfo.json" entry when
		// there is one.
		String name = entry.getName();
		// The sync entries themselves also end in ".json" and reach this method; they are read
		// only as attachments of their action entry.
		int index = name.indexOf(".syncinfo");
		if (index >= 0) {
			return;
		}

		name = getBaseName(name);
		try {

			JSONArray jsonArray = JSONEncodingUtils.getJsonArray(zipFile.getInputStream(entry));
			JSONData jsonData = new JSONData();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String action = (String) jsonObject.get("action");
				if(action != null) {
					if("hierarchy".equals(action)) {
						jsonData.hierarchy = jsonObject.toString();
					}else{
						jsonData.actions.add(jsonObject.toString());
						// Both flags are overwritten for every non-hierarchy action, so they
						// reflect only the last one. For example, actions "start" then "tap" leave
						// isStart false.
						jsonData.setStart("start".equals(action) ? true : false);
						jsonData.setGPS("GPSSequense".equals(action) ?true : false);
					}
				}
			}
			
			// For "action/5.json" this looks up "action/5.syncinfo.json".
			ZipEntry syncInfoEntry = getSyncInfoEntryNameForiOS(zipFile, entry.getName());
			if(syncInfoEntry != null) {
				jsonArray = JSONEncodingUtils.getJsonArray(zipFile.getInputStream(syncInfoEntry));
				
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					jsonData.firstIdleTimestamp = getSyncInfoTimeStamp( "firstIdleTimestamp", jsonObject);
					jsonData.shownVisualBusyIndicator = (Boolean)jsonObject.get("shownVisualBusyIndicator");
					jsonData.visualBusyGoneTimestamp = getSyncInfoTimeStamp("visualBusyGoneTimestamp", jsonObject);
					jsonData.nextViewReadyTimestamp = getSyncInfoTimeStamp("nextViewReadyTimestamp", jsonObject);
					// Only the first object of the sync array is used.
					break;
				}
			}else {
				// Without a sync entry the timings are -1, which marks them as absent.
				jsonData.firstIdleTimestamp = -1;
				jsonData.shownVisualBusyIndicator = false;
				jsonData.visualBusyGoneTimestamp = -1;
				jsonData.nextViewReadyTimestamp = -1;
			}
			datas.addRecord(name, 0, jsonData);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * A Double value is taken as seconds and converted to milliseconds, truncating any fraction
	 * (1.2345 gives 1234). A Long value is used as it is. A missing key or any other type gives 0.
	 */
	private long getSyncInfoTimeStamp(String key, JSONObject jsonObject) {
		Double firstIdleTimestamp = null;
		Long firstIdleTimestampVal = null;
		if(null != jsonObject.get(key)) {
			Object timeStampObj = jsonObject.get(key);
			if(timeStampObj instanceof Double)
				firstIdleTimestamp = 1000*(Double)jsonObject.get(key);
			else if(timeStampObj instanceof Long)
				firstIdleTimestampVal = (Long)jsonObject.get(key);
		}
		long firstIdleTimestampLong = firstIdleTimestamp != null ? firstIdleTimestamp.longValue() 
				: firstIdleTimestampVal != null ? firstIdleTimestampVal.longValue() : 0;
		return firstIdleTimestampLong;
	}

	/**
	 * Reads the whole stream as text, appending the platform line separator after every line,
	 * including the last.
	 */
	private String getJsonString(InputStream inputStream) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
	    String line = null;
	    StringBuilder builder = new StringBuilder();
	    String ls = System.getProperty("line.separator");
	    while( ( line = br.readLine() ) != null ) {
	            builder.append( line );
	            builder.append( ls );
	    }
		return builder.toString();
	}

	// Normal java obj
	@SuppressWarnings("resource")
	private void extractJavaObjs (ZipFile zip, ZipEntry entry) {
		// Reads Java-serialized objects one after another from the entry. Maps go to the store as
		// template data; every other object, including the null that ends the loop, is recorded
		// under the base name at its position k. createPacket returns -1 for an index whose object
		// is null.
		ObjectInputStream is = null;
		String name = entry.getName();
		int extIndex = name.lastIndexOf('.');
		// extIndex > 0, so a name whose only dot is its first character counts as having no
		// extension.
		String extension = extIndex > 0 ? name.substring(extIndex):"";
		if (extension.equals(".syncinfo")) return;
		name = getBaseName(name);
		Object obj = null;
		try {
			is = new ObjectInputStream(zip.getInputStream(entry));
			// The filter must be set before the first readObject; a rejected class throws, is
			// printed below, and leaves the objects read so far recorded.
			is.setObjectInputFilter(RECORDING_CLASSES);
			int k = 0;
			do {
				obj = is.readObject();
				// Maps still advance k, so record positions keep their place in the stream.
				if (obj instanceof Map) { // template data
					datas.addObj(obj);
				} else {
					if (obj instanceof BaseAction) {
						// A BaseAction takes its ActionSyncInfo from a sibling ".syncinfo" entry,
						// read through the same class filter.
						ZipEntry syncInfoEntry = getSyncInfoEntryName(zip, entry.getName());
						if(syncInfoEntry != null) {
							@SuppressWarnings("resource")
							ObjectInputStream syncObjectInputStream = new ObjectInputStream(zip.getInputStream(syncInfoEntry));
							syncObjectInputStream.setObjectInputFilter(RECORDING_CLASSES);
							try {
								((BaseAction)obj).syncInfo = (ActionSyncInfo)syncObjectInputStream.readObject();
							} finally {
								syncObjectInputStream.close();
							}
						}
					}
					datas.addRecord (name, k, obj);
				}
				// The loop also ends through EOFException when the stream runs out without a null,
				// which is silently treated as normal end.
				++k;
			} while (obj != null);
		} catch (EOFException ignored) {
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the last extension for ".syncinfo": "action/5.ser" gives "action/5.syncinfo". Returns
	 * null when the archive has no such entry.
	 */
	public ZipEntry getSyncInfoEntryName(ZipFile zipFile, String name) {
		int extIndex = name.lastIndexOf('.');
		if (extIndex > 0) {
			name = name.substring(0, extIndex);
		}
		String syncInfoName =  name + ".syncinfo";
		return zipFile.getEntry(syncInfoName);
	}
	
	/**
	 * Appends ".syncinfo.json" to the name without its extension: "action/5.json" gives
	 * "action/5.syncinfo.json".
	 */
	public ZipEntry getSyncInfoEntryNameForiOS(ZipFile zipFile, String name) {
		int extIndex = name.lastIndexOf('.');
		if (extIndex > 0) {
			name = name.substring(0, extIndex);
		}
		String syncInfoName =  name + ".syncinfo" + ".json";
		return zipFile.getEntry(syncInfoName);
	}

	/**
	 * Keeps the last path segment without its extension: "snapshot/1400.png" gives "1400", and
	 * ".png" gives an empty string.
	 */
	private String getBaseName(String path) {
		File f = new File(path);
		String name = f.getName();
		// Remove extension
		int indexOfDot = name.lastIndexOf('.');
		if (indexOfDot >= 0) {
			return name.substring(0, indexOfDot);
		} else {
			return name;
		}
	}

	/**
	 * Returns the smallest positive end timestamp among the packets createPacket reports, or -1 if
	 * none is positive. The first packet's timestamp is not part of that minimum.
	 */
	public long createAllPackets(IPacketOutputStream writer, short id, ApplicationRecording log) {
		createFirstPacket(writer, id, log);
		long earlierTimeStamp = -1;
		if (datas.indexes != null) {
			for(RecordingData.Index index: datas.indexes) {
				long time = createPacket(writer, id, index, log);
				if(time > 0 && (earlierTimeStamp < 0 || earlierTimeStamp > time )) {
					earlierTimeStamp = time;
				}
			}
		}
		return earlierTimeStamp;
	}
	
	/**
	 * Scans every index for the smallest timestamp of BaseAction, SensorEventClone and
	 * LocationClone records. Other records keep the current minimum, so they do not change it.
	 */
	private void createFirstPacket(IPacketOutputStream writer, short id, ApplicationRecording log) {
		long earlierTimeStamp = -1;
		ActionSyncInfo appSyncInfo = null;
		if (datas.indexes != null){
			for(RecordingData.Index index: datas.indexes) {
		        Object obj = index.obj;
				long time = earlierTimeStamp;
				if(obj instanceof BaseAction) {
					time = ((BaseAction)obj).timestamp;
					// When several ActivityLife records carry sync info, the last one in index
					// order is passed on.
					if((obj instanceof ActivityLife) && ((BaseAction)obj).syncInfo != null) {
						appSyncInfo = ((BaseAction)obj).syncInfo;
					}
				}
				time = obj instanceof SensorEventClone ? ((SensorEventClone)obj).timestamp : time;
				time = obj instanceof LocationClone ? ((LocationClone)obj).timestamp : time;
				if(earlierTimeStamp < 0 || earlierTimeStamp > time) {
					earlierTimeStamp = time;
				}
			}
		}
		// The application packet is written only when the smallest timestamp found is positive.
		if(earlierTimeStamp > 0) {
			PacketGenerator.generateAndroidAppPacket(writer, id, log, earlierTimeStamp, appSyncInfo);
		}
	}

	/**
	 * Builds and writes the packet for one record, chosen by its type, and returns that packet's
	 * end timestamp or -1. JSONData records are written by PacketGenerator itself, so for them
	 * this method returns -1.
	 */
	private long createPacket(IPacketOutputStream writer, short id, RecordingData.Index index, ApplicationRecording log) {
	    long earlierTimeStamp = -1;
	    IMoebPacket p = null;
		if(index == null || index.obj == null) return earlierTimeStamp;
		Object o = index.obj;

		try {
			if (o instanceof JSONData) {
				JSONData data = (JSONData) o;
				if (data.isStart()) {
					PacketGenerator.generateiOSAppPacket(writer, id, data, log);
				} else if (data.isGPS()) {
					PacketGenerator.generateiOSGPSPacket(writer, id, data, log);
				} else {
					byte[] dataImg = null;
					String imgName = getImageName(data);
					if (imgName != null) {
						// The snapshot bytes are looked up with ".PNG" even for webkit JSON names
						// that getImageName ends in ".jpg".
						dataImg = datas.getImg(imgName, ".PNG");
					}
					PacketGenerator.generateJSONPacket(writer, id, data, dataImg);
				}
			} else if (o instanceof BaseAction) {
				BaseAction action = (BaseAction)o;
				
				// The hierarchy is resolved before the action type is checked, because the webkit,
				// view and system branches read the hierarchy's snapshot name.
				RootClone hc = datas.resolveHierarchyReference(action);
				if(action instanceof WebkitAction){
					// Webkit actions take a ".JPG" snapshot and the web grammar; the Android
					// branches below use ".PNG" and the Android grammar.
					p = PacketGenerator.generateWebKitAction(writer, id, hc, action, datas.getImg(hc.snapshotName, ".JPG"), GrammarWebConstants.ID);
					if(p != null){
						writer.writePacket(p);
						if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
							earlierTimeStamp = p.getEndTimestamp();
						}
					}
				}else if(action instanceof ViewAction){
					// Embeds the hierarchy's view images as Base64 before the packet is generated
					// from it.
					updateImagePathInHierarchy(hc);
					p = PacketGenerator.generateViewAction(writer, id, hc, action, datas.getImg(hc.snapshotName, ".PNG"), GrammarAndroidConstants.ID);
					if(p != null){
						writer.writePacket(p);
						if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
							earlierTimeStamp = p.getEndTimestamp();
						}
					}
				}else if(action instanceof SystemAction){
					updateImagePathInHierarchy(hc);
					p = PacketGenerator.generateSystemAction(writer, id, hc, action, datas.getImg(hc == null ? null:hc.snapshotName, ".PNG"), GrammarAndroidConstants.ID);
					if(p != null){
						writer.writePacket(p);
						if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
							earlierTimeStamp = p.getEndTimestamp();
						}
					}
				}else if(action instanceof ActivityLife){		
					ActivityLife activityLifecycle = (ActivityLife)action;
					// A Stop lifecycle event leaves p null, so nothing is written for it.
					if(! "Stop".equals(activityLifecycle.event.name())) { // stop event is ignored.
						p = PacketGenerator.generateActivityLife(writer, id, hc, (ActivityLife)action, null);
					}
					if(p != null){
						writer.writePacket(p);
						if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
							earlierTimeStamp = p.getEndTimestamp();
						}
					}
				}else if(action instanceof Comment){
					p = PacketGenerator.generateCommentAction(writer, id, hc, (Comment)action, null);
					if(p != null){
						writer.writePacket(p);
						if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
							earlierTimeStamp = p.getEndTimestamp();
						}
					}
				}else if(action instanceof StartSensorAcquisition){
					p = PacketGenerator.generateSensorAcquisition((StartSensorAcquisition) action);
					if(p != null){
						writer.writePacket(p);
						if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
							earlierTimeStamp = p.getEndTimestamp();
						}
					}
				}else{ 
					throw new UnsupportedOperationException("RecordingManager:createPacket() unknown action type: "+action.getClass().getSimpleName());
				}
			} else if(o instanceof SensorEventClone){
				p = PacketGenerator.generateSensor((SensorEventClone)o);
				if(p != null){
					writer.writePacket(p);
					if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
						earlierTimeStamp = p.getEndTimestamp();
					}
				}
			} else if(o instanceof LocationClone){
				LocationClone loc = (LocationClone)o;
				// Only locations from the "gps" provider produce a packet.
				if ("gps".equals(loc.mProvider)) {
					p = PacketGenerator.generateLocation(id, loc);	    	}
				if(p != null){
					writer.writePacket(p);
					if(earlierTimeStamp < 0 || earlierTimeStamp > p.getEndTimestamp()) {
						earlierTimeStamp = p.getEndTimestamp();
					}
				}
			} else if(o instanceof RootClone){
			} else{
				// RootClone records fall through above and produce no packet. An unknown type
				// throws here and is caught below, so the method returns -1.
				throw new UnsupportedOperationException("RecordingManager:createPacket() unknown object type: "+o.getClass().getSimpleName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return earlierTimeStamp;
	}
	
	/**
	 * A null hierarchy is skipped, so an action without one still gets its packet.
	 */
	private void updateImagePathInHierarchy(RootClone rc) {
		if (rc == null) {
			return;
		}
		updateImagePathInHierarchy(rc.hierarchy);
	}

	/**
	 * Walks the clone tree and, in place, replaces each view's image reference with the Base64
	 * content of the matching archive image. A reference not in the image map becomes null.
	 */
	private void updateImagePathInHierarchy(CloneBase view) {
		if (view instanceof ViewClone) {
			ViewClone vc = (ViewClone) view;
			if (vc.image != null) {
				RecordingData.Images img = datas.imgsMap.get(vc.image);
				if (img != null) {
					vc.image = encodeImage (img);
				} else {
					System.out.println("Image not found in archive "+vc.image+"; ignored");
					vc.image = null; // Avoid to fail the whole sequence
				}
			}
		}
		// Only children of group clones are visited.
		if (view instanceof ViewGroupClone) {
			ViewGroupClone vgc = (ViewGroupClone) view;
			if (vgc.children != null) {
				for (ViewClone childView : vgc.children) {
					updateImagePathInHierarchy(childView);
				}
			}
		}
	}

	/**
	 * Reads the image's temporary file fully, in 16 KiB chunks, and returns it Base64-encoded, or
	 * null if the file is absent or cannot be read.
	 */
	private String encodeImage(RecordingData.Images img) {
		//Encode the image
		File image = img.getTmpFile();
		if (image.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream (image);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[16384];
				int bytesRead;
				while ((bytesRead = fis.read(buf)) > 0) {
					baos.write(buf, 0, bytesRead);
				}
				return Base64.encodeBase64String(baos.toByteArray());
			} catch (FileNotFoundException e) {
				return null;
			} catch (IOException e) {
				return null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * Finds the snapshot entry name for a JSON step. An explicit "snapshot" key in the hierarchy
	 * wins. Otherwise, for a webkit event only, the name is derived from its timestamp. Plain JSON
	 * without that key has no image.
	 */
	private String getImageName(JSONData data) throws IOException {
		if(data.hierarchy == null) {
			return null;
		}
		JSONObject jsonObj = JSONEncodingUtils.getJsonObject(data.hierarchy);
		String imgName = (String)(jsonObj.get("snapshot"));
		if( imgName != null){
			return "snapshot/"+imgName;
		}
		if (!(data instanceof JSONWKData)) {
			return null;
		}
				
		String event = ((JSONWKData)data).eventName;
		String tag = ((JSONWKData)data).tagName;
		
		boolean useCurTimestamp = true;
		// Input, swipe, and change events on anything other than a select take the snapshot
		// recorded just before this event, rather than the one at its own timestamp.
		if (event.equals("oninput") || event.equals("onswipe"))
				useCurTimestamp = false;
	
		if (event.equals("onchange") && !(tag.equals("select") || tag.equals("jqmselect")))
				useCurTimestamp = false;
		
		// toLowerCase applies only to the literal, so the name ends in ".jpg", for example
		// "snapshot/1400.jpg".
		String curName = "snapshot/" + ((JSONWKData)data).timestamp + ".JPG".toLowerCase(Locale.ENGLISH);
		
		if(useCurTimestamp) {
			return curName;
		}
		
		// Image keys are sorted as strings, so "snapshot/99.jpg" sorts after "snapshot/100.jpg".
		List<String> images = new ArrayList<String>(datas.imgsMap.keySet());
		
		Collections.sort(images);
		
		String prevImage = null;
		String foundImage = curName;
		
		 // Picks the key just before curName in sorted order. With keys "snapshot/100.jpg" and
		 // "snapshot/200.jpg" and curName "snapshot/200.jpg", the result is "snapshot/100.jpg". If
		 // curName is first or absent, curName itself is returned.
		 for(int i=1; i<images.size(); i++) {
			 prevImage =  images.get(i-1);
			 if(images.get(i).equals(curName)) {
				 foundImage = prevImage;
			 }
		 }
		
		return foundImage;
	}
}
