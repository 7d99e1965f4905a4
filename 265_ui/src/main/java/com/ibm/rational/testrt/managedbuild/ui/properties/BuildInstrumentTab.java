/*
 * Provides a CDT build property tab with a checkbox that turns instrumentation on or off and a
 * property table for the instrumentation settings, both backed by one BuildInstrumentData.
 * createControls builds the widgets and connects the settings map to the data's configuration.
 * updateData reloads from a configuration when its id changes, and the checkbox enables or
 * disables the table. A shared _modified flag is set by checkbox clicks, table edits and defaults
 * and cleared on reload, and it decides whether performOK or performApply write anything back.
 */
package com.ibm.rational.testrt.managedbuild.ui.properties;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.ecdt.ECDTUtils;
import com.ibm.rational.testrt.managedbuild.ecdt.Log;
import com.ibm.rational.testrt.managedbuild.ecdt.MSG;
import com.ibm.rational.testrt.managedbuild.properties.BuildInstrumentData;
import com.ibm.rational.testrt.managedbuild.ui.HelpContextIds;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.ui.properties.AbstractCBuildPropertyTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class BuildInstrumentTab extends AbstractCBuildPropertyTab {

	
	private Button gen_instr;
	private QAPropertyEditor editor;
	private QAPropertyMapGroup     settingsMap;
	private BuildInstrumentData data;
	/**
	 * Id of the configuration last loaded into data; updateData compares against it so that
	 * repeated calls for the same configuration do not reread it and discard edits.
	 */
	private String data_read_id = "";
	private boolean _modified = false;
	
	/**
	 * Writes to the destination description's configuration, whereas performOK writes to the
	 * current resource description and also regenerates the environment file.
	 */
	protected void performApply(ICResourceDescription src, ICResourceDescription dst) {
		if(_modified) data.store(dst.getConfiguration());
	}
	
	public void createControls(Composite parent) {
		super.createControls(parent);
		usercomp.setLayout(new GridLayout(1, false));
		gen_instr = new Button(usercomp, SWT.CHECK);
		gen_instr.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The listener uses data, which is assigned further down in this method; this
				// works because clicks arrive only after createControls has returned.
				data.setInstrument(gen_instr.getSelection());
				_modified = true;
				updateState();
			}	
		});
		gen_instr.setText(MSG.GEN_INSTR);
		editor=new QAPropertyEditor(true, usercomp, SWT.BORDER | SWT.FULL_SELECTION, new MSGSettings());
		int mask = 536870913;
		editor.setMask(mask);
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		editor.table().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				_modified = true;

			}
			
		});
		data = new BuildInstrumentData();
		editor.pack();
	
		try{
		
			// A fresh QAConfiguration filled with the map's default values becomes the parent of
			// the data's configuration, and the map then uses that configuration as its property
			// store.
			settingsMap = data.getSettingsMap();
			
			QAConfiguration conf=new QAConfiguration();
			conf.defaultValues(null, settingsMap);
			data.getConfiguration().setParent(conf);
			
			settingsMap.setPropertyStore(data.getConfiguration());
			
			editor.setPropertyGroup(settingsMap);
		}
		catch(Exception e){
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
	
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(editor, HelpContextIds.SETTINGS_INSTRUMENT_TAB);
	}
	
	/**
	 * Enables the table only while the instrumentation checkbox is checked, then redraws it so the
	 * new state shows at once.
	 */
	private void updateState() {
		editor.setEnabled(gen_instr.getSelection());
		editor.redraw();
	}
	/**
	 * Marks the tab modified so the reset values are stored on OK; updateState then uses the
	 * checkbox's current selection.
	 */
	protected void performDefaults() {
		data.setDefaults();
		_modified = true;
		updateState();
	}

	protected void updateButtons() {
	
	}
	
	/**
	 * Stores only after a change, then calls ECDTUtils.generateTestRTccEnvFile for the same
	 * configuration.
	 */
	protected void performOK() {
		if(_modified) {
			data.store(getResDesc().getConfiguration());
			ECDTUtils.generateTestRTccEnvFile(getCfg());
		}
		super.performOK();
	}

	protected void updateData(ICResourceDescription cfg) {
		// Reloads only when the id differs from the last one read: switching from configuration A
		// to B reads B, refreshes checkbox, table and enablement, and clears _modified, while a
		// second call for B does nothing. The data is read from getResDesc()'s configuration; cfg
		// supplies only the id.
		if ( ! data_read_id.equals(cfg.getId().toString())) {
			data.read(getResDesc().getConfiguration());

			data_read_id = cfg.getId().toString();
			gen_instr.setSelection(data.isInstrument());
			editor.setEditingPropertyGroup(settingsMap);
			updateState();
			_modified = false;	
		}
	}
	
	public boolean canBeVisible() {
		// Configurations made by the conversion wizard get child ids derived from the win32_config
		// or linux_config ids, which start with this prefix.
		return (getResDesc().getId().startsWith("com.ibm.rational.testrt.ui.managedbuild")); // Display it in TestRT Projects only
	}

}
