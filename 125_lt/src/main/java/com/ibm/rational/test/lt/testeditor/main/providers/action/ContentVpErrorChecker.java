/*
 * Puts a warning on an enabled content verification point when none of its strings is enabled, and
 * reports that as an error. Disabled points are never flagged. An enabled point with an empty
 * string list is always flagged.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Iterator;
import java.util.List;

public class ContentVpErrorChecker extends ModelErrorChecker {

    public boolean hasErrors(CBActionElement moe) {
        VPContent cvp = (VPContent) moe;
        if (!cvp.isEnabled())
            return false;
        List list = cvp.getStringsProxy();
        // The emptiness test comes first, so hasEnabled only runs on lists that have at least one
        // proxy.
        if (!(list.isEmpty()) && hasEnabled(list))
            return false;
        createWarning(cvp, LoadTestEditorPlugin.getResourceString("Wrn.NoEnabled")); //$NON-NLS-1$ 
        return true;
    }

    /**
     * Counts the disabled proxies and returns true unless every proxy is disabled. For example, 3
     * proxies with 2 disabled gives true, and 3 with 3 disabled gives false, which leads to the
     * warning.
     */
    private boolean hasEnabled(List list) {
        int disabled = 0; 
        Iterator iterator = list.iterator(); 
        while (iterator.hasNext()) {
            VPStringProxy proxy = (VPStringProxy) iterator.next();
            if (!proxy.isEnabled())
                disabled++;
        }
        if (disabled != list.size())
            return true;
        return false;
    }

}
