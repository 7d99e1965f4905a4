/*
 * Supplies the text of a table's four columns for a MIME attachment: path, content type, encoding
 * and content id. It shows no images, and an empty string for anything it cannot fill.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The columns of a MIME attachment: its file name, MIME type, encoding and content id.
 */
public class TEMimeLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof MimeAttachment)) {
			return ""; //$NON-NLS-1$
		}
		MimeAttachment atc = (MimeAttachment) element;
		String text = null;
		switch (columnIndex) {
		case 0:
			// Without MIME content or a resource proxy, the column shows the default attachment
			// name instead of a path.
			ResourceProxy proxy = atc.getMimeContent() == null ? null : atc.getMimeContent().getResourceProxy();
			text = proxy != null ? proxy.getPortablePath() : ATCMSG.ATB_DEFAULT_ATTACHMENT_NAME;
			break;
		case 1:
			text = atc.getContentType();
			break;
		case 2:
			// The encoding belongs to the MIME content, not to the attachment, so an attachment
			// without content shows a blank encoding.
			text = atc.getMimeContent() == null ? null : atc.getMimeContent().getEncodingType();
			break;
		case 3:
			text = atc.getContentId();
			break;
		}
		// A null property, or a column index other than 0 to 3, gives an empty cell.
		return text == null ? "" : text; //$NON-NLS-1$
	}
}
