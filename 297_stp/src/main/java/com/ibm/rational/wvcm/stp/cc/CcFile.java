package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * CC-workspace file.
 *
 */
public interface CcFile extends CcResource, ControllableResource {

   /**
    * Options for doApplyAttribute and doRemoveAttribute. Each constant carries a fixed string, and
    * toString returns that string instead of the constant name. String concatenation and logging
    * therefore show "replace", not "REPLACE", while name() and valueOf still work on the constant
    * name. Changing a string changes what every caller that uses toString receives.
    */
   enum AttributeOpFlag implements StpExEnumeration {
      /**
       * Same string as ApplyLabelFlag.REPLACE, but the two enums are separate types, so one kind
       * of array cannot be passed where the other is expected.
       */
      REPLACE("replace"),
      RECURSE("recurse"),
      /**
       * Flags are passed as arrays that may be null when no flags are given, so DEFAULT is an
       * explicit value and does not stand for an absent array.
       */
      DEFAULT("default");
      
      /**
       * Stores the string that toString returns. The field is not final, but this constructor is
       * the only place that assigns it, so each constant keeps one value for its lifetime.
       */
      AttributeOpFlag(String name) { m_name = name; }
      /**
       * Overrides Enum.toString, so the printed form of every constant is the string given in its
       * declaration.
       */
      public String toString() { return m_name; }
      private String m_name; 
   }
   
   /**
    * Options for both doApplyLabel overloads. The pattern matches AttributeOpFlag: toString
    * returns the declared string, not the constant name.
    */
   enum ApplyLabelFlag implements StpExEnumeration {
      REPLACE("replace"),
      RECURSE("recurse"),
      /**
       * Uses the same string as RemoveLabelFlag.FOLLOW_SYMLINKS; the two are still distinct types.
       */
      FOLLOW_SYMLINKS("follow-symlinks");
      
      ApplyLabelFlag(String name) { m_name = name; }
      public String toString() { return m_name; }
      private String m_name;
   }
   
   /**
    * Options for doRemoveLabel. There is no REPLACE value here, only RECURSE and FOLLOW_SYMLINKS.
    */
   enum RemoveLabelFlag implements StpExEnumeration {
      RECURSE("recurse"),
      FOLLOW_SYMLINKS("follow-symlinks");
      
      RemoveLabelFlag(String name) { m_name = name; }
      public String toString() { return m_name; }
      private String m_name;
   }
   
   /**
    * Options for doApplyRolemap. Unlike the other flag enums in this interface, this one does not
    * implement StpExEnumeration. Its string field is final and is read only through toString.
    */
   enum ApplyRolemapFlag {
      RECURSE("recurse"),
      FILE("file"),
      DIRECTORY("directory");
      
      final private String m_flag;
      
      /**
       * Stores the string that toString returns; the final field means it is fixed once the
       * constant is built.
       */
      ApplyRolemapFlag(String flag) { m_flag = flag; }
      public String toString() { return m_flag; }
   }
   
   /**
    * Options for doUncheckout. Its single value prints as "keep", which is the same text as
    * UnhijackFlag.KEEP and CcCheckinFlag.KEEP, though each belongs to its own type.
    */
   enum UncheckoutFlag implements StpExEnumeration {
      KEEP("keep");
      
      UncheckoutFlag(String name) { m_name = name; }
      public String toString() { return m_name; }
      private String m_name;
   }
   
   /**
    * Options for doUnhijack. This is a separate type from UncheckoutFlag even though both hold
    * only KEEP with the string "keep".
    */
   enum UnhijackFlag implements StpExEnumeration {
      KEEP("keep");
      
      UnhijackFlag(String name) { m_name = name; }
      public String toString() { return m_name; }
      private String m_name;
   }
   
