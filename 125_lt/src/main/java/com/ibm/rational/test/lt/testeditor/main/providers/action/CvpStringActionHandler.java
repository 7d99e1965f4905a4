/*
 * Adds and removes the strings that a content verification point checks. The instance createNew
 * may first ask to re-enable a disabled point. It then opens a string dialog on the point's parent
 * and refreshes the tree, and it always returns null because the dialog makes the changes. The
 * static createNew turns a text selection into a user-defined VPString that is stored in the test
 * resources and attached to the point. doRemove detaches strings through their proxies, and
 * clearIfNotUsed drops a string from the test resources once no proxy in the test resolves to it.
 * Copy and cut are always disabled.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.AddContentStringsDialog;
import com.ibm.rational.test.lt.testeditor.common.SelectContentStringsDialog;
import com.ibm.rational.test.lt.testeditor.common.UserStringsHandler;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class CvpStringActionHandler extends ExtActionHandler {

	public CvpStringActionHandler() {
		super();
	}
	
	public CBActionElement createNew(CBActionElement selectedElement) {
		return createNew(selectedElement, false); 
	}

	public boolean isValidParent(CBActionElement ele) {
		if (! (ele instanceof VPContent))
			return false; 
		// Accepts a VPContent whose disabled count is at most 1. This matches the limit that
		// createNew checks before offering to enable the point.
		if (ele.getDisabledCount() <= 1) 
			return true;
		return false; 
	}
	
	public static VPString createNew(VPContent cvp,
			ISelection selection, LoadTestEditor editor) {
		
		UserStringsHandler h = new UserStringsHandler();
		
		VPString vps = null;
		// Any selection that is not a text selection creates nothing and returns null.
		if (selection instanceof ITextSelection) {
			ITextSelection tsel = (ITextSelection)selection;
			vps = VpsFactory.eINSTANCE.createVPString();		
			vps.setCategoryId("user.defined.strings.1965"); //$NON-NLS-1$
			vps.setStringId(UserStringsHandler.generateStringId(vps));
			vps.setString(tsel.getText());
			vps.setCasesensitive(true);
			vps.setRegex(false);
			vps.setStartByte(0);
			vps.setEndByte(-1);
			vps.setEditable(true);
			
			// The string is registered in the user-defined category first. The following lookup
			// then replaces vps with the instance the test's resources hold under the same
			// category and id, and that instance is the one recorded and attached to the point.
			VPContentExtPointHandler.getInstance().addStringToCat(h.getUserDefinedCategory(), vps);
			
			LTTest test =  editor.getTest();			
			vps = test.getResources().getContentString("user.defined.strings.1965", vps.getStringId()); //$NON-NLS-1$
			
			h.addUserDefinedString(vps);
			cvp.getStrings().add(vps);
		}
		
		return vps;
	}
	
	/**
	 * Every selected element is cast to VPStringProxy, so the selection must contain only proxies.
	 * Each proxy is resolved to its VPString in the test, removed from its parent point's strings
	 * and from ssel, and its string is dropped from the resources if unused. super.doRemove runs
	 * only when ssel ends up empty. The result is true when ssel shrank; for example, 2 proxies
	 * empty the list and return true.
	 */
	public boolean doRemove(List ssel) {
		Object[] o = ssel.toArray();
		for (int i = 0; i < o.length; i++) {

			VPStringProxy proxy = (VPStringProxy) o[i];
			VPString vps = CvpContentProvider.convertToVPString(proxy, getTestEditor().getTest());
			VPContent cvp = (VPContent)proxy.getParent();
			cvp.getStrings().remove(vps);
			clearIfNotUsed(vps);
			ssel.remove(proxy);
		}
		if (ssel.isEmpty())
			super.doRemove(ssel);
		if (o.length > ssel.size())
			return true;
		return false;
	}

	/**
	 * Scans every VPStringProxy in the test and counts those that resolve to a string equal to
	 * vps. Only a count of zero removes vps from the test's content strings.
	 */
	private void clearIfNotUsed(VPString vps) {
		int count = 0;
		
		LTTest test = (LTTest)getTestEditor().getTest();
		List allProxies = BehaviorUtil.getElementsOfType(test, new String[]{VPStringProxy.class.getName()}, null);
		for (Iterator iter = allProxies.iterator(); iter.hasNext();) {
			VPStringProxy proxy = (VPStringProxy) iter.next();
			VPString vpstr = CvpContentProvider.convertToVPString(proxy, test);
			if (vpstr.equals(vps))
				count++;
		}
		
		if (count == 0){
			((LoadTestEditor)getTestEditor()).getLtTest().getResources().getContentStrings().remove(vps);
		}
			
	}

	public CBActionElement createNew(CBActionElement selectedElement, boolean showVpControls) {

		// For a disabled point, an information message ends the call if its disabled count exceeds
		// 1 or its parent is disabled. Otherwise the user is asked, and only a yes enables the
		// point so the dialog can go on.
		if (!selectedElement.isEnabled()) {
			if (selectedElement.getDisabledCount() > 1 || !selectedElement.getParent().isEnabled()) {

				MessageDialog.openInformation(Display.getDefault()
						.getActiveShell(), getTestEditor().getEditorName(),
						LoadTestEditorPlugin
								.getResourceString("Disabled.Cvp.Warning1")); //$NON-NLS-1$ 
				return null;
			}
			if (!MessageDialog.openQuestion(Display.getDefault()
					.getActiveShell(), getTestEditor().getEditorName(),
					LoadTestEditorPlugin
							.getResourceString("Disabled.Cvp.Warning2"))) { //$NON-NLS-1$ 
				return null;
			}
			selectedElement.setEnabled(true);
		}
		ArrayList selection = new ArrayList();
		selection.add(selectedElement.getParent());

		// showVpControls picks SelectContentStringsDialog, otherwise AddContentStringsDialog. Both
		// receive a list holding only the point's parent.
		SelectContentStringsDialog dlg = showVpControls ? 
			new SelectContentStringsDialog(Display.getCurrent().getActiveShell(), selection, true, getTestEditor()) : 
				new AddContentStringsDialog(Display.getCurrent().getActiveShell(), selection, true, getTestEditor());
		dlg.open();
		dlg.getModifiedCount();

		// The tree node and the editor are refreshed after the dialog closes, so any strings added
		// by the dialog appear.
		getTestEditor().getForm().getTreeSection().getTreeView().refresh(selectedElement);
		getTestEditor().refresh(); 
		return null;
	}

	public boolean isCopyEnabled(Control focusControl, ISelection selection) {
		return false; 
	}
	
	public boolean isCutEnabled(Control focusControl, ISelection selection) {
		return false; 
	}}
