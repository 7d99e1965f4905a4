package com.ibm.rational.test.lt.ui.util;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * Table column layout that remembers the first width hint above 100 and
 * reports it when no width hint is given.
 */
public class WidthConstantTableColumnLayout extends TableColumnLayout {
	private int lastWidthHint = -1;
	
	@Override
	protected Point computeSize(Composite composite, int widthHint, int heightHint, boolean flushCache) {
		Point ret = super.computeSize(composite, widthHint, heightHint, flushCache);
		
		if(widthHint != SWT.DEFAULT) {
			// Hints of 100 or less keep the width computed by the superclass.
			if (widthHint > 100) {
				// Only the first qualifying hint is kept. With 300 and then 500, a later DEFAULT
				// query still reports 300.
				if(lastWidthHint == -1) {
					lastWidthHint = widthHint;
				}
				ret.x = widthHint;
			}
		}else if (lastWidthHint != -1) {
			ret.x = lastWidthHint;
		}
		
		return ret;
	}
}
