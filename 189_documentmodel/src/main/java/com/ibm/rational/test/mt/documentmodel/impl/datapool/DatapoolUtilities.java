package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.util.FileManager;
import com.ibm.rational.test.mt.documentmodel.util.FtReflection;
import com.ibm.rational.test.mt.documentmodel.util.XmlPersist;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapool;
import org.eclipse.hyades.edit.datapool.IDatapoolEquivalenceClass;
import org.eclipse.hyades.edit.datapool.IDatapoolRecord;
import org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;

public class DatapoolUtilities 
{

	/**
	 * Construct a Datapool with the given user-specified data 
	 */
	public static IDatapool constructDatapool(String[] variables, Object[][] data)
	{
		Datapool dp = new Datapool();
		int length = (variables != null)?variables.length:0;
		for (int varIndex=0;varIndex<length;varIndex++)
		{
			IDatapoolVariable dpVar = dp.constructVariable();
			dpVar.setName(variables[varIndex]);
			dp.appendVariable(dpVar);
		}
		IDatapoolEquivalenceClass dpEquivClass = dp.constructEquivalenceClass();
		dp.appendEquivalenceClass(dpEquivClass);
		
		length = (data != null)?data.length:0;
		for (int dataIndex=0;dataIndex<length;dataIndex++)
		{
			if (data[dataIndex].length != 0)
			{
				IDatapoolRecord dpRecord = dpEquivClass.constructRecord(data[dataIndex]);
				dpEquivClass.appendRecord(dpRecord);
			}
		}
		return dp;
	}
	
	/**
	 * Load a Datapool from a CSV file.
	 * If no separator or separator is empty, separator defaults to ",".
	 * 
	 * If the CSV file has a SPC file associated, this is used to initialize the Datapool.
	 * Otherwise, the CSV file is processed according to the firstRowIsHeaders flag:
	 * 		If yes, the values in the first row are used as column names, otherwise
	 * 		the columns are named 1 through N.
	 */
	public static IDatapool loadCSV(File csvFile)
	{
		return loadCSV(csvFile, null, false);
	}
	
