/*
 * Base for SAP test-editor detail layouts, where each subclass supplies createControls and
 * updateControls. layoutControls builds the subclass widgets, updates the details area, runs the
 * inherited layout and then fills the widgets; refreshControls runs only the inherited refresh and
 * the fill. Both return true only when the inherited call neither throws nor returns false, the
 * widgets exist and updateControls succeeds. A shared name field, restore button and edited
 * element are set up by createEditableName and updateEditableName: typing writes the name back to
 * the model, and the button puts back a default label. Further helpers refresh or select tree
 * nodes and build separators and width-following composites.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract layout
 * 
 */
public abstract class AbstractSapLayout extends LtLayoutProvider
{

	/**
	 * Holds the createControls result from the last layoutControls call, so a refresh after failed
	 * creation returns false without calling updateControls.
	 */
	private boolean				widgets_created	= false;
	protected Text				cmdName			= null;
	private Button				restoreBtn		= null;

	/**
	 * Element whose name the field edits; the listeners read it at event time, so they follow any
	 * element later set by updateEditableName.
	 */
	protected SapModelElement	elt				= null;

	@Override
	public boolean layoutControls(CBActionElement action)
	{
		// The subclass widgets are built before the details area is updated and the inherited
		// layout runs.
		widgets_created = createControls(action);
		getDetails().update();
		boolean ret = true;
		try
		{
			ret = super.layoutControls(action);
		}
		catch (Exception e)
		{
			// An exception from the inherited layout becomes a false result, but updateControls
			// below still runs if the widgets exist.
			ret = false;
		}

		if (widgets_created)
		{
			// Called even when ret is false, so the widgets are still filled; the result is true
			// only if both steps succeed.
			boolean updateControls = updateControls(action);
			if (updateControls && ret)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean refreshControls(CBActionElement action)
	{
		boolean ret = true;
		try
		{
			ret = super.refreshControls(action);
		}
		catch (Exception e)
		{
			ret = false;
		}
		// No widgets are created here; this depends on an earlier layoutControls call.
		if (widgets_created)
		{
			boolean updateControls = updateControls(action);
			if (updateControls && ret)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	protected abstract boolean createControls(CBActionElement action);

	protected abstract boolean updateControls(CBActionElement action);

	/**
	 * Update component
	 * 
	 * @param element
	 */
	protected void UpdateNodeInTree(Object element)
	{
		getTestEditor().getForm().getMainSection().getTreeView().update(element, null);
	}

	/**
	 * Select layout component in tree
	 * 
	 * @param element
	 */
	protected void SelectNodeInTree(Object element)
	{
		StructuredSelection structuredselection = new StructuredSelection(element);
		getTestEditor().getForm().getMainSection().getTreeView().setSelection(structuredselection, true);
	}

	/**
	 * @param s
	 *            , String to verify
	 * @return a non-null String in any case
	 */
	public String NotNull(String s)
	{
		// Callers can hand the result straight to setText, with null becoming an empty string.
		if (s == null)
		{
			return "";
		}
		return s;
	}

	/**
	 * @return a GridData for Fill Horizontal
	 */
	protected GridData newGridDataGFH()
	{
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	/**
	 * Add a line separator to separate various areas
	 */
	public void sep(Composite parent)
	{
		if (parent == null)
		{
			// A null parent falls back to the details area.
			parent = getDetails();
		}
		Label l = getFactory().createLabel(parent, null, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_IN | SWT.CENTER);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		// The parent must use a GridLayout, since its column count sets the span that stretches
		// the separator across a full row.
		gd.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns;
		gd.heightHint = 12;
		l.setLayoutData(gd);
	}

	/**
	 * Create a composite that follows the width of the details area when it exceeds 200
	 * 
	 * @param parent
	 * @return the new composite
	 */
	protected Composite createControlledwidthComposite(Composite parent)
	{
		Composite composite = getFactory().createComposite(parent);
		GridData gd = newGridDataGFH();
		gd.widthHint = 200;
		composite.setLayoutData(gd);
		composite.addControlListener(new ControlAdapter()
		{
			@Override
			public void controlResized(ControlEvent e)
			{
				// The width follows the details area's parent, e.g. 500 resizes the composite to
				// 500 wide, while 150 leaves it unchanged.
				int newWidth = getDetails().getParent().getSize().x;
				// Minimum
				if (newWidth > 200)
				{
					composite.setSize(newWidth, composite.getSize().y);
				}
			}
		});
		return composite;
	}

	/**
	 * Component editable name
	 * @param parent
	 * @param action
	 */
	protected void createEditableName(Composite parent, CBActionElement action)
	{
		Composite grp = getFactory().createComposite(parent);
		// Three columns hold the label, the name field and the restore button.
		grp.setLayout(new GridLayout(3, false));

		// Grow horizontally
		grp.setLayoutData(newGridDataGFH());
		paintBordersFor(grp);

		getFactory().createLabel(grp, TestEditorLayoutMessages.TestEditor_Layout_LabelLabel);

		cmdName = getFactory().createText(grp, "", SWT.BORDER | SWT.SINGLE);
		cmdName.setLayoutData(newGridDataGFH());
		// The text is set before the listener is added, so this first fill does not write back to
		// the model.
		cmdName.setText(action.getName());
		elt = (SapModelElement) action;

		cmdName.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// When the text already matches the model name, e.g. after updateEditableName,
				// nothing is written and no change is reported.
				if(cmdName.getText().equals(elt.getName()))
				{
					updateButtonState();
					return;
				}
				
				elt.setName(cmdName.getText());

				// For an event that is not compound, its first command takes the same name;
				// compound events leave their commands' names alone.
				if (elt instanceof SapEvent && !((SapEvent) elt).isSapCompoundEvent())
				{
					SapCommand cmd = SapCommandUtils.getFirstSapCommand((SapEvent) elt);
					if (cmd != null)
					{
						cmd.setName(cmdName.getText());
					}
				}
				objectChanged(elt);
				updateButtonState();
			}
		});

		restoreBtn = getFactory().createButton(grp,
				TestEditorLayoutMessages.TestEditor_Layout_NodeNameBtn, SWT.PUSH);
		restoreBtn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{

				// Screens restore getDefaultLabelName, other elements getLabelName; setText then
				// fires the modify listener, which stores the name in the model.
				String lblName = elt.getLabelName();
				if (elt instanceof SapScreen)
				{
					lblName = ((SapScreen) elt).getDefaultLabelName();
				}
				cmdName.setText(lblName);
			}
		});
	}

