/*
 * Builds one candidate solution from a class. Each composition relation yields a SolutionPart.
 * Once every part is valid and its weights total 1, all the parts' MOEs are gathered into allMOEs
 * in part order. Any failure sets isValidSolution false and stops, which can leave the lists
 * partly filled.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPRelation;

import java.util.ArrayList;

public class Solution {

	private ArrayList<SolutionPart> parts = new ArrayList<SolutionPart>();
	public ArrayList<MOE> allMOEs = new ArrayList<MOE>();
	public String solutionName = "";
	private IRPClass cls;
	public boolean isValidSolution = true;

	public Solution(IRPClass cls) {
		this.cls = cls;
		solutionName = cls.getName();
		compileSolutionData();
	}
	
	public MOE getMOE(String name) {
		for(MOE m : allMOEs)  {
			// Matches on the qualified name, for example Engine.cost. With duplicates the first
			// MOE in part order wins, and null means this solution lacks that MOE.
			if (m.fullName.equals(name)) return m;
		}
		return null;
	}
	
	private void compileSolutionData() {
		parts = new ArrayList<SolutionPart>();
	
		for (Object o : cls.getRelations().toList() ) {
			IRPRelation rel = (IRPRelation) o;
			if (rel.getRelationType().equals("Composition")) {
				SolutionPart p = new SolutionPart(rel.getOtherClass());
				if (p.isValidSolutionPart) {
					parts.add(p);
				} else {
					isValidSolution = false;
					return;
				}
			}
		}
		for(SolutionPart p : parts) {
		    if (!p.moesTally()) {
		    	RPBasicTools.reportInRhapsody("ERROR: MOE weights for " + p.fullNameWithMetaclass + " do not total 1");
		    	isValidSolution = false;
		    	return;
		    }
		    addPartDataToMOEs(p);
		}  //for
	} //compile

	
	private void addPartDataToMOEs(SolutionPart p) {
		for(MOE m : p.moes)  {
			allMOEs.add(m);
		}  //for
	}

	
	

     	
}
