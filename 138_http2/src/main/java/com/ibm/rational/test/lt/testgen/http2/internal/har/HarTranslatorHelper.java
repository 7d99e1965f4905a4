/*
 * Lets a generic recording-upgrade flow treat HAR files as recordings that need translation. Every
 * file reports that it needs an upgrade. Validation parses the HAR to choose a message, and
 * upgrade writes a recording session file derived from the HAR file through HarUpgrader.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import com.hcl.test.lt.har.util.HarReader;
import com.hcl.test.lt.har.util.IHarReader;
import com.ibm.rational.test.lt.provider.util.ResourceNameUtils;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.IRecordingUpgradeHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;

public class HarTranslatorHelper implements IRecordingUpgradeHelper {

	@Override
	public boolean needsUpgrade(IFile f) {
		return true;
	}

	@Override
	public IFile upgrade(IFile harFile, IProgressMonitor monitor) throws CoreException {
		IFile recSessionFile = computeRecordingSessionFile(harFile);
		HarUpgrader upgrader = new HarUpgrader(harFile);
		IStatus status = upgrader.upgrade(recSessionFile, monitor);
		// Only ERROR severity aborts with a CoreException. A null, OK, warning or cancel status
		// still returns the session file.
		if (status != null && status.getSeverity() == IStatus.ERROR) {
			throw new CoreException(status);
		}
		return recSessionFile;
	}

	private static IFile computeRecordingSessionFile(IFile f) {
		return ResourceNameUtils.getNonExistingFile(f, "recsession"); //$NON-NLS-1$
	}

	@Override
	public IMessageProvider getValidateMessage(IFile f) {
		try {
			IHarReader reader = HarReader.parseHar(f.getLocation().toFile(), new NullProgressMonitor());
			int harConfidenceLevel = reader.getHarConfidenceLevel();
			if (harConfidenceLevel != 5) {
				return new IMessageProvider() {

					@Override
					public int getMessageType() {
						return IMessageProvider.WARNING;
					}

					@Override
					public String getMessage() {
						return Messages.UNCONFIDENT_HAR_CONTENTS;
					}
				};
			}
		} catch (Throwable t) {
			// The throwable is logged before the error message is returned, so the cause stays in
			// the plugin log.
			TestgenHttpPlugin.getDefault().logError(t);
			return new IMessageProvider() {

				@Override
				public int getMessageType() {
					return IMessageProvider.ERROR;
				}

				@Override
				public String getMessage() {
					return Messages.BAD_HAR_CONTENTS;
				}
			};
		}
		return new IMessageProvider() {

			@Override
			public int getMessageType() {
				return IMessageProvider.INFORMATION;
			}

			@Override
			public String getMessage() {
				return Messages.HAR_TRANSLATE_NEEDED;
			}
		};
	}

}
