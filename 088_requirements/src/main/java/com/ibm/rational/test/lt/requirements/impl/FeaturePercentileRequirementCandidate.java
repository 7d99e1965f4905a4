/*
 * Percentile candidate for feature statistics, whose name is built from a format pattern on the
 * parent spec element with the percentile label inserted. Per-percentage candidates made from a
 * wildcard reuse its already converted pattern. Both constructors fall back to a fixed feature ID
 * when none is given.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.requirements.ReqPlugin;

import org.eclipse.core.runtime.IConfigurationElement;

public class FeaturePercentileRequirementCandidate extends
		PercentileRequirementCandidate {
	
	private String format;
	
	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}
	

	public FeaturePercentileRequirementCandidate(IConfigurationElement requirementSpec, String path, int percentage) {
		super(requirementSpec,path,percentage);
		requirementType = RequirementType.FEATURE_PERCENTILE;
		
		String percentileKey = Integer.valueOf(percentage).toString()+"_PERCENTILE"; //$NON-NLS-1$
		
		// The pattern is read from the spec's parent, not the spec itself; when it is absent an
		// error is logged, and a bare "{0}" pattern makes the name just the percentile label.
		format = ((IConfigurationElement) requirementSpec.getParent()).getAttribute("detailedDescription"); //$NON-NLS-1$
		if (format == null){
			PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0001E_FEATURE_PERCENTILE_REQ_CANDIDATE_MISSING_INFO", 69); //$NON-NLS-1$
			format = "{0}"; //$NON-NLS-1$
		}
		// replace the {0} placeholder with a "%s" token
		format = format.replace("{0}", "%s"); //$NON-NLS-1$ //$NON-NLS-2$
		
		this.name = this.descriptionSpec = String.format(format,ReqPlugin.getDefault().getResourceString(percentileKey));
		setFeatureID(requirementSpec.getAttribute("featureid")); //$NON-NLS-1$
		if (this.getFeatureID() == null)
			this.setFeatureID("com.ibm.rational.test.lt.feature.lt"); //$NON-NLS-1$
	}
	
	public FeaturePercentileRequirementCandidate(FeaturePercentileRequirementCandidate wildCardCandidate,int percentage){
		super(wildCardCandidate, percentage);
		requirementType = RequirementType.FEATURE_PERCENTILE;
		String percentileKey = Integer.valueOf(percentage).toString()+"_PERCENTILE"; //$NON-NLS-1$
		setFeatureID(wildCardCandidate.getFeatureID()); 
		this.name = this.descriptionSpec = String.format(wildCardCandidate.getFormat(),ReqPlugin.getDefault().getResourceString(percentileKey));
		if (this.getFeatureID() == null)
			this.setFeatureID("com.ibm.rational.test.lt.feature.lt"); //$NON-NLS-1$
	}

}