	/**
	 * Load a Datapool from a CSV file.
	 * If no separator or separator is empty, separator defaults to ",".
	 * 
	 * If the CSV file has a SPC file associated, this is used to initialize the Datapool.
	 * Otherwise, the CSV file is processed according to the firstRowIsHeaders flag:
	 * 		If yes, the values in the first row are used as column names, otherwise
	 * 		the columns are named 1 through N.
	 */
	public static IDatapool loadCSV(File csvFile, String separator, boolean firstRowIsHeaders)
	{
		if ((csvFile==null) || !csvFile.exists() )
			throw new DatapoolException(Message.fmt( "datapool.csv.filenotfound",csvFile));
		
		Datapool datapool = null;
		
		try 
		{
			datapool = new Datapool();
			if ((separator==null) || separator.equals(""))
				separator = ",";
			
			String path = csvFile.getPath();
			File spcFile = new File(FileManager.stripFileSuffix(path) + ".spc");
			if (spcFile.exists())
			{
				FileInputStream spcInput = new FileInputStream(spcFile);
				BufferedReader spcReader = new BufferedReader(new InputStreamReader(spcInput));
				try
				{
				String line = null;
				String previousLine = null;
				String previousPreviousLine = null;
				int state = 0;
				readSpc:
				while ((line = spcReader.readLine()) != null)
				{
					switch (state)
					{
						case 0:
						{
							// The separator is given as a hex code two lines before the field specifications
							if (line.startsWith("*** BEGIN FIELD SPECIFICATIONS ***"))
							{
								state = 1;
								if (previousPreviousLine != null)
								{
									try
									{
										int separatorCode = Integer.parseInt(previousPreviousLine, 16);
										separator = new String(new char[]{(char)separatorCode});
									}
									catch (Throwable e){}
								}
							}
							break;
						}
						case 1:
						{
							if (line.startsWith("***"))
								state = 2;
							else
								setColumnName(line, datapool);
							break;
						}
						case 2:
							// Field specifications are done, stop reading
							break readSpc;
					}
					
					previousPreviousLine = previousLine;
					previousLine = line;
				}
				}
				finally
				{
					spcReader.close();
				}
				firstRowIsHeaders = false;
			}
						
			// Allow the CSV to be encoded in unicode ... a byte order mark may indicate encoding
			FileInputStream input = new FileInputStream(csvFile);
			InputStreamReader isr = null;
			PushbackInputStream pbis = null;
			boolean useUtf8 = false;
			try
			{
				// Test for BOM encoded as UTF-8
				pbis = new PushbackInputStream( input, 3);
				byte[] bom = new byte[3];
				int count = pbis.read(bom, 0, 3);
				if (count > 0) 
				{
					if ((count == 3) && (bom[0] == (byte) 0xef) && (bom[1] == (byte) 0xbb) && (bom[2] == (byte) 0xbf))
						useUtf8 = true;
					else
						pbis.unread(bom, 0, count);
				}
			}
			catch (IOException e)
			{
				// If something went wrong trying to read the bytes, fall back to UTF-8
				useUtf8 = true;
			}
			if (useUtf8)
				isr = new InputStreamReader(pbis, "UTF-8");
			else
				isr = new InputStreamReader(pbis);
			BufferedReader reader = new BufferedReader(isr);
			
			String line  = null;
			Vector lines = new Vector(100,100);
			while ((line = reader.readLine()) != null )
				lines.addElement(line);
			
			parse(lines, separator, datapool);
			reader.close();
			
			// Deal with case where first row is a row of headers...
			if (firstRowIsHeaders)
			{
				DatapoolEquivalenceClass equivClass = (DatapoolEquivalenceClass) datapool.getEquivalenceClass(datapool.getDefaultEquivalenceClassIndex());
				DatapoolRecord record = (DatapoolRecord)equivClass.getRecord(0); 
				if (record != null)
				{
					// Use row values to set column (variable) values
					int len = record.getCellCount();
					for (int i = 0; i < len; i++)
					{
						DatapoolVariable variable = (DatapoolVariable) datapool.getVariable(i);
						
						decodeColumn(variable, record.getCell(i).getStringValue());
					}	
					
					// Discard the first row
					equivClass.removeRecord(0);
				}
			}
			
			return datapool;
		}
		catch (IOException ioExc)
		{
			Debug.PrintfException(ioExc);
			ioExc.printStackTrace();
			throw new DatapoolException(Message.fmt("datapool.csv.filereaderror",ioExc));
		}
	}
	
	private static void setColumnName(String line, IDatapool datapool)
	{
		// Expect a row of the form col-number,col-name
    	StringTokenizer tok = new StringTokenizer(line,",",false);
    	String indexText = tok.nextToken();
    	String headerText = tok.nextToken();
    	
    	int index = Integer.parseInt(indexText)-1;
    	int columnCount = datapool.getVariableCount();
    	
    	if (columnCount <= index)
    	{
    		// Add necessary columns with default names
    		IDatapoolVariable variable = null;
    		for (int i = columnCount; i < index; i++)
    		{
    			variable = datapool.constructVariable();
    			variable.setName(getDefaultColumnName(i, datapool));
    			datapool.appendVariable(variable);
    		}
    		
    		// Add column with specified name
    		variable = datapool.constructVariable();
    		variable.setName(headerText);
    		datapool.appendVariable(variable);
    	}
    	else
    	{
    		// Set name of indicated column
    		((DatapoolVariable)datapool.getVariable(index)).setName(headerText);
    	}
	}
	
	private static String getDefaultColumnName(int colIndex, IDatapool datapool)
	{
		return Integer.toString((colIndex+1));
	}
	
	private static final String lineSeparator = System.getProperty("line.separator");
	
