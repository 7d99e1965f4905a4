// Stand-in for the Hyades file transfer (org.eclipse.hyades.execution.core.file.IFileManager): copies
// files to and from a host through its agent controller.
package org.eclipse.hyades.execution.core.file;

import java.io.IOException;

public interface IFileManager {
	/** Copies the local file to the remote path. */
	void putFile(String localName, String remoteName) throws IOException;

	/** Copies the remote file to the local path. */
	void getFile(String localName, String remoteName) throws IOException;
}
