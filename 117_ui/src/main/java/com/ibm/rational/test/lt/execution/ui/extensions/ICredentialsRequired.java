package com.ibm.rational.test.lt.execution.ui.extensions;

import java.io.IOException;

import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells whether the server's credentials are set, and lets the user give them.
 */
public interface ICredentialsRequired {

	boolean isCredentialsRequired() throws StorageException;

	void promptForCredentials(Shell shell) throws IOException;
}
