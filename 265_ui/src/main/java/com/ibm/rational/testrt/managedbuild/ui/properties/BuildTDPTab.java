/*
 * Provides a CDT build property tab for choosing a target package and editing its settings in a
 * property table backed by BuildTDPData. createControls builds the table and connects the settings
 * map to the data's configuration; editing the targetName property looks the package up by name,
 * sets it on the configuration and rebinds the table. updateData reads a configuration when its id
 * changes, and performOK, which performApply also calls, stores only after an edit, then
 * regenerates the environment file and calls setExtension.
 */
package com.ibm.rational.testrt.managedbuild.ui.properties;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.ecdt.ECDTUtils;
import com.ibm.rational.testrt.managedbuild.ecdt.Log;
import com.ibm.rational.testrt.managedbuild.properties.BuildTDPData;
import com.ibm.rational.testrt.managedbuild.properties.MSG;
import com.ibm.rational.testrt.managedbuild.ui.HelpContextIds;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;
import com.ibm.rational.testrt.properties.ui.QAPropertyTable;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.ui.properties.AbstractCBuildPropertyTab;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class BuildTDPTab extends AbstractCBuildPropertyTab {

	private QAPropertyEditor 	editor;
	private QAPropertyMapGroup  settingsMap;
	private BuildTDPData 		data;
	private boolean 			_modified = false;
	private String 				data_read_id = "";
	
	/**
	 * Delegates to performOK, so apply writes into the current resource description's
	 * configuration and src and dst are not used.
	 */
	protected void performApply(ICResourceDescription src, ICResourceDescription dst) {
		performOK();
	}
	
	protected void performOK() {
		// The store comes before generateTestRTccEnvFile and setExtension, and all three work on
		// the same configuration.
		if(_modified) {
			data.store(getResDesc().getConfiguration());
			ECDTUtils.generateTestRTccEnvFile(getCfg());
			ECDTUtils.setExtension(getCfg());
		}
		super.performOK();
	}
	
	public void createControls(Composite parent) {
		super.createControls(parent);
		usercomp.setLayout(new GridLayout(1, false));
		
		editor = new QAPropertyEditor(true, usercomp, SWT.BORDER | SWT.FULL_SELECTION, new MSGSettings());
		int mask = 536870913;
		editor.setMask(mask);
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		editor.table().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				// Any table edit marks the tab modified; only a change to the property tagged
				// targetName switches the target package.
				_modified = true;
				if(evt.data instanceof  QAPropertyTable.QAPropertyTableItem) {
		 			QAPropertyTable.QAPropertyTableItem ti = (QAPropertyTable.QAPropertyTableItem) evt.data;
					if(ti.property()!=null && ti.property().tag().equals("targetName")) {
						 try {
							// The new property value is used as a package name; the package TestRT
							// returns for it is set on the data's configuration and the table is
							// rebound to that property's group.
							QATargetPackage tdp = TestRT.getTargetPackageByName((String)ti.property().value());
							data.getConfiguration().setTDP(tdp);
							editor.table().setPropertyGroup(ti.property().group());
						 } catch(Exception e) { 
						 	ErrorDialog.openError(parent.getShell(), 
								 	MSG.ErrorTitle,
									null,
									new Status(IStatus.ERROR, "com.ibm.rational.testrt.managedbuild", 0, e.getMessage(), e));
						 }

					}
				}
			}
		});
		// data is created after the listener is registered; the listener only reaches it once the
		// user edits, after createControls has returned.
		data = new BuildTDPData();
		editor.pack();
		try{
		
			// A fresh QAConfiguration filled with the map's defaults becomes the parent of the
			// data's configuration, which the map then uses as its property store.
			settingsMap = data.getSettingsMap();
			
			QAConfiguration conf=new QAConfiguration();
			conf.defaultValues(null, settingsMap);
			data.getConfiguration().setParent(conf);
			
			settingsMap.setPropertyStore(data.getConfiguration());
			
			editor.setPropertyGroup(settingsMap);
		}
		catch(Exception e){
			// Failures are only logged, so the table may be left without a property group.
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(editor, HelpContextIds.SETTINGS_TDP_TAB);

	}
	
	
	/**
	 * Resets data and marks the tab modified so the defaults are stored on OK, then redraws the
	 * table.
	 */
	protected void performDefaults() {
		data.setDefaults();
		_modified = true;
		editor.redraw();
	}

	protected void updateButtons() {

	}

	protected void updateData(ICResourceDescription cfg) {
		// Reloads only when the configuration id differs from the last one read, so switching
		// configurations refreshes the table and clears _modified while repeat calls keep pending
		// edits; the data comes from getResDesc() and cfg supplies only the id.
		if ( ! data_read_id.equals(cfg.getId().toString())) {
			data.read(getResDesc().getConfiguration());
			data_read_id = cfg.getId().toString();
			editor.setEditingPropertyGroup(settingsMap);
			_modified = false;	
		} 
		
	}
	
	public boolean canBeVisible() {
		return (getResDesc().getId().startsWith("com.ibm.rational.testrt.ui.managedbuild")); // Display it in TestRT Projects only
	}


}
