/*
 * Declares a raw EMF EList that also carries a string id, element id strings and a saved flag.
 */
package com.ibm.rational.test.lt.models.demandload;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public interface DemandLoadVirtuaList  extends EList{

    public String getId();
    public void setId(String id);
    public List<String> getElementIds();
    public boolean isSaved();
    public void setSaved(boolean saved); 
}
