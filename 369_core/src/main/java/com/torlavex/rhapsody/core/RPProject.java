/*
 * Exposes project-level operations to Java: export, reports, components, packages, profiles,
 * element lookups, saving, active component and configuration selection, CSV files and
 * transactions. Every public method calls a matching native method and appends the inherited
 * m_COMInterface handle. That handle alone tells the native side which project to act on. Element
 * arguments are reduced to their own m_COMInterface handle, and null is sent as 0. Strings, ints
 * and arrays pass unchanged, and results are returned exactly as the native method yields them.
 * Java keeps no state here beyond the inherited handle and enforces no call order.
 */
package com.torlavex.rhapsody.core;

/**
 * Class RPProject 
 * 
 *  A top-level model element.
 */
public class RPProject extends RPPackage implements IRPProject
{
  /**
   * The raw handle goes to the superclass constructor without any check, so whether it refers to a
   * live project rests with the caller.
   */
  public RPProject( int comObj ) 
  { 
	  super( comObj );
 	 }


	/**
	 * The file path and doctype reach the native method as given; Java rejects neither null nor
	 * empty strings.
	 */
	public void gatewayExportToXML( String bszXMLFile, String bszXMLDoctype ) 
	{
	   	 GatewayExportToXMLNative( bszXMLFile, bszXMLDoctype, m_COMInterface );
	}
	/**
	 * JNI binds each native declaration to a symbol built from the package, class and method name.
	 * Renaming or moving one makes its first call fail with UnsatisfiedLinkError.
	 */
	protected native void GatewayExportToXMLNative( String bszXMLFile, String bszXMLDoctype, int comInterface );

	public void gatewayExportToXML2( String bszXMLFile, String bszXMLDoctype, IRPProject pDiffProject ) 
	{
	   	 // A null pDiffProject is sent as handle 0. Any other value must be an RPProject, because
	   	 // the cast throws ClassCastException for any other IRPProject implementation.
	   	 GatewayExportToXML2Native( bszXMLFile, bszXMLDoctype, pDiffProject == null ? 0 : ((RPProject)pDiffProject).m_COMInterface, m_COMInterface );
	}
	protected native void GatewayExportToXML2Native( String bszXMLFile, String bszXMLDoctype, int diffProjectInterface, int comInterface );

	public void generateReport( String bszBrowserElementsXML, String bszHTMLFolder, String bszIndexFile, String bszPerHTMLScheme, int nHTMLType, int nSorting ) 
	{
	   	 // nHTMLType and nSorting are forwarded as raw ints with no range check, so which values
	   	 // are accepted rests with the native method.
	   	 GenerateReportNative( bszBrowserElementsXML, bszHTMLFolder, bszIndexFile, bszPerHTMLScheme, nHTMLType, nSorting, m_COMInterface );
	}
	protected native void GenerateReportNative( String bszBrowserElementsXML, String bszHTMLFolder, String bszIndexFile, String bszPerHTMLScheme, int nHTMLType, int nSorting, int comInterface );

  	/** Adds a Rhapsody component to the list of project components. */
	public IRPComponent addComponent( String bszComponentName ) 
	{
		// The returned component comes straight from the native call; Java adds no null check on
		// it.
		return addComponentNative( bszComponentName, m_COMInterface );
	}
	protected native IRPComponent addComponentNative( String bszComponentName, int comInterface );

  	/** Imports and returns a reference to the package whose namespace definition file is specified. */
	public IRPPackage addPackage( String bszNSFileName ) 
	{
		// Java neither resolves nor validates the namespace file path before the native call.
		return addPackageNative( bszNSFileName, m_COMInterface );
	}
	protected native IRPPackage addPackageNative( String bszNSFileName, int comInterface );

  	/** Adds a UML profile to the project and returns a reference to the added profile element. */
	public IRPProfile addProfile( String bszProfileFile ) 
	{
		return addProfileNative( bszProfileFile, m_COMInterface );
	}
	protected native IRPProfile addProfileNative( String bszProfileFile, int comInterface );

