/*
 * Saves a DatapoolSuggestedType through a persistence writer and rebuilds it from either a
 * positional or a named reader. persistOut writes the type code, then the class name in canonical
 * form, then one Enum item per literal when the type code is 3. The two persistIn methods read the
 * same data back, by index or by attribute name, and turn the canonical name back into a class
 * name. Class and canonical names are converted by a ".String" special case, then XmlPersist, then
 * a service found through ServiceBroker.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters.IMapCanonicalNameToType;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters.IMapTypeToCanonicalName;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IAuxiliaryDataManager;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.ICompareValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistIn;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistInNamed;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistOut;
import com.ibm.rational.test.mt.documentmodel.util.ServiceBroker;
import com.ibm.rational.test.mt.documentmodel.util.XmlPersist;

public class DatapoolSuggestedTypeValue implements IManageValueClass {
	
	/**
	 * Name of the value class this manager handles, returned by getClassName.
	 */
	private static final String CLASSNAME = DatapoolSuggestedType.class.getName();
	// canonical name of the value class
	private static final String CANONICALNAME = "DatapoolSuggestedType"; //$NON-NLS-1$
	// attributes
	private static final String TYPECODE = "TypeCode"; //$NON-NLS-1$
	private static final String SUGGESTEDCLASSNAME = "SuggestedClassName"; //$NON-NLS-1$
	// legacy property - read only
	private static final String COMPLEXCLASSNAME = "ComplexClassName"; //$NON-NLS-1$
	// elements
	private static final String ENUM = "Enum"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#persistOut(Object, IPersistOut, IAuxiliaryDataManager)
	 */
	public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
		// Any object that is not a DatapoolSuggestedType fails here with a ClassCastException.
		DatapoolSuggestedType type = (DatapoolSuggestedType) theObject;
		int t = type.getSuggestedType();
		persist.write(TYPECODE, t);
		// For codes 0 to 3 with no explicit name, getSuggestedClassName supplies a default; for
		// example code 1 yields "java.lang.Long", which is then converted to its canonical form.
		String cl = getCanonicalNameFromClassName(type
				.getSuggestedClassName());
		// The class name is always written under SUGGESTEDCLASSNAME
		persist.write(SUGGESTEDCLASSNAME, cl, true);
		// 3 is the enumeration type code
		if (t == 3) {
			// Reached only for code 3, so the type check inside getEnumerationLiterals passes; a
			// null array writes no Enum items.
			String [] enums = type.getEnumerationLiterals();
    		int len = enums!=null?enums.length:0;
    		for(int i=0; i<len; i++) {
    			persist.write(ENUM, enums[i]);
    		}
			return;
		} 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#persistIn(IPersistIn, IAuxiliaryDataManager)
	 */
	public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData) {
		// Positional layout follows the write order of persistOut: item 0 is the type code, item 1
		// the class name, items 2 onward the literals.
		int typeCode = persist.readInt(0);
		DatapoolSuggestedType type = new DatapoolSuggestedType(typeCode);

		Object cl = persist.read( 1);
		if(cl !=null) {
			cl = getClassNameFromCanonicalName((String) cl);
		} else {
			// A missing class name defaults to String and skips canonical-name conversion.
			cl = "java.lang.String"; //$NON-NLS-1$
		}
		type.setSuggestedClassName((String) cl);
		if (typeCode == 3) {
    		// For example, 5 items give 3 literals at indexes 2, 3 and 4.
    		int len = persist.getItemCount() - 2; // count enum elements to get length of array
    		String[] enums =  new String[len];
    		for(int i=0; i<len; i++) {
    			enums[i] = (String) persist.read(i+2);
    		}
			type.setEnumerationLiterals(enums);			
			return type;
		} 
		return type;
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#persistIn(IPersistInNamed, IAuxiliaryDataManager)
	 */
    public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
		// get typeCode
    	int typeCode = persist.readInt(TYPECODE);
		DatapoolSuggestedType type = new DatapoolSuggestedType(typeCode);
		// get class - try the legacy COMPLEXCLASSNAME if present
		Object cl = persist.read( SUGGESTEDCLASSNAME );
		// Tries SuggestedClassName first, then the older ComplexClassName, then falls back to
		// String.
		if(cl == null){			
				cl = persist.read( COMPLEXCLASSNAME );
				if(cl == null){
					cl = "java.lang.String"; //$NON-NLS-1$
				}
		}
		cl = getClassNameFromCanonicalName((String) cl);	
		type.setSuggestedClassName((String) cl);
		if (typeCode == 3) {
			// get enumerations
    		int len = persist.getItemCount(); 
    		// Sized by the number of Enum items, whatever other items are present.
    		int count = 0;
    		// The first pass counts Enum items so the array has exactly that size; other items
    		// such as TypeCode are skipped. For example, TypeCode, SuggestedClassName, Enum, Enum
    		// gives an array of 2.
    		for(int i=0; i<len; i++) {
    			if(persist.getName(i).equals(ENUM)){
    				count++;
    			}
    		}
    		String[] enums = new String[count];
    		int index = 0;
    		for(int i=0; i<len; i++) {
    			if(persist.getName(i).equals(ENUM)){
    				enums[index++] = (String) persist.read(i);
    			}
    		}
			type.setEnumerationLiterals(enums);
			return type;
		} 
		return type;	
    }

	/**
	 * Inverse of getCanonicalNameFromClassName: ".String" maps to java.lang.String, then
	 * XmlPersist's full-name lookup, then the registered IMapCanonicalNameToType service.
	 */
	private String getClassNameFromCanonicalName(String cl) {
		// Special case for String
		if(".String".equals(cl)) { //$NON-NLS-1$
			return "java.lang.String"; //$NON-NLS-1$
		}
		String fromShort =
			XmlPersist.getFullName( cl );
		if( fromShort != null ){
			return fromShort;
		}	
		String clName = ((IMapCanonicalNameToType)ServiceBroker.getServiceBroker().findService(IMapCanonicalNameToType.class.getName())).getTypeNameForCanonicalName(cl);
		if(clName!=null) {
			return clName;
		} else {
			// An unrecognised name is returned unchanged.
			return cl;
		}
    }
	
	/**
	 * Tries java.lang.String first, then XmlPersist's short name, then the IMapTypeToCanonicalName
	 * service, and otherwise returns the name unchanged.
	 */
	private String getCanonicalNameFromClassName(String cl) {
		// Special case for String
		if("java.lang.String".equals(cl)) { //$NON-NLS-1$
			return ".String"; //$NON-NLS-1$
		}
		String fromShort =
			XmlPersist.getSimpleName( cl );
		if( fromShort != null ){
			return fromShort;
		}		
		String clName = ((IMapTypeToCanonicalName)ServiceBroker.getServiceBroker().findService(IMapTypeToCanonicalName.class.getName())).getCanonicalNameForTypeName(cl);
		if(clName!=null) {
			return clName;
		} else {
			return cl;
		}
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#compare(Object, Object, ICompareValueClass)
	 */
	public int compare(Object left, Object right, ICompareValueClass nested) {
		// Every pair of values compares as equal.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#createValue(Object)
	 */
	public Object createValue(Object sourceToCopy) {
		// copying is not supported
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#getCanonicalName()
	 */
	public String getCanonicalName() {
		return CANONICALNAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IManageValueClass#getClassName()
	 */
	public String getClassName() {
		return CLASSNAME;
	}

}
