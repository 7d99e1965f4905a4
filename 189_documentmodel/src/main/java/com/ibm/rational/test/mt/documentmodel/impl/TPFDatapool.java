/*
 * Wraps an Eclipse Hyades runtime datapool that is read from a file path, and exposes its id,
 * variable names, row count and cell values. The constructor only records the path; load() must
 * succeed before any accessor is used, because each accessor asserts that the wrapped datapool is
 * non-null. Every record read goes through equivalence class 0, so rows in any other equivalence
 * class are never seen. Variable names and counts come from the datapool itself rather than from
 * that equivalence class.
 */
package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IDatapool;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.Datapool;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TPFDatapool implements IDatapool
{

   // Fields
   private String                                 m_path;
   /**
    * Null until load() succeeds; getId, getRowCount, getValue, getVariableCount and getVariables
    * all assert on it.
    */
   private org.eclipse.hyades.execution.runtime.datapool.IDatapool m_datapool;


   // Methods

   
   /**
    * Constructor.
    * 
    * @param      path  full file path of persisted datapool.
    * @param      options set of options for opening/loading the datapool.
    * 
    */
   TPFDatapool(String path, HashMap options)
   {
      m_path = null;
      m_datapool = null;
      m_path = path;
   }
   

   /**
    * Returns false without throwing when the file is missing or unreadable. It throws
    * DocumentException, after logging, only when Datapool.load fails on a file that does exist.
    */
   public boolean load()  throws DocumentException
   {
      boolean status = false;
      File dpFile = new File(m_path);
      if (dpFile.exists() && dpFile.canRead()) {
         try {
            m_datapool = Datapool.load(dpFile);
            status = true;
         } catch (Exception e) {
            Debug.PrintfException(e);
            e.printStackTrace();
            throw new DocumentException("Unable to load datapool");
         }
      }
      return status;
   }


   public boolean save() throws DocumentException
   {
      return false;
   }


   public boolean saveAs(String path) throws DocumentException
   {
      return false;
   }

   
   public String getId()
   {
      Assert.Validate(m_datapool != null);
      return m_datapool.getId();
   }


   public void addVariable(String varible) throws DocumentException
   {
   }


   public int getRowCount()
   {
      Assert.Validate(m_datapool != null);
      // Counts only the records of equivalence class 0, so the datapool must have at least one
      // equivalence class.
      return m_datapool.getEquivalenceClass(0).getRecordCount();
   }
   

   public Object getValue(int row, String variable)
   {
      Assert.Validate(m_datapool != null);
      Object value = null;
      // we don't support multiple equivalence classes yet. Should the value
      // figure out which equivalence class it is in given its name? For now
      // assume only one.
      int varCount = getVariableCount();
      int recordCount = getRowCount();
      // Yields null when there are no variables, no records, or the row is at or past the record
      // count. For example, with 3 records, row 3 returns null.
      if (varCount > 0 && recordCount > 0) {
         if (row < recordCount) {
            // The cell is looked up by variable name within record `row` of equivalence class 0,
            // and its value is always returned in string form.
            value = m_datapool.getEquivalenceClass(0).getRecord(row).getCell(variable).getStringValue();
         }
      }
      return value;
   }

   
   public int getVariableCount()
   {
      Assert.Validate(m_datapool != null);
      return m_datapool.getVariableCount();
   }
   

   public List getVariables()
   {
      Assert.Validate(m_datapool != null);
      List variables = null;
      // With zero variables this returns null rather than an empty list; otherwise the names come
      // in the datapool's variable index order.
      int varCount = getVariableCount();
      if (varCount > 0) {
         variables = new ArrayList(varCount);
         for (int i=0; i < varCount; i++) {
           String varName = m_datapool.getVariable(i).getName();
           variables.add(varName); 
         }
      }
      return variables;
   }


   public void setValue(int row, String variable, Object value) throws DocumentException
   {
   }

}
