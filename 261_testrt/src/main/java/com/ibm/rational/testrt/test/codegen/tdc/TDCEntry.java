/*
 * Serializable base record for TDC entries that holds a name, an id, a TDF index, a parent TDF
 * index and a sync target, with -1 marking an unset index; subclasses build on it through the copy
 * constructor.
 */
package com.ibm.rational.testrt.test.codegen.tdc;

import java.io.Serializable;

/**
 * A base entry from which every TDC entry inherits
 * 
 */
public class TDCEntry implements Serializable {

    private static final long serialVersionUID = -5315412973227017626L;

    public String name = "";
    public String id = "";
    public Integer TDFIndex = -1;
    public Integer parentTDFIndex = -1;
    public String syncWith = "";

    /**
     * Copies all five fields by reference; String and Integer are immutable, so later
     * reassignments on the source never reach this copy.
     */
    public TDCEntry(TDCEntry tdcEntry) {
	this.name = tdcEntry.name;
	this.id = tdcEntry.id;
	this.TDFIndex = tdcEntry.TDFIndex;
	this.parentTDFIndex = tdcEntry.parentTDFIndex;
	this.syncWith = tdcEntry.syncWith;
    }

    public TDCEntry() {

    }
}
