/*
 * Models a requirement on a custom counter. Its type is CUSTOM and its model path segments are
 * split on "/". Before the inherited relevance test runs, every proxy path segment is mapped
 * through the manager's counter-name translation.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.RequirementsManager;
import com.ibm.rational.test.lt.requirements.collections.ReqStringList;

import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class CustomRequirement extends Requirement {

	public static final String CUSTOM_PATH_TOKENIZER = "/"; //$NON-NLS-1$
	
	public CustomRequirement(HashMap<String,Object> map){
		super(map);
		requirementType = RequirementType.CUSTOM;
	}
	
	@Override
	public boolean isRelevant(EList<String> proxyPathList){
		//translate all of the custom statistics
		ReqStringList translatedPathList = new ReqStringList(proxyPathList);
		for (int i = 0 ; i < proxyPathList.size() ; i++){
			// Removing and then re-inserting at index i swaps in the translated name without
			// shifting the other segments, so the order matches the proxy path.
			String untranslated = translatedPathList.remove(i);
			translatedPathList.add(i, RequirementsManager.translateCounterName(untranslated));
		}
		return super.isRelevant(translatedPathList);
	}
	
	@SuppressWarnings("restriction")
	public CustomRequirement(SDCounterDescriptor requirementDescriptor){
		super(requirementDescriptor);
		// The type is set after the super constructor runs, so it replaces whatever the base class
		// assigned.
		requirementType = RequirementType.CUSTOM;
		//don't filter by testelementID for custom requirements
		testElementType = "com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary"; //$NON-NLS-1$
		dataType = DataType.UNITLESS_NUMBER;
	}
	
	
	@Override
	public String getModelPathDelimeter(){
		return CustomRequirement.CUSTOM_PATH_TOKENIZER;
	}
	
	
}
