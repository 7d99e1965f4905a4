/*
 * Column sorter bound to a JFace ColumnViewer: it gives the viewer's control to the base sorter
 * and answers each refresh request by refreshing that viewer.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.jface.viewers.ColumnViewer;

public abstract class AbstractColumnViewerSorter extends AbstractColumnSorter
{
    private ColumnViewer viewer;
    
    public AbstractColumnViewerSorter(ColumnViewer v, String initialColumnAtPriority0, String initialSortOrder) 
    {
        super(v.getControl(), initialColumnAtPriority0, initialSortOrder);
        viewer = v;
    }

    @Override
    protected void refresh() 
    {
        viewer.refresh();
    }
}
