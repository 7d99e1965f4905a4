/*
 * Execution unit for replaying a web-interface login script. It tells the UI that replay is
 * starting. When the script is done, it copies the Citrix_ICA text from the virtual-user data area
 * into a temp file and reports that file's path to the agent, or null on an I/O failure. When no
 * ICA text is present, the agent is not notified at all.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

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

@SuppressWarnings("restriction")
public class WebInterfaceReplayUnit implements IExecutionUnit {
	private CitrixRecorderAgent agent;

	public WebInterfaceReplayUnit(CitrixRecorderAgent agent) {
		this.agent = agent;
	}
	
	@Override
	public void aboutToStart(LTTestScript script) {
		agent.sendCitrixUiMessage("RECORDER_WI_REPLAYING");
	}

	@Override
	public void done(LTTestScript script) {
		IDataArea dataArea = script.findDataArea("VirtualUserDataArea");
		String ica = (String) dataArea.get("Citrix_ICA");
		if (ica != null) {
			try {
				File file = File.createTempFile("citrix", ".ica");
				file.deleteOnExit();
		
				OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
		        try {
		        byte[] buf = new byte[8192];
		        // getBytes uses the platform default charset.
		        InputStream is = new ByteArrayInputStream(ica.getBytes());
		        int len;
		        while ((len = is.read(buf)) != -1) {
		        	stream.write(buf, 0, len);
		        }
		        is.close();
		        } finally {
		        	stream.close();
		        }
		        // Reached only after the file stream is closed, so the reported file is complete.
		        agent.webInterfaceCompleted(file.getAbsolutePath());
			} catch (IOException e) {
				agent.webInterfaceCompleted(null);
			}
		}
		
		
	}

	@Override
	public String getScriptClassName() {
		return agent.getOptions().getHttpTestReplayClass();
	}
	
}
