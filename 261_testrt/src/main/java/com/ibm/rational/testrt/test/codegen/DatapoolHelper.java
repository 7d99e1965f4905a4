/*
 * Turns datapool model objects into C source text for generated test code: one declaration per
 * column, row initializers, #include lines, and C identifiers for datapools and their columns.
 * Column types from DatapoolAccess set both the declared C types and whether each cell is quoted,
 * so header and values line up by column index. Init and expected-value datapool expressions reach
 * their datapool through the enclosing CheckBlock. Any other object kind, and a failed header
 * read, ends in ModelException.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.codegen.exception.FindTypeException;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.IDatapoolReader;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.util.EMFUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public class DatapoolHelper
{

	public static String getCName(
			String s
		)
	{
		// Each non-word character becomes an underscore, e.g. "my-col 1" gives "my_col_1"; a
		// leading digit is left as it is.
		return s.replaceAll("\\W", "_");
	}
	
	private static String escapeCString(Object value)
	{
		String	s;
		
		s = String.valueOf(value);
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again; e.g. a"b becomes a\"b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	private String getColumnVariableName(String column)
	{
		String	name;
		
		name = null;
		try {
			int     col_idx;
			// A purely numeric column key gets a "col" prefix, e.g. "3" gives "col3", so the
			// identifier does not start with a digit; "-2" also parses and ends as "col_2".
			col_idx = Integer.parseInt(column);
			name = "col" + col_idx;
		} catch (NumberFormatException e) {
			name = column;
		}
		return getCName(name);
	}

	public String getDatapoolHeader(EObject object)
	throws ModelException
	{
		if (object instanceof Datapool) {
			Datapool					datapool;
			
			datapool = (Datapool)object;
			
			try {
				TypeAccess.TypeNature []	types;
				String []					names;
				int 						idx;
				String						ret;
				
				types = DatapoolAccess.getDatapoolColumnTypes(datapool);
				names = DatapoolAccess.getDatapoolColumnNames(datapool);
				
				idx = 0;
				ret = "";
				// names is read at the same index as types, so the two arrays must describe
				// columns in the same order.
				for (TypeAccess.TypeNature type : types) {
					String	tname;
					
					tname = TypeAccess.getCBasicType(type);
					// Uses the same column-key translation as the expression methods below, so
					// their identifiers match these declarations.
					ret += tname + " " + getColumnVariableName(names[idx]) + ";\n";
					idx++;
				}
				return ret;
			} catch (IOException e) {
				@SuppressWarnings("unused")
				FindTypeException	uec;
				
				uec = new FindTypeException();
			}
		}
		throw new ModelException();
	}
	
	public static int getDatapoolNumberRows(EObject object)
	throws ModelException
	{
		if (object instanceof Datapool) {
			return DatapoolAccess.getNumberRow((Datapool)object);
		} else if (object instanceof InitExpDatapool) {
			CheckBlock	cb;
			
			// The row count comes from the datapool attached to the nearest CheckBlock around the
			// expression.
			cb = EMFUtil.getParent(object, CheckBlock.class);
			return getDatapoolNumberRows(cb.getDatapool());
		} else if (object instanceof EVExpDatapool) {
			CheckBlock	cb;
			
			cb = EMFUtil.getParent(object, CheckBlock.class);
			return getDatapoolNumberRows(cb.getDatapool());
		}
		throw new ModelException();
	}
	
	public String getDatapoolValues(EObject object)
	throws ModelException, IOException
	{
		if (object instanceof Datapool) {
			Datapool					datapool;
			
			datapool = (Datapool)object;
			{
				String						ret;
				TypeAccess.TypeNature []	types;
				IDatapoolReader				reader;
		
				ret = "";
				types = DatapoolAccess.getDatapoolColumnTypes(datapool);
		
				reader = DatapoolAccess.getReader(datapool);
				// Without a reader the initializer list is empty.
				if (reader == null) {
					return "";
				}
		
				{
					Object []   values;
					int         count;

					values = null;

					count = 0;
					// Each row becomes {v1,v2,...} and rows are joined by ",\n"; e.g. types
					// STRING, INT and row ["a", 5] give {"a",5}.
					while ((values = reader.getNextValues()) != null) {
						String	l;
			
						if (ret.length() > 0) {
							ret += ",\n";
						}
			
						l = "";
						for (int i = 0; i < values.length; i++) {
							// String-like columns are emitted as quoted, escaped C literals; other
							// values are appended as their String.valueOf text.
							if ((types[i] == TypeAccess.TypeNature.STRING) || (types[i] == TypeAccess.TypeNature.BSTRING) || (types[i] == TypeAccess.TypeNature.WSTRING) || (types[i] == TypeAccess.TypeNature.WBSTRING)) {
								l += "\"" + escapeCString(values[i]) + "\"";
							} else {
								l += values[i];
							}
							// Commas go only between values, so no trailing comma is left before
							// padding.
							if (i < values.length-1) {
								l += ",";
							}
						}
						// pad columns missing from the row with default values
						for (int i = values.length; i < types.length; i++) {
							// A short row such as ["a"] under STRING, INT pads to {"a",0}.
							l += ",";
							if ((types[i] == TypeAccess.TypeNature.STRING) || (types[i] == TypeAccess.TypeNature.BSTRING) || (types[i] == TypeAccess.TypeNature.WSTRING) || (types[i] == TypeAccess.TypeNature.WBSTRING)) {
								l += "\"\"";
							} else {
								l += 0;
							}
						}
						ret += "{" + l + "}";
						count++;
					}
				}
				reader.close();
				return ret;
			}
		}
		throw new ModelException();
	}

	public String getIncludeDatapools(EObject testCaseObject)
	throws ModelException 
	{
		String	ret;

		ret = null;

		if (testCaseObject instanceof TestCase) {
			TestCase	tc;

			tc = (TestCase)testCaseObject;
			{
				Set<String>	datapool_files;

				// The set keeps one entry per header name, so datapools sharing a file yield one
				// #include; HashSet iteration order is not fixed.
				datapool_files = new HashSet<String>();
				for (Datapool datapool : DatapoolAccess.getDatapools(tc)) {
					// Datapools that are not available add no include.
					if (DatapoolAccess.isAvailable(datapool)) {
						datapool_files.add(CodeGenUtil.getGeneratedSourceHeaderFileName(datapool.getIFile()));
					}
				}
				for (String s : datapool_files) {
					if (ret == null) {
						ret = "#include \"" + s + "\"";
					} else {
						ret += "\n#include \"" + s + "\"";
					}
				}
				// No available datapool gives an empty string rather than null.
				if (ret == null) {
					return "";
				}
				return ret;
			}
		}
		throw new ModelException();
	}
	
	public String getVariableName(
			EObject obj
		)
	throws ModelException
	{
		if (obj instanceof Datapool) {
			return ((Datapool)obj).getName();
		} else if (obj instanceof InitExpDatapool) {
			CheckBlock cb;
			
			// The parent search starts from the expression's container, not from the expression
			// itself.
			cb = EMFUtil.getParent(obj.eContainer(), CheckBlock.class);
			// A CheckBlock without a datapool leads to ModelException.
			if (cb.getDatapool() != null) {
				return getVariableName(cb.getDatapool());
			}
		} else if (obj instanceof EVExpDatapool) {
			CheckBlock cb;
			
			cb = EMFUtil.getParent(obj.eContainer(), CheckBlock.class);
			if (cb.getDatapool() != null) {
				return getVariableName(cb.getDatapool());
			}
		}
		throw new ModelException();
	}
	
	public String getColumnVariableName(
			EObject 	obj
		)
	throws ModelException
	{
		if (obj instanceof InitExpDatapool) {
			InitExpDatapool	init;
			
			init = (InitExpDatapool)obj;
			return getColumnVariableName(init.getColumn());
		} else if (obj instanceof EVExpDatapool) {
			EVExpDatapool	init;
			
			init = (EVExpDatapool)obj;
			return getColumnVariableName(init.getColumn());
		}
		throw new ModelException();
	}

	public String getMinColumnVariableName(
			EObject 	obj
		)
	throws ModelException
	{
		if (obj instanceof EVExpDatapoolRange) {
			EVExpDatapoolRange	ev;
			
			ev = (EVExpDatapoolRange)obj;
			// The minimum bound uses getColumn while the maximum below uses getColumnMax.
			return getColumnVariableName(ev.getColumn());
		}
		throw new ModelException();
	}
	
	public String getMaxColumnVariableName(
			EObject 	obj
		)
	throws ModelException
	{
		if (obj instanceof EVExpDatapoolRange) {
			EVExpDatapoolRange	ev;
			
			ev = (EVExpDatapoolRange)obj;
			return getColumnVariableName(ev.getColumnMax());
		}
		throw new ModelException();
	}

}
