package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * Copies the data of a bundle (an intent's extras) into a recorded action: each value under its
 * path (prefix + key), a bundle inside the bundle key by key below its own path, and a value that
 * can't be serialized as its text.
 */
public final class BundleUtils {

	private BundleUtils() {
	}

	public static void extractBundleData(Bundle bundle, Map<String, Object> data, String prefix) {
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof Bundle)
				extractBundleData((Bundle) value, data, prefix + key + "/"); //$NON-NLS-1$
			else if (value instanceof Serializable)
				data.put(prefix + key, value);
			else if (value != null)
				data.put(prefix + key, value.toString());
		}
	}
}
