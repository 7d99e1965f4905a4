package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

/**
 * A test as a lightweight test cache knows it: what its metadata tells, without loading the test.
 */
public interface ILightweightTestScope extends ILightweightScope {

	/** @return the workspace path of the test file */
	IPath getPath();

	/** @return the test file, which may not exist */
	IFile getFile();

	String getName();

	String getDescription();

	/** @return the ids of the features that the test uses (in the test's order when asked) */
	List<String> getFeatures(boolean ordered);

	/** @return how the test reads each of its datapools, by the datapool's workspace path */
	Map<String, DatapoolAccessMode> getDatapoolAccessModes();

	/** @return in which order the test reads each of its datapools, by the datapool's workspace path */
	Map<String, DatapoolReadType> getDatapoolReadTypes();
}
