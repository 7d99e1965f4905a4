package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfColorUtil;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfSeedField;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfServerField;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfSizeField;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfUpdateDatapoolDialog;
import com.ibm.rational.test.lt.core.tdf.TdfPreferences;
import com.ibm.rational.test.lt.core.tdf.TdfRequest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract base that builds the TDF group and listens to its own controls; subclasses supply
 * updateEditDatapoolDialog to react to each change.
 */
public abstract class TdfEditDatapoolComposite implements ModifyListener, SelectionListener {

	/**
	 * TDF Group
	 */
	private Button tdfGenerationButton;
	private TdfServerField tdfServerText;
	private Combo tdfTypeCombo;
    private TdfSizeField tdfSizeText;
    private TdfSeedField tdfSeedText;
	private Button tdfUpdateButton;
	private Text tdfErrorText;
    private Group tdfGroup;
	private String tdfTypeSelection;

	/**
	 * Create the TDF group.
	 * 
	 * @param parent
	 * @param datapoolPath
	 * @param tdfGeneration
	 * @param tdfType
	 * @param tdfSize
	 * @param tdfSeed
	 */
	public void createTdfGroup(final Composite parent, final String datapoolPath, boolean tdfGeneration, String tdfType, int tdfSize, long tdfSeed)
	{
		// Create TDF group
		tdfGroup = new Group(parent, SWT.NONE);
		tdfGroup.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfGroup")); //$NON-NLS-1$
		tdfGroup.setLayout(new GridLayout(2, false));
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		tdfGroup.setLayoutData(gd);

		// Create TDF button
		tdfGenerationButton = new Button(tdfGroup, SWT.CHECK);
		tdfGenerationButton.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfCodegen")); //$NON-NLS-1$
		tdfGenerationButton.setLayoutData(gd);
		
		// Create Server text area
		Label tdfServerLabel = new Label(tdfGroup, SWT.NONE);
		tdfServerLabel.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfServer")); //$NON-NLS-1$
		tdfServerText = new TdfServerField(tdfGroup);
		
		// Create Type text area
		Label tdfTypeLabel = new Label(tdfGroup, SWT.NONE);
		tdfTypeLabel.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfType")); //$NON-NLS-1$
		tdfTypeCombo = new Combo(tdfGroup, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData();
		gd.widthHint = 200;
		tdfTypeCombo.setLayoutData(gd);
		
		// Create Size text field
		Label tdfSizeLabel = new Label(tdfGroup, SWT.NONE);
		tdfSizeLabel.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfSize")); //$NON-NLS-1$
		tdfSizeText = new TdfSizeField(tdfGroup, SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 50;
		tdfSizeText.setLayoutData(gd);

		// Create Seed text field
		Label tdfSeedLabel = new Label(tdfGroup, SWT.NONE);
		tdfSeedLabel.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfSeed")); //$NON-NLS-1$
		tdfSeedText = new TdfSeedField(tdfGroup, SWT.BORDER);		
		// The seed field shares the size field's layout data, so both get the 50-pixel width hint.
		tdfSeedText.setLayoutData(gd);

		// Create TDF update group
		Composite tdfUpdateGroup = new Composite(tdfGroup, SWT.NONE);
		tdfUpdateGroup.setLayout(new GridLayout(2, false));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		tdfUpdateGroup.setLayoutData(gd);

		// Create Error text area
		tdfErrorText = new Text(tdfUpdateGroup, SWT.READ_ONLY);
		tdfErrorText.setText(new String());
		tdfErrorText.setForeground(TdfColorUtil.redColor);
		tdfErrorText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Create Update button
		tdfUpdateButton = new Button(tdfUpdateGroup, SWT.NONE);
		tdfUpdateButton.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfUpdateDatapool")); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		tdfUpdateButton.setLayoutData(gd);
		tdfUpdateButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// NOP
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Open update dialog
				TdfUpdateDatapoolDialog tdfUpdateDatapoolDialog = new TdfUpdateDatapoolDialog(parent.getShell(), 
						datapoolPath, tdfTypeCombo.getText(), getTdfSize(), getTdfSeed());
				// The subclass gets the dialog's head line only when the dialog is closed with OK.
				if (tdfUpdateDatapoolDialog.open() == Dialog.OK) {
			    	updateEditDatapoolDialog(tdfUpdateDatapoolDialog.getHeadLine());
			    }
			}
		});
		
		// Initialize
		tdfGenerationButton.setSelection(tdfGeneration);
		tdfTypeSelection = tdfType;
    	tdfSizeText.setText(String.valueOf(tdfSize));
    	// A seed of zero or less is shown as an empty field, which checkSelection accepts.
    	tdfSeedText.setText((tdfSeed > 0) ? String.valueOf(tdfSeed) : new String());
    	// This must run before refreshTdfGroup, which validates against the combo's text.
    	updateTdfTypeCombo(tdfTypeSelection);
    	