	/**
	 * Parse the lines of the file into records of the default equivalence class,
	 * 	adding variables with default names where a record has more fields than there are variables.
	 * 	Quoted fields may span several lines.
	 */
	@SuppressWarnings("unchecked")
	private static void parse(Vector lines, String separator, IDatapool datapool)
	{
		final int STATE_NORMAL					= 0;
		final int STATE_SEPARATOR				= 1;
		final int STATE_QUOTE					= 2;
		final int STATE_EMBEDDED_QUOTE		= 3;
	
		String line;
		String element;
		int state;
		boolean newElement;
	
    	Vector elements;
    	Vector tokens;
    	int tokensIndex;
    	int tokensSize;
    	int next = 0;
    	int length = lines.size();

        XmlPersist xmlParser = new XmlPersist();
        
    	while (next < length)
    	{
    		line = (String) lines.elementAt(next++);
    		
    		// Tokenize line
    		tokens = tokenize(line,separator,true);
    		
    		elements = new Vector( tokens.size() );   // potentially a row of empty fields
    		state = STATE_NORMAL;
    		newElement = true;   // at beginning of line we start a new element
    		tokensIndex = 0;
    		tokensSize = tokens.size();
    		element = "";
    		
    		// Process the line
			while( tokensIndex < tokensSize )
			{
				String token = (String) tokens.elementAt(tokensIndex);
   				
   				switch (state)
   				{
	   				case STATE_NORMAL:
	   					// We are processing normal text, not a quoted string
	   					if (token.equals(separator))
	   					{
	   						state = STATE_SEPARATOR;
	   					}
	   					else if ( token.equals("\"") && newElement)
	   					{
	   						// we encountered a quote at the beginning of an element
	   						// we will now operate in quoted mode
	   						state = STATE_QUOTE;	
	   						tokensIndex++;
	   					}
	   					else
	   					{
	   						element += token;
	   						tokensIndex++;
	   					}
	   					newElement = false;
	   					break;
	   					
	   				case STATE_SEPARATOR:	
	   					// we have a separator ... store the element, start a new element
						addElement(elements, element, xmlParser);
	   					element = "";
	   					state = STATE_NORMAL;
	   					newElement = true;
	   					tokensIndex++;
	   					break;
	   					
	   				case STATE_QUOTE:
	   					// we are in quoted mode
	   					if ( token.equals("\"") )
	   					{
	   						// a quote at the end of the line closes the element
	   						if ( tokensIndex == (tokensSize-1) )
	   							state = STATE_SEPARATOR;	
	   						else
	   						{
		   						// either the closing quote or the first of an embedded (doubled) quote
	                            state = STATE_EMBEDDED_QUOTE;
	   						}
	   					}
	   					else
	   					{
	   						element += token;
	   					}
   						tokensIndex++;	   					
	   					
	                    // If the quoted element is not closed at the end of row contents,
	                    // but we are *not* at the end of the data, then get more lines,
	                    // and place line separator as element contents, but no token.
	                   boolean complete = false;
	                   if ((state != STATE_SEPARATOR) && (tokensIndex == tokensSize) && (next < length))
	                   {
		                   while (!complete)
		                   {
		                      line = (String) lines.elementAt(next++);
		                      
		                      // Tokenize line
		              		  tokens = tokenize(line,separator,true);
		              		
		              		  tokensIndex = 0;
		              		  tokensSize = tokens.size();
		              		  element = element + lineSeparator;
		              		
		              		  complete = (tokensSize != 0 || next == length) ;
		                   }
	                   }
	   					break;
	   					
	   				case STATE_EMBEDDED_QUOTE:
	                    if ( token.equals(separator) ) 
	                    {
	                        // we hit a separator - end of element
	                        state = STATE_SEPARATOR;
	                    }
	                    else if ( token.equals("\"") ) 
	                    {
	                        element += "\"";
	                        state = STATE_QUOTE;
	                        tokensIndex++;
	                    }
	                    else 
	                    {
	                        // text after the closing quote - just continue in normal mode
	                        newElement = false;
	                        state = STATE_NORMAL;
	                    }
	   					break;
   				}
			}
    		
			// We have processed the elements of this line
			// Add the last element to our vector
			addElement( elements, element, xmlParser );
			
            int len = elements.size();

            int variableCnt = datapool.getVariableCount();
            if (variableCnt < len)
            {
            	// Add any necessary Datapool Variables with default names
        		for (int i = variableCnt; i < len; i++)
        		{
        			DatapoolVariable variable = (DatapoolVariable) datapool.constructVariable();
        			variable.setName(getDefaultColumnName(i,datapool));
        			datapool.appendVariable(variable);
        		}
            }
		
			if(datapool.getEquivalenceClassCount() == 0)
			{
				// Add one equivalence class ...
				datapool.appendEquivalenceClass( datapool.constructEquivalenceClass() );
				// Set the default equiv class to the first ...
				datapool.setDefaultEquivalenceClassIndex( 0 );
			}
			
			// Get the equivalence class ... use the default ...
			DatapoolEquivalenceClass equivClass = (DatapoolEquivalenceClass) datapool.getEquivalenceClass( datapool.getDefaultEquivalenceClassIndex() );
            DatapoolRecord          record     = (DatapoolRecord) equivClass.constructRecord(null);
			
            // Set the values ...
            for( int i = 0 ; i < len; i++ ) 
            {
               DatapoolCell cell = (DatapoolCell) record.getCell(i);
               Object rawValue   = elements.elementAt(i);
               cell.setRawValue(rawValue);
            }
          
			// Add the record to the equivalence class
			equivClass.appendRecord( record );
    	}	
	}
	
