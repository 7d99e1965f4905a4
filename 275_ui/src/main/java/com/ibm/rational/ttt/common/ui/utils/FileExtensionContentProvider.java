/*
 * Supplies tree content for an Eclipse viewer that shows workspace containers and only the files
 * whose extension is in a given list. getChildren lists a container's members and drops files that
 * fail validateObject. It also drops containers with no visible content, unless empty containers
 * are enabled, and hides the default GSC project unless isGscActive is set. isGscActive is
 * recomputed from the active editor each time the viewer input changes. getElements and
 * hasChildren both reuse getChildren, so emptiness is judged recursively.
 */
package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSEditorInput;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class FileExtensionContentProvider implements ITreeContentProvider
{
    /**
     * A null array accepts every file, a null entry matches files that have no extension, and
     * matching ignores case.
     */
    private String[] extensions;
    /**
     * When false, containers with no visible descendants are left out of the tree.
     */
    private boolean display_empty_containers;
    private boolean isGscActive;

    public
    FileExtensionContentProvider (String[] extensions)
    {
        this.extensions = extensions;
        this.display_empty_containers = false;
        this.isGscActive = false;
    }

    public void
    setDisplayEmptyContainer (boolean dec)
    {
        display_empty_containers = dec;
    }

    public Object[]
    getElements (Object inputElement)
    {
        Object[] elements = getChildren(inputElement);
        return(elements);
    }


    public void
    dispose ()
    {
    }

    public void
    inputChanged (Viewer viewer, Object oldInput, Object newInput)
    {
        // Computed once per input rather than per element, so switching editors changes the
        // filtering only at the next input change.
        isGscActive = computeIsGscActive();
    }

    protected boolean
    computeIsGscActive ()
    {
        // in RCP we don't care, keep GSC folder
        if (Configurer.isRCP) {
            return true;
        }
        try {
            IWorkbenchPage ap = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            if (ap == null) {
                return(false);
            }
            // Throws when there is no active editor, and the catch below then yields false.
            String id = ap.getActiveEditor().getEditorSite().getId();
            if ("com.ibm.rational.ttt.ustc.ui.editors.UEditor".equals(id)) {
                return(true);
            }
            // Any editor other than UEditor and the security editor leaves GSC inactive.
            if (!"com.ibm.rational.ttt.common.ui.editors.wsecurity.SecurityEditor".equals(id)) {
                return(false);
            }

            // security editor: GSC is active only when its WSDL lives in the GSC store
            WSSEditorInput din = (WSSEditorInput) ap.getActiveEditor().getEditorInput();
            return(GSCProjectHelper.isGSCStorePath(din.getWsdlFile().getFullPath().toPortableString()));
        }catch  (Exception e) {
            // no usable active editor: treat GSC as inactive
        }
        return(false);
    }


    public Object[]
    getChildren (Object parent)
    {
        Object children[] = null;

        if (parent instanceof IContainer)
        {
            IContainer container = (IContainer) parent;
            try
            {
                children = container.members(0x6);
            }
            catch (Exception e)
            {
                // A failure to list members, for example on a closed project, is treated as having
                // no children.
                children = null;
            }
        }

        if (children != null)
        {
            // Filtered entries are set to null in place and counted, then removed in one
            // compaction pass that keeps the original order.
            int removed_children = 0;

            for (int i = 0; i < children.length; i++)
            {
                if (children[i] instanceof IContainer)
                {
                    // if it is a GSCProject container, let us check that the context is an UStc
                    // or is Wsdl one
                    boolean isGscStore = GSCProjectHelper.getDefaultGSCProjectAndCreateAsRequired().equals(children[i]);

                    // hasChildren calls getChildren on the child, so this walks the whole subtree,
                    // and a folder holding only non-matching files at any depth is hidden. The
                    // emptiness check runs before the GSC check, so either one can remove a
                    // container.
                    if (this.display_empty_containers == false && hasChildren(children[i]) == false)
                    {
                        children[i] = null;
                        removed_children++;
                    }
                    else if (!isGscActive && isGscStore)
                    {
                        children[i] = null;
                        removed_children++;
                    }
                }
                else if (validateObject (children[i]) == false)
                {
                    // Files outside the extension list, and any member that is neither a container
                    // nor a file, are dropped.
                    children[i] = null;
                    removed_children++;
                }
            }

            // Example: 3 members with 1 removed give a 2-element array, while 3 removed leave
            // null, which becomes an empty array below.
            if (removed_children == children.length)
            {
                children = null;
            }
            else if (removed_children > 0)
            {
                Object[] compacted = new Object[children.length - removed_children];
                int compacted_index = 0;

                for (int i = 0; i < children.length; i++)
                {
                    if (children[i] != null) {
                        compacted[compacted_index++] = children[i];
                    }
                }

                children = compacted;
            }
        }

        // Non-containers and failed listings also end here, so callers always get an array and
        // never null.
        if (children == null) {
            children = new Object[0];
        }

        return (children);
    }


    public Object
    getParent (Object element)
    {
        if (element instanceof IResource) {
            return (((IResource) element).getParent());
        }
        // Elements that are not resources have no parent in this tree.
        return (null);
    }

    public boolean
    hasChildren (Object element)
    {
        // True means at least one visible child; getChildren never returns null, so only the
        // length decides.
        Object children[] = getChildren(element);
        if (children != null && children.length > 0) {
            return (true);
        }
        return (false);
    }

    public boolean
    validateObject (Object obj)
    {
        if (obj instanceof IFile)
        {
            if (extensions == null) {
                return (true);
            }

            String fext = ((IFile) obj).getFileExtension();

            for (String vext : extensions)
            {
                // A null entry in the list accepts a file without any extension.
                if (fext == null && vext == null) {
                    return (true);
                }
                if (vext != null && vext.equalsIgnoreCase(fext)) {
                    return (true);
                }
            }
            return (false);
        }
        // Only files can pass here; containers are judged in getChildren instead.
        return (false);
    }
}
