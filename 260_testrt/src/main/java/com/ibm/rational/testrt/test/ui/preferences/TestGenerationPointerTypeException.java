package com.ibm.rational.testrt.test.ui.preferences;

import java.util.ArrayList;
import java.util.Collection;

/** Describes how the Automated Test Case Generator handles a pointer type.
 * The possible choices are "LET AS POINTER", "INSTANTIATE" or "USE ARRAY" :
 * 1) "LET AS POINTER" : the pointer is kept as a pointer.
 * 2) "INSTANTIATE" : the pointed type is instantiated.
 * 3) "USE ARRAY" : the pointer is used as an array of a given size.
 */
public class TestGenerationPointerTypeException
{
	/**Specifies the "let as pointer" code*/
	public static final char C_LET_AS_POINTER = 'P';
	/**Specifies the "array" code*/
	public static final char C_USE_ARRAY = 'A';
	/**Specifies the "instantiation" code*/
	public static final char C_INSTANTIATE = 'I';
	
	/**The default values for the exceptions : <br>
 * 1) c-string (char*)<br>
 * 2) wide c-string (wchar_t*) <br>
So the format is defined this way :<br>
<char_code (P/I/A)><integer (array size)><identifier>, entries separated by ';'<br>
- A100char*: this c-string is considered as a full array of size 100<br>
- A50wchar_t*: this wide c-string is considered as a full array of size 50 */
	public static final String DEFAULT_VALUES = "A100char*;A50wchar_t*"; //$NON-NLS-1$
	
	/**Type of the method's parameter.*/
	private String type_name;
	/**Optional. Array size (when code is "A" for use array) */
	private int array_size;
	/**Type of exception to apply*/
	private char code;
	
	/**Create an exception associated to a method's parameter who executes the action specified by _code on this parameter.
	 * @param _code the code to consider on the parameter
	 * @param _size if _code is "use array" code, the array size to initialize the parameter as an array.
	 * @param _type the type of the parameter on which the exception is created.
	 */
	public TestGenerationPointerTypeException(char _code, int _size, String _type)
	{
		type_name = _type;
		code = _code;
		array_size = _size;
	}
	/**Returns the type of the exception 
	 * @return the type name of the exception 
	 */
	public String getTypeName() { return type_name; }
	/**Returns the array size of the exception 
	 * @return the array size of the exception 
	 */
	public int getArraySize() { return array_size; }
	/** Returns the code of the exception
	 * @return the code of the exception
	 */
	public char getCode() { return code; }
	/** Says if the code of the exception is "LET AS POINTER"
	 * @return true if it is "LET AS POINTER"
	 */
	public boolean isLetAsPointerCode()
	{
		if (code == C_LET_AS_POINTER)
			return true;
		else
		 return false;
	}
	/** Says if the code of the exception is "USE ARRAY"
	 * @return true if it is "USE ARRAY"
	 */
	public boolean isUseArray()
	{
		if (code == C_USE_ARRAY)
			return true;
		else
		 return false;
	}
	/** Says if the code of the exception is "INSTANTIATE"
	 * @return true if it is "INSTANTIATE"
	 */
	public boolean isInstantiate()
	{
		if (code == C_INSTANTIATE)
			return true;
		else
		 return false;
	}
	/** Changes the size of the exception; only applicable when the code of the exception is USE ARRAY
	 * @param size the new size of the exception.
	 */
	public void setArraySize(int size) { array_size = size; }
	/** Changes the code of the exception to "USE ARRAY" code with a given size.
	 * @param size the array size of the new "USE ARRAY" code.
	 */
	public void setUseArray(int size) { code = C_USE_ARRAY; array_size = size; }
	/** Changes the code of the exception to "LET AS POINTER" code
	 */
	public void setLetAsPointer() { code = C_LET_AS_POINTER; }
	/** Changes the code of the exception to "INSTANTIATE" code
	 */
	public void setInstantiate() { code = C_INSTANTIATE; }
	/** Update the type name of the exception 
	 * @param st the new type of the exception
	 */
	public void setTypeName(String st) { type_name = st; }
	
