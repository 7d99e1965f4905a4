/*
 * Lists the tested files of a test suite in a files container. It passes the base class a fixed
 * type id, the suite's source extension and two icons. For test component type 1 it also limits
 * the suite to a single tested file by controlling the Add button.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.ui.editor.TestSuiteOverviewForm;

import java.util.List;

/**
 * Container listing the tested files of a test suite.
 */
public class TestFilesContainer extends BasicFilesContainer
{   
	
	public TestFilesContainer(final TestRTTestSuite testsuite, TestSuiteOverviewForm form, String title, TreeFiles tree) {
       
        super("com.ibm.rational.testrealtime.testedFile", testsuite.getSourceExtension(), testsuite, form, title, Activator.getImageDescriptor("icons/obj16/file_group.gif").createImage(), Activator.getImageDescriptor("icons/obj16/file.gif").createImage(), tree);
        
    }
	
	protected void updateButtonState(Object[] selection)
	{
	    // The base class sets the button states first, so the type-1 rule below has the last word
	    // on the Add button.
	    super.updateButtonState(selection);
	    
	    // this component type accepts a single tested file only
	    if(this.getTestsuite().getTestComponentType()==1)
		{
		    List<FileReference> tfiles=this.getTestsuite().getTestedFiles();
		    // Add stays enabled only while the list is empty: with zero files it is on, and once
		    // one file exists it turns off.
		    getAdd().setEnabled(tfiles.size()==0);
		}
	}
    
}
