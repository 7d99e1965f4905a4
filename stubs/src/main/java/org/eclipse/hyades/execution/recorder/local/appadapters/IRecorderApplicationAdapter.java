// Stand-in for the Hyades/TPTP recorder framework's application adapter interface
// (org.eclipse.hyades.execution.recorder.local.appadapters.IRecorderApplicationAdapter): sets up the
// application under test (a browser) for a recording, starts and stops it, and restores its
// settings. The recorder client calls init with the init string, then start; stop and cleanup at
// the end.
package org.eclipse.hyades.execution.recorder.local.appadapters;

public interface IRecorderApplicationAdapter {
	void init(String initInfo) throws RecorderApplicationAdapterException;

	Process start() throws RecorderApplicationAdapterException;

	void stop() throws RecorderApplicationAdapterException;

	void cleanup() throws RecorderApplicationAdapterException;

	/** The init string of the next recording ("key,value" pairs joined by ';'). */
	void setInitString(String initString);

	String getInitString();

	String getApplicationPath();

	void setApplicationPath(String path);
}
