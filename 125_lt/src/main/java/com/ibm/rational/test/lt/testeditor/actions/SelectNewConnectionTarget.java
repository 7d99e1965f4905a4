/*
 * Wraps SelectNewConnectionRecordDlg for moving elements to another connection. Callers first set
 * the invalid target records and the elements being moved. run then opens the dialog and stores
 * its return code and chosen record, which callers read afterward through the getters.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.testeditor.common.SelectNewConnectionRecordDlg;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Lets the user choose a new connection record for the elements being moved
 */
public class SelectNewConnectionTarget extends Action {
	private LoadTestEditor m_editor;
	private List<ConnectionRecord> m_invalidTargets;
	private List<CBActionElement> m_movingElements;
	private int m_returnValue;
	private ConnectionRecord m_connectionRecord = null;
	
	public int getReturnValue() {
		return m_returnValue;
	}

	public SelectNewConnectionTarget(String label, LoadTestEditor editor) {
		super(label);		
		m_editor = editor;
	}

	public void run() {
		// Stays -1 if opening the dialog throws.
		m_returnValue = -1;
		SelectNewConnectionRecordDlg dlg = new SelectNewConnectionRecordDlg(Display
				.getCurrent().getActiveShell(), m_editor);
		dlg.setInvalidTargets(m_invalidTargets);
		dlg.setMovingElements(m_movingElements);
		m_returnValue = dlg.open();
		// The record is read whatever the return code, so callers check getReturnValue before
		// using it.
		m_connectionRecord = dlg.getConnectionRecord();
	}

	public void setInvalidTargetConnectionRecords(List<ConnectionRecord> invalidConfigs) {
		m_invalidTargets = invalidConfigs;
	}
	
	public void setMovingElements(List<CBActionElement> elements) {
		// Clears any record chosen in an earlier run so it is not reported for the new elements.
		m_connectionRecord = null;
		m_movingElements = elements;
	}

	/**
	 * Returns true whatever the selection or the unmovable elements.
	 */
	public boolean update(IStructuredSelection ssel, List<CBActionElement> unmovableElements) {
		return true;
	}

	public ConnectionRecord getConnectionRecord() {
		return m_connectionRecord;
	}

	public List<CBActionElement> getMovingElements() {
		return m_movingElements;
	}
}
