/*
 * Turns an ICA descriptor captured from a proxied HTTP response into an amendment of the running
 * recording session. createOutputStream wraps each response stream in a FilteringOutputStream,
 * which calls icaContentCaptured with the captured bytes when that stream is closed. The bytes are
 * written to a temporary .ica file, and a session configuration binding a Citrix recorder to a
 * Citrix client that opens that file is passed to the monitor context. initialize must run first,
 * because the context it stores is used both for logging and for amending the session.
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

/**
 * {@link IProxyResponseModifier} implementation that can capture ICA file returns by
 * the Web Interface and effectively start the recording of the recording session described
 * by the ica file.
 */
public class CitrixProxyResponseModifier implements IProxyResponseModifier {
	
	/**
	 * The monitor context.
	 */
	private IRecorderMonitorContext context;
	
	public void initialize(IRecorderMonitorContext context) {
		this.context = context;
	}
	
	IRecorderLog getLog() {
		return context.getLog();
	}

	/**
	 * Each call returns a new filter with its own parsing state, so one modifier serves any number
	 * of responses.
	 */
	public OutputStream createOutputStream(OutputStream os) {
		return new FilteringOutputStream(os, this);
	}

	/**
	 * Called by the filter on close with the whole ICA body. If writing the temporary file fails,
	 * the error is logged and no amendment is made, so the exception never reaches the stream's
	 * close.
	 */
	void icaContentCaptured(byte[] content) {
		try {
			File f = toIcaFile(content);
			RecordingSessionConfiguration amendment = createRecordingSessionAmendment(f);
			context.amendSession(CitrixRecorderPlugin.getResourceString("CITRIX_WI_SESSION_ANNOTATION"),amendment);
		} catch(IOException e) {
			context.getLog().logError(e);
		}
	}

	/**
	 * The recorder and client configurations are linked by a single binding entry. The client
	 * options carry the absolute path of the ICA file, and the icon and virtual keyboard paths are
	 * built by appending backslash-separated segments to the Citrix plugin's DLL path.
	 */
	private RecordingSessionConfiguration createRecordingSessionAmendment(File icaFile) {
		RecordingSessionConfiguration rsc = new RecordingSessionConfiguration();
		RecorderConfiguration rc = new RecorderConfiguration(CitrixRecorderDelegate.ID);
		rsc.getRecorderConfigurations().add(rc);
		ClientConfiguration cc = new ClientConfiguration(CitrixClientDelegate.ID);
		rsc.getClientConfigurations().add(cc);
		RecorderClientBindingConfiguration bc = new RecorderClientBindingConfiguration(cc, rc);
		rsc.getRecorderClientBindings().add(bc);
		rc.setEnum("deploymentMode",DeploymentMode.REMOTE);
		CitrixClientOptions clientOptions = new CitrixClientOptions(cc);
		CXSessionOptions sessionOptions = new CXSessionOptions();
		sessionOptions.icaFile = icaFile.getAbsolutePath();
		clientOptions.setSessionOptions(sessionOptions);
		clientOptions.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION"));
		clientOptions.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath() + "\\icons\\obj16\\");
		clientOptions.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled"));
		clientOptions.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath()+"\\VirtualKeyboard.dll");
		return rsc;
	}

	private File toIcaFile(byte[] content) throws IOException {
		// The file goes to the default temporary directory with a wi- prefix and .ica suffix; it
		// is returned to the caller and not deleted here.
		File file = File.createTempFile("wi-", ".ica");
		OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
		try {
			byte[] buf = new byte[8192];
			InputStream is = new ByteArrayInputStream(content);
			int len;
			while((len = is.read(buf)) != -1) {
				stream.write(buf, 0, len);
			}
			is.close();
		} finally {
			stream.close();
		}
		return file;
	}

}
