/*
 * Turns a selected test-suite node or editor input into a test suite, finds or creates a launch
 * configuration of the RT launch type for it, and launches that configuration in the requested
 * mode. Both ILaunchShortcut entry points pass through searchAndLaunch, then launch(TPFTestSuite,
 * String). findLaunchConfiguration matches existing configurations by the file path of their test
 * resource and decides by count: with none it creates and saves one, with one it reuses it, and
 * with several it asks the user. The launch itself runs on a separate thread.
 */
package com.ibm.rational.testrealtime.test.run;

import com.ibm.rational.testrealtime.test.Activator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.navigator.ITestSuiteProxyNode;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The launchShortcut for running/debugging a launch configuration.
 */
public class RTTestLaunchShortcut implements ILaunchShortcut
{
  public void launch(ISelection selection, String mode)
  {
    // Selections of any other kind are ignored and no message is shown.
    if (selection instanceof IStructuredSelection)
    {
      searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
    }
  }

  public void launch(IEditorPart editor, String mode)
  {
    // Only the editor input is passed on, so nothing is launched unless that input is itself a
    // test-suite proxy node.
    searchAndLaunch(new Object[] { editor.getEditorInput() }, mode);
  }

  public void launch(TPFTestSuite testsuite, final String mode)
  {
    // Null means that creation failed or that the user cancelled the choice dialog. Both cases end
    // in the error below, so a failed creation shows two dialogs.
    final ILaunchConfiguration config = findLaunchConfiguration(testsuite, mode);
    if (config != null)
    {
      // The launch runs off the calling thread so the UI stays responsive. A CoreException is only
      // logged and the user sees no dialog.
      Thread td = new Thread(new Runnable()
      {
        public void run()
        {
          try
          {
            config.launch(mode, null);
          }
          catch (CoreException e)
          {
            Activator.log(e);
          }
        }
      });
      td.start();
    }
    else
    {
      MessageDialog.openError(getShell(), WSNTSMSG.ERROR, WSNTSMSG.bind(WSNTSMSG.UNABLE_TO_FIND, new Object[] { testsuite.getName() }));
    }
  }

  /**
   * Finds a {@link ILaunchConfiguration} for the given test suite. If no launch configuration is
   * found, one is created and saved.
   *
   * @param testsuite
   * @param mode
   * @return the launch configuration to use, or <code>null</code>
   */
  protected ILaunchConfiguration findLaunchConfiguration(TPFTestSuite testsuite, String mode)
  {
    ILaunchConfiguration configuration = null;
    ILaunchConfigurationType configType = getRTLaunchConfigType();
    // The list starts empty so that if getLaunchConfigurations throws, the count below is zero and
    // a new configuration is created.
    List<ILaunchConfiguration> candidateConfigs = Collections.emptyList();
    // Every getTest call in the loop uses this one resource set, so each referenced test model is
    // loaded into the same set.
    ResourceSet resourceSet = new ResourceSetImpl();

    try
    {
      ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(configType);
      candidateConfigs = new ArrayList<ILaunchConfiguration>(configs.length);

      for (int i = 0; i < configs.length; i++)
      {
        ILaunchConfiguration config = configs[i];
        TPFTest test = TestLaunchConfigurationFacade.getTest(config, resourceSet);
        if (test != null)
        {
          String path1 = (EMFUtil.getFilePath(test.eResource()));
          String path2 = (EMFUtil.getFilePath(testsuite.eResource()));
          // Configurations are matched by file path rather than by object identity, because the
          // test loaded here sits in a different resource set from the suite passed in. If an
          // exception stops the loop partway, the matches found so far are still used.
          if (path1.equals(path2))
            candidateConfigs.add(config);
        }
      }
    }
    catch (CoreException e)
    {
      Activator.log(e);
    }

    // For example, two matches open the selection dialog, while zero matches create a
    // configuration named after the suite.
    int candidateCount = candidateConfigs.size();
    if (candidateCount < 1)
    {
      configuration = createConfiguration(testsuite);
    }
    else if (candidateCount == 1)
    {
      configuration = candidateConfigs.get(0);
    }
    else
    {
      configuration = chooseConfiguration(candidateConfigs, mode);
    }

    return configuration;
  }

