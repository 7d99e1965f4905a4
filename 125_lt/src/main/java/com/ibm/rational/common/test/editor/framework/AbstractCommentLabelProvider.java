package com.ibm.rational.common.test.editor.framework;

import org.eclipse.jface.resource.ImageRegistry;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBComment;

/**
 * The label of a comment in a test tree: its text on one line, shortened; subclasses give the
 * icon and the registry it comes from.
 */
public abstract class AbstractCommentLabelProvider extends ExtLabelProvider {

	public static final int MAX_LENGTH = 80;

	public String getText(Object element) {
		String text = element instanceof CBComment ? ((CBComment) element).getCommentText()
				: element instanceof CBActionElement ? ((CBActionElement) element).getName() : null;
		if (text == null || text.trim().length() == 0)
			return TestEditorPlugin.getString("Comment.Empty"); //$NON-NLS-1$
		text = text.replace('\r', ' ').replace('\n', ' ').trim();
		return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) + "..." : text; //$NON-NLS-1$
	}

	protected abstract ImageRegistry getImageRegistry();
}
