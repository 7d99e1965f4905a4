/*
 * Checks that a datapool mapper points at a datapool whose workspace file exists. When it does
 * not, the method creates one error marker and returns true.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class DatapoolMapperErrorChecker extends ModelErrorChecker
{
    @Override
    public boolean hasErrors(CBActionElement element)
    {
        // The element must be a CBDatapoolMapper; any other type throws ClassCastException.
        CBDatapoolMapper dpm = (CBDatapoolMapper) element;

        // Error if no datapool attached
        boolean noDP = (dpm.getDatapool() == null);

        if (noDP)
        {
            createError(element, Messages.DatapoolMapperErrorChecker_Datapool_not_set_msg);
        }
        else
        {
            // is datapool path empty?
            String path = dpm.getDatapool().getPath();
            // A null or empty path gets the same not-set message as a missing datapool.
            if (path == null || path.isEmpty())
            {
                noDP = true;
                createError(element, Messages.DatapoolMapperErrorChecker_Datapool_not_set_msg);
            }
            else
            {
                // does the datapool exist?
                IFile currentFile = ResourcesPlugin.getWorkspace().getRoot().getFile(Path.fromPortableString(path));
                // The path is read as a workspace-relative portable string, and getFile builds a
                // handle whether or not the file exists, so exists() decides the result. The
                // not-found message receives the datapool name and path as arguments 0 and 1.
                noDP = !currentFile.exists();

                if (noDP)
                {
                    createError(element, MessageFormat.format(Messages.DatapoolMapperErrorChecker_Datapool_not_found_msg, 
                                                              new Object[]{dpm.getDatapool().getName(),
                                                                           dpm.getDatapool().getPath()}));
                }
            }
        }

        return noDP;
    }
}
