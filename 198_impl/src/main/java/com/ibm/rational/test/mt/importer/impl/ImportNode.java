package com.ibm.rational.test.mt.importer.impl;

/**
 This class describes an import node, which is a logical representation of an element of a document.
 For example, a node could describe a test-script or a folder.
 
It is basically a tree structure with the root being the ImportSource document.
Below the root, nodes could represent either a test script or a folder.
Nodes which represent a folder may have children, which, in turn, could represent either a test-script or a folder (nested test-scripts).
*/
public class ImportNode {
  /**
   * Address of the native node; 0 once delete() has run.
   */
  private long nativePtr;
  /**
   * True only when this wrapper must free the native node. Child and root wrappers are created
   * with false.
   */
  protected boolean memOwn;

  protected ImportNode(long cPtr, boolean cMemoryOwn) {
	memOwn = cMemoryOwn;
	nativePtr = cPtr;
  }

  protected void finalize() {
	delete();
  }

  /** Deletes this native interop object */
  public void delete() {
	// memOwn is cleared before the native free, so a second delete() or the finalizer never frees
	// twice. The pointer is zeroed even when not owned.
	if(nativePtr != 0) {
	  if(memOwn) {
		memOwn = false;
		MTAImporterJNI.delete_ImportNode(nativePtr);
	  }
	}
	nativePtr = 0;
  }

  /**
   * A null wrapper maps to 0, the native null pointer.
   */
  protected static long getCPtr(ImportNode obj) {
	return (obj == null) ? 0 : obj.nativePtr;
  }

  /** Constructor used by interop. DO NOT USE. */
  public ImportNode() {
	// This wrapper owns the new native node, so delete() or the finalizer frees it.
	this(MTAImporterJNI.new_ImportNode(), true);
  }

  /**
  Get the first child ImportNode of this node.
   @return The ImportNode representing the first child of this node. Null if there are no children.
  */
  public ImportNode getFirstChild() {
	long cPtr = MTAImporterJNI.ImportNode_getFirstChild(nativePtr);
	// Each call builds a new non-owning wrapper, so delete() on it only clears the pointer.
	return (cPtr == 0) ? null : new ImportNode(cPtr, false);
  }

  /**
   Get the ImportNode of this node's next child.
   @return The ImportNode representing the next child of this node. Null if there is no more children.
  */
  public ImportNode getNextChild() {
	long cPtr = MTAImporterJNI.ImportNode_getNextChild(nativePtr);
	return (cPtr == 0) ? null : new ImportNode(cPtr, false);
  }

  /**
  Get the next "root" of this document. It could represent either a test-script or a folder.
   @return The ImportNode representing the next "root" of this document. Null if there is no more roots.
  */
  public ImportNode getNextRoot() {
	long cPtr = MTAImporterJNI.ImportNode_getNextRoot(nativePtr);
	return (cPtr == 0) ? null : new ImportNode(cPtr, false);
  }

  /**
  Get the type of this node.
   @return The type of this node. It could either a test-script or a folder.
  */
  public int getType() {
	return MTAImporterJNI.ImportNode_getType(nativePtr);
  }

  /**
   Get the name of this node.
   @return The name of this node.
  */
  public String getName() {
	return MTAImporterJNI.ImportNode_getName(nativePtr);
  }

  /**
   Get the description of this node.
   @return The description of this node.
  */
  public String getDescription() {
	return MTAImporterJNI.ImportNode_getDescription(nativePtr);
  }

  /**
   Get the attachment of this node.
   @return The attachment of this node.
  */
  public String getAttachment() {
	return MTAImporterJNI.ImportNode_getAttachment(nativePtr);
  }

  /**
   * Returns the native result; unlike delete(), nativePtr is left set.
   */
  public int Destroy() {
	return MTAImporterJNI.ImportNode_Destroy(nativePtr);
  }

}
