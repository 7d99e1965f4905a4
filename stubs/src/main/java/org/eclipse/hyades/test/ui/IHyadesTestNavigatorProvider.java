// Stand-in for the Hyades test navigator's provider of the tree and labels of a test type's files.
package org.eclipse.hyades.test.ui;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public interface IHyadesTestNavigatorProvider extends ITreeContentProvider, ILabelProvider {
	@Override
	void dispose();
}
