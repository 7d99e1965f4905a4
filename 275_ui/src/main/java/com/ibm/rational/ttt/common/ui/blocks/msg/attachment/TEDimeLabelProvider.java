/*
 * Supplies the text of a table's four columns for a DIME attachment. It shows no images, and an
 * empty string for any other element or column.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The columns of a DIME attachment: its file name, DIME type, type format and content id.
 */
public class TEDimeLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		// Any element that is not a DimeAttachment, including a MIME one, gets blank cells.
		if (!(element instanceof DimeAttachment)) {
			return ""; //$NON-NLS-1$
		}
		DimeAttachment atc = (DimeAttachment) element;
		String text = null;
		switch (columnIndex) {
		case 0:
			// Without DIME content or a resource proxy, the column shows the default attachment
			// name instead of a path.
			ResourceProxy proxy = atc.getDimeContent() == null ? null : atc.getDimeContent().getResourceProxy();
			text = proxy != null ? proxy.getPortablePath() : ATCMSG.ATB_DEFAULT_ATTACHMENT_NAME;
			break;
		case 1:
			text = atc.getType();
			break;
		case 2:
			text = atc.getFormat();
			break;
		case 3:
			text = atc.getContentId();
			break;
		}
		// A null property, or a column index outside 0 to 3, is shown as an empty cell.
		return text == null ? "" : text; //$NON-NLS-1$
	}
}
