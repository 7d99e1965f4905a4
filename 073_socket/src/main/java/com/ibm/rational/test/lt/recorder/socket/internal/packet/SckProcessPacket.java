/*
 * Fragment that records a started process: its command line, pid, working directory and an
 * architecture string, filed under the name "process". The attribute map holds only these four
 * keys and none from the superclass. setAttributes reads the same four keys back in.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.HashMap;
import java.util.Map;

public class SckProcessPacket extends RecorderFragment implements ISckProcessPacket{

	
	private static final long serialVersionUID = -3018386145593171554L;
	public static final String PROCESS ="process"; //$NON-NLS-1$
	private static final String COMMANDLINE ="commandline", //$NON-NLS-1$
	 					PID ="pid", //$NON-NLS-1$
	 					WORKINGDIR = "workingdir",ARCHI = "archi";   //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * The constructor does not set archi, so it stays null unless setAttributes supplies it.
	 */
	private String commandLine, workingDir, archi;
	private int pid;
	
	
	
	public SckProcessPacket(short recorderId, long timestamp,
			int ticket, int line, int size, String commandLine,
			int pid, String workingDir) {
		super(recorderId, timestamp, ticket, line, size);
		this.commandLine = commandLine;
		this.pid = pid;
		this.workingDir = workingDir;
	}
	
	
	
	public SckProcessPacket() {
		super();
	}


	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String, Object> attributes) {
		// Superclass fields are restored first, and then this class reads its own four keys.
		super.setAttributes(attributes);
		commandLine = (String)attributes.get(COMMANDLINE);
		// The value is unboxed into an int, so a missing PID key throws NullPointerException.
		pid = (Integer)attributes.get(PID);
		workingDir = (String)attributes.get(WORKINGDIR);
		archi = (String)attributes.get(ARCHI);
	}

	

	public String getCommandLine() {
		return commandLine;
	}

	public int getPid() {
		return pid;
	}
	

	public String getWorkingDirectory() {
		return workingDir;
	}
	
	
	public String getArchi() {
		return archi;
	}



	@Override
	public String getFragmentName() {
		return PROCESS;
	}

	public Map<String, Object> getAttributes() {
		// A fresh map holding only this class's keys, with the pid boxed as Integer. setAttributes
		// expects that type when it reads the map back.
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put(COMMANDLINE, commandLine);
		ret.put(PID, pid);
		ret.put(WORKINGDIR, workingDir);
		ret.put(ARCHI, archi);
		return ret;
	}
	


}
