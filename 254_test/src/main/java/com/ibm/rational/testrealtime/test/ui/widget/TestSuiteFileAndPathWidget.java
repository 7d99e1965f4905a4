/*
 * Shows a test suite's type and file path as two read-only text fields, each with a label, in a
 * two-column grid. The constructor builds the controls once. setTestSuite refills them each time
 * it is called. The type is turned into a display name through the test UI's association registry
 * when a name is registered, and otherwise the raw type is shown. The path comes from the suite's
 * EMF resource. A null suite, or a null value, leaves the field empty.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.TestUIExtension;
import org.eclipse.hyades.ui.extension.IAssociationDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TestSuiteFileAndPathWidget
{
	
	private Text typeText;
	private Text fileText;

	public TestSuiteFileAndPathWidget(FormToolkit toolkit, Composite parent)
	{
		Composite composite = toolkit.createComposite(parent);
		
		GridLayout gridLayout = new GridLayout(2, false);
		GridData compositeGridData = new GridData(SWT.FILL, SWT.DEFAULT, false, false);
		compositeGridData.verticalAlignment = 1024;
		
		composite.setLayout(gridLayout);
		composite.setLayoutData(compositeGridData);
		
		// Both text fields are given this one GridData object, so both get the 300-pixel width
		// hint.
		GridData td = new GridData(SWT.FILL, SWT.DEFAULT, false, false);
		td.widthHint = 300;

		toolkit.createLabel(composite, WSNTSMSG.TYPE);
		typeText = toolkit.createText(composite, "", 65540); //$NON-NLS-1$
		typeText.setEditable(false);
		typeText.setLayoutData (td);

		toolkit.createLabel(composite, WSNTSMSG.FILE);
		fileText = toolkit.createText(composite, "", 65540); //$NON-NLS-1$
		fileText.setEditable(false);
		fileText.setLayoutData (td);

		// Lets the form toolkit draw borders around the flat text controls of this composite.
		toolkit.paintBordersFor (composite);
	}
	
	public void setTestSuite(ITestSuite testsuite)
	{
	     // Type
	     final ITestSuite testSuite = testsuite;
	     final String value = testSuite == null ? null : testSuite.getType();
	     if(value != null)
	     {
	    	 // Looks the raw type up in the "typeDescriptions" mapping. A descriptor with a name
	    	 // supplies the shown text. With no descriptor, or one with a null name, the raw type
	    	 // string is shown unchanged.
	    	 IAssociationDescriptor descriptor = TestUIExtension.getTestSuiteMappingRegistry().getAssociationMapping("typeDescriptions").getDefaultAssociationDescriptor(value); //$NON-NLS-1$
	    	 if(descriptor != null){
				 if (descriptor.getName() != null){
			    	 typeText.setText(descriptor.getName());
				 } else {
				   	 typeText.setText(value);
				 }
	    	 }
	    	 else
		    	 typeText.setText(value);
	     }
	     else
	     {
	    	 typeText.setText(""); //$NON-NLS-1$
	     }

	     // Path of TestSuite
	     final String fileTextValue = testSuite == null ? null : EMFUtil.getFilePath((EObject)testSuite);
	     if(fileTextValue != null)
	     {
	    	 fileText.setText(fileTextValue);
	     }
	     else
	     {
	    	 fileText.setText(""); //$NON-NLS-1$
	     }
      }

}