   /**
    * Options shared by doRefresh, doCcRefresh and doRestore, which all take a RefreshFlag array.
    * Adding a value here makes it acceptable to all three methods.
    */
   enum RefreshFlag implements StpExEnumeration {
      /**
       * The three hijack values are separate constants. Nothing in this enum stops more than one
       * of them being placed in the same array.
       */
      KEEP_HIJACKS("keep-hijacks"),
      OVERWRITE_HIJACKS("overwrite-hijacks"),
      RENAME_HIJACKS("rename-hijacks"),
      PRESERVE_CREATION_TIME("preserve-creation-time"),
      USE_CURRENT_TIME("use-current-time"),
      PREVIEW_ONLY("preview-only"),
      FORCE_LOAD_ONCE("force-load-once"),
      RESUME_UPDATE("resume-update"),
      /**
       * This string uses an underscore, "do_reset", where every other value here uses hyphens.
       * toString returns it exactly as written.
       */
      DO_RESET("do_reset"),
      /**
       * These two strings are the bare words "server" and "client" and do not follow the constant
       * names. Any code that matches flags by text must use these words.
       */
      RESTORE_FROM_SERVER("server"),
      RESTORE_FROM_CLIENT("client");
      
      /**
       * Stores the string that toString returns; only this constructor assigns it.
       */
      RefreshFlag(String name) { m_name = name; }
      public String toString() { return m_name; }
      private String m_name;
   }
   
    
  /**
   * Flags associated with checkin operation.
   */
  enum CcCheckinFlag implements StpExEnumeration
  {
     /**
      * Proceed with the checkin even if there are no changes between the 
      * file and its predecessor version.
      */
     CHECKIN_IDENTICAL("checkin-identical"),

     /**
      * Keep the current file after the checkin has completed.
      */
     KEEP("keep"),

     /**
      * Remove the current file after the checkin has completed.
      */
     REMOVE("remove");


     /**
      * Stores the string that toString returns for this checkin flag. KEEP and REMOVE are separate
      * constants, and nothing in this enum prevents passing both.
      */
     CcCheckinFlag(String name) {m_name = name;}
     public String toString() {return m_name;}
     private String m_name; 
  }

  /**
   * Flags associated with checkout operation.
   */
  enum CcCheckoutFlag implements StpExEnumeration
  {
     /**
      * Perform a reserved checkout operation.
      */
     RESERVED("reserved"),

     /**
      * Fall back to an unreserved checkout if a reserved one is not possible.
      */
     FALLBACK_TO_UNRESERVED("fallback-to-unreserved"),

     /**
      * Check out the loaded version even if it is not the latest.
      */
     LOADED_NOT_LATEST("checkout-loaded-not-latest"),

     /**
      * Check out the latest version even if it is not the loaded one.
      */
     LATEST_NOT_LOADED("checkout-latest-not-loaded"),

     /**
      * Check out the latest version of the file on its branch.
      */
     LATEST_ON_BRANCH("latest-on-branch"), 

     /**
      * Allow checkout of a file that is not mastered at the current replica.
      */
     NON_MASTERED_OK("non-mastered-ok"),

    /**
    * Keep the contents of a hijacked file when checking it out.
    */
    PRESERVE_HIJACK_CONTENTS("preserve-hijack-contents"),

    /**
    * Retain the modification time of the checked-out file.
    */
    PRESERVE_MODIFICATION_TIME("preserve-modification-time"),

    /**
     * Check out the version selected by the view.
     */
    VIEW_SELECTED_VERSION("view-selected-version");

    /**
     * Stores the string that toString returns. LOADED_NOT_LATEST and LATEST_NOT_LOADED print with
     * a "checkout-" prefix that their constant names lack, for example
     * "checkout-loaded-not-latest".
     */
    CcCheckoutFlag(String name) {m_name = name;}
    public String toString() {return m_name;}
    private String m_name; 
  }

  /**
   * Flags associated with versioncontrol operation.
   */
  enum CcVersionControlFlag implements StpExEnumeration {
      /**
       * Check in the file or directory immediately after it is version 
       * controlled.
       */
      CHECKIN("checkin"),

