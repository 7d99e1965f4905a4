package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import java.io.File;
import java.io.IOException;

/**
 * Adapter interface for replaying the HTTP part of a recording.
 */
public interface IHttpPlayer {
	public void connect(CitrixRecorderAgent recorderAgent);
	public void setTestClassName(String className);
	/**
	 * Throws IOException when the file cannot be provided, so callers must handle it.
	 */
	public File getIcaFile(boolean completePath) throws IOException;
}
