/*
 * Shows SAP router hops as a table with Host, Service and Password columns. The whole table is
 * kept as one string of rows ended by SAP_LINE_SEPARATOR, with fields split by SAP_WORD_SEPARATOR.
 * Each edit rewrites that string and asks the owning wizard page to revalidate.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.recorder.sap.utils.SapTableViewerHelper;

import org.eclipse.swt.widgets.Composite;

public class SapConnectionStringRouterTableViewer extends SapTableViewerHelper {

	private final SapConnectionStringWizardPage wizardPage;

	public SapConnectionStringRouterTableViewer(final Composite parent, final SapConnectionStringWizardPage wp) {
		super(parent, 
				new String[] {RecorderMessages.SapConnectionStringRouterTableViewer_Host, 
							  RecorderMessages.SapConnectionStringRouterTableViewer_Service, 
							  RecorderMessages.SapConnectionStringRouterTableViewer_Password}, 
				new int[] {110, 110, 110}, 6);
		this.wizardPage = wp;
	}
	
	public String getNewLine() {
		// Placeholder row: example host, word separator, example service and a line separator.
		return RecorderMessages.SapConnectionStringRouterTableViewer_HostExample + JcoExecution.SAP_WORD_SEPARATOR + RecorderMessages.SapConnectionStringRouterTableViewer_ServiceExample + JcoExecution.SAP_LINE_SEPARATOR;
	}

	/**
	 * Replaces the whole table string, then revalidates the page.
	 */
	public void updateInputElement(final String s) {
		setInputElement(s);
		wizardPage.checkValues(true);
	}

	public void modifyInputElement(final String s, final int index) {
		String oldData = getInputElement();
		setInputElement(updateData(oldData, s, index));
		wizardPage.checkValues(true);
	}

	/**
	 * An empty s at an existing index deletes that row by shifting the later rows up; a non-empty
	 * s replaces it; an index past the end appends s as a new row. With rows R0, R1, R2, index 1
	 * and empty s, the result is R0 then R2.
	 */
	private String updateData(String oldData, final String s, final int index) {
		String[] separatedData = oldData.split(JcoExecution.SAP_LINE_SEPARATOR);
		if (separatedData == null) {
			if (s != null && s.length() != 0) {
				return s + JcoExecution.SAP_LINE_SEPARATOR;
			}
		} else {
			int length = separatedData.length;
			if (length > index) {
				int maxIndex;
				if (s == null || s.length() == 0) {
					maxIndex = length - 1;
					for (int i = index; i < maxIndex; i++) {
						separatedData[i] = separatedData[i + 1];
					}
					length = maxIndex;
				} else {
					separatedData[index] = s;
					length = separatedData.length;
				}
				oldData = new String();
				for (int i = 0; i < length; i++) {
					// A row that is empty once its word separators are removed is left out of the
					// rebuilt string.
					String trimmed = separatedData[i].replaceAll(JcoExecution.SAP_WORD_SEPARATOR, new String()).trim();
					if (trimmed.length() != 0) {
						oldData += separatedData[i] + JcoExecution.SAP_LINE_SEPARATOR;
					}
				}
			} else {
				if (s != null && s.length() != 0) {
					return oldData + s + JcoExecution.SAP_LINE_SEPARATOR;
				}
			}
		}
		return oldData;
	}

}
