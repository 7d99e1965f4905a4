/*
 * Builds a lookup from model types to target type names and element counts, seeded from every
 * package nested in the project's profiles. The constructor walks each profile recursively,
 * recording a type's name from RPUtil.getEquivalentSimulinkType and mapping the types from
 * RPUtil.getEquivalentRhapsodyTypes to the same name, each with count 1. getTypeName and
 * getMultiplicity then resolve other types by following their typedef base chain and cache what
 * they find in the same maps.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeTable {
	public static final String COPY_RIGHT = 
	"(C) Copyright IBM Corp. 2012. All rights reserved.";
	/**
	 * Static, so each new table replaces the maps seen by every instance.
	 */
	private static Map<IRPType, String> typeMap = null;
	private static Map<IRPType, Integer> multiplicityMap = null;
	
	public TypeTable(IRPProject project) {
		typeMap = new HashMap<IRPType, String>();
		multiplicityMap = new HashMap<IRPType, Integer>();
		IRPCollection profiles = project.getProfiles();
		int count = profiles.getCount();
		// Collections are indexed from 1, so the loop runs through count inclusive.
		for ( int i = 1; i <= count; ++i ) {
			Object item = profiles.getItem(i);
			if (item instanceof IRPProfile) {
				IRPProfile profile = (IRPProfile)item;
				gatherEquivalentSimulinkTypes(profile);
			}
		}
	}
	
	private void gatherEquivalentSimulinkTypes(IRPPackage pac) {
		IRPCollection types = pac.getTypes();
		int typeCount = types.getCount();
		for ( int i = 1; i <= typeCount; ++i ) {
			Object item = types.getItem(i);
			if (item instanceof IRPType) {
				IRPType type = (IRPType)item;
				String equivalentSimulinkType = 
					RPUtil.getEquivalentSimulinkType(type);
				// Types without an equivalent name are skipped, so they stay absent from both
				// maps.
				if (equivalentSimulinkType != null) {
					typeMap.put(type, equivalentSimulinkType);
					multiplicityMap.put(type, new Integer(1));
					List<IRPType> equivalentRhapsodyTypes = 
						RPUtil.getEquivalentRhapsodyTypes(type);
					for (IRPType equivalentRhapsodyType : equivalentRhapsodyTypes) {
						typeMap.put(equivalentRhapsodyType, equivalentSimulinkType);
						multiplicityMap.put(equivalentRhapsodyType, new Integer(1));			
					}
				}
			}
		}
		// Nested packages are searched depth-first, each adding to the same maps.
		IRPCollection pacs = pac.getPackages();
		int pacCount = pacs.getCount();
		for ( int i = 1; i <= pacCount; ++i ) {
			Object item = pacs.getItem(i);
			if (item instanceof IRPPackage) {
				gatherEquivalentSimulinkTypes((IRPPackage)item);
			}
		}
	}
	
	public String getTypeName(IRPClassifier classifier) {
		if (classifier instanceof IRPType) {
			IRPType type = (IRPType)classifier;
			String simulinkType = typeMap.get(type);
			if (simulinkType != null) {
				return simulinkType;
			}
			else {
				// A miss falls back to the typedef base; a found name is cached on this type,
				// while a chain that ends without a match yields null and caches nothing.
				IRPClassifier base = type.getTypedefBaseType();
				if (base != null) {
					simulinkType = getTypeName(base);
					if (simulinkType != null) {
						typeMap.put(type, simulinkType);
					}
					return simulinkType;
				}
			}
		}
		return null;
	}

	public int getMultiplicity(IRPClassifier classifier)
			throws SimulinkIntegratorException {
		if (classifier instanceof IRPType) {
			IRPType type = (IRPType)classifier;
			Integer multiplicity = multiplicityMap.get(type);
			// On a cache miss, a non-numeric or null typedef multiplicity makes parseInt throw,
			// which is reported as an unsupported multiplicity.
			if (multiplicity == null) {
				String typedefMultiplicity = type.getTypedefMultiplicity();
				int myMultiplicity = 1;
				try {
					myMultiplicity = Integer.parseInt(typedefMultiplicity);
				}
				catch (NumberFormatException ex) {
					throw new SimulinkIntegratorException("Unsupported multiplicity", type);
				}
				IRPClassifier base = type.getTypedefBaseType();
				int baseMultiplicity = 1;
				if (base != null) {
					baseMultiplicity = getMultiplicity(base);
				}
				// Combines own and base counts, allowing at most one above 1: own "4" over base 1
				// gives 4, own "1" over base 3 gives 3, own "2" over base 3 throws.
				if (myMultiplicity == 1) {
					multiplicity = new Integer(baseMultiplicity);
				}
				else if (baseMultiplicity == 1) {
					multiplicity = new Integer(myMultiplicity);
				}
				else {
					throw new SimulinkIntegratorException("Unsupported multiplicity", type);
				}
				multiplicityMap.put(type, multiplicity);
			}
			return multiplicity.intValue();
		}
		// Non-type classifiers count as a single element.
		return 1;
	}
	
}
