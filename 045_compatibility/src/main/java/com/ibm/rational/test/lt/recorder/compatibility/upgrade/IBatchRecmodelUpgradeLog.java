package com.ibm.rational.test.lt.recorder.compatibility.upgrade;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;

/**
 * Provides logging for BatchRecmodelUpgrade operations
 */
public interface IBatchRecmodelUpgradeLog {

	/**
	 * Called right before the upgrade operation
	 * 
	 * @param source
	 *            the legacy recording to upgrade
	 */
	void upgradeStarted(IFile source);

	/**
	 * Called once the upgrade operation is performed
	 * 
	 * @param source
	 *            the upgraded legacy recording
	 * @param target
	 *            the resulting "recording session"
	 * @param status
	 *            the result status of the operation, if the operation is OK then target is by
	 *            definition not null and target has been modified.
	 */
	void upgradeCompleted(IFile source, IFile target, IStatus status);

	/**
	 * Called if the upgrade operation is not performed due to target already existing (target
	 * refers here to the target file name, not its actual content)
	 * 
	 * @param source
	 *            the legacy recording that not upgraded
	 * @param target
	 *            the "recording session" which prevented the source file to be upgraded
	 */
	void upgradeSkipped(IFile source, IFile target);

	/**
	 * Called to report a warning encountered during the upgrade operation
	 * 
	 * @param source
	 *            the recording that caused the difficulty
	 * @param message
	 *            a message describing the difficulty
	 */
	void logWarning(IFile source, String message);
}
