package com.ibm.rational.test.lt.nextgenagent.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * This is the JAXB-generated class that represents everything
 * contained in the configuration file. In this case all the
 * fils content is represented a List of WorkbenchInfo
 * objects, which in turn represent a host name and port
 * to a Workbench host. The
 * "type" is a "complex type".
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigInfo", propOrder = {
    "workbenches"
})
public class ConfigInfo {
	
    // FIELD access means JAXB reads and writes this field directly. The field stays null until
    // unmarshalling or getWorkbenches fills it.
    protected List<WorkbenchInfo> workbenches;

   
    /**
     * Gets the value of the workbenches property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is no set method for the workbenches property.
     * 
     * For example, to add a new item, do as follows:
     *    getWorkbenches().add(newItem);
     * 
     * 
     * Objects of the following type(s) are allowed in the list
     * {@link WorkbenchInfo }
     * 
     * @return
     *     the live list of workbenches, never null
     */
	public List<WorkbenchInfo> getWorkbenches() {	
        // Created lazily so callers never get null, even when the XML held no entries.
        if (workbenches == null) {
            workbenches = new ArrayList<WorkbenchInfo>();
        }
        return workbenches;
    }
}
