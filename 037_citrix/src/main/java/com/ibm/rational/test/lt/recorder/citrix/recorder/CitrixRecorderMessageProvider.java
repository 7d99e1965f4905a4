/*
 * Receives serialized trace messages from the recorder's data processor and stores them in a
 * message repository opened from the recording path. Screen-capture payloads are turned into PNG
 * snapshots along the way. Snapshot bytes arrive either as a run of data-chunk payloads buffered
 * in memory, or as a capture event that names a file on disk. A capture or sync event then
 * converts whatever is current and stores the result. Control strings from the recorder are parsed
 * by prefix and forwarded to the RecorderHandler singleton. initialize must run before data is
 * processed, and complete saves the repository and makes later data be dropped.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.util.ImgUtils;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixEventFactory;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixMsgUtilities;
import com.ibm.rational.test.lt.recorder.citrix.events.CitrixRecordConstants;
import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.MsgRepository;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider;

/**
 * <code>AbstractRecorderMessageProvider</code> implementation specific to 
 * Citrix recorder: stores the received messages in a repository, converts the
 * received snapshots and handles the Citrix custom recorder messages.
 *
 */
public class CitrixRecorderMessageProvider extends AbstractRecorderMessageProvider {

	/**
	 * Recording path in Eclipse path form; set by initialize and used only to create the
	 * repository.
	 */
	private String recmodelFile = null;
	/**
	 * Created by initialize and saved by complete, so it stays null until initialize succeeds.
	 */
	private MsgRepository msgRepo;
	/**
	 * Snapshot being assembled, or null between snapshots. It is created lazily by the first data
	 * chunk and reset once a capture or sync event has processed it.
	 */
	private ReceivedDataStream currentSnapshotStream;
	/**
	 * Set by complete; once true, incoming data is dropped but still reported as handled.
	 */
	private boolean finished = false;
	
	public CitrixRecorderMessageProvider() {
	}