	public void addSpellCheckerResult( String misspelledWord ) 
	{
	    // The word is passed through as given; Java keeps no list of reported words.
	    addSpellCheckerResultNative( misspelledWord, m_COMInterface );
	}
	protected native void addSpellCheckerResultNative( String misspelledWord, int comInterface );

  	/** Determines whether or not the project is saved automatically. */
	public void allowAutoSave( int bAllow ) 
	{
	    // The flag is an int rather than a boolean and is not restricted to 0 or 1 before being
	    // forwarded.
	    allowAutoSaveNative( bAllow, m_COMInterface );
	}
	protected native void allowAutoSaveNative( int bAllow, int comInterface );

	public void allowNonUniqueNames( int bNonUniqueNames ) 
	{
	    // Like allowAutoSave, this takes an int flag that is forwarded without normalising.
	    allowNonUniqueNamesNative( bNonUniqueNames, m_COMInterface );
	}
	protected native void allowNonUniqueNamesNative( int bNonUniqueNames, int comInterface );

	public void applyRoundtripDiffMerge( int MergeOption, IRPProject pShadowModel, IRPCollection pModifiedElements ) 
	{
	    // Each object argument is reduced to its handle, with null sent as 0. pShadowModel must be
	    // an RPProject and pModifiedElements an RPCollection, or the cast throws
	    // ClassCastException. getRoundtripShadowModel returns an IRPProject that fits the first
	    // slot.
	    applyRoundtripDiffMergeNative( MergeOption, pShadowModel == null ? 0 : ((RPProject)pShadowModel).m_COMInterface, pModifiedElements == null ? 0 : ((RPCollection)pModifiedElements).m_COMInterface, m_COMInterface );
	}
	protected native void applyRoundtripDiffMergeNative( int MergeOption, int ShadowModelInterface, int ModifiedElementsInterface, int comInterface );

  	/** Makes this project the active project. */
	public void becomeActiveProject(  ) 
	{
	    becomeActiveProjectNative( m_COMInterface );
	}
	protected native void becomeActiveProjectNative( int comInterface );

  	/** Tells code generation to solve event base id collisions instead of stopping with an error. */
	public void checkEventsBaseIdsSolveCollisions(  ) 
	{
	    checkEventsBaseIdsSolveCollisionsNative( m_COMInterface );
	}
	protected native void checkEventsBaseIdsSolveCollisionsNative( int comInterface );

  	/** Collects the unresolved elements of the given diagram. */
	public void cleanUnresolvedElements( IRPModelElement diag ) 
	{
	    // diag is cast to RPModelElement, so any subclass of it is accepted. Other IRPModelElement
	    // implementations throw ClassCastException, and null goes as 0.
	    cleanUnresolvedElementsNative( diag == null ? 0 : ((RPModelElement)diag).m_COMInterface, m_COMInterface );
	}
	protected native void cleanUnresolvedElementsNative( int diagInterface, int comInterface );

	public void close(  ) 
	{
	    // Closing does not clear m_COMInterface in Java, so later calls on this wrapper still send
	    // the same handle to native code.
	    closeNative( m_COMInterface );
	}
	protected native void closeNative( int comInterface );

	public void closeCSVFile( String bszFileName ) 
	{
	    // Java records no open CSV files, so matching this call with openCSVFile for the same name
	    // is left to the caller.
	    closeCSVFileNative( bszFileName, m_COMInterface );
	}
	protected native void closeCSVFileNative( String bszFileName, int comInterface );

	public void deleteComponent( IRPComponent pComponent ) 
	{
	    // pComponent must be an RPComponent or null. The passed wrapper is not invalidated in Java
	    // and keeps its old handle after the delete.
	    deleteComponentNative( pComponent == null ? 0 : ((RPComponent)pComponent).m_COMInterface, m_COMInterface );
	}
	protected native void deleteComponentNative( int pComponentInterface, int comInterface );

	public void endTransactionOfNoCGInterest(  ) 
	{
	    // No counter in Java ties this call to startTransactionOfNoCGInterest, so pairing the two
	    // rests with the caller and native code.
	    endTransactionOfNoCGInterestNative( m_COMInterface );
	}
	protected native void endTransactionOfNoCGInterestNative( int comInterface );

