/*
 * A wizard page that wraps a RecordingLogsSelector. It fills the client area with the selector's
 * control and forwards dialog-settings load and save to it. It also passes the recordings in and
 * the chosen ones out, and it takes completeness from the selector's validation.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.wizards;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RecordingLogsSelectionPage extends SelectorContextWizardPage
{
   private final RecordingLogsSelector selector;

   public RecordingLogsSelectionPage()
   {
      super(
         "RecordingLogsSelectionPage", true); //$NON-NLS-1$
      setTitle(MSG.RecordingLogsSelectionPage_TITLE); 
      resetDescription();

      // The page starts incomplete until the selector validates.
      setPageComplete(false);

      // The selector receives this page as its owner.
      selector = new RecordingLogsSelector(this);
   }

   private void resetDescription()
   {
      setDescription(MSG.RecordingLogsSelectionPage_DESC);
   }

   @Override
   protected void loadDialogSettings(IDialogSettings ds)
   {
      selector.loadDialogSettings(ds);
   }

   @Override
   protected void saveDialogSettings(IDialogSettings ds)
   {
      selector.saveDialogSettings(ds);
   }

   @Override
   protected void fillClientArea(Composite parent)
   {
      Control control = selector.createControl(
         parent,
         null);
      // Makes the selector's control grab and fill all of the client area.
      control.setLayoutData(new GridData(
         GridData.FILL,
         GridData.FILL,
         true,
         true));
   }

   @Override
   protected String getHelpId()
   {
      return "todo"; //$NON-NLS-1$
   }

   @Override
   protected void initializeControlValues()
   {
      // nothing
   }

   @Override
   protected boolean validateOptions(boolean updateMessage)
   {
      // updateMessage is passed through, so the selector decides whether to show its validation
      // message.
      if (!selector.validate(updateMessage))
         return false;

      return true;
   }

   public List<ApplicationRecording> getSelectedRecordingLogs()
   {
      return selector.getSelectedRecordingLogs();
   }

   public void setSelectedRecordingLogs(List<ApplicationRecording> logs)
   {
      // Sets the recordings the selector shows.
      selector.setInput(logs);
   }

   @Override
   public boolean isPageComplete()
   {
      // Checked fresh on every call and without updating the message, so the flag set by
      // setPageComplete is not what is returned.
      return selector.validate(false);
   }


}
