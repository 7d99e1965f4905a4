package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.datapool.DatapoolFactory;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.TypeAccess.TypeNature;
import com.ibm.rational.testrt.util.CSVReader;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class DatapoolAccess {

    /**
     * Creates a {@link SpreadSheet}. Null values are not allowed.
     * 
     * @return {@link SpreadSheet}, non null
     */
    public static SpreadSheet createSpreadSheet() {
        // Defaults: semicolon as the only separator, double quote as the text delimiter, no CSV
        // file yet, UTF-8 and the default locale.
        SpreadSheet options = DatapoolFactory.eINSTANCE.createSpreadSheet();
        options.setComma(false);
        options.setSemicolumn(true);
        options.setTab(false);
        options.setSpace(false);
        options.setOther(false);
        options.setOtherText("");
        options.setTextDelimiter("\"");
        options.setFirstRow(-1);
        options.setLastRow(-1);
        options.setCsvFileURI(null);
        options.setFirstRowAsColumnName(false);
        options.setCharacterSet("UTF-8");
        options.setLanguage(Locale.getDefault().toString());
        return options;
    }
    
    /**
     * Compute column names of a datapool.
     * 
     * @param datapool
     *            a datapool
     * @return if exists an array of names of each columns, else an empty array
     */
    public static String[] getDatapoolColumnNames(Datapool datapool) {
        if (datapool == null) {
            return new String[0];
        }
        if (datapool.getSource() instanceof SpreadSheet) {
            SpreadSheet sp = (SpreadSheet) datapool.getSource();
            File f = getCsvFile(sp);
            if (f == null) {
                return new String[0];
            }
            CSVReader reader = null;
            FileInputStream in = null;
            try {
                // Reads the whole file to find its widest row.
                in = new FileInputStream(f);
                reader = new CSVReader(in, sp.getCharacterSet(), getLocale(sp.getLanguage()), sp.getFirstRowAsColumnName(), sp.getFirstRow(), sp.getLastRow(),
                        sp.getTextDelimiter(), sp.getTab(), sp.getComma(), sp.getSpace(), sp.getSemicolumn(), sp.getOther(), sp.getOtherText());
                Object[] line = reader.getNextValues();
                int nb_columns = 0;
                while (line != null) {
                    nb_columns = Math.max(nb_columns, line.length);
                    line = reader.getNextValues();
                }
                reader.close();
                if (sp.getFirstRowAsColumnName()) {
                    return reader.getColumnNames();
                }
                // Without a header row the names are the indexes, for example rows of 3 and 5
                // values give "0" to "4".
                String[] c_names = new String[nb_columns];
                for(int i = 0; i < nb_columns; i++) {
                	c_names[i] = Integer.toString(i);
                } 
                return c_names;
            } catch (UnsupportedEncodingException e) {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            } catch (IOException e) {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
                    }
                }
            }
        }
        return new String[0];
    }


    /**
     * Get datapools defined in the project
     * @param project the project to search
     * @return the datapools found, or an empty array
     */
    public static Datapool[] getDatapools(ICProject project){
        List<IFile> files = new ArrayList<IFile>();
        try {
            // Collects every file with the testrt_datapool extension in the project.
            project.getProject().accept(new FilesByExtensionVisitor("testrt_datapool", files));

        List<Datapool> datapools = new ArrayList<Datapool>(); 
        for(IFile f : files) {
            try {
                Datapool datapool = (Datapool) ModelAccess.load(f, true);
                datapools.add(datapool);
            } catch (IOException e) {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            }
        }
        
        return datapools.toArray(new Datapool[datapools.size()]);
        } catch (CoreException e) {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            return new Datapool[0];
        }       
    }

    /**
     * Get the datapool at index defined in the project 
     * @param project
     * @param index of datapool
     * @return datapool 
     */
    public static Datapool getDatapool(ICProject project, int index){
        List<IFile> files = new ArrayList<IFile>();
        try {
            // Indexes count only the datapools that loaded, so one failed file shifts the later
            // ones.
            project.getProject().accept(new FilesByExtensionVisitor("testrt_datapool", files));

        List<Datapool> datapools = new ArrayList<Datapool>(); 
        for(IFile f : files) {
            try {
                Datapool datapool = (Datapool) ModelAccess.load(f, true);
                datapools.add(datapool);
            } catch (IOException e) {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            }
        }
        if (!datapools.isEmpty()){
            // An index outside the loaded list throws IndexOutOfBoundsException.
            return datapools.get(index);
        } else {
            return null;
        }
        } catch (CoreException e) {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            return null;
        }       
    }

    
    /**
     * Compute the reader giving access to the datapool values
     * 
     * @param datapool
     * @return a reader, null if not available
     */
    public static IDatapoolReader getReader(Datapool datapool) throws IOException, UnsupportedEncodingException {
        // Gives null for a missing CSV or a source that is not a spreadsheet. Otherwise the caller
        // must close the reader.
        if (!isAvailable(datapool)) {
            return null;
        }
        if (datapool.getSource() instanceof SpreadSheet) {
            SpreadSheet sp = (SpreadSheet) datapool.getSource();
            File f = getCsvFile(sp);
            if (f == null) {
                return null;
            }
            FileInputStream in = new FileInputStream(f);
            try {
                CSVReader r = new CSVReader(in, sp.getCharacterSet(), getLocale(sp.getLanguage()), sp.getFirstRowAsColumnName(), sp.getFirstRow(), sp.getLastRow(),
                        sp.getTextDelimiter(), sp.getTab(), sp.getComma(), sp.getSpace(), sp.getSemicolumn(), sp.getOther(), sp.getOtherText());
                return r;
            } catch (UnsupportedEncodingException e) {
                in.close();
                throw e;
            }
        }
        return null;
    }   
    
    /**
     * Compute index of a column
     * 
     * @param datapool
     *            a datapool
     * @param column
     *            the name of the column. The name can be the index of the column (from 0)
     * @return the index of the column, or -1
     */
    public static int getColumnIndex(Datapool datapool, String column) {
        // Only spreadsheet sources have columns; all other sources give -1.
        if (datapool.getSource() instanceof SpreadSheet)
        try {
            // A numeric string is returned as an index without a range check, even when the header
            // has a column with that name.
            int idx = Integer.parseInt(column);
            return idx;
        } catch (NumberFormatException e) {
            String[] line = getDatapoolColumnNames(datapool);
            for (int i = 0; i < line.length; i++) {
            	if(column.equals(line[i]))
            		return i; 
            }
        }
        return -1;
    }    
    
    
    /**
     * Compute number of row for a datapool
     * 
     * @param datapool
     * @return number of row, or 0 if not available
     */
    public static int getNumberRow(Datapool datapool) {
        // Rows are counted by reading the whole file. An error or a missing file gives 0.
        try {
            IDatapoolReader r = DatapoolAccess.getReader(datapool);
            if (r == null) {
                return 0;
            }
            int count = 0;
            try {
                while (r.getNextValues() != null) {
                    count++;
                }
            } finally {
                r.close();
            }
            return count;
        } catch (UnsupportedEncodingException e) {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
        } catch (IOException e) {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
        }
        return 0;
    }
    
    /**
     * Infers one type per column over all rows. Columns start as UNKNOWN and the list grows to the
     * widest row.
     */
    public static TypeNature[] getDatapoolColumnTypes(Datapool datapool) throws IOException {
        IDatapoolReader reader = getReader(datapool);
        if (reader == null) 
            return new TypeNature[0];
        
        try {
        List<TypeNature> types = new ArrayList<TypeNature>();
        Object[] values = null;
        while ((values = reader.getNextValues())!=null) {                       
            for(int i=0; i < values.length; i++){
                while(types.size() < values.length){
                    types.add(TypeNature.UNKNOWN);
                }
                
                /* Handling string types */
                if(types.get(i).equals(TypeNature.STRING) || types.get(i).equals(TypeNature.BSTRING) || types.get(i).equals(TypeNature.WSTRING) || types.get(i).equals(TypeNature.WBSTRING)){
                }
                /* Handling int type */
                else if((values[i] instanceof Long) && ((!types.get(i).equals(TypeNature.STRING)) && (!types.get(i).equals(TypeNature.LONG)))){
                	// Longs within int range give INT, for example 3000000000 exceeds 2147483647
                	// and gives LONG.
                	if((Long) values[i] <= Integer.MAX_VALUE && (Long)values[i] >= Integer.MIN_VALUE)
                		types.set(i,TypeNature.INT);
                	else types.set(i,TypeNature.LONG);
                }
                /* Handling float types */
                else if(values[i] instanceof Double && ((!types.get(i).equals(TypeNature.STRING)) && (!types.get(i).equals(TypeNature.DOUBLE)))){
                	// Doubles within plus or minus Float.MAX_VALUE give FLOAT, others DOUBLE.
                	if((Double) values[i] <= Float.MAX_VALUE && (Double) values[i] >= -Float.MAX_VALUE)
                		types.set(i,TypeNature.FLOAT);
                	else types.set(i,TypeNature.DOUBLE);
                } else if(values[i] instanceof String) {
                	// Once a column is a string type, later rows leave it unchanged.
                	types.set(i, TypeNature.STRING);                	
                }               
            }
        }
        return types.toArray(new TypeNature[types.size()]);
        } finally {
            reader.close();
        }
    }

	/**
	 * Compute a Locale from its string representation
	 * 
	 * @param localeCode
	 *            the string representation of the locale
	 * @return the corresponding locale, or null
	 */
    public static Locale getLocale(String localeCode) {
        // Matches Locale.toString() forms such as "en_US" against the available locales.
        // localeCode must not be null, and an unknown code gives null.
        for (Locale loc : Locale.getAvailableLocales()) {
            if (localeCode.equals(loc.toString())) {
                return loc;
            }
        }
        return null;
    }

    /**
	 * Compute a string representation of the given Locale representation
	 * 
	 * @param loc
	 *            the locale
	 * @return the corresponding string
	 */
    public static String getLocaleCode(Locale loc) {
        return loc.toString();
    }
    
    /**
	 * Collect the datapools used by the check blocks of a test case
	 * 
	 * @param tc
	 *            the testcase
	 * @return associated datapools.
	 */
    public static Set<Datapool> getDatapools(TestCase tc) {   
        // The set keeps one entry when several check blocks share a datapool. A test case with no
        // diagram gives an empty set.
        Set<Datapool> datapools= new HashSet<Datapool>();
        if (tc.getDiagram()!=null) {
            for(Node n: tc.getDiagram().getNode()) {
                if(n instanceof CheckBlock && (((CheckBlock)n).getDatapool()!=null) ) {   
                    Datapool datapool = ((CheckBlock)n).getDatapool();                
                    if (datapool!=null)
                        datapools.add(datapool);
                } 
            }
            
        }
        return datapools;
    }
    
    /**
     * Does the CSV file exists or not ?
     * 
     * @param datapool
     * @return true if exists, else false
     */
    public static boolean isAvailable(Datapool datapool) {
        // True only for a spreadsheet source whose CSV path is set and exists on disk.
        if (datapool == null)
            return false;
        if (datapool.getSource() == null)
            return false;
        if (datapool.getSource() instanceof SpreadSheet) {
            SpreadSheet sp = (SpreadSheet) datapool.getSource();
            File f = getCsvFile(sp);
            if (f == null)
                return false;
            if (f.exists())
                return true;
            return false;
        } else {
            return false;
        }        
    }
    
    /**
     * Does the datapool file have to be rebuilt or not? 
     * 
     * @param datapool
     * @return true if outdated and should be rebuild, else false
     */
    public static boolean mustRebuild(Datapool datapool) {
    	if (datapool.getSource() instanceof SpreadSheet) {
    		SpreadSheet sp = (SpreadSheet) datapool.getSource();
    		File f = getCsvFile(sp);
    		if (f == null)
    			return false;

    		// The datapool file must have a local location. A missing CSV reports time 0 and so
    		// never forces a rebuild.
    		File fr = datapool.getIFile().getLocation().toFile();
    		if (f.lastModified() > fr.lastModified()){
    			return true;
    		} else {
	    		return false;
	    	}
	    } else {
	    	return false; 
	    }
    }    
    
    
    /**
     * Retrieve the CSV file from the spreadsheet specification
     * 
     * @param spreadsheet
     *            the SpreadSheet specification
     * @return the CSV file, or null
     */
    public static File getCsvFile(SpreadSheet spreadsheet) {
        // Null or empty paths give null. Macros in the path are expanded before the File is built.
        if ((spreadsheet.getCsvFileURI() == null) || (spreadsheet.getCsvFileURI().length() == 0)) {
            return null;
        }
        return new File(QAFileUtil.expandMacros(spreadsheet.getCsvFileURI()).toPortableString());
    }


	/**
	 * Does the fullpath correspond to a file used by the datapool d?
	 * @param fullPath the workspace path of the resource checked
	 * @param d the datapool using or not this resource
	 * @return true if the resource is the CSV file of the datapool
	 */
	public static boolean isDependFile(IPath fullPath, Datapool d) {
        if (d.getSource() instanceof SpreadSheet) {
            SpreadSheet sp = (SpreadSheet) d.getSource();
            File f = getCsvFile(sp);
            if (f == null)
                return false;
            // The comparison uses filesystem locations, so fullPath must be a workspace path.
            Path n = new Path(f.getAbsolutePath());
            IFile depfile= ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath);
            return n.equals(depfile.getLocation());            
        }
		return false;
	}
    
    
}
