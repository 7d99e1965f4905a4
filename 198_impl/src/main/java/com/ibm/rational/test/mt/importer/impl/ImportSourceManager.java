package com.ibm.rational.test.mt.importer.impl;

/**
 This class is responsible for loading implementers of import-sources and providing access to them.
 Each implementer provides the means for importing a specific type of document. For example, there could be
 an implementer for importing .htm documents (Robot documents), and another implementer could be
 provided for importing robot.xml documents (DevTest documents).
*/
public class ImportSourceManager {
  private long nativePtr;
  protected boolean memOwn;

  static {
	// Runs once, when this class is first initialized; a caught failure is only printed to
	// standard output.
	try {
		System.loadLibrary("RTMTImportImpl");
	} catch (Exception | UnsatisfiedLinkError e) {
		System.out.println("UnSatisfiedLinkException." + "Could not load library. Exception is:" + e.getMessage());
	}
  }
  protected ImportSourceManager(long cPtr, boolean cMemoryOwn) {
	memOwn = cMemoryOwn;
	nativePtr = cPtr;
  }

  protected void finalize() {
	delete();
  }

  /** Deletes this native interop object */
  public void delete() {
	// memOwn is cleared first, so the native manager is freed at most once.
	if(nativePtr != 0) {
	  if(memOwn) {
		memOwn = false;
		MTAImporterJNI.delete_ImportSourceManager(nativePtr);
	  }
	}
	nativePtr = 0;
  }

  protected static long getCPtr(ImportSourceManager obj) {
	return (obj == null) ? 0 : obj.nativePtr;
  }

  /** 
  Get the available names for the specified implementer.
  This method could be used to determine what are the available implemenetrs for importing documents.
  Once (and if) one of the names have been chosen, use it to get an ImportSource.
  
   @param sImplementer The name of the implementer.
  @return Returns an XML string. This string has the following format:
  
  <nativeimplementers>
   <implementer name=" <<implementer name>> ">
    <property name="fromVersion" value="9" isMandatory="true"/>
    <property name="toVersion" value="7" isMandatory="false"/>
   </implementer>
  </nativeimplementers>
   
  It includes the available list of native implementers. where each implementer
  includes the name of the property and its description.
  
  The name of the property is the key to set or get the its value through ImportSourceConfig.
  If the property is flagged as mandatory, then the caller must set its value prior to calling ImportSource::Initialize
			
  */	
  public String getImplementerNames(String sImplementer) {
	// The property names in the returned XML are the keys to set through ImportSourceConfig;
	// mandatory ones must be set before ImportSource.Initialize.
	return MTAImporterJNI.ImportSourceManager_getImplementerNames(nativePtr, sImplementer);
  }

  /** 
  Get an ImportSource which can handle to provided implementer name. See ImportSourceManager::getImplementerNames.
  
  @param sImplementer The name of the desired implementer.
  @return An instance of an ImportSource.
  */	
  public ImportSource getImplementer(String sImplementer) {
	// Same native call as ImportSource.Create. The result is not owned, so delete() on it will not
	// free it, and a 0 result gives null.
	long cPtr = MTAImporterJNI.ImportSource_Create(sImplementer);
	return (cPtr == 0) ? null : new ImportSource(cPtr, false);
  }

  /** Constructor used by interop. DO NOT USE. */
  public ImportSourceManager() {
	// Owning wrapper: delete() or the finalizer frees the native manager.
	this(MTAImporterJNI.new_ImportSourceManager(), true);
  }

}
