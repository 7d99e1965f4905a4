/*
 * Bridges the defect-tracker interface to ClearQuest dialogs. Creating or picking records turns
 * each chosen record into a Defect holding provider name, server, record type, database id and
 * visible id. Showing a defect goes the other way: it logs in with those stored fields and reloads
 * the record by database id to open it in a dialog. All three methods share MtPlugin.cqLoginID.
 * Each record read or successful login writes the login name there, and showDefect reads it as the
 * login hint. Failures are reported through MessageDialog.showInfo.
 */
package com.ibm.rational.test.mt.defecttracking.impl;

import com.ibm.rational.clearquest.core.dctprovider.CQArtifact;
import com.ibm.rational.clearquest.core.dctprovider.CQArtifactType;
import com.ibm.rational.clearquest.core.dctprovider.LoadedAttributeStatus;
import com.ibm.rational.clearquest.integrations.util.RecordSelectionDialog;
import com.ibm.rational.clearquest.integrations.wizards.FindExistingRecordWizardDialog;
import com.ibm.rational.clearquest.ui.details.dialogs.DialogManager;
import com.ibm.rational.clearquest.ui.util.LoginHandler;
import com.ibm.rational.dct.artifact.core.ActionResult;
import com.ibm.rational.dct.artifact.core.ProviderLocation;
import com.ibm.rational.test.mt.defecttracking.IDefect;
import com.ibm.rational.test.mt.defecttracking.IDefectTrackerIntegration;
import com.ibm.rational.test.mt.plugin.MtPlugin;
import com.ibm.rational.test.mt.util.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Shell;

public class ClearQuestIntegration implements IDefectTrackerIntegration {

	public ClearQuestIntegration() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.defecttracking.IDefectTrackerIntegration#createDefect(org.eclipse.swt.widgets.Shell, java.util.HashMap)
	 */
	public IDefect createDefect(Shell parent, HashMap defectInfo) {

		try {
			RecordSelectionDialog dlg = new RecordSelectionDialog(MtPlugin.getShell(), defectInfo, null, null);
			dlg.open();

			ActionResult result = dlg.getActionResult();
			// A null action result means the dialog produced no record, so the caller gets null
			// instead of a Defect.
			if (result == null) {
				return null;
			}
			// Only the first returned value is read, and it is cast to a ClearQuest record.
			CQArtifact cqRecord = (CQArtifact) result.getReturnValueList().get(0);
			ProviderLocation loc = cqRecord.getProviderLocation();
			String userID = loc.getAuthentication().getLoginName();
			MtPlugin.cqLoginID = userID;
			
			// The dbid value becomes the internal ID. showDefect later turns it back into a number
			// with Integer.parseInt, so it has to be an integer string.
			String sID = cqRecord.getAttribute("dbid").getValue().toString();
			String sLoc = loc.getProviderServer();
			String sRecordType = cqRecord.getArtifactType().getTypeName();
			String sProvider = loc.getProvider().getName();
			String sVisibleID = cqRecord.getAttributeAsString("id");
			// A null or empty id attribute falls back to the name attribute, so the visible ID is
			// filled in for records that lack an id.
			if (sVisibleID == null || sVisibleID.length() == 0) {
				sVisibleID = cqRecord.getAttributeAsString("name");
			}
			Defect defect = new Defect(sProvider, sLoc, sRecordType, sID, sVisibleID);

			return defect;

		} catch (Exception e) {
			// Any failure shows its message and returns null.
			MessageDialog.showInfo(e.getMessage());
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.defecttracking.IDefectTrackerIntegration#showDefect(org.eclipse.swt.widgets.Shell, com.ibm.rational.test.mt.defecttracking.IDefect)
	 */
	public void showDefect(Shell parent, IDefect defect) {
		try {
			String id = MtPlugin.cqLoginID;
			// Login uses the provider and server saved in the defect, with the last stored login
			// name as the user hint.
			ProviderLocation loc = LoginHandler.login(defect.getProvider(), defect.getLocation(), id);

			// A null location ends the method with no message, and nothing is opened.
			if (loc != null) {
				String userID = loc.getAuthentication().getLoginName();
				MtPlugin.cqLoginID = userID;
				CQArtifactType type = loc.getArtifactType(defect.getRecordType());
				if (type != null){	
					// The record is looked up by the parsed database id, loading only its primary
					// key attributes.
					CQArtifact theDefect = type.getArtifactByDbid(Integer.parseInt(defect.getInternalID()),LoadedAttributeStatus.PRIMARY_KEY_ATTRIBUTE_LOADED_LITERAL);
					if (theDefect !=null){
						DialogManager.openActionableDialog(MtPlugin.getShell(), theDefect, null );	
					}
				}	
			}
		}
		catch (Exception e) {
			MessageDialog.showInfo(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.defecttracking.IDefectTrackerIntegration#selectDefects(org.eclipse.swt.widgets.Shell)
	 */
	public ArrayList selectDefects(Shell parent){


    	ArrayList defects = new ArrayList();     	 

    	FindExistingRecordWizardDialog dialog = new FindExistingRecordWizardDialog(parent);		
    	// Any dialog result other than OK skips the loop, and the method returns the empty list.
    	if (dialog.open()== FindExistingRecordWizardDialog.OK){			  
    		EList artifacts = dialog.getSelectedArtifacts();
    		int j = 0;
    		// The index moves forward only after a record is added, and the catch breaks out of
    		// the loop, so a failing record is never retried.
    		while (j < artifacts.size()){
				try {
					CQArtifact cqRecord = (CQArtifact) artifacts.get(j) ;
					ProviderLocation loc = cqRecord.getProviderLocation();
					String userID = loc.getAuthentication().getLoginName();
					MtPlugin.cqLoginID = userID;
					
					String sID = cqRecord.getAttribute("dbid").getValue().toString();
					String sLoc = loc.getProviderServer();
					String sRecordType = cqRecord.getArtifactType().getTypeName();
					String sProvider = loc.getProvider().getName() ;
					String sVisibleID = cqRecord.getAttributeAsString("id") ;
					Defect defect = new Defect(sProvider, sLoc, sRecordType, sID, sVisibleID);			

		       		defects.add(defect);  					  
					j++;				  
				} catch (Exception e) {
					MessageDialog.showInfo(e.getMessage());
					// A failure on any selected record discards the records already built. The
					// caller must therefore handle null as well as an empty list.
					defects = null;
					break;
				}						  
    		}
    	}

		return defects;
	}
	
}
