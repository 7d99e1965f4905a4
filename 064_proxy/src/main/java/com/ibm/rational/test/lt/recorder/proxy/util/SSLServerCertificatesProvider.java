/*
 * Supplies the keystore and password that the proxy presents as a TLS server for a host and port.
 * It either generates a certificate for the host's wildcard domain or loads a configured keystore
 * file. Results are kept in a synchronized map for repeated use. The hosts that should not use SNI
 * are read once, from a system property, during construction, and checked through ByPassedEntry.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.IX509CertificateGenerator;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.SSLInformation;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.X509CertificateGenerator;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server keystores are cached by wildcard domain, port and certificate path, so sibling hosts using the same path share one certificate.
 */
public class SSLServerCertificatesProvider implements ISSLServerCertificatesProvider {

	private SSLInformation sslInformation;
	private IX509CertificateGenerator certGenerator;
	private Map<String, Pair<KeyStore,String>> sslServerDatas;
	private boolean generateServerCertificate;
	private List<ByPassedEntry> dontUseSniEntries;
	private final static String ipv4RegExpWithMask = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]\\d|\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]\\d|\\d)";

	
	public SSLServerCertificatesProvider(List<String> sslConfigurations, boolean generateServerCertificate) throws UnrecoverableKeyException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, NoSuchProviderException, SignatureException, IOException {
		
		this.generateServerCertificate = generateServerCertificate;
		// A synchronized map lets concurrent getCertificate calls read and store entries.
		this.sslServerDatas = Collections.synchronizedMap(new HashMap<String, Pair<KeyStore,String>>());
		this.sslInformation = new SSLInformation(sslConfigurations, true);
		this.certGenerator = new X509CertificateGenerator();
		this.dontUseSniEntries = new ArrayList<ByPassedEntry>();
		loadDontUseSniEntries();
	}

	@Override
	public Pair<KeyStore, String> getCertificate(String host, int port)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, SecurityException, SignatureException,
			KeyStoreException, CertificateException, IOException {
		
		String h = sslInformation.getHost(host);
		String domain = extractDomainName(h);
		String key = domain + ":" + port;
		String path = sslInformation.getCertificatePath(host, port);
		String cacheKey = key + "|" + path;
		Pair<KeyStore,String> ret = sslServerDatas.get(cacheKey);
		
		if(ret == null) {
			
			String pass;
			KeyStore ks;
			
			if(path.equals(RecorderProxyCore.RPT_CERTIFICATE_FILEPATH)) {
				// For the default certificate path, the flag chooses between a freshly generated
				// wildcard certificate with a fixed password and loading the default file.
				if(generateServerCertificate) {
					Tracer.trace(1, "Creating a certificate for: " + key);
					pass = "changeit";
					ks = certGenerator.createX509Certificate(domain, pass);
				} else {
					pass = sslInformation.getCertificatePass(host, port);
					ks = SSLUtil.loadCertificate(path, pass.toCharArray());
				}
			} else if(path.equals(UtilMessages.GENERATED_CERTIFICATE)) {
				Tracer.trace(1, "Creating a certificate for: " + key);
				pass = "changeit";
				ks = certGenerator.createX509Certificate(domain, pass);
			} else {
				// Any other path is loaded with its configured password, which must be non-null.
				pass = sslInformation.getCertificatePass(host, port);
				ks = SSLUtil.loadCertificate(path, pass.toCharArray());
			}

			
			ret = new Pair<KeyStore,String>(ks, pass);
			sslServerDatas.put(cacheKey, ret);
		}
		
		return ret;
	}
	
	// turns a.b.c into the wildcard domain *.b.c; IPv4 addresses are kept as is
	private static String extractDomainName(String h) {
		
		if(h.matches(ipv4RegExpWithMask)) {
			return h;
		}
		
		
		String[] s = h.split("\\.");
		int l = s.length;
		// Only the first label is replaced: "w.x.y.z" gives "*.x.y.z", while "y.z" or a single
		// label is returned unchanged.
		if(l >= 3) {
			String ret = "*.";
			
			for(int i=1;i<l-1;i++) {
				ret += s[i] + ".";
			}
			
			ret += s[l-1];
			
			return ret;
		} else {
			return h;
		}
	}

	@Override
	public boolean dontUseSni(String host, int port) {
		
		String h = sslInformation.getHost(host);
		
		for(ByPassedEntry e : dontUseSniEntries) {
			
			if(e.matches(h, port, true)) {
				return true;
			}
		}
		
		return false;
	}

	private void loadDontUseSniEntries() {
		
		// The value is a comma-separated list, such as "host1, *.b.c:8443". Each trimmed item is
		// parsed as one bypass entry.
		String dontUseSniFor = System.getProperty("rpt.recording.sslServer.dontUseSniFor");
		if(dontUseSniFor == null || dontUseSniFor == null)
			return;
		
		String[] elts = dontUseSniFor.split(",");
		
		for(String k : elts) {
			dontUseSniEntries.add(new ByPassedEntry(k.trim()));
		}
	}
}
