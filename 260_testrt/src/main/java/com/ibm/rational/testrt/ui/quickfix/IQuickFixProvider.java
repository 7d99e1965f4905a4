package com.ibm.rational.testrt.ui.quickfix;

import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.List;

import org.eclipse.core.resources.IMarker;

/**
 * For providing Quick Fixes for markers
 */
public
interface IQuickFixProvider
{
/**
 * Returns the quick fixes available for the specified marker.
 *
 * @param marker to get quick fixes for
 */
    public List<IQuickFix> getQuickFixesForMarker( IMarker marker,IEditorBlock block);
    /**
     * Tells whether at least one quick fix exists for the marker in this block, without building
     * the fixes.
     */
    public boolean isQuickFixAvailable( IMarker marker, IEditorBlock block);
}
