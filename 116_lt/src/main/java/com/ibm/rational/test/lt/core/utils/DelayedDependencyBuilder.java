package com.ibm.rational.test.lt.core.utils;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.core.LTCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.hyades.test.ui.navigator.EObjectProxyNode;
import org.eclipse.hyades.test.ui.navigator.IReferencerProxyNode;

/**
 * {@link DelayedDependencyBuilder} is a class that provides a pattern
 * for establishing dependency links between resources in a delayed way. 
 * <br><br>
 * Implementing classes must implement the {@link #setupDependencies(IProgressMonitor)} to
 * perform the required setup for the dependency link, using the methods in this class
 * to define how each proxy node will be linked.
 */
public abstract class DelayedDependencyBuilder {
    /**
     * These two ids are passed to the link's addBidirectionalReference. The constructor sets them,
     * and the setters can replace them.
     */
    protected String m_leftId;
    protected String m_rightId;
    private IFile m_incompatibleFile;
    
    protected DelayedDependencyBuilder(String a_leftId, String a_rightId) {
        m_leftId = a_leftId;
        m_rightId = a_rightId;
    }

    
    /**
     * Setups the dependency between the host files of the nodes
     * 
     * @param monitor the progress monitor to use to display progress.
     * @return {@link IStatus} - the status of the setup.
     */
    public abstract IStatus setupDependencies(IProgressMonitor monitor);

    /**
     * This method establishes a bidirectional reference between the
     * link node and the target node, using the left and right ids.
     * 
     * @param a_target the target of the relation.
     * @param a_link the link that contains the reference.
     */
    protected void addBidirectionalReference(IReferencerProxyNode a_target, EObjectProxyNode a_link) {
        // The ids are read at call time, so setLeftId and setRightId affect only later calls.
        a_link.addBidirectionalReference(m_leftId, a_target, m_rightId);
    }


    protected String getLeftId()
    {
        return m_leftId;
    }


    protected void setLeftId(String a_leftId)
    {
        m_leftId = a_leftId;
    }


    protected String getRightId()
    {
        return m_rightId;
    }


    protected void setRightId(String a_rightId)
    {
        m_rightId = a_rightId;
    }

    /**
     * Convenience method for the implementing classes to build the status
     * of the dependency link operation.
     * @param a_pluginId
     * @param a_id
     * @param a_resource
     * @return
     */
    protected MultiStatus createStatus(String a_pluginId, String a_id, IResource a_resource)
    {
        // The message pattern gets a_id as {0} and the resource's full path as {1}.
        String msg = LTCorePlugin.getDefault().getPluginPropertyString("rpt_deps_loading");
        msg = MessageFormat.format(msg, new String[]{a_id, a_resource.getFullPath().toString()});
        // The new status has OK severity and no children. Its severity becomes that of the worst
        // child added later.
        return new MultiStatus(a_pluginId, 6501, msg, null);
    }

    /**
     * Gets the host file of the {@link DelayedDependencyBuilder}.
     * @return
     */
    public abstract IFile getHostFile();

    /**
     * Gets the file that was detected to be part of an incompatibility, if any.
     * @return
     */
    protected IFile getIncompatibleFile()
    {
        // Null until setIncompatibleFile is called.
        return m_incompatibleFile;
    }

    /**
     * Sets the file that was detected to be part of an incompatibility.
     * @param a_incompatibleFile
     */
    protected void setIncompatibleFile(IFile a_incompatibleFile)
    {
        m_incompatibleFile = a_incompatibleFile;
    }
}
