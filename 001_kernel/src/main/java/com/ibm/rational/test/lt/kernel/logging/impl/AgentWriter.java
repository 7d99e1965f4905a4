/*
 * Sends each written object's XML-filtered text to a test agent and can copy the same text, one
 * line per write, into a mirror file. Writes are serialized by locking on the agent, and close
 * only closes the mirror file.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.util.XMLFilter;

import java.io.FileWriter;
import java.io.PrintWriter;

import org.eclipse.hyades.test.common.agent.ComptestAgent;

public class AgentWriter implements IWriter {

	private ComptestAgent agent;

	public AgentWriter(ComptestAgent agent) {
		this.agent = agent;
	}

	/**
	 * If the mirror file cannot be opened, mirrorFileWriter stays null and writes go only to the
	 * agent.
	 */
	public AgentWriter(ComptestAgent agent, String mirrorFile) {
		this.agent = agent;
		openMirrorFile(mirrorFile);
	}

	@Override
	public void write(Object o) {
		writeObject(o);
	}

	@Override
	public void close() {
		closeMirrorFile();
	}

	private PrintWriter mirrorFileWriter = null;

	// optional mirror file that receives a copy of everything written to the agent

	private void openMirrorFile(String name) {
		if (name != null && name != "")
			try {
				FileWriter fw = new FileWriter(name, false);
				// Autoflush makes each println flush, so the mirror keeps pace with the agent.
				mirrorFileWriter = new PrintWriter(fw, true);
			} catch (Exception e) {
			}
	}

	private void closeMirrorFile() {
		if (mirrorFileWriter != null)
			try {
				mirrorFileWriter.close();
			} catch (Exception e) {
			}
	}

	@Override
	public int writeObject(Object item) {
		// Stays 0 without an agent, and then nothing is mirrored either; otherwise it becomes the
		// filtered length, so "abc" passing the filter unchanged gives 3.
		int result = 0;
		if (agent != null)
			synchronized (agent) // serialize writes to the agent
			{
				String out = XMLFilter.filter(item.toString());

				agent.write(out);
				if (mirrorFileWriter != null)
					mirrorFileWriter.println(out);
				result = out.length();
			}
		return result;
	}
}
