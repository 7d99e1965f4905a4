package com.ibm.rational.test.lt.licensing.feature;

/**
 * This class represent a feature, and maintains it's parent feature.
 * @see FeatureManager for a dynamic initialization of the feature list from configuration file.  
 */
public class Feature {
	/**
	 * The root of the hierarchy. Its constructor sees the FEATURE_LT id with no parent given, so
	 * its parentId ends up null and getParent never looks it up.
	 */
	public static final Feature FEATURE_LT = new Feature("Core Feature", LicensingConstants.FEATURE_LT, null);

	private String name = null;
	private String id = null;
	/**
	 * The constructor always overwrites this, so this initial value is never the one that is used.
	 */
	private String parentId = LicensingConstants.FEATURE_LT;
	private Feature parent = null;
	
	public Feature(String n, String i, String parentFeature) {
		setName(n);
		id = i;
		if (parentFeature != null){
			parentId = parentFeature;
		}
		else if (LicensingConstants.FEATURE_LT.equals(id)){
			// For the case of FEATURE_LT, we need to specifically set a null parent, since this is the root of all features
			parentId = null;
		}
		else{
			parentId = LicensingConstants.FEATURE_LT;
		}
	}
	
	public void setName(String n){
		name = n;
	}
	
	/**
	 * Returns if this feature's parent is the base feature (FEATURE_LT) 
	 * @return true if this feature's parent is the base feature (FEATURE_LT) otherwise returns false 
	 */
	public boolean isPrimary(){
		// Feature does not override equals, so this is an identity check against the FEATURE_LT
		// instance itself.
		if (getParent() != null && getParent().equals(FEATURE_LT)){
			return true;
		}
		return false;
	}
	
	public Feature getPrimary(){
		Feature next = this;
		while (!next.getParent().equals(FEATURE_LT)){
			next = next.getParent();
		}
		return next;
	}

	
	public String getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}

	/**
	 * Returns true if the passed featureId matches either this feature's id or any of this feature's ancestors 
	 * @param featureId
	 * @return true if the passed featureId matches either this feature's id or any of this feature's ancestors, and false otherwise
	 */
	public boolean includes(String featureId) {
		Feature next = this;
		// This walks up the ancestors until it reaches the root, whose parent is null.
		while(next != null) {
			if(next.getId().equals(featureId))
				return true;
			next = next.getParent();
		}
		return false;
	}

	
	/**
	 * The parent is resolved lazily through FeatureManager.instance, so the registry is not needed
	 * at construction. If parentId is unknown, the result is null and the lookup is retried on
	 * every call.
	 */
	public Feature getParent(){
		if (parent == null){
			if (!id.equals(LicensingConstants.FEATURE_LT)){
				parent = FeatureManager.instance.getFeature(parentId);
			}
		}
		return parent;
	}
}
