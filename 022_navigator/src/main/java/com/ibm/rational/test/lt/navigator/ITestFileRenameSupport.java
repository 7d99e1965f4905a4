package com.ibm.rational.test.lt.navigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.graphics.Point;

/**
 * Support file resource renaming in the Test Navigator UI.
 * This is usually used to support assisted renames, e.g. when the rename 
 * wizard opens with some part of the resource name already selected.
 * Examples: LTS and HAR files that can be renamed only partially
 *
 */
public interface ITestFileRenameSupport {
    /**
     * This class is invoked with the resource that is about to be renamed before the rest of the methods are called
     * May not be called or called more then once
     * @param deepSelection true if the real, deepest resource is selected, one of getResource() or getTestResource().getResource()
     */
    public void init(IResource resource, boolean deepSelection);
    
    /**
     * Indicate a portion of the resource name that has to be initially selected in the rename dialog
     * If range is not valid it is ignored (e.g. null or start==end or contains a character that is not a letter or a digit or one of '_','-')
     * Regardless of the return value getUserName() will be called for further information.
     * @return the range in getUserName() that should be initally selected or null to not alter the initial selection
     */
    public Point getSelectedRangeInUserName();
    
    /**
     * Indicate the user-visible portion of the resource name
     * @return returns a vliad resource name that is similar to getTestResource().getResource().getName() 
     * but possibly trimmed of extensions like LTS or HAR
     */
    public String getUserName();

    /**
     * Validate a new resource name
     * @param value the new name to validate
     * @return validation error if an invalid name is supplied
     */
    public RefactoringStatus isValidUserName(String value);

    /**
     * Builds the actual resource name from the value passed to the rename dialog
     * This will be called only is getAdditionalChange(String newName) returned null and value is valid
     * @param value the new name supplied in the rename dialog. This may be same as value or may have something added (e.g. an extension)
     * May be called more then once - no need to check validity on each invocation of this method. 
     * @return the new name of this resource
     */
    public String getNewResourceName(String value);

    /**
     * Supply a title for this rename dialog
     * @return a title for the rename dialog - e.g. "Rename haproxy.log"
     */
    public String getRenameDialogTitle();
    
    /**
     * Supply additional changes for this rename
     * This will be invoked before getNewResourceName(String) to give the implementor a chance to interpret 
     * dialog input and perform further actions on what is being renamed
     * @param value the new name supplied in the rename dialog. This may be same as value or may have something added (e.g. an extension)
     * May be called more then once - no need to check validity on each invocation of this method. 
     * @return additional changes to perform as part of the rename or null if this resource should just be renamed
     * e.g. a MoveResourceChange for moving folders around
     */
    public Change getAdditionalChange(String value);
    
}
