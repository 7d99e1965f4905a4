package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.infrastructure.messages.Message;

import org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType;
import org.eclipse.hyades.execution.runtime.datapool.DatapoolException;

/**
 * DatapoolSuggestedType is a simple Java Bean which represents an internal view
 * for an {@link IDatapoolSuggestedType}; i.e. a user GUI suggested default type
 * value. A datapool notional column is provided with suggested type information
 * so that a GUI can present a user with a value type and maintain that choice.
 */
public class DatapoolSuggestedType implements IDatapoolSuggestedType {

	/* The following is a mapping of the type codes. */

	private static final int FIRST_TYPE = 0;
	private static final int LAST_TYPE = 4;
	/**
	 * Each array index is the type code, so the order must match codes 0 to 4 and the
	 * FIRST_TYPE/LAST_TYPE bounds that getTypeText and getTypeCode rely on.
	 */
	private static final String TYPE_NAMES[] = {"STRING","NUMBER","BOOLEAN","ENUMERATION","COMPLEX"};

	private int typeCode;
	private String suggestedClassName = null;
	private String[] enumLiterals = null;

	/**
	 * Default constructor for bean to work. Sets default to the string
	 * type code (0)
	 */
	public DatapoolSuggestedType() {
		// The String cast picks the class-name overload; a bare null would be ambiguous between
		// the String and String[] constructors.
		this(0, (String) null);
	}

	/**
	 * @param typeCode suggested common type code, see
	 * {@link IDatapoolSuggestedType}
	 */
	public DatapoolSuggestedType(int typeCode) {
		this(typeCode, (String) null);
	}

	/**
	 * @param typeCode some enumerated type
	 * @param enumLiterals an array of literal values for this enumerated type
	 */
	public DatapoolSuggestedType(int typeCode, String[] enumLiterals) {
		// Unlike setEnumerationLiterals, this stores literals without checking for code 3. It
		// leaves suggestedClassName null, so the default for the code applies.
		this.typeCode = typeCode;
		this.enumLiterals = enumLiterals;
	}

	/**
	 * @param typeCode some complex type derivation type code
	 * @param suggestedClassName the fully qualified class name of complex type
	 * derivation
	 *
	 */
	public DatapoolSuggestedType(int typeCode, String suggestedClassName) {
		this.typeCode = typeCode;
		this.suggestedClassName = suggestedClassName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType#setSuggestedType(int)
	 */
	public void setSuggestedType(int type) {
		// Changing the code keeps the old literals and class name; switching back to 3 exposes the
		// earlier literals again.
		this.typeCode = type;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType#getSuggestedType()
	 */
	public int getSuggestedType() {
		return typeCode;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType#setEnumerationLiterals(java.lang.String[])
	 */
	public void setEnumerationLiterals(String[] enumLiterals) {
		// 3 is the enumeration type code
		checkType(typeCode==3,"ENUMERATION");
		this.enumLiterals = enumLiterals;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType#getEnumerationLiterals()
	 */
	public String[] getEnumerationLiterals() {
		// Throws DatapoolException for any code other than 3, even if literals were given to the
		// constructor.
		checkType(typeCode==3,"ENUMERATION");
		return this.enumLiterals;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType#setSuggestedClassName(java.lang.String)
	 */
	public void setSuggestedClassName(String suggestedClassName) {
		this.suggestedClassName = suggestedClassName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType#getSuggestedClassName()
	 */
	public String getSuggestedClassName() {
		// With no explicit name, codes 0 and 3 give String, 1 gives Long, and 2 gives Boolean.
		// Code 4 and unknown codes return null.
		if(suggestedClassName == null) {
			// If not set explicitly determine the default type.
			switch(typeCode) {
				case 0:
				case 3:
					return "java.lang.String";
				case 1:
					return "java.lang.Long";
				case 2:
					return "java.lang.Boolean";
			}
		}
		return suggestedClassName;
	}

	/**
	 * Internal method to check the current type code.
	 *
	 * @param isValid internal test of valid types
	 * @param typeDescription name describing the type that is invalid
	 * @throws DatapoolException
	 */
	private void checkType(boolean isValid, String typeDescription) {
		if(!isValid) {
			// The message gets the expected type and the current type's text, for example
			// "ENUMERATION" and "NUMBER" for code 1.
			throw new DatapoolException(
					Message.fmt("datapool.invalid_constraint", typeDescription, getTypeText(typeCode))); //$NON-NLS-1$
		}
	}

	/**
	 * @param typeCode one of the types in {@link IDatapoolSuggestedType}
	 * @return the associated text name for typeCode; unknown type string
	 * otherwise.
	 */
    public static String getTypeText(int typeCode) {
    	// Out-of-range codes, including the -1 from getTypeCode, give the unknown-type text
    	// instead of an index exception.
    	if (typeCode < FIRST_TYPE || typeCode > LAST_TYPE) {
            return Message.fmt("datapool.unknown_type"); //$NON-NLS-1$
        }
    	return TYPE_NAMES[typeCode];
    }

	/**
	 * @param typeText some type name for <code>IDatapoolSuggestedType</code>
	 * @return the <code>IDatapoolSuggestedType</code> with
	 * <code>typeText</code> as name, or -1 otherwise.
	 */
    public static int getTypeCode(String typeText) {
    	for(int i = FIRST_TYPE; i <= LAST_TYPE; i++) {
    		// Matching ignores case, so "boolean" gives 2. A null typeText matches nothing and
    		// yields -1.
    		if(TYPE_NAMES[i].equalsIgnoreCase(typeText)) {
    			return i;
    		}
    	}
    	return -1;
    }
}
