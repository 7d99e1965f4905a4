package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

/**
 * Abstract contributor class for FT assets files contributor to add additional 
 * properties contribution.
 */
abstract public class AbstractFtAssetContributor implements
		ITestResourceContributor {
	
	/**
	 * abstract contribute method 
	 */
	abstract void contributeToFtAsset (IFile file, 
			   ITestFileMetadata metadata, 
			   Object data);
	
	
	/**
     * Contribute to the Metada data base.
     * 
     * @param file The file of the asset
     * @param metadata The metadata for the file
     * @param data The cachableData for the file
     */
    public void contribute(IFile file, ITestFileMetadata metadata, Object data)
    {
    	// Subclasses run only when the FT install check passes. Otherwise this contributor adds no
    	// metadata at all.
    	if (IsFtInstalled.isFtInstalled()) {
   			contributeToFtAsset (file, metadata, data);
   		}
    }
}