	public IRPComponent findComponent( String bszComponentName ) 
	{
		// The component name is forwarded as given, and the result is not checked for null.
		return findComponentNative( bszComponentName, m_COMInterface );
	}
	protected native IRPComponent findComponentNative( String bszComponentName, int comInterface );

  	/** Returns the element with the matching binary ID. */
	public IRPModelElement findElementByBinaryID( byte[] bszBinaryID ) 
	{
		// The array itself is handed to the native method; Java neither copies it nor checks its
		// length.
		return findElementByBinaryIDNative( bszBinaryID, m_COMInterface );
	}
	protected native IRPModelElement findElementByBinaryIDNative( byte[] bszBinaryID, int comInterface );

	public IRPModelElement findElementByGUID( String bszElementGUID ) 
	{
		// The GUID string is forwarded as given; Java does no format check.
		return findElementByGUIDNative( bszElementGUID, m_COMInterface );
	}
	protected native IRPModelElement findElementByGUIDNative( String bszElementGUID, int comInterface );

	public IRPComponent getActiveComponent(  ) 
	{
		return getActiveComponentNative( m_COMInterface );
	}
	protected native IRPComponent getActiveComponentNative( int comInterface );

	public IRPConfiguration getActiveConfiguration(  ) 
	{
		return getActiveConfigurationNative( m_COMInterface );
	}
	protected native IRPConfiguration getActiveConfigurationNative( int comInterface );

	public IRPCollection getAllStereotypes(  ) 
	{
		return getAllStereotypesNative( m_COMInterface );
	}
	protected native IRPCollection getAllStereotypesNative( int comInterface );

	public IRPPackage getCgSimplifiedModelPackage(  ) 
	{
		return getCgSimplifiedModelPackageNative( m_COMInterface );
	}
	protected native IRPPackage getCgSimplifiedModelPackageNative( int comInterface );

	public IRPCollection getCodeGeneratedFiles(  ) 
	{
		return getCodeGeneratedFilesNative( m_COMInterface );
	}
	protected native IRPCollection getCodeGeneratedFilesNative( int comInterface );

  	/** Returns a collection of the project components. */
	public IRPCollection getComponents(  ) 
	{
		return getComponentsNative( m_COMInterface );
	}
	protected native IRPCollection getComponentsNative( int comInterface );

	public String getDefaultDirectoryScheme(  ) 
	{
 	   // The string comes back exactly as the native method returns it.
 	   return getDefaultDirectorySchemeNative(  m_COMInterface );
	}
  	protected native String getDefaultDirectorySchemeNative( int comInterface );

	public IRPCollaboration getNewCollaboration(  ) 
	{
		return getNewCollaborationNative( m_COMInterface );
	}
	protected native IRPCollaboration getNewCollaborationNative( int comInterface );

  	/** Returns a new progress bar for showing the progress of a long operation. */
	public IRPProgressBar getNewProgressBar( int maxTicks, String initialTitle ) 
	{
		// maxTicks is not range-checked in Java, so zero or negative counts reach the native side
		// unchanged.
		return getNewProgressBarNative( maxTicks, initialTitle, m_COMInterface );
	}
	protected native IRPProgressBar getNewProgressBarNative( int maxTicks, String initialTitle, int comInterface );

	public IRPCollection getProfiles(  ) 
	{
		return getProfilesNative( m_COMInterface );
	}
	protected native IRPCollection getProfilesNative( int comInterface );

	public IRPCollection getRequirementsByID( String bszRequirementID, int iMatch ) 
	{
		// iMatch is a raw int forwarded as is; its meaning is set by the native method.
		return getRequirementsByIDNative( bszRequirementID, iMatch, m_COMInterface );
	}
	protected native IRPCollection getRequirementsByIDNative( String bszRequirementID, int iMatch, int comInterface );

	public IRPProject getRoundtripShadowModel( int MergeOption ) 
	{
		// The project returned here can be passed back as pShadowModel to applyRoundtripDiffMerge.
		// That method casts it to RPProject, so only an RPProject instance is accepted there.
		return getRoundtripShadowModelNative( MergeOption, m_COMInterface );
	}
	protected native IRPProject getRoundtripShadowModelNative( int MergeOption, int comInterface );

