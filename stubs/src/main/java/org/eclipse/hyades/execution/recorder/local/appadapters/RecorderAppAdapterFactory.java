// Stand-in for the Hyades/TPTP application adapter factory
// (org.eclipse.hyades.execution.recorder.local.appadapters.RecorderAppAdapterFactory): the adapters
// that the extension point org.eclipse.hyades.test.core.RecorderApplication declares (id, name,
// class, supportedOS: a comma-separated list, isPathEditable), in the registry's order; one adapter
// instance per id, shared by those who set it up and the recorder client that runs it.
package org.eclipse.hyades.execution.recorder.local.appadapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class RecorderAppAdapterFactory {
	public static final String EXTENSION_POINT = "org.eclipse.hyades.test.core.RecorderApplication";

	private static final RecorderAppAdapterFactory INSTANCE = new RecorderAppAdapterFactory();

	private final Map<String, IRecorderApplicationAdapter> adapters = new HashMap<String, IRecorderApplicationAdapter>();

	public static RecorderAppAdapterFactory getInstance() {
		return INSTANCE;
	}

	public String[] getAdapterIDs() {
		List<String> ids = new ArrayList<String>();
		for (IConfigurationElement element : elements())
			ids.add(element.getAttribute("id"));
		return ids.toArray(new String[ids.size()]);
	}

	/** The extension of the adapter, or null when none has this id. */
	public IConfigurationElement getAdapterConfigElement(String id) {
		for (IConfigurationElement element : elements())
			if (element.getAttribute("id").equals(id))
				return element;
		return null;
	}

	/** The adapter's display name, or null when none has this id. */
	public String getAdapterName(String id) {
		IConfigurationElement element = getAdapterConfigElement(id);
		return element == null ? null : element.getAttribute("name");
	}

	/** The systems the adapter runs on (such as "rpt_win32", "rpt_linux"); none when not given. */
	public String[] getSupportedOS(String id) {
		IConfigurationElement element = getAdapterConfigElement(id);
		String os = element == null ? null : element.getAttribute("supportedOS");
		if (os == null || os.trim().length() == 0)
			return new String[0];
		String[] list = os.split(",");
		for (int i = 0; i < list.length; i++)
			list[i] = list[i].trim();
		return list;
	}

	/** The adapter of the given id, made the first time; null when none has this id or it fails. */
	public synchronized IRecorderApplicationAdapter getAppAdapter(String id) {
		IRecorderApplicationAdapter adapter = adapters.get(id);
		if (adapter == null) {
			IConfigurationElement element = getAdapterConfigElement(id);
			if (element == null)
				return null;
			try {
				adapter = (IRecorderApplicationAdapter) element.createExecutableExtension("class");
			} catch (CoreException e) {
				Platform.getLog(RecorderAppAdapterFactory.class).log(e.getStatus());
				return null;
			}
			adapters.put(id, adapter);
		}
		return adapter;
	}

	private static IConfigurationElement[] elements() {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
	}
}
