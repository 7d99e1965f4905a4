package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * \interface ITMSLogFolder
 * \brief The ITMSLogFolder interface controls the log folder object.
 * Use it to work with the logs and child folders of a log folder.
 * 
 */
public interface ITMSLogFolder
{

	/**
	 * Interface ID for the log folder. It is a separate value from CLSID below: IID names the
	 * interface, CLSID the class.
	 */
	public static final String IID = "25A9C690-1789-11D4-98BB-00C04F8D118A";

	/**
	 * The same package bridge base as the other interfaces in this package.
	 */
	public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;

	/**
	 * Class ID for the folder object. Like IID, this is an implicitly static final constant shared
	 * by every implementation of the interface.
	 */
	public static final String CLSID = "2AA0DC2A-BBFF-47BA-975C-C9DFD58E99C0";

	/**
	 * Loads an existing folder with a UID into memory.
	 * \param bsUID This is the unique identifier of a valid folder.
	 */
	public void Load(String bsUID)
		throws IOException
		;

	/**
	 * Inserts a new log folder into the project database.
	 * \param bsName This is the new folder's name.
	 */
	public void Insert(String bsName)
		throws IOException
		;

	/**
	 * Update an existing log folder in the database after making
	 * property changes.
	 */
	public void Update()
		throws IOException
		;

	/**
	 * Change the folder's name.
	 * \param bsNewName This should be a valid folder name.
	 */
	public void Rename(String bsNewName)
		throws IOException
		;

	/**
	 * Returns the current folder's name.
	 */
	public String getName()
		throws IOException
		;

	/**
	 * Returns the current log folder's unique ID (GUID).
	 */
	public String getUID()
		throws IOException
		;

	/**
	 * Get any system-defined property values.
	 * \param bsPropertyID This is one of the predefined property names.
	 */
	public Object getPropertyValue(String bsPropertyID)
		throws IOException
		;

	/**
	 * Sets a system-defined log folder property.
	 * \param bsPropertyID This is one of the predefined property names.
	 * \param pVariant The value to set.
	 */
	public void setPropertyValue(String bsPropertyID, Object pVariant)
		throws IOException
		;

	/**
	 * Get system-defined property values that hold multiple items.
	 * \param bsPropertyID This is one of the predefined property names.
	 */
	public ITMSVariantArray getPropertyValues(String bsPropertyID)
		throws IOException
		;

	/**
	 * Set system-defined property with multiple array values.
	 * \param bsPropertyID This is one of the predefined property names.
	 */
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
		throws IOException
		;

	/**
	 * Lets you get a named property value.
	 * \param bsPropertyID A predefined property name or a custom
	 * user-defined one.
	 * \param pName Receives the name of the named value.
	 * \param pOp Receives the operator of the named value.
	 */
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)
		throws IOException
		;

	/**
	 * Set an operator and name value for a property.
	 * \param bsPropertyID The name of the property.
	 * \param sName The name of the value.
	 * \param iOp An operator to use for this property.
	 * \param value The value to set.
	 */
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)
		throws IOException
		;

	/**
	 * Creates a new log in this folder.
	 * Returns a new \ref ITMSLog object to work with.
	 */
	public ITMSLog CreateLog()
		throws IOException
		;

	/**
	 * Gets the log for a given name.
	 * \param bsName The name of the particular log
	 * you are looking for, relative to the folder.
	 * Returns an \ref ITMSLog object for the given log name.
	 */
	public ITMSLog GetLog(String bsName)
		throws IOException
		;

	/**
	 * Gets collection of \ref ITMSLog objects in the folder.
	 */
	public ITMSAssetCol GetLogs()
		throws IOException
		;

	/**
	 * Delete a \ref ITMSLog object from the folder.
	 * \param bsName The name of a particular log to delete.
	 */
	public void DeleteLog(String bsName)
		throws IOException
		;

	/**
	 * Creates a subfolder under the current folder.
	 * Returns the ITMSLogFolder object for the new log folder.
	 */
	public ITMSLogFolder CreateChildFolder()
		throws IOException
		;

	/**
	 * Gets all the subfolders under the current folder.
	 * Returns a collection of the subfolders.
	 */
	public ITMSAssetCol GetChildFolders()
		throws IOException
		;

	/**
	 * Deletes a subfolder from the collection of folders.
	 * \param bsName The name of the subfolder.
	 */
	public void DeleteChildFolder(String bsName)
		throws IOException
		;

	/**
	 * Moves the log folder to another build.
	 * \param pBuild The target build object.
	 */
	public void MoveToBuild(ITMSBuild pBuild)
		throws IOException
		;

	/**
	 * Moves the log folder to another folder.
	 * \param pFolder The target folder object.
	 */
	public void MoveToFolder(ITMSLogFolder pFolder)
		throws IOException
		;

	/**
	 * Returns the associated \ref ITMSBuild object.
	 */
	public ITMSBuild GetBuild()
		throws IOException
		;

	/**
	 * Locks the current folder.
	 */
	public void AddLock()
		throws IOException
		;

	/**
	 * Releases the lock on the folder.
	 */
	public void RemoveLock()
		throws IOException
		;

	/**
	 * Gets maximum allocated length of the property.
	 * \param bsPropertyID The system or user-defined property name.
	 */
	public int getMaxLength(String bsPropertyID)
		throws IOException
		;
}
