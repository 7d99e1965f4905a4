/*
 * Supplies the page used when the feature named by NO_FEATURE_ID is not available. It shows a
 * single wrapped summary label and is marked complete from the start, so the wizard can finish
 * without any input.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page provider used when the required feature is not available.
 * 
 */
public class NoFeatureTestWizardPageProvider extends WizardPageProvider 
{

	public static final String NO_FEATURE_ID = "com.ibm.rational.test.lt.feature.lt";
	
	public NoFeatureTestWizardPageProvider() 
	{
		super();
		setDescription(LoadTestEditorPlugin.getResourceString("NoFeatureTestWizardPageProvider.Descr")); //$NON-NLS-1$		
		setPageComplete(true);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) 
	{
		Composite _container = new Composite(parent, SWT.NONE);
		// Dialog units are taken from the parent's font before any layout that depends on them.
		initializeDialogUnits(parent);
		
		GridLayout _layout = new GridLayout();
		_layout.verticalSpacing = 4;
		_layout.horizontalSpacing = 4;
		_container.setLayout(_layout);
		
		Label l = new Label(_container, SWT.WRAP);
		l.setText(LoadTestEditorPlugin.getResourceString("NoFeatureTestWizardPageProvider.Summary")); //$NON-NLS-1$
		// The label fills the row horizontally, which gives SWT.WRAP a width to wrap against.
		l.setLayoutData(GridDataUtil.createHorizontalFill());
		setControl(_container);
	}
	
	public String getSummaryText()
	{
		// Returns the same resource string that the page shows in its label.
		return LoadTestEditorPlugin.getResourceString("NoFeatureTestWizardPageProvider.Summary");
	}
}
