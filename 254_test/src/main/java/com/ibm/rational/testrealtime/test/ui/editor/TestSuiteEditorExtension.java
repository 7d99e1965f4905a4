/*
 * Supplies the form pages of a test suite editor and keeps the suite's settings in step with them.
 * init wraps the editor's test suite in a TestRTTestSuite. createFormPages then uses it to load
 * configurations into the settings form and, for component type 1, into a compare form. save
 * writes the same configurations back before the base save runs. init must therefore run before
 * createFormPages, and createFormPages before save, since save reads the settings form that
 * createFormPages builds.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.editor.IHyadesEditorPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormPage;

public class TestSuiteEditorExtension extends BasicEditorExtension
{
  // base forms
  TestSuiteOverviewForm        overview;
  BasicSettingsForm            settingsForm;
  BasicSettingsForm            compareForm;

  // page id
  public static final String   OVERVIEW_PAGE_ID = "Overview"; //$NON-NLS-1$
  public static final String   SETTINGS_PAGE_ID = "Settings"; //$NON-NLS-1$
  public static final String   COMPARE_PAGE_ID  = "Compare";  //$NON-NLS-1$

  /**
   * Set in init and null until then, so createFormPages and save both depend on init having run.
   */
  private TestRTTestSuite      testRTTestSuite;
  

  /**
   * Always returns null; this extension offers no selection.
   */
  public IStructuredSelection getSelection()
  {
    return null;
  }

  public FormPage[] createFormPages(IEditorExtension editor)
  {
    
    // recreate base forms
    overview = new TestSuiteOverviewForm(editor,
                                         WSNTSMSG.TEST_COMPO_OVERVIEW, OVERVIEW_PAGE_ID, WSNTSMSG.OVERVIEW_TITLE);
    // The editor argument is cast to this class, so this only works when the editor passed in is a
    // TestSuiteEditorExtension; any other editor causes a ClassCastException.
    settingsForm = new BasicSettingsForm((TestSuiteEditorExtension)(editor),
                                         WSNTSMSG.TEST_COMPO_SETTINGS, WSNTSMSG.SETTINGS_CONF_DESC,
                                         SETTINGS_PAGE_ID, WSNTSMSG.SETTINGS_TITLE, true);

    // component type 1 denotes a C test component, which also gets a compare page
    boolean isC = (testRTTestSuite.getTestComponentType() == 1);
    
    if (isC)
    {
      compareForm = new BasicSettingsForm((TestSuiteEditorExtension)(editor),
                                          WSNTSMSG.TEST_COMPO_COMPARE, WSNTSMSG.COMPARE_SETTINGS_DESC,
                                          COMPARE_PAGE_ID, WSNTSMSG.COMPARE_TITLE, false);
    }
    
    try
    {
      // Loading stops at the first call that throws. If the settings load fails, the compare
      // configuration is not loaded and the overview gets no configuration, yet the pages are
      // still returned below.
      testRTTestSuite.loadConfiguration(settingsForm.getEditedConfiguration(), "config.settings"); //$NON-NLS-1$

      if (compareForm != null)
      {
        testRTTestSuite.loadConfiguration(compareForm.getEditedConfiguration(), "compare.settings"); //$NON-NLS-1$
      }
      
      overview.setSettingsConfiguration( settingsForm.getEditedConfiguration() );
    }
    catch (Exception e)
    {
      e.printStackTrace();
      MessageDialog.openError(Display.getDefault().getActiveShell(), WSNTSMSG.ERROR, e.getMessage());
    }
    
    
    if (isC)
      return new FormPage[] { overview, settingsForm, compareForm };
    else
      return new FormPage[] { overview, settingsForm };
  }

  public BasicSettingsForm getSettingsForm()
  {
    return settingsForm;
  }

  public BasicSettingsForm getCompareForm()
  {
    return compareForm;
  }
 
  /* (non-Javadoc)
   * @see com.ibm.rational.testrealtime.test.ui.editor.BasicEditorExtension#init(org.eclipse.hyades.ui.editor.IHyadesEditorPart)
   */
  public void init(IHyadesEditorPart hyadesEditorPart) throws PartInitException
  {
    super.init(hyadesEditorPart);
    testRTTestSuite = new TestRTTestSuite(getTestSuite());
  }
  
  public void save(IProgressMonitor monitor) throws Exception
  {
    testRTTestSuite.saveConfiguration(getSettingsForm().getEditedConfiguration(), "config.settings"); //$NON-NLS-1$

    // The compare configuration is written only when a compare form was built. An exception from
    // either saveConfiguration propagates to the caller and skips the base save.
    if (this.getCompareForm() != null)
    {
      testRTTestSuite.saveConfiguration(getCompareForm().getEditedConfiguration(), "compare.settings"); //$NON-NLS-1$
    }
        
    super.save(monitor);
  }

  public TestRTTestSuite getTestRTTestSuite()
  {
    return testRTTestSuite;
  } 
  
}
