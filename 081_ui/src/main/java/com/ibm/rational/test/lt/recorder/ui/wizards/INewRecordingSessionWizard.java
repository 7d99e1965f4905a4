/*
 * Declares a workbench new-wizard that is handed an input session configuration with its file, a
 * client entry, a target session file with an encryption level and a restricting configurer, and
 * that exposes the resulting recording session.
 */
package com.ibm.rational.test.lt.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.INewWizard;

public interface INewRecordingSessionWizard extends INewWizard
{
  public void setInputConfiguration(RecordingSessionConfiguration config, IFile configFile);

  public void setClientEntry(RecorderClientWizardConfigurer.ClientEntry clientEntry);

  /**
   * The encryption level is passed together with the target file, so both are set in one call.
   */
  public void setRecordingSessionFile(IFile rsFile, EncryptionLevel encryptionLevel);

  public void setRestriction(RecorderClientWizardConfigurer configurer);

  public IRecordingSession getRecordingSession();
}
