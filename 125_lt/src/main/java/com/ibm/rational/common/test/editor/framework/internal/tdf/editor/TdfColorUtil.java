package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * The colours of the test data fabrication controls: red tells an error.
 */
public class TdfColorUtil {

	public static final Color redColor = Display.getDefault().getSystemColor(SWT.COLOR_RED);
}
