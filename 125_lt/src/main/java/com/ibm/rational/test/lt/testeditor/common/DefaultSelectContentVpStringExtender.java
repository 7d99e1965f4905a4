/*
 * Dialog extender that supplies the content verification point for the response currently selected
 * in a select-content-strings dialog. init must run first: it stores the dialog, binds a new
 * ContentVp action handler to the dialog's test editor and sets the dialog message. Every response
 * is accepted.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.action.ContentVp;

import org.eclipse.swt.widgets.Composite;

public class DefaultSelectContentVpStringExtender implements ISelectContentStringsDlgExtender {

	private SelectContentStringsDialog m_dlg;
	private ContentVp m_actionHandler;

	public VPContent getExistingContentVP() {
		VPContentHost resp = (VPContentHost) m_dlg.getCurrentObject();
		if (resp==null)			return null;
		if (resp.getContentVP() != null)	return resp.getContentVP(); 
		return null;
	}

	public String getHelpId() {
		return "Enable_ContentVP";
	}

	/**
	 * An existing VP is marked modified and re-enabled; otherwise the handler creates one under
	 * the current object and it is marked new. Either way a VP is returned.
	 */
	public VPContent getNewContentVP() {
		VPContentHost currentObject = (VPContentHost) m_dlg.getCurrentObject();
		VPContent vp = getExistingContentVP();
		if (vp != null) {
			ModelStateManager.setStatusModified(vp, null, m_actionHandler.getTestEditor());
			vp.setEnabled(true);
			return vp;
		} else {
			// create new one
			vp = (VPContent)m_actionHandler.createNew(m_dlg.getCurrentObject(), false); // This will add the VP to the tree
			ModelStateManager.setStatusNew(vp, m_actionHandler.getTestEditor());
			return vp;
		}
	}

	public void init(SelectContentStringsDialog dlg, Composite optionsParent, boolean enabled) {
		m_dlg = dlg;
		m_actionHandler = new ContentVp();
		m_actionHandler.setTestEditor(dlg.getTestEditor());
        m_dlg.setMessage(LoadTestEditorPlugin.getResourceString("EnableContentVP.Dlg.Msg"));
	}

	public boolean shouldInclude(CBActionElement response) {
		return true;
	}

    public SelectContentStringsDialog getDlg() {
        return m_dlg;
    }

    public ContentVp getActionHandler() {
        return m_actionHandler;
    }

}
