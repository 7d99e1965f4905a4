/*
 * Records one conflict met while merging operations. The first two constructors hold a source and
 * target element plus the action state or call operation that caused the conflict. The third holds
 * a target classifier, an action and the wanted operation name. Each constructor fills only its
 * own fields and leaves the rest null; operationName starts as an empty string.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;

public class MergeError {

    public IRPModelElement src,tgt;
    public IRPState action;
    public IRPCallOperation cop;
    public IRPClassifier cls;     // This is the target classifier
    public String operationName = "";

    public MergeError(IRPModelElement src, IRPModelElement tgt, IRPState st) {
        this.src    = src;
        this.tgt    = tgt;
        this.action = st;
    }

    public MergeError(IRPModelElement src, IRPModelElement tgt, IRPCallOperation cop) {
        this.src    = src;
        this.tgt    = tgt;
        this.cop    = cop;
    }

    public MergeError(IRPClassifier cls,IRPState ac, String opName){
        this.cls    = cls;
        this.action = ac;
        this.operationName = opName;
    }
}
