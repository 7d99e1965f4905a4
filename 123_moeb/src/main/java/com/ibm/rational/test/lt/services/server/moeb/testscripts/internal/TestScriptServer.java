/*
 * Stores the complete test script list under the name TSS_FILENAME through PersistanceUtils and
 * rebuilds it as a mutable ArrayList. Callers read, change and rewrite the whole list, so each
 * save replaces every stored script.
 */
package com.ibm.rational.test.lt.services.server.moeb.testscripts.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScript;
import com.ibm.rational.test.lt.services.server.moeb.utils.PersistanceUtils;

import java.util.ArrayList;

/**
 * Store/Load test script data
 */
public class TestScriptServer {
	
	
	private final static String TSS_FILENAME = "testscripts.ser";
	
	
	public static void saveModel(ArrayList<TestScript> model) {
		TestScript[] ary = model.toArray(new TestScript[model.size()]);
		PersistanceUtils.write2(TSS_FILENAME, ary);
	}

	public static ArrayList<TestScript> readModel() {
		TestScript[] ary = (TestScript[]) PersistanceUtils.readList2(TSS_FILENAME, TestScript.class);
		// A null result from readList2 becomes an empty list, so callers can add to it and save
		// without a null check.
		if (ary == null)
			return new ArrayList<>();
		ArrayList<TestScript> res = new ArrayList<>(ary.length);
		for(int i=0; i<ary.length; ++i){
			res.add(ary[i]);
		}
		return res;
	}
	
}