    private static void addElement( Vector elements, String element, XmlPersist xmlParser )
    {
    	Object value = element;
		// If the element is a series of characters enclosed in <> brackets, then
		// perform a deserialization.
		int length = (element != null) ? element.length(): 0;
		if ( (length > 2) && (element.charAt(0) == '<') && (element.charAt(length -1) == '>') )
		{
			// Special case for a NULL literal
			if (element.equals("<NULL>"))
			{
				value = null;
			}
			else
			{
				// Try to deserialize string as an Object
				try
				{
					value = xmlParser.persistFromString( element );				
				}
				catch(Throwable t)
				{
					// ignore, will leave element as-is
				}
			}
		}
		elements.addElement( value );
    }

    private static Vector tokenize(String line, String separator, boolean includeSeperator)
    {
    	Vector result = new Vector(64);
    	
    	char sep = separator.charAt(0);
    	int sepLen = separator.length();
    	int first = 0;
    	int next = 0;
    	int length = (line != null) ? line.length() : 0;
		for (;next < length;next++)
		{
			char ch = line.charAt(next);
			if ((ch == sep) && ((sepLen == 1) || line.startsWith(separator, next)))
			{
				if (first < next)
				{
					result.addElement(line.substring(first,next));
				}
				if (includeSeperator)
				{
					result.addElement(separator);
				}
				next = next + (sepLen-1);
				first = next+1;
			}
			else if (ch == '"')
			{
				if (first < next)
					result.addElement(line.substring(first,next));
				result.addElement("\"");
				first = next+1;
			}
		}
		if (first < next)
			result.addElement(line.substring(first,next));
     	return result;
    }
    
    private static void updateColumnCells(int column, Datapool datapool, IDatapoolSuggestedType type)
    {
    	// Only columns suggested as primitive wrapper classes are converted
    	String className = type.getSuggestedClassName();
    	int code = 0;
    	if (className.equals("java.lang.Integer"))
    		code  = 1;
    	else if (className.equals("java.lang.Long"))
    		code = 2;
    	else if (className.equals("java.lang.Short"))
    		code = 3;
    	else if (className.equals("java.lang.Byte"))
    		code = 4;
    	else if (className.equals("java.lang.Float"))
    		code = 5;
    	else if (className.equals("java.lang.Double"))
    		code = 6;
    	else if (className.equals("java.lang.Boolean"))
    		code = 7;
    	
    	if (code == 0)
    		return;
    	
    	int ecCount = datapool.getEquivalenceClassCount();
    	for (int i = 0;i < ecCount; i++)
    	{
    		IDatapoolEquivalenceClass ec = (IDatapoolEquivalenceClass) datapool.getEquivalenceClass(i);
    		int recordCount = ec.getRecordCount();
    		for (int j = 0;j < recordCount;j++)
    		{	
    			DatapoolRecord record = (DatapoolRecord) ec.getRecord(j);
    			DatapoolCell cell = (DatapoolCell) record.getCell(column);
    			try
    			{	
	    			Object value = null;
	    			switch (code)
	    			{
	    				case 1: // Integer
	    					value = new Integer(cell.getIntValue());
	    					break;
	    				case 2: // Long
	    					value = new Long(cell.getLongValue());
	    					break;
	    				case 3: // Short
	    					value = new Short(cell.getShortValue());
	    					break;
	    				case 4: // Byte
	    					value = new Byte(cell.getByteValue());
	    					break;
	    				case 5: // Float
	    					value = new Float(cell.getFloatValue());
	    					break;
	    				case 6: // Double
	    					value = new Double(cell.getDoubleValue());
	    					break;
	    				case 7: // Boolean
	    					value = new Boolean(cell.getBooleanValue());
	    					break;
	    			}
	    			if (value != null)
	    				cell.setRawValue(value);
    			}
    			catch (Throwable exc)
    			{
    				Debug.PrintfException(exc);
    				exc.printStackTrace();
    			}
    		}
    	}
    }
    
