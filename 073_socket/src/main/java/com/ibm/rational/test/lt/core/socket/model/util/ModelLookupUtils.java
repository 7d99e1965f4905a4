package com.ibm.rational.test.lt.core.socket.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Searches of the socket test model: a walk of the test's elements in their order (elements of
 * each host, then a receive's verification points), and the lookups built on it.
 */
public final class ModelLookupUtils {

	/** The feature that marks a socket test. */
	public static final String SOCKET_FEATURE = "com.ibm.rational.test.lt.feature.socket"; //$NON-NLS-1$

	/** Temporary attribute of a connection holding its position among the test's connections. */
	private static final String CONNECTION_POSITION = "SCK_CONNECTION_POSITION"; //$NON-NLS-1$

	/** Substitution field names of the data hosts, those of the socket test editor's fields. */
	private static final String FIELD_SENT_DATA = "sent message data"; //$NON-NLS-1$
	private static final String FIELD_RECEIVED_DATA = "received message data"; //$NON-NLS-1$
	private static final String FIELD_CONTENT_VP_DATA = "content vp data"; //$NON-NLS-1$

	/** Decides which elements a walk reports, and ends the walk by answering true. */
	public interface ILookupTester {
		boolean isOfInterest(EObject element);

		boolean test(EObject element);
	}

	/** Walks the children of the elements of another model that the socket walk does not know. */
	public interface ILookupExtender {
		boolean isContainer(EObject element);

		boolean lookup(EObject element, ILookupTester tester);
	}

	private ModelLookupUtils() {
	}

