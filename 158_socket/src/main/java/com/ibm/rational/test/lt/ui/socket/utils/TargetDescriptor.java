/*
 * Wraps a primary test element and an optional secondary one as an ITargetDescriptor. The setters
 * cast any Object to CBActionElement, so passing anything else throws ClassCastException. The
 * descriptor always reports itself valid and on the general tab.
 */
package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.jface.viewers.StructuredSelection;

public class TargetDescriptor implements ITargetDescriptor {
    
    CBActionElement primary;
    CBActionElement secondary;
    
    public TargetDescriptor(CBActionElement _primary) {
        // The one-argument form leaves the secondary target null.
        this(_primary, null);
    }
    
    public TargetDescriptor(CBActionElement _primary, CBActionElement _secondary) {
        this.primary = _primary;
        this.secondary = _secondary;
    }

    public Object getPrimaryTarget() {
        return this.primary;
    }
    
    public StructuredSelection getPrimaryTargetAsSelection() {
        // Builds a new one-element selection from the primary target on every call.
        return new StructuredSelection(primary);
    }

    public Object getSecondaryTarget() {
        return this.secondary;
    }

    public boolean isValid() {
        return true;
    }

    public void setPrimaryTarget(Object o) {
        this.primary = (CBActionElement)o;
    }
    
    public void setSecondaryTarget(Object o) {
        this.secondary = (CBActionElement)o;
    }

    public boolean isOnGeneralTab() {
        return true;
    }
}
