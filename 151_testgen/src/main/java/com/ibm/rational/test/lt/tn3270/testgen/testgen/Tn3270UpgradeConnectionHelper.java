/*
 * Converts a recorded raw socket exchange into a TN3270 connection model made of negotiation
 * packets, screens, user actions, sends, receives and a close. Received and sent bytes build up in
 * two appendable streams. While negotiating, both are decoded as Telnet messages: these record
 * options, device type, LU name and TN3270E functions on the connection, and each message is
 * appended as a negotiation packet. Once the receive side has seen a negotiation start and then
 * non-Telnet bytes, a device and data stream are built from the connection geometry. From then on,
 * received bytes become screens and sent bytes become user actions or sends. Timestamps shared
 * across calls through one-element arrays give screen recorded times and action think times.
 */
package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationCommand;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationValue;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationVerb;
import com.ibm.rational.test.lt.telnet.runtime.TelnetSubNegotiationCommand;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270CustomNegotiationReceive;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270CustomNegotiationSend;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270EMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Message;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270OutboundMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270OutboundReadCommand;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage;
import com.ibm.rational.test.lt.tn3270.testgen.Activator;
import com.ibm.rational.test.lt.tn3270.testgen.LogConstants;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;
import com.ibm.rational.test.lt.tn3270.utils.AppendableByteArrayInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Tool class for analyzing the content of a connection
 * in order to create a Tn3270 connection in the test
 * with all the details of Tn3270 streams.
 */
public class Tn3270UpgradeConnectionHelper {

	private final static boolean debug = false;

	/**
	 * Encoding forced on every negotiation receive and send packet, since those carry Telnet bytes
	 * rather than EBCDIC text.
	 */
	private final static String ANSI_ENCODING_IANA_NAME = "ANSI_X3.4-1968"; //$NON-NLS-1$
	/**
	 * Encoding that createTn3270Connection forces on each connection it builds, together with the
	 * override flag.
	 */
	public final static String EBCDIC_ENCODING_IANA_NAME = "IBM037"; //$NON-NLS-1$
	/**
	 * Escaped byte pattern given to the STRING_MATCHING receives built for non-3270-DATA TN3270E
	 * records.
	 */
	private final static String IAC_EOR_STRING_TO_MATCH = "\\xff\\xef"; //$NON-NLS-1$

	/**
	 * When null, finished elements are appended straight to the connection's parent. When set,
	 * screens are pushed and other elements are added through the stack with a timestamp.
	 */
	private ITestStack testStack;

	private Tn3270Connect	connection;
	/**
	 * Bytes from successive receive calls build up here, so a record split across packets is
	 * decoded once complete. Undecoded bytes stay for the next call. Created lazily on the first
	 * receive.
	 */
	private AppendableByteArrayInputStream incomingInputStream	= null;
	/**
	 * Same accumulation for sent bytes; it is kept apart from the incoming stream so client and
	 * server records never mix.
	 */
	private AppendableByteArrayInputStream outcomingInputStream	= null;
	/**
	 * Cleared only by the receive path, once negotiation start has been seen and non-Telnet bytes
	 * arrive. The send path reads it but never changes it.
	 */
	private boolean negotiating = true;
	/**
	 * Set by the client's WILL or WONT on TN3270E, or by the server's DONT. It chooses TN3270E
	 * record decoding over plain 3270 decoding and stops per-option state from being collected.
	 */
	private boolean isTn3270Enhanced = false;
	/**
	 * One state per Telnet option byte, holding the last server and client commands. It is
	 * summarised into the option strings by createTn3270TelnetOptions. Hashtable iteration order
	 * is unspecified, so the option order in those strings is too.
	 */
	Map<Byte, TelnetOptionNegotiationState> telnetOptionsMap = new Hashtable<Byte, TelnetOptionNegotiationState>();

	/**
	 * Created only when negotiation ends, using the connection's rows and columns. The data-stream
	 * extraction methods rely on it being non-null.
	 */
	private TN3270Device device;
	private TN3270DataStream dataStream;

	/**
	 * Screen being filled from outbound records. It is null between screens and is opened lazily
	 * by the next outbound record.
	 */
	private Tn3270Screen currentScreen;
	/**
	 * Most recently completed screen that is still waiting for its user action; cleared once an
	 * action is attached or a raw send supersedes it.
	 */
	private Tn3270Screen lastScreen;
	/**
	 * Base for screen recorded time. It is seeded by the constructor and moved by negotiation
	 * sends and by setThinkTime.
	 */
	private long lastNegotiationSendOrUserActionTimestamp;
	/**
	 * Base for think time. It is moved by setRecordedTime, by TN3270E non-data receives and by
	 * setLaterTimestamp.
	 */
	private long lastScreenEndTimestamp;
	/**
	 * Set when the server sends DO on option 24, 40 or 46. Before that, received negotiation
	 * commands are not recorded as option state, and ignored messages are not logged.
	 */
	private boolean negotiationStartRecognized;
	/**
	 * LU name offered by the client, taken after '@' in the terminal type or from a device-type
	 * request. It is written to the connection only by createTn3270TelnetOptions, or when a
	 * TN3270E device-type reply names the same device.
	 */
	private String luName;
	/**
	 * True when the device had no input fields after the latest outbound record. It is copied to a
	 * screen that a user action ends early, and reset when a screen completes.
	 */
	private boolean currentScreenEmpty;
	
	
	/**
	 * Whole-connection mode: builds a new connection inside newTest. With no test stack, elements
	 * go to the connection's parent and both timestamps start at 0.
	 */
	public Tn3270UpgradeConnectionHelper(LTTest newTest, SckConnect socketConnection) {
		this.connection = createTn3270Connection(newTest, socketConnection);
	}
	
	/**
	 * Incremental mode working on an existing connection through a test stack. The connection time
	 * becomes the base for the first screen's recorded time.
	 */
	public Tn3270UpgradeConnectionHelper(ITestStack testStack, Tn3270Connect connection, long connectionTimestamp) {
		this.testStack = testStack;
		this.connection = connection;
		this.lastNegotiationSendOrUserActionTimestamp = connectionTimestamp;
	}