	/**
	 * Walks element and what it holds, in order, giving each element of interest to the tester.
	 * @return true when the tester ended the walk
	 */
	public static boolean lookup(EObject element, ILookupTester tester, ILookupExtender extender) {
		if (element == null) {
			return false;
		}
		if (tester.isOfInterest(element) && tester.test(element)) {
			return true;
		}
		if (extender != null && extender.isContainer(element)) {
			return extender.lookup(element, tester);
		}
		if (element instanceof SckReceive) {
			for (SckAbstractVP vp : ((SckReceive) element).getVerificationPoints()) {
				if (lookup(vp, tester, extender)) {
					return true;
				}
			}
		} else if (element instanceof CBElementHost) {
			for (CBActionElement child : new ArrayList<CBActionElement>(((CBElementHost) element).getElements())) {
				if (lookup(child, tester, extender)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Collects the elements of the given type under root, in walk order. */
	private static <T> List<T> collect(EObject root, final Class<T> type) {
		final List<T> list = new ArrayList<T>();
		lookup(root, new ILookupTester() {
			public boolean isOfInterest(EObject element) {
				return type.isInstance(element);
			}

			public boolean test(EObject element) {
				list.add(type.cast(element));
				return false;
			}
		}, null);
		return list;
	}

	public static LTTest getLTTestFromElement(EObject element) {
		EObject e = element;
		while (e != null && !(e instanceof LTTest)) {
			e = e.eContainer();
		}
		return (LTTest) e;
	}

	public static List<SckConnect> getAllConnections(LTTest test) {
		return collect(test, SckConnect.class);
	}

	public static List<SckConnectedAction> getAllConnectedActions(LTTest test) {
		return collect(test, SckConnectedAction.class);
	}

	public static List<SckConnectedAction> getAllReferencesToConnection(SckConnect connection) {
		return getAllReferencesToConnection(connection, null);
	}

	/** The connected actions of the connection's test that use the connection. */
	public static List<SckConnectedAction> getAllReferencesToConnection(final SckConnect connection, ILookupExtender extender) {
		final List<SckConnectedAction> list = new ArrayList<SckConnectedAction>();
		if (connection == null) {
			return list;
		}
		lookup(getLTTestFromElement(connection), new ILookupTester() {
			public boolean isOfInterest(EObject element) {
				return element instanceof SckConnectedAction;
			}

			public boolean test(EObject element) {
				if (connection.equals(((SckConnectedAction) element).getConnection())) {
					list.add((SckConnectedAction) element);
				}
				return false;
			}
		}, extender);
		return list;
	}

	public static List<SckConnectedAction> getAllReferencesToHandle(LTTest test, long handle) {
		List<SckConnectedAction> list = new ArrayList<SckConnectedAction>();
		for (SckConnectedAction action : getAllConnectedActions(test)) {
			if (action.getHandle() == handle) {
				list.add(action);
			}
		}
		return list;
	}

	public static void unsetConnectionOfConnectedAction(SckConnectedAction connectedAction) {
		connectedAction.setConnection(null);
	}

	/** The closes of the connection, in test order; only the enabled ones when enabled is true. */
	public static List<SckClose> getCloseForConnection(SckConnect connection, boolean enabled) {
		List<SckClose> list = getReferencesOfType(connection, SckClose.class);
		if (enabled) {
			list.removeIf(close -> !close.isEnabled());
		}
		return list;
	}

	public static List<SckSend> getSendsOfConnection(SckConnect connection) {
		return getReferencesOfType(connection, SckSend.class);
	}

	public static List<SckReceive> getReceivesOfConnection(SckConnect connection) {
		return getReferencesOfType(connection, SckReceive.class);
	}

	private static <T> List<T> getReferencesOfType(SckConnect connection, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (SckConnectedAction action : getAllReferencesToConnection(connection)) {
			if (type.isInstance(action)) {
				list.add(type.cast(action));
			}
		}
		return list;
	}

	/** The connections that no close met before in the test closes. */
	public static List<SckConnect> getAllOpenConnections(LTTest test) {
		final List<SckConnect> list = new ArrayList<SckConnect>();
		lookup(test, new ILookupTester() {
			public boolean isOfInterest(EObject element) {
				return element instanceof SckConnect || element instanceof SckClose;
			}

			public boolean test(EObject element) {
				if (element instanceof SckConnect) {
					list.add((SckConnect) element);
				} else {
					list.remove(((SckClose) element).getConnection());
				}
				return false;
			}
		}, null);
		return list;
	}

	/** The connections met before element in its test, element included when it is one. */
	public static List<SckConnect> getAllConnectionsBeforeElement(EObject element) {
		return getConnectionsBefore(element, true);
	}

	/** The connections met before element in its test, element left out. */
	public static List<SckConnect> getAllConnectionsStrictlyBeforeElement(EObject element) {
		return getConnectionsBefore(element, false);
	}

	private static List<SckConnect> getConnectionsBefore(final EObject element_, final boolean included) {
		final List<SckConnect> list = new ArrayList<SckConnect>();
		lookup(getLTTestFromElement(element_), new ILookupTester() {
			public boolean isOfInterest(EObject element) {
				return true;
			}

			public boolean test(EObject element) {
				boolean reached = element.equals(element_);
				if (element instanceof SckConnect && (!reached || included)) {
					list.add((SckConnect) element);
				}
				return reached;
			}
		}, null);
		return list;
	}

	/** The nearest connection before element in its test, null if none. */
	public static SckConnect getFirstConnectionBefore(EObject element) {
		List<SckConnect> before = getAllConnectionsStrictlyBeforeElement(element);
		return before.isEmpty() ? null : before.get(before.size() - 1);
	}

	/**
	 * The connection of the given handle for element: the nearest one before element, else the
	 * first one of the test.
	 */
	public static SckConnect getConnectionFromHandle(EObject element, long handle) {
		SckConnect found = null;
		for (SckConnect connection : getAllConnectionsStrictlyBeforeElement(element)) {
			if (connection.getHandle() == handle) {
				found = connection;
			}
		}
		if (found == null) {
			for (SckConnect connection : getAllConnections(getLTTestFromElement(element))) {
				if (connection.getHandle() == handle) {
					return connection;
				}
			}
		}
		return found;
	}

	/** The connection that element is, uses, or whose receive holds it. */
	public static SckConnect getConnection(EObject element) {
		for (EObject e = element; e != null; e = e.eContainer()) {
			if (e instanceof SckConnect) {
				return (SckConnect) e;
			}
			if (e instanceof SckConnectedAction) {
				return ((SckConnectedAction) e).getConnection();
			}
		}
		return null;
	}

	/** A handle that no connection or connected action of element's test uses. */
	public static long getAvailableConnectionHandle(EObject element) {
		LTTest test = getLTTestFromElement(element);
		long max = 0;
		for (SckTesterAction action : collect(test, SckTesterAction.class)) {
			if (action instanceof SckConnect) {
				max = Math.max(max, ((SckConnect) action).getHandle());
			} else if (action instanceof SckConnectedAction) {
				max = Math.max(max, ((SckConnectedAction) action).getHandle());
			}
		}
		return max + 1;
	}

	public static int getAvailableConnectionRank(SckConnect connection) {
		return getAvailableConnectionRank(connection, connection);
	}

	/**
	 * The rank that tells connection apart from the other connections of element's test to the same
	 * host and port: one more than the highest of theirs, 1 for the first.
	 */
	public static int getAvailableConnectionRank(EObject element, SckConnect connection) {
		int max = 0;
		for (SckConnect other : getAllConnections(getLTTestFromElement(element))) {
			if (other != connection && other.getPort() == connection.getPort()
					&& equal(other.getHostName(), connection.getHostName())) {
				max = Math.max(max, other.getRank());
			}
		}
		return max + 1;
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The connections with the actions that use them, each connection before its actions. */
	public static List<SckTesterAction> getConnectAndRelatedActions(List<SckConnect> connections) {
		List<SckTesterAction> list = new ArrayList<SckTesterAction>();
		for (SckConnect connection : connections) {
			list.add(connection);
			list.addAll(getAllReferencesToConnection(connection));
		}
		return list;
	}

	/** Adds to connections the connection of each packet that it does not hold yet. */
	public static void collectConnectionsOfPackets(List<SckConnect> connections, List<? extends SckPacket> packets) {
		for (SckPacket packet : packets) {
			SckConnect connection = packet.getConnection();
			if (connection != null && !connections.contains(connection)) {
				connections.add(connection);
			}
		}
	}

	/**
	 * Cuts packets into chunks, each a run of packets that follow one another on their connection:
	 * same connection and parent, and no other action of that connection between them.
	 */
	public static List<List<? extends SckPacket>> chunkPackets(List<? extends SckPacket> packets) {
		List<List<? extends SckPacket>> chunks = new ArrayList<List<? extends SckPacket>>();
		if (packets.isEmpty()) {
			return chunks;
		}
		List<SckPacket> sorted = new ArrayList<SckPacket>(packets);
		final LTTest test = getLTTestFromElement(sorted.get(0));
		final List<EObject> order = collect(test, EObject.class);
		sorted.sort((a, b) -> order.indexOf(a) - order.indexOf(b));
		List<SckPacket> chunk = null;
		SckPacket previous = null;
		for (SckPacket packet : sorted) {
			if (previous == null || !followsOnConnection(previous, packet)) {
				chunk = new ArrayList<SckPacket>();
				chunks.add(chunk);
			}
			chunk.add(packet);
			previous = packet;
		}
		return chunks;
	}

	private static boolean followsOnConnection(SckPacket previous, SckPacket packet) {
		SckConnect connection = previous.getConnection();
		if (connection == null || connection != packet.getConnection() || previous.eContainer() != packet.eContainer()) {
			return false;
		}
		List<SckConnectedAction> actions = getAllReferencesToConnection(connection);
		return actions.indexOf(packet) == actions.indexOf(previous) + 1;
	}

	/** True when no receive of the receive's connection comes after it. */
	public static boolean isLastReceiveInConnection(SckReceive receive) {
		List<SckReceive> receives = getReceivesOfConnection(receive.getConnection());
		return receives.isEmpty() || receives.get(receives.size() - 1) == receive;
	}

	/**
	 * Compares the places of two elements of one test.
	 * @return a positive number when first comes before second, a negative one when it comes after,
	 *         0 when they are the same or not in one test
	 */
	public static int compareElementPosition(EObject first, EObject second) {
		LTTest test = getLTTestFromElement(first);
		if (test == null || test != getLTTestFromElement(second)) {
			return 0;
		}
		List<EObject> order = collect(test, EObject.class);
		return order.indexOf(second) - order.indexOf(first);
	}

	/** The test's client process of the given process id, the last recorded one if several. */
	public static SckClientProcess getClientProcessFromPID(LTTest test, int pid) {
		SckClientProcess found = null;
		for (Object option : test.getOptions()) {
			if (option instanceof SckClientProcess && ((SckClientProcess) option).getProcessID() == pid) {
				found = (SckClientProcess) option;
			}
		}
		return found;
	}

	/** The encoding in force: the provider's own when it overrides, else the one it inherits; null without a provider. */
	public static String getEncoding(SckEncodingProvider encodingProvider) {
		if (encodingProvider == null) {
			return null;
		}
		SckEncodingProvider provider = encodingProvider;
		while (!provider.isOverrideEncoding() && provider.getInheritedEncodingProvider() != null) {
			provider = provider.getInheritedEncodingProvider();
		}
		return provider.getEncoding();
	}

	public static String getFieldNameForDataHost(SckDataHost dataHost) {
		if (dataHost instanceof SckSend) {
			return FIELD_SENT_DATA;
		}
		if (dataHost instanceof SckReceive) {
			return FIELD_RECEIVED_DATA;
		}
		if (dataHost instanceof SckContentVP) {
			return FIELD_CONTENT_VP_DATA;
		}
		return null;
	}

	/** The sends that use custom code, the receives ended by custom code and the custom VPs. */
	public static List<SckTestElement> getAllCustomCodeElements(LTTest test) {
		List<SckTestElement> list = new ArrayList<SckTestElement>();
		for (SckTestElement element : collect(test, SckTestElement.class)) {
			if ((element instanceof SckSend && ((SckSend) element).isUseCustom())
					|| (element instanceof SckReceive && ((SckReceive) element).getPolicy() == SckReceivePolicy.CUSTOM)
					|| element instanceof SckCustomVP) {
				list.add(element);
			}
		}
		return list;
	}

	/**
	 * The custom class names of the test's sends, each once; with usedOnly, only those of the sends
	 * that use custom code.
	 */
	public static List<String> getSendCustomClassNames(LTTest test, boolean usedOnly) {
		List<String> names = new ArrayList<String>();
		for (SckSend send : collect(test, SckSend.class)) {
			if (!usedOnly || send.isUseCustom()) {
				addName(names, send.getCustomClassName());
			}
		}
		return names;
	}

	/**
	 * The custom class names of the test's receives, each once; with usedOnly, only those of the
	 * receives ended by custom code.
	 */
	public static List<String> getReceiveCustomClassNames(LTTest test, boolean usedOnly) {
		List<String> names = new ArrayList<String>();
		for (SckReceive receive : collect(test, SckReceive.class)) {
			if (!usedOnly || receive.getPolicy() == SckReceivePolicy.CUSTOM) {
				addName(names, receive.getCustomClassName());
			}
		}
		return names;
	}

	public static List<String> getCustomVPCustomClassNames(LTTest test) {
		List<String> names = new ArrayList<String>();
		for (SckCustomVP vp : collect(test, SckCustomVP.class)) {
			addName(names, vp.getCustomClassName());
		}
		return names;
	}

	private static void addName(List<String> names, String name) {
		if (name != null && !name.isEmpty() && !names.contains(name)) {
			names.add(name);
		}
	}

	/**
	 * @return { some action enabled, some action disabled }
	 */
	public static boolean[] getSocketTesterActionsEnableDisableStatus(List<? extends SckTesterAction> actions) {
		boolean[] status = new boolean[2];
		for (SckTesterAction action : actions) {
			if (action.isEnabled()) {
				status[0] = true;
			} else {
				status[1] = true;
			}
		}
		return status;
	}

	public static List<String> getFeatures(LTTest test) {
		List<String> features = new ArrayList<String>();
		if (test != null && test.getResources() != null) {
			for (Object o : test.getResources().getFeatures()) {
				if (o instanceof LTFeature) {
					features.add(((LTFeature) o).getValue());
				}
			}
		}
		return features;
	}

	public static boolean isRPTSocketTestSuite(LTTest test) {
		return getFeatures(test).contains(SOCKET_FEATURE);
	}

	public static void onSocketTestLoaded(LTTest test) {
		resetAllConnectionPositions(test);
	}

	/** Numbers the test's connections 1, 2... in test order. */
	public static void resetAllConnectionPositions(LTTest test) {
		int position = 0;
		for (SckConnect connection : getAllConnections(test)) {
			connection.setTempAttribute(CONNECTION_POSITION, ++position);
		}
	}

	/** True when a connection of the test has no position or not its place in the test. */
	public static boolean needsAllConnectionPositionReset(LTTest test) {
		int position = 0;
		for (SckConnect connection : getAllConnections(test)) {
			if (!Integer.valueOf(++position).equals(connection.getTempAttribute(CONNECTION_POSITION))) {
				return true;
			}
		}
		return false;
	}

	/** The connection's place among its test's connections (from 1), 0 for no connection. */
	public static int getConnectionPosition(SckConnect connection) {
		if (connection == null) {
			return 0;
		}
		Object position = connection.getTempAttribute(CONNECTION_POSITION);
		if (position instanceof Integer) {
			return (Integer) position;
		}
		return getAllConnections(getLTTestFromElement(connection)).indexOf(connection) + 1;
	}
}
