package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import java.util.List;

public class TestGeneratorCompatibilityRegistry {
	
	public static boolean isMixedProtocolCandidate(List<String> sel) {
		if (sel.size() < 2) return false;
		int countMixedProtocol = 0;
		for (String g: sel) {
			if (supportsMixedProtocol(g)) {
				countMixedProtocol++;
			}
		}
		// True only when at least two selected IDs support mixed protocol; one such ID among
		// others is not enough.
		return countMixedProtocol > 1;
	}
	
	private static boolean supportsMixedProtocol(String id) {
		if (id.endsWith("httpTestGenerator") || //$NON-NLS-1$
			id.endsWith("sapTestGenerator") || //$NON-NLS-1$
			id.endsWith("citrixTestGenerator")) //$NON-NLS-1$
			return true;
		return false;
	}

	public static boolean isValidCombination(List<String> sel) {
		//single top-level test generator IDs are always valid 
		if (sel.size() == 1)
			return true;

		//combinations of two top-level test generator IDs
		if (sel.size() == 2) {
			// Joining both IDs lets each pair match in either selection order.
			String ids = sel.get(0) + '#' + sel.get(1); 			
			if ((ids.contains("sap") && ids.contains("http")) || //$NON-NLS-1$ //$NON-NLS-2$
					(ids.contains("citrix") && ids.contains("http")) ||  //$NON-NLS-1$ //$NON-NLS-2$
					(ids.contains("sap") && ids.contains("soa")) || //$NON-NLS-1$ //$NON-NLS-2$
					(ids.contains("citrix") && ids.contains("soa"))) //$NON-NLS-1$ //$NON-NLS-2$
				return true;			
		}
		// Empty selections and selections of three or more IDs are never valid.
		return false;
	}
}
