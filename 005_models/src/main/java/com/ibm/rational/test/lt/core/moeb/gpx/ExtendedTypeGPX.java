package com.ibm.rational.test.lt.core.moeb.gpx;

import com.ibm.rational.test.lt.core.moeb.typeext.ResourceData;
import com.ibm.rational.test.lt.core.moeb.typeext.ResourceDataType;
import com.ibm.team.json.JSONObject;

/** The type of the parameters that play a GPS track of a GPX file ("Ext:gpx"). */
public class ExtendedTypeGPX extends ResourceDataType {

	public static final String UID = "gpx"; //$NON-NLS-1$

	public String getUID() {
		return UID;
	}

	@Override
	protected ResourceData read(JSONObject json) {
		return new GPXData((String) json.get(RESOURCE));
	}

	@Override
	protected void write(ResourceData data, JSONObject json) {
		// the path is all that a track's value holds
	}
}