	public void paintBordersFor(Composite parent)
	{
		getFactory().paintBordersFor(parent);
	}

	/**
	 * Update cmd or component name
	 * 
	 * @param elt
	 */
	public void updateEditableName(SapModelElement elt)
	{
		this.elt = elt;
		// Before createEditableName has run, only the element is stored.
		if (cmdName == null)
		{
			return;
		}
		cmdName.setText(elt.getName());
		if (restoreBtn != null)
		{
			updateButtonState();
		}
	}

	/**
	 * Update restore default name button state
	 */
	protected void updateButtonState()
	{
		if (restoreBtn == null || cmdName == null || cmdName.getText() == null || elt == null)
		{
			return;
		}

		String _default = elt.getLabelName();

		if (elt instanceof SapScreen)
		{
			_default = ((SapScreen) elt).getDefaultLabelName();
		}

		// The button is enabled only when the field differs from the default, e.g. field "Logon"
		// and default "Logon" disables it.
		restoreBtn.setEnabled(!cmdName.getText().equals(_default));

	}

	/**
	 * Returns true only while the name differs from its default; false when no restore button
	 * exists.
	 */
	public boolean isAutoNameEnabled()
	{
		if (restoreBtn != null)
		{
			return restoreBtn.getEnabled();
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean navigateTo(ITargetDescriptor target)
	{
		return super.navigateTo(target);
	}
}
