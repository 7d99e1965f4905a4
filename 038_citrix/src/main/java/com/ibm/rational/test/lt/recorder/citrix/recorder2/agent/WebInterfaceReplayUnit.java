/*
 * Execution unit that runs an HTTP test script, whose class comes from the agent options, and
 * collects a Citrix launch file from it. When the script ends, done reads the ICA text stored
 * under "Citrix_ICA" in the virtual user data area, writes it to a temporary .ica file and hands
 * its path to the agent; an I/O failure hands over null instead.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.execution.citrix.standalone.IExecutionUnit;
import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.IDataArea;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WebInterfaceReplayUnit implements IExecutionUnit {

	private CitrixClientDelegate agent;
	
	public WebInterfaceReplayUnit(CitrixClientDelegate agent) {
		this.agent = agent;
	}
	
	public void aboutToStart(LTTestScript script) {
		agent.sendTrMessage("RECORDER_WI_REPLAYING");
	}

	public void done(LTTestScript script) { 

		IDataArea dataArea = script.findDataArea("VirtualUserDataArea");
		agent.sendUserMessage("data area name is ");
		agent.sendUserMessage(dataArea.getName());
		agent.sendUserMessage("object is " + dataArea.toString());

		String ica = (String) dataArea.get("Citrix_ICA");
		agent.sendUserMessage("ICA file is  ");
		agent.sendUserMessage(ica);

		// When no ICA text was stored, webInterfaceCompleted is not called at all.
		if ( ica != null ) {
			try {
				File file = File.createTempFile("citrix",".ica");
				// The file lives until the JVM exits, so the agent can still open it after done
				// returns.
				file.deleteOnExit();
				OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
				try {
					byte[] buf = new byte[8192];
					// getBytes encodes the ICA text with the platform default charset.
					InputStream is = new ByteArrayInputStream(ica.getBytes());
					int len;
					while ((len = is.read(buf)) != -1) {
						stream.write(buf, 0, len);
					}
					is.close();
				} finally {
					stream.close();
				}
				agent.webInterfaceCompleted(file.getAbsolutePath());
			} catch (IOException e) {
				agent.webInterfaceCompleted(null);
			}
		}
	}

	public String getScriptClassName() {
		return agent.getOptions().getHttpTestReplayClass();
	}
}