	/* Create the tn3270 connection corresponding to the socket connection and insert it into the test. */
	private Tn3270Connect createTn3270Connection(LTTest newTest, SckConnect socketConnection) {
		// Client processes are shared by PID among the test options. A process already present in
		// newTest is reused; otherwise the socket connection's process attributes are copied into
		// a new one, which is added to the options.
		Tn3270Connect connection = ModelTn3270CreationUtils.createDefaultTn3270Connection();

		SckClientProcess clientProcess = socketConnection.getClientProcess();
		int processID = clientProcess.getProcessID();
		SckClientProcess newClientProcess = ModelLookupUtils.getClientProcessFromPID(newTest, processID);
		if (newClientProcess  == null) {
			newClientProcess = ModelCreationUtils.createDefaultSckClientProcess();
			newClientProcess.setName(clientProcess.getName());
			newClientProcess.setExecutable(clientProcess.getExecutable());
			newClientProcess.setCommandLineArguments(clientProcess.getCommandLineArguments());
			newClientProcess.setWorkingDirectory(clientProcess.getWorkingDirectory());
			newClientProcess.setProcessID(processID);
			newClientProcess.setStartDate(clientProcess.getStartDate());
			newTest.getOptions().add(newClientProcess);
		}
		connection.setClientProcess(newClientProcess);
		// Addressing, handle and timing are copied unchanged from the socket connection.
		connection.setHandle(socketConnection.getHandle());
		connection.setFamily(socketConnection.getFamily());
		connection.setHostName(socketConnection.getHostName());
		connection.setIpAddress(socketConnection.getIpAddress());
		connection.setPort(socketConnection.getPort());
		connection.setConnectionTime(socketConnection.getConnectionTime());
		connection.setUseExisting(socketConnection.isUseExisting());
		connection.setSymbolicName(socketConnection.getSymbolicName());
		// Force the use of IBM-037
		connection.setOverrideEncoding(true);
		connection.setEncoding(EBCDIC_ENCODING_IANA_NAME);

		// The name is computed from the now-filled attributes before the connection is appended at
		// the end of the test's elements.
		ModelTn3270UpdateUtils.updateModelObjectName(connection);
		newTest.getElements().add(connection);
		
		return connection;
	}

	/**
	 * Replays the actions in order, skipping disabled ones. Each call gets its own
	 * zero-initialised timestamp holder, so all derived times are measured against 0.
	 */
	public void createFromConnectedActions(List<SckConnectedAction> connectedActions) {
		try {
			// Read all connected actions
			for (SckConnectedAction connectedAction : connectedActions) {
				if (!connectedAction.isEnabled()) continue;

				if (connectedAction instanceof SckReceive) {
					SckReceive receive = (SckReceive)connectedAction;
					createFromReceivedData(new long[1], receive.getData().getBytes());
				} else if (connectedAction instanceof SckSend) {
					SckSend send = (SckSend)connectedAction;
					createFromSentData(new long[1], send.getData().getBytes());
				} else if (connectedAction instanceof SckClose) {
					// Returns null without inserting anything when the connection already has a
					// close.
					insertCloseInTest(new long[1]);
				}
			}
		} finally {
			// Cleanup resources
			try {
				// Closing errors are swallowed. Nulling both fields afterwards makes any later
				// call start fresh streams.
				if (incomingInputStream != null) incomingInputStream.close();
				if (outcomingInputStream != null) outcomingInputStream.close();
			} catch (IOException e) {
				// Closing should not throw an exception
			}
			incomingInputStream = null;
			outcomingInputStream	= null;
		}
		// A screen that met no closing condition, and was not flushed by a close, would otherwise
		// be lost. It is inserted as is, without becoming lastScreen.
		if (currentScreen != null) {
			// insert the ending screen
			insertInTest(currentScreen);
			currentScreen = null;
		}
	}

