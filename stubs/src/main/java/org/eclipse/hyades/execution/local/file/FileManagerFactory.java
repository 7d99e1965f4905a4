// Stand-in for the Hyades file transfer's factory (org.eclipse.hyades.execution.local.file.FileManagerFactory):
// the file manager of a connection to a host's agent controller. No agent controller is had here,
// so a transfer fails as with a closed connection.
package org.eclipse.hyades.execution.local.file;

import java.io.IOException;

import org.eclipse.hyades.execution.core.file.IFileManager;
import org.eclipse.hyades.internal.execution.local.control.Connection;

public class FileManagerFactory {
	private static final FileManagerFactory INSTANCE = new FileManagerFactory();

	public static FileManagerFactory getInstance() {
		return INSTANCE;
	}

	public IFileManager create(Connection connection) {
		return new IFileManager() {
			public void putFile(String localName, String remoteName) throws IOException {
				throw new IOException("no agent controller connection to copy " + localName); //$NON-NLS-1$
			}

			public void getFile(String localName, String remoteName) throws IOException {
				throw new IOException("no agent controller connection to copy " + remoteName); //$NON-NLS-1$
			}
		};
	}
}
