/*
 * Turns an Attachments input into the array of rows shown by a table viewer. It keeps only the
 * elements that isShown accepts, in their list order. Any other input yields an empty array.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The MIME attachments of the attachments given as the viewer's input.
 */
public class TEMimeContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		List<Object> list = new ArrayList<Object>();
		// A null input, or an input of another type, yields an empty array rather than null.
		if (inputElement instanceof Attachments) {
			for (Object o : ((Attachments) inputElement).getAbstractAttachment()) {
				if (isShown(o)) {
					list.add(o);
				}
			}
		}
		return list.toArray();
	}

	/** Whether the viewer shows that attachment. */
	protected boolean isShown(Object attachment) {
		return attachment instanceof MimeAttachment;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