  /**
   * Show a selection dialog that allows the user to choose one of the specified launch
   * configurations. Return the chosen config, or <code>null</code>
   *
   * @param configList
   * @param mode
   * @return a configuration to use for launching
   */
  @SuppressWarnings("restriction")
  protected ILaunchConfiguration chooseConfiguration(List<ILaunchConfiguration> configList, String mode)
  {
    IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
    ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
    dialog.setElements(configList.toArray());
    dialog.setTitle(WSNTSMSG.SELECT_TEST_LAUNCH);
    dialog.setMessage(WSNTSMSG.SELECT_TEST_LAUNCH_MESSAGE);
    dialog.setMultipleSelection(false);
    int result = dialog.open();
    // The presentation is disposed as soon as the modal dialog closes, whether or not the user
    // confirmed.
    labelProvider.dispose();
    if (result == Window.OK)
    {
      return (ILaunchConfiguration) dialog.getFirstResult();
    }
    return null;
  }

  /**
   * Create a default RT Test launch configuration
   * 
   * @param testsuite
   * @return a new launch configuration or <code>null</code>
   */
  @SuppressWarnings("unchecked")
  private ILaunchConfiguration createConfiguration(TPFTestSuite testsuite)
  {
    ILaunchConfiguration config = null;
    try
    {
      ILaunchConfigurationType configType = getRTLaunchConfigType();
      // A null container makes this a local configuration.
      // generateUniqueLaunchConfigurationNameFrom derives a name from the suite name that does not
      // clash with existing configurations.
      ILaunchConfigurationWorkingCopy wc = configType.newInstance(null, getLaunchManager().generateUniqueLaunchConfigurationNameFrom(testsuite.getName()));
      TestLaunchConfigurationFacade.setTest(wc, testsuite);
      ExecutionHistoryLaunchConfigurationFacade.setUseDefaults(wc, true);
      // Nothing is persisted until doSave, which returns the saved configuration.
      config = wc.doSave();
    }
    catch (Exception e)
    {
      // Any failure, unchecked exceptions included, is reported in a dialog and null is returned.
      ErrorDialog.openError(getShell(), WSNTSMSG.ERROR, WSNTSMSG.bind(WSNTSMSG.UNABLE_CREATE_TEST_LAUNCH, new Object[] { testsuite.getName() }),
          new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", 0, e.getMessage(), e)); //$NON-NLS-1$
    }
    return config;
  }

  protected ILaunchConfigurationType getRTLaunchConfigType()
  {
    // This id must match a declared launch configuration type; for an unknown id the launch
    // manager returns null.
    return getLaunchManager().getLaunchConfigurationType("com.ibm.rational.testrealtime.test.run.RTLaunchTest"); //$NON-NLS-1$
  }

  protected ILaunchManager getLaunchManager()
  {
    return DebugPlugin.getDefault().getLaunchManager();
  }

  private void searchAndLaunch(Object[] elements, String mode)
  {
    if (elements != null && elements.length > 0)
    {
      TPFTestSuite testsuite = null;

      // Selections of several elements, or a single element of another type, are dropped without a
      // message. Only a null or empty array shows an error.
      if (elements.length == 1 && elements[0] instanceof ITestSuiteProxyNode)
      {
        testsuite = ((ITestSuiteProxyNode) elements[0]).getTestSuite();
      }

      if (testsuite != null)
      {
        launch(testsuite, mode);
      }
    }
    else
    {
      MessageDialog.openError(getShell(), WSNTSMSG.RTRT_TEST_EXEC, WSNTSMSG.NO_TESTITEM_SELECTED);
    }
  }

  protected Shell getShell()
  {
    return Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
  }
}
