/*
 * Classifies C and C++ type names into TypeNature values and derives default and random
 * initializer text from them for generated tests. Most methods start from getDefinitionType, which
 * checks a lazily built table of basic type names, then trailing '*', '&' or ']', then struct,
 * union, enum and class keywords, then a CDT declaration search, and otherwise gives TYPEDEF. Type
 * and Symbol objects carry a symbol name of the form "<project>@<name>@<U|T>"; methods such as
 * getRedefineType, getPointerOrReferenceType and getElement split it on '@' to find the project
 * again. User-defined types are stored in the project's .userTypes.cunit and .userTypes.ctype
 * files through the shared compilationUnitLoader. The basic-type table and the language type list
 * are static caches shared by all callers.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.util.RandomUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.browser.ITypeReference;
import org.eclipse.cdt.core.browser.TypeUtil;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IEnumeration;
import org.eclipse.cdt.core.model.IField;
import org.eclipse.cdt.core.model.IStructure;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.ITypeDef;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

public class TypeAccess {

	/**
	 * getDefinitionType yields only INT, the table values, BOOLEAN, POINTER, REFERENCE, ARRAY,
	 * STRUCT, UNION, ENUM, CLASS or TYPEDEF; ERROR comes from getBaseType.
	 */
	public enum TypeNature {ERROR, UNKNOWN, VOID, CHAR, SIGNED_CHAR, UNSIGNED_CHAR, SHORT, SHORT_INT, UNSIGNED_SHORT,
		INT, UNSIGNED_INT, LONG, UNSIGNED_LONG, LONG_LONG, UNSIGNED_LONG_LONG, FLOAT, DOUBLE, LONG_DOUBLE, BOOLEAN, 
		STRING, BSTRING, WSTRING, WBSTRING,
		POINTER, REFERENCE, ARRAY, TYPEDEF, STRUCT, UNION, ENUM, CLASS, ROUTINE, PTR_TO_MEMBER
	}
	/**
	 * Maps exact trimmed spellings to natures, so a name such as 'long int' misses the table and
	 * falls through to the later checks in getDefinitionType.
	 */
	private static Map<String, TypeAccess.TypeNature> _basicTypes = null;
	/**
	 * Shared loader that reads the .userTypes.cunit resource for getUserTypes, addUserType and
	 * removeUserType.
	 */
	public static CompilationUnitLoader compilationUnitLoader = new CompilationUnitLoader();
	
	public static Symbol duplicateSymbolType(Type type) {
		return TestAssetAccess.duplicateSymbol(type.getSymbolName());
	}
	
	
	/**
	 * True only when the name classifies as exactly the given nature, e.g. 'char' with CHAR; no
	 * typedef is resolved, so a typedef of char gives TYPEDEF and false.
	 */
	public static boolean isBaseType(Type type, TypeNature base_type, ICProject project) {
		TypeNature baseType = getDefinitionType(type.getName(), project);
		if (baseType == base_type) 
			return true;
		return false;
	}
	
	/**
	 * Base means any nature outside the composite and indirect group below, so REFERENCE, VOID and
	 * BOOLEAN count as base, as does the INT given for an empty name.
	 */
	public static boolean isBaseType(Type type, ICProject project) {
		TypeNature n = getDefinitionType(type.getName(), project);
	    switch (n) {
		case UNKNOWN:
		case POINTER:
		case ARRAY:
		case TYPEDEF:
		case STRUCT:
		case UNION:
		case ENUM:
		case CLASS:
		case ROUTINE:
		case PTR_TO_MEMBER:
			return false;
	    default:
	    	return true;
	    }
	}
	
	
	/**
	 * Simple types are the scalar numbers and the four string natures; BOOLEAN qualifies only for
	 * projects with C++ nature, and a failed nature check is logged and treated as not simple.
	 */
	public static boolean isSimpleType(Type type, ICProject project) {
		TypeNature n = getDefinitionType(type.getName(), project);
	    switch (n) {
		case CHAR						:
		case SIGNED_CHAR    			:
		case UNSIGNED_CHAR  			:
		case SHORT						:
		case SHORT_INT					:
		case UNSIGNED_SHORT 			:
		case INT						:
		case UNSIGNED_INT	 			:
		case LONG 						:
		case UNSIGNED_LONG				:
		case LONG_LONG				    :
		case UNSIGNED_LONG_LONG		    :
		case FLOAT					    :
		case DOUBLE            			:
		case LONG_DOUBLE				:
		case STRING						:
		case BSTRING					:
		case WSTRING					:
		case WBSTRING					:
			return true;
		default:
			try {
				if (TestRTMBuild.getDefault().hasCPPNature(project)) {
					if (n == TypeNature.BOOLEAN) {
						return true;
					}
				}
			}catch (CoreException e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			}
			return false;
	    }
	}
	
	/**
	 * Gives the C spelling used in generated code; both string pairs collapse to pointer
	 * spellings, POINTER gives only the '*' to append, and every nature not listed gives null.
	 */
	public static  String getCBasicType(TypeNature nature)  {
		switch (nature) {
		case VOID: return "void";
		case CHAR: return "char";
		case SIGNED_CHAR: return "signed char";
		case UNSIGNED_CHAR: return "unsigned char";
		case SHORT: return "short";
		case SHORT_INT: return "short int";
		case UNSIGNED_SHORT: return "unsigned short";
		case INT: return "int";
		case UNSIGNED_INT: return "unsigned int";
		case LONG: return "long";
		case UNSIGNED_LONG: return "unsigned long";
		case LONG_LONG: return "long long";
		case UNSIGNED_LONG_LONG: return "unsigned long long";
		case FLOAT: return "float";
		case DOUBLE: return "double";
		case LONG_DOUBLE: return "long double";
		case BOOLEAN: return "bool";
		case STRING: return "char*";
		case BSTRING: return "char*";
		case WSTRING: return "wchar_t*";
		case WBSTRING: return "wchar_t*";
		case POINTER: return "*";
		}
		return null;
	}
	
	/**
	 * Gives the nature when isBaseType holds, otherwise ERROR; the name is classified twice on the
	 * way.
	 */
	public static TypeNature getBaseType(Type type, ICProject project) {
		if (isBaseType(type, project)) {
			return getDefinitionType(type.getName(), project);
		}
		return TypeNature.ERROR;
	}
	
	
	/**
	 * The symbol name needs at least three '@' fields, and the first one names the CDT project
	 * used for the typedef lookup; shorter symbol names give null.
	 */
	public static Type getRedefineType(Type type, IProgressMonitor monitor) {
		String items[] = type.getSymbolName().split("@");
        if(items.length < 3) return null;
        ICProject prj = CCorePlugin.getDefault().getCoreModel().getCModel().getCProject(items[0]);
        String typeName = getRedefinedTypeDef(type.getName(), prj, monitor);
		return createTypeFromTypeName(typeName, prj);
	}
	
	public static String getRedefinedTypeDef(String typedef, ICProject project, IProgressMonitor monitor) {
		ITypeDef def = ASTUtils.getTypeDef(typedef, project, monitor);
        // An unresolved typedef falls back to 'int', so such typedefs behave as int in defaults
        // and comparisons.
        if (def == null) return "int";
        return def.getTypeName();
	}

	
	/**
	 * The keys include display labels such as 'string (char*)' that getLanguageType also lists, so
	 * those labels classify as string natures rather than reaching the pointer or typedef checks.
	 */
	private static void init_basic_types() {
		_basicTypes = new HashMap<String, TypeAccess.TypeNature>();
		_basicTypes.put("int", TypeNature.INT);
		_basicTypes.put("char", TypeNature.CHAR);
		_basicTypes.put("float", TypeNature.FLOAT);
		_basicTypes.put("long", TypeNature.LONG);
		_basicTypes.put("double", TypeNature.DOUBLE);
		_basicTypes.put("void", TypeNature.VOID);
		_basicTypes.put("short", TypeNature.SHORT);
		_basicTypes.put("short int", TypeNature.SHORT_INT);
		_basicTypes.put("unsigned short", TypeNature.UNSIGNED_SHORT);
		_basicTypes.put("unsigned char", TypeNature.UNSIGNED_CHAR);
		_basicTypes.put("signed char", TypeNature.SIGNED_CHAR);
		_basicTypes.put("unsigned int", TypeNature.UNSIGNED_INT);
		_basicTypes.put("long long", TypeNature.LONG_LONG);
		_basicTypes.put("long double", TypeNature.LONG_DOUBLE);
		_basicTypes.put("bool", TypeNature.BOOLEAN);
		_basicTypes.put("unsigned long", TypeNature.UNSIGNED_LONG);
		_basicTypes.put("unsigned long long", TypeNature.UNSIGNED_LONG_LONG);
		_basicTypes.put("string (char*)", TypeNature.STRING);
		_basicTypes.put("string (char[])", TypeNature.BSTRING);
		_basicTypes.put("string (wchar_t*)", TypeNature.WSTRING);
		_basicTypes.put("string (wchar_t[])", TypeNature.WBSTRING);
	}
	
	/**
	 * The checks run in a fixed order: exact table lookup, then trailing character, then keyword,
	 * then declaration search. So 'struct S *' is POINTER and 'int[4]' is ARRAY before any keyword
	 * test is reached.
	 */
	public static TypeNature getDefinitionType(String typeName, ICProject project)
	{
		// A null or empty name counts as int.
		if(typeName == null || typeName.length() == 0) return TypeNature.INT;
		// The table is built on the first call.
		if(_basicTypes == null) init_basic_types();
		typeName = typeName.trim();
		{
			TypeNature nat = _basicTypes.get(typeName);
			if (nat != null) return nat;
		}
		try {
			if (TestRTMBuild.getDefault().hasCPPNature(project)) {
				if (typeName.equals("bool")) return TypeNature.BOOLEAN;
			}	
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		// Only the last character is tested: 'char *' gives POINTER, 'int &' gives REFERENCE and
		// 'int[3]' gives ARRAY, while 'int (*)(int)' matches none of these.
		if(typeName.endsWith("*")) return TypeNature.POINTER;
		if(typeName.endsWith("&")) return TypeNature.REFERENCE;
		if(typeName.endsWith("]")) return TypeNature.ARRAY;
		// \b requires a word boundary after the keyword, so 'struct S' matches but 'structure'
		// does not.
		if(typeName.matches("struct\\b.*")) return TypeNature.STRUCT;
		if(typeName.matches("union\\b.*")) return TypeNature.UNION;
		if(typeName.matches("enum\\b.*")) return TypeNature.ENUM;
		if(typeName.matches("class\\b.*")) return TypeNature.CLASS;

		// Any other name that resolves to a structure declaration is treated as a class
		Collection<ITypeReference> refs;
		// Searches declarations of element kinds 65 and 64 for the name; a returned element gives
		// CLASS only if its name equals typeName exactly and it is an IStructure.
		refs = ASTUtils.findDeclarationByPrefix(
				typeName,
				project,
				new int[] { 65, 64 }, new NullProgressMonitor());
		for (Iterator<ITypeReference> tref = refs.iterator(); tref.hasNext();) {
			ICElement elem;
			Iterator<ICElement> iter = Arrays.asList(tref.next().getCElements()).iterator();
			for (elem = null; iter.hasNext();) {
				elem = iter.next();
				if (elem.getElementName().equals(typeName)) {
					if(elem instanceof IStructure){
						return TypeNature.CLASS;}
				}
			}
		}
		// Every remaining name, including plain typedef names and names no declaration matches, is
		// TYPEDEF.
		return TypeNature.TYPEDEF	;
	}
	
	
	/**
	 * Drops the last character of the name, so 'int *' gives 'int' and 'char **' gives 'char *';
	 * the type must be a POINTER or REFERENCE, and a symbol name with fewer than three fields
	 * gives null.
	 */
	public static Type getPointerOrReferenceType(Type type) {
		String items[] = type.getSymbolName().split("@");
        if(items.length < 3) return null;
        ICProject prj = CCorePlugin.getDefault().getCoreModel().getCModel().getCProject(items[0]);
        String typeName = type.getName().substring(0, type.getName().length() - 1);
		return createTypeFromTypeName(typeName.trim(), prj);
	}
	
	/**
	 * Takes the text between the first '[' and the next ']': 'int[10]' gives '10', 'int[]' gives
	 * '0', 'int[10][2]' gives '10', and 'int[N]' gives 'N'.
	 */
	public static String getArraySizeAsString(Type type) {
		String typeName = type.getName();
		int idxS = typeName.indexOf("[");
		if (idxS == -1) return "0";
		int idxE = typeName.indexOf("]", idxS);
		if (idxE == -1) return "0";
		if (idxE - idxS <= 1) return "0";
		return typeName.substring(idxS + 1, idxE);
	}
	

	/**
	 * Non-numeric sizes such as 'N' fail to parse and give 0, which getDefaultValueForTypeName
	 * treats as an unsized array.
	 */
	public static int getArraySize(Type type) {
		String size = getArraySizeAsString(type);
		int ret = 0;
		try {
			ret = Integer.parseInt(size);
		} catch (NumberFormatException e) {
		}
		return ret;
	}
	
	/**
	 * Removes the first dimension: 'int[3]' splits into two parts and gives 'int'; 'int[3][4]'
	 * splits into three, so the text after the first ']' is kept, giving 'int[4]'.
	 */
	public static String getArrayType(String typeName) {
		String dims[] = typeName.split("\\[");
		if (dims.length > 2) {
			return dims[0] + typeName.substring(typeName.indexOf("]") + 1);
		}
		return dims[0];
	}
	
	 
	public static Type getArrayType(Type type, ICProject project) {
		return createTypeFromTypeName(getArrayType(type.getName()), project);
	}
	
	/**
	 * Index 0 adds minValue and index 1 adds maxValue as given, so the two bounds are always the
	 * first generated values; every later index gets a random value.
	 */
	public static void generateRandomValue(InitExpForeach init, Type type, int index, String minValue, String maxValue, ICProject project) {
	      switch(index) {
	      case 0: init.getChildren().add(TestedVariableAccess.createInitExpNative(minValue)); break;
	      case 1: init.getChildren().add(TestedVariableAccess.createInitExpNative(maxValue)); break;
	      default: 
	    	  init.getChildren().add(TestedVariableAccess.createInitExpNative(getRandomValueForTypeName(type, minValue, maxValue, project)));
	      }
	}
	
	/**
	 * The literal suffix is removed from both bounds before parsing and added back only to long
	 * and floating results; any parse failure gives '0'.
	 */
	public static String getRandomValueForTypeName(Type type, String minValue, String maxValue, ICProject project) {
		String suffix = getSuffix(minValue, maxValue);
		minValue = minValue.replace(suffix, "");
		maxValue = maxValue.replace(suffix, "");
		try {
			switch(getDefinitionType(getTypeName(type), project)) {
			case CHAR: 						
			case SIGNED_CHAR: 
			case UNSIGNED_CHAR:
				String charSeparator = "'";
				String defaultCharValue = getDefaultValueForType(type, project);
				defaultCharValue = defaultCharValue.replaceAll("'", "");
				// The bounds are compared to the default without quotes; when both equal it, the
				// default literal is returned as is and no random char is drawn.
				if (defaultCharValue.equals(minValue) && defaultCharValue.equals(maxValue)) {
					return getDefaultValueForType(type, project);
				}else {
					minValue = minValue.replaceAll(charSeparator, "");
					maxValue = maxValue.replaceAll(charSeparator, "");
					return charSeparator + RandomUtil.createRandomChar(minValue, maxValue) + charSeparator;
				}
			case SHORT				:									
			case SHORT_INT			:
			case UNSIGNED_SHORT 	:
			case INT				: 
			case UNSIGNED_INT 		: 
				// Example with min '0' and max '10': Math.random() is below 1, so (long)(r * 10) +
				// 0 lies between 0 and 9.
				long min = Long.parseLong(minValue);
				long max = Long.parseLong(maxValue);
				return String.valueOf((long)(Math.random() * (max - min)) + min);
			case LONG:
			case UNSIGNED_LONG:
			case LONG_LONG:
			case UNSIGNED_LONG_LONG:
			{
				long minLg = Long.parseLong(minValue);
				long maxLg = Long.parseLong(maxValue);
				// For bounds without '.', the format has zero fraction digits; min '0L' and max
				// '100L' give suffix 'L' and a result such as '42L'.
				NumberFormat nf = setNumberFormat(minValue, maxValue);
				return nf.format((long)(Math.random() * (maxLg - minLg)) + minLg) + suffix; 
			}
			case FLOAT:
				// Example with min '0.5f' and max '2.25f': the suffix is 'f', the format uses 2
				// fraction digits, and a result looks like '1.73f'.
				float minFlt = Float.parseFloat(minValue);
				float maxFlt = Float.parseFloat(maxValue);
				NumberFormat nf = setNumberFormat(minValue, maxValue);
				return nf.format ((float)(Math.random() * (maxFlt - minFlt)) + minFlt) + suffix;
			case DOUBLE:
			case LONG_DOUBLE:
				double minDbl = Double.parseDouble(minValue);
				double maxDbl = Double.parseDouble(maxValue);
				nf = setNumberFormat(minValue, maxValue);
				return nf.format (Math.random() * (maxDbl - minDbl) + minDbl) + suffix;
			// The bounds are ignored; true and false are equally likely.
			case BOOLEAN: return Boolean.toString (Math.random() < 0.5);
			case STRING:
			case BSTRING:
			case WSTRING:
			case WBSTRING:
				// Quotes are removed from the bounds and put back around the random string.
				String strSeparator = "\"";
				minValue = minValue.replaceAll(strSeparator, "");
				maxValue = maxValue.replaceAll(strSeparator, "");
				return strSeparator + RandomUtil.createRandomString(minValue, maxValue) + strSeparator;
			// Pointers, arrays, composites and other natures get '0'.
			default : return "0";
			}
		}catch (NumberFormatException e) {
			return "0";
		}
	}

	/**
	 * The English locale keeps '.' as the decimal mark, turning off grouping avoids separators in
	 * large values, and the fraction digits are fixed to the longest fraction in either bound,
	 * e.g. '1.5' and '2.125' give 3 digits.
	 */
	private static NumberFormat setNumberFormat(String minValue, String maxValue) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		int minDigitsNb = 0;
		int maxDigitsNb = 0;
		String separator = ".";
		if(minValue.lastIndexOf(separator) != -1){ 
			 minDigitsNb = minValue.length() - minValue.lastIndexOf(separator) - 1;
		 }
		if(maxValue.lastIndexOf(separator) != -1){ 
			 maxDigitsNb = maxValue.length() - maxValue.lastIndexOf(separator) - 1;
		 }
		int digits = Math.max(minDigitsNb, maxDigitsNb);
		nf.setMaximumFractionDigits(digits);
		nf.setMinimumFractionDigits(digits);
		nf.setGroupingUsed(false);
		return nf;
	}

	// Extracts the trailing non-digit suffix (e.g. "L", "f") of the min value, or else of the max value
	private static String getSuffix(String minValue, String maxValue) {
		String suffix = "";
		// The class [0-9[.]] matches digits and '.', so '1.5f' gives 'f', '-5L' gives 'L' and '10'
		// gives no match.
		Pattern p = Pattern.compile("[0-9[.]]+(\\D+)$");
		Matcher matcher = null;
		synchronized(p) {
			matcher = p.matcher(minValue);
		}
		if (matcher.find() && matcher.groupCount() == 1) {
			suffix = matcher.group(1);
		}else if (matcher.reset(maxValue).find() && matcher.groupCount() == 1){
			suffix = matcher.group(1);
		}
		return suffix;
	}
	
	/**
	 * Builds a C initializer text from the nature, recursing for array elements, typedef targets,
	 * struct and class fields and the first union field. It gives null for ERROR, REFERENCE,
	 * ROUTINE and PTR_TO_MEMBER, and for an enum with no enumerators or a model error.
	 */
	public static String getDefaultValueForTypeName(String typeName, ICProject prj)
	{
		TypeNature nature = getDefinitionType(typeName, prj);
	    switch (nature) {
		case UNKNOWN:  return "";
		case VOID:     return "";         
		// Only plain char gets a character literal; signed and unsigned char use the number 0.
		case CHAR:      return "'\\0'";                               
		case SIGNED_CHAR:  case UNSIGNED_CHAR:      return "0";                               
		case SHORT:case SHORT_INT:  case UNSIGNED_SHORT:case INT:   case UNSIGNED_INT:  	        return "0";                               
		case LONG:  case UNSIGNED_LONG:        return "0L";                              
		case LONG_LONG:  case UNSIGNED_LONG_LONG:     return "0L";                              
		case FLOAT:          return "0.0" ;                               
		case DOUBLE:           return "0.0";                            
		case LONG_DOUBLE:  return "0.0";                            
		case BOOLEAN:          return "false" ;                     
		case STRING:
		case BSTRING:
		case WSTRING:
		case WBSTRING:         return "\"\"";    							
		case POINTER: return "NULL";
		// 'int[3]' gives '{0, 0, 0}'; 'int[2][2]' recurses on 'int[2]' and gives '{{0, 0}, {0,
		// 0}}'; an unsized or macro-sized array gives a null pointer cast such as '((int*)0)'.
		case ARRAY: {
			Type type = createTypeFromTypeName(typeName, prj);
			int size = getArraySize(type);
			String t = getArrayType(typeName);
			boolean init_as_string = CodeGenUtil.isInitCharArrayAsString();
			// When char arrays are set to initialize as strings, an array whose innermost element
			// classifies as plain CHAR gets the empty string literal instead of a brace list.
			if ((init_as_string)&&(isBaseType(getArrayConcreteType(type, prj), TypeNature.CHAR, prj))) {return "\"\"";}
			if((t != null) && (size > 0))
			{
				String element_value = getDefaultValueForTypeName(t, prj);
				String def = "{";
				for (int i = 0; i < size; i++) {
					if (i > 0)def += ", ";
					def += element_value;
				}
				def += "}";
				return def;
			}
			return "((" + t + "*)0)";
		}
		// Resolves one typedef level and recurses, so typedef chains are followed to a non-typedef
		// nature; an unknown typedef resolves to 'int' and gives '0'.
		case TYPEDEF:   return getDefaultValueForTypeName(getRedefinedTypeDef(typeName, prj, new NullProgressMonitor()), prj);  
		case ENUM : {
			IEnumeration enumeration = ASTUtils.getEnumeration(typeName, prj,  new NullProgressMonitor());
			try {
				ICElement []children;
				if ((children = enumeration.getChildren()).length == 0)
					break;
				// The first enumerator's name is used as the default value.
				ICElement el = children[0];
				return el.getElementName();
			} catch (CModelException e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);

			}
			break;
		}
		// Field defaults are joined with ',' inside braces, e.g. a struct with an int and a char*
		// field gives '{0,NULL}'; CLASS looks the structure up with kind 65 and STRUCT with 67.
		case CLASS:
		case STRUCT:  {
			String def = "{";
			int el = 67;
			if(nature == TypeNature.CLASS)el = 65;
			IStructure st = ASTUtils.getStructure(el, typeName, prj, new NullProgressMonitor());
			int i = 0;
			try {
				for (IField field : st.getFields()) {
					String val = getDefaultValueForTypeName(field.getTypeName(), prj);
					if (i < st.getFields().length - 1) {
						def += val + ",";
					}else {
						def += val;
					}
					i++;
				}
			} catch (CModelException e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			}
			def += "}";
			return def;
		}
		case UNION:  {
			String def = "{\n";
			IStructure st = ASTUtils.getStructure(67, typeName, prj, new NullProgressMonitor());
			int i = 0;
			try {
				for (IField field : st.getFields()) {
					String val = getDefaultValueForTypeName(field.getTypeName(), prj);
					// Each field's default is computed, but only the first one is appended,
					// because a C brace initializer for a union sets its first member.
					if (i == 0) {
						def += val;
					}
					i++;
				}
			} catch (CModelException e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			}
			def += "}";
			return def;
			}
	    }
		return null;
	}
		
	    
	    public static String getDefaultValueForType(Type type, ICProject prj)
	    {
	    	return getDefaultValueForTypeName(type.getName(), prj);
	    }
	    
	    
    /**
     * Searches the unit's types by exact element name; a CModelException is printed and null is
     * returned, as it is when nothing matches.
     */
    public static org.eclipse.cdt.core.model.ICElement getType(String typeName, ITranslationUnit unit)
    {
    	try {
			ICElement []types = TypeUtil.getTypes(unit);
			for(org.eclipse.cdt.core.model.ICElement type : types)
			{
				if(typeName.equals(type.getElementName())) return type;	
			}
		} catch (CModelException e) {
			e.printStackTrace();
		}
    	return null;
    }

    public static boolean isTypeVoid(String typeName)
    {
    	return typeName.equals("void");
    }

    /**
     * Compares the name part of the symbol name, so 'proj@void@T' is void.
     */
    public static boolean isTypeVoid(Symbol st)
    {
    	return getTypeNameFromSymbol(st).equals("void");
    }

    /**
     * Symbol names made here are tagged 'T'; createUserType tags its symbol names 'U'.
     */
    public static Symbol createSymbolForTypeName(String typeName, ICProject project)
    {
		Symbol s = TestassetFactory.eINSTANCE.createSymbol();
		s.setName(createSymbolNameForTypeName(typeName, 	false  ,  project));
    	return s;
    }
    
    
    /**
     * Gives the middle field of '<project>@<name>@<kind>', e.g. 'proj@int@T' gives 'int'; a null
     * name gives the empty string, and the name must contain an '@'.
     */
    public static String getTypeNameFromSymbol(Symbol symbol)
    {
    	if (symbol.getName()== null) return "";
		String items[] = symbol.getName().split("@");
        return items[1];
    }
   
    /**
     * The Type keeps the symbol's full name as its symbol name, so the project field stays
     * available for later lookups such as getRedefineType.
     */
    public static Type getTypeFromSymbol(Symbol symbol)
    {
    	Type t = TestassetFactory.eINSTANCE.createType();
    	t.setName(getTypeNameFromSymbol(symbol));
    	t.setSymbolName(symbol.getName());
    	return t;
    }
    
    public static Symbol createSymbolForType(Type type)
    {
		Symbol s = TestassetFactory.eINSTANCE.createSymbol();
		s.setName(type.getSymbolName());
    	return s;
    }

    
    /**
     * Natures are compared first, and base types match on nature alone. Typedefs are compared
     * after resolving each to its concrete type, pointers by pointee and arrays by element type,
     * so 'int[3]' equals 'int[5]'. Other natures need identical names, and flag b is passed
     * through unchanged.
     */
    public static boolean isEqual(Type elm, Type utElm, boolean b, ICProject prj) {
		TypeNature t1 = getDefinitionType(elm.getName(), prj);
		TypeNature t2 = getDefinitionType(utElm.getName(), prj);
		if (t1 != t2) return false;
		if(TypeAccess.isBaseType(elm, prj)) {
			if (t1 == t2) return true;
			else return false;
		}
		
		if (t1 == TypeNature.TYPEDEF) {
			Type tt1 = TypeAccess.getConcreteType(elm, prj, new NullProgressMonitor());
			Type tt2 = TypeAccess.getConcreteType(utElm, prj, new NullProgressMonitor());
			return isEqual(tt1, tt2, b, prj);
		}else if (t1 == TypeNature.POINTER) {
			Type tt1 = TypeAccess.getPointerOrReferenceType(elm);
			Type tt2 = TypeAccess.getPointerOrReferenceType(utElm);
			return isEqual(tt1, tt2, b, prj);
		}else if (t1 == TypeNature.ARRAY) {
			Type tt1 = TypeAccess.getArrayType(elm, prj);
			Type tt2 = TypeAccess.getArrayType(utElm, prj);
			return isEqual(tt1, tt2, b, prj);
		}
		return elm.getName().equals(utElm.getName());
	}

    /**
     * Gives an empty list when the file is missing, has no types list or fails to load; every
     * failure, runtime errors included, is logged and not thrown, and only UserType entries are
     * returned.
     */
    public static List<UserType> getUserTypes(ICProject project)
    {
    	List<UserType> ret = new Vector<UserType>();
    	IFile file = project.getProject().getFile(".userTypes.cunit");
    	if(!file.exists()) 	return ret;
	 	try 
	 	{
		 	CompilationUnit unit = compilationUnitLoader.getEObject(file);
		    TypesList typeList = unit.getTypesList();
		    if (typeList != null) {
			    for (Type t : typeList.getCompilationUnitTypes()) {
			    	if (t instanceof UserType) {
				    	ret.add((UserType) t);
			    	}
			    }
		    	return ret;
		    }
		} 
	 	catch (IOException e) 
	 	{
	 		Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}catch(Throwable t) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, t);
		}
    	return ret;
    }

    /**
     * On first use, creates the unit plus a types list stored in .userTypes.ctype; if an existing
     * unit has no types list, one is attached. The unit is saved before the type is added, and the
     * type itself is stored by saving the types list.
     */
    public static void addUserType(ICProject project, UserType type)
    {
    	try 
    	{
    	 	CompilationUnit unit ;
    	 	TypesList typeList;
    	 	IFile file;
    		IFile compUnitFile = project.getProject().getFile(".userTypes.cunit");
    	 	if (!compUnitFile.exists())
    	 	{
    	 		unit = ModelAccess.createCompilationUnit(compUnitFile);
    	 		file = project.getProject().getFile(".userTypes.ctype");
    	 		typeList = ModelAccess.createTypesList(file);
    	 		typeList.setTypesSymbolTable(TestassetFactory.eINSTANCE.createTypesSymbolTable());
    	 		unit.setTypesList(typeList);
    	 		unit.save();
    	 	}else {
				unit = compilationUnitLoader.getEObject(compUnitFile);
        		typeList = unit.getTypesList();
        		if(typeList == null) {
        			file = project.getProject().getFile(".userTypes.ctype");
        			typeList = ModelAccess.createTypesList(file);
        			typeList.setTypesSymbolTable(TestassetFactory.eINSTANCE.createTypesSymbolTable());
        			unit.setTypesList(typeList);
        			unit.save();
        		}
    	 	}
    	 	typeList.getCompilationUnitTypes().add(type);
    		typeList.save();
		} catch (IOException e) 
		{
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
    }
    
    /**
     * Does nothing when the unit file is missing; removal and saving act on the loaded types list.
     */
    public static void removeUserType(ICProject project, UserType type)
    {
    	try 
    	{
        	IFile file = project.getProject().getFile(".userTypes.cunit");
        	if(!file.exists()) return;
        	CompilationUnit unit = compilationUnitLoader.getEObject(file);
        	TypesList typeList = unit.getTypesList();
        	typeList.getCompilationUnitTypes().remove(type);
    		typeList.save();
		} catch (IOException e) 
		{
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
    }
    /**
     * The redefined symbol needs at least three '@' fields, otherwise a CModelException carrying
     * MSG.BadSymbol is thrown. Its first field picks the project for the new type's 'U' symbol
     * name, built from the trimmed name.
     */
    public static UserType createUserType(String name, Symbol redefine_symbol) throws CModelException
    {
		String items[] = redefine_symbol.getName().split("@");
        if(items.length < 3)throw new CModelException(new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", MSG.BadSymbol)));
        ICProject prj = CCorePlugin.getDefault().getCoreModel().getCModel().getCProject(items[0]);
        UserType type = TestassetFactory.eINSTANCE.createUserType();
    	name = name.trim();
    	type.setName(name);
    	type.setRedefineSymbol(redefine_symbol);
    	type.setSymbolName(createSymbolNameForTypeName(name, true, prj));
		return type;
    }

    
    // Symbol names have the form "<project>@<type name>@<U|T>"
    private static String createSymbolNameForTypeName(String typeName, boolean userType, ICProject project)
    {
 		String ret = "";
		ret += project.getProject().getName(); 
		ret += "@";
		ret += typeName;
		ret += "@";
		ret += userType ? "U" : "T";
		return ret;
    }

    /**
     * The name is trimmed, so ' int ' and 'int' give the same name and the same symbol name.
     */
    public static Type createTypeFromTypeName(String typeName, ICProject project)
    {
    	Type type = TestassetFactory.eINSTANCE.createType();
    	typeName = typeName.trim();
    	type.setName(typeName);
    	type.setSymbolName(createSymbolNameForTypeName( typeName, false, project));
    	return type;
    }


	public static String getTypeName(Type type) {
		return  type.getName();
	}
	
	/**
	 * Removes array dimensions one at a time, e.g. 'char[4][8]' becomes 'char[8]' and then 'char'.
	 */
	public static Type getArrayConcreteType(Type type, ICProject prj) {
		TypeNature n = getDefinitionType(type.getName(), prj);
	    switch (n) {
		case ARRAY: 
			Type t2 = getArrayType(type, prj);
			return getArrayConcreteType(t2, prj);
	    default:
	    	return type;
	    }
	}
	
	/**
	 * Follows typedefs through getRedefineType until the nature is no longer TYPEDEF; each lookup
	 * uses the project in that type's symbol name, while classification uses prj.
	 */
	public static Type getConcreteType(Type type, ICProject prj, IProgressMonitor monitor) {
		TypeNature n = getDefinitionType(type.getName(), prj);
	    switch (n) {
		case TYPEDEF: 
			Type t = getRedefineType(type, monitor);
			return getConcreteType(t, prj, monitor);
	    default:
	    	return type;
	    }
	}
    
	/**
	 * Looks up the CDT element named by the symbol name's second field; STRUCT and UNION share
	 * lookup kind 67, and every nature other than TYPEDEF, STRUCT, UNION, ENUM and CLASS gives
	 * null.
	 */
	public static ICElement getElement(Type type, IProgressMonitor monitor)
	{
		String items[] = type.getSymbolName().split("@");
        ICProject cprj = CCorePlugin.getDefault().getCoreModel().getCModel().getCProject(items[0]);
        switch (getDefinitionType(type.getName(), cprj)) {
        case TYPEDEF:return ASTUtils.getTypeDef(items[1], cprj, monitor);
        case STRUCT:case UNION: return ASTUtils.getStructure(67, items[1], cprj, monitor);
        case ENUM:
			return ASTUtils.getEnumeration(items[1], cprj, monitor);
        case CLASS:return ASTUtils.getStructure(65, items[1], cprj, monitor);
        }
		return null;
	}


    /**
     * Collects language types, then stored user types, then every named type in each unit; enum,
     * struct and union names get their keyword so getDefinitionType classifies them, while class
     * names stay bare. Duplicates are kept, and a CoreException ends the scan and returns the
     * partial list.
     */
    public static List<Type> getReconciliedTypes(Collection<ITranslationUnit> units, ICProject prj, IProgressMonitor monitor) {
    	monitor.beginTask(MSG.SEARCH_TYPES, -1);
		List<Type> allTypes = new ArrayList<Type>(); 
		allTypes.addAll(getLanguageType(prj));
		allTypes.addAll(getUserTypes(prj));
		
		try {
			for (ITranslationUnit unit : units) {
				for (ICElement ty : TypeUtil.getAllTypes(unit)) {
					String typeName = ty.getElementName();
					// Unnamed types are skipped.
					if (typeName == null || typeName.equals("")) continue;
					// CDT element kinds: 63 enumeration, 67 struct, 65 class, 69 union
					if (ty.getElementType() == 63) {
						allTypes.add(createTypeFromTypeName("enum "+typeName, prj));
					}else if (ty.getElementType() == 67) {
						allTypes.add(createTypeFromTypeName("struct "+typeName, prj));
					}else if (ty.getElementType() == 65) {
						allTypes.add(createTypeFromTypeName(typeName, prj));
					}else if (ty.getElementType() == 69) {
						allTypes.add(createTypeFromTypeName("union "+typeName, prj));
					}else {
						allTypes.add(createTypeFromTypeName(typeName, prj));
					}
				}
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		monitor.done();
    	return allTypes;
    }

	

	public static boolean isSysIncludeType(Type type) {
		return false;
	}

	
	public static String getTypeDefinition(Type current, boolean b) {
		return null;
	}


	/**
	 * Null gives the empty string; otherwise gives the middle field of the symbol name, as
	 * getTypeNameFromSymbol does.
	 */
	public static String getSymbolName(String choosedTypeSymbol) {
		if(choosedTypeSymbol == null) return "";
		String items[] = choosedTypeSymbol.split("@");
		return items[1];
	}

    /**
     * Single-entry cache holding the list built by getLanguageType and the project it was built
     * for.
     */
    private static List<Type>languageTypes = null;
    private static ICProject languageTypesProject = null;
	  
    /**
     * Cached and rebuilt whenever a different project is passed, so the bool entry and the
     * project field of every symbol name come from the given project.
     */
    public static  List<Type> getLanguageType(ICProject prj) {
    	// A null project never hits the cache and rebuilds the list on every call; the cached list
    	// itself is returned, so any change a caller makes to it shows up in later calls.
    	if(languageTypes != null && prj != null && prj.equals(languageTypesProject)) return languageTypes;
    	languageTypes = new ArrayList<Type>();
    	languageTypesProject = prj;
		try {
			if (TestRTMBuild.getDefault().hasCPPNature(prj)) {
				languageTypes.add(createTypeFromTypeName("bool", prj));
			}	
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		languageTypes.add(createTypeFromTypeName("char", prj));
		languageTypes.add(createTypeFromTypeName("signed char", prj));
		languageTypes.add(createTypeFromTypeName("unsigned char", prj));
		languageTypes.add(createTypeFromTypeName("short", prj));
		languageTypes.add(createTypeFromTypeName("unsigned short", prj));
		languageTypes.add(createTypeFromTypeName("int", prj));
		languageTypes.add(createTypeFromTypeName("unsigned int", prj));
		languageTypes.add(createTypeFromTypeName("long", prj));
		languageTypes.add(createTypeFromTypeName("unsigned long", prj));
		languageTypes.add(createTypeFromTypeName("long long", prj));
		languageTypes.add(createTypeFromTypeName("unsigned long long", prj));
		languageTypes.add(createTypeFromTypeName("float", prj));
		languageTypes.add(createTypeFromTypeName("double", prj));
		languageTypes.add(createTypeFromTypeName("long double", prj));
		languageTypes.add(createTypeFromTypeName("string (char*)", prj));
		languageTypes.add(createTypeFromTypeName("string (char[])", prj));
		languageTypes.add(createTypeFromTypeName("string (wchar_t*)", prj));
		languageTypes.add(createTypeFromTypeName("string (wchar_t[])", prj));
	   	return languageTypes;
	   }

	public static boolean isAnonymousComposite(Type type, ICProject prj) { 
    	return ASTUtils.isAnonymousComposite(type.getName(), prj);
	}

	/**
	 * An anonymous enum shows up as the bare keyword 'enum'.
	 */
	public static boolean isAnonymousEnumeration(Type type) { 
    	return type.getName().equals("enum");
	}


	/**
	 * True only for STRING, BSTRING, WSTRING and WBSTRING.
	 */
	public static boolean isStringNatureType(TypeAccess.TypeNature nature) {
		if (!nature.equals(TypeAccess.TypeNature.STRING)&&
		    !nature.equals(TypeAccess.TypeNature.BSTRING)&&
		    !nature.equals(TypeAccess.TypeNature.WSTRING)&&
		    !nature.equals(TypeAccess.TypeNature.WBSTRING)) {
			return false;
		}else {
			return true;
		}
	}

	
}