      /**
       * Leave the version controlled file or directory not checked out.
       */
      NO_CHECKOUT("no-checkout"),

      /**
       * Master the new element locally.
       */
     MASTER_LOCALLY("master-locally"),

     /**
      * Create any missing ancestor directories first.
      */
     MAKE_PATH("mkpath");

     /**
      * Stores the string that toString returns. MAKE_PATH prints as "mkpath", not "make-path".
      */
     CcVersionControlFlag(String name) {m_name = name;}
     public String toString() {return m_name;}
     private String m_name; 
  }

  /** Represents the state of the loaded files in the file or directory. */
  public enum LoadState implements StpExEnumeration {
    /** All of entity's files are loaded */
    LOADED,
    /** Only some files are loaded */
    PARTIALLY_LOADED,
    /** Entity has no loaded files. */
    NOT_LOADED
  }

  /**
   * Creates this <code>CcFile</code>.
   * 
   * @param feedback
   * @return the new <code>CcFile</code>
   * @throws WvcmException
   */
  public CcFile createCcFile(Feedback feedback) throws WvcmException;

  
  /**
   * Returns an <code>OutputStream</code> for writing to this workspace 
   * resource.
   * 
   * @param append
   *          <code>true</code> if data written to the stream is to be appended 
   *          to the content of the workspace resource.
   * @return An <code>OutputStream</code> for writing to this workspace 
   *          resource.
   * @throws WvcmException
   */
  public OutputStream doWriteContent(boolean append) throws WvcmException;

  /** Completes cancellation of a file's write operation.
   * 
   * @param os
   *          The <code>OutputStream</code> returned from <code>
   *          {@link #doWriteContent(boolean)}</code>. 
   * @exception WvcmException
   */
  public void cancelWriteContent(OutputStream os) throws WvcmException;  

  /**
   * Applies an attribute, identified by name and optional type and value, 
   * to this file or directory.
   * 
   * @param flags
   *          Operation flags, which may be null if no flags are specified.
   * @param name
   *          Name of the attribute.
   * @param type
   *          Optional attribute type name, which may be <code>null</code>.
   * @param value
   *          The attribute value.
   * @param target
   *          Location of the target resource.
   * @param feedback
   *          <code>Feedback</code> which receives the result of the operation.
   * 
   * @return The resource with the attribute applied.
   * 
   * @throws WvcmException
   */
  public ControllableResource doApplyAttribute(AttributeOpFlag[] flags, 
                                               String name, 
                                               String type, 
                                               String value, 
                                               String target,
                                               Feedback feedback) 
                                                          throws WvcmException;
  
  /**
   * Removes an attribute from a file or directory version element.
   * 
   * @param flags
   *          Operation flags, which may be null if no flags are specified.
   *          
   * @param name
   *          Name of the attribute.
   *          
   * @param type
   *          Optional attribute type name, which may be <code>null</code>.
   *          
   * @param target
   *          Location of the target resource.
   *           
   * @param feedback 
   *          <code>Feedback</code> to receive operation results.
   *           
   * @return The resource with the attribute removed.
   * 
   * @exception WvcmException
   */
  public ControllableResource doRemoveAttribute(AttributeOpFlag[] flags,
                                                String name,
                                                String type,
                                                String target,
                                                Feedback feedback) 
                                                             throws WvcmException;   

  /**
   * Applies the version label to this file or directory.
   * 
   * @param flags
   *  Operation flags, see {@link ApplyLabelFlag}.
   * @param labelName
   *  The name of the label type.
   * @param feedback
   * 
   * @return The resource to which the label has been applied.
   *  
   * @throws WvcmException
   */
  public ControllableResource doApplyLabel(ApplyLabelFlag[] flags, 
                                           String labelName, 
                                           Feedback feedback)
    throws WvcmException;

