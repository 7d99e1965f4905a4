/*
 * Registers auxiliary data by a name and maps that name to a file name.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

public interface IAuxiliaryDataManager
{
    public String getAuxiliaryDataFileName(String sName);
    public void registerAuxiliaryData(String sName);
}
