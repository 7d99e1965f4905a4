package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/** The content provider of a test tree: the children of a test element, as a list. */
public interface IContentProvider extends ITreeContentProvider {

	List<? extends CBActionElement> getChildrenAsList(Object parent);
}
