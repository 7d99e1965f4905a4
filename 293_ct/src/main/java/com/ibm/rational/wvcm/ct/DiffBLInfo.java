package com.ibm.rational.wvcm.ct;

import javax.wvcm.WvcmException;

/**
 * Holds an old and a new baseline version together. Neither version is checked for null, and each
 * one can be swapped through its setter without changing the other.
 */
public class DiffBLInfo {
    
    private CTVersion oldBaselineVersion;
    private CTVersion newBaselineVersion;
    
    
    //Constructor for DiffBLInfo class
    public DiffBLInfo(CTVersion oldBaselineVersion, CTVersion newBaselineVersion, CTProvider wvcmProvider) throws WvcmException {
        this.oldBaselineVersion = oldBaselineVersion;
        this.newBaselineVersion = newBaselineVersion;
    }
    
    //Getter for new baseline version
    public CTVersion getNewBaselineVersion( ) {
        return this.newBaselineVersion;
    }
    
    //Getter for old baseline version
    public CTVersion getOldBaselineVersion( ) {
        return this.oldBaselineVersion;
    }
    
    //Setter for new baseline version
    public void setNewBaselineVersion(CTVersion nversion) {
        this.newBaselineVersion = nversion;
    }
    
    //Setter for old baseline version
    public void setOldBaselineVersion(CTVersion oversion) {
        this.oldBaselineVersion = oversion;
    }
}
