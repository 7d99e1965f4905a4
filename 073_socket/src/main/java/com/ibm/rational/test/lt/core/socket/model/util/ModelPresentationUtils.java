package com.ibm.rational.test.lt.core.socket.model.util;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.provider.util.RPTAsciify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.eclipse.emf.ecore.EObject;

/**
 * How the socket model shows itself: the names of its objects, and its data as text. Data shows
 * as the recorder's escapes (RPTAsciify): printable ASCII, tab, CR and LF as themselves, a
 * backslash doubled, any other byte as \xNN; with newline markers, CR and LF as \x0d and \x0a too.
 */
public final class ModelPresentationUtils {

	/** Longest data preview in a name. */
	private static final int NAME_DATA_LENGTH = 32;

	/** Longest string to match proposed from received data. */
	private static final int STRING_TO_MATCH_LENGTH = 32;

	private static final String REGEX_META = "\\.[]{}()<>*+-=!?^$|"; //$NON-NLS-1$

	private static final List<IModelObjectNameProvider> nameProviders = new ArrayList<IModelObjectNameProvider>();

	private ModelPresentationUtils() {
	}

	public static void addModelObjectNameProvider(IModelObjectNameProvider provider) {
		if (!nameProviders.contains(provider)) {
			nameProviders.add(provider);
		}
	}

	private static IModelObjectNameProvider getProvider(EObject element) {
		for (IModelObjectNameProvider provider : nameProviders) {
			if (provider.isModelObjectSupported(element)) {
				return provider;
			}
		}
		return null;
	}

	public static String getUnknownConnectionTranslation() {
		return Messages.UNKNOWN_CONNECTION;
	}

	/** host:port, followed by the rank for the second and later connections to one endpoint. */
	public static String getConnectionEndpoint(SckConnect connection) {
		if (connection == null) {
			return Messages.UNKNOWN_CONNECTION;
		}
		String host = connection.getHostName() != null ? connection.getHostName() : connection.getIpAddress();
		String port = Integer.toString(connection.getPort());
		if (connection.getRank() > 1) {
			return MessageFormat.format(Messages.ENDPOINT_WITH_RANK, host, port, connection.getRank());
		}
		return MessageFormat.format(Messages.ENDPOINT, host, port);
	}

	public static String getConnectionFromConnectedAction(SckConnectedAction connectedAction) {
		return getConnectionEndpoint(connectedAction.getConnection());
	}

	public static String getClientProcessDescription(SckClientProcess clientProcess) {
		String arguments = clientProcess.getCommandLineArguments();
		return MessageFormat.format(Messages.CLIENT_PROCESS_DESCRIPTION, clientProcess.getExecutable(),
				arguments != null ? arguments : "", Integer.toString(clientProcess.getProcessID()), //$NON-NLS-1$
				clientProcess.getStartDate());
	}

	/** The name of a model object: a registered provider's if one supports it, else its own. */
	public static String getModelObjectName(EObject element) {
		IModelObjectNameProvider provider = getProvider(element);
		if (provider != null) {
			return provider.getModelObjectName(element);
		}
		if (element instanceof SckConnect) {
			return MessageFormat.format(Messages.CONNECT_TO_, getConnectionEndpoint((SckConnect) element));
		}
		if (element instanceof SckSend) {
			return MessageFormat.format(Messages.SEND_TO_, endpointOf(element), dataPreview((SckDataHost) element));
		}
		if (element instanceof SckReceive) {
			return MessageFormat.format(Messages.RECEIVE_FROM_, endpointOf(element), dataPreview((SckDataHost) element));
		}
		if (element instanceof SckClose) {
			return MessageFormat.format(Messages.CLOSE_OF_, endpointOf(element));
		}
		if (element instanceof SckSecureUpgrade) {
			return MessageFormat.format(Messages.SECURE_UPGRADE_OF_, endpointOf(element));
		}
		if (element instanceof SckContentVP) {
			SckContentVP vp = (SckContentVP) element;
			return MessageFormat.format(Messages.CONTENT_VP_, literal(vp.getOperator().getLiteral()), dataPreview(vp));
		}
		if (element instanceof SckSizeVP) {
			SckSizeVP vp = (SckSizeVP) element;
			return MessageFormat.format(Messages.SIZE_VP_, literal(vp.getOperator().getLiteral()),
					Integer.toString(vp.getExpectedSize()));
		}
		if (element instanceof SckCustomVP) {
			return MessageFormat.format(Messages.CUSTOM_VP_, ((SckCustomVP) element).getCustomClassName());
		}
		if (element instanceof SckClientProcess) {
			return MessageFormat.format(Messages.CLIENT_PROCESS_, ((SckClientProcess) element).getExecutable());
		}
		if (element instanceof CBNamedElement) {
			return ((CBNamedElement) element).getName();
		}
		return element.eClass().getName();
	}