	public IRPModelElement highlightFromCode( String bszCodePosition, int iLineNumber ) 
	{
		// The code position string and line number travel separately and unvalidated to the native
		// lookup.
		return highlightFromCodeNative( bszCodePosition, iLineNumber, m_COMInterface );
	}
	protected native IRPModelElement highlightFromCodeNative( String bszCodePosition, int iLineNumber, int comInterface );

	public void importPackageFromRose( String bszFileName, String bszParentID, String bszImportOptions ) 
	{
	    // bszParentID and bszImportOptions are opaque strings forwarded unchanged.
	    importPackageFromRoseNative( bszFileName, bszParentID, bszImportOptions, m_COMInterface );
	}
	protected native void importPackageFromRoseNative( String bszFileName, String bszParentID, String bszImportOptions, int comInterface );

	public void importProjectFromRose( String bszFileName, String bszImportOptions ) 
	{
	    importProjectFromRoseNative( bszFileName, bszImportOptions, m_COMInterface );
	}
	protected native void importProjectFromRoseNative( String bszFileName, String bszImportOptions, int comInterface );

	public int isModifiedRecursive(  ) 
	{
	    // The native int is returned as produced; Java does not normalise it to a boolean or to 0
	    // and 1.
	    return isModifiedRecursiveNative( m_COMInterface );
	}
    protected native int isModifiedRecursiveNative( int comInterface );

  	/** Highlights the specified element in the IDE. */
	public void locateInIDE( IRPConfiguration config, String bszElementPath, int bLockDiag ) 
	{
	    // config must be an RPConfiguration or null, which becomes 0. bLockDiag is an int flag
	    // passed through.
	    locateInIDENative( config == null ? 0 : ((RPConfiguration)config).m_COMInterface, bszElementPath, bLockDiag, m_COMInterface );
	}
	protected native void locateInIDENative( int configInterface, String bszElementPath, int bLockDiag, int comInterface );

	public void moveToDesignManager( String bszUri, String bszUserName, String bszPassword, String bszProjectName, String bszRripPath ) 
	{
	    // The user name and password are plain Java strings handed to native code. No field in
	    // this class keeps them after the call.
	    moveToDesignManagerNative( bszUri, bszUserName, bszPassword, bszProjectName, bszRripPath, m_COMInterface );
	}
	protected native void moveToDesignManagerNative( String bszUri, String bszUserName, String bszPassword, String bszProjectName, String bszRripPath, int comInterface );

	public void moveToDesignManagerAfterLogin( String bszRationalDeployPath, String bszProjectName, String bszProjectPath ) 
	{
	    moveToDesignManagerAfterLoginNative( bszRationalDeployPath, bszProjectName, bszProjectPath, m_COMInterface );
	}
	protected native void moveToDesignManagerAfterLoginNative( String bszRationalDeployPath, String bszProjectName, String bszProjectPath, int comInterface );

	public void openCSVFile( String bszFileName, int bAllowMissing ) 
	{
	    // bAllowMissing is an int flag forwarded as is; Java does not check that the file exists.
	    openCSVFileNative( bszFileName, bAllowMissing, m_COMInterface );
	}
	protected native void openCSVFileNative( String bszFileName, int bAllowMissing, int comInterface );

  	/** Resolves event base id collisions without generating code. */
	public void recalculateEventsBaseIds(  ) 
	{
	    recalculateEventsBaseIdsNative( m_COMInterface );
	}
	protected native void recalculateEventsBaseIdsNative( int comInterface );

	public void reloadCSVFile( String bszFileName ) 
	{
	    reloadCSVFileNative( bszFileName, m_COMInterface );
	}
	protected native void reloadCSVFileNative( String bszFileName, int comInterface );

  	/** Removes a project from the Project Manager. */
	public int remove(  ) 
	{
	    // The native int result is returned unchanged; Java does not interpret it.
	    return removeNative( m_COMInterface );
	}
    protected native int removeNative( int comInterface );

	public void save(  ) 
	{
	    saveNative( m_COMInterface );
	}
	protected native void saveNative( int comInterface );

