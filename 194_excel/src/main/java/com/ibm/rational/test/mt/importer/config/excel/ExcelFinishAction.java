/*
 * Subclass of MTAImportSource whose getNativeImplementer override always returns one fixed
 * implementer name string.
 */
package com.ibm.rational.test.mt.importer.config.excel;

import com.ibm.rational.test.mt.importer.impl.MTAImportSource;

public class ExcelFinishAction extends MTAImportSource
{
       protected String getNativeImplementer()
       {
	    	 return "MTAExcelImporter.ExcelImportSource";   
       }
    
 }
