// Stand-in for TPTP's common UI plug-in (org.eclipse.tptp.platform.common.ui.internal.CommonUIPlugin):
// its preferences (such as the port of the local agent controller), kept in the instance scope under
// its plug-in id.
package org.eclipse.tptp.platform.common.ui.internal;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class CommonUIPlugin {
	private static final CommonUIPlugin INSTANCE = new CommonUIPlugin();

	private IPreferenceStore store;

	public static CommonUIPlugin getDefault() {
		return INSTANCE;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (store == null)
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.tptp.platform.common.ui"); //$NON-NLS-1$
		return store;
	}
}