	/* Create a tn3270 step from received data */
	public void createFromReceivedData(long[] currentTimestamp, byte[] data) {
		// first concat bytes
		if (incomingInputStream == null) {
			// Appending rather than replacing keeps bytes the previous decode left unread, so they
			// are decoded together with this data.
			incomingInputStream	= new AppendableByteArrayInputStream(data);
		} else {
			incomingInputStream.appendData(data);
		}
		try {
			// The start flag is handed to the decoder; received negotiation commands are not
			// recorded as option state until it is set.
			if (negotiating) {
				List<TelnetMessage> list = TelnetDefinitions.decodeTelnetMessages(incomingInputStream, negotiationStartRecognized);
				for(TelnetMessage message : list) {
					// Becomes true only for a TN3270E DEVICE-TYPE IS reply. It then makes
					// appendNegotiationReceive create a separate custom receive instead of
					// merging.
					boolean canAcknoledgeLUName = false;
					switch(message.getNature()) {
						// Nature 1024 messages are cast to negotiation commands; a server DO on
						// option 24, 40 or 46 marks the start of negotiation.
						case 1024:
							TelnetNegotiationCommand nc = (TelnetNegotiationCommand)message;
							switch(nc.getOption()) {
							case 24: // TERMINAL-TYPE
								if (nc.getCommand() == -3) { // DO
									negotiationStartRecognized = true;
								}
								break;
							case 40: // TN3270E
								if (nc.getCommand() == -3) { // DO
									negotiationStartRecognized = true;
								} else if (nc.getCommand() == -2) { // DONT
									// A server DONT on TN3270E turns enhanced mode off on both the
									// field and the connection in one assignment.
									connection.setEnhanced3270(isTn3270Enhanced = false);
								}
								break;
							case 46:
								if (nc.getCommand() == -3) { // DO
									negotiationStartRecognized = true;
								}
								break;
							default:
								// Other options are stored as server-side state only after the
								// start is seen, and only in plain mode. In TN3270E mode they are
								// logged, yet still appended as packets below.
								if (negotiationStartRecognized) {
									if (!isTn3270Enhanced) {
										extractTn3270TelnetOptions(nc, true);
									} else {
										Log.log(Activator.getDefault(), LogConstants.RP3F0030W_IGNORED_TELNET_NEGOTIATION_COMMAND_IN_RECEIVE, nc.toString());
									}
								}
								break;
							}
							break;
						// Nature 16384 messages are cast to subnegotiations and dispatched on
						// their option.
						case 16384:
							TelnetSubNegotiationCommand snc = (TelnetSubNegotiationCommand)message;
							switch(snc.getOption()) {
							case 24: // TERMINAL-TYPE
								// A server terminal-type subnegotiation drops any LU name
								// collected earlier, so it will not be applied to the connection.
								if (luName != null) {
									luName = null;
								}
								break;
							case 40: // TN3270E
								canAcknoledgeLUName = extractTn3270ENegotiatedDeviceTypeOrFunctions(snc);
								break;
							case 46:
								// Ignore
								break;
							default:
								if (negotiationStartRecognized) {
									Log.log(Activator.getDefault(), LogConstants.RP3F0031W_IGNORED_TELNET_SUBNEGOTIATION_COMMAND_IN_RECEIVE, snc.toString());
								}
								break;
							}
							break;
						default:
							if (negotiationStartRecognized) {
								Log.log(Activator.getDefault(), LogConstants.RP3F0032W_IGNORED_TELNET_MESSAGE_IN_RECEIVE, message.toString());
							}
							break;
					} // switch on message type
					// build the negotiation command
					appendNegotiationReceive(message, canAcknoledgeLUName);
				} // foreach message in the decoded stream
				// An empty decode, or bytes left after decoding, means non-Telnet data has
				// arrived. Example: a receive holding the last negotiation reply followed by a
				// 3270 record appends the reply, finds leftover bytes, ends negotiation and parses
				// those bytes as outbound data in the same call.
				if (list.isEmpty() || incomingInputStream.available() > 0) {
					if (negotiationStartRecognized) {
						negotiating = false;
						if(!isTn3270Enhanced) {
							// Option strings are built only in plain mode, the only mode in which
							// telnetOptionsMap is filled.
							createTn3270TelnetOptions();
						}
						// Geometry comes from the device type negotiated earlier, so the device
						// must be built only after negotiation.
						device = new TN3270Device(connection.getRows(), connection.getColumns());
						dataStream = new TN3270DataStream(device);
						if (incomingInputStream.available() > 0) {
							extractOutboundDataStream(currentTimestamp);
						}
					}
				} 
			} else if (negotiationStartRecognized) {
				// After negotiation every received byte is treated as 3270 outbound data.
				extractOutboundDataStream(currentTimestamp);
			}
		} catch(Throwable t) {
			// Any failure is logged and not rethrown, so later packets are still processed; the
			// stream keeps whatever was left unread.
			Log.log(Activator.getDefault(), LogConstants.RP3F0033E_EXCEPTION_THROWN_DURING_TEST_GEN_OF_RECEIVE, t);
		}
	} // end of createFromReceivedData

	/* Create a tn3270 step from sent data */
	public void createFromSentData(long[] currentTimestamp, byte[] data) {
		// Same accumulation as the receive side, on the separate outgoing stream.
		if (outcomingInputStream == null) {
			outcomingInputStream	= new AppendableByteArrayInputStream(data);
		} else {
			outcomingInputStream.appendData(data);
		}
		try {
			if (negotiating) {
				List<TelnetMessage> list = TelnetDefinitions.decodeTelnetMessages(outcomingInputStream, negotiationStartRecognized);
				for(TelnetMessage message : list) {
					switch(message.getNature()) {
						case 1024:
							TelnetNegotiationCommand nc = (TelnetNegotiationCommand)message;
							switch(nc.getOption()) {
							case 40: // TN3270E
								// Client WILL on TN3270E switches enhanced mode on and WONT
								// switches it off, on both the field and the connection.
								if (nc.getCommand() == -5) { // WILL
									connection.setEnhanced3270(isTn3270Enhanced = true);
								} else if(nc.getCommand() == -4) { // WONT
									connection.setEnhanced3270(isTn3270Enhanced = false);
								}
								break;
							case 46:
								// just ignore
								break;
								
							default:
								// Client-side option state is stored whether or not the start has
								// been seen, unlike on the receive side.
								if (!isTn3270Enhanced) {
									extractTn3270TelnetOptions(nc, false);
								} else {
									Log.log(Activator.getDefault(), LogConstants.RP3F0040W_IGNORED_TELNET_NEGOTIATION_COMMAND_IN_SEND, nc.toString());
								}
								break;
							}
							break;
						case 16384:
							TelnetSubNegotiationCommand snc = (TelnetSubNegotiationCommand)message;
							switch(snc.getOption()) {
							case 24: // TERMINAL-TYPE
								// A client terminal-type subnegotiation supplies the device type,
								// geometry and possibly the LU name.
								extractTn3270TerminalType(snc);
								break;
							case 40: // TN3270E
								// Client TN3270E subnegotiations that checkTn3270ESubNegotiation
								// does not recognise are logged, but still appended as packets.
								if (!checkTn3270ESubNegotiation(snc)) {
									Log.log(Activator.getDefault(), LogConstants.RP3F0041W_IGNORED_TN3270E_SUBNEGOTIATION_COMMAND_IN_SEND, snc.toString());
								}
								break;
							case 46:
								// ignore
								break;
							default:
								Log.log(Activator.getDefault(), LogConstants.RP3F0042W_IGNORED_TELNET_SUBNEGOTIATION_COMMAND_IN_SEND, snc.toString());
								break;
							}
							break;
						default:
							if (negotiationStartRecognized) {
								Log.log(Activator.getDefault(), LogConstants.RP3F0043W_IGNORED_TELNET_MESSAGE_IN_SEND, message.toString());
								System.err.println("Ignored TelnetMessage in send: "+message);
							}
							break;
					} // switch on message type
					// Each client negotiation message moves the recorded-time base, so the first
					// screen's time is measured from the last client negotiation message.
					appendNegotiationSend(message);
					lastNegotiationSendOrUserActionTimestamp = currentTimestamp[0];
				} // foreach message in the decoded stream
				// This only logs. The leftover bytes stay in the outgoing stream and are decoded
				// together with the next send.
				if (list.isEmpty() || outcomingInputStream.available() > 0) {
					if (negotiationStartRecognized) {
						// Just an information message.
						Log.log(Activator.getDefault(), LogConstants.RP3F0044W_REMAINING_NON_TELNET_SENT_DATA_DURING_NEGOTIATION, Integer.toString(outcomingInputStream.available()));
					}
				}
			} else if (negotiationStartRecognized) {
				// After negotiation, sent bytes are 3270 inbound data.
				extractInboundDataStream(currentTimestamp);
			}
		} catch(Throwable t) {
			Log.log(Activator.getDefault(), LogConstants.RP3F0045E_EXCEPTION_THROWN_DURING_TEST_GEN_OF_SEND, t);
		}
	} // end of createFromSentData