	/**
	 * Saves the datapool as a CSV file, using the specified separator string between entries, and optionally
	 * prefixing the first row with its column headers.
	 */
	public static void storeCSV(IDatapool datapool, File csvFile, String separator, boolean firstRowIsHeaders)
	{
		
    	try
		{
 			// Will write CSV using the default platform encoding
			FileWriter writer = new FileWriter(csvFile);
			
			String line = null;
			
			int colCnt = datapool.getVariableCount();
			
			if (firstRowIsHeaders)
			{
				// First process the header row
				for (int i = 0;i < colCnt; i++)
				{
					if (i != 0)
						writer.write(separator);
					writer.write(clean(encodeColumn(datapool,i),separator));
				}
				writer.write("\r\n");
			}
			
			int ecCnt = datapool.getEquivalenceClassCount();
			for (int ecIndex = 0;ecIndex < ecCnt;ecIndex++)
			{
				DatapoolEquivalenceClass equivClass = (DatapoolEquivalenceClass)datapool.getEquivalenceClass(ecIndex);
				int rowCnt = equivClass.getRecordCount();
				XmlPersist xmlFormatter = new XmlPersist();
				for (int rowIndex = 0;rowIndex < rowCnt;rowIndex++)
				{
					IDatapoolRecord record = (IDatapoolRecord)equivClass.getRecord(rowIndex);
					for (int colIndex = 0; colIndex < colCnt; colIndex++)
					{
						if (colIndex != 0)
							writer.write(separator);
						Object val = record.getCell(colIndex).getCellValue();
						if (val == null)
							val = "<NULL>";
						else if ( ! FtReflection.isPrimitive(val.getClass()) )
						{
							try
							{
								val = xmlFormatter.persistToString(val);
							}
							catch (Throwable e)
							{}
						}
						line = clean(val.toString(), separator);  
						writer.write(line);
					}
					writer.write("\r\n");
				}
			}
			
			writer.flush();
			writer.close();
		}
		catch (IOException ioExc)
		{
			Debug.PrintfException(ioExc);
			ioExc.printStackTrace();
			if (ioExc instanceof FileNotFoundException)
				throw new DatapoolException(Message.fmt("datapoool.csv.filenotfound",csvFile.getPath()));
			throw new DatapoolException(Message.fmt("datapool.csv.io_error",ioExc));
		}
	}
	
    private static String clean(String value, String separator)
    {
    	if (value == null)
    		return value;
    	
		int length = value.length();
		boolean addQuotes = false;
		if (length > 0 &&  (value.charAt(0) == '"' || (value.indexOf(separator) >= 0)))
			addQuotes = true;
		else
		{
			for (int i = 0; i < length; i++)
			{
				char ch = value.charAt(i);
				if (ch != ' ' && Character.isWhitespace(ch))
				{
					addQuotes = true;
					break;
				}
			}
		}
		
		// Quotes inside a quoted value are doubled, as parse expects
		if (addQuotes)
			value = '"' + value.replace("\"", "\"\"") + '"';

		return value;
    }
    
