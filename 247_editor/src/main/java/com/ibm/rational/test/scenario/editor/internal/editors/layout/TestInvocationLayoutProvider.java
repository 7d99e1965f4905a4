/*
 * Shows and edits a test invocation in the scenario editor through one embedded
 * TestInformationControl. createControls builds that control, and it must run before setInput or
 * getCurrentInvocation, because both go through the infoControl field. Edits made inside the
 * control come back through modelChanged, which calls objectChanged on this provider. dispose
 * releases the control and clears the field.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.scenario.editor.controls.TestInformationControl;
import com.ibm.rational.test.scenario.editor.util.TestSelectionDialogUtils;

import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TestInvocationLayoutProvider extends AbstractScenarioElementLayoutProvider
{
	private TestInformationControl infoControl;

	/**
	 * Creates the control displaying the invoked test information.
	 */
	protected TestInformationControl createTestInformationControl()
	{
		return new TestInformationControl(getTestEditor(),
				Messages.TI_LAY_NAME,
				Messages.TI_LAY_PATH,
				Messages.TI_LAY_FEATURES,
				Messages.TI_LAY_DESC,
				Messages.TI_LAY_VARIABLES)
		{
			@Override
			protected boolean getVariablesSyntheticView()
			{
				// Always asks the control to show the invocation variables in its synthetic view.
				return true;
			}

			@Override
			protected IFile selectTest(Shell shell, IFile currentSelection)
			{
				// The test picker is limited to one resource type id, and the current file is
				// passed as the initial selection.
				return TestSelectionDialogUtils.selectSingleTest(shell, Collections.singleton("com.ibm.rational.test.lt.test"), currentSelection);
			}

			/**
			 * Notifies the layout provider that the model has changed.
			 */
			@Override
			protected void modelChanged()
			{
				TestInvocationLayoutProvider.this.objectChanged(null);
			}

		};

	}

	@Override
	protected void createControls(Composite parent)
	{
		infoControl = createTestInformationControl();
		Control c = infoControl.createControl(parent, getToolkit());
		// FILL_BOTH lets the control take all spare room in the parent's grid in both directions.
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	@Override
	protected boolean setInput(CBActionElement element)
	{
		// The cast assumes the element is a CBTestInvocation; any other type throws
		// ClassCastException. Always reports success.
		infoControl.setInput((CBTestInvocation) element);

		return true;
	}

	protected CBTestInvocation getCurrentInvocation()
	{
		return infoControl.getCurrentInvocation();
	}

	@Override
	public void dispose()
	{
		if (infoControl != null)
		{
			infoControl.dispose();
			// Nulling the field makes a second dispose call skip the control.
			infoControl = null;
		}
		super.dispose();
	}
}