	/**
	 * Reads a server TN3270E reply made of two verbs plus arguments, needing at least 3 children.
	 * DEVICE-TYPE IS sets device type, geometry and device name, and returns true. FUNCTIONS IS
	 * stores a function bitmask and returns false. Anything else changes nothing.
	 */
	private boolean extractTn3270ENegotiatedDeviceTypeOrFunctions(TelnetSubNegotiationCommand snc) {
		boolean canAcknoledgeLUName = false;
		List<TelnetMessage> childs = snc.getChildren();
		if (childs != null && childs.size() >= 3 && childs.get(0) instanceof TelnetNegotiationVerb) {
			TelnetNegotiationVerb verb0 = (TelnetNegotiationVerb)childs.get(0);
			if (childs.get(1) instanceof TelnetNegotiationVerb) {
				TelnetNegotiationVerb verb1 = (TelnetNegotiationVerb)childs.get(1);
				switch (verb0.getCode()) {
				case 2: // DEVICE-TYPE
					if (verb1.getCode() == 4) { // IS
						String deviceType = childs.get(2).toString();
						String deviceName = null;
						// The device name needs at least 5 children, with a CONNECT verb fourth
						// and a nature 4096 child fifth. Otherwise it stays null and overwrites
						// any earlier name.
						if (childs.size() >= 5 && childs.get(3) instanceof TelnetNegotiationVerb) {
							TelnetNegotiationVerb verb3 = (TelnetNegotiationVerb)childs.get(3);
							if (verb3.getCode() == 1 // CONNECT
									&& childs.get(4).getNature() == 4096) {
								deviceName  = childs.get(4).toString();
							}
						}
						connection.setDeviceType(deviceType);
						// getGeometry returns rows at index 0 and columns at index 1.
						int[] geometry = TN3270Definitions.getGeometry(deviceType);
						connection.setRows(geometry[0]);
						connection.setColumns(geometry[1]);
						connection.setDeviceName(deviceName);
						// The client's requested LU name is confirmed only when the server names
						// the same device; on a mismatch it is discarded so it is never applied.
						if (luName != null) {
							if (luName.equals(deviceName)) {
								connection.setRecordedLogicalUnit(luName);
								connection.setRequestedLogicalUnit(luName);
							} else {
								luName = null;
							}
						}
						canAcknoledgeLUName = true;
					}
					break;
				case 3: // FUNCTIONS
					if (verb1.getCode() == 4) { // IS
						int functions = 0;
						// Each child from index 2 onwards is folded into the bitmask by its verb
						// code, starting from 0.
						for (int i = 2; i < childs.size(); i++) {
							TelnetNegotiationVerb verbi = (TelnetNegotiationVerb)childs.get(i);
							functions = TelnetDefinitions.setTn3270EFunction(functions, verbi.getCode(), true);
						}
						connection.setEnhancedNegotiatedFunctions(functions);
					}
					break;
				default:
					// no-op
				}
			}
		}
		return canAcknoledgeLUName;
	}

	/**
	 * Recognises client TN3270E subnegotiations and returns false for anything else, so the caller
	 * logs it. DEVICE-TYPE REQUEST may capture the LU name after CONNECT. FUNCTIONS REQUEST is
	 * accepted as is, and FUNCTIONS IS stores the function bitmask.
	 */
	private boolean checkTn3270ESubNegotiation(TelnetSubNegotiationCommand snc) {
		List<TelnetMessage> childs = snc.getChildren();
		if (childs != null && childs.size() >= 2 && childs.get(0) instanceof TelnetNegotiationVerb) {
			TelnetNegotiationVerb verb0 = (TelnetNegotiationVerb)childs.get(0);
			if (childs.get(1) instanceof TelnetNegotiationVerb) {
				TelnetNegotiationVerb verb1 = (TelnetNegotiationVerb)childs.get(1);
				switch (verb0.getCode()) {
				case 2: // DEVICE-TYPE
					if (verb1.getCode() == 7) { // REQUEST
						// The LU name is captured only with at least 5 children, a CONNECT verb
						// fourth and a nature 4096 child fifth. A shorter request still returns
						// true.
						if (childs.size() >= 5 && childs.get(3) instanceof TelnetNegotiationVerb) {
							TelnetNegotiationVerb verb3 = (TelnetNegotiationVerb)childs.get(3);
							if (verb3.getCode() == 1 // CONNECT
									&& childs.get(4).getNature() == 4096) {
								luName = childs.get(4).toString();
							}
						}
						return true;
					}
					break;
				case 3: // FUNCTIONS
					if (verb1.getCode() == 7) { // REQUEST
						return true;
					} else if (verb1.getCode() == 4) { // IS
						int functions = 0;
						for (int i = 2; i < childs.size(); i++) {
							TelnetNegotiationVerb verbi = (TelnetNegotiationVerb)childs.get(i);
							functions = TelnetDefinitions.setTn3270EFunction(functions, verbi.getCode(), true);
						}
						connection.setEnhancedNegotiatedFunctions(functions);
						return true;
					}
					break;
				default:
					// no-op
				}
			}
		}
		return false;
	}

