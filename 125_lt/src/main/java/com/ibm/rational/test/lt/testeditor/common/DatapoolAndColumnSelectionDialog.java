/*
 * Lets the user pick, from a tree of the test's datapools and their columns, either an existing
 * column (DatapoolHarvester) to use for the selected text or a datapool in which to create a new
 * column for it. Each post-selection change updates the OK button's label, its enabled state and
 * the message. Pressing OK on a datapool creates the column first; pressing it on a column keeps
 * that column. An extra button adds a datapool and reloads the tree. The chosen or created column
 * is read back through getSelectedDatapoolHarvester once the dialog closes.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.LtTestOptions;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public class DatapoolAndColumnSelectionDialog extends SelectionDialog
{

	static final int ADD_HARVESTER = 100;
	static final int ADD_DATAPOOL = 101;

	String m_SelectedText=null;
	String m_ColumnNameCandidate=null;

	ListenerList m_listeners;
	LoadTestEditor m_test;
	TreeViewer m_ttViewer;
	DatapoolHarvester m_result;

	private Button m_btnNew;


	public DatapoolAndColumnSelectionDialog(Shell parentShell, LoadTestEditor test, String userText, String colName) {
		super(parentShell);
		setShellStyle(getShellStyle()| SWT.RESIZE );
		m_test = test;
		m_result = null;
		// A null text becomes empty so that enableButtons can test its length; an empty text keeps
		// OK disabled for datapools.
		m_SelectedText = userText==null?"":userText; //$NON-NLS-1$
		m_ColumnNameCandidate = colName;
		m_listeners = new ListenerList();

		setTitle(LoadTestEditorPlugin.getResourceString("Dlg.UseColumn.Title")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite marea = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		marea.setLayout(layout);
		marea.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		marea.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));

		GridData data = GridDataUtil.createFill();
		data.verticalAlignment = SWT.FILL;
		data.heightHint = convertHeightInCharsToPixels(3);
		
		marea.setLayoutData(data);

		// The message label sits in its own white composite above the standard area that
		// super.createDialogArea adds to the same parent, and it must exist before setMessage is
		// called.
		m_message = createMessageArea(marea);
		m_message.setLayoutData(GridDataUtil.createFill());
		m_message.setBackground(marea.getBackground());
		setMessage(LoadTestEditorPlugin.getResourceString("Dlg.UseColumn.Msg.1"));	 //$NON-NLS-1$

		Composite ctrl = (Composite) super.createDialogArea(parent);
		
		// label
		Label label = new Label(ctrl, SWT.LEFT);
		label.setText(LoadTestEditorPlugin.getResourceString("Dlg.UseColumn.Select")); //$NON-NLS-1$
		
		// table
		Composite table = new Composite(ctrl, SWT.BORDER);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		
		table.setLayout(layout);
		data = GridDataUtil.createFill();
		data.grabExcessVerticalSpace = true;
		table.setLayoutData(data);
		
		m_ttViewer = DatapoolUtil.createDatapoolUi(m_test, table, 20, false);
		m_ttViewer.setInput(m_test.getLtTest());
		// Post-selection events drive enableButtons, which keeps the OK label, the message and the
		// enabled state in step with the tree.
		m_ttViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				enableButtons(event.getSelection());
			}
		});

		return ctrl;
	}

	protected void enableButtons(ISelection selection) {

		StructuredSelection ssel = (StructuredSelection) selection;
		Object selo = ssel==null?null:ssel.getFirstElement();
		
		Button okButton = getButton(IDialogConstants.OK_ID);

		// An empty selection has no first element, so OK is disabled.
		if( selo==null ) {
			okButton.setEnabled(false);
			return;
		}

		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		boolean isDatapool = (selo instanceof Datapool);
		boolean enabled = false;
		if( isDatapool )
		{
			Datapool datapool = (Datapool) selo;
			// Creating a column needs a value: with text "abc", datapool "Users" and no candidate
			// name, OK is enabled and the message is built from {"Users", "abc"}; with empty text,
			// OK stays disabled.
			enabled = m_SelectedText.length()>0;
			okButton.setText(helper.getString("Dlg.UseColumn.New"));	 //$NON-NLS-1$
			String	text;
			if( m_ColumnNameCandidate==null ) {
				String args[] = {datapool.getName(), m_SelectedText};
				text = helper.getString("New.Col.Label", args); //$NON-NLS-1$
			} else {
				String args[] = {m_ColumnNameCandidate, datapool.getName(), m_SelectedText};
				text = helper.getString("New.Col.Label.2", args); //$NON-NLS-1$
			}
			setMessage(text);
		}
		else
		{ // is column
			// Anything that is not a datapool is treated as a column whose parent is a datapool; a
			// selected column always enables OK.
			DatapoolHarvester colid = (DatapoolHarvester) selo;
			enabled = true;
			okButton.setText(helper.getString("Dlg.UseColumn.Use"));	 //$NON-NLS-1$
			String[] args = {colid.getColumnName(), ((Datapool)colid.getParent()).getName(), m_SelectedText};
			setMessage(helper.getString("Old.Col.Label", args)); //$NON-NLS-1$

		}
		okButton.setEnabled(enabled);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Created before the standard buttons, so it comes ahead of OK and Cancel in the bar.
		m_btnNew = createButton(parent, ADD_DATAPOOL, LtTestOptions.ADD_DATAPOOL, false);

		super.createButtonsForButtonBar(parent);

		// OK starts disabled until a selection reaches enableButtons.
		getButton(IDialogConstants.OK_ID).setEnabled(false);

	}

	public DatapoolHarvester getSelectedDatapoolHarvester() {
		return m_result;
	}

	protected void buttonPressed(int buttonId) {

		if( buttonId==ADD_DATAPOOL ) {
			
			addDatapool();
			
		} else if( buttonId==IDialogConstants.OK_ID ) {	

			StructuredSelection ssel = (StructuredSelection) m_ttViewer.getSelection();
			Object selo = ssel==null?null:ssel.getFirstElement();
			
			// With a datapool selected, a new column is created first, and super.okPressed is
			// called directly, bypassing this class's okPressed, so m_result keeps the new column.
			if( selo!=null && selo instanceof Datapool ) {
				
				addHarvester((Datapool) selo);
				
				super.okPressed();
				return;
			}
			
		}
		// For the add-datapool id the base Dialog does nothing further; for OK with a column
		// selected, this reaches the okPressed override below.
		super.buttonPressed(buttonId);
	}

	private void addDatapool() {
		// The user is prompted only when the test has no datapools yet.
		boolean prompt = m_test.getLtTest().getDatapools().size()==0;

		m_ttViewer.getSelection();
		
		Datapool[] dps = DatapoolUtil.addDatapool (m_test, prompt, m_SelectedText, m_ColumnNameCandidate);
		// Null means nothing was added; otherwise the tree is reloaded and the first returned
		// datapool is selected.
		if( dps!=null ) {
			m_ttViewer.setInput(m_test.getLtTest());
			m_ttViewer.setSelection(new StructuredSelection(dps[0]));
			m_ttViewer.getTree().setFocus();
		}
	}
	
	private DatapoolHarvester addHarvester(Datapool datapool) {
		String colName = m_ColumnNameCandidate;
		// The column name is null when no candidate was given.
		m_result = DatapoolUtil.createHarvesterX(datapool, colName, m_SelectedText, m_test);

		m_ttViewer.setInput(m_test.getLtTest());
		// The tree is reloaded from the test before selecting, so the new column can be found and
		// revealed.
		m_ttViewer.setSelection(new StructuredSelection(m_result), true);
		m_ttViewer.getTree().setFocus();

		return m_result;
	}

	protected void okPressed() {
		StructuredSelection ssel = (StructuredSelection) m_ttViewer.getSelection();

		// Anything other than exactly one selected element leaves the dialog open.
		if( ssel.size()!=1 )
			return;

		if( ssel.getFirstElement() instanceof DatapoolHarvester ) {
			DatapoolHarvester colid = (DatapoolHarvester) ssel.getFirstElement();
			m_result = colid;
		} 
		super.okPressed();
	}

	private Label m_message;

	public void setMessage(String message) {
		super.setMessage(message);
		// Also updates the custom label, which the base dialog does not manage.
		m_message.setText(message);
	}

	protected Label createMessageArea(Composite composite) {
		Label label = new Label(composite, SWT.WRAP);
		if (getMessage() != null) {
			label.setText(getMessage());
		}
		label.setFont(composite.getFont());
		return label;
	}

	protected Control createContents(Composite parent) {
		Control ctrl = super.createContents(parent);

		// Select the last used datapool, or else the first one.
		Object selo=null;
		// The remembered column takes precedence; otherwise the first datapool is chosen if the
		// tree has any items.
		if( m_lastDatapool!=null ) {
			selo = m_lastDatapool;
		} else {
			int count = m_ttViewer.getTree().getItemCount();
			if( count>0 ) {
				selo = m_test.getLtTest().getDatapools().get(0);
			}
		}

		if( selo!=null ) {
			StructuredSelection ssel = new StructuredSelection(selo);
			m_ttViewer.setSelection(ssel, true);
		}

		LT_HelpListener.addHelpListener(ctrl, "SubstituteFrom_Datapool", true); //$NON-NLS-1$
		
		return ctrl;
	}

	private DatapoolHarvester m_lastDatapool=null;

	public void setLastDatapool(DatapoolHarvester lastDatapool) {
		m_lastDatapool = lastDatapool;
	}

}
