// Stand-in for the Hyades/TPTP datapool password registry: the passwords with which encrypted
// datapools are opened, by datapool name.
package org.eclipse.hyades.models.common.datapool.util;

import java.util.HashMap;
import java.util.Map;

public class DPLPasswordCollection {
	private static final DPLPasswordCollection INSTANCE = new DPLPasswordCollection();
	private final Map<String, String> passwords = new HashMap<String, String>();

	public static DPLPasswordCollection getInstance() {
		return INSTANCE;
	}

	public synchronized void setDatapoolPassword(Map<String, String> map) {
		if (map != null)
			passwords.putAll(map);
	}

	public synchronized String getDatapoolPassword(String datapoolName) {
		return passwords.get(datapoolName);
	}
}
