package com.ibm.rational.test.lt.core.socket.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.ModelFactory;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Creation of socket model objects and tests, and the changes that copies and merges make.
 */
public final class ModelCreationUtils {

	/** Temporary attribute of an element whose name must follow its new content. */
	private static final String JUST_COPIED = "SCK_JUST_COPIED"; //$NON-NLS-1$

	/** Substitution field name of a receive's exact size, that of the socket test editor. */
	private static final String FIELD_EXPECTED_SIZE = "receive exact size value"; //$NON-NLS-1$

	private ModelCreationUtils() {
	}

	public static LTAnnotation createDefaultLTAnnotation() {
		return CommonFactory.eINSTANCE.createLTAnnotation();
	}

	public static LTTest createSocketTest(String fullPath) {
		LTTest test = LttestFactory.eINSTANCE.createLTTest(fullPath);
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue(ModelLookupUtils.SOCKET_FEATURE);
		test.getResources().getFeatures().add(feature);
		return test;
	}

	public static SckConnect createDefaultSckConnection() {
		return ModelFactory.eINSTANCE.createSckConnect();
	}

	public static SckSend createDefaultSckSend() {
		SckSend send = ModelFactory.eINSTANCE.createSckSend();
		send.setData(createDefaultLTAnnotation());
		return send;
	}

	public static SckReceive createDefaultSckReceive() {
		SckReceive receive = ModelFactory.eINSTANCE.createSckReceive();
		receive.setData(createDefaultLTAnnotation());
		return receive;
	}

	public static SckClose createDefaultSckClose() {
		return ModelFactory.eINSTANCE.createSckClose();
	}

	public static SckSecureUpgrade createDefaultSckSecureUpgrade() {
		return ModelFactory.eINSTANCE.createSckSecureUpgrade();
	}

	public static SckContentVP createDefaultSckContentVP() {
		SckContentVP vp = ModelFactory.eINSTANCE.createSckContentVP();
		vp.setData(createDefaultLTAnnotation());
		return vp;
	}

	public static SckSizeVP createDefaultSckSizeVP() {
		return ModelFactory.eINSTANCE.createSckSizeVP();
	}

	public static SckCustomVP createDefaultSckCustomVP() {
		return ModelFactory.eINSTANCE.createSckCustomVP();
	}

	public static SckClientProcess createDefaultSckClientProcess() {
		return ModelFactory.eINSTANCE.createSckClientProcess();
	}

	/** Copies the data, binary flag and charset of an annotation into another. */
	public static void copy(LTAnnotation from, LTAnnotation to) {
		to.setBytes(from.getBytes());
		to.setBinary(from.isBinary());
		if (from.getCharset() != null) {
			try {
				to.setCharset(from.getCharset());
			} catch (UnsupportedEncodingException e) {
				// the charset came from an annotation that took it
			}
		}
	}

	/** Marks an element whose name checkCopy must bring up to date. */
	public static void setJustCopied(CBActionElement element) {
		element.setTempAttribute(JUST_COPIED, Boolean.TRUE);
	}

	/** Takes the just-copied mark off element; true if it had it. */
	private static boolean takeJustCopied(CBActionElement element) {
		boolean copied = element.getTempAttribute(JUST_COPIED) != null;
		element.unsetTempAttribute(JUST_COPIED);
		return copied;
	}

	/**
	 * A connection copied into a test gets a handle of its own when another connection of the test
	 * has its handle, and then the rank and name that go with it.
	 */
	public static void checkCopy(SckConnect connection) {
		LTTest test = ModelLookupUtils.getLTTestFromElement(connection);
		boolean copied = takeJustCopied(connection);
		if (test == null) {
			return;
		}
		for (SckConnect other : ModelLookupUtils.getAllConnections(test)) {
			if (other != connection && other.getHandle() == connection.getHandle()) {
				connection.setHandle(ModelLookupUtils.getAvailableConnectionHandle(test));
				connection.setRank(ModelLookupUtils.getAvailableConnectionRank(connection));
				copied = true;
				break;
			}
		}
		if (copied) {
			connection.setName(ModelPresentationUtils.getModelObjectName(connection));
		}
	}

