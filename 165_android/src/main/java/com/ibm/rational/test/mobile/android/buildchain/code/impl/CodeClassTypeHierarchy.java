package com.ibm.rational.test.mobile.android.buildchain.code.impl;

import com.ibm.rational.test.mobile.android.buildchain.code.ICodeClassType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * Maintains the hierarchy of the classes being found during a visit of compiled java classes.
 * The classes will be fully qualified, for example com/ibm/test/Example
 * 
 */
public class CodeClassTypeHierarchy {
	
	private static final boolean debugClassList = false;

	// Description of a class or interface into the hierarchy
	// used to trace the hierarchy of classes
	private final class CodeClassType implements ICodeClassType {

		private String className;
		private int accessFlags;
		private String superClassName;
		private String[] interfaceNames;
		/**
		 * True for visited or defined types, and false for placeholders that addRef creates for
		 * names only seen as a super class or interface.
		 */
		private boolean defined;
		
		// used for freeform additional data
		private Map<String,Object> datas;
		
		/**
		 * Creates a new type
		 * @param className
		 * @param accessFlags
		 * @param superClass
		 * @param interfaceNames
		 * @param defined
		 */
		public CodeClassType (String className, int accessFlags, String superClass, String[] interfaceNames, boolean defined) {
			this.accessFlags = accessFlags;
			this.className = className;
			this.superClassName = superClass;
			this.interfaceNames = interfaceNames;
			this.defined = defined;
		}

		/**
		 * Creates a reference to a not defined class or interface
		 * @param classOrInterfaceName
		 */
		public CodeClassType(String classOrInterfaceName) {
			// A placeholder has no super class, no interfaces and flags 0. So it is not an
			// interface and ends every hierarchy walk.
			className = classOrInterfaceName;
		}

		@Override
		public String getClassName() {
			return className;
		}

		@Override
		public int getAccessFlags() {
			return accessFlags;
		}

		@Override
		public boolean isDefined() {
			return defined;
		}

		@Override
		public boolean isInterface() {
			// ACC_INTERFACE
			if ((accessFlags & 0x0200) != 0)
				return true;
			else
				return false;
		}

		@Override
		public ICodeClassType getSuperClass() {
			// addType always registers the super name, so for defined types this lookup is
			// non-null.
			if (superClassName != null)
				return types.get(superClassName);
			else
				return null;
		}

		@Override
		public List<ICodeClassType> getDirectInterfaces() {
			List<ICodeClassType> interfaces = new ArrayList<ICodeClassType>();
			if (interfaceNames != null) {
				for (String interfaceName : interfaceNames) {
					// addType registered each name through addRef, so the entries added here are
					// never null.
					interfaces.add(types.get(interfaceName));
				}
				return interfaces;
			} else
				return interfaces;
		}

		@Override
		public void setData(String key, Object data) {
			// The map is created lazily. Hashtable rejects null keys and values, so key and data
			// must be non-null.
			if (datas == null)
				datas = new Hashtable<String, Object>();
			datas.put(key, data);
		}

		@Override
		public Object getData(String key) {
			if (datas != null)
				return datas.get(key);
			else
				return null;
		}
		
		// check if this type derives from baseClass, eventually as an interface
		@Override
		public boolean isDerivedFrom(String aBaseClass, boolean isAnInterface) {
			// A type counts as derived from itself. Interfaces are only searched when
			// isAnInterface is true; otherwise only the super class chain is walked.
			if (className.equals(aBaseClass)) 
				return true;
			ICodeClassType superClass = getSuperClass();
			if ((superClass != null) && superClass.isDerivedFrom(aBaseClass, isAnInterface))
				return true;
			
			// If it is an interface check if it implements eventually as a super interface
			// of an implemented interface
			if (isAnInterface && implementsInterface(aBaseClass))
				return true;
			
			return false;
		}

