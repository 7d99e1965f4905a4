/*
 * Block that gathers the resources returned by LTTest.getResources: built-in data sources,
 * features, content strings, attached files, certificates, an annotation file and a security
 * container. List-valued resources come back as EMF lists with no setters. The annotation file and
 * the security container are single references, each with a paired setter.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public interface LTResources extends LTBlock  {

	
	EList<BuiltInDataSource> getBuiltInDataSources();

	
	/**
	 * Raw List overload that takes a category string, so callers must cast its elements.
	 */
	List getBuiltInDataSources(String category);

	
	EList<LTFeature> getFeatures();

	
	EList<VPString> getContentStrings();

	
	LTAnnotationFile getAnnotationFile();

	
	void setAnnotationFile(LTAnnotationFile annotationFile);

	
	EList<AttachedFile> getAttachedFiles();

	
	EList<DigitalCertificate> getCertificates();

	
	SecurityContainer getSecurityContainer();

	
	void setSecurityContainer(SecurityContainer value);

	
	/**
	 * Looks up one content string by two strings, while the overload below uses a single template
	 * id.
	 */
	VPString getContentString(String lcid, String ref_loc);

	
	VPString getContentString(String template_id);

	
	/**
	 * Get the primary feature representing this session type.
	 */
	@Deprecated
	LTFeature getPrimaryFeature();

} // LTResources
