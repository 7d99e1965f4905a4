/*
 * Gathers recorded resource packets and turns the client certificates used during recording into
 * digital certificates attached to an LTTest. Each packet goes through process first. If its file
 * no longer exists on disk, process copies the content into the test's output container and
 * records the old-to-new location. process also collects the ids of the recorders that produced
 * the packets. addClientCertificatesToTest must run afterwards: it reads each recorder's client
 * certificate list and uses the relocation map to find certificates that were copied.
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
	 * Keys are the recorded full path in IPath string form, and values are the portable filesystem
	 * location of the copied workspace file; lookups in addClientCertificatesToTest must match
	 * that key form.
	 */
	private Map<String,String>	  oldToNewResources;
	private Set<String>	          certificateResources;
	/**
	 * A set, so each recorder's configuration is read only once, however many packets it produced.
	 */
	private Set<Short>			  recorderIds;

	public DigitalCertificateTestgenHelper(ITestGeneratorContext context) {
		this.context = context;
		oldToNewResources = new HashMap<String ,String>();
		certificateResources = new HashSet<String>();
		recorderIds = new HashSet<Short>();
	}

	/**
	 * Always returns true. Resources still present at their recorded path are left where they are
	 * and are not added to the relocation map.
	 */
	public boolean process(IRecorderResourcePacket packet) throws CoreException {
		String fullPath = packet.getFullPathResourceName();
		File file = new File(fullPath);
		// we need to move the resource to the test if it does not exists
		// but will not copy the folder structure, it will be in the root
		if(!file.exists()){
			IPath origPath = new Path(fullPath);
			// The copy goes to the root of the output container under the last path segment only,
			// so two recorded files with the same name map to one workspace file.
			IPath filePath = context.getOutputContainer().getFullPath().append( origPath.lastSegment()); 
			InputStream is = packet.getContents().createInputStream();
			try {
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);
			// An existing workspace file with that name is kept as is, but it is still mapped
			// below, so the first copy wins.
			if (!f.exists()){
				f.create(is, IFile.FORCE , new NullProgressMonitor());
			}					
			// The value is a filesystem location rather than a workspace path, because
			// createDigitalCertificate resolves it back to workspace files by location URI.
			oldToNewResources.put(origPath.toString(), f.getLocation().toPortableString());
			} finally {
			try {
				is.close();
			} catch (IOException e) {
				//$IGNORE-JUSTIFICATION$: it is safe to ignore the close operation of a stream 
			}
			}
		}
		if(SSLUtil.isACertificate(fullPath)){
			certificateResources.add(fullPath);
		}
		recorderIds.add(packet.getRecorderId());		
		return true; 
	}
	
	public Map<String, String> getOldToNewResources(){
		return oldToNewResources;
	}
	
	/**
	 * Progress is one unit per recorder id. Any failure for a recorder is rethrown as a WARNING
	 * CoreException, which stops processing of the remaining recorders.
	 */
	public void addClientCertificatesToTest(LTTest test,IProgressMonitor monitor) throws CoreException {
		monitor.beginTask("", recorderIds.size());
		if(test==null){
			return;
		}
		for(short recorderId : recorderIds){
			try{
				RecorderConfiguration recconfig = context.getRecorderConfiguration(recorderId);
				ISSLClientCertificatesProvider sslClientCertificates = 
						new SSLClientCertificatesProvider(recconfig.getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates));
				List<Pair<String,String>> certs = sslClientCertificates.getCertificates();
				for(Pair<String,String> cert: certs){
					// In each pair, getT is the certificate file path and getU is its passphrase.
					// Certificates whose recorded file was copied are attached from the new
					// location.
					if(oldToNewResources.containsKey(cert.getT())){
						addCertificateToTest(test, oldToNewResources.get(cert.getT()), cert.getU());
						
					}else{
						addCertificateToTest(test, cert.getT(), cert.getU());
					}
				}
			}catch(Exception e){
				throw new CoreException(new Status(IStatus.WARNING,"com.ibm.rational.test.lt.recorder.proxy","Adding Digital Certificates",e));				
			}
			monitor.worked(1);
		}
		monitor.done();
	}

	/**
	 * The attached file and the certificate are added together, so every certificate in the test
	 * has its container listed among the attached files.
	 */
	private void addCertificateToTest(LTTest test, String path, String pass) throws KeyStoreException, IOException, CoreException {
		List<AttachedFile> attachedFiles = test.getResources().getAttachedFiles();
		List<DigitalCertificate> certificates = test.getResources().getCertificates();
		DigitalCertificate dc = createDigitalCertificate(path,pass);
		AttachedFile afile = dc.getAttachedFile();
		attachedFiles.add(afile);				
		certificates.add(dc);
	}

	/**
	 * Uses the first workspace file found at that location. A file that is already an rcs
	 * container is opened with the passphrase to read the certificate name. Any other file is
	 * wrapped into a new rcs container and named after the original file. If no workspace file
	 * matches, an IOException is thrown, which the caller turns into a CoreException.
	 */
	private DigitalCertificate createDigitalCertificate(String osRootPath, String pass) throws KeyStoreException, IOException, CoreException{
		File file = new File(osRootPath);
		IFile[] iFiles = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());
		if(iFiles!=null && iFiles.length!=0){
			String wspPath = iFiles[0].getFullPath().toString();
			if(SSLUtil.isAnRcs(wspPath)){
				KeyStore ks = SSLUtil.getKeyStoreBasedOnFileName(wspPath);
				String certName = SSLUtil.loadCertificate(ks,osRootPath, pass.toCharArray());				
				return createDigitalCertificate(wspPath,certName,pass);
			}
			IFile rcsFile = SSLUtil.wrapCertificateToRcs(iFiles[0]);
			return createDigitalCertificate(rcsFile.getFullPath().toString(),iFiles[0].getName(),pass);
		}
		throw new IOException("Could not find certificate " + osRootPath + " in the workspace");
	}
	
	/**
	 * The attached file records the container's workspace path. The certificate type is always
	 * ENTRUST_CERTIFICATE, whatever the source file was.
	 */
	private DigitalCertificate createDigitalCertificate(String rcsContainer, String certificatePath, String passphrase){
		AttachedFile file  = LttestFactory.eINSTANCE.createAttachedFile();
		file.setPath(rcsContainer);		
		DigitalCertificate dc = CommonFactory.eINSTANCE.createDigitalCertificate();
		dc.setAttachedFile(file);
		dc.setName(certificatePath);
		dc.setPassPhrase(passphrase);
		dc.setCertificateType(DigitalCertificateType.ENTRUST_CERTIFICATE);
		return dc;
	}
}
