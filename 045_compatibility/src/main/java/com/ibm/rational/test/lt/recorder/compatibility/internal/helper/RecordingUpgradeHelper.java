/*
 * Implements the wizard upgrade helper for legacy recordings. needsUpgrade decides whether a file
 * still needs converting. upgrade runs RecModelUpgrader into a sibling .recsession file and
 * returns that file or throws. getValidateMessage supplies a fixed warning to show.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal.helper;

import com.ibm.rational.test.lt.recorder.compatibility.internal.Messages;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.RecModelUpgrader;
import com.ibm.rational.test.lt.testgen.ui.wizards.IRecordingUpgradeHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;

public class RecordingUpgradeHelper implements IRecordingUpgradeHelper
{
  public IFile upgrade(IFile file, IProgressMonitor monitor) throws CoreException
  {
    RecModelUpgrader upgrader = new RecModelUpgrader(file, null);
    IStatus status = upgrader.upgrade(getDestinationFile(file), monitor);
    if (status.isOK())
      return getDestinationFile(file);
    // The upgrader's failure status travels inside the CoreException, so the caller sees its
    // message and severity.
    throw new CoreException(status);
  }

  protected IFile getDestinationFile(IFile file)
  {
    // Replaces the last extension, so trace.recmodel becomes trace.recsession; upgrade computes
    // the same mapping again for its return value.
    return file.getParent().getFile(new Path(file.getName()).removeFileExtension().addFileExtension("recsession"));
  }

  public boolean needsUpgrade(IFile file)
  {
    IFile ret = getDestinationFile(file);
    if (ret.exists())
      return false; // No need to upgrade if we already have a recsession file
    // Only .recmodel files are checked for a sibling .rec file; a file with any other extension
    // and no .recsession next to it is reported as needing an upgrade.
    if ("recmodel".equals(file.getFileExtension()))
    {
      IFile recFile = file.getParent().getFile(new Path(file.getName()).removeFileExtension().addFileExtension("rec"));
      if (recFile.exists()) // No upgrade when a .rec file with the same name exists next to the .recmodel
        return false;
    }
    return true;
  }

  public IMessageProvider getValidateMessage(IFile file)
  {
    return new IMessageProvider()
    {
      public int getMessageType()
      {
        return WARNING;
      }

      public String getMessage()
      {
        return Messages.RECSESSION_PAGE_UPGRADE_NEEDED;
      }
    };
  }
}