	/**
	 * The short name of a tester action, without its connection, prefixed with the connection's
	 * position when the test has several connections.
	 */
	public static String getShortModelObjectName(EObject element) {
		IModelObjectNameProvider provider = getProvider(element);
		if (provider != null) {
			return provider.getShortModelObjectName(element);
		}
		String name;
		if (element instanceof SckConnect) {
			name = Messages.SHORT_CONNECT;
		} else if (element instanceof SckSend) {
			name = MessageFormat.format(Messages.SHORT_SEND, dataPreview((SckDataHost) element));
		} else if (element instanceof SckReceive) {
			name = MessageFormat.format(Messages.SHORT_RECEIVE, dataPreview((SckDataHost) element));
		} else if (element instanceof SckClose) {
			name = Messages.SHORT_CLOSE;
		} else if (element instanceof SckSecureUpgrade) {
			name = Messages.SHORT_SECURE_UPGRADE;
		} else {
			return getModelObjectName(element);
		}
		SckConnect connection = ModelLookupUtils.getConnection(element);
		if (connection == null) {
			return Messages.SHORT_UNKNOWN_CONNECTION + ' ' + name;
		}
		int position = ModelLookupUtils.getConnectionPosition(connection);
		if (position > 1) {
			return MessageFormat.format(Messages.SHORT_POSITION_PREFIX, position) + ' ' + name;
		}
		return name;
	}

	private static String endpointOf(EObject element) {
		return getConnectionEndpoint(ModelLookupUtils.getConnection(element));
	}

	private static String literal(String operatorLiteral) {
		return operatorLiteral.toLowerCase().replace('_', ' ');
	}

	private static String dataPreview(SckDataHost dataHost) {
		LTAnnotation data = dataHost.getData();
		String text = createStringFromBytes(data != null ? data.getBytes() : null, true);
		return text.length() > NAME_DATA_LENGTH ? text.substring(0, NAME_DATA_LENGTH) + "..." : text; //$NON-NLS-1$
	}

