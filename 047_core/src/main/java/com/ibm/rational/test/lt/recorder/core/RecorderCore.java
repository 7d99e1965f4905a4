package com.ibm.rational.test.lt.recorder.core;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecordingComponentPrerequisites;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation.RecmodelContentDescriber;
import com.ibm.rational.test.lt.recorder.core.internal.session.RecordingSessionFactory;
import com.ibm.rational.test.lt.recorder.core.internal.session.RecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeLibrariesPathUtil;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * <p>
 * The {@link RecorderCore} singleton class aims at managing various key
 * elements involved in the overall recording process. More specifically it
 * allows to create and load {@link IRecordingSession recording sessions} and
 * listen to the creation of new {@link #createRecordingSession(RecordingSessionConfiguration)
 * sessions}.</p>
 * <p>
 * It also gives access to the recorder and packet extension registries and to
 * status information about recorder and client types.</p>
 */
public class RecorderCore {
	
	/**
	 * The {@value #CONNECTION_PACKET_TYPE} type refers to the connection packet
	 * type.</p>
	 */
	public static final String CONNECTION_PACKET_TYPE =
			   "com.ibm.rational.test.lt.recorder.core.connectionPacket";	//$NON-NLS-1$
	
	/**
	 * The {@value #APPLICATION_CLIENT_TYPE} type refers to the {@link IClient}
	 * type standing for the application.</p>
	 */
	public static final String APPLICATION_CLIENT_TYPE =
			   "com.ibm.rational.test.lt.recorder.core.application";		//$NON-NLS-1$
	
	/**
	 * The {@value #ANNOTATION_SERVER_PORT} key refers to the recording session
	 * configuration option holding the annotation server port.</p>
	 */
	public static final String ANNOTATION_SERVER_PORT = "annotationServerPort";
	
	/**
	 * The {@value #ANNOTATION_STATE_HANDLER_PREFIX} refers to the prefix used in
	 * configuration options related to annotation state handlers.</p>
	 */
	public static final String ANNOTATION_STATE_HANDLER_PREFIX = "stateHandler:"; //$NON-NLS-1$
	
	/**
	 * The {@value #RECORDER_ANNOTATION_PACKET_TYPE} type refers to the recorder
	 * annotation packet type.</p>
	 */
	public static final String RECORDER_ANNOTATION_PACKET_TYPE =
			   "com.ibm.rational.test.lt.recorder.core.recorderAnnotation";	//$NON-NLS-1$
	
	/**
	 * The {@value #ANNOTATION_RECORDER_TYPE} type refers to the annotation
	 * recorder type.</p>
	 */
	public static final String ANNOTATION_RECORDER_TYPE =
			   "com.ibm.rational.test.lt.recorder.core.annotationRecorder";	//$NON-NLS-1$
	
	/**
	 * The {@value #ANNOTATION_SERVER_ENABLED} key refers to the recording
	 * session configuration option enabling the annotation server.</p>
	 */
	public static final String ANNOTATION_SERVER_ENABLED = "annotationServer";
	
	/**
	 * The {@value #UNSUPPORTED_PACKET_TYPE} refers to the type of unsupported
	 * packets.</p>
	 */
	public static final String UNSUPPORTED_PACKET_TYPE =
			   "com.ibm.rational.test.lt.recorder.core.unsupportedPacket";	//$NON-NLS-1$
	
	/**
	 * The {@value #UNSUPPORTED_VERSION_PACKET_TYPE} refers to the type of
	 * unsupported version packets.</p>
	 */
	public static final String UNSUPPORTED_VERSION_PACKET_TYPE =
			   "com.ibm.rational.test.lt.recorder.core.unsupportedVersionPacket";	//$NON-NLS-1$
	
	/**
	 * Refers to the recording session file extension (i.e. "<code>recsession</code>").</p>
	 */
	public static final String
	RECSESSION_EXTENSION =	"recsession";	//$NON-NLS-1$
	