    	// Update group
    	refreshTdfGroup();
    	
		// Add Listeners
    	tdfGenerationButton.addSelectionListener(this);
		tdfServerText.addSelectionListener(this);
		tdfTypeCombo.addSelectionListener(this);
		tdfSizeText.addModifyListener(this);
		tdfSeedText.addModifyListener(this);
	}
	
	/**
	 * Check current selection.
	 * 
	 * @return TRUE = selection is OK
	 */
	private boolean checkSelection() {
		// Check the Combo selection
		updateTdfTypeCombo((tdfTypeCombo.getText() != null) && !(tdfTypeCombo.getText().isEmpty()) ? tdfTypeCombo.getText() : tdfTypeSelection);
		if (tdfTypeCombo.getText() == null || tdfTypeCombo.getText().isEmpty()) {
			return false;
		}

		// Check the Size field to be an integer > 0
		if (tdfSizeText.getText() == null || tdfSizeText.getText().isEmpty()) {
			return false;
		}
		try {
			// Non-numeric text or a value outside the int range throws here, and the catch turns
			// that into an invalid selection.
			if (Integer.parseInt(tdfSizeText.getText()) <= 0) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		
		// Check the Seed field to be empty or an integer > 0
		if (tdfSeedText.getText() != null && !tdfSeedText.getText().isEmpty()) {
			try {
				// This check uses long, matching the type that getTdfSeed returns.
				if (Long.parseLong(tdfSeedText.getText()) <= 0) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		
		return true;
	}
	
    /*
     * Update the tdfType combo box
     */
    private String currentTdfServer = null;
	private void updateTdfTypeCombo(final String selection)
	{
		// Reset tdf type combo box
		tdfTypeCombo.deselectAll();

		// Load the values once or server has changed
		if ((currentTdfServer == null) || (currentTdfServer.isEmpty()) || !(currentTdfServer.equals(TdfPreferences.getTdfServerUrl()))) {
					
			// Get the TDF records
			TdfRequest tdfRequest = new TdfRequest(TdfPreferences.getTdfServerUrl());
			String[] tdfRecords = tdfRequest.getRecords();
			// On a null response the old items stay and currentTdfServer is not updated, so the
			// next call asks the server again.
			if (tdfRecords != null) {
				// Update combo values
				tdfTypeCombo.setItems(tdfRecords);
				// Update current TDF server parameter	
				currentTdfServer = TdfPreferences.getTdfServerUrl();
			}
		}
	
		// Set the combo value
		String[] comboItems = tdfTypeCombo.getItems();
		// A null or empty selection leaves the combo with nothing selected.
		if ((selection == null) || selection.isEmpty() || (comboItems == null)) {
			return;
		}

		int index = 0;
		while (index < comboItems.length) {
			if (selection.equals(comboItems[index])) {
				tdfTypeCombo.select(index);
				return;
			}
			index++;
		}
	}

	/*
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		// Passing null reports a change without any header line.
		updateEditDatapoolDialog(null);

		if	(e.getSource() instanceof Control)
			((Control)e.getSource()).redraw();
		
    	refreshTdfGroup();
	}
	
	/*
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// NOP
	}
	
	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		updateEditDatapoolDialog(null);

		// Update group
		refreshTdfGroup();
	}
	
	/*
	 * @return TDF generation
	 */
    public boolean getTdfGeneration()
    {
    	return tdfGenerationButton.getSelection();
    }
	
	/*
	 * @return TDF type
	 */
    public String getTdfType()
    {
    	return tdfTypeCombo.getText();
    }
    
    /*
     * @return TDF size
     */
    public int getTdfSize()
    {
    	return tdfSizeText.getTdfSize();
    }
    
    /*
     * @return TDF seed
     */
    public long getTdfSeed()
    {
    	return tdfSeedText.getTdfSeed();
    }

	/**
	 * Update the EditDatapool Dialog.
	 * 
	 * @param headLine (null = no header line)
	 */
	protected abstract void updateEditDatapoolDialog(String[] headLine);

    /*
     * Update the TDF group
     */
    private void refreshTdfGroup() {
    	
    	// Get TDF server status
    	TdfRequest request = new TdfRequest(TdfPreferences.getTdfServerUrl());
    	// The server is contacted on every modify or selection event, not only when the group is
    	// created.
    	boolean isAlive = request.isAlive();
    	
    	// Initialize the TDF group
    	if (isAlive) {
    		tdfErrorText.setText(new String());
    	} else {
    		tdfErrorText.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.TdfError")); //$NON-NLS-1$
    	}    	
    	tdfTypeCombo.setEnabled(isAlive);
    	tdfSizeText.setEnabled(isAlive);
    	tdfSeedText.setEnabled(isAlive);
    	// Update stays disabled while the server is unreachable, even if the fields hold valid
    	// values.
    	tdfUpdateButton.setEnabled(isAlive ? checkSelection() : false);
    }
}