	/**
	 * Accepts only a subnegotiation of exactly two children: a verb with code 0 followed by a
	 * value. Other shapes leave the connection untouched.
	 */
	private void extractTn3270TerminalType(TelnetSubNegotiationCommand snc) {
		List<TelnetMessage> childs = snc.getChildren();
		if (childs != null && childs.size() == 2 && childs.get(0) instanceof TelnetNegotiationVerb) {
			TelnetNegotiationVerb verb0 = (TelnetNegotiationVerb)childs.get(0);
			if (verb0.getCode() == 0 && childs.get(1) instanceof TelnetNegotiationValue) {
				TelnetNegotiationValue value = (TelnetNegotiationValue)childs.get(1); 
				String deviceType  = value.toString();
				// The terminal type may carry the LU name after an '@'
				int indexOfArobace = deviceType.indexOf('@');
				// Example: a value "TYPE@NAME" gives luName "NAME" and device type "TYPE". A value
				// without '@' keeps any LU name set before.
				if (indexOfArobace != -1) {
					luName = deviceType.substring(indexOfArobace+1);
					deviceType = deviceType.substring(0, indexOfArobace);
				}
				connection.setDeviceType(deviceType);
				int[] geometry = TN3270Definitions.getGeometry(deviceType);
				connection.setRows(geometry[0]);
				connection.setColumns(geometry[1]);
			}
		}
	}

	/**
	 * Creates the per-option state on first sight, then records the command under the server or
	 * client side, depending on which stream it came from.
	 */
	private void extractTn3270TelnetOptions(TelnetNegotiationCommand command, boolean serverSide) {
		byte option = command.getOption();
		TelnetOptionNegotiationState optionState;
		optionState = telnetOptionsMap.get(option);
		if (optionState == null) {
			optionState = new TelnetOptionNegotiationState(option);
			telnetOptionsMap.put(option, optionState);
		}
		optionState.setCommand(serverSide, command.getCommand());
	}

	/**
	 * Applies the LU name, then joins the display names of options each side accepted with spaces.
	 * Trimming removes the trailing space; with no accepted options the result is an empty string.
	 */
	private void createTn3270TelnetOptions() {
		if (luName != null) {
			connection.setRecordedLogicalUnit(luName);
			connection.setRequestedLogicalUnit(luName);
		}
		StringBuilder sbServer = new StringBuilder();
		StringBuilder sbClient = new StringBuilder();
		for(TelnetOptionNegotiationState optionState : telnetOptionsMap.values()) {
			StringBuffer displayName = TelnetDefinitions.getOptionDisplayName(optionState.option);
			if (optionState.isServerAccepted()) {
				sbServer.append(displayName).append(" ");
			}
			if (optionState.isClientAccepted()) {
				sbClient.append(displayName).append(" ");
			}
		}
		connection.setServerTelnetOptions(sbServer.toString().trim());
		connection.setClientTelnetOptions(sbClient.toString().trim());
	}
	
	/**
	 * Merges consecutive server messages into one EXACT_SIZE receive, updating its expected size.
	 * A new receive is started when handleAsVariable is set, when the last packet is not a receive
	 * or is CUSTOM, or when it predates the secure upgrade. Example: with the upgrade index at 3
	 * and 3 packets present, the next message starts a new receive.
	 */
	private void appendNegotiationReceive(TelnetMessage message, boolean handleAsVariable) {
		SckReceive receive = null;
		EList<SckPacket> packets = connection.getNegotiationPackets();
		if (!handleAsVariable) {
			if (!packets.isEmpty() && packets.size() > connection.getSecureUpgradeNegotiationIndex()) {
				SckPacket lastPacket = packets.get(packets.size() - 1);
				if (lastPacket instanceof SckReceive) receive = (SckReceive)lastPacket;
			}
		}
		if (receive == null || receive.getPolicy().equals(SckReceivePolicy.CUSTOM)) {
			receive = ModelCreationUtils.createDefaultSckReceive();
			receive.setName(message.toString());
			receive.setConnection(connection);
			LTAnnotation data = receive.getData();
			data.setBytes(message.getBytes());
			packets.add(receive);
			if (handleAsVariable) {
				// A device-type reply gets its own receive handled by
				// Tn3270CustomNegotiationReceive instead of an exact byte count, and nothing is
				// merged into it later.
				receive.setPolicy(SckReceivePolicy.CUSTOM);
				receive.setCustomClassName(Tn3270CustomNegotiationReceive.class.getName());
			} else {
				receive.setPolicy(SckReceivePolicy.EXACT_SIZE);
				receive.setExpectedSize(data.getBytes().length);
			}
			receive.setEncoding(ANSI_ENCODING_IANA_NAME);
			receive.setOverrideEncoding(true);
		} else {
			receive.setName(receive.getName() + " + "+ message.toString());
			LTAnnotation data = receive.getData();
			data.setBytes(ModelCreationUtils.mergeBytes(data.getBytes(), message.getBytes()));
			receive.setExpectedSize(data.getBytes().length);
		}
	}

	/**
	 * Merges each client message into the last packet whenever that packet is a send. Otherwise it
	 * starts a send handled by Tn3270CustomNegotiationSend.
	 */
	private void appendNegotiationSend(TelnetMessage message) {
		SckSend send = null;
		EList<SckPacket> packets = connection.getNegotiationPackets();
		if (!packets.isEmpty()) {
			SckPacket lastPacket = packets.get(packets.size() - 1);
			if (lastPacket instanceof SckSend) send = (SckSend)lastPacket;
		}
		if (send == null) {
			send = ModelCreationUtils.createDefaultSckSend();
			send.setName(message.toString());
			send.setConnection(connection);
			send.setUseCustom(true);
			send.setCustomClassName(Tn3270CustomNegotiationSend.class.getName());
			connection.getNegotiationPackets().add(send);
			send.getData().setBytes(message.getBytes());
			send.setEncoding(ANSI_ENCODING_IANA_NAME);
			send.setOverrideEncoding(true);
		} else {
			send.setName(send.getName() + " + "+ message.toString());
			LTAnnotation data = send.getData();
			data.setBytes(ModelCreationUtils.mergeBytes(data.getBytes(), message.getBytes()));
		}
	}