  /**
   * Applies label to the target version, which may be a file or directory. 
   * 
   * @param flags
   *  Operation flags
   * @param labelName
   *  The name of the label type
   * @param path
   *  Path of the target.
   * @param feedback
   * @throws WvcmException
   */
  public ControllableResource doApplyLabel(ApplyLabelFlag[] flags,                                        
                                           String labelName,
                                           String path, 
                                           Feedback feedback) 
    throws WvcmException;
  
  /**
   * Removes a label from this file or directory.
   * 
   * @param flags
   *  Remove label flags, see {@link RemoveLabelFlag}.
   *  
   * @param labelName
   *  Name of the label type.
   *  
   * @param feedback
   *  Feedback that receives the result of the operation.
   *  
   * @return File with the label removed.
   *  
   * @throws WvcmException
   */
  public ControllableResource doRemoveLabel(RemoveLabelFlag[] flags, 
                                            String labelName,
                                            Feedback feedback)
    throws WvcmException;
       
  /** Applies a rolemap to this object. 
   * 
   * @param flags
   *          Operation flags.
   *          
   * @param roleName
   *          The rolename.
   *          
   * @param objectSelector
   *          Object selector for the <code>rolemap</code>.
   *           
   * @throws WvcmException
   */
  public void doApplyRolemap(ApplyRolemapFlag[] flags, 
                             String roleName, 
                             String objectSelector)
                                                    throws WvcmException;
  
  /**
   * Checks out a file or directory version element.
   * 
   * @param flags
   *          <code>CcCheckoutFlag</code> options.
   *          
   * @param feedback 
   *          <code>Feedback</code> to receive operation results.
   *           
   * @return The <code>CcFile</code> resource.
   * 
   * @exception WvcmException
   */
  public CcFile doCcCheckout(CcCheckoutFlag[] flags, Feedback feedback)
                                                          throws WvcmException;
  
  /**
   * Uncheckouts the <code>CcFile</code> resource.
   * 
   * @param flags
   *          <code>UncheckoutFlag</code> flags.
   *          
   * @param feedback
   *          <code>Feedback</code> to receive operation results.
   *           
   * @return The <code>CcFile</code> resource.
   * 
   * @exception WvcmException
   */
  public CcFile doUncheckout(UncheckoutFlag[] flags, Feedback feedback) 
                                                          throws WvcmException;
  
  /**
   * Checks in a file or directory version element.
   * 
   * @param flags
   *          <code>CcCheckinFlag</code> options.
   *          
   * @param feedback
   *          <code>Feedback</code> to receive operation results.
   *           
   * @return The checked-in resource.
   * 
   * @exception WvcmException
   */
  public ControllableResource doCcCheckin(CcCheckinFlag[] flags, Feedback 
                                                             feedback)
                                                          throws WvcmException;

  /**
   * Takes the generic ControllableResource.CheckinFlag values. The CC-specific options of
   * CcCheckinFlag go through doCcCheckin, and each method returns the checked-in resource as a
   * ControllableResource.
   */
  public ControllableResource doCheckin(ControllableResource.CheckinFlag[] flags, Feedback feedback)
          throws WvcmException;

  /**
   * Merges content from a source version into this file.
   * 
   * @param sourceObj
   *            The source version to be merged.
   *            
   * @param targetVersions
   *            The versions to be merged.
   *            
   * @param flags
   *            The flags which define the behavior of the merge.
   *            
   * @param listener
   *            Listener for the merge.
   *            
   * @param feedback
   *            Result of the merge operation.
   *            
   * @return The resulting file.
   * 
   * @exception WvcmException
   */
  public CcFile doMerge(CcVersion sourceObj, 
                        List<CcVersion> targetVersions,
                        CcVersion.CcMergeFlag[] flags,
                        CcListener listener,
                        Feedback feedback) 
                                          throws WvcmException;  

  /**
   * @param feedback
   * @throws WvcmException
   */
  public ControllableResource doVersionControl(Feedback feedback) 
                                                          throws WvcmException;

