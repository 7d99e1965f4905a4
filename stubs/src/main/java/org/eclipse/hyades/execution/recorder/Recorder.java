// Stand-in for the Hyades/TPTP recorder (org.eclipse.hyades.execution.recorder.Recorder): one
// recorder that a plug-in contributes to the extension point org.eclipse.hyades.test.core.Recorder
// (its data processor, agent, execution options, client helper and wizard page provider classes),
// with the settings of its next recording. RecorderFactory makes it; startRecording runs it
// through a RecorderClient.
package org.eclipse.hyades.execution.recorder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class Recorder {
	private final IConfigurationElement element;
	private String recordingPath;
	private String testPath;
	private String configParams = "";
	private String applicationAdapterID;
	private String scriptgenID;
	private RecorderClient client;

	Recorder(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public String getName() {
		return element.getAttribute("name");
	}

	/** The class name that the given attribute of the recorder's extension names, or null. */
	public String getClassName(String attribute) {
		return element.getAttribute(attribute);
	}

	/** A new instance of the class that the given attribute of the recorder's extension names. */
	public Object createExecutableExtension(String attribute) throws CoreException {
		return element.createExecutableExtension(attribute);
	}

	/** The namespace (plug-in) that contributes the recorder. */
	public String getNamespace() {
		return element.getNamespaceIdentifier();
	}

	/** The workspace path of the recording (the .rec file) that the data processor writes. */
	public String getRecordingPath() {
		return recordingPath;
	}

	public void setRecordingPath(String recordingPath) {
		this.recordingPath = recordingPath;
	}

	/** The workspace path of the test to be generated from the recording. */
	public String getTestPath() {
		return testPath;
	}

	public void setTestPath(String testPath) {
		this.testPath = testPath;
	}

	/** The configuration that the agent's init gets ("key,value" pairs joined by ';'). */
	public String getConfigParams() {
		return configParams;
	}

	public void setConfigParams(String configParams) {
		this.configParams = configParams == null ? "" : configParams;
	}

	/** The id of the application adapter started with the recording; null or "-1": none. */
	public String getApplicationAdapterID() {
		return applicationAdapterID;
	}

	public void setApplicationAdapterID(String applicationAdapterID) {
		this.applicationAdapterID = applicationAdapterID;
	}

	/** The id of the test generator that the recording's test is generated with. */
	public void setScriptgenID(String scriptgenID) {
		this.scriptgenID = scriptgenID;
	}

	/** The client of the running (or last) recording, or null before the first. */
	public RecorderClient getRecorderClient() {
		return client;
	}

	public boolean isActive() {
		return client != null && client.isRunning();
	}

	/**
	 * Starts a recording: the data processor, the agent in its own process, then the application
	 * adapter. The recorder is the factory's active one until the recording ends.
	 */
	public synchronized void startRecording() throws RecorderException {
		if (isActive())
			throw new RecorderException("The recorder " + getId() + " is already recording.");
		RecorderFactory.getInstance().setActiveRecorder(this);
		client = new RecorderClient(this);
		try {
			client.start();
		} catch (RecorderException e) {
			RecorderFactory.getInstance().recordingEnded(this);
			throw e;
		}
	}

	/** Asks the agent to stop and waits for the recording to end. */
	public void stopRecording() {
		RecorderClient c = client;
		if (c != null)
			c.stop();
	}
}
