/*
 * Builds the information area of a test suite: a labelled description text that fills the
 * available space, plus a TestSuiteFileAndPathWidget for the type and path. setTestSuite fills in
 * the description and then passes the same suite, null included, to the file-and-path widget,
 * which clears its own fields on null.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TestSuiteInformationWidget
{
	private TestSuiteFileAndPathWidget filepath;
	private Text descriptionText;
	
	public TestSuiteInformationWidget(FormToolkit toolkit, Composite parent)
	{		
		Composite composite = toolkit.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout();
		GridData compositeGridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(compositeGridData);
		composite.setLayout(gridLayout);

		// Description
		toolkit.createLabel(composite, WSNTSMSG.DESCRIPTION);
		descriptionText = toolkit.createText(composite, "", SWT.NONE); //$NON-NLS-1$
		
		GridData descriptionTextGD = new GridData(GridData.FILL_BOTH);
		descriptionText.setLayoutData(descriptionTextGD);

		final AccessibleAdapter accessibleAdapter = new AccessibleAdapter()
		{
		   // Supplies the name that screen readers announce for the description field.
		   public void getName(AccessibleEvent e) {e.result = WSNTSMSG.ACC_NAME;} 
		};      
		descriptionText.getAccessible().addAccessibleListener(accessibleAdapter);	
		
		// File and Path
		filepath = new TestSuiteFileAndPathWidget(toolkit, parent);
	}
		
	/**
	 * A null suite and a null description both empty the field, so no text from an earlier suite
	 * remains.
	 */
	public void setTestSuite(ITestSuite testsuite)
	{
		// Description
		if(testsuite != null && testsuite.getDescription() != null)
			descriptionText.setText(testsuite.getDescription());

		else
			descriptionText.setText(""); //$NON-NLS-1$
		
		// File and Path
		filepath.setTestSuite(testsuite);		
    }
}
