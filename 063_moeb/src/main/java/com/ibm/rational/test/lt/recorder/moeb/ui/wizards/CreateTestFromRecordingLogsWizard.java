/*
 * Builds a test from saved mobile recording logs: the wizard asks for a target file, then for the
 * recordings to use. It also writes their packets into a sibling .recsession file and hands that
 * file to the test generator. performFinish drives createRecordingSession, which gets a producer
 * chosen by the first log's device OS, converts every selected log into packets, and then calls
 * runTestGenerator. The time-scanning helpers read the recording zip files through
 * RecordingLogsManager to find the producer's start timestamps. All of them read recSelPage, so
 * they only work after addPages has created that page.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.wizards;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.moeb.internal.log.Log;
import com.ibm.rational.test.lt.recorder.moeb.recorder.RecordingLogConverter;
import com.ibm.rational.test.lt.testgen.moeb.testgenerator.testGenActivator;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbench;

public class CreateTestFromRecordingLogsWizard extends NewFileWizard
{
   /**
    * Created in addPages; every method that reads the chosen logs goes through this page.
    */
   private RecordingLogsSelectionPage recSelPage;

   /**
    * Recordings preset through setSelection; they seed the selection page and their count gates
    * finishing from the location page.
    */
   private List<ApplicationRecording> recordings;

   @Override
   public void addPages()
   {
      // The location page from the superclass is added first, so the selection page follows it.
      super.addPages();
      FileLocationSelectionWizardPage locPage = getLocationPage();
      locPage.setTitle(MSG.CreateTestFromRecordingLogsWizard_TITLE);
      locPage.setDescription(MSG.CreateTestFromRecordingLogsWizard_DESC);

      recSelPage = new RecordingLogsSelectionPage();
      // setSelection must already have been called for the preset recordings to appear here.
      recSelPage.setSelectedRecordingLogs(
         recordings);
      addPage(recSelPage);

   }

   /**
    * Lets the location page accept a file name that already exists.
    */
   protected boolean allowExistingResource()
   {
      return true;
   }

   public void setSelection(List<ApplicationRecording> logs)
   {
      this.recordings = logs;
   }

   public void init(IWorkbench workbench, IStructuredSelection selection)
   {
      super.init(workbench, selection);
      setWindowTitle(MSG.CreateTestFromRecordingLogsWizard_SHELL_TITLE);
      // Enables the wizard's progress monitor.
      setNeedsProgressMonitor(true);
   }

   public boolean performFinish()
   {
      getLocationPage().createContainerIfNeeded();
      // A one-element array because the anonymous Runnable cannot assign to a local; it stays true
      // unless generation throws.
      final Boolean [] close = {true};
      BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
      {
         public void run()
         {
            try
            {
               IFile recFile = createRecordingSession();
               runTestGenerator(recFile);
            }
            catch (Exception e)
            {
               // On any failure the wizard stays open and shows an error on whichever page is
               // current.
               close[0] = false;
               ((WizardPage) getContainer().getCurrentPage()).setMessage(
                  MSG.CreateTestFromRecordingLogsWizard_UNEXPECTED_EXCEPTION,
                  IMessageProvider.ERROR);
               getContainer().updateMessage();
               Log.log(
                  Log.CRRTWM1201E_UNEXPECTED_EXCEPTION,
                  e);
            }
         }
      });

      // Settings are saved whether or not generation succeeded.
      getLocationPage().saveDialogSettings();
      return close[0];
   }

   @Override
   protected boolean createObject(IFile file) throws Exception
   {
      // Returns true without writing anything; the actual work is done in performFinish.
      return true;
   }

   private static IFile getRecSessionFile(IFile selected)
   {
      // Swaps the extension in the workspace path, for example /proj/Login.testsuite becomes
      // /proj/Login.recsession.
      IPath path = selected.getFullPath();
      path = path.removeFileExtension();
      path = path.addFileExtension("recsession"); //$NON-NLS-1$

      IFile recSessionFile = ResourcesPlugin.getWorkspace().getRoot().getFile(
         path);
      return recSessionFile;
   }

   private IFile createRecordingSession() throws CoreException, IOException
   {
      FileLocationSelectionWizardPage locPage = getLocationPage();
      IFile recFile = getRecSessionFile(locPage.getFile());
      IRecordingSessionProducer producer = getSessionProducer(recFile);
      IPacketOutputStream packetWriter = producer.getPacketWriter();

      // The same recorder id, zero, is used for every log.
      short recorderId = 0;
      List<ApplicationRecording> logs = recSelPage.getSelectedRecordingLogs();
      try
      {
         for (ApplicationRecording log : logs)
         {
            RecordingLogConverter.convertRecordingLogsToPackets(
               recorderId,
               packetWriter,
               log);
         }
      }
      finally
      {
         // Closed in finally so the session file's writer is released even if a conversion throws.
         packetWriter.close();
      }
      return recFile;
   }

   private IRecordingSessionProducer getSessionProducer(IFile recFile)
      throws CoreException, IOException
   {
      List<ApplicationRecording> logs = recSelPage.getSelectedRecordingLogs();
      // With no selected logs, or a device OS other than Android or iOS, this returns null.
      if (logs.size() > 0)
      {
         // Only the first log's application and device are looked up; the other logs are not
         // checked.
         ApplicationRecording firstLog = logs.get(0);
         Application app = ApplicationManager.getApplication(firstLog.app_uid);
         if (app == null)
            throw new IOException(MSG.CreateTestFromRecordingLogsWizard_NO_APP_ERROR);

         Device device = DeviceManager.getDevice(firstLog.device_uid);
         if (device == null)
            throw new IOException(MSG.CreateTestFromRecordingLogsWizard_NO_DEVICE_ERROR);

         DeviceOS os = device.getOperatingSystem();
         switch (os)
         {
            case ANDROID :
               // The two branches differ in how they compute the start timestamp passed to the
               // producer.
               return getAndroidSessionProducer(recFile);

            case IOS :
               return getIOSSessionProducer(recFile);

            default :
               break;
         }
      }
      return null;
   }

   private IRecordingSessionProducer getAndroidSessionProducer(IFile recFile)
      throws CoreException, IOException
   {
      // Uses the smallest action timestamp minus 2, for example 1200 gives 1198.
      IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(
         recFile,
         getAndroidInitialTimeStamp() - 2,
         1000L);
      // Both producers also receive the earliest zip-entry time from getInitialTime.
      producer.setInitialTime(getInitialTime());
      return producer;
   }

   private IRecordingSessionProducer getIOSSessionProducer(IFile recFile)
      throws CoreException, IOException
   {
      // iOS timestamps are in microseconds; convert them to milliseconds
      IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(
         recFile,
         getIOSInitialTimeStamp() / 1000L,
         1000);
      producer.setInitialTime(getInitialTime());
      return producer;

   }

   private long getAndroidInitialTimeStamp()
   {
      // Stays Long.MAX_VALUE if no readable action entry is found, which triggers the exception
      // below.
      long min = Long.MAX_VALUE;
      List<ApplicationRecording> logs = recSelPage.getSelectedRecordingLogs();
      for (ApplicationRecording log : logs)
      {

         // Scans every file of every selected recording, not just the first log.
         for (File file : RecordingLogsManager.getRecordingFiles(log.recording_uid))
         {
            ZipFile zip = null;
            try
            {
               zip = new ZipFile(file);
               Enumeration<? extends ZipEntry> entries = zip.entries();
               while (entries.hasMoreElements())
               {
                  ZipEntry entry = entries.nextElement();
                  // Only entries under action/ are deserialized; for example, actions stamped 1500
                  // and 1200 yield 1200.
                  if (entry.getName().startsWith("action/")) //$NON-NLS-1$
                  {
                     ObjectInputStream objectIn = new ObjectInputStream(zip.getInputStream(entry));
                     try
                     {
                        Object obj = objectIn.readObject();
                        if (obj instanceof BaseAction)
                        {
                           BaseAction action = (BaseAction) obj;
                           if (action.timestamp < min)
                           {
                              min = action.timestamp;
                           }
                        }
                     }
                     catch (Exception e)
                     {
                        // An entry that cannot be read or deserialized is printed and skipped, so
                        // the minimum comes from the remaining entries.
                        e.printStackTrace();
                     }
                  }
               }
            }
            catch (ZipException e)
            {
               e.printStackTrace();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
            finally
            {
               // The zip is closed whatever happened while reading it.
               if (zip != null)
               {
                  try
                  {
                     zip.close();
                  }
                  catch (IOException e)
                  {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
      // Unlike the iOS and initial-time scans, the Android scan fails outright when no action
      // timestamp exists.
      if (min == Long.MAX_VALUE)
         throw new IllegalStateException();
      return min;
   }

   private long getIOSInitialTimeStamp()
   {
      long min = Long.MAX_VALUE;
      List<ApplicationRecording> logs = recSelPage.getSelectedRecordingLogs();
      for (ApplicationRecording log : logs)
      {

         for (File file : RecordingLogsManager.getRecordingFiles(log.recording_uid))
         {
            ZipFile zipFile = null;
            try
            {
               zipFile = new ZipFile(file);
               Enumeration<? extends ZipEntry> entries = zipFile.entries();
               // Only the first entry in each zip's listing is read.
               if (entries.hasMoreElements())
               {
                  ZipEntry entry = entries.nextElement();
                  String name = entry.getName();
                  // the entry's base name, minus its 5-character extension, is a time in seconds
                  name = name.substring(name.lastIndexOf('/') + 1, name.length() - 5);
                  // Example: an entry named dir/1.25.xxxx gives 1.25, then 1,250,000. A name that
                  // is not a number throws NumberFormatException, which these catch blocks do not
                  // handle, so it reaches performFinish.
                  Double seconds = new Double(name);
                  long fileTime = new Double(seconds * 1000000).longValue();
                  if (fileTime < min)
                  {
                     min = fileTime;
                  }
               }
            }
            catch (ZipException e)
            {
               e.printStackTrace();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
            finally
            {
               if (zipFile != null)
               {
                  try
                  {
                     zipFile.close();
                  }
                  catch (IOException e)
                  {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
      // Returns Long.MAX_VALUE if no file had an entry.
      return min;
   }

   private long getInitialTime()
   {
      long min = Long.MAX_VALUE;
      List<ApplicationRecording> logs = recSelPage.getSelectedRecordingLogs();
      for (ApplicationRecording log : logs)
      {

         for (File file : RecordingLogsManager.getRecordingFiles(log.recording_uid))
         {
            ZipFile zipFile = null;
            try
            {
               zipFile = new ZipFile(file);

               Enumeration<? extends ZipEntry> entries = zipFile.entries();
               if (entries.hasMoreElements())
               {
                  ZipEntry entry = entries.nextElement();
                  // Takes the minimum modification time of each zip's first entry;
                  // ZipEntry.getTime reports milliseconds since the epoch, or -1 when the time is
                  // not recorded.
                  if (min > entry.getTime())
                     min = entry.getTime();
               }
            }
            catch (ZipException e)
            {
               e.printStackTrace();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
            finally
            {
               if (zipFile != null)
               {
                  try
                  {
                     zipFile.close();
                  }
                  catch (IOException e)
                  {
                     e.printStackTrace();
                  }
               }
            }
         }

      }
      // Stays Long.MAX_VALUE when no zip has an entry.
      return min;
   }

   private void runTestGenerator(IFile recSessionFile)
   {
      // Called only after the packet writer has been closed, so the session file is complete.
      testGenActivator testGen = new testGenActivator(recSessionFile);
      testGen.start();
   }

   @Override
   protected String getFileExtension()
   {
      // The extension of the file chosen on the location page; getRecSessionFile replaces it with
      // recsession.
      return "testsuite"; //$NON-NLS-1$
   }

   @Override
   public boolean canFinish()
   {
      IWizardPage currentPage = getContainer().getCurrentPage();
      // On the selection page, its own validation decides whether the wizard can finish.
      if (currentPage == recSelPage)
         return recSelPage.isPageComplete();
      else
         return currentPage.isPageComplete() && recordings.size() == 1;
   }

}
