package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * A Resources element contains the runtime information used by the test: the built-in
 * data sources, the features, the content strings and the annotation file.
 */
public interface LTResources extends LTBlock  {
	
	EList getBuiltInDataSources();
	/**
	 * The name-filtered overload is typed as a plain List, not the EList that the no-argument form
	 * returns.
	 */
	List getBuiltInDataSources(String name);
	
	EList getFeatures();
	
	EList getContentStrings();
	
	/**
	 * The annotation file is a single reference (feature id 3), unlike the three list features
	 * above.
	 */
	public LTAnnotationFile getAnnotationFile();
	public void setAnnotationFile(LTAnnotationFile value);
	
	public VPString getContentString(String vpId, String subId);
	public VPString getContentString(String vpId);
	
	public BuiltInDataSource getBuiltInDataSource(String path);
	
	public LTFeature getPrimaryFeature();
}