	public void saveAs( String path ) 
	{
	    // The path is forwarded as given; Java performs no existence or permission check.
	    saveAsNative( path, m_COMInterface );
	}
	protected native void saveAsNative( String path, int comInterface );

	public void saveAsPrevVersion( String bszProjectFile, String version ) 
	{
	    // Both the target file and the version are plain strings, and neither is validated in
	    // Java.
	    saveAsPrevVersionNative( bszProjectFile, version, m_COMInterface );
	}
	protected native void saveAsPrevVersionNative( String bszProjectFile, String version, int comInterface );

	public void setActiveComponent( String bszComponent ) 
	{
 	   // This and the next setActiveComponent overload select the component by name or by wrapper.
 	   // Their native methods share one name, so JNI tells them apart by argument signature.
 	   setActiveComponentNative( bszComponent, m_COMInterface );
	}
  	protected native void setActiveComponentNative( String bszComponent, int comInterface );

	public void setActiveComponent( IRPComponent pComponent ) 
	{
 	   // pComponent must be an RPComponent, or null sent as 0.
 	   setActiveComponentNative( pComponent == null ? 0 : ((RPComponent)pComponent).m_COMInterface, m_COMInterface );
	}
  	protected native void setActiveComponentNative( int pComponentInterface, int comInterface );

	public void setActiveConfiguration( String bszConfiguration ) 
	{
 	   // This and the next overload mirror the component pair, by name or by wrapper, each with
 	   // its own signature-mangled native method.
 	   setActiveConfigurationNative( bszConfiguration, m_COMInterface );
	}
  	protected native void setActiveConfigurationNative( String bszConfiguration, int comInterface );

	public void setActiveConfiguration( IRPConfiguration pConfiguration ) 
	{
 	   // pConfiguration must be an RPConfiguration or null, which becomes 0.
 	   setActiveConfigurationNative( pConfiguration == null ? 0 : ((RPConfiguration)pConfiguration).m_COMInterface, m_COMInterface );
	}
  	protected native void setActiveConfigurationNative( int pConfigurationInterface, int comInterface );

	public void setDefaultDirectoryScheme( String bszScheme ) 
	{
	    setDefaultDirectorySchemeNative( bszScheme, m_COMInterface );
	}
	protected native void setDefaultDirectorySchemeNative( String bszScheme, int comInterface );

	public void setObjectExplicit( IRPInstance pObject ) 
	{
	    // pObject must be an RPInstance or null. Other IRPInstance implementations throw
	    // ClassCastException.
	    setObjectExplicitNative( pObject == null ? 0 : ((RPInstance)pObject).m_COMInterface, m_COMInterface );
	}
	protected native void setObjectExplicitNative( int pObjectInterface, int comInterface );

	public void setObjectImplicit( IRPInstance pObject ) 
	{
	    // Unwraps pObject the same way as setObjectExplicit and uses a separate native entry.
	    setObjectImplicitNative( pObject == null ? 0 : ((RPInstance)pObject).m_COMInterface, m_COMInterface );
	}
	protected native void setObjectImplicitNative( int pObjectInterface, int comInterface );

	public void setUseUniqueStereotypeAndRefCache( int bUse ) 
	{
	    // The int flag is forwarded without normalising to 0 or 1.
	    setUseUniqueStereotypeAndRefCacheNative( bUse, m_COMInterface );
	}
	protected native void setUseUniqueStereotypeAndRefCacheNative( int bUse, int comInterface );

	public void setWaitDialogWatchdogValue( String valIsMilliSeconds ) 
	{
	    // The millisecond value travels as a String, so Java does no numeric parsing or range
	    // check.
	    setWaitDialogWatchdogValueNative( valIsMilliSeconds, m_COMInterface );
	}
	protected native void setWaitDialogWatchdogValueNative( String valIsMilliSeconds, int comInterface );

	public void startTransactionOfNoCGInterest(  ) 
	{
	    // This is the counterpart of endTransactionOfNoCGInterest. Nothing in Java prevents nested
	    // or unmatched calls.
	    startTransactionOfNoCGInterestNative( m_COMInterface );
	}
	protected native void startTransactionOfNoCGInterestNative( int comInterface );

}