	/**
	 * Refers to the recording data file extension (i.e. "<code>recdata</code>").</p>
	 */
	public static final String
	RECDATA_EXTENSION =	 	"recdata";	//$NON-NLS-1$
	
	/**
	 * Refers to the recording data encryption settings file extension (i.e. "<code>recconfig</code>").</p>
	 */
	public static final String
	RECCONFIG_EXTENSION =	"recconfig";	//$NON-NLS-1$
	
	/**
	 * Connection packet tester ID and its "remote" property.</p>
	 */
	public static final String
	CONNECTION_PACKET_TESTER_ID =		"com.ibm.rational.test.lt.recorder.core.connection";	//$NON-NLS-1$
	public static final String
	CONNECTION_PACKET_TESTER_REMOTE_PROPERTY =	"remote";										//$NON-NLS-1$
	
	/**
	 * And group tester ID.</p>
	 */
	public static final String
	AND_GROUP_TESTER_ID =	"com.ibm.rational.test.lt.recorder.core.and"; //$NON-NLS-1$
	
	/**
	 * Or group tester ID.</p>
	 */
	public static final String
	OR_GROUP_TESTER_ID =	"com.ibm.rational.test.lt.recorder.core.or"; //$NON-NLS-1$
	
	/**
	 * Not group tester ID.</p>
	 */
	public static final String
	NOT_GROUP_TESTER_ID =	"com.ibm.rational.test.lt.recorder.core.not"; //$NON-NLS-1$

	/**
	 * Specifies the packet type tester ID and its property.</p>
	 */
	public static final String
	PACKET_TYPE_TESTER_ID =		"com.ibm.rational.test.lt.recorder.core.packetType";	//$NON-NLS-1$
	public static final String
	PACKET_TYPES_PROPERTY =		"packetTypes";											//$NON-NLS-1$
	
	
	/**
	 * Provides the resource type of the recorder core recording session.</p>
	 */
	public static final String
	RECSESSION_RESOURCE_TYPE = "com.ibm.rational.test.lt.recsession"; //$NON-NLS-1$
	
	public static final String
	RECCONFIG_RESOURCE_TYPE = "com.ibm.rational.test.lt.recconfig"; //$NON-NLS-1$


	/**
	 * Monitors the state changes of a recording session:
	 * <ul><li>Whenever a recording session terminates, its entry is cleared from
	 * the <em>active sessions</em> (see {@link #getActiveSessions()} or
	 * {@link #isActiveSession(IFile)}).</li></ul>
	 */
	private class RecordingSessionMonitor implements IRecordingSessionListener {

		@Override public void messageReceived(Object notifier, Message message) {
			// Nothing to do here.
		}

		@Override public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
			// Nothing to do here.
		}
		
		@Override public void clientAdded(IRecordingSession notifier, IClient client) {
			// Nothing to do here.
		}

