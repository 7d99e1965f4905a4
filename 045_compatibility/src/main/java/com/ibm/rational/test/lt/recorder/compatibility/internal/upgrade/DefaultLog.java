/*
 * Supplies a fallback batch upgrade log that forwards warnings and skipped upgrades to the plugin
 * log at warning severity and ignores start and completion events.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade;

import com.ibm.rational.test.lt.recorder.compatibility.internal.Messages;
import com.ibm.rational.test.lt.recorder.compatibility.internal.RecorderCompatibilityPlugin;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IBatchRecmodelUpgradeLog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class DefaultLog implements IBatchRecmodelUpgradeLog
{
  public void logWarning(IFile file, String message)
  {
    // Prefixes the message with the file's workspace path, so it reads like /proj/a.recmodel:
    // text.
    RecorderCompatibilityPlugin.getDefault().logWarning(NLS.bind("{0}: {1}", new String[] {
        file.getFullPath().toPortableString(), message }));
  }

  public void upgradeCompleted(IFile oldFile, IFile newFile, IStatus status)
  {
  }

  public void upgradeStarted(IFile file)
  {
  }

  public void upgradeSkipped(IFile oldFile, IFile newFile)
  {
    // The skipped-upgrade message gets the old file path as {0} and the new file path as {1}.
    RecorderCompatibilityPlugin.getDefault().logWarning(
        NLS.bind(Messages.DEFAULT_LOG_UPGRADE_SKIPPED, new String[] {
            oldFile.getFullPath().toPortableString(), newFile.getFullPath().toPortableString() }));
  }
}
