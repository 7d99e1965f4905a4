/*
 * Supplies the defaults for a test launch's execution history: the folder that holds the
 * test-suite file, a name built from the suite name and the current time, and no override. Each
 * value is derived from the test URI attribute of the configuration. The last suite loaded and its
 * URI are cached in static fields shared by every instance, so repeated calls for the same suite
 * skip reloading.
 */
package com.ibm.rational.testrealtime.test.run.results;

import com.ibm.icu.util.Calendar;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.test.core.launch.extensions.IExecutionHistoryDefaultsProvider2;
import org.eclipse.hyades.test.core.util.EMFUtil;

public class ExecutionHistoryDefaultsProvider implements IExecutionHistoryDefaultsProvider2 {
  static private String lastURI = null;
  static private ITestSuite lastTestSuite = null;
  
  public IContainer getDefaultLocation(ILaunchConfiguration launch) {
    try {
      String testsuite = launch.getAttribute("org.eclipse.hyades.test.ui.launch.testURI", ""); //$NON-NLS-1$ //$NON-NLS-2$
      URI uri = URI.createURI(testsuite);
      IFile file = EMFUtil.getWorkspaceFile(uri);
      // A URI that does not resolve to an existing workspace file gives null instead of a folder.
      if( file == null || !file.exists()) return null;
      return file.getParent(); 
    } catch (CoreException e) {
      return null;
    }
  }

  public String getDefaultName(ILaunchConfiguration launch) {
    try {
      String testsuite = launch.getAttribute("org.eclipse.hyades.test.ui.launch.testURI", ""); //$NON-NLS-1$ //$NON-NLS-2$
      // The model is reloaded only when the URI differs from the cached one. A failed load leaves
      // lastURI null, so the next call tries again.
      if( lastURI == null || !testsuite.equals(lastURI)) {
        lastTestSuite = null;
        lastURI = null;
        URI uri = URI.createURI(testsuite);
        IFile file = EMFUtil.getWorkspaceFile(uri);
        if( file != null && file.exists()) {
          ResourceSet resourceSet = new ResourceSetImpl();
          EObject[] eObjects = EMFUtil.load(resourceSet, uri);
          for ( int i = 0; i < eObjects.length; i++) {
            if( eObjects[i] instanceof ITestSuite) {
              lastTestSuite = (ITestSuite) eObjects[i];
              lastURI = testsuite;
              break;
            }
          }
        }
      }
      // For example, a suite named Login gives "Login_" followed by the current millisecond count.
      // A file without a suite gives null, and an exception gives an empty string.
      return (lastTestSuite != null)? lastTestSuite.getName()+"_"+Calendar.getInstance().getTimeInMillis() : null; //$NON-NLS-1$
    } catch (Exception e) { /*  all errors ignored here - return the expected default */ }
    return ""; //$NON-NLS-1$
  }

  public boolean getDefaultOverrideState(ILaunchConfiguration launch) {
    return false;
  }

}
