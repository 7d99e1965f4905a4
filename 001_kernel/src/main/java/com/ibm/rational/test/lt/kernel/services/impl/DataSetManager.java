/*
 * Static registry that maps dataset names to controllers wrapping remote cursors. The first cursor
 * registered under a name wins.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.hcl.test.datasets.client.RemoteCursor;
import com.ibm.rational.test.lt.kernel.services.IDataSetController;

import java.util.HashMap;
import java.util.Map;

public class DataSetManager {
	
	private DataSetManager() {
		throw new IllegalAccessError();
	}
	
	/**
	 * getCursor returns null for a name that was never added. Later addMapping calls for an
	 * existing name are ignored.
	 */
	private static Map<String, IDataSetController> datasetMapping = new HashMap<>();
	

	public static IDataSetController getCursor(String name) {
		return datasetMapping.get(name);
	}
	
	
	public static void addMapping(String name, RemoteCursor cursor) {
		if (!datasetMapping.containsKey(name)) {
			datasetMapping.put(name, new TESDataSetController(cursor));
		}
	}


}
