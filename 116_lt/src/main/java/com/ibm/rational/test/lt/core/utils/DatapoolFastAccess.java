/*
 * Reads a datapool's name, description, id and per-column name, id and encrypted flag from a file
 * through the inherited getValues, and builds a DatapoolInfo holding ColumnInfo entries. A
 * DatapoolInfo can be written to IDialogSettings with save and read back through
 * restoreDatapoolInfo. The static convert methods build ColumnInfo entries from a datapool
 * variable or a header name.
 */
package com.ibm.rational.test.lt.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;
import org.eclipse.hyades.models.common.datapool.DPLVariable;
import org.eclipse.jface.dialogs.IDialogSettings;

public class DatapoolFastAccess extends EMFExtract {
    
    /**
     * The same keys serve the file lookups and the dialog settings; ATTR_NAME and ATTR_VNME share
     * one value but apply at different levels, the datapool section and each column subsection.
     */
    public static String ATTR_NAME = "name",
                ATTR_DESC="description",
                ATTR_VARS="variables",
                ATTR_VID="id",
                ATTR_VNME="name",
                ATTR_ENCRYPTED = "encrypted";    
    
    /**
     * As an inner class it needs an enclosing DatapoolFastAccess instance; number is the column's
     * position in the datapool.
     */
    public class ColumnInfo {
        public int number;
        public String colId, colName;
        public boolean encrypted = false;

        public ColumnInfo(int a_number, String a_colName, String a_colId) {
            number = a_number;
            colId = a_colId;
            colName = a_colName;
        }
        
        public ColumnInfo(int a_number, String a_colName, String a_colId, boolean a_encrypted) {
            number = a_number;
            colId = a_colId;
            colName = a_colName;
            encrypted = a_encrypted;
        }
        
    }
    
    public class DatapoolInfo {        
        public String name, description, id, fileName;
        ArrayList columns;
        
        public void setColumns(ArrayList a_lst) {columns = a_lst;}
        
        public DatapoolInfo(String a_name, String a_id, String a_description, String a_fileName) {
            // Null name and description become empty strings; id and fileName are kept as given,
            // null included.
            name = (a_name == null) ? "" : a_name;
            description = (a_description == null) ? "" : a_description;
            fileName = a_fileName;
            id = a_id;
            columns = new ArrayList();
        }
        
        /**
         * Reverses save: reads the column count under "variables", then subsections "col0" up to
         * "col" plus count minus one. fileName comes from the section's own name, which save never
         * writes, so the caller must name the section.
         */
        public DatapoolInfo(IDialogSettings a_ds) {
            id = a_ds.get(ATTR_VID);
            name = a_ds.get(ATTR_NAME);
            description = a_ds.get(ATTR_DESC);
            fileName = a_ds.getName();
            int n = a_ds.getInt(ATTR_VARS);            
            columns = new ArrayList(n);
            ColumnInfo  cinfo;
            for (int i = 0; i < n; i++) {
                IDialogSettings colds = a_ds.getSection("col" + i);
                cinfo = new ColumnInfo(colds.getInt("number"), colds.get(ATTR_VNME), colds.get(ATTR_VID),
                        colds.getBoolean(ATTR_ENCRYPTED));
                columns.add(cinfo);
            }            
        }
        
        public void save(IDialogSettings a_ds) {            
            a_ds.put(ATTR_VID, id);
            a_ds.put(ATTR_NAME, name);
            a_ds.put(ATTR_DESC, description);
            // The count is stored so the restoring constructor knows how many "col" subsections to
            // read.
            a_ds.put(ATTR_VARS, columns.size());
            for (int i = 0; i < columns.size(); i++) {
                IDialogSettings colds = a_ds.addNewSection("col" + i);
                ColumnInfo cinfo = (ColumnInfo)columns.get(i);
                colds.put("number", cinfo.number);
                colds.put(ATTR_VNME, cinfo.colName);
                colds.put(ATTR_VID, cinfo.colId);
                colds.put(ATTR_ENCRYPTED, cinfo.encrypted);
            }
        }
        public void addColumnInfo(int a_number, String a_colName, String a_colId) {
            // Inserts at index a_number, which must be between 0 and the current size;
            // gatherColumns calls it with 0, 1, 2 and so on, so each call appends.
            columns.add(a_number, new ColumnInfo(a_number,a_colName,a_colId));        
        }
        public void addColumnInfo(int a_number, String a_colName, String a_colId, boolean a_encrypted) {
            columns.add(a_number, new ColumnInfo(a_number,a_colName,a_colId, a_encrypted));        
        }
        /**
         * Columns can be null only after setColumns(null); that case counts as zero variables.
         */
        public int getVariableCount() {return (columns == null) ? 0 : columns.size();}
        @SuppressWarnings("unchecked")
        public ArrayList<ColumnInfo> getColumns() {return columns;}
        
