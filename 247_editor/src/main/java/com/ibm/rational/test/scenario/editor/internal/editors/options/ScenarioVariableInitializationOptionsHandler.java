/*
 * Shows the variable-initialization options of a scenario or compound test with one
 * VariableInitializationOptionsControl held for the handler's lifetime. displayOptions builds the
 * control inside the parent and ties its disposal to the parent's. It then fills the control
 * through refreshOptions, which passes the scenario's workload support and the invoked-tests
 * provider's getShallow result. Changes in the control are forwarded to the layout provider, and
 * file lookups use the editor's input file.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.options;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultOptionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestLayoutProvider;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.controls.VariableInitializationOptionsControl;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * The variable initialization options handler used on a scenario or compound test 
 *
 */
public class ScenarioVariableInitializationOptionsHandler extends DefaultOptionHandler
{

	@Override
	protected AbstractScenarioEditor getTestEditor()
	{
		// Narrowing cast: under any other editor type this throws ClassCastException.
		return (AbstractScenarioEditor) super.getTestEditor();
	}

	protected InvokedTestsProvider getInvokedTestsProvider()
	{
		return getTestEditor().getInvokedTestsProvider();
	}

	protected ScenarioTestsuite getScenario()
	{
		return (ScenarioTestsuite) getTestEditor().getTest();
	}

	/**
	 * Created together with the handler, before displayOptions runs, so its callbacks look up the
	 * layout provider and editor at call time.
	 */
	private final VariableInitializationOptionsControl control = new VariableInitializationOptionsControl(false)
	{

		@Override
		protected void objectChanged(Object context)
		{
			final DefaultTestLayoutProvider layout = ScenarioVariableInitializationOptionsHandler.this.getLayoutProvider();
			// When there is no layout provider, the change is not forwarded.
			if (layout != null)
			{
				layout.objectChanged(context);
			}
		}

		@Override
		protected IFile getEditorFile()
		{
			return ScenarioVariableInitializationOptionsHandler.this.getTestEditor().getEditorInput().getFile();
		}
	};

	@Override
	public void displayOptions(Composite parent)
	{
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		control.fillControl(parent, getLayoutProvider().getFactory(), getInvokedTestsProvider().getLabelProvider());
		parent.addDisposeListener(new DisposeListener()
		{

			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				// The control's resources are freed together with the parent composite.
				control.dispose();
			}
		});
		parent.layout();
		// Loads the current scenario values into the control that was just built.
		refreshOptions();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.scenario.editor.ScenarioOptions_VarInt"); //$NON-NLS-1$
	}

	@Override
	public void refreshOptions()
	{
		control.setWorkloadSupport(getScenario().getWorkloadSupport(), getInvokedTestsProvider().getShallow());
	}

}