		@Override public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
			if (newState == RecordingSessionState.TERMINATED) {
				// The cast holds because this monitor is only attached to recording sessions in
				// createRecordingSession.
				IFile f = ((IRecordingSession)notifier).getPersistenceFile();
				// The lock is the same one held by the synchronized RecorderCore methods, so
				// removal cannot interleave with creation, lookup or listing of active sessions.
				synchronized(RecorderCore.this) {
					// This uses the same null/non-null split as createRecordingSession, so the
					// session is removed from the collection it was added to.
					if (f == null)
						{anonymousActiveSessions.remove(notifier);}
					else if (activeSessions.get(f) == notifier)
						{activeSessions.remove(f);}
				}
			}
		}
	}
	

	/**
	 * The singleton instance of this class.</p>
	 */
	public static RecorderCore INSTANCE;
	static { INSTANCE = new RecorderCore(); }

	/**
	 * The only instance of the recorder plug-in class.</p>
	 */
	private final RecorderPlugin plugin = RecorderPlugin.getInstance();

	/**
	 * The registered listeners.</p>
	 */
	private List<IRecorderCoreListener> listeners = new CopyOnWriteArrayList<IRecorderCoreListener>();

	/**
	 * The active recording sessions.</p>
	 */
	private Map<IFile, IRecordingSession> activeSessions = new HashMap<IFile, IRecordingSession>();
	
	/**
	 * The list of active sessions without any recsession file
	 * associated.</p>
	 */
	private List<IRecordingSession> anonymousActiveSessions = new ArrayList<IRecordingSession>();
	
	
	/**
	 * Helper class in charge of dealing with additional pre-requisite introspection.</p>
	 */
	private RecordingComponentPrerequisites recordingComponentPrerequisites;
	

	/**
	 * Default constructor.
	 */
	private RecorderCore() {
		
	}
	
	/**
	 * Creates a recording session for the given configuration.
	 * 
	 * @param config
	 *            the recording session configuration.</p>
	 * @return the recording session.
	 * @throws CoreException 
	 * @see #notifyNewSession(IRecordingSession)
	 */
	public synchronized IRecordingSession createRecordingSession(RecordingSessionConfiguration config) throws CoreException {
		IRecordingSession ret = RecordingSessionFactory.createRecordingSession(config);
		IFile f = ret.getPersistenceFile();
		if (f == null)
			{anonymousActiveSessions.add(ret);}
		else
			{activeSessions.put(f, ret);}
		// The monitor is attached after the session is stored, so the termination handler finds
		// its entry to remove.
		ret.addListener(new RecordingSessionMonitor());
		// Listeners run while this instance's lock is held, before the caller gets the session
		// back.
		notifyNewSession(ret);
		return ret;
	}

	/**
	 * Loads a recording session from the specified persistent file.</br><em>
	 * Note: if this session is already active, then its instance is
	 * returned.</em></p>
	 * 
	 * @param persistedSessionFile
	 *           the persisted recording session file.
	 *
	 * @return the loaded recording session.
	 * @throws CoreException 
	 */
	public synchronized IRecordingSession loadRecordingSession(IFile persistedSessionFile) throws CoreException {
		IRecordingSession ret = activeSessions.get(persistedSessionFile);
		// An entry is removed once its session terminates, so a hit here is a session that has not
		// been seen terminating.
		if (ret != null) return ret;
		// A session loaded here is not put in activeSessions and gets no monitor. Later loads of
		// the same file therefore return new instances, and isActiveSession stays false for it.
		ret = RecordingSessionFactory.loadRecordingSession(persistedSessionFile, null);
		return ret;
	}
	
	/**
	 * Tests if the recording session associated to the specified persisted file
	 * is {@link #getActiveSessions() active}.</p>
	 * 
	 * @param persistedSessionFile
	 *           the persisted recording session file.
	 *
	 * @return <b>true</b> if this recording session is known and not
	 * terminated.
	 */
	public synchronized boolean isActiveSession(IFile persistedSessionFile) {
		IRecordingSession session = activeSessions.get(persistedSessionFile);
		if (session == null)
			{ return false; }
		// The state is checked as well, because a session may already be TERMINATED while its
		// monitor is still waiting for this lock to remove the entry.
		RecordingSessionState state = session.getState();
		if (state != RecordingSessionState.TERMINATED) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return all the currently active recording sessions or an empty list.</p>
	 * @see #createRecordingSession(RecordingSessionConfiguration)
	 */
	public synchronized List<IRecordingSession>
	getActiveSessions() {
		// A fresh list is returned, so callers may modify it without touching the internal
		// collections. Anonymous sessions come first, and file-backed ones follow in HashMap
		// order.
		ArrayList<IRecordingSession>
		ret = new ArrayList<IRecordingSession>(activeSessions.size()+anonymousActiveSessions.size());
		ret.addAll(anonymousActiveSessions);
		ret.addAll(activeSessions.values());
		return ret;
	}
	
	/**
	 * Creates an {@link IRecordingSessionProducer} for a new recording
	 * {@link IRecordingSession session}, without encryption.</p>
	 * 
	 * @param file
	 * the target file for the recording session.
	 * @param initialTimestamp - the session initial timestamp.
	 * @param clockFrequency - the session reference clock frequency.
	 * 
	 * @return the recording session producer.</p>
	 * @throws CoreException 
	 * @see #createRecordingSessionProducer(IFile, long, long, IEncryptionParameter)
	 * @see #createRecordingSession(RecordingSessionConfiguration)
	 */
	public IRecordingSessionProducer
	createRecordingSessionProducer(IFile file, long initialTimestamp, long clockFrequency) throws CoreException {
		// The producer is not recorded among the active sessions, and listeners are not notified
		// of it.
		return new RecordingSessionProducer(file, initialTimestamp, clockFrequency, new NullEncryptionKey());
	}
	
	/**
	 * Creates an {@link IRecordingSessionProducer} for a new recording
	 * {@link IRecordingSession session}, using the given encryption
	 * settings.</p>
	 * 
	 * @param file
	 * the target file for the recording session.
	 * @param initialTimestamp - the session initial timestamp.
	 * @param clockFrequency - the session reference clock frequency.
	 * @param encryptionParameter - the recording files encryption settings.
	 * 
	 * @return the recording session producer.</p>
	 * @throws CoreException 
	 * @see #createRecordingSession(RecordingSessionConfiguration)
	 */
	public IRecordingSessionProducer
	createRecordingSessionProducer(IFile file, long initialTimestamp, long clockFrequency, IEncryptionParameter encryptionParameter) throws CoreException {
		// The encryption parameter is turned into a key before the producer is built. Unlike the
		// overload above, the key here is not always NullEncryptionKey.
		IEncryptionKey encryptionKey = Utils.toEncryptionKey(encryptionParameter);
		return new RecordingSessionProducer(file, initialTimestamp, clockFrequency, encryptionKey);
	}

	/**
	 * Notifies any listener about a new recording session.
	 * 
	 * @param session
	 *            the newly created recording session.
	 */
	private void notifyNewSession(IRecordingSession session) {
		for (IRecorderCoreListener l : listeners) {
			// A failing listener is logged and skipped, so the remaining listeners are still
			// notified and session creation still succeeds.
			try {
				l.sessionCreated(session);
			} catch (Throwable t) {
				RecorderLog.logError(t);
			}
		}
	}

	/**
	 * Adds the specified listener as last receiver of session creation
	 * events.</p>
	 * 
	 * @param listener
	 *            the listener to add.</p>
	 * @see #removeListener(IRecorderCoreListener)
	 */
	public void addListener(IRecorderCoreListener listener) {
		// Listeners are called in the order they were added. Adding the same listener twice makes
		// it receive each event twice.
		listeners.add(listener);
	}

	/**
	 * Removes the specified listener from the recorder core listeners.</p>
	 * 
	 * @param listener
	 *            the listener to be removed.</p>
	 * @see #addListener(IRecorderCoreListener)
	 */
	public void removeListener(IRecorderCoreListener listener) {
		// Only the first matching occurrence is removed.
		listeners.remove(listener);
	}

	/**
	 * Detects whether the provided stream looks like a recording model.</p>
	 * 
	 * @param is
	 *            the stream to be analyzed.</p>
	 * @return <b>true</b> if the given stream can be processed as recording
	 *         model.
	 * @throws IOException
	 */
	public boolean isRecmodel(InputStream is) throws IOException {
		return RecmodelContentDescriber.isRecmodel(is);
	}

	/**
	 * Provides access to the recorder extension registry.
	 * 
	 * @return the recorder registry.</p>
	 */
	public IRecorderExtensionRegistry getExtensionRegistry() {
		return plugin.getExtensionRegistry();
	}

	/**
	 * Provides access to the packet extension registry.</p>
	 * 
	 * @return the packet extension registry.</p>
	 */
	public IPacketExtensionRegistry getPacketExtensionRegistry() {
		return plugin.getPacketExtensionRegistry();
	}
	
	/**
	 * Provides the recording component prerequisites model element, creating
	 * it on first use.</p>
	 * 
	 * @return the established recording component prerequisites.
	 */
	private synchronized RecordingComponentPrerequisites
	getRecordingComponentPrerequisites() {
		// The helper is built once from the extension registry on first use and then reused for
		// every status query.
		if (recordingComponentPrerequisites == null) {
			recordingComponentPrerequisites =
				new RecordingComponentPrerequisites(plugin.getExtensionRegistry());
		}
		return recordingComponentPrerequisites;
	}
	
	/**
	 * Provides status information related to the prerequisites of the given
	 * recorder type.
	 * 
	 * @return the status of the specified recorder type.</p>
	 * @see #getExtensionRegistry()
	 */
	public IStatus
	getRecorderTypeStatus(String recorderId) {
		return getRecordingComponentPrerequisites().getRecorderTypeStatus(recorderId);
	}
	
	/**
	 * Provides status information related to the prerequisites of the given
	 * client type.</p>
	 * 
	 * @return the status of the specified client type.
	 * @see #getExtensionRegistry()
	 */
	public IStatus
	getClientTypeStatus(String clientTypeId) {
		return getRecordingComponentPrerequisites().getClientTypeStatus(clientTypeId);
	}
	
	/**
	 * Provides the path to the 32 bits version of the recorder native code
	 * library.</p>
	 * 
	 * @return the library path.
	 */
	public static String
	getRecorderCoreLibrary32Path() {
		return NativeLibrariesPathUtil.getRecorderCoreLibrary32Path();
	}
	
	/**
	 * Provides the path to the 64 bits version of the recorder native code
	 * library.</p>
	 * 
	 * @return the library path.
	 */
	public static String
	getRecorderCoreLibrary64Path() {
		return NativeLibrariesPathUtil.getRecorderCoreLibrary64Path();
	}
	

	/**
	 * Helper method for packets/messages/dump views analysis. Transforms a byte
	 * array into a readable String, with new line markers and lowercase
	 * hexadecimal digits.</p>
	 * 
	 * @param value
	 *            the byte array to represent as String.
	 * @param len
	 *            the length of the byte array to consider.</p>
	 * @return the String representation with escapes for non printable
	 * characters.
	 * @see #formatToString(byte[], int, boolean, boolean)
	 */
	public static String formatToString(byte[] value, int len) {
		// The defaults are line-break markers on and lowercase hexadecimal digits.
		return formatToString(value, len, true, false);
	}
	
	/**
	 * Helper method for packets/messages/dump views analysis. Transforms a byte
	 * array into a readable String.
	 * The following conversions are performed:
	 * <ul>
	 * <li>Bytes from 0x20 to 0x7E and the tab byte are represented by the corresponding character.</li>
	 * <li>0x5C ('\\') is represented by the sequence '\\' '\\'.</li>
	 * <li>Other bytes except 0x0D and 0x0A are represented by the
	 * sequence '\\' 'x' with 2-digits hex value.</li>
	 * <li>0x0D and 0x0A are kept as is, optionally preceded by a '\\r' or '\\n' marker.</li>
	 * </ul></p>
	 * 
	 * @param value
	 *            the byte array to represent as String.
	 * @param len
	 *            the length of the byte array to consider.
	 * @param newLineMarkers
	 *            whether or not to add the '\\r' and '\\n' markers for the
	 *            0x0D and 0x0A bytes.
	 * @param uppercaseHexaDigits
	 * 			  whether or not to use uppercase for the hexadecimal letters in
	 * 	          the '\x' sequences.</p>
	 * @return the String representation with escapes for non printable
	 * characters, or an empty string if <code>value</code> is <b>null</b>.
	 */
	public static String formatToString(byte[] value, int len, boolean newLineMarkers, boolean uppercaseHexaDigits) {
		String ret;
		// A null array gives an empty string whatever len is.
		if (value != null) {

			StringBuffer sb = new StringBuffer();
			char c;
			// b starts at zero so that the first byte's prev is never taken for a CR or LF.
			byte b = 0;
			byte prev = 0;
			// Only the first len bytes are read. A len of zero or less gives an empty string, and
			// a len above value.length throws ArrayIndexOutOfBoundsException.
			for (int i=0; i<len; ++i) {
				prev = b;
				b = value[i];
				if (b==0x0D || b==0x0A) {
					boolean do_not_insert_back_for_next_sequence = false;
					if (newLineMarkers) {
						// A CR or LF directly after another one puts its marker before the earlier
						// raw character, so the markers of a pair come ahead of the real line
						// break. For example, with markers on, bytes 0D 0A give "\r\n" followed by
						// CR LF, rather than "\r" CR "\n" LF.
						if (prev == 0x0D || prev == 0x0A) {
							// the value before was just a \r or \n : insert the marker before that previous character
							if (b == 0x0D)
								{sb.insert(sb.length()-1, "\\r");}
							else
								{sb.insert(sb.length()-1, "\\n");}
							do_not_insert_back_for_next_sequence = true;
						} else {
							if (b == 0x0D)
								{sb.append("\\r");}
							else
								{sb.append("\\n");}
						}
					}
					c = (char)b;
					sb.append(c);
					// Resetting b makes the next byte's prev zero, so only two line-break bytes
					// are grouped. For example, 0D 0A 0D gives "\r\n" CR LF "\r" CR.
					if (do_not_insert_back_for_next_sequence) {
						b = 0; // for the previous to be different from 0x0D and 0x0A
					}
					
				} else if (b ==0x09) {
					// Keep tabs as is.
					c = (char)b;
					sb.append(c);
				} else if (b == (byte)0x7F || b<(byte)0x20) {
					// Escape bytes outside [20-7E] as \x followed by two hexadecimal digits.
					sb.append("\\x");
					sb.append(toHexaString(b, uppercaseHexaDigits));
				} else {
					// Backslash lies inside the printable range, so it is doubled here. Otherwise
					// a literal backslash could not be told apart from the escape sequences
					// produced above.
					if (b == 0x5C) {
						// Escape \ by \\
						sb.append("\\\\");
					} else {
						// Printable character
						c = (char)b;
						sb.append(c);
					}
				}
			}
			ret = sb.toString();
		} else {
			// A new empty string is returned rather than null, so callers can append the result
			// directly.
			ret = new String();
		}
		return ret;
	}
	
	/**
	 * Helper for the formatting of byte array to human readable string.</p>
	 * 
	 * @param b the byte value.
	 * @param uppercaseHexaDigits whether or not to use uppercase for hexa digits.</p>
	 * @return the corresponding hexadecimal representation of the byte value (truncated to 0xFF).</p>
	 */
	private static char[] toHexaString(byte b, boolean uppercaseHexaDigits) {
		// The result always holds exactly two characters, high nibble first.
		char[] ret = new char[2];
		if (uppercaseHexaDigits) {
			// The mask drops the sign bits that >> copies in from a negative byte. For example,
			// (byte)0x9C >> 4 is -7, and -7 & 0xF is 9, so the result is "9c" or "9C".
			ret[0] = toUppercaseHexaValue((b>>4) & 0xF);
			ret[1] = toUppercaseHexaValue( b    & 0xF);
		} else {
			ret[0] = toLowercaseHexaValue((b>>4) & 0xF);
			ret[1] = toLowercaseHexaValue( b    & 0xF);
		}
		return ret;
	}
	/**
	 * v must be in 0..15. For example, 10 + 48 = 58, which is past '9', and 58 + 39 = 97 is 'a'.
	 */
	private static char toLowercaseHexaValue(int v) {
		char ret = (char) v;
		ret += 48; // 0-9
		if (ret > 57) {
			// a-f
			ret += 39; // +7 (A->F) +32 (a->f)
		}
		return ret;
	}
	/**
	 * v must be in 0..15. For example, 10 + 48 = 58, and 58 + 7 = 65 is 'A'.
	 */
	private static char toUppercaseHexaValue(int v) {
		char ret = (char) v;
		ret += 48; // 0-9
		if (ret > 57) {
			// A-F
			ret += 7; // +7 (A->F)
		}
		return ret;
	}
}
