/*
 * Builds and drives an SWT group of test data generation controls (a generation checkbox, server
 * field, type combo, size and seed fields, error text and an update button) bound to the datapool
 * a subclass supplies. createTdfGroup must run first, because every other method uses the widgets
 * it creates. updateTdfGroup loads a datapool's values into the widgets, and the listeners write
 * user edits back to that datapool and call objectChanged. refreshTdfGroup asks the server at the
 * preference URL whether it is alive. It enables the inputs only when the server answers, and
 * enables the update button only when checkSelection also passes.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfColorUtil;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfSeedField;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfServerField;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfSizeField;
import com.ibm.rational.common.test.editor.framework.internal.tdf.editor.TdfUpdateDatapoolDialog;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.core.tdf.TdfPreferences;
import com.ibm.rational.test.lt.core.tdf.TdfRequest;
import com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages;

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
 * Acts as its own listener: createTdfGroup registers this instance on the checkbox, server field,
 * combo and the size and seed fields.
 */
public abstract class TdfEditDatapoolMapperDialogOptions implements ModifyListener, SelectionListener {
	
	private Button tdfGenerationButton;
	private Label tdfServerLabel;
	private TdfServerField tdfServerText;
	private Label tdfTypeLabel;
	private Combo tdfTypeCombo;
	private Label tdfSizeLabel;
	private TdfSizeField tdfSizeText;
	private Label tdfSeedLabel;
	private TdfSeedField tdfSeedText;
	private Button tdfUpdateButton;
	private Text tdfErrorText;
	private Group tdfGroup;
	
