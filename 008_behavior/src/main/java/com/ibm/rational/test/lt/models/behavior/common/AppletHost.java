package com.ibm.rational.test.lt.models.behavior.common;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * An {@link EObject} which hosts {@link Applet} objects   
 */
public interface AppletHost extends EObject {
    public boolean canHostApplets();
    /**
     * Raw list, not a model feature, since APPLET_HOST_FEATURE_COUNT is zero.
     */
    public List getApplets();
}
