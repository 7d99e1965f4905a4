/*
 * Holds one reported problem: the model element concerned, a short message and a longer full
 * message.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.torlavex.rhapsody.core.IRPModelElement;

public class Error {
                        
    public IRPModelElement elt;
    public String msg;
    public String fullMsg;

    public Error(IRPModelElement elt, String msg, String fMsg){
        this.elt = elt;
        this.msg = msg;
        this.fullMsg = fMsg;
    }
}
