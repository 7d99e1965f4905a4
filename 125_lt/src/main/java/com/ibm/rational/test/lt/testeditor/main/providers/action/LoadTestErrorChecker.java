/*
 * Checks a load test model for errors in three areas: its datapool files, its Kerberos security
 * settings and its RTB location files. Problems are reported through the inherited createError
 * methods, which return markers. When a datapool's file is missing, its marker is stored on the
 * datapool as a temp attribute under ERR_NO_DP_FILE. That lets checkFileExists remove the marker
 * later through ModelStateManager once the file reappears. clearErrors drops those stored
 * attributes before passing on to the superclass. checkIniFile may add an AttachedFile to the
 * model and then schedule the editor to be marked dirty on the display thread.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.KerberosConfigFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;

public class LoadTestErrorChecker
   extends ModelErrorChecker
{
   /**
    * Serves as both the message key for the missing-file text and the temp attribute key under
    * which the marker is kept on the datapool.
    */
   private static final String ERR_NO_DP_FILE = "Err.No.Dp.File"; //$NON-NLS-1$


   @Override
   public boolean hasErrors(CBActionElement element)
   {
      // The single | makes all three checks run, so each one creates its markers. With || the
      // checks would stop at the first true result and later problems would go unmarked.
      return verifyDatapools((LTTest) element)
      | verifyKerberosData((LTTest)element)
      | certifyRTBLocations((LTTest)element);
   }

   /**
    * Returns true if any RTB location does not resolve to an accessible workspace file, creating
    * one error per such location.
    */
   private boolean certifyRTBLocations(LTTest test)
   {
      int errors = 0;
      Iterator iter = test.getRTBLocations().iterator();
      while (iter.hasNext())
      {
         CBLocation loc = (CBLocation)iter.next();
         IResource rsc = ResourcesPlugin.getWorkspace().getRoot().
                              findMember(loc.getLocationURI());
         // A URI that names a folder gives a non-null resource that is not an IFile, so it is
         // still an error.
         if (rsc == null || !(rsc instanceof IFile) || !rsc.isAccessible())
         {
            createError(test, loc, "RTBLocationsTable",
                           TestEditorPlugin.getString("Missing.Loc.Error",
                                          loc.getLocationURI()));
            ++errors;
         }
      }
      if (errors > 0)
         return true;
      return false;
   }

   private boolean verifyKerberosData(LTTest test)
   {
      int errors = 0;
      Kerberos kb = test.getResources().getSecurityContainer().getKerberos();
      // A test with no Kerberos element has no Kerberos errors.
      if (kb == null)
         return false;
      // Each check adds 0 or 1, so errors ranges from 0 to 4. For example, an empty password and
      // an empty realm give 2, since checkIniFile returns 0 for an empty realm.
      errors += checkValue(test, kb, kb.getUserID(), "kerberos_user_id", "Err.UserId"); //$NON-NLS-1$ //$NON-NLS-2$
      errors += checkValue(test, kb, kb.getPassword(), "kerberos_password", "Err.Password"); //$NON-NLS-1$ //$NON-NLS-2$
      errors += checkValue(test, kb, kb.getRealm(), "kerberos_realm", "Err.Realm"); //$NON-NLS-1$ //$NON-NLS-2$
      errors += checkIniFile(test, kb);

      if (errors > 0)
         return true;
      return false;
   }

   private int checkIniFile(LTTest test, Kerberos kb)
   {
      String realm = kb.getRealm();
      // Without a realm there is no config file to look up, so no error is counted here.
      if (realm == null || realm.length() == 0)
         return 0;
      // Check to see if the file exists
      KerberosConfigFile kcf = new
         KerberosConfigFile(getTestEditor().getEditorInput().getFile().getProject(), realm);
      IFile file = kcf.findIniFile(false);

      AttachedFile af = kb.getAttachedFile();
      // On the first check, an AttachedFile is created that records the found path or an empty
      // string. This changes the model, hence the dirty mark.
      if (af == null)
      {
         af  = LttestFactory.eINSTANCE.createAttachedFile();
         af.setPath(file == null ? "" : file.getFullPath().toString()); // $NON-NLS-1$
         kb.setAttachedFile(af);
         Display.getDefault().asyncExec(new Runnable()
         {
            public void run()
            {
               // The runnable runs later on the UI thread, so the editor and its test are checked
               // again at that point.
               if(getTestEditor()!=null && getTestEditor().getTest()!=null)
                  getTestEditor().markDirty();
            }
         });
      }
      String path = af.getPath();
      // An error is reported if no file is found or if the recorded path is empty. A stored path
      // does not help when the file can no longer be found.
      if (file != null && path != null && path.length() != 0)
         return 0;

      createError(test, LoadTestEditorPlugin.getResourceString("Kerberos.Ini.File")); //$NON-NLS-1$
      return 1;
   }

   private int checkValue(LTTest test, Kerberos kb, String s, String attr_name, String key)
   {
      if (s == null || s.length() == 0)
      {
         createError(test, kb, attr_name, LoadTestEditorPlugin.getResourceString(key));
         return 1;
      }
      return 0;
   }

   /**
    * Checks every datapool without stopping early and returns true if at least one of them has an
    * error.
    */
   boolean verifyDatapools(LTTest test)
   {
      int count = 0;
      List list = test.getDatapools();
      if (list.isEmpty())
         return false;
      for (int i=0; i<list.size(); i++)
      { // for each datapool verify that there's a file
         Datapool dp = (Datapool) list.get(i);
         if (verifyDatapoolFile(dp))
            ++count;
      }
      if (count > 0)
         return true;
      return false;
   }

   /**
    * Returns true if an error has been detected for the datapool.
    */
   public boolean verifyDatapoolFile(Datapool dp)
   {
      // When cached info exists, the error state already known to ModelStateManager is returned
      // instead of validating again.
      DatapoolFastAccess.DatapoolInfo info = LTCorePlugin.getDefault().getCachedDatapoolInfo(dp.getPath());
      if (info != null)
         return ModelStateManager.hasError(dp);

      // Earlier markers are cleared first so that revalidating does not pile up stale errors.
      clearErrors(dp);
      DatapoolValidator validator = dp.getValidator();
      if (validator.validate())
         return false;
      // A missing file gets a marker that is remembered, so checkFileExists can remove it later.
      if (!validator.fileExists())
      {
         IMarker m = createError(dp,
                  LoadTestEditorPlugin.getPluginHelper().getString(ERR_NO_DP_FILE, dp.getPath()));
         dp.setTempAttribute(ERR_NO_DP_FILE, m);
         return true;
      }
      // A file that exists but has changed gets a marker that is not stored, so checkFileExists
      // never removes it.
      createError(dp,
                  LoadTestEditorPlugin.getPluginHelper().getString("Err.Dp.File.Changed", dp.getPath()));
      return true;
   }

   @Override
   public void clearErrors(CBActionElement element)
   {
      // For a test, the stored markers of all its datapools are dropped; for a datapool, only its
      // own.
      if (element instanceof LTTest)
      {
         LTTest test = (LTTest) element;
         List datapools = test.getDatapools();
         Iterator iter = datapools.iterator();
         while (iter.hasNext())
         {
            Datapool dp = (Datapool) iter.next();
            clearDpErrors(dp);
         }
      }
      else if (element instanceof Datapool)
         clearDpErrors((Datapool) element);

      super.clearErrors(element);
   }

   private void clearDpErrors(Datapool dp)
   {
      dp.unsetTempAttribute(ERR_NO_DP_FILE);
   }

   /**
    * Brings the missing-file marker in line with the disk. It removes the stored marker when the
    * file exists and creates and stores a new one when it does not.
    */
   public void checkFileExists(Datapool dp)
   {
      DatapoolValidator validator = dp.getValidator();
      if (validator.fileExists())
      {
         IMarker m = (IMarker) dp.getTempAttribute(ERR_NO_DP_FILE);
         if (m != null)
         {
            // The attribute is unset before the marker itself is removed through ModelStateManager
            // for this editor.
            clearDpErrors(dp);
            ModelStateManager.unsetError(dp,getTestEditor(), m);
            
         }
      }
      else
      {
         IMarker m = createError(dp,
               LoadTestEditorPlugin.getPluginHelper().getString(ERR_NO_DP_FILE, dp.getPath()));
         dp.setTempAttribute(ERR_NO_DP_FILE, m);
      }
   }

}
