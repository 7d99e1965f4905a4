/*
 * Declares file storage operations addressed by a location string; storeFile returns a String, and
 * the local implementation makes it the relative path that readFile, updateFile and deleteFile
 * later take.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;

/**
 * Abstraction of physical file storages
 */
public interface IResourcesStorage {

	String storeFile(String storageAreaName, String label, FileUpload fileUpload,String resourceName) throws Exception;
	
	FileDownload readFile(String resourceLocation) throws Exception;
	
	void updateFile(String resourceLocation, FileUpload fileUpload) throws Exception; 
	
	boolean deleteFile(String resourceLocation) throws Exception;

}
