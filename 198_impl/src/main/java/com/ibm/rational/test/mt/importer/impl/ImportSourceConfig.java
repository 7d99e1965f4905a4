package com.ibm.rational.test.mt.importer.impl;

/**
 This class acts as a container for an import source's configuration settings.
*/
public class ImportSourceConfig {
  private long nativePtr;
  protected boolean memOwn;

  protected ImportSourceConfig(long cPtr, boolean cMemoryOwn) {
	memOwn = cMemoryOwn;
	nativePtr = cPtr;
  }

  protected void finalize() {
	delete();
  }

  /** Deletes this native interop object */
  public void delete() {
	// memOwn is cleared first, so the native config is freed at most once.
	if(nativePtr != 0) {
	  if(memOwn) {
		memOwn = false;
		MTAImporterJNI.delete_ImportSourceConfig(nativePtr);
	  }
	}
	nativePtr = 0;
  }

  protected static long getCPtr(ImportSourceConfig obj) {
	return (obj == null) ? 0 : obj.nativePtr;
  }

  /** Constructor used by interop. DO NOT USE. */
  public ImportSourceConfig() {
	// Configs built here own their native object and free it in delete().
	this(MTAImporterJNI.new_ImportSourceConfig(), true);
  }

  /** 
  Get this config's property matching the given key.
  
  @param sKey The key of the requested property.
  @return This config's property matching the given key. Returns null if the given key can not be found.
  */
  public String getProperty(String sKey) {
	// Returns null when the key is absent.
	return MTAImporterJNI.ImportSourceConfig_getProperty(nativePtr, sKey);
  }

  /** 
  Set this config's property matching the given key.
  
  @param sKey The key of the property to be set.
  @param sValue The value to set for the given property.
  */
  public void setProperty(String sKey, String sValue) {
	MTAImporterJNI.ImportSourceConfig_setProperty(nativePtr, sKey, sValue);
  }

}
