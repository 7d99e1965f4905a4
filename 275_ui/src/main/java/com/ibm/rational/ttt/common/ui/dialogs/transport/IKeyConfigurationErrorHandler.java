package com.ibm.rational.ttt.common.ui.dialogs.transport;

import org.eclipse.core.runtime.IPath;

/**
 * Told by the key configuration composite whether the key file that it names can be used.
 */
public interface IKeyConfigurationErrorHandler
{
	/** @param path the path of the key file in error, or null when the file is fine again */
	public void handlesFileError(IPath path);
}
