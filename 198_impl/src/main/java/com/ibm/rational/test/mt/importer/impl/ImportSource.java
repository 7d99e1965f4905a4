package com.ibm.rational.test.mt.importer.impl;

/**
 This class describes an import source. It facilitates reading a set of documents, that will be imported into
 the Rational Test environment.
 Documents returned are in the form of a tree structure, accessed via nodes.
*/
public class ImportSource {
  /**
   * Native address; 0 after delete().
   */
  private long nativePtr;
  protected boolean memOwn;

  protected ImportSource(long cPtr, boolean cMemoryOwn) {
	memOwn = cMemoryOwn;
	nativePtr = cPtr;
  }

  protected void finalize() {
	delete();
  }

  /** Deletes this native interop object */
  public void delete() {
	// Clearing memOwn first means delete() and finalize() free the native object at most once.
	if(nativePtr != 0) {
	  if(memOwn) {
		memOwn = false;
		MTAImporterJNI.delete_ImportSource(nativePtr);
	  }
	}
	nativePtr = 0;
  }

  protected static long getCPtr(ImportSource obj) {
	return (obj == null) ? 0 : obj.nativePtr;
  }

  /** Constructor used by interop. DO NOT USE. */
  public ImportSource() {
	// This path owns the native object, unlike Create() and ImportSourceManager.getImplementer().
	this(MTAImporterJNI.new_ImportSource(), true);
  }

  /** 
  Initialize and configure this import source. This method must be called prior to calling any other method.
  See also ImportSourceConfig.
  
  @param config The ImportSourceConfig to be set for this import source.
  @return A value < 0 if the method encounters a problem.
  */
  public int Initialize(ImportSourceConfig config) {
	// A null config reaches native code as 0.
	return MTAImporterJNI.ImportSource_Initialize(nativePtr, ImportSourceConfig.getCPtr(config));
  }

  /** 
  Free this import source's internal resources. It could not be used again after calling this method.
  
  @return A value < 0 if the method encounters a problem.
  */
  public int Destroy() {
	// Unlike delete(), this does not zero nativePtr, so the wrapper still holds the address
	// afterwards.
	return MTAImporterJNI.ImportSource_Destroy(nativePtr);
  }

  /** 
  Get the first document contained in this import source.
  
  @return The ImportSourceNode representing the first document.
  */
  public ImportNode getFirstDocumentNode() {
	long cPtr = MTAImporterJNI.ImportSource_getFirstDocumentNode(nativePtr);
	// Returns null when native code returns 0; each call yields a new non-owning wrapper.
	return (cPtr == 0) ? null : new ImportNode(cPtr, false);
  }

  /** 
  Get the next document contained in this import source.
  
  @return The ImportSourceNode representing the next document. Null if there are no more documents.
  */
  public ImportNode getNextDocumentNode() {
	long cPtr = MTAImporterJNI.ImportSource_getNextDocumentNode(nativePtr);
	return (cPtr == 0) ? null : new ImportNode(cPtr, false);
  }

  /** 
  Get the name of this import source.
  
  @return This import source's name.
  */
  public String getName() {
	return MTAImporterJNI.ImportSource_getName(nativePtr);
  }

  /** 
  Get the description of this import source.
	
  @return This import source's description.
  */
  public String getDescription() {
	return MTAImporterJNI.ImportSource_getDescription(nativePtr);
  }

  /** 
  Get the current document's path for this import source.
  Returns null if we're no longer dealing with file based documents.
	
  @return This current document's path.
  */
  public String getCurrentDocumentPath() {
	return MTAImporterJNI.ImportSource_getCurrentDocumentPath(nativePtr);
  }

  /** 
  Get the description of the last error which occurred when calling one of this import source's methods.
	
  @return This import source's last error description.
  */
  public String getLastError() {
	return MTAImporterJNI.ImportSource_getLastError(nativePtr);
  }

  /** 
  Initializes an ImportSource with the given implementer.
	
  @param sImplName The implementer to instantiate. See ImportSourceManager.
  @return An instance of an ImportSource.
  */
  public static ImportSource Create(String sImplName) {
	long cPtr = MTAImporterJNI.ImportSource_Create(sImplName);
	// Wrapped with memOwn false, so delete() and the finalizer never free the created object. A 0
	// result gives null.
	return (cPtr == 0) ? null : new ImportSource(cPtr, false);
  }

  public static void Free(ImportSource pObj) {
	// A null argument reaches native code as 0.
	MTAImporterJNI.ImportSource_Free(ImportSource.getCPtr(pObj));
  }

}