        public String getDescription() {
            return description;
        }
        public String getFileName() {
            return fileName;
        }
        public String getId() {
            return id;
        }
      
        public String getName() {
            return name;
        }
    }
    
    public DatapoolInfo gatherInfo(IFile a_file)
    {
        if (a_file == null) return null;
        DatapoolInfo dpi = null;
        String name, desc, id;
        HashMap props = new HashMap(4);
        // The null arguments ask getValues for the datapool's own values, which land in props
        // under the attribute keys.
        getValues(a_file, null,null, props);
        name = (String) props.get(ATTR_NAME);
        desc = (String) props.get(ATTR_DESC);
        id = (String) props.get(ATTR_VID);
        dpi = new DatapoolInfo(name, id, desc, a_file.getFullPath().toString());
        gatherColumns(a_file, dpi);
        return dpi;
    }
    
    /**
     * Each map holds one value per variable under an Integer index key. A missing encrypted value
     * defaults to "false". Columns are added only when names and ids have equal counts; otherwise
     * the DatapoolInfo keeps no columns.
     */
    private void gatherColumns(IFile a_file, DatapoolInfo a_dpi) {
        LinkedHashMap columnNames = new LinkedHashMap(4);
        getValues(a_file, null, ATTR_VARS, ATTR_VNME, columnNames);
        LinkedHashMap columnIds = new LinkedHashMap(4);
        getValues(a_file, null, ATTR_VARS, ATTR_VID, columnIds);
        LinkedHashMap columnEncrypted = new LinkedHashMap(4);
        getValues(a_file, null, ATTR_VARS, ATTR_ENCRYPTED, "false", columnEncrypted);
        if (columnNames.size() == columnIds.size()) {
            for (int i = 0; i < columnNames.size(); i++) {
                Integer mapKey = new Integer(i);
                String name = (String) columnNames.get(mapKey);
                String id = (String) columnIds.get(mapKey);
                // Trimming and parseBoolean make " TRUE " true and any other text false.
                boolean encrypted = Boolean.parseBoolean(((String)columnEncrypted.get(mapKey)).trim());
                a_dpi.addColumnInfo(i, name, id, encrypted);
            }
        }
    }
    
    /**
     * Converts a given {@link IDatapoolVariable} to a {@link ColumnInfo}
     * @param columnIndex
     * @param columnToConvert
     * @return
     */
    public static ColumnInfo convert(int columnIndex, IDatapoolVariable columnToConvert) {
        // The cast is needed because isEncrypted is on DPLVariable; any other IDatapoolVariable
        // implementation throws ClassCastException here.
        DPLVariable dplVar = (DPLVariable) columnToConvert;
        // A new outer instance exists only because ColumnInfo is an inner class.
        return new DatapoolFastAccess().new ColumnInfo(columnIndex, columnToConvert.getName(), columnToConvert.getId(), dplVar.isEncrypted());
    }
    
    /**
     * Converts a column of a data set, which its header names (and identifies), to a
     * {@link ColumnInfo} of a clear column.
     */
    public static ColumnInfo convert(int columnIndex, String columnName) {
        // The header name serves as both name and id, and the three-argument constructor leaves
        // encrypted false.
        return new DatapoolFastAccess().new ColumnInfo(columnIndex, columnName, columnName);
    }
    
    public DatapoolInfo restoreDatapoolInfo(IDialogSettings a_ds) {
        return new DatapoolInfo(a_ds);
    }
}