    private static String encodeColumn(IDatapool datapool, int column)
    {
    	String name = datapool.getVariable(column).getName();
    	if (name == null)
    		name = "";
    	DatapoolVariable variable = (DatapoolVariable) datapool.getVariable(column);
    	String description = variable.getDescription();
    	DatapoolSuggestedType type = (DatapoolSuggestedType) variable.getSuggestedType();
		if (description != null)
			name = name+"["+description+"]";
		else if (type != null)
			name = name + "[]";
		if (type != null)
			name = name + encodeType(type);
    	return name;
    }
    
    private static void decodeColumn(DatapoolVariable variable, String field)
    {
    	if (field == null)
    		return;
    	
		// Find description and type as beginning/end
		String name = field;
		int descriptionStart = field.indexOf("[");
		if (descriptionStart >= 0)
		{
			int descriptionEnd = field.lastIndexOf("]");
			int typeStart = -1;
			int typeEnd = -1;
			int transitionStart = field.indexOf("][",descriptionStart);
			if (transitionStart > 0)
			{
				typeEnd = descriptionEnd;
				descriptionEnd = transitionStart;
				typeStart  = transitionStart + 2;
			}
			String description = "";
			if (descriptionStart > 0)
			{
				name = field.substring(0,descriptionStart);
				if ((descriptionEnd > 1) && (descriptionStart < descriptionEnd))
					description = field.substring(descriptionStart+1, descriptionEnd);
			}
			variable.setDescription(description);
			if (typeStart > 0 && typeEnd > 0)
				variable.setSuggestedType(decodeType(field.substring(typeStart, typeEnd)));
		}
		variable.setName(name);
    }
    
    private static String encodeType(DatapoolSuggestedType type)
    {
    	int code = type.getSuggestedType();
    	String result = DatapoolSuggestedType.getTypeText(code);
    	// Types 4 and 1 carry a class name, type 3 carries enumeration literals
    	if (code == 4 || code == 1)
    	{
    		String className = type.getSuggestedClassName();
    		String simpleClassName = XmlPersist.getSimpleName(className);
    		if (simpleClassName == null)
    			simpleClassName = className;
    		
    		result = result + "["+simpleClassName+"]";
    	}
    	else if (code == 3)
    	{
    		StringBuffer lits = new StringBuffer("[");
    		String[] literals = type.getEnumerationLiterals();
    		int len = (literals != null) ? literals.length : 0;
    		for (int i = 0;i < len; i++)
    		{
    			if (i != 0)
    				lits.append(",");
    			lits.append(literals[i]);
    		}
    		lits.append("]");
    		result = result + lits.toString();
    	}
    	
    	return '['+result+']';
    }
    
    @SuppressWarnings("unchecked")
	private static IDatapoolSuggestedType decodeType(String field)
    {
    	if (field == null)
    		return null;
        
    	int openBracket = field.indexOf("[");
    	int code = 0;
    	if (openBracket < 0)
    	{
    		code = DatapoolSuggestedType.getTypeCode(field.trim());
    		if (code >= 0)
    			return new DatapoolSuggestedType(code);
    		return null;
    	}
    	code = DatapoolSuggestedType.getTypeCode(field.substring(0,openBracket));
    	int closeBracket = field.lastIndexOf("]");
    	if ((closeBracket > 0) && (openBracket < closeBracket))
    	{
        	if ((code == 4) || (code == 1))
        	{
        		String className = field.substring(openBracket+1,closeBracket);
        		String fullClassName =  (className != null) ? XmlPersist.getFullName(className) : null;
        		if (fullClassName == null)
        			fullClassName = className;
        		return new DatapoolSuggestedType(code, fullClassName);
        	}
        	else if (code == 3)
        	{
        		Vector lits = tokenize(field.substring(openBracket+1,closeBracket), ",", false);
        		int len = lits.size();
        		String[] literals = new String[len];
        		for (int i = 0;i < len; i++)
        			literals[i] = (String)lits.elementAt(i);
        		return new DatapoolSuggestedType(code, literals);
        	}
    	}
		return null;
    }
}