	/**
	 * A connected action copied into another test than its connection's takes the connection of its
	 * handle there, else the nearest connection before it, and the name that goes with it.
	 */
	public static void checkCopy(SckConnectedAction action) {
		LTTest test = ModelLookupUtils.getLTTestFromElement(action);
		boolean copied = takeJustCopied(action);
		if (test == null) {
			return;
		}
		SckConnect connection = action.getConnection();
		if (connection != null && ModelLookupUtils.getLTTestFromElement(connection) != test) {
			connection = ModelLookupUtils.getConnectionFromHandle(action, action.getHandle());
			if (connection == null) {
				connection = ModelLookupUtils.getFirstConnectionBefore(action);
			}
			action.setConnection(connection);
			if (connection != null) {
				action.setHandle(connection.getHandle());
			}
			copied = true;
		}
		if (copied) {
			action.setName(ModelPresentationUtils.getModelObjectName(action));
		}
	}

	/** A content VP whose data was just copied takes the name of its new data. */
	public static void checkCopy(SckContentVP vp) {
		if (takeJustCopied(vp)) {
			vp.setName(ModelPresentationUtils.getModelObjectName(vp));
		}
	}

	/** checkCopy on each connection, connected action and content VP of the test. */
	public static void checkCopies(LTTest test) {
		for (SckConnect connection : ModelLookupUtils.getAllConnections(test)) {
			checkCopy(connection);
		}
		for (SckConnectedAction action : ModelLookupUtils.getAllConnectedActions(test)) {
			checkCopy(action);
			if (action instanceof SckReceive) {
				for (Object vp : ((SckReceive) action).getVerificationPoints()) {
					if (vp instanceof SckContentVP) {
						checkCopy((SckContentVP) vp);
					}
				}
			}
		}
	}

	/** The bytes of first followed by those of second; a null side counts as none. */
	public static byte[] mergeBytes(byte[] first, byte[] second) {
		if (first == null) {
			return second != null ? second.clone() : new byte[0];
		}
		if (second == null) {
			return first.clone();
		}
		byte[] merged = new byte[first.length + second.length];
		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);
		return merged;
	}

	/** Merges each run of sends that follow one another on their connection into its first send. */
	public static List<SckSend> mergeSends(List<SckSend> sends) {
		return mergeSendChunks(ModelLookupUtils.chunkPackets(sends));
	}

	/** Merges each run of receives that follow one another on their connection into its first. */
	public static List<SckReceive> mergeReceives(List<SckReceive> receives) {
		return mergeReceiveChunks(ModelLookupUtils.chunkPackets(receives));
	}

	/** Merges each chunk of sends into its first send; returns the sends that remain. */
	public static List<SckSend> mergeSendChunks(List<List<? extends SckPacket>> chunks) {
		List<SckSend> merged = new ArrayList<SckSend>();
		for (List<? extends SckPacket> chunk : chunks) {
			if (!chunk.isEmpty()) {
				merged.add((SckSend) mergeChunk(chunk));
			}
		}
		return merged;
	}

	/**
	 * Merges each chunk of receives into its first receive, whose exact size, if it waits for one,
	 * becomes the merged data's; returns the receives that remain.
	 */
	public static List<SckReceive> mergeReceiveChunks(List<List<? extends SckPacket>> chunks) {
		List<SckReceive> merged = new ArrayList<SckReceive>();
		for (List<? extends SckPacket> chunk : chunks) {
			if (!chunk.isEmpty()) {
				SckReceive receive = (SckReceive) mergeChunk(chunk);
				if (receive.getPolicy() == SckReceivePolicy.EXACT_SIZE && receive.getExpectedSize() != -1) {
					receive.setExpectedSize(receive.getData().getBytes().length);
				}
				merged.add(receive);
			}
		}
		return merged;
	}

	/** Puts the data of the whole chunk into its first packet and removes the others. */
	private static SckPacket mergeChunk(List<? extends SckPacket> chunk) {
		SckPacket first = chunk.get(0);
		if (chunk.size() == 1) {
			return first;
		}
		byte[] data = null;
		for (SckPacket packet : chunk) {
			data = mergeBytes(data, packet.getData().getBytes());
		}
		for (SckPacket packet : chunk.subList(1, chunk.size())) {
			EcoreUtil.remove(packet);
		}
		first.getData().setBytes(data);
		first.setName(ModelPresentationUtils.getModelObjectName(first));
		return first;
	}

	/** Removes the substitutions of the receive's exact size. */
	public static void removeExactSizeSubstituters(SckReceive receive) {
		receive.getSubstituters().removeIf(s -> FIELD_EXPECTED_SIZE.equals(s.getSubstitutedAttribute()));
	}
}
