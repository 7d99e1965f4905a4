package com.ibm.rational.test.lt.models.demandload;

/**
 * A list of objects of a demand load resource: it holds the ids of its elements, which are read
 * from the file when they are asked for.
 */
public interface DemandLoadVirtualEObjectList<E> extends DemandLoadVirtuaList, DemandLoadList {
}
