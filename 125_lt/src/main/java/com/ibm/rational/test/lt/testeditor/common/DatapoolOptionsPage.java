/*
 * Wizard page that collects how a datapool is read at run time: a sharing-mode combo, a read-order
 * combo, and wrap and once-per-user check boxes. The combos are read back as selection indexes,
 * and the check boxes are mirrored into fields by selection listeners. All four getters depend on
 * createControl having built the widgets first. DatapoolSelectionWizard reads these values in
 * performFinish and copies them onto the new Datapool model object, converting each index with the
 * matching enum's get method.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class DatapoolOptionsPage extends WizardPage {
	public static String ID = DatapoolOptionsPage.class.getName();
	private Combo m_cmbMode;
	/**
	 * Starts true to match the wrap box, which is checked when built; the listener keeps the field
	 * in step with the box after that.
	 */
	private boolean m_wrap = true;
	/**
	 * Starts false because the once box is left unchecked when built.
	 */
	private boolean m_once = false;
	private Combo m_cmbAccess;

	protected DatapoolOptionsPage() {
		super(ID);
		setTitle(LoadTestEditorPlugin.getResourceString("DatapoolAccess.Title"));
		setMessage(LoadTestEditorPlugin.getResourceString("Dlg.EditDatapool.Desc"));
		setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("edit_dpops_wiz.gif"));
	}
	
	@Override
	public void createControl(Composite parent) {
		// The page builds its own composite inside the wizard's parent, so that composite carries
		// the margins and becomes the page control passed to setControl.
		parent = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();
		// Must run before the DLU conversions below, because they use the font metrics it records;
		// 7 DLUs of margin therefore scales with the dialog font.
		initializeDialogUnits(parent);
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		parent.setLayout(layout);
		createUi(parent);
		setControl(parent);
		// The help listener is attached to the page's own composite, after setControl, so help
		// requests anywhere on the page reach it.
		LT_HelpListener.addHelpListener(parent,"DatapoolProperties", true);
		m_cmbMode.setFocus();

	}

	private void createUi(Composite parent) {
		Group group = new Group(parent,SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout());
		group.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Options"));
		Composite composite = new Composite(group,SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout(2, false));
		Label label = new Label(composite,SWT.NONE);
		label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Mode"));
		label.setLayoutData(new GridData());
		m_cmbMode = new Combo(composite,SWT.BORDER|SWT.READ_ONLY);
		// Entries are added in the order of DatapoolAccessMode.VALUES, so a combo index equals a
		// position in that list; getSharedMode returns this index.
		for(int i = 0 ; i < DatapoolAccessMode.VALUES.size() ; i++)
		{
			DatapoolAccessMode dpam = DatapoolAccessMode.VALUES.get(i);
			String name = dpam.getName();
			// Display text comes from the resource key "Open.Mode." plus the enum name, and the
			// enum name is stored on the combo keyed by that display text.
			String displayName = LoadTestEditorPlugin.getResourceString("Open.Mode."+name);
			m_cmbMode.add(displayName);
			m_cmbMode.setData(displayName,name);
		}
		// Index 0 is preselected so getSharedMode never returns -1 unless the selection is cleared
		// elsewhere.
		m_cmbMode.select(0);
		label = new Label(composite,SWT.NONE);
		label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Access"));
		label.setLayoutData(new GridData());
		m_cmbAccess = new Combo(composite,SWT.BORDER|SWT.READ_ONLY);
		// The order here is sequential, random, shuffled, so getReadMode returns 0, 1 or 2 in that
		// order; index 0 is preselected below.
		m_cmbAccess.add(LoadTestEditorPlugin.getResourceString("Read.Mode." + DatapoolReadType.SEQUENTIAL.getName()));
		m_cmbAccess.add(LoadTestEditorPlugin.getResourceString("Read.Mode." + DatapoolReadType.RANDOM.getName()));
		m_cmbAccess.add(LoadTestEditorPlugin.getResourceString("Read.Mode." + DatapoolReadType.SHUFFLED.getName()));
		m_cmbAccess.select(0);
		composite = new Composite(group,SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout());
		Button button = new Button(composite,SWT.CHECK|SWT.MULTI);
		button.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Wrap"));
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		button.setSelection(true);
		button.addSelectionListener(new SelectionAdapter()
				{
			@Override
			public void widgetSelected(SelectionEvent e) {
				m_wrap = ((Button)e.widget).getSelection();
			}
				});
		button = new Button(composite,SWT.CHECK|SWT.MULTI);
		button.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Once"));
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		button.addSelectionListener(new SelectionAdapter()
				{
			@Override
			public void widgetSelected(SelectionEvent e) {
				m_once = ((Button)e.widget).getSelection();
			}
				});
		m_cmbMode.setFocus();
	}

	public boolean isOnce() {
		return m_once;
	}

	public boolean isWrap() {
		return m_wrap;
	}

	/**
	 * Returns the raw combo index; the caller turns it into a DatapoolAccessMode.
	 */
	public int getSharedMode() {
		return m_cmbMode.getSelectionIndex();
	}
	
	public int getReadMode()
	{
		return m_cmbAccess.getSelectionIndex();
	}
}