	public void createTdfGroup(Composite parent) {
		
		tdfGroup = new Group(parent, SWT.NONE);
		tdfGroup.setText(Messages.Datapool_Label_TdfGroup);
		tdfGroup.setBackground(parent.getBackground());
		tdfGroup.setLayout(new GridLayout(2, false));
		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		tdfGroup.setLayoutData(gridData);
	
		tdfGenerationButton = new Button(tdfGroup, SWT.CHECK);
		tdfGenerationButton.setText(Messages.Datapool_Label_TdfCodegen);
		tdfGenerationButton.setLayoutData(gridData);
		tdfGenerationButton.setBackground(parent.getBackground());

		tdfServerLabel = new Label(tdfGroup, SWT.NONE);
		tdfServerLabel.setText(Messages.Datapool_Label_TdfServer);
		tdfServerLabel.setBackground(parent.getBackground());
		tdfServerText = new TdfServerField(tdfGroup);
		tdfServerText.setBackground(parent.getBackground());
				
		tdfTypeLabel = new Label(tdfGroup, SWT.NONE);
		tdfTypeLabel.setText(Messages.Datapool_Label_TdfType);
		tdfTypeLabel.setBackground(parent.getBackground());
		tdfTypeCombo = new Combo(tdfGroup, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 200;
		tdfTypeCombo.setLayoutData(gridData);
		tdfTypeCombo.setBackground(parent.getBackground());
				
		tdfSizeLabel = new Label(tdfGroup, SWT.NONE);
		tdfSizeLabel.setText(Messages.Datapool_Label_TdfSize);
		tdfSizeLabel.setBackground(parent.getBackground());
		tdfSizeText = new TdfSizeField(tdfGroup, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 50;
		tdfSizeText.setLayoutData(gridData);
		tdfSizeText.setBackground(parent.getBackground());
		
		
		tdfSeedLabel = new Label(tdfGroup, SWT.NONE);
		tdfSeedLabel.setText(Messages.Datapool_Label_TdfSeed);
		tdfSeedLabel.setBackground(parent.getBackground());		
		tdfSeedText = new TdfSeedField(tdfGroup, SWT.BORDER);
		// Reuses the size field's GridData, so the seed field also gets the 50 pixel width hint.
		tdfSeedText.setLayoutData(gridData);
		tdfSeedText.setBackground(parent.getBackground());

		Composite bottom = new Composite(tdfGroup, SWT.NONE);
		bottom.setLayout(new GridLayout(2, false));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		bottom.setLayoutData(gridData);
		bottom.setBackground(parent.getBackground());
		
		tdfErrorText = new Text(bottom, SWT.READ_ONLY);
		tdfErrorText.setForeground(TdfColorUtil.redColor);
		tdfErrorText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tdfErrorText.setBackground(parent.getBackground());
	
		tdfUpdateButton = new Button(bottom, SWT.NONE);
		tdfUpdateButton.setText(Messages.Datapool_Label_TdfUpdateDatapool);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		tdfUpdateButton.setLayoutData(gridData);
		tdfUpdateButton.setBackground(parent.getBackground());
		
		// Works only for a datapool with a non-empty path. The checker runs first, and if it finds
		// errors its dialog must be confirmed, otherwise the update stops. The mapper then takes
		// the checker's headline before the update dialog opens with the current type, size and
		// seed.
		tdfUpdateButton.addSelectionListener( new SelectionListener() {
			
			public void widgetSelected(SelectionEvent selectionEvent) {
				// get current datapool set
				Datapool dp = getDatapool();
				if(dp != null) {
					if(dp.getPath() != null && !dp.getPath().isEmpty()) {
						//execute checker
						DatapoolMapperChecker dmc = new DatapoolMapperChecker(parent.getShell(), getMapper(), dp, true);
						if(dmc.errorDetected()) {
							//open datapool mapper checker dialog
							int result = dmc.open();
							if(result != Dialog.OK) {
								return;
							}
							//update datapool mapper
							updateMapper(dmc.getHeadLine());
						}
						//open update dialog
						TdfUpdateDatapoolDialog dialog = new TdfUpdateDatapoolDialog(parent.getShell(), dp.getPath(), tdfTypeCombo.getText(), getTdfSize(), getTdfSeed());							
						if(dialog.open() == Dialog.OK){
							//update datapool mapper
							updateMapper(dialog.getHeadLine());
						}					
					}
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent selectionEvent) {}
		});
		
		// The checkbox, server field and combo report through widgetSelected, while size and seed
		// report through modifyText.
		tdfGenerationButton.addSelectionListener(this);
		tdfServerText.addSelectionListener(this);
		tdfTypeCombo.addSelectionListener(this);
		tdfSizeText.addModifyListener(this);
		tdfSeedText.addModifyListener(this);
	}
	
	/**
	 * Holds the datapool last loaded, compared by identity, so widgets are reloaded only when a
	 * different instance appears. Clearing it when the group is hidden forces a reload if that
	 * datapool later gains a type.
	 */
	private Datapool currentDatapool = null;
	public void updateTdfGroup() {
		Datapool dp = getDatapool();
		if(dp != null) {
			// The group is shown only for a datapool with a non-empty type; a null datapool leaves
			// everything unchanged.
			if( dp.getTdfType() != null && !dp.getTdfType().isEmpty()) {
				if(dp != currentDatapool) {
					currentDatapool = dp;
					tdfGroup.setVisible(true);
					tdfGenerationButton.setSelection(dp.isTdfGeneration());
					// The datapool's own server only gates the combo reload, because
					// updateTdfTypeCombo reads the server URL from the preferences.
					if( dp.getTdfServer() != null && !dp.getTdfServer().isEmpty()) {
						updateTdfTypeCombo(dp.getTdfType());
					}
					tdfSizeText.setText(String.valueOf(dp.getTdfSize()));					
					// A seed of zero or below is shown as an empty field, which checkSelection
					// accepts as "no seed".
					tdfSeedText.setText(dp.getTdfSeed() > 0 ? String.valueOf(dp.getTdfSeed()) : new String());
					refreshTdfGroup();
				}
			} else {
				currentDatapool = null;
				tdfGroup.setVisible(false);
			}
		}
	}
	
	/*
	 * Check values before to enable or disable update datapool button
	 */
	private boolean checkSelection() {
		
		// Re-syncs the combo with the datapool's stored type. This may query the server if the
		// preference URL changed.
		updateTdfTypeCombo(getDatapool().getTdfType());
		//check type
		if(tdfTypeCombo.getText() == null || tdfTypeCombo.getText().isEmpty()) {
			return false;
		}
		// Holds the size and then the seed. Size must parse as an int above zero, so "0", "abc" or
		// "3000000000" (beyond int range) all return false.
		long value = 0;
		
		//check size
		if(tdfSizeText.getText() == null || tdfSizeText.getText().isEmpty()) {
			return false;
		}
		try {
		  value = Integer.parseInt(tdfSizeText.getText());
		} catch(Exception x ){
			return false;
		}
		if(value <= 0) {
			return false;
		}
		
		//check seed
		if(tdfSeedText.getText() != null && !tdfSeedText.getText().isEmpty()) {
			try {
			   value = Long.parseLong(tdfSeedText.getText());
			} catch(Exception x ){
				return false;
			}
			if(value <= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Caches the URL whose types fill the combo, so the server is queried only when the cache is
	 * empty or the preference URL differs. When getRecords returns null, the cache and the old
	 * items stay, and the next call tries again.
	 */
	private String currentTdfServer = null;
	private void updateTdfTypeCombo(String tdfType) {
		
		// Clearing the selection first means a stored type that is not in the list leaves no item
		// selected.
		tdfTypeCombo.deselectAll();
		//reload types only when the server changed
		if(currentTdfServer == null || currentTdfServer.isEmpty() || !currentTdfServer.equals(TdfPreferences.getTdfServerUrl()) ) {
				
			TdfRequest tdfRequest = new TdfRequest(TdfPreferences.getTdfServerUrl());
			
			String[] records = tdfRequest.getRecords();
			if( records != null) {
				tdfTypeCombo.setItems(records);
				currentTdfServer = TdfPreferences.getTdfServerUrl();
			}
		}
		String[] items = tdfTypeCombo.getItems();
		if(tdfType != null && !tdfType.isEmpty() && items != null) {
			// Selects the first item that equals the type exactly, case included.
			for(int i=0; i < items.length; i++) {
				if(tdfType.equals(items[i])) {
					tdfTypeCombo.select(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Events arrive from the fields' underlying controls, hence the getControl comparisons. A
	 * value is written only when it differs from the datapool's, so setText in updateTdfGroup,
	 * which echoes stored values, does not call objectChanged. The redraw and refresh run even
	 * without a datapool.
	 */
	public void modifyText( ModifyEvent modifyEvent ) {
		Datapool datapool = getDatapool();
		if(datapool != null) {
			//size
			if(modifyEvent.getSource() == tdfSizeText.getControl() ){
				int tdfSize = getTdfSize();
				if( tdfSize != datapool.getTdfSize()) {
					datapool.setTdfSize(tdfSize);
					objectChanged();
				}
			}		
			//seed
			if(modifyEvent.getSource() == tdfSeedText.getControl() ){
				long tdfSeed = getTdfSeed();
				if( tdfSeed != datapool.getTdfSeed()) {
					datapool.setTdfSeed(tdfSeed);
					objectChanged();
				}
			}
		}
		if(modifyEvent.getSource() instanceof Control) {
			((Control)modifyEvent.getSource()).redraw();
		}
		refreshTdfGroup();
	}
	
	public void widgetDefaultSelected( SelectionEvent se ) {}

	/**
	 * The checkbox and combo write straight to the datapool. Any other source, such as the server
	 * field, only triggers a refresh of the group's state.
	 */
	public void widgetSelected( SelectionEvent se ) {
		Datapool datapool = getDatapool();
		if(datapool != null) {
			if( se.getSource() == tdfGenerationButton) {
				datapool.setTdfGeneration(tdfGenerationButton.getSelection());
				objectChanged();
			} else if( se.getSource() == tdfTypeCombo) {
				datapool.setTdfType(tdfTypeCombo.getText());
				objectChanged();
			} else {
				refreshTdfGroup();
			}
		}
	}

	public boolean getTdfGeneration() {
		return tdfGenerationButton.getSelection();
	}
	
	public String getTdfType() {
		return tdfTypeCombo.getText();
	}
	
	/**
	 * Both getters delegate parsing to the field classes. They are what the update dialog and
	 * modifyText use.
	 */
	public int getTdfSize() {
		return tdfSizeText.getTdfSize();
	}

	public long getTdfSeed() {
		return tdfSeedText.getTdfSeed();
	}

	/**
	 * Subclass hooks: objectChanged marks the edit as changed, getDatapool supplies the bound
	 * datapool, and updateMapper and getMapper give access to the mapper that the update flow
	 * modifies.
	 */
	protected abstract void objectChanged();
	protected abstract Datapool getDatapool();
	protected abstract void updateMapper(String[] headLine);
	protected abstract CBDatapoolMapper getMapper();

	/**
	 * Sends a fresh liveness request on every call, including each keystroke in size or seed. When
	 * the server is down, the update button is disabled without running checkSelection.
	 */
	private void refreshTdfGroup() {

		TdfRequest tdfRequest = new TdfRequest(TdfPreferences.getTdfServerUrl());
		boolean serverStatus = tdfRequest.isAlive();
		
		if( serverStatus ) {
			tdfErrorText.setText(new String());
		} else {
			tdfErrorText.setText(Messages.Datapool_Label_TdfError);
		}
		tdfTypeCombo.setEnabled(serverStatus);
		tdfSizeText.setEnabled(serverStatus);
		tdfSeedText.setEnabled(serverStatus);					
		tdfUpdateButton.setEnabled(serverStatus ? checkSelection() : false);	
	}
}