	/** Returns the type pointed by the "type_pointer" type;
	 * returns <i>null</i> when the "type_pointer" is not a pointer type.
	 * 
	 * @param type_pointer the type to analyse and return the pointed type
	 * @return the pointed type of the pointer type passed in argument,
	 * <i>null</i> when the type is not a pointer type
	 */
	public static String getPointedType(String type_pointer)
	{
		// Only one trailing '*' is removed, after trimming. For example, "char *" gives "char",
		// "char**" gives "char*", and both "*" and "" give null. A null argument is not accepted,
		// since trim is called on it.
		String s = type_pointer.trim();
		if (s.length() > 0 && s.charAt(s.length()-1) == '*')
		{
			s = s.substring(0, s.length()-1);
			s = s.trim();
			if (s.length() == 0)
			 return null;
			else
			 return s;
		}
		else
		 return null;
	}
		
	/** Encodes an exceptions list to a string which can be parsed and decode by the "<i>decode</i>" method.
	 * The exceptions are formatted as follow : <i>&lt;action&gt;&lt;array size&gt;&lt;type&gt;[;]&lt;action&gt;&lt;array size&gt;&lt;type&gt;</i>;...
	 * <li> <i>&lt;action&gt;</i> is the Automated Test Case Generator action to perform on the pointer type, 
	 * one of <i>P</i> (meaning LET AS POINTER), <i>I</i> (meaning INSTANTIATE)  <i>A</i> (meaning USE ARRAY)
	 * <li> <i>&lt;array size&gt;</i> is the array size
	 * <li> <i>&lt;type&gt;</i> is the type of pointed data
	 * 
	 * @param list a collection of exceptions
	 * @return the encoded exceptions
	 */
	public static String encode(Collection<TestGenerationPointerTypeException> list)
	{
		// A null list gives null, and an empty list gives "".
		if (list == null) return null;
		StringBuilder sb = new StringBuilder();			
		for(TestGenerationPointerTypeException te : list)
		{
			sb.append(te.getCode());
			sb.append(te.getArraySize());
			sb.append(te.getTypeName());
		    // Entries are joined with ';'. For example, ('A',100,"char*") and ('A',50,"wchar_t*")
		    // give "A100char*;A50wchar_t*" once the trailing ';' is removed. For an entry to read
		    // back the same, its type name must not contain ';' or begin with a digit.
		    sb.append( ';' );
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length()-1);
		return sb.toString();		
	}
	
	/** Decodes a string which was encoded by the "<i>encode</i>" method to a list of exceptions.
	 * The exceptions are formatted as follow : <i>&lt;action&gt;&lt;array size&gt;&lt;type&gt;[;]&lt;action&gt;&lt;array size&gt;&lt;type&gt;</i>;...
	 * <li> <i>&lt;action&gt;</i> is the Automated Test Case Generator action to perform on the pointer type, 
	 * one of <i>P</i> (meaning LET AS POINTER), <i>I</i> (meaning INSTANTIATE)  <i>A</i> (meaning USE ARRAY)
	 * <li> <i>&lt;array size&gt;</i> is the array size
	 * <li> <i>&lt;type&gt;</i> is the type of pointed data
	 * @param str an encoded string
	 * @return a collection of exceptions
	 */
	public static ArrayList<TestGenerationPointerTypeException> decode(String str)
	{
		ArrayList<TestGenerationPointerTypeException> exceptions = new ArrayList<TestGenerationPointerTypeException>();		
		// A null string gives an empty list, never null.
		if (str != null)
		{
			String [] sp = str.split(";"); //$NON-NLS-1$
			for (int i=0;i<sp.length;i++)
			{
				// Empty segments are skipped, so "A100char*;;P0int*" yields two entries.
				if (sp[i].length() == 0) continue;
				char code = sp[i].charAt(0);
				int number = 0;
				char c;
				int idx = 1;
				// The digits after the code build the size until the first non-digit. For
				// "A50wchar_t*" the size is 5*10+0 = 50 and the type is "wchar_t*". With no digits
				// the size is 0.
				do 
				{
					c = sp[i].charAt(idx);
					if (!Character.isDigit(c)) break;
					number = (number * 10) + (c - '0');
					idx++;
				}
				while (idx<sp[i].length());
				// If the segment ends in digits, idx equals the length and the type name is "".
				String symbol = sp[i].substring(idx);
				exceptions.add(new TestGenerationPointerTypeException(code, number, symbol));
			}
			return exceptions;
		}
		else
		 return exceptions;
	}
}
