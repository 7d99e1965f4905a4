/*
 * Opens a workspace resource dialog for choosing a location template file and returns the choice
 * as a workspace path. run builds the dialog with a label provider that hides the .loctemplate
 * extension and colors files with error markers. It also adds a filter that hides the paths given
 * to the constructor. A chosen file with error markers is rejected with a message and treated like
 * a cancel. Callers use browse, which runs the dialog and returns the full path or null.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

class SearchLocationTemplateAction extends Action {

    /**
     * Result of the last run; reset at the start of each run and cleared again when the choice is
     * rejected.
     */
    private IFile m_resultFile;
    /**
     * Full workspace paths to hide from the dialog, compared as strings.
     */
    private List<String> m_existingFiles = new ArrayList<String>();

    /**
     * Create the specific LabelProvider for this dialog
     */
    class LocationTemplateProvider extends ResourceSelectionProvider implements IColorProvider {

        LocationTemplateProvider() {
            super("loctemplate", null, null, false);
        }

        /**
         * Returns the label text, without the .loctemplate extension for files.
         *
         * @param element
         *            element for which to provide the label text
         * @return the label text
         */
        @Override
        public String getText(Object element) {
            String text = super.getText(element);
            if (element instanceof IFile) {
                if (text.endsWith(".loctemplate")) { //$NON-NLS-1$
                    IFile file = (IFile) element;
                    int index = text.lastIndexOf(".loctemplate"); //$NON-NLS-1$
                    // Example: for east.loctemplate the extension starts at index 4, so the label
                    // is east.
                    text = file.getName().substring(0, index);
                }
            }
            return text;
        }

        @Override
        public Color getBackground(Object element) {
            return null;
        }

        @Override
        public Color getForeground(Object element) {
            if (element instanceof IFile) {
                IFile file = (IFile) element;
                try {
                    // Checks the file and everything below it for problem markers; only error
                    // severity changes the color.
                    int maxSeverity = file.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
                    if (maxSeverity != IMarker.SEVERITY_ERROR) {
                        return null;
                    }
                    return JFaceColors.getErrorText(Display.getCurrent());
                } catch (CoreException e) {
                    // If the markers cannot be read, the default color is kept.
                    return null;
                }
            }
            return null;
        }

    }

    public SearchLocationTemplateAction(String[] strings) {
        super();
        for (int i = 0; i < strings.length; i++) {
            m_existingFiles.add(strings[i]);
        }
    }

    @Override
    public void run() {
        m_resultFile = null;
        ResourceSelectionDialog rsd = new ResourceSelectionDialog(Display.getDefault().getActiveShell(),
                new LocationTemplateProvider(), "Search Templates", "Available Templates", "BrowseLocationTemplateFile", false, false);

        rsd.addFilter(new ViewerFilter() {
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // Folders and other non-file elements always pass, so the tree can still be
                // browsed.
                if (element instanceof IFile) {
                    IFile file = (IFile) element;
                    if (m_existingFiles.contains(file.getFullPath().toString()))
                        return false;
                    else
                        return true;
                } else
                    return true;
            }
        });

        if (rsd.open() == Window.OK) {
            // Only the first result is used.
            m_resultFile = (IFile) rsd.getFirstResult();
            try {
                // Only markers at depth one count here, unlike the label color, which looks at
                // every depth.
                int maxSeverity = m_resultFile.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ONE);
                if (maxSeverity == IMarker.SEVERITY_ERROR) {
                    MessageDialog.openError(Display.getDefault().getActiveShell(), "Select Template",
                            "Select Template Error");
                    m_resultFile = null;
                }
            } catch (CoreException e) {
                // A file whose markers cannot be read is treated as not chosen.
                m_resultFile = null;
            }
        }

    }

    public String browse() {
        run();
        // Null covers a cancel, a rejected template and a marker failure alike.
        return m_resultFile == null ? null : m_resultFile.getFullPath().toString();
    }

}
