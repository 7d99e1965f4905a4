/*
 * Copies attributes that carry the "moe" stereotype along generalization links between classes.
 * There are two entry points. One copies from each selected class's base classifiers into that
 * class. The other copies from a single selected class into its derived classifiers. Both call
 * copyMOEs, which keeps only stereotyped attributes, and then copyMOE. copyMOE clones the
 * attribute when the target has none of that name, and otherwise copies only the "weight" tag
 * value. Problems are reported inside Rhapsody and end only the current attribute.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPTag;

public class CopyMOES {
	IRPApplication rpApp;
	IRPProject rpy;
	
	public CopyMOES(IRPApplication app) {
		rpApp = app;
		rpy = app.activeProject();
	}
	
	public void copyMOEsToSelectionFromBase(){
		IRPCollection col = rpApp.getListOfSelectedElements();
		// Selected elements that are not classes are skipped later, in copyClassMOESFromBase.
		if (col.getCount()==1){
			copyClassMOESFromBase((IRPModelElement) col.getItem(1));
		}else if (col.getCount() == 0) {
			//do nothing
		}else {
			for (Object o:col.toList()){
				copyClassMOESFromBase((IRPModelElement) o);
			}
		}		   	
	}
	
	public void copyMOEsToChildrenFromSelection(){
		IRPModelElement e = rpApp.getSelectedElement();
		// Any selection other than one class is ignored.
		if (e != null && e.getMetaClass().equals("Class")){
			copyClassMOEsToChildren((IRPClass)e);
		}
	}
	
	private void copyClassMOEsToChildren(IRPClass cls) {
		for (Object o:cls.getDerivedClassifiers().toList()){
			IRPClassifier tgt = (IRPClassifier) o;
			copyMOEs(cls,tgt);
		}

	}

	private void copyClassMOESFromBase(IRPModelElement e) {
		if (e.getMetaClass().equals("Class")){
			copyMOESFromBase((IRPClass) e);
		}		
	}
	
	private void copyMOESFromBase(IRPClass cls) {
		// With several bases, later bases only update the weight of attributes an earlier base
		// already cloned. For example, if bases A and B both hold "cost", A's copy is cloned and
		// then takes B's weight.
		for (Object o:cls.getBaseClassifiers().toList()){
			IRPClassifier c = (IRPClassifier) o;
			copyMOEs(c,cls);
		}
		
	}
	
	private void copyMOEs(IRPClassifier src, IRPClassifier tgt){
		for (Object o:src.getAttributes().toList()){
			IRPAttribute a = (IRPAttribute) o;
			if (RPBasicTools.hasStereotype(a,"moe")){
				copyMOE(src,a,tgt);
			}
		}		
	}
	
	private void copyMOE(IRPClassifier src, IRPAttribute srcA, IRPClassifier tgt){
		String name=srcA.getName();
		IRPAttribute tgtA = tgt.findAttribute(name);
		// Attributes are matched by name only, so a same-named non-moe attribute in the target
		// gets the weight update instead of a clone.
		if (tgtA==null){
			try {
				IRPModelElement e=srcA.clone(name, tgt);
				tgtA=(IRPAttribute) e;
			} catch (Exception e) {
				RPBasicTools.reportInRhapsody("Error Copying ",srcA," to: " + RPBasicTools.getFullRhapsodyModelElementName(tgt));
				e.printStackTrace();
				// Returning here skips only this attribute; the loop in copyMOEs goes on with the
				// rest.
				return;
			}
		}else{
			// An existing attribute keeps all its other settings; only the weight value is
			// overwritten.
			IRPTag tgtTag = tgtA.getTag("weight");
			IRPTag srcTag = srcA.getTag("weight");
			if (tgtTag==null) {
				String s=tgtA.getName() + " in " +RPBasicTools.getFullRhapsodyModelElementName(tgt);
				RPBasicTools.reportInRhapsody("Missing weight tag on moe "+s);
				return;
			}
			if (srcTag==null) {
				String s=srcA.getName() + " in " +RPBasicTools.getFullRhapsodyModelElementName(src);
				RPBasicTools.reportInRhapsody("Missing weight tag on moe "+s);
				return;
			} 
			tgtA.setTagValue(tgtTag,srcTag.getValue());
		}
		
	}

}
