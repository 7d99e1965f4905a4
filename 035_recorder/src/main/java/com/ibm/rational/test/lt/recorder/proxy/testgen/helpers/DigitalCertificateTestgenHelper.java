/*
 * Collects resource packets during test generation. Each packet's file that no longer exists on
 * disk is copied into the generator's output container, and its old and new locations are
 * recorded; certificate paths and recorder ids are also noted. Afterwards,
 * addClientCertificatesToTest reads each seen recorder's client certificates, swaps in the copied
 * locations, and attaches each certificate to the test. Every packet must go through process
 * first, because the map and the id set are filled only there.
 */
package com.ibm.rational.test.lt.recorder.proxy.testgen.helpers;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyPlugin;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IRecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLInformation;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLUtil;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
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
	 * Maps the recorded path, in IPath string form, to the workspace copy's local file-system
	 * location.
	 */
	private Map<String, String> oldToNewResources;
	private Set<String> certificateResources;
	/**
	 * A set, so each recorder's certificates are added once no matter how many packets it sent.
	 */
	private Set<Short> recorderIds;
	
	public DigitalCertificateTestgenHelper(ITestGeneratorContext _context) {
		context = _context;
		oldToNewResources = new HashMap<String, String>();
		certificateResources = new HashSet<String>();
		recorderIds = new HashSet<Short>();
	}
	
	public boolean process(IRecorderResourcePacket packet) throws CoreException {
		
		//Copy witness file if server need it
		String fullPath = packet.getFullPathResourceName();
		File file = new File(fullPath);
		// Only files missing from this machine are copied; files still present keep their original
		// path and get no map entry.
		if(!file.exists()) {

			IPath origPath = new Path(fullPath);
			// The target is the output container plus the last path segment, e.g. a recorded
			// C:/certs/client.p12 becomes <output folder>/client.p12.
			IPath filePath = context.getOutputContainer().getFullPath().append(origPath.lastSegment());
			
			InputStream is = packet.getContents().createInputStream();
			try {
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);
			// An existing workspace file is reused rather than overwritten, but its location still
			// goes into the map.
			if(!f.exists())
				f.create(is, IFile.FORCE, new NullProgressMonitor());
			oldToNewResources.put(origPath.toString(), f.getLocation().toPortableString());
			
			} finally {
				try { is.close(); } catch(IOException e) {}
			}
		}
		if(SSLUtil.isACertificate(fullPath))
			certificateResources.add(fullPath);
		
		recorderIds.add(packet.getRecorderId());
		return true;
	}

	public Map<String, String> getOldToNewResources() {
		return oldToNewResources;
	}
	
	public void addClientCertificatesToTest(LTTest test, IProgressMonitor monitor) throws CoreException {
		// One work unit per recorder id, reported once all of that recorder's certificates are
		// added.
		monitor.beginTask("", recorderIds.size());
		if(test == null)
			return;
		for(Iterator<Short> i = recorderIds.iterator(); i.hasNext();){
			short recorderId = i.next();
			try{
				RecorderConfiguration recconfig = context.getRecorderConfiguration(recorderId);
				// After initialize, this yields certificate paths and passphrases as two lists
				// that are matched by index.
				SSLInformation sslClientCertificates = new SSLInformation(recconfig.getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates), false);
				sslClientCertificates.initialize();
				String[] certPaths = (String[]) sslClientCertificates.getAllCertificatesPath().toArray(new String[0]);
				String[] certPasss = (String[]) sslClientCertificates.getAllCertificatesPass().toArray(new String[0]); 
				for(int i1=0;i1<certPaths.length;i1++){
					// A path recorded on another machine is replaced by the place process copied
					// it to, so createDigitalCertificate can find it in the workspace.
					if(oldToNewResources.containsKey(certPaths[i1]))
						certPaths[i1] = oldToNewResources.get(certPaths[i1]);//certPath changes if already existing in the workspace
					addCertificateToTest(test, certPaths[i1], certPasss[i1]);
				}	
			}catch (Exception e){
				// Any failure for one recorder ends the whole loop and is wrapped as a
				// CoreException with WARNING severity; certificates already added stay on the
				// test.
				throw new CoreException(new Status(IStatus.WARNING, RecorderProxyPlugin.PLUGIN_ID, "Adding Digital Certificates", e));
			}
			monitor.worked(1);
		}
		monitor.done();
	}

	@SuppressWarnings("unchecked")
	private void addCertificateToTest(LTTest test, String path, String pass) throws KeyStoreException, IOException, CoreException {
		List attachedFiles = test.getResources().getAttachedFiles();
		List certificates = test.getResources().getCertificates();
		
		DigitalCertificate dc = createDigitalCertificate(path, pass);
		AttachedFile afile =  dc.getAttachedFile();
		attachedFiles.add(afile);
		certificates.add(dc);
		
	}

	private DigitalCertificate createDigitalCertificate(String osRootPath, String pass) throws KeyStoreException, IOException, CoreException {
		/* Convert any incoming path to platform specific format */
		File file = new File(osRootPath);
		// Maps the file-system path to workspace files and uses the first match; a path outside
		// the workspace raises IOException.
		IFile iFiles [] = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());
		if(iFiles == null || iFiles.length == 0)
			throw new IOException("Could not find certificate " + osRootPath + " in the workspace");
		String wspPath = iFiles[0].getFullPath().toString();
		// For a file that is already an RCS store, the name comes from loading it into a key store
		// with the passphrase. Any other file is wrapped into a new RCS file and named after the
		// original file.
		if ( SSLUtil.isAnRcs(wspPath) ) {
			KeyStore ks = SSLUtil.getKeyStoreBasedOnFileName(wspPath);
			String certName = SSLUtil.loadCertificate(ks,osRootPath,pass.toCharArray());
			return createDigitalCertificate(wspPath, certName, pass);
		} else {
			IFile rcsFile = SSLUtil.wrapCertificateToRcs( iFiles[0] );
			return createDigitalCertificate(rcsFile.getFullPath().toString(), iFiles[0].getName(), pass);
		}
	}

	/**
	 * The attached file path is the RCS container's workspace path, and the name is either the
	 * loaded certificate name or the original file name.
	 */
	private DigitalCertificate createDigitalCertificate (String rcsContainer, String certificatePath, String passphrase) {
		AttachedFile file = LttestFactory.eINSTANCE.createAttachedFile();
		file.setPath(rcsContainer);
		
		DigitalCertificate dc = CommonFactory.eINSTANCE.createDigitalCertificate();
		dc.setAttachedFile(file);
		dc.setName(certificatePath);
		dc.setPassPhrase(passphrase);
		dc.setCertificateType(DigitalCertificateType.ENTRUST_CERTIFICATE_LITERAL);
		return dc;
	}

}
