/*
 * Labels stubs for JFace viewers: a Stub shows getName, which for a local stub reads its suite's
 * name from its file; any other element falls back to LabelProvider's text and gets no image.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.dialogs;

import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** A stub by its name, with the image of a stub service. */
public class StubLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return element instanceof Stub ? ((Stub) element).getName() : super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		return element instanceof Stub ? STUBS_IMG.Get(POOL.OBJ16, STUBS_IMG.I_SERVICE) : null;
	}
}
