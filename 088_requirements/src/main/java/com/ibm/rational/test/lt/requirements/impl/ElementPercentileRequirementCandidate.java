/*
 * Percentile candidate for element statistics, whose name and description come from a localized
 * "PPD_FOR_PERCENTILE" pattern filled with a percentile label and a metric description. The first
 * constructor reads the test element type and metric description from the extension spec. The
 * second derives a per-percentage candidate from a wildcard one.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.ReqPlugin;

import org.eclipse.core.runtime.IConfigurationElement;

public class ElementPercentileRequirementCandidate extends
		PercentileRequirementCandidate {
	
	private String metricDescription;
	
	public ElementPercentileRequirementCandidate(IConfigurationElement requirementSpec, String path, int percentage) {
		super(requirementSpec,path,percentage);
		requirementType = RequirementType.ELEMENT_PERCENTILE;
		testElementType = requirementSpec.getAttribute("testelementid"); //$NON-NLS-1$
		metricDescription  = requirementSpec.getAttribute("metric_description"); //$NON-NLS-1$
		if (metricDescription == null){
			metricDescription = ReqPlugin.getDefault().getResourceString("RESPONSE_TIME_NO_UNITS"); //$NON-NLS-1$
		}
		// The metric description must be set before this call because deriveDescriptionSpec reads
		// it through getMetricDescription.
		this.name = this.descriptionSpec = this.deriveDescriptionSpec(percentage);
	}
	
	protected String deriveDescriptionSpec(int percentage){
		return (this.descriptionSpec = 
			ReqPlugin.getDefault().getResourceString("PPD_FOR_PERCENTILE", new String[] {ReqPlugin.getDefault().getResourceString(Integer.valueOf(percentage).toString()+"_PERCENTILE"),getMetricDescription()})); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public ElementPercentileRequirementCandidate(ElementPercentileRequirementCandidate wildCardCandidate,int percentage){
		super(wildCardCandidate,percentage);
		requirementType = RequirementType.ELEMENT_PERCENTILE;
		testElementType = wildCardCandidate.getTestElementID();
		// deriveDescriptionSpec also overwrites the wildcard's own descriptionSpec, so the old
		// value is saved here and restored afterwards.
		String wildCardDescriptionSpec = wildCardCandidate.descriptionSpec;
		this.name = this.descriptionSpec = wildCardCandidate.deriveDescriptionSpec(percentage);
		wildCardCandidate.descriptionSpec = wildCardDescriptionSpec;
	}

	/**
	 * @return the metricDescription
	 */
	public String getMetricDescription() {
		return metricDescription;
	}
}
