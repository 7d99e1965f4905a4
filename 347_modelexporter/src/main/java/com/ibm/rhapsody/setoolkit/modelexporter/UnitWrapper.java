/*
 * Captures a save unit's GUID, file name and directory, and joins the last two into a
 * backslash-separated path. Every save unit nested below it, at any depth, is recorded as a
 * UnitFile in lstSubUnits.
 */
package com.ibm.rhapsody.setoolkit.modelexporter;

import com.torlavex.rhapsody.core.IRPUnit;

import java.util.LinkedList;

public class UnitWrapper {
    public String           name;
    public String           path;
    public boolean          byRef;
    public String           filename;
    public String           guid;
    public LinkedList<UnitFile> lstSubUnits = new LinkedList<UnitFile>();
    
    public UnitWrapper(IRPUnit u) {
        guid = u.getGUID();
        name = u.getFilename();
        path = u.getCurrentDirectory();
        filename = path + "\\" + name;       
        processUnitForSubs(u);
    }
    
    private void processUnitForSubs(IRPUnit u) {
        for (Object o : u.getNestedSaveUnits().toList()) {
            IRPUnit e = (IRPUnit) o;
            // Depth first: each child is listed before its own children are visited.
            lstSubUnits.add(new UnitFile(e));
            processUnitForSubs(e);
        }
    }
}
