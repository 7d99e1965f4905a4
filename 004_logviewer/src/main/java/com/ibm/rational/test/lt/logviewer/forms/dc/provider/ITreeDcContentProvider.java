/*
 * Tree content provider that also maps an object to its nearest shown node.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import org.eclipse.jface.viewers.ITreeContentProvider;

public interface ITreeDcContentProvider extends ITreeContentProvider {
	Object getApproachingObject(Object object);
}