	/**
	 * Resets per-recording state so a provider can be initialized again. Any failure is logged and
	 * rethrown as an IOException built from the original exception's message only.
	 */
	public void initialize() throws IOException {
		finished = false;
		currentSnapshotStream = null;
		try {
			// Path.fromOSString followed by toString yields the path with forward-slash separators
			// whatever the host platform.
			recmodelFile = Path.fromOSString(getRecorder().getRecordingPath()).toString();
			msgRepo = Utilities.createRepository(
					recmodelFile
			);
		}
		catch(Exception e) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
			throw new IOException(e.getMessage());
		}
	}	
	
	/**
	 * Deserializes one message and either buffers it as snapshot data or stores it. Every exit
	 * returns true, including after an error, which is logged by the outer catch instead of
	 * reaching the caller.
	 */
	public boolean processDataFromDataProcessor(byte[] data) {

		try {
			if (finished)
				return true;
			Msg msg = null;
			
			msg = Utilities.deserializeMsg(data, 0, data.length);
			// Messages that are not payloads fall through to return true without being stored.
			if (msg instanceof PayloadMsg) {
				PayloadMsg pMsg = (PayloadMsg) msg;
				int type = pMsg.getType();
				// 65566: snapshot data chunk, 8 and 19: end of a screen capture
				if (type == CitrixRecordConstants.SCREEN_CAPTURE_DATA) {
					if (currentSnapshotStream == null) {
						currentSnapshotStream = createSnapshotStream();
					}
					// Chunks are appended in arrival order; the chunk message itself is never
					// added to the repository.
					currentSnapshotStream.write(pMsg.getBytes());
					return true;
				} else if ((type == ICitrixEvent.KIND_SCREEN_CAPTURE)
						|| (type == ICitrixEvent.KIND_SCREEN_SYNC)) { 
					// Read before msg may be replaced by a rebuilt event below, so the stored
					// message keeps the original time.
					long timestamp = msg.getTimestamp();
					String fileToDeleteAfterProcessing = null;
					// No buffered chunks means the event itself names a file holding the image.
					// That file becomes the snapshot source, and its name is cleared from the
					// event that will be stored, since the file is deleted after conversion.
					if (currentSnapshotStream == null) {
						ScreenCaptureEvent evt = (ScreenCaptureEvent) CitrixEventFactory.createCitrixEvent(msg);
						fileToDeleteAfterProcessing = evt.getFileName();
						evt.setFileName(null);
						msg = evt.getMsg(pMsg.getProtocol(), pMsg.getConnectionNumber());
						msg.setTimestamp(timestamp);
						currentSnapshotStream = createSnapshotStream(fileToDeleteAfterProcessing);
					}
	
					Object result;
					try {
						result = processSnapshot(currentSnapshotStream);
					} finally {
						// Cleared even on failure so the next chunk starts a fresh buffer.
						currentSnapshotStream = null;
					}
	
					// Skipped if processSnapshot throws, because the exception then goes straight
					// to the outer catch.
					if (fileToDeleteAfterProcessing != null) {
						(new File(fileToDeleteAfterProcessing)).delete();
					}
					
					// A null result stores nothing, not even the capture event.
					if (result == null) {
						return true;
					} else if (result instanceof IFile) {
						IFile file = (IFile)(result);
						RecorderHandler.getInstance().addSnapshot(file.getLocation().toOSString());
						ScreenCaptureEvent event = (ScreenCaptureEvent) CitrixEventFactory.createCitrixEvent(pMsg);
						event.setFileName(file.getFullPath().toString());
						msg = event.getMsg(pMsg.getProtocol(), pMsg.getConnectionNumber());
						msg.setTimestamp(timestamp);
					} else if (result instanceof byte[]) {
						byte[] snapshotData = (byte[]) result;
						RecorderHandler.getInstance().addSnapshot(new ByteArrayInputStream(snapshotData));
						
						Msg snapshotMsg = CitrixMsgUtilities.createScreenCaptureDataMsg(snapshotData, snapshotData.length, pMsg.getProtocol(), pMsg.getConnectionNumber());
						snapshotMsg.setTimestamp(timestamp);
						msgRepo.add(snapshotMsg);
					}
				}
				// Stores the original payload or the rebuilt capture event, depending on the
				// branch taken above.
				msgRepo.add(msg);
			}	
			
		} catch (Throwable t) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0004E_DATA_PROCESSING_ERROR", t); //$NON-NLS-1$
		}
		return true;
	}
	
	/**
	 * Converts the snapshot contained in the provided stream to PNG.
	 * May be overridden by subclasses.
	 * @param stream
	 * @return the converted snapshot (byte array or IFile), or null if nothing was produced
	 */
	protected Object processSnapshot(ReceivedDataStream stream) {
		// Close is called before getData so the stream is complete before it is read; both shown
		// implementations do nothing here.
		stream.close();
		// For a file stream this is null when the file can no longer be opened.
		InputStream is = stream.getData();
		OutputStream os = new ByteArrayOutputStream();
		try {
			ImgUtils.convertToPNG(is, os);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
				}
			}
		}
		// The default returns PNG bytes, never an IFile or null; subclasses can return those to
		// reach the other branches of processDataFromDataProcessor.
		return ((ByteArrayOutputStream) os).toByteArray();
	}
	
	/**
	 * Creates the appropriate ReceivedDataStream for a snapshot.
	 * May be overridden by subclasses.
	 */
	protected ReceivedDataStream createSnapshotStream() {
		// Used for snapshots assembled from data-chunk payloads.
		return new InMemoryReceivedDataStream();
	}
	
	/**
	 * Creates the appropriate ReceivedDataStream for a snapshot.
	 * May be overridden by subclasses.
	 */
	protected ReceivedDataStream createSnapshotStream(String fileLocation) throws IOException {
		// Used when a capture event arrives without buffered chunks. The constructor throws if the
		// file is missing or unreadable, and that exception is logged by
		// processDataFromDataProcessor's outer catch.
		File file = new File(fileLocation);
		return new FileReceivedDataStream(file);
	}
	
	/**
	 * Abstraction for the snapshot data received through the data processor,
	 * either buffered from PayloadMsgs or read from a file.
	 *
	 */
	protected interface ReceivedDataStream {
		/**
		 * Appends one received chunk; only the in-memory stream supports it.
		 */
		public void write(byte[] b);
		public void close();
		/**
		 * Returns a new stream over the whole snapshot, starting at its first byte.
		 */
		public InputStream getData();
	}
	
	/*
	 * Buffers the snapshot data in memory
	 */
	protected class InMemoryReceivedDataStream implements ReceivedDataStream {

		private ByteArrayOutputStream os;
		/**
		 * Initial capacity of 3 × 1024 × 1024 bytes, so a snapshot of that size fills the buffer
		 * without it having to grow; larger data still grows it.
		 */
		private static final int EXPECTED_BMP_SNAPSHOT_SIZE = 3145728;

		public InMemoryReceivedDataStream() {
			os = new ByteArrayOutputStream(EXPECTED_BMP_SNAPSHOT_SIZE);
		}
		
		public void write(byte[] b) {
			try {
				os.write(b);
			} catch (IOException e) {
				// THIS IS NEVER THROWN
			}
		}

		public void close() {
		}
		
		public InputStream getData() {
			// Copies the buffer, so chunks written afterwards are not visible in the returned
			// stream.
			return new ByteArrayInputStream(os.toByteArray());
		}
	}
	
	/**
	 * Wraps a snapshot already on disk; it accepts no chunks.
	 */
	protected class FileReceivedDataStream implements ReceivedDataStream {
		
		private File file;
		
		public FileReceivedDataStream(File file) throws IOException {
			this.file = file;
			// Checked at construction, so a missing file fails when the stream is created rather
			// than when it is read.
			if (!file.exists() || !file.canRead()) {
				throw new IOException("Unable to open in read mode file " + file.getAbsolutePath()); //$NON-NLS-1$
			}
		}
		
		public void write(byte[] b) {
			// processDataFromDataProcessor creates a file stream and converts it in the same call,
			// so it never writes to one.
			throw new UnsupportedOperationException();
		}

		public void close() {
		}

		public InputStream getData() {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0002E_FILE_NOT_FOUND", file.getAbsolutePath(), e); //$NON-NLS-1$
				// The file can disappear between the constructor check and this read, so null is
				// returned after logging instead of throwing.
				return null;
			}
		}
		
	}

	/**
	 * Returns false to decline a string (null, a translation request, or an invalid recorder
	 * control) and true once it has been consumed. The PREVIEW, SNPPREFS and SNPSYNCH prefixes do
	 * not return early, so those strings also reach the generic forwarding at the end.
	 */
	protected boolean processCustomMessage(String controlString) {
		if (controlString == null)
			return false;
		if (controlString.startsWith("recorder.UI.Translate")){ //$NON-NLS-1$
			return false;
		}
		if (controlString.startsWith("CITRIX_REC_CONTROL")) { //$NON-NLS-1$
			try {
				String control = controlString.substring("CITRIX_REC_CONTROL".length()); //$NON-NLS-1$
				StringTokenizer t = new StringTokenizer(control, " "); //$NON-NLS-1$
				// For example "CITRIX_REC_CONTROL STATE 3" yields the tokens STATE and 3 and
				// returns true. "STATE x" or a STATE with no value throws, and the catch below
				// returns false.
				while(t.hasMoreTokens()) {
					String type = t.nextToken();
					if ("STATE".equals(type)) { //$NON-NLS-1$
						// the state value is only checked to be a valid short
						Short.valueOf(t.nextToken());
					} else {
						// The first unknown token stops parsing, and any tokens after it are not
						// examined.
						Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0013E_UNRECOGNIZED_MESSAGE", type); //$NON-NLS-1$
						return false;
					}
				}
				return true;
			} catch (Throwable t) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION",t); //$NON-NLS-1$
				return false;
			}
		}

		if (controlString.startsWith("CITRIX_UI_KEY")) { //$NON-NLS-1$
			// The +1 skips the separator after the prefix, so at least one character must follow
			// the prefix or substring throws.
			String key = controlString.substring("CITRIX_UI_KEY".length()+1); //$NON-NLS-1$
			String message;
			// Text after the first space is passed as a single argument, for example
			// "CITRIX_UI_KEY abc x y" looks up abc with the argument "x y".
			int idx = key.indexOf(' ');
			if (idx != -1) {
				String arg = key.substring(idx+1);
				key = key.substring(0, idx);
				message = CitrixRecorderPlugin.getResourceString(key, new Object[] {arg});
			} else {
				message = translateString(key);
			}
			RecorderHandler.getInstance().addMessage(message);
			return true;
		}
		
		// The prefix includes a trailing space, so a bare "CITRIX_REC_ERROR" falls through to
		// generic forwarding instead.
		if (controlString.startsWith("CITRIX_REC_ERROR ")) { //$NON-NLS-1$
			String msg = controlString.substring("CITRIX_REC_ERROR ".length()); //$NON-NLS-1$
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0011E_RECORDER_ERROR", msg); //$NON-NLS-1$
			return true;
		}
		
		if(controlString.startsWith("PREVIEW_KEY")){ //$NON-NLS-1$
			String act = controlString.substring("PREVIEW_KEY".length()+1); //$NON-NLS-1$
			// Any value other than "true", ignoring case, turns preview off.
			RecorderHandler.getInstance().previewEnabled(Boolean.valueOf(act).booleanValue());
		}
		
		if(controlString.startsWith("SNPPREFS_KEY")){ //$NON-NLS-1$
			String cmd = controlString.substring("SNPPREFS_KEY".length()+1); //$NON-NLS-1$
			RecorderHandler.getInstance().snpPrefsChanged(cmd);
		}
		
		if(controlString.startsWith("SNPSYNCH_KEY")){ //$NON-NLS-1$
			String cmd = controlString.substring("SNPSYNCH_KEY".length()+1); //$NON-NLS-1$
			RecorderHandler.getInstance().snpSynchChanged(cmd);
		}
		
		// Reached by every string not consumed above, including the three key prefixes after their
		// listener calls.
		RecorderHandler.getInstance().addMessage(controlString);
		return true;
	}

	/**
	 * finished is set before saving so that data arriving during or after the save is dropped. A
	 * save failure is only logged, and the method needs initialize to have created the repository.
	 */
	public void complete() {
		finished = true;
		try {
			msgRepo.save();
		} catch (TraceException e) {
			Log.log(CitrixRecorderPlugin.getDefault(),"RPIF0012E_UNEXPECTED_EXCEPTION",e); //$NON-NLS-1$
		}
	}
	
	/**
	 * The key is trimmed before lookup, so surrounding whitespace from the control string does not
	 * change the result.
	 */
	protected String translateString(String key) {
		return CitrixRecorderPlugin.getResourceString(key.trim());
	}
}
