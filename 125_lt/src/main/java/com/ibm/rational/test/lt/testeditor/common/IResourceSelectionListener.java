package com.ibm.rational.test.lt.testeditor.common;

import org.eclipse.core.resources.IFile;

/**
 * This is a filter that decides whether a given file may be shown in a resource selection.
 */
public interface IResourceSelectionListener {

    /**
     * <p>
     * Tells whether the given <code>file</code> may be displayed: <code>true</code> means it can be
     * displayed otherwise no.
     * </p>
     * 
     * @param file
     *            the file to display
     * @return <code>true</code> if it can be displayed otherwise <code>false</code>.
     */
    boolean isOkToDisplay(IFile file);

}
