/*
 * Opens the response time contributions drill-down report for a selected Data item through the
 * inherited redraw-from-metadata flow, which takes the title, view set file and substitution
 * strings from the overrides here. With exactly one Data item selected, the action is enabled only
 * when that item's member descriptor has a sibling named Response_Time_Contributions.
 */
package com.ibm.rational.test.lt.report.moeb;

import com.ibm.rational.test.lt.execution.results.internal.actions.RedrawFromMetadataAction;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.results.view.data.Data;

import java.util.Iterator;

import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.jface.viewers.ISelection;

/**
 * This class represents an action to draw the response time component contributions report  
 * 
 * 
 */
public class ResponseContributionsAction extends RedrawFromMetadataAction {

	
	public static final String REPORT_ID = "com.ibm.rational.test.lt.report.moeb.template.rtcdrilldown";	//$NON-NLS-1$
	
	@Override
	public String getReportTitle(Object obj) {
		// Casts without a check, so it expects a Data argument; the label is passed as the format
		// argument of the title string.
		return ResultsPlugin.getResourceString("ResponseContributionsAction.REPORT_TITLE", ((Data)obj).getLabel());	//$NON-NLS-1$
	}

	@Override
	public String getReportFilename(Object obj) {
		return ReportAssetManager.getInstance().getViewSetFileNameForID(REPORT_ID);
	}

	/**
	 * Non-Data input yields an empty array rather than null, so the caller always receives an
	 * array.
	 */
	@Override
    public String [] deriveSubstitutionStrings(Object obj) {
        if(obj instanceof Data) {
            Data dataObj = (Data)obj;
            return new String[] {dataObj.getLabel()};
        }
        return new String[] {};
    }

	@Override
	public void selectionChanged(ISelection selection) {
		super.selectionChanged(selection);
		// When the count is not exactly one, the enablement set by the superclass call is left as
		// it is.
		if (getSelectedObjectOfClass(Data.class).length==1) {
			Data selectedData = (Data) getSelectedObjectOfClass(Data.class)[0];
			SDMemberDescriptor selectedDescriptor = selectedData.getObservation().getMemberDescriptor();
			SDDescriptor curr = null;
			boolean e2eDescriptorFound = false;
			// Scans the parent's children, which include the selected descriptor itself, for a
			// descriptor whose name matches exactly.
			for (Iterator<SDDescriptor> parentDescIter=selectedDescriptor.getParent().getChildren().iterator(); parentDescIter.hasNext();) {	
				curr = parentDescIter.next();
				String desName = curr.getName();
				if ("Response_Time_Contributions".equals(desName)) {	//$NON-NLS-1$
					e2eDescriptorFound = true;
					setEnabled(true);
					break;
				}
			}
			if (!e2eDescriptorFound)
				setEnabled(false);
		}
	}
}
