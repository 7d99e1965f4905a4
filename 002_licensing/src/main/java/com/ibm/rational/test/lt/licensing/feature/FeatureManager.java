package com.ibm.rational.test.lt.licensing.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Builds the feature hierarchy once, at class load, from contributions to the licensing feature
 * extension point.
 */
public class FeatureManager {
	/* Extension point id */
	private static final String extPtId = "com.ibm.rational.test.lt.licensing.feature";
	
	/**
	 * The map is keyed by feature id. The FEATURE_LT entry is always present, because the
	 * constructor adds it before reading any contribution.
	 */
	private HashMap featureMap=new HashMap(4);

	/* Following constants are used for parsing the configuration file.
	 * Their names should somewhat reflect their use.
	 */
	private static final String DEPENDS_ON__ATTRIB = "dependsOn";
	private static final String NAME_ATTRIB = "name";
	private static final String ID_ATTRIB = "id";
	

	/**
	 * Feature.getParent resolves parents through this instance, so it must exist before any parent
	 * lookup.
	 */
	public static FeatureManager instance= new FeatureManager(); 
	
	/**
	 * Returns a feature instance representing a given feature id.
	 * @param id A string representing the feature id.
	 * @return a Feature implementation of the feature representing the given feature id. 
	 */
	public Feature getFeature(String id){
		return (Feature)featureMap.get(id);
	}
	
	private FeatureManager() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		
		// find the extension point declaring the licensed features
		IExtensionPoint extPt = reg.getExtensionPoint(extPtId);

		// Add all the extensions together
		IConfigurationElement [] members = 
			extPt.getConfigurationElements();

		// The base feature is always registered first
		featureMap.put(Feature.FEATURE_LT.getId(), Feature.FEATURE_LT);

		// For a given id, the first contribution wins and later ones are ignored. The exception is
		// the base id, whose name is replaced by each contribution. An exception from one element
		// is swallowed so the remaining elements are still read.
		for (int i=0; i < members.length; i++){
			// Get a single extension
			IConfigurationElement e = members[i];
			
			// Add the configuration extension to the feature registry
			try{
				if (e != null){
					String featureId = e.getAttribute(ID_ATTRIB);
					Feature f = (Feature)featureMap.get(featureId);
					if (f == null){
						String primary = e.getAttribute(DEPENDS_ON__ATTRIB);
						// If dependsOn is absent, primary is null and the constructor makes
						// FEATURE_LT the parent.
						f = new Feature(e.getAttribute(NAME_ATTRIB), featureId, primary); 
						featureMap.put(featureId, f);
					}
					else{
						if (featureId.equals(Feature.FEATURE_LT.getId())){
							f.setName(e.getAttribute(NAME_ATTRIB));
						}
					}
				}
			}
			catch (Exception ex){
				//Do nothing here
			}
		}
	}

	/**
	 * Returns if a feature is primary 
	 * @param featureId A string representing the feature id.
	 * @return true if the feature dependsOn attribute is the base feature (FEATURE_LT), and returns false otherwise
	 */
	public boolean isPrimary(String featureId){
		Feature f=(Feature)featureMap.get(featureId);
		// An unknown id is reported as not primary rather than failing.
		return (f==null?false:f.isPrimary());
	}

	/**
	 * Checks if a feature is valid 
	 * @param featureId A string representing the feature id.
	 * @return true if the feature is valid, and returns false otherwise
	 */
	public boolean isValid(String featureId) {
		if (featureMap.get(featureId)!=null)
			return true;
		else
			return false;
	}

	public List getAvailableFeatures(){
		// This returns an unmodifiable snapshot, so later changes to the map are not reflected.
		// The order follows HashMap iteration and is unspecified.
		ArrayList list=new ArrayList(featureMap.values());
		return Collections.unmodifiableList(list);
	}
}
