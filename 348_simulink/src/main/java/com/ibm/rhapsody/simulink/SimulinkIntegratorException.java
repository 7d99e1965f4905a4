/*
 * A checked exception for the plug-ins' failures. It can carry the model element involved, so
 * handlers can highlight it after writing the message to the Log window.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPModelElement;

public class SimulinkIntegratorException extends Exception
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011. All rights reserved.";

    /**
     * Null when the one-argument constructor is used. Handlers check for null before highlighting.
     */
    private IRPModelElement element = null;

    public SimulinkIntegratorException(String message) {
        super(message);
    }

    public SimulinkIntegratorException(String message, IRPModelElement element) {
        super(message);
        this.element = element;
    }

    public IRPModelElement getElement() {
        return element;
    }
}
