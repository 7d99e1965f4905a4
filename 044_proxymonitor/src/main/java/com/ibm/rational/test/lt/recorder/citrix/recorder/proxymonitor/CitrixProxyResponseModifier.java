/*
 * Turns ICA content captured from proxied responses into an extra Citrix recording session.
 * createOutputStream wraps each response stream in a FilteringOutputStream that holds this
 * modifier. icaContentCaptured writes the given bytes to a temporary .ica file. It then builds a
 * configuration binding a Citrix recorder to a Citrix client that opens that file, and passes it
 * to the monitor context as a session amendment. initialize must run first, because every other
 * method reads the stored context.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.proxymonitor;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientDelegate;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyResponseModifier;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CitrixProxyResponseModifier implements IProxyResponseModifier {
	
	/**
	 * Set by initialize and null until then, so getLog and icaContentCaptured throw
	 * NullPointerException if called earlier.
	 */
	private IRecorderMonitorContext context;

	public void initialize(IRecorderMonitorContext context) {
		this.context = context;
	}
	
	IRecorderLog getLog() {
		return this.context.getLog();
	}
	
	public OutputStream createOutputStream(OutputStream os) {
		return new FilteringOutputStream(os, this);
	}
	
	/**
	 * An IOException while writing the temp file is logged, and no amendment is made for that
	 * content.
	 */
	void icaContentCaptured(byte[] content) {
		try {
			File f = toIcaFile(content);
			RecordingSessionConfiguration amendment = createRecordingSessionAmendment(f);
			this.context.amendSession(CitrixRecorderPlugin.getResourceString("CITRIX_WI_SESSION_ANNOTATION"), amendment);
		} catch(IOException e) {
			this.context.getLog().logError(e);
		}
	}

	
	private RecordingSessionConfiguration createRecordingSessionAmendment(File icaFile) {
		RecordingSessionConfiguration rsc = new RecordingSessionConfiguration();
		{
			RecorderConfiguration rc = new RecorderConfiguration(CitrixRecorderDelegate.ID);
			rsc.getRecorderConfigurations().add(rc);
			ClientConfiguration cc = new ClientConfiguration(CitrixClientDelegate.ID);
			rsc.getClientConfigurations().add(cc);
			// Pairs the client and recorder created just above, both already added to rsc.
			RecorderClientBindingConfiguration bc = new RecorderClientBindingConfiguration(cc, rc);
			rsc.getRecorderClientBindings().add(bc);
			
			rc.setEnum("deploymentMode", DeploymentMode.LOCAL); // force local deployment...
			
			CitrixClientOptions clientOptions = new CitrixClientOptions(cc);
			CXSessionOptions sessionOptions = new CXSessionOptions();
			// An absolute path keeps the client's ICA reference independent of any working
			// directory.
			sessionOptions.icaFile = icaFile.getAbsolutePath();
			clientOptions.setSessionOptions(sessionOptions);
			clientOptions.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION"));
			// Both DLL-relative paths are joined with backslashes, giving Windows-style paths.
			clientOptions.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath()+"\\icons\\obj16\\");
			clientOptions.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled"));
		
			clientOptions.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath()+"\\VirtualKeyboard.dll");
		}
		return rsc;
	}


	private File toIcaFile(byte[] content) throws IOException {
		// Created in the default temporary directory with a wi- prefix and .ica suffix, and
		// nothing here deletes it.
		File file = File.createTempFile("wi-", ".ica");
		OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
		byte buf[] = new byte[8192];
		InputStream is = new ByteArrayInputStream(content);
		int len;
		try {
			// Copies in 8192-byte chunks: 20000 bytes take reads of 8192, 8192 and 3616 before
			// read returns -1, and empty content leaves an empty file.
			while ((len = is.read(buf)) != -1) {
				stream.write(buf, 0, len);
			}
		} finally {
			is.close();
			// Closing the buffered stream flushes it, and the finally block does so even if a
			// write fails.
			stream.close();
		}
        
        return file;
	}

}
