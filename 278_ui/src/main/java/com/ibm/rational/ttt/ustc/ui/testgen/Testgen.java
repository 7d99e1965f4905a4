/*
 * Collects archived calls from a time window or a viewer selection, keeping only those whose state
 * value is 0. It hands them, with an optional name and test object, to the generator from
 * RecorderManager.getRpt. A null or empty list ends silently, and a missing generator shows a
 * message dialog.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

import com.ibm.rational.ttt.common.ui.dialogs.LightHTMLMessageDialog;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.history.IHistoryFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

public class Testgen {
	
	public static void doGenerateTestSuite(List<ArchivedCall> list, String fileName, Object lttest) {
		// Checked before the generator lookup, so an empty window shows no dialog.
		if (list==null || list.size()==0) {
			return ;
		}
		
        IRpt rpt=RecorderManager.getDefault().getRpt();
        if (rpt==null) {
        	LightHTMLMessageDialog.open(Display.getDefault().getActiveShell(), RecordMSG.GENERATE_TEST_SUITE, RecordMSG.NO_TEST_SUITE_MESSAGE, 2);
        	return ;
        }

        // Only the test object and name are filled in; other content is left for the generator.
        TestSuiteContent testContents = new TestSuiteContent();
		testContents.setLttest(lttest);
		testContents.setTestsuiteName(fileName);
        rpt.doGenerateTestSuite(testContents, list);
	}
	
	public static List<ArchivedCall> getArchivedCall(Date startDate, Date stopDate) {
		List<ArchivedCall> list=UstcCore.getInstance().getUstcModel().getCallHistory().getCalls(new IHistoryFilter(){
			public Boolean matches(Call call) {
				if (call instanceof ArchivedCall) {
					ArchivedCall aCall=(ArchivedCall)call;
					// Bounds are inclusive: a call stamped exactly at startDate compares as 0 and
					// is kept.
					if (aCall.getDate().compareTo(startDate)<0 || aCall.getDate().compareTo(stopDate)>0 ||
							aCall.getState().getValue()!=0)
						return false;
					else
						return true;	
				} else
					return false;
			}
		});	
		return list;	
	}
	public static void doGenerateTestSuite(Date startDate, Date stopDate, String fileName, Object lttest) {
		List<ArchivedCall> list = getArchivedCall(startDate, stopDate);
		doGenerateTestSuite(list, fileName, lttest);
	}
	
	/**
	 * Same as the four-argument form with no name or test object.
	 */
	public static void doGenerateTestSuite(Date startDate, Date stopDate) {
		List<ArchivedCall> list = getArchivedCall(startDate, stopDate);
		doGenerateTestSuite(list, null, null);
	}	
	
	public static void doGenerateTestSuite(ISelection sel) {
		if (sel == null )
			return;
		if (!(sel instanceof IStructuredSelection)) {
			return;
		}
		List<ArchivedCall> list = new ArrayList<ArchivedCall>();
		IStructuredSelection curSelection=(IStructuredSelection)sel;
		Iterator<?> it = curSelection.iterator();
		while (it.hasNext()) {
			// Every selected element must be a Call, or this cast throws ClassCastException.
			Call call = (Call) it.next();
			if (call instanceof ArchivedCall) {
				ArchivedCall aCall = (ArchivedCall) call;
				// Same state rule as the time window filter.
				if (aCall.getState().getValue()==0)
					list.add(aCall);
			}			
		}
		
		doGenerateTestSuite(list, null, null);
	}
}
