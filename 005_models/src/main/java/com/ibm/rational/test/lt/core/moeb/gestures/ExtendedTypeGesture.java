/*
 * Reads and writes the JSON value of a gesture parameter: read builds a GestureData from the
 * resource path and the gesture's uid, and write puts back the uid.
 */
package com.ibm.rational.test.lt.core.moeb.gestures;

import com.ibm.rational.test.lt.core.moeb.typeext.ResourceData;
import com.ibm.rational.test.lt.core.moeb.typeext.ResourceDataType;
import com.ibm.team.json.JSONObject;

/** The type of the parameters that play a recorded gesture ("Ext:motion"). */
public class ExtendedTypeGesture extends ResourceDataType {

	public static final String UID = "motion"; //$NON-NLS-1$
	private static final String GESTURE = "gesture"; //$NON-NLS-1$

	public String getUID() {
		return UID;
	}

	@Override
	protected ResourceData read(JSONObject json) {
		return new GestureData((String) json.get(RESOURCE), (String) json.get(GESTURE));
	}

	@Override
	protected void write(ResourceData data, JSONObject json) {
		// Writes the uid under the same key that read takes it from, so a value read back gives
		// the same gesture.
		json.put(GESTURE, ((GestureData) data).getGestureUID());
	}
}
