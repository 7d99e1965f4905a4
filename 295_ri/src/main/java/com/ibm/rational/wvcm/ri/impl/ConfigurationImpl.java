/*
 * Backs a WVCM configuration as a controllable resource with root-folder, version-list and
 * sub-configuration properties. Both inherited ways of creating a resource are replaced by methods
 * that throw METHOD_NOT_SUPPORTED. The creation error points callers to
 * ControllableFolder.doBaselineControl instead. Comparison against a version set goes through
 * WvcmServiceConverter, and the result is wrapped for iteration.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.ResourceList;
import javax.wvcm.Version;
import javax.wvcm.VersionSet;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of Configuration</p>
 */
public class ConfigurationImpl
    extends ControllableResourceImpl
	implements Configuration
{
    public ConfigurationImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

    public ControllableFolder getRootFolder() throws WvcmException 
    {
        return getProperty(ROOT_FOLDER);
    }

    public ResourceList<Version> getVersionList() throws WvcmException 
    {
        return getProperty(VERSION_LIST);
    }

    public ResourceList<Configuration> 
    	getSubConfigurationList() 
    		throws WvcmException 
    {
        return getProperty(SUB_CONFIGURATION_LIST);
    }

    public void setSubConfigurationList(
    		ResourceList<Configuration> configurationList) 
    {
        setProperty(SUB_CONFIGURATION_LIST, configurationList);
    }

    /**
	 * @inherit
	 * Cannot explicitly create a configuration.  Those should be corresponding
	 * directly to an existing Baseline Controlled Folder
	 */
    public ControllableResource doCreateResource(Feedback feedback)
    	throws WvcmException 
    {
    	// Overrides the converter-backed creation in ControllableResourceImpl. The exception
    	// carries this resource and the reason code along with the message.
    	throw new WvcmException("Cannot explicitly create a Configuration; " +
    			"use ControllableFolder.doBaselineControl", this, 
    			WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
    }

    /**
	 * @inherit
	 * Not applicable to Configuration
	 */
	public ControllableResource doCreateVersionControlledResource(
			Version v, Feedback feedback) 
		throws WvcmException 
	{
		// Likewise replaces the inherited version-controlled creation with a call that always
		// fails, so no converter call is ever made from here.
		throw new WvcmException("doCreateVersionControlledResource not" +
				" applicable to Configuration",
				this, WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
	}

	public ResourceList.ResponseIterator<CompareReport> doCompareReport(
			VersionSet versionSet, 
			CompareFlag[] flags,
			Feedback feedback) 
		throws WvcmException 
	{
		// This configuration is passed to the converter as the source of the comparison, and the
		// flags and feedback are passed through unchanged.
		return new ResponseIteratorImpl<CompareReport>(
				WvcmServiceConverter.doCompareReport(this, versionSet, flags,
						feedback));
	}
}
