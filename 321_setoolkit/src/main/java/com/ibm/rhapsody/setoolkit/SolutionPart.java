/*
 * Gathers the weighted measures for one part class. It finds the root classifiers of the part's
 * inheritance tree and takes every attribute stereotyped moe from those roots. It then reads each
 * measure's value from the default value of the attribute with the same name, looked up on the
 * part class itself. The caller checks the weight tally afterwards.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;

import java.util.ArrayList;

public class SolutionPart {
	
	public IRPClassifier partClassifier;
	public String fullNameWithMetaclass = "";
	private ArrayList<IRPClassifier> bases = new ArrayList<IRPClassifier>();
	public ArrayList<MOE> moes = new ArrayList<MOE>();
	public float moeTotal = 0;
	public boolean isValidSolutionPart = true;
	
	public SolutionPart(IRPClassifier cls) {
		partClassifier = cls;
		fullNameWithMetaclass = RPBasicTools.getFullRhapsodyModelElementName(cls);
		collectMOEData();

	}

	private void collectMOEData() {
		collectBases(partClassifier);
		collectMOEs();
		populateMOEValuesFroSolutionPart();
		
	}

	private void populateMOEValuesFroSolutionPart() {
		for(MOE m : moes) {
			IRPAttribute a = partClassifier.findAttribute(m.name); //moe.name is simple name
			if (a == null) {
				RPBasicTools.reportInRhapsody("MOE " + m.name + " is not found in  " + fullNameWithMetaclass );
				// The loop keeps going so that every missing MOE is reported, not only the first.
				isValidSolutionPart = false;
			} else {
				String moeVal = a.getDefaultValue();
				m.setValue(moeVal);
			}
		}
	}

	/**
	 * Weights must sum to 1, allowing float rounding, for example 0.25 + 0.25 + 0.5. A part with no MOEs totals 0
	 * and fails. Any null weight fails at once.
	 */
	public boolean moesTally() {
		moeTotal = 0;
		for(MOE m : moes) {
		  if (m.weight == null) return false;
		  moeTotal += m.weight;
		}
		// The tolerance allows one float ulp at 1 per MOE, so four MOEs accept a total within
		// about 4.8e-7 of 1.
		if (Math.abs(moeTotal - 1) <= moes.size() * Math.ulp(1f)) {
			return true;
		}  else {
			return false;
		}
	}

	private void collectMOEs() {
		for(IRPClassifier cls : bases) {
			for (Object o : cls.getAttributes().toList() ) {
				IRPAttribute a = (IRPAttribute) o;
				if (RPBasicTools.hasStereotype(a,"moe")) {
					moes.add(new MOE(cls,a));
				}  //if
			} //for
		} //for
	} //method
			
		
	
	private void collectBases(IRPClassifier cls) {
		IRPCollection baseClasses = cls.getBaseClassifiers();
		if (baseClasses.getCount() == 0) {
			// Only classifiers without bases are kept. When the part has bases, MOEs declared on
			// the part itself or on intermediate classes are not collected. A root reached by two
			// paths is added twice.
			bases.add(cls);
			return;
		}
		for (Object o : cls.getBaseClassifiers().toList()  ) {
			IRPClassifier c = (IRPClassifier) o;
			collectBases(c);
		}
		
	}
	
	

}
