package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * The table of the strings of a content verification point: its input is the verification point,
 * a row each string that it refers to, with the string's text, whether its case counts, whether it
 * is a regular expression, and the byte where the search for it ends.
 */
public class ContentVpContentProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider {

	private final TestEditor m_editor;

	public ContentVpContentProvider(TestEditor editor) {
		m_editor = editor;
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof VPContent)
			return ((VPContent) inputElement).getStringsProxy().toArray();
		return new Object[0];
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof VPStringProxy))
			return null;
		VPString vps = CvpContentProvider.convertToVPString((VPStringProxy) element, m_editor.getTest());
		if (vps == null)
			return null;
		switch (columnIndex) {
		case 0:
			return vps.getString();
		case 1:
			return yesNo(vps.isCasesensitive());
		case 2:
			return yesNo(vps.isRegex());
		default:
			return vps.getEndByte() > 0 ? String.valueOf(vps.getEndByte()) : ""; //$NON-NLS-1$
		}
	}

	private static String yesNo(boolean b) {
		return LoadTestEditorPlugin.getResourceString(b ? "ContentVp.Yes" : "ContentVp.No"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}
