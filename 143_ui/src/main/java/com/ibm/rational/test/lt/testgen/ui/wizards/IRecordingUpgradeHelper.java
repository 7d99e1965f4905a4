package com.ibm.rational.test.lt.testgen.ui.wizards;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * Upgrades recordings of an older format, for the resource types that a recordingUpgradeHelper
 * extension names, before a test is generated from them.
 */
public interface IRecordingUpgradeHelper {

	/**
	 * Whether the recording must be upgraded before a test is generated from it.
	 */
	boolean needsUpgrade(IFile file);

	/**
	 * Upgrades the recording and returns the upgraded file.
	 */
	IFile upgrade(IFile file, IProgressMonitor monitor) throws CoreException;

	/**
	 * The message the wizard shows for a recording that needs an upgrade.
	 */
	IMessageProvider getValidateMessage(IFile file);
}