		// check if this type implements anInterface, eventually as a super interface
		// of an implemented interface
		@Override
		public boolean implementsInterface(String anInterface) {
			// Unlike isDerivedFrom, the type's own name does not match here; only inherited or
			// implemented interfaces do.
			ICodeClassType superClass = getSuperClass();
			if ((superClass != null) && superClass.implementsInterface(anInterface)){
				return true;
			}
			
			for (ICodeClassType directInterface : getDirectInterfaces()) {
				if (anInterface.equals(directInterface.getClassName()) || directInterface.implementsInterface(anInterface)){
					return true;
				}
			}
			return false;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			if (isInterface()) {
				sb.append("interface ");
				sb.append(className);
				if (interfaceNames !=  null) {
					sb.append(" extends ");
					sb.append(Arrays.asList(interfaceNames));
				}
			} else {
				sb.append("class ");
				sb.append(className);
				sb.append(" extends ");
				// superClassName is null for placeholders, which prints as "extends null".
				sb.append(superClassName);
				if (interfaceNames !=  null) {
					sb.append(" implements ");
					sb.append(Arrays.asList(interfaceNames));
				}
			}
			return sb.toString();
		}

	}

	// hashtable name to CodeClassType
	private Map<String,ICodeClassType> types;

	private boolean webUIFlag;

	/**
	 * Constructor
	 */
	public CodeClassTypeHierarchy () {
		// Hashtable rejects null keys, so null class, super class or interface names throw
		// NullPointerException.
		types = new Hashtable<String, ICodeClassType>();
	}

	/**
	 * Get an existing class or interface in the hierarchy. If it is not yet added, 
	 * adds a reference as a not yet visited class.
	 * @param classOrInterfaceName
	 * @return the class type
	 */
	private ICodeClassType addRef(String classOrInterfaceName) {
		ICodeClassType type = types.get(classOrInterfaceName);
		if (type == null) {
			type = new CodeClassType(classOrInterfaceName);
			types.put(classOrInterfaceName, type);
		}
		return type;
	}
	
	/**
	 * Adds a new visited class in the collection of classes.
	 * This is a class from the classes to adapt, virtually.
	 * @param className
	 * @param accessFlags
	 * @param superClass
	 * @param interfaceNames eventually null
	 * @return the created class type
	 */
	public ICodeClassType addType(String className, int accessFlags, String superClass, String[] interfaceNames) {
		// Replaces any existing entry, placeholder or defined, without checking; defineType adds
		// that check.
		ICodeClassType type = new CodeClassType(className, accessFlags, superClass, interfaceNames, true);
		types.put(className, type);
		
		// Register a reference to the super class if it is not yet known
		addRef(superClass);

		if (interfaceNames != null) {
			for (String interfaceName : interfaceNames) {
				addRef(interfaceName);
			}
		}

		return type;
	}

	/**
	 * Defines a type for external classes
	 * @param className
	 * @param accessFlags
	 * @param superClass
	 * @param interfaceNames eventually null
	 * @return the created class type
	 */
	public ICodeClassType defineType(String className, int accessFlags, String superClass, String[] interfaceNames)
		throws CodeClassTypeException {
		// the type may exist as a reference, check that it is not already defined
		ICodeClassType type = getType(className);
		if (type != null) {
			if (type.isDefined()) {
				// Redefining a placeholder is allowed and replaces it; only a second definition
				// fails.
				throw new CodeClassTypeException(className + " is already defined");
			}
		}
		type = addType(className, accessFlags, superClass, interfaceNames);
		return type;
	}

	
	/**
	 * Get an existing class in the list
	 * @param className
	 * @return ICodeClassType or null
	 */
	public ICodeClassType getType(String className) {
		return types.get(className);
	}

	/**
	 * Sets the WebUI compilation flag
	 */
	void setWebUIFlag() {
		// One-way: nothing in this class clears the flag again.
		webUIFlag = true;
	}
	
	/**
	 * @return true if compiled with the WebUI parameter
	 */
	public boolean getWebUIFlag() {
		return webUIFlag;
	}
	

}