	/**
	 * Makes the current screen lastScreen so the next user action can attach to it. With a stack,
	 * a screen still on top (one that never got an action) is popped before this one is pushed at
	 * lastScreenEndTimestamp; without a stack the screen goes to the parent.
	 */
	private void currentScreenComplete() {
		lastScreen = currentScreen;
		if (testStack != null) {
			if (testStack.peek() instanceof Tn3270Screen) {
				testStack.pop();
			}
			testStack.push(currentScreen, lastScreenEndTimestamp, false);
			ModelTn3270UpdateUtils.updateModelObjectName(currentScreen);
		} else {
			insertInTest(currentScreen);
		}
		currentScreenEmpty = false;
		currentScreen = null;
	}

	/**
	 * Callers check that lastScreen is non-null. The pop removes the screen pushed by
	 * currentScreenComplete, and clearing lastScreen means a second action without a new screen is
	 * logged as having no screen.
	 */
	private void setUserActionOnLastScreen(Tn3270UserAction userAction) {
		lastScreen.setUserAction(userAction);
		ModelTn3270UpdateUtils.updateModelObjectName(userAction);
		if (testStack != null) {
			testStack.pop();
		}
		lastScreen = null;
	}
	
	/**
	 * Null is ignored. Otherwise the element is added through the stack, or appended to the
	 * connection's parent, and its name is then refreshed from its content.
	 */
	private void insertInTest(SckTestElement testElement) {
		if (testElement != null) {
			if(testStack != null) {
				testStack.add(testElement, lastScreenEndTimestamp, true);
			} else {
				CBElementHost parent = (CBElementHost)connection.getParent();
				parent.getElements().add(testElement);
			}
			ModelTn3270UpdateUtils.updateModelObjectName(testElement);
		}
	}
	
	/**
	 * Decodes complete server records and feeds each into the data stream, which updates the
	 * device. The record bytes pile up on the current screen until a keyboard unlock with input
	 * fields, or a read request, completes it.
	 */
	private void extractOutboundDataStream(long[] currentTimestamp) throws IOException{
		if (isTn3270Enhanced) {
			List<TN3270EMessage> commands = TN3270Definitions.decodeTN3270ECommands(incomingInputStream);
			for(TN3270EMessage command : commands) {
				ByteArrayInputStream bais = new ByteArrayInputStream(command.getData());
				try {
					switch(command.getDataType()) {
					case 0: // 3270-DATA
						byte[] commandData = command.getData();
						// An empty 3270-DATA record is skipped entirely; the finally block still
						// closes its stream.
						if (commandData.length == 0) {
							continue;
						}
						boolean[] unlockKeyboard = new boolean[1];
						TN3270OutboundMessage outboundMessage = dataStream.readOutbound(bais, unlockKeyboard);
						
						// Erase the keyboard restore flag when a bare Write command is received in pre-screen data stream.
						byte requestFlag = command.getRequestFlag();
						// Applies to a 2-byte record starting with one of the two Write codes
						// while no screen is open. Clearing both flags stops it from meeting the
						// unlock part of the closing test below.
						if (commandData.length == 2 && (commandData[0] == 0x01 || commandData[0] == (byte)0xF1) // Write command
								&& currentScreen == null) { // pre-screen data stream
							unlockKeyboard[0] = false;
							requestFlag = TN3270Definitions.setKeyboardRestoreIndicatorFlag(requestFlag, false);
						}

						if(currentScreen == null) {
							currentScreen = ModelTn3270CreationUtils.createDefaultTn3270Screen();
							currentScreen.setConnection(connection);
						}
	
						// Called for every record, so the screen's recorded time ends up measured
						// to its last record.
						setRecordedTime(currentScreen, currentTimestamp);
	
						LTAnnotation data = ModelCreationUtils.createDefaultLTAnnotation();
						data.setBytes(command.getData());
	
						currentScreen.getDatas().add(data);
	
						// A record the parser returns nothing for still counts as data-stream
						// input.
						boolean isDataStream	= outboundMessage == null || outboundMessage.hasDataStreamInput();
						boolean isReadCommand	= outboundMessage != null && (outboundMessage instanceof TN3270OutboundReadCommand);
						boolean isReadStructuredField = outboundMessage != null && outboundMessage.hasReadStructuredField();
	
						// The erase mark is moved onto the screen and reset on the device, so the
						// next screen starts unmarked.
						if (device.hasBeenErased()) { 
							currentScreen.setErasing(true);
							device.resetEraseFlag();
						}
						
						
						// && binds before ||. Example: a read command closes the screen even when
						// the device has no input, while a data record closes it only with input
						// fields and an unlock or keyboard-restore flag. Read-triggered screens
						// are marked not displayable.
						if (isDataStream && device.hasInput() && (TN3270Definitions.isKeyboardRestoreIndicatorFlag(requestFlag) || unlockKeyboard[0]) 	// Conditions for closing screen in pre-screen data stream.
								|| isReadCommand || isReadStructuredField	// Conditions for closing screen in post-screen data stream.
								) {
							currentScreen.setDisplayable(!isReadCommand && !isReadStructuredField);

							currentScreenComplete();
							
						}
	
						// Evaluated after a possible completion, which reset the flag to false, so
						// a true value here describes the screen the next record opens.
						if (!device.hasInput()) {
							currentScreenEmpty = true;
						}
						break;
	
					case 1:
					case 2:
					case 5:
					case 6:
					case 7:
					case 8:
						SckReceive receive = ModelCreationUtils.createDefaultSckReceive();
						receive.setPolicy(SckReceivePolicy.STRING_MATCHING);
						receive.setStringToMatch(IAC_EOR_STRING_TO_MATCH); // match IAC EOR
						receive.setConnection(connection);
						receive.getData().setBytes(command.getBytes());
						// Non-3270-DATA records become STRING_MATCHING receives. Taking the max
						// keeps time from going backwards, and it also updates the caller's
						// holder.
						currentTimestamp[0] = lastScreenEndTimestamp = Math.max(lastScreenEndTimestamp, currentTimestamp[0]);
						insertInTest(receive);
						break;
	
					default:
						break;
					}
				} finally {
					// Clean up
					try {bais.close();} catch(IOException e) {}
				}
			}
		} else {
			// Plain mode has no request flag, so only the keyboard unlock from the parser can
			// close a screen on data input.
			List<TN3270Message> commands = TN3270Definitions.decodeTN3270Commands(incomingInputStream);
			for(TN3270Message command : commands) {
				byte[] commandData = command.getData();
				ByteArrayInputStream bais = new ByteArrayInputStream(commandData);
				try {
					boolean[] unlockKeyboard = new boolean[1];
					TN3270OutboundMessage outboundMessage = dataStream.readOutbound(bais, unlockKeyboard);
					// A bare 2-byte Write arriving after a screen completed, but before its user
					// action, is added to that screen's data and updates its recorded time,
					// instead of opening a new screen.
					if (commandData.length == 2 && (commandData[0] == 0x01 || commandData[0] == (byte)0xF1) && currentScreen == null && lastScreen != null && lastScreen.getUserAction() == null
						) { // Write command during user action
						
						LTAnnotation data = ModelCreationUtils.createDefaultLTAnnotation();
						data.setBytes(commandData);
						lastScreen.getDatas().add(data);
						setRecordedTime(lastScreen, currentTimestamp);
					} else {
						if (currentScreen == null) {
							currentScreen = ModelTn3270CreationUtils.createDefaultTn3270Screen();
							currentScreen.setConnection(connection);
						}
		
						setRecordedTime(currentScreen, currentTimestamp);
		
						LTAnnotation data = ModelCreationUtils.createDefaultLTAnnotation();
						data.setBytes(commandData);
		
						currentScreen.getDatas().add(data);
		
						boolean isDataStream	= outboundMessage == null || outboundMessage.hasDataStreamInput();
						boolean isReadCommand	= outboundMessage != null && (outboundMessage instanceof TN3270OutboundReadCommand);
						boolean isReadStructuredField = outboundMessage != null && outboundMessage.hasReadStructuredField();
		
						if (device.hasBeenErased()) { 
							currentScreen.setErasing(true);
							device.resetEraseFlag();
						}
						
						if (isDataStream && device.hasInput() && unlockKeyboard[0] 	// Conditions for closing screen in pre-screen data stream.
								|| isReadCommand || isReadStructuredField	// Conditions for closing screen in post-screen data stream.
								) {
							currentScreen.setDisplayable(!isReadCommand && !isReadStructuredField);
		
							currentScreenComplete();
							
						}
						if (!device.hasInput()) {
							currentScreenEmpty = true;
						}
					}
				} finally {
					// Clean up
					try {bais.close();} catch(IOException e) {}
				}
			}
		}
	}
	