  /**
   * @param flags
   * @param feedback
   * @throws WvcmException
   */
  public ControllableResource doCcVersionControl(CcVersionControlFlag[] flags, 
                                                 Feedback feedback) 
                                                          throws WvcmException;
  
  /** Refresh resource in the current view.
   * 
   * @param flags
   *          Optional <code>RefreshFlag</code> options
   * @param feedback
   *          Optional <code>Feedback</code>.
   * @return A new <code>CcFile</code> resource. 
   * @throws WvcmException
   */
  public CcFile doRefresh(RefreshFlag[] flags, Feedback feedback) 
                                                              throws WvcmException;

  /**
   * Refresh resource in the current workspace.
   * 
   * @param flags
   * @param listener
   * @param feedback
   * @return
   * @throws WvcmException
   */
  public CcFile doCcRefresh(RefreshFlag[] flags, CcListener listener, Feedback feedback) 
                                                               throws WvcmException;
  
  /**
   * Restore an element.
   * @param flags
   * @param feedback
   * @return
   * @throws WvcmException
   */
  public CcFile doRestore(RefreshFlag[] flags, Feedback feedback) 
                                                               throws WvcmException;

  /** Loads this file.
   * @param feedback
   * @throws WvcmException
   */
  public CcFile doLoad(Feedback feedback) 
                                          throws WvcmException;


  /** Hijacks the file.
   * @param feedback
   * @return <code>CcFile</code>.
   * @throws WvcmException
   */
  public CcFile hijack(Feedback feedback) 
                                          throws WvcmException;

  /** Undoes the hijack of this file.
   * @param flags
   * @param feedback
   * @throws WvcmException
   */
  public CcFile doUnhijack(UnhijackFlag[] flags, Feedback feedback) 
                                          throws WvcmException;

   
   /** 
    * Returns the client-path of the file.
    *
    * @return The client-path of the file.
    * @throws WvcmException
    */
   public File getClientPath() throws WvcmException;


   /** 
    * Returns a <code>CcElementType</code> object representing the 
    * element-type of this <code>CcFile</code>.
    * @return The element-type of this <code>CcFile</code>.
    * @throws WvcmException
    */
   public CcElementType getElementType() throws WvcmException; 
   
   /** 
    * Sets the element type.
    * @param elementType
    */
   public void setElementType(CcElementType elementType);

   /** 
    * Sets the file used to create a new file.
    *
    */
   public void setFromFile(File fromFile);

   /** 
    * Returns whether or not this <code>CcFile</code> is a db file.
    * @return Whether or not this <code>CcFile</code> is a db file.
    * @throws WvcmException
    */
   public boolean getIsDbFile() throws WvcmException; 

   /** 
    * Returns whether or not this <code>CcFile</code> is a derived object.
    * @return Whether or not this <code>CcFile</code> is a derived object.
    * @throws WvcmException
    */
   public boolean getIsDerivedObject() throws WvcmException;     
    
   /** 
    * Returns whether or not this <code>CcFile</code> is an eclipsing file.
    * @return Whether or not this <code>CcFile</code> is an eclipsing file.
    * @throws WvcmException
    */
   public boolean getIsEclipsing() throws WvcmException;
   
   /** 
    * Returns whether or not this <code>CcFile</code> is hijacked.
    * @return Whether or not this <code>CcFile</code> is hijacked.
    * @throws WvcmException
    */
   public boolean getIsHijacked() throws WvcmException; 

   /**
    * Returns whether or not this <code>CcFile</code> is symlink.
    * @return Whether or not this <code>CcFile</code> is symlink.
    * @throws WvcmException
    */
   public boolean getIsSymlink() throws WvcmException; 

   /** 
    * Returns the parent <code>CcFile</code> of the current <code>CcFile</code>.
    * @return the parent <code>CcFile</code>.
    * @throws WvcmException
    */
   public CcFile getParent() throws WvcmException; 

