/*
 * Gathers the resources seen in recorder resource packets during test generation, then attaches
 * the recorders' SSL client certificates to the generated test. process runs for each packet
 * first. It copies resources that no longer exist on disk into the output container and records
 * their old and new locations, along with each packet's recorder id. addClientCertificatesToTest
 * then reads each recorder's client certificate list and redirects paths through that map. For
 * each certificate it adds a DigitalCertificate, with an AttachedFile that points at an RCS
 * keystore.
 */
package com.ibm.rational.test.lt.recorder.proxy.testgen.helpers;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IRecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.util.ISSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.Pair;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLUtil;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class DigitalCertificateTestgenHelper {


	private ITestGeneratorContext context;
	/**
	 * Maps a copied resource's original path string to the portable file system location of its
	 * workspace copy. Certificate paths are looked up here later.
	 */
	private Map<String, String> oldToNewResources;
	private Set<String> certificateResources;
	/**
	 * A set, so each recorder's certificates are added once even when many packets share a
	 * recorder id.
	 */
	private Set<Short> recorderIds;

	public DigitalCertificateTestgenHelper(ITestGeneratorContext testGeneratorContext) {
		this.context = testGeneratorContext;
		this.oldToNewResources = new HashMap<String, String>();
		this.certificateResources = new HashSet<String>();
		this.recorderIds = new HashSet<Short>();
	}

	public boolean process(IRecorderResourcePacket packet) throws CoreException {
		// copy resource to the output folder and keep a map of all old resource paths
		String fullPath = packet.getFullPathResourceName();

		File file = new File(fullPath);
		// Only resources missing from the file system are copied. Existing files get no map entry,
		// so later lookups fall back to their original path.
		if (file.exists() == false) {

			IPath origPath = new Path(fullPath);
			// The copy goes straight into the output container under the last path segment, for
			// example /a/b/client.p12 becomes client.p12 there. Files with the same name from
			// different folders therefore share one target.
			IPath filePath = context.getOutputContainer().getFullPath().append(origPath.lastSegment());

			InputStream is = packet.getContents().createInputStream();
			try {
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);
			// An existing workspace file is kept as it is, but the old-to-new mapping is still
			// recorded for it.
			if (f.exists() == false) {

				f.create(is, IResource.FORCE, new NullProgressMonitor());
			}
			oldToNewResources.put(origPath.toString(), f.getLocation().toPortableString());
			} finally {
			// Close failures are swallowed so they do not replace the copy's own outcome.
			try {
				is.close();
			} catch (IOException e) {
			}
			}
		}

		// The check uses the original path, whether or not a copy was made.
		if (SSLUtil.isACertificate(fullPath)) {
			certificateResources.add(fullPath);
		}
		recorderIds.add(packet.getRecorderId());
		return true;
	}

	public Map<String, String> getOldToNewResources() {
		return oldToNewResources;
	}

	//-------------------------------------------------------------------------------------------------------------------
	/**
	 * Add all the client side digital certificates of the all the recorders to the
	 * test.
	 *
	 * @param test
	 * @param monitor
	 * @throws CoreException
	 */
	public void addClientCertificatesToTest(LTTest test, IProgressMonitor monitor) throws CoreException {
		// One unit of work per distinct recorder id collected by process.
		monitor.beginTask("", recorderIds.size());
		if(test == null)
			return;
		for (short recorderId : recorderIds) {
			try {
				RecorderConfiguration recconfig = context.getRecorderConfiguration(recorderId);

				ISSLClientCertificatesProvider sslClientCertificates = new SSLClientCertificatesProvider(
						recconfig.getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates));

				List<Pair<String, String>> certs = sslClientCertificates.getCertificates();
				for (Pair<String, String> cert : certs) {
					// getT is used as the certificate path and getU as its passphrase. A resource
					// copied by process is used at its new location.
					if (oldToNewResources.containsKey(cert.getT())) {
						addCertificateToTest(test, oldToNewResources.get(cert.getT()), cert.getU());
					} else {
						addCertificateToTest(test, cert.getT(), cert.getU());
					}
				}

			} catch (Exception e) {
				// Any failure for one recorder ends the loop and is rethrown as a WARNING status.
				// Recorders after it get no certificates, and monitor.done is not called.
				throw new CoreException(new Status(IStatus.WARNING, "com.ibm.rational.test.lt.recorder.proxy",
						"Adding Digital Certificates", e));
			}
			monitor.worked(1);
		}
		monitor.done();
	}

	/**
	 * Adds the digital certificate with the provided path to the test.
	 *
	 * @param test
	 * @param path
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws CoreException
	 */
	private void addCertificateToTest(LTTest test, String path, String pass)
			throws KeyStoreException, IOException, CoreException {

		// The certificate's AttachedFile is added next to the certificate itself, so the test's
		// two resource lists stay paired.
		List<AttachedFile> attachedFiles = test.getResources().getAttachedFiles();
		List<DigitalCertificate> certificates = test.getResources().getCertificates();

		DigitalCertificate dc = createDigitalCertificate(path, pass);

		AttachedFile afile = dc.getAttachedFile();
		attachedFiles.add(afile);
		certificates.add(dc);

	}

	/**
	 * Creates and shadows the certificate and loads it to the rcs, then creates the
	 * attachedFile and digital certificate.
	 *
	 * @param osRootPath:
	 *            the absolute path of the certificate on the filesystem
	 * @return
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws CoreException
	 */
	private DigitalCertificate createDigitalCertificate(String osRootPath, String pass)
			throws KeyStoreException, IOException, CoreException {

		File file = new File(osRootPath);
		// Maps the file system location back to workspace files. When several match, only the
		// first is used.
		IFile[] iFiles = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());

		if (iFiles == null || iFiles.length == 0)
			throw new IOException("Could not find certificate " + osRootPath + " in the workspace");

		String wspPath = iFiles[0].getFullPath().toString();

		// A file that is already an RCS is opened with the passphrase, and the loaded entry's name
		// becomes the certificate name. Any other file is wrapped into a new RCS and named after
		// the original file.
		if (SSLUtil.isAnRcs(wspPath)) {
			KeyStore ks = SSLUtil.getKeyStoreBasedOnFileName(wspPath);
			String certName = SSLUtil.loadCertificate(ks, osRootPath, pass.toCharArray());
			return createDigitalCertificate(wspPath, certName, pass);
		} else {
			IFile rcsFile = SSLUtil.wrapCertificateToRcs(iFiles[0]);
			return createDigitalCertificate(rcsFile.getFullPath().toString(), iFiles[0].getName(), pass);
		}

	}

	/**
	 * Creates the digital certificate object.
	 *
	 * @param rcsContainer:
	 *            absolute path of the rcs
	 * @param certificatePath
	 * @return
	 */
	private DigitalCertificate createDigitalCertificate(String rcsContainer, String certificatePath,
			String passphrase) {
		// The attached file stores the workspace path of the RCS container, not the path of the
		// original certificate file.
		AttachedFile file = LttestFactory.eINSTANCE.createAttachedFile();
		file.setPath(rcsContainer);

		DigitalCertificate dc = CommonFactory.eINSTANCE.createDigitalCertificate();
		dc.setAttachedFile(file);
		dc.setName(certificatePath);
		dc.setPassPhrase(passphrase);
		// Every certificate created here gets the ENTRUST_CERTIFICATE type, whatever its file
		// format.
		dc.setCertificateType(DigitalCertificateType.ENTRUST_CERTIFICATE);
		return dc;

	}

}
