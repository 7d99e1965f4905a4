package com.ibm.rational.test.lt.core.moeb.gpx;

import com.ibm.rational.test.lt.core.moeb.typeext.ResourceData;

/** A GPS track: the workspace path of its GPX file. */
public class GPXData extends ResourceData {

	public GPXData(String resourcePath) {
		super(resourcePath);
	}
}