   /**
    * Returns the target path of this <code>CcFile.</code>
    * @return The target path of this <code>CcFile.</code>
    * @throws WvcmException
    */
   public String getSymlinkTargetPath() throws WvcmException; 
   
   /**
    * Gets the view-relative-path of this <code>CcFile</code>.
    * @return The view-relative-path of this <code>CcFile</code>.
    * @throws WvcmException
    */
   public String getViewRelativePath() throws WvcmException; 
   
   /** 
    * Returns the version for this <code>CcFile</code>.
    *
    * @return the version for this <code>CcFile</code>.
    */
   public CcVersion getVersion() throws WvcmException;

   /**
    * Returns the version-oid for this <code>CcFile</code>.
    *
    * @return The version-oid for this <code>CcFile</code>.
    */
   public String getVersionOid() throws WvcmException;

  /**
   * Returns the vob tag for this <code>CcFile</code>.
   * @return the vob tag for this <code>CcFile</code>.
   */
  public CcVobTag getVobTag() throws WvcmException;

  /** 
   * Gets the element resource associated with this <code>CcFile</code>.
   * @return The element resource associated with this <code>CcFile</code>.
   * @throws WvcmException
   */
  public CcElement getElement() throws WvcmException;

  /**
   * @return A file pointing to the actual file on the client file system.
   * In the case of symlink, this method points to the symlink itself, not the 
   * file the symlink points to.
   * @throws WvcmException
   */
  public File clientResourceFile() throws WvcmException;


  /** Reads properties for just the one resource.
   * 
   * @param feedback
   *          <code>Feedback</code> to receive operation results.
   *           
   * @return The resource with up-to-date property values.
   * 
   * @exception WvcmException
   */
  public CcFile readProperties( Feedback feedback ) 
             throws WvcmException;


  /** Reads the resource content into the given stream.
   * 
   * @param os
   *          The stream that receives the content.
   * @param feedback
   *          <code>Feedback</code> to receive operation results.
   *
   * @return This resource.
   * 
   * @exception WvcmException
   */
  public CcFile readContent( OutputStream os, Feedback feedback ) 
             throws WvcmException;


  /** Resolves this resource.
   * 
   * @return The resolved <code>CcFile</code>.
   * 
   * @exception WvcmException
   */
  public CcFile resolve() throws WvcmException;

  /** Returns the load state of the resource. */
  public LoadState getLoadState() throws WvcmException;
  
  /** Returns the list of the names of the skewed properties of this resource.
   * 
   */
  public List<PropertyNameList.PropertyName> getSkewedPropertyList() 
                                    throws WvcmException;


  /** 
   * Returns the selection rule in effect on this resource.
   * 
   * @return The selection rule of this resource.
   */
  public String getSelectionRule()
                              throws WvcmException;    

