// Stand-in for the Hyades/TPTP recorder factory (org.eclipse.hyades.execution.recorder.RecorderFactory):
// makes each recorder that the extension point org.eclipse.hyades.test.core.Recorder declares, by
// its id; keeps the active recorder and the wizard page provider of each recorder; passes control
// view messages on (to the platform log, as no control view is here).
package org.eclipse.hyades.execution.recorder;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class RecorderFactory {
	public static final String EXTENSION_POINT = "org.eclipse.hyades.test.core.Recorder";

	private static final RecorderFactory INSTANCE = new RecorderFactory();

	private final Map<String, Recorder> recorders = new HashMap<String, Recorder>();
	private final Map<String, Object> wizardPageProviders = new HashMap<String, Object>();
	private Recorder activeRecorder;

	public static RecorderFactory getInstance() {
		return INSTANCE;
	}

	/** The recorder of the given id, made from its extension once; null if none declares it. */
	public synchronized Recorder getRecorderWithID(String id) {
		Recorder recorder = recorders.get(id);
		if (recorder == null) {
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
				if (id.equals(element.getAttribute("id"))) {
					recorder = new Recorder(element);
					recorders.put(id, recorder);
					break;
				}
			}
		}
		return recorder;
	}

	/** The recorder that is recording, or null. */
	public synchronized Recorder getActiveRecorder() {
		return activeRecorder;
	}

	synchronized void setActiveRecorder(Recorder recorder) {
		activeRecorder = recorder;
	}

	synchronized void recordingEnded(Recorder recorder) {
		if (activeRecorder == recorder)
			activeRecorder = null;
	}

	/**
	 * The wizard page provider of the recorder (its extension's wizardPageProvider class): a new
	 * one when create is true (a wizard being opened), else the one the last wizard used.
	 */
	public synchronized Object getWizardPageProvider(String recorderID, boolean create) {
		Object provider = wizardPageProviders.get(recorderID);
		if (provider == null || create) {
			Recorder recorder = getRecorderWithID(recorderID);
			if (recorder == null || recorder.getClassName("wizardPageProvider") == null)
				return null;
			try {
				provider = recorder.createExecutableExtension("wizardPageProvider");
			} catch (CoreException e) {
				Platform.getLog(RecorderFactory.class).log(e.getStatus());
				return null;
			}
			wizardPageProviders.put(recorderID, provider);
		}
		return provider;
	}

	/** A message of the given type for the recorder control view, about the recorder. */
	public void controlMessage(Recorder recorder, String type, String message) {
		String source = recorder == null ? "" : recorder.getId() + ": ";
		Platform.getLog(RecorderFactory.class).log(new Status(IStatus.INFO, "org.eclipse.hyades.test.core", source + message));
	}
}
