/*
 * Translates a HAR file into a recording session file through Har2RecsessionWriter and turns every
 * failure into an error status.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import com.hcl.test.serialization.InvalidContentException;
import com.ibm.rational.test.lt.testgen.http2.har.Har2RecsessionWriter;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class HarUpgrader {

	private static final String HAR_EXTENSION = "har"; //$NON-NLS-1$
	private final IFile oldFile;

	public HarUpgrader(IFile oldFile) {
		this.oldFile = oldFile;
	}

	public IStatus upgrade(IFile newFile, IProgressMonitor monitor) {
		// The extension check is exact and case-sensitive. "x.har" is translated, while "x.HAR" or
		// "x.json" returns OK without writing anything.
		if ( HAR_EXTENSION.equals(oldFile.getFileExtension()) ) {
			try {
				return upgradeHarFile(newFile, monitor);
			} catch (Throwable t) {
				// Catching Throwable means even runtime errors reach callers as a status rather
				// than an exception.
				return new Status(IStatus.ERROR, TestgenHttpPlugin.PLUGIN_ID, Messages.EXCEPTION_TRANSLATING_HAR, t);
			}
		}
		return Status.OK_STATUS;
	}

	private IStatus upgradeHarFile(IFile newFile, IProgressMonitor monitor) throws IOException, InvalidContentException, CoreException {
		// The monitor gets ten work units here, and done() runs in the finally even when writing
		// throws.
		monitor.beginTask(Messages.TRANSLATING_HAR, 10);
		try {
			Har2RecsessionWriter writer = new Har2RecsessionWriter(newFile);
			return writer.writeRecsession(oldFile.getLocation().toFile(), monitor);
		} finally {
			monitor.done();
		}
	}

}