	/**
	 * Shows bytes as text in the recorder's escapes; with revealNewLines, CR and LF are escaped too.
	 */
	public static String createStringFromBytes(byte[] bytes, boolean revealNewLines) {
		if (bytes == null) {
			return ""; //$NON-NLS-1$
		}
		String text = RPTAsciify.asciify(bytes);
		if (revealNewLines) {
			text = text.replace("\r", "\\x0d").replace("\n", "\\x0a"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return text;
	}

	/**
	 * The bytes of a text shown by createStringFromBytes or typed by a user: escapes become their
	 * byte, a backslash that starts no escape stays a backslash, other characters above 7 bits give
	 * their UTF-8 bytes.
	 */
	public static byte[] createBytesFromString(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int escape = escapeLength(text, i);
			if (escape == 2) {
				out.write('\\');
				i++;
			} else if (escape == 4) {
				out.write(Integer.parseInt(text.substring(i + 2, i + 4), 16));
				i += 3;
			} else if (c < 0x80) {
				out.write(c);
			} else {
				byte[] utf8 = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				out.write(utf8, 0, utf8.length);
			}
		}
		return out.toByteArray();
	}

	/** 2 for a doubled backslash at i, 4 for \xNN, else 0. */
	private static int escapeLength(String text, int i) {
		if (text.charAt(i) != '\\' || i + 1 >= text.length()) {
			return 0;
		}
		if (text.charAt(i + 1) == '\\') {
			return 2;
		}
		if (text.charAt(i + 1) == 'x' && i + 3 < text.length() && Character.digit(text.charAt(i + 2), 16) >= 0
				&& Character.digit(text.charAt(i + 3), 16) >= 0) {
			return 4;
		}
		return 0;
	}

	/** Turns the characters of a typed text that are no 7 bits text into \xNN escapes. */
	public static String revealNonAscii7Bits(String text) {
		return reveal(text, false);
	}

	/** As revealNonAscii7Bits, and CR and LF become \x0d and \x0a. */
	public static String revealNonAscii7BitsAndNewLineMarkers(String text) {
		return reveal(text, true);
	}

	private static String reveal(String text, boolean revealNewLines) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean newLine = c == '\r' || c == '\n';
			if ((c >= 0x20 && c < 0x7F) || c == '\t' || (newLine && !revealNewLines)) {
				sb.append(c);
			} else {
				for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
					sb.append(String.format("\\x%02x", b & 0xFF)); //$NON-NLS-1$
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Maps offsets between the bytes and their text of createStringFromBytes: text offsets to byte
	 * offsets when direction is negative, byte offsets to text offsets when it is positive. A text
	 * offset inside an escape goes to its byte; negative offsets stay as they are.
	 */
	public static int[] adjustOffsetsBetweenStringAndBytes(byte[] bytes, int[] offsets, int direction, boolean revealNewLines) {
		int[] textStart = new int[bytes.length + 1];
		for (int i = 0; i < bytes.length; i++) {
			textStart[i + 1] = textStart[i] + createStringFromBytes(new byte[] { bytes[i] }, revealNewLines).length();
		}
		int[] result = new int[offsets.length];
		for (int k = 0; k < offsets.length; k++) {
			int offset = offsets[k];
			if (offset < 0) {
				result[k] = offset;
			} else if (direction > 0) {
				result[k] = textStart[Math.min(offset, bytes.length)];
			} else {
				int b = 0;
				while (b < bytes.length && textStart[b + 1] <= offset) {
					b++;
				}
				result[k] = b;
			}
		}
		return result;
	}

	/** The content of a Java string literal holding text. */
	public static String createJavaStringFromString(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break; //$NON-NLS-1$
			case '"': sb.append("\\\""); break; //$NON-NLS-1$
			case '\n': sb.append("\\n"); break; //$NON-NLS-1$
			case '\r': sb.append("\\r"); break; //$NON-NLS-1$
			case '\t': sb.append("\\t"); break; //$NON-NLS-1$
			default:
				if (c < 0x20 || c >= 0x7F) {
					sb.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/** The content of a Java string literal with one character (0 to 255) per byte. */
	public static String createJavaStringFromBytes(byte[] bytes) {
		return createJavaStringFromString(new String(bytes, StandardCharsets.ISO_8859_1));
	}

	/** A string of the recorder, 7 bits text in its escapes, as the text that it stands for. */
	public static String createStringFromRecorderAscii7String(String recorderString) {
		if (recorderString == null) {
			return null;
		}
		try {
			return new String(RPTAsciify.deAsciify(recorderString));
		} catch (IllegalArgumentException e) {
			return recorderString;
		}
	}

	/** A string of the recorder whose characters above 7 bits stand as \\uXXXX. */
	public static String createStringFromRecorderUnicodeString(String recorderString) {
		if (recorderString == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(recorderString.length());
		for (int i = 0; i < recorderString.length(); i++) {
			char c = recorderString.charAt(i);
			if (c == '\\' && i + 1 < recorderString.length() && recorderString.charAt(i + 1) == '\\') {
				sb.append('\\');
				i++;
			} else if (c == '\\' && i + 5 < recorderString.length() && recorderString.charAt(i + 1) == 'u') {
				try {
					sb.append((char) Integer.parseInt(recorderString.substring(i + 2, i + 6), 16));
					i += 5;
				} catch (NumberFormatException e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** A class name for new custom code of a test: package custom, prefix_testName. */
	public static String getACustomClassName(String prefix, String testName) {
		StringBuilder sb = new StringBuilder("custom.").append(prefix).append('_'); //$NON-NLS-1$
		for (char c : (testName != null ? testName : "").toCharArray()) { //$NON-NLS-1$
			sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
		}
		return sb.toString();
	}

	/**
	 * A string to match that ends a receive of this data: its last line with its line end, at most
	 * STRING_TO_MATCH_LENGTH bytes, with newline markers; null for no data.
	 */
	public static String getStringToMatchFromData(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		int end = data.length;
		while (end > 0 && (data[end - 1] == '\r' || data[end - 1] == '\n')) {
			end--;
		}
		int start = end;
		while (start > 0 && data[start - 1] != '\n' && data.length - start < STRING_TO_MATCH_LENGTH) {
			start--;
		}
		return createStringFromBytes(Arrays.copyOfRange(data, start, data.length), true);
	}

	/** A regular expression that matches text as it is. */
	public static String toRegularExpression(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (REGEX_META.indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** The X.509 certificates held by a recorded server certificate chain. */
	public static X509Certificate[] decodeCertificateChain(LTAnnotation chain) {
		byte[] bytes = chain != null ? chain.getBytes() : null;
		if (bytes == null || bytes.length == 0) {
			return new X509Certificate[0];
		}
		try {
			return CertificateFactory.getInstance("X.509") //$NON-NLS-1$
					.generateCertificates(new ByteArrayInputStream(bytes)).toArray(new X509Certificate[0]);
		} catch (CertificateException e) {
			return new X509Certificate[0];
		}
	}

	/** The TLS/SSL protocols of this Java runtime. */
	public static String[] getSupportedProtocols() {
		try {
			List<String> protocols = new ArrayList<String>(
					Arrays.asList(SSLContext.getDefault().getSupportedSSLParameters().getProtocols()));
			protocols.remove("SSLv2Hello"); //$NON-NLS-1$
			return protocols.toArray(new String[protocols.size()]);
		} catch (Exception e) {
			return new String[0];
		}
	}

	/** The cipher suites that this Java runtime offers for a protocol, none for an unknown one. */
	public static String[] getSupportedCipherSuites(String protocol) {
		try {
			SSLContext context = SSLContext.getInstance(protocol);
			context.init(null, null, null);
			return context.getSupportedSSLParameters().getCipherSuites();
		} catch (Exception e) {
			return new String[0];
		}
	}

	/** The index in getSupportedProtocols of the secure upgrade's protocol, 0 if none is known. */
	public static int getSecureUpgradeProtocolIndex(SckSecureUpgrade secureUpgrade) {
		List<String> supported = Arrays.asList(getSupportedProtocols());
		String protocol = secureUpgrade.getProtocol();
		if (protocol != null) {
			for (String token : protocol.split("[\\s,;]+")) { //$NON-NLS-1$
				if (supported.contains(token)) {
					return supported.indexOf(token);
				}
			}
		}
		return 0;
	}

	public static void setSecureUpgradeProtocolIndex(SckSecureUpgrade secureUpgrade, int index) {
		secureUpgrade.setProtocol(getSupportedProtocols()[index]);
	}

	private static String[] getCipherSuitesOf(SckSecureUpgrade secureUpgrade) {
		String[] protocols = getSupportedProtocols();
		if (protocols.length == 0) {
			return protocols;
		}
		return getSupportedCipherSuites(protocols[getSecureUpgradeProtocolIndex(secureUpgrade)]);
	}

	/** The index of the preselected cipher suite among those of the protocol, -1 for none. */
	public static int getPreselectedCipherSuiteIndex(SckSecureUpgrade secureUpgrade) {
		if (secureUpgrade.isAutoSelectCipherSuite() || secureUpgrade.getPreselectedCipherSuite() == null) {
			return -1;
		}
		return Arrays.asList(getCipherSuitesOf(secureUpgrade)).indexOf(secureUpgrade.getPreselectedCipherSuite());
	}

	public static String getPreselectedCipherSuite(SckSecureUpgrade secureUpgrade, int index) {
		String[] suites = getCipherSuitesOf(secureUpgrade);
		return index >= 0 && index < suites.length ? suites[index] : null;
	}
}
