package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class WidthConstantTableColumnLayout extends TableColumnLayout 
{
    private int lastWidthHint = -1;
    
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        Point ret = super.computeSize(composite, wHint, hHint, flushCache);
        // Without a hint the stored width is used, once some hint above 100 has arrived.
        if (wHint != -1) {
            // Hints of 100 or less keep the superclass width.
            if(wHint>100){
                // keep the first usable width hint
                if (lastWidthHint == -1) {
                    lastWidthHint = wHint;
                }
                ret.x = wHint;
            }
        }else if (lastWidthHint != -1) {
            // no width hint given, use the stored width
            ret.x = lastWidthHint;
        }
        return ret;
        
    }
}