	/**
	 * Decodes complete client records. Records recognised as user actions are attached to
	 * lastScreen, closing an open screen first; other records become plain sends with think time.
	 */
	private void extractInboundDataStream(long[] currentTimestamp) throws IOException {
		if (isTn3270Enhanced) {
			List<TN3270EMessage> commands = TN3270Definitions.decodeTN3270ECommands(outcomingInputStream);
			// When no full TN3270E record can be decoded yet bytes are pending, all of them go out
			// as one raw send. Any open screen is completed, and lastScreen is dropped so nothing
			// attaches to it afterwards.
			if (commands.isEmpty() && outcomingInputStream.available() > 0) {
				if (currentScreen != null) {
					Log.log(Activator.getDefault(), LogConstants.RP3F0053E_SCREEN_WITH_NO_END);
					currentScreenComplete();
				}
	
				if (lastScreen != null) {
					// Just unstack lastScreen, because next remaining sends.
					if (testStack != null) {
						testStack.pop();
					}
					lastScreen = null;
				}

				SckSend send = ModelCreationUtils.createDefaultSckSend();
				send.setConnection(connection);
				byte[] data = new byte[outcomingInputStream.available()];
				outcomingInputStream.read(data);
				send.getData().setBytes(data);
				setThinkTime(send, currentTimestamp);
				ModelTn3270PresentationUtils.setTelnetCommandName(send);
				insertInTest(send);
			}
			for(TN3270EMessage command : commands) {
				ByteArrayInputStream bais = new ByteArrayInputStream(command.getData());
				try {
					switch(command.getDataType()) {
					case 0: // 3270-DATA
						// The first data byte is compared with the two AID values named here;
						// either one counts as a user action even when the parser returns nothing.
						boolean isAidNone = command.getData()[0] == (byte)0x60;
						boolean isAidSf = command.getData()[0] == (byte)0x88;
						TN3270UserActionMessage userActionMessage = dataStream.readInbound(bais);
						if (userActionMessage != null || isAidNone || isAidSf) {
							Tn3270UserAction userAction = ModelTn3270CreationUtils.createDefaultTn3270UserAction();
							userAction.setConnection(connection);
							userAction.getDatas().get(0).setBytes(command.getData());
							setThinkTime(userAction, currentTimestamp);
							// A screen still open when the user answers is logged, gets the empty
							// flag, and is completed so it becomes lastScreen and receives this
							// action.
							if (currentScreen != null) {
								Log.log(Activator.getDefault(), LogConstants.RP3F0053E_SCREEN_WITH_NO_END);
								currentScreen.setEmptyScreen(currentScreenEmpty);
								currentScreenComplete();
							}
							if (lastScreen != null) {
								setUserActionOnLastScreen(userAction);
							} else {
								Log.log(Activator.getDefault(), LogConstants.RP3F0050E_NO_TN3270E_SCREEN_TO_PUT_USER_ACTION);
							}
							break;
						}
						Log.log(Activator.getDefault(), LogConstants.RP3F0051E_NO_USER_ACTION_FOUND_IN_TN3270E_SEND);
						// No user action: fall through to the standard send
	
					case 1:
					// Data type 2, and types outside 0 to 9, match no case and add nothing.
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						// Fallback on standard send with IAC EOR message
						SckSend send = ModelCreationUtils.createDefaultSckSend();
						send.setConnection(connection);
						// The whole record, header included, is sent rather than only its data
						// part.
						send.getData().setBytes(command.getBytes());
						setThinkTime(send, currentTimestamp);
						insertInTest(send);
						break;
					default:
						break;
					}
				} finally {
					// Clean up
					try {bais.close();} catch(IOException e) {}
				}
			}		

		} else {
			// Plain mode checks every record for a user action. Records that are not actions
			// become sends carrying the full record bytes.
			List<TN3270Message> commands = TN3270Definitions.decodeTN3270Commands(outcomingInputStream);
			for(TN3270Message command : commands) {
				ByteArrayInputStream bais = new ByteArrayInputStream(command.getData());
				try {
					boolean isAidNone = command.getData()[0] == (byte)0x60;
					boolean isAidSf = command.getData()[0] == (byte)0x88;
					TN3270UserActionMessage userActionMessage = dataStream.readInbound(bais);
					if (userActionMessage != null || isAidNone || isAidSf) {
						Tn3270UserAction userAction = ModelTn3270CreationUtils.createDefaultTn3270UserAction();
						userAction.setConnection(connection);
						userAction.getDatas().get(0).setBytes(command.getData());
						setThinkTime(userAction, currentTimestamp);
						if (currentScreen != null) {
							Log.log(Activator.getDefault(), LogConstants.RP3F0053E_SCREEN_WITH_NO_END);
							currentScreen.setEmptyScreen(currentScreenEmpty);
							currentScreenComplete();
						}
						if (lastScreen != null) {
							setUserActionOnLastScreen(userAction);
						} else {
							Log.log(Activator.getDefault(), LogConstants.RP3F0052E_NO_SCREEN_TO_PUT_USER_ACTION);
						}
						// After a user action, whatever is left in the outgoing stream is read in
						// one piece into a raw send.
						if (outcomingInputStream.available() > 0) {
							// we have remaining data => send
							SckSend send = ModelCreationUtils.createDefaultSckSend();
							send.setConnection(connection);
							byte[] data = new byte[outcomingInputStream.available()];
							outcomingInputStream.read(data);
							send.getData().setBytes(data);
							setThinkTime(send, currentTimestamp);
							ModelTn3270PresentationUtils.setTelnetCommandName(send);
							insertInTest(send);
						}
					} else {
						SckSend send = ModelCreationUtils.createDefaultSckSend();
						send.setConnection(connection);
						send.getData().setBytes(command.getBytes());
						setThinkTime(send, currentTimestamp);
						insertInTest(send);
					}
				} finally {
					// Clean up
					try {bais.close();} catch(IOException e) {}
				}
			}
		}
		
	}