  /**
   * Returns the latest version of this object on its branch.
   * 
   * @return The latest version on the branch.
   */
  public CcVersion getLatestVersionOnBranch()
                              throws WvcmException;    

   
   /**
    * {@link PropertyName} representing the clientPath property. The datatype
    * is {@link File}.
    */
   public static final PropertyNameList.PropertyName<File> CLIENT_PATH = new PropertyNameList.PropertyName<File>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "client-path" );
   
   /**
    * {@link PropertyName} representing the elementType property. The datatype
    * is {@link CcElementType}.
    */
   public static final PropertyNameList.PropertyName<CcElementType> ELEMENT_TYPE = new PropertyNameList.PropertyName<CcElementType>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "element-type" );
   
   /**
    * {@link PropertyName} representing the fromFile property. The datatype
    * is {@link File}.
    */
   public static final PropertyNameList.PropertyName<File> FROM_FILE = new PropertyNameList.PropertyName<File>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "from-file" );
   
   /**
    * {@link PropertyName} representing the isDbFile property. The datatype
    * is {@link Boolean}.
    */
   public static final PropertyNameList.PropertyName<Boolean> IS_DB_FILE = new PropertyNameList.PropertyName<Boolean>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-db-file" );

   /**
    * {@link PropertyName} representing the isDerivedObject property. The datatype
    * is {@link Boolean}.
    */
   public static final PropertyNameList.PropertyName<Boolean> IS_DERIVED_OBJECT = new PropertyNameList.PropertyName<Boolean>( 
		      "http://xmlns.bravoria.com/TEAM/PROPERTY",
		      "is-derived-object" );
   
   /**
    * {@link PropertyName} representing the isEclipsing property. The datatype
    * is {@link Boolean}.
    */
   public static final PropertyNameList.PropertyName<Boolean> IS_ECLIPSING = new PropertyNameList.PropertyName<Boolean>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-eclipsing" );
   
   /**
    * {@link PropertyName} representing the isHijacked property. The datatype
    * is {@link Boolean}.
    */
   public static final PropertyNameList.PropertyName<Boolean> IS_HIJACKED = new PropertyNameList.PropertyName<Boolean>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-hijacked" );
  
   /**
    * {@link PropertyName} representing the isSymlink property. The datatype
    * is {@link Boolean}.
    */
   public static final PropertyNameList.PropertyName<Boolean> IS_SYMLINK = new PropertyNameList.PropertyName<Boolean>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-symlink" );
   
   /**
    * {@link PropertyName} representing the parent property. The datatype
    * is {@link CcFile}.
    */
   public static final PropertyNameList.PropertyName<CcFile> PARENT = new PropertyNameList.PropertyName<CcFile>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "cc-parent" );
   
   /**
    * {@link PropertyName} representing the symlinkTargetPath property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> SYMLINK_TARGET_PATH = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "symlink-target-path" );
   
   /**
    * {@link PropertyName} representing the viewRelativePath property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> VIEW_RELATIVE_PATH = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
		      "cr-view-relative-path" );

   /**
    * {@link PropertyName} representing the version property. The datatype
    * is {@link CcVersion}.
    */
   public static final PropertyNameList.PropertyName<CcVersion> VERSION = new PropertyNameList.PropertyName<CcVersion>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "version" );

   /**
    * {@link PropertyName} representing the versionOid property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> VERSION_OID = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "version-oid" );

   /**
    * {@link PropertyName} representing the vob tag property. The datatype
    * is {@link CcVobTag}.
    */
   public static final PropertyNameList.PropertyName<CcVobTag> VOB_TAG = new PropertyNameList.PropertyName<CcVobTag>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "file-vob-tag" );

   /**
    * {@link PropertyName} representing the element property. The datatype
    * is {@link CcElement}.
    */
   public static final PropertyNameList.PropertyName<CcElement> ELEMENT = new PropertyNameList.PropertyName<CcElement>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "element" );

   /**
    * enumeration value for getLoadState
    */
    public static final PropertyNameList.PropertyName<LoadState> LOAD_STATE = new PropertyNameList.PropertyName<LoadState>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "load-state" );

   /**
    * {@link PropertyName} representing the list of skewed properties. 
    */      
   public static final PropertyNameList.PropertyName<List<PropertyNameList.PropertyName>> SKEWED_PROPERTY_LIST = new PropertyNameList.PropertyName<List<PropertyNameList.PropertyName>>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",     
	      "skewed-property-list" );
   
   /**
    * {@link PropertyName} representing the selection rule property. 
    */      
    public static final PropertyNameList.PropertyName<String> SELECTION_RULE = new PropertyNameList.PropertyName<String>( 
    "http://xmlns.bravoria.com/TEAM/PROPERTY",     
      "selection-rule" );
 
   /**
    * {@link PropertyName} representing the latest version on branch property. 
    */      
     public static final PropertyNameList.PropertyName<CcVersion> LATEST_VERSION_ON_BRANCH = new PropertyNameList.PropertyName<CcVersion>( 
       "http://xmlns.bravoria.com/TEAM/PROPERTY",     
          "latest-version-on-branch" );
    
}
