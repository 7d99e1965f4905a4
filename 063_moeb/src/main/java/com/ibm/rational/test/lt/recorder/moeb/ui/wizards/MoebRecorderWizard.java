/*
 * A recorders wizard whose init only attaches a section of the plug-in's dialog settings, named
 * after the class and created on first use. doPerformFinish always reports success without doing
 * anything more.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.wizards;

import com.ibm.rational.test.lt.recorder.moeb.Activator;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class MoebRecorderWizard extends NewRecordersWizard
{
   public void init(IWorkbench workbench, IStructuredSelection selection)
   {

      IDialogSettings pluginSettings = Activator.getDefault().getDialogSettings();
      // Keyed by the simple class name, so these settings are kept separate from
      // MoebApplicationWizard's.
      IDialogSettings section = pluginSettings.getSection(this.getClass().getSimpleName());
      if (section == null)
      {
         // Created on first use so later openings find the same section.
         section = pluginSettings.addNewSection(this.getClass().getSimpleName());
      }
      this.setDialogSettings(section);
   }

   public boolean doPerformFinish()
   {
      return true;
   }
}