	/**
	 * Recorded time is the current time minus the last negotiation send or user action. Example:
	 * base 1000 and now 1250 give 250. A negative result sets nothing and clamps the holder to the
	 * base, so the screen end never moves backwards.
	 */
	private void setRecordedTime(Tn3270Screen screen, long[] currentTimestamp) {
		// Set the recorded time from the last Screen or Negotiation send or User Action
		long recordedTime = (currentTimestamp[0] - lastNegotiationSendOrUserActionTimestamp);
		if (recordedTime >= 0) {
			screen.setRecordedTime(recordedTime);
		} else {
			currentTimestamp[0] = lastNegotiationSendOrUserActionTimestamp;
		}
		lastScreenEndTimestamp = currentTimestamp[0];
	}

	/**
	 * Think time is the current time minus the last screen end. Example: screen ended at 5000 and
	 * the action came at 7200, so think time is 2200 and the recorded-time base becomes 7200. Zero
	 * or negative sets nothing and clamps the holder.
	 */
	private void setThinkTime(SckTesterAction action, long[] currentTimestamp) {
		long thinkTime = currentTimestamp[0] - lastScreenEndTimestamp;
		if (thinkTime > 0) {
			action.setThinkTime(thinkTime);
		} else {
			currentTimestamp[0] = lastScreenEndTimestamp;
		}
		lastNegotiationSendOrUserActionTimestamp = currentTimestamp[0];
	}
	
	/**
	 * Moves the screen-end base forward only, never back.
	 */
	void setLaterTimestamp(long timestamp) {
		lastScreenEndTimestamp = Math.max(timestamp, lastScreenEndTimestamp);
	}
	
	/**
	 * Ignored once negotiation is over. The index equals the number of negotiation packets so far,
	 * so appendNegotiationReceive never merges a later message into a packet from before the
	 * upgrade.
	 */
	void insertSecureUpgradeInTest(SckSecureUpgrade secureUpgrade) {
		if (negotiating) {
			connection.setSecureUpgrade(secureUpgrade);
			connection.setSecureUpgradeNegotiationIndex(connection.getNegotiationPackets().size());
			for(SckPacket negotiationPacket : connection.getNegotiationPackets()) {
				negotiationPacket.setConnection(connection);
			}
		}
	}

	/**
	 * Inserts at most one close per connection. An open screen is inserted as is, without being
	 * completed. Think time runs from the later of the two bases: screen end 9000, last send 8500
	 * and now 9400 give 400; an earlier time gives 0. A screen on top of the stack is popped
	 * before the close is added.
	 */
	public Tn3270Close insertCloseInTest(long[] currentTimestamp) {
		List<Tn3270Close> existingCloses = ModelTn3270LookupUtils.getCloseForConnection(connection, true);
		if (existingCloses.size() > 0) {
			return null;
		}
		if (currentScreen != null) {
			insertInTest(currentScreen);
			currentScreen = null;
		}

		Tn3270Close close = ModelTn3270CreationUtils.createDefaultTn3270Close();
		close.setConnection(connection);
		long laterTimestamp = Math.max(lastScreenEndTimestamp, lastNegotiationSendOrUserActionTimestamp);
		long thinkTime = Math.max(0, currentTimestamp[0] - laterTimestamp);
		close.setThinkTime(thinkTime);

		if (testStack != null && testStack.peek() instanceof Tn3270Screen) {
			testStack.pop();
		}
		insertInTest(close);
		
		return close;
	}
}
