package com.ibm.rational.test.lt.execution.socket.vp;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks of the server certificate chain that a socket secure upgrade received: its subject's common
 * name and alternative names, and whether the chain holds for a host name.
 */
public class SckSecureUpgradeUtils {

	/**
	 * The outcome of a verification. Its message is a summary line, then one line a check, each
	 * starting with "* " when the check failed and with two spaces when it passed.
	 */
	public static class SckSecureUpgradeVerificationResult {
		private final boolean verified;
		private final String message;

		SckSecureUpgradeVerificationResult(boolean verified, String message) {
			this.verified = verified;
			this.message = message;
		}

		public boolean isVerified() {
			return verified;
		}

		public String getMessage() {
			return message;
		}
	}

	private static final String[] ALT_NAME_TYPES = { "otherName", "rfc822Name", "dNSName", "x400Address", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"directoryName", "ediPartyName", "uniformResourceIdentifier", "iPAddress", "registeredID" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/** @return the common name (CN) of the certificate's subject, or the whole subject when it has none */
	public static String getX509CertificateSubjectCN(X509Certificate certificate) {
		String subject = certificate.getSubjectX500Principal().getName();
		try {
			for (Rdn rdn : new LdapName(subject).getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) //$NON-NLS-1$
					return String.valueOf(rdn.getValue());
			}
		} catch (InvalidNameException e) {
			// the subject is shown whole
		}
		return subject;
	}

	/** @return the subject's alternative names, each as {type, value}, or null when it has none */
	public static String[][] getSubjectAltNames(X509Certificate certificate) {
		Collection<List<?>> names;
		try {
			names = certificate.getSubjectAlternativeNames();
		} catch (CertificateParsingException e) {
			return null;
		}
		if (names == null || names.isEmpty())
			return null;
		List<String[]> ret = new ArrayList<String[]>();
		for (List<?> name : names) {
			int type = ((Integer) name.get(0)).intValue();
			String typeName = type >= 0 && type < ALT_NAME_TYPES.length ? ALT_NAME_TYPES[type] : String.valueOf(type);
			ret.add(new String[] { typeName, String.valueOf(name.get(1)) });
		}
		return ret.toArray(new String[ret.size()][]);
	}

	/**
	 * Verifies the chain (the server's certificate first) as a client would for the host.
	 * @param checkValidity whether each certificate must be within its validity dates
	 * @param checkHostName whether the server's certificate must name the host
	 * @param checkTrust whether the chain must lead to a certificate that the JVM trusts
	 * @param authType the key exchange of the recorded negotiation, as the trust manager takes it
	 */
	public static SckSecureUpgradeVerificationResult verifyCertificate(String hostName, X509Certificate[] chain,
			boolean checkValidity, boolean checkHostName, boolean checkTrust, String authType) {
		StringBuilder details = new StringBuilder();
		boolean verified = true;
		if (chain == null || chain.length == 0) {
			return new SckSecureUpgradeVerificationResult(false, "The server sent no certificate.\n* No certificate chain"); //$NON-NLS-1$
		}
		if (checkValidity) {
			for (X509Certificate certificate : chain) {
				boolean valid;
				try {
					certificate.checkValidity();
					valid = true;
				} catch (CertificateException e) {
					valid = false;
				}
				verified &= valid;
				line(details, valid, getX509CertificateSubjectCN(certificate) + (valid ? " is within its validity dates" //$NON-NLS-1$
						: " is outside its validity dates")); //$NON-NLS-1$
			}
		}
		if (checkHostName) {
			boolean matches = namesHost(chain[0], hostName);
			verified &= matches;
			line(details, matches, "The certificate " + (matches ? "names " : "does not name ") + "the host " + hostName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		if (checkTrust) {
			String problem = trustProblem(chain, authType);
			verified &= problem == null;
			line(details, problem == null, problem == null ? "The chain leads to a trusted certificate" //$NON-NLS-1$
					: "The chain is not trusted: " + problem); //$NON-NLS-1$
		}
		String summary = verified ? "The server certificate chain is verified." //$NON-NLS-1$
				: "The server certificate chain is not verified."; //$NON-NLS-1$
		return new SckSecureUpgradeVerificationResult(verified, summary + details);
	}

	private static void line(StringBuilder details, boolean passed, String text) {
		details.append('\n').append(passed ? "  " : "* ").append(text); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static boolean namesHost(X509Certificate certificate, String hostName) {
		if (hostName == null)
			return false;
		List<String> names = new ArrayList<String>();
		String[][] altNames = getSubjectAltNames(certificate);
		if (altNames != null) {
			for (String[] altName : altNames)
				if ("dNSName".equals(altName[0]) || "iPAddress".equals(altName[0])) //$NON-NLS-1$ //$NON-NLS-2$
					names.add(altName[1]);
		}
		if (names.isEmpty())
			names.add(getX509CertificateSubjectCN(certificate));
		String host = hostName.toLowerCase(Locale.ROOT);
		for (String name : names) {
			String n = name.toLowerCase(Locale.ROOT);
			if (n.equals(host))
				return true;
			// a wildcard stands for one label only
			if (n.startsWith("*.") && host.indexOf('.') > 0 && host.substring(host.indexOf('.')).equals(n.substring(1))) //$NON-NLS-1$
				return true;
		}
		return false;
	}

	private static String trustProblem(X509Certificate[] chain, String authType) {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(chain, authType == null || authType.isEmpty() ? "RSA" : authType); //$NON-NLS-1$
					return null;
				}
			}
			return "no trust manager"; //$NON-NLS-1$
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
