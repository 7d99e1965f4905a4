/*
 * Keeps shared static tables that map short canonical names (beginning with a dot) and Java class
 * names to value-manager class names, display classes, property converters and value converters,
 * and uses them to compare, copy and name values. A static initializer fills the tables with
 * built-in entries, then registers the single shared instance as the provider of name-to-type and
 * type-to-name mapping; init() exists only so callers can force that initializer to run. Manager
 * entries start as class-name strings and are replaced by a constructed manager the first time a
 * lookup succeeds, so each table value may be in either form. compare, copy,
 * getCanonicalNameForType and getValueClass all go through managerForClass after their built-in
 * cases.
 */
package com.ibm.rational.test.mt.documentmodel.util;


import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters.IMapCanonicalNameToType;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters.IMapTypeToCanonicalName;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.ICompareValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComboBox;

/**
 * The instance methods serve the three implemented interfaces; everything else is static, so most
 * callers never need an instance.
 */
public class RegisteredConverters implements ICompareValueClass,IMapCanonicalNameToType,IMapTypeToCanonicalName 
{
	/**
	 * Keyed by the value class name after formatAssemblyName; the value is the manager class name
	 * as a String until managerForClass first builds it, then the IManageValueClass instance
	 * itself.
	 */
	private static Hashtable managerFromClassName = new Hashtable();
	/**
	 * Same shape as managerFromClassName but keyed by canonical name; managerForCanonicalName
	 * caches its own instances here, separately from the class-name table.
	 */
	private static Hashtable managerFromCanonicalName = new Hashtable();
	/**
	 * Filled only by the five-argument addValueManager, and only when the display class argument
	 * is non-null.
	 */
	private static Hashtable jfcDisplayClassFromCanonicalName = new Hashtable();
	private static Hashtable swtDisplayClassFromCanonicalName = new Hashtable();
	/**
	 * Keyed by formatted property class name; only key presence is tested, by
	 * isRegisteredPropertyClassName.
	 */
	private static Hashtable propertyConverterFromPropertyClassName = new Hashtable();
	/**
	 * Presence of a key here makes isValueClass accept that class even without a value manager.
	 */
	private static Hashtable converterFromClassName = new Hashtable();
	/**
	 * Each value is a class-name String or, once getTypeForCanonicalName has resolved it, the
	 * loaded Class; a name whose class cannot be loaded is removed.
	 */
	private	static Hashtable classFromCanonicalName = new Hashtable();
	/**
	 * Used as a set: only whether a key is present matters, so every value is Boolean.TRUE.
	 */
	private static Hashtable primitives = new Hashtable(20);
	/**
	 * Static fields initialize in textual order before the static block, so this instance already
	 * exists when the block hands it to the service broker.
	 */
	private static RegisteredConverters myself = new RegisteredConverters();
	static {
		// Each row gives canonical name, value class name and manager class name; because
		// Hashtable.put replaces, a later call with the same canonical name or value class
		// overrides an earlier one.
		addValueManager(".Application", "com.bravoria.test.ft.config.Application", "com.bravoria.test.ft.config.ApplicationValue");
		addValueManager(".ApplicationList", "com.bravoria.test.ft.config.ApplicationList", "com.bravoria.test.ft.config.ApplicationListValue");
		addValueManager(".Browser", "com.bravoria.test.ft.enabler.Browser", "com.bravoria.test.ft.enabler.BrowserValue");
		addValueManager(".BrowserList", "com.bravoria.test.ft.enabler.BrowserList", "com.bravoria.test.ft.enabler.BrowserListValue");
		addValueManager(".ComponentModel", "com.bravoria.test.ft.sys.ComponentModel", "com.bravoria.test.ft.sys.ComponentModelValue");
		addValueManager(".ConfigFile", "com.bravoria.test.ft.util.ConfigFile", "com.bravoria.test.ft.util.ConfigFileValue");
		addValueManager(".ConfigFileSection", "com.bravoria.test.ft.util.ConfigFileSection", "com.bravoria.test.ft.util.ConfigFileSectionValue");
		addValueManager(".ConfigPrefs", "com.bravoria.test.ft.config.ConfigPreferences", "com.bravoria.test.ft.config.ConfigPreferencesValue");
		addValueManager(".Configuration", "com.bravoria.test.ft.util.Configuration", "com.bravoria.test.ft.util.ConfigurationValue");
		addValueManager(".ConfigurationList", "com.bravoria.test.ft.util.ConfigurationList", "com.bravoria.test.ft.util.ConfigurationListValue");
		addValueManager(".DatastorePrefs", "com.bravoria.test.ft.script.impl.DatastorePreferences", "com.bravoria.test.ft.script.impl.DatastorePreferencesValue");
		addValueManager(".Defaults", "com.bravoria.test.ft.util.Defaults", "com.bravoria.test.ft.util.DefaultsValue");
		addValueManager(".DescribedObject", "com.bravoria.test.ft.domain.DescribedObject", "com.bravoria.test.ft.domain.DescribedObjectValue");
		addValueManager(".DomainImplementation", "com.bravoria.test.ft.sys.DomainImplementation", "com.bravoria.test.ft.sys.DomainImplementationValue");
		addValueManager(".DpImportPrefs", "com.bravoria.test.ft.datapool.impl.DPImportPreferences", "com.bravoria.test.ft.datapool.impl.DPImportPreferencesValue");
		addValueManager(".EclipseShell", "com.bravoria.test.ft.enabler.EclipseShell", "com.bravoria.test.ft.enabler.EclipseShellValue");
		addValueManager(".EclipseShellList", "com.bravoria.test.ft.enabler.EclipseShellList", "com.bravoria.test.ft.enabler.EclipseShellListValue");
		addValueManager(".HashSet", "com.bravoria.test.ft.sys.HashSetEx", "com.bravoria.test.ft.sys.HashSetValue");
		addValueManager(".Hashtable", "com.bravoria.test.ft.sys.HashtableEx", "com.bravoria.test.ft.sys.HashtableValue");
		addValueManager(".JVM", "com.bravoria.test.ft.enabler.JVM", "com.bravoria.test.ft.enabler.JVMValue");
		addValueManager(".JVMList", "com.bravoria.test.ft.enabler.JVMList", "com.bravoria.test.ft.enabler.JVMListValue");
		addValueManager(".LogMessage", "com.bravoria.test.ft.services.LogMessageAdapter", "com.bravoria.test.ft.services.LogMessageAdapterValue");
		addValueManager(".MethodSpec", "com.bravoria.test.ft.sys.MethodSpecification", "com.bravoria.test.ft.sys.MethodSpecificationValue");
		addValueManager(".MonitorUIPrefs", "com.bravoria.test.ft.services.MonitorUIPreferences", "com.bravoria.test.ft.services.MonitorUIPreferencesValue");
		// "[Ljava.lang.Object;" is the JVM name of Object[], the one key compare and copy use for
		// every array.
		addValueManager(".objArray", "[Ljava.lang.Object;", "com.bravoria.test.ft.sys.ObjectArrayValue");
		addValueManager(".ObjectMapInfo", "com.bravoria.test.ft.recorder.ScriptInformation$ObjectMapInformation", "com.bravoria.test.ft.recorder.ObjectMapInformationValue");
		addValueManager(".Option", "com.bravoria.test.ft.util.OptionDefinitionJava", "com.bravoria.test.ft.util.OptionDefinitionJavaValue");
		addValueManager(".OptionDefaults", "com.bravoria.test.ft.util.OptionDefaults", "com.bravoria.test.ft.util.OptionDefaultsValue");
		addValueManager(".Options", "com.bravoria.test.ft.util.OptionDefinitionsJava", "com.bravoria.test.ft.util.OptionDefinitionsJavaValue");
		addValueManager(".PlaybackArgusMRU", "com.bravoria.test.ft.services.PlaybackArgsPreferences$ArgusMRU", "com.bravoria.test.ft.services.PlaybackArgsPreferencesValue$PlaybackArgusMRUValue");
		addValueManager(".PlaybackArgsPrefs", "com.bravoria.test.ft.services.PlaybackArgsPreferences", "com.bravoria.test.ft.services.PlaybackArgsPreferencesValue");
		addValueManager(".PlaybackMonitorPrefs", "com.bravoria.test.ft.services.PlaybackMonitorPreferences", "com.bravoria.test.ft.services.PlaybackMonitorPreferencesValue");
		addValueManager(".PropertyConverter", "com.bravoria.test.ft.sys.PropertyConverter2", "com.bravoria.test.ft.sys.PropertyConverter2Value");
		addValueManager(".PropertyConverterManager", "com.bravoria.test.ft.sys.PropertyConverterManager2", "com.bravoria.test.ft.sys.PropertyConverterManager2Value");
		addValueManager(".Proxy", "com.bravoria.test.ft.sys.Proxy2", "com.bravoria.test.ft.sys.Proxy2Value");
		addValueManager(".ProxyManager", "com.bravoria.test.ft.sys.ProxyManager2", "com.bravoria.test.ft.sys.ProxyManager2Value");
		addValueManager(".RegisteredObjRef", "com.bravoria.test.ft.sys.RegisteredObjectReference", "com.bravoria.test.ft.sys.RegisteredObjectReferenceValue");
		addValueManager(".RegisteredDORef", "com.bravoria.test.ft.domain.RegisteredDescribedObjectReference", "com.bravoria.test.ft.domain.RegisteredDescribedObjectReferenceValue");
		addValueManager(".RemoteProxyRef", "com.bravoria.test.ft.sys.RemoteProxyReference", "com.bravoria.test.ft.sys.RemoteProxyReferenceValue");
		addValueManager(".Role", "com.bravoria.test.ft.ui.Role","com.bravoria.test.ft.ui.RoleValue");
		addValueManager(".RoleMap", "com.bravoria.test.ft.ui.RoleMap", "com.bravoria.test.ft.ui.RoleMapValue");
		addValueManager(".ScriptInfo", "com.bravoria.test.ft.recorder.ScriptInformation", "com.bravoria.test.ft.recorder.ScriptInformationValue");
		addValueManager(".script.State", "com.bravoria.test.ft.script.State", "com.bravoria.test.ft.value.managers.ScriptStateValue");
		addValueManager(".SelectActionUIPreferences", "com.bravoria.test.ft.recorder.jfc.SelectActionUIPreferences", "com.bravoria.test.ft.recorder.jfc.SelectActionUIPreferencesValue");
		addValueManager(".SelectObjectPrefs", "com.bravoria.test.ft.recorder.SelectObjectPreferences", "com.bravoria.test.ft.recorder.SelectObjectPreferencesValue");
		addValueManager(".ToolbarUIPrefs", "com.bravoria.test.ft.recorder.ToolbarUIPreferences", "com.bravoria.test.ft.recorder.ToolbarUIPreferencesValue");
		addValueManager(".ui.FontPrefs", "com.bravoria.test.ft.util.FontPreferences", "com.bravoria.test.ft.util.FontPreferencesValue");
		addValueManager(".ui.OmFindFilter", "com.bravoria.test.ft.ui.map.OmFindFilter", "com.bravoria.test.ft.ui.map.OmFindFilterSetValue$OmFindFilterValue");
		addValueManager(".ui.OmFindFilterContainer", "com.bravoria.test.ft.ui.map.OmFindFilter$OmFindFilterContainer", "com.bravoria.test.ft.ui.map.OmFindFilterSetValue$OmFindFilterContainerValue");
		addValueManager(".ui.OmFindFilterProperty", "com.bravoria.test.ft.ui.map.OmFindFilter$OmFindFilterProperty", "com.bravoria.test.ft.ui.map.OmFindFilterSetValue$OmFindFilterPropertyValue");
		addValueManager(".ui.OmFindFilterSet", "com.bravoria.test.ft.ui.map.OmFindFilterSet", "com.bravoria.test.ft.ui.map.OmFindFilterSetValue");
		addValueManager(".ui.OmFindFilterSetElement", "com.bravoria.test.ft.ui.map.OmFindFilterSet$OmFindFilterSetElement", "com.bravoria.test.ft.ui.map.OmFindFilterSetValue$OmFindFilterSetElementValue");
		addValueManager(".ui.OmQuickFindSet", "com.bravoria.test.ft.ui.map.OmQuickFindSet", "com.bravoria.test.ft.ui.map.OmQuickFindSetValue");
		addValueManager(".UsersPrefs", "com.bravoria.test.ft.util.UsersPreferences", "com.bravoria.test.ft.util.UsersPreferencesValue");
		addValueManager(".ValueConverter", "com.bravoria.test.ft.sys.ValueConverter2", "com.bravoria.test.ft.sys.ValueConverter2Value");
		addValueManager(".ValueConverterManager", "com.bravoria.test.ft.sys.ValueConverterManager2", "com.bravoria.test.ft.sys.ValueConverterManager2Value");
		addValueManager(".ValueManager", "com.bravoria.test.ft.sys.ValueManager2", "com.bravoria.test.ft.sys.ValueManager2Value");
		addValueManager(".ValueManagerManager", "com.bravoria.test.ft.sys.ValueManagerManager2", "com.bravoria.test.ft.sys.ValueManagerManager2Value");
		addValueManager(".Vector", "java.util.Vector", "com.bravoria.test.ft.value.managers.VectorValue");
		addValueManager(".WindowUIPrefs", "com.bravoria.test.ft.ui.WindowUIPreferences", "com.bravoria.test.ft.ui.WindowUIPreferencesValue");
		addValueManager(".TestObjectManager", "com.bravoria.test.ft.sys.TestObjectManager2", "com.bravoria.test.ft.sys.TestObjectManager2Value");
		addValueManager(".TestObject", "com.bravoria.test.ft.sys.TestObjectItem", "com.bravoria.test.ft.sys.TestObjectItem2Value");

		// These map straight to Class objects, so getTypeForCanonicalName returns them without
		// loading anything; they have no manager entry.
		classFromCanonicalName.put (".String", String.class);
		classFromCanonicalName.put (".Object", Object.class);
		classFromCanonicalName.put (".Long", Long.class);

		// Decimal, UByte, UInt32 and UInt64 sit beside the standard wrappers so isValueClass
		// treats them as values without needing a manager.
		primitives.put(String.class.getName(),Boolean.TRUE);   // to handle primitives we map from type.getName() to Boolean.TRUE
		primitives.put(Integer.class.getName(),Boolean.TRUE);
		primitives.put(Boolean.class.getName(),Boolean.TRUE);
		primitives.put(Long.class.getName(),Boolean.TRUE);
		primitives.put(Short.class.getName(),Boolean.TRUE);
		primitives.put(Float.class.getName(),Boolean.TRUE);
		primitives.put(Double.class.getName(),Boolean.TRUE);
		primitives.put(Character.class.getName(),Boolean.TRUE);
		primitives.put(Byte.class.getName(),Boolean.TRUE);
		primitives.put(Decimal.class.getName(),Boolean.TRUE);
		primitives.put(UByte.class.getName(),Boolean.TRUE);
		primitives.put(UInt32.class.getName(),Boolean.TRUE);
		primitives.put(UInt64.class.getName(),Boolean.TRUE);
		// Primitive keywords are needed because Class.getName() for int.class is "int", not a
		// wrapper name.
		primitives.put("int", Boolean.TRUE);
		primitives.put("boolean", Boolean.TRUE);
		primitives.put("long", Boolean.TRUE);
		primitives.put("short", Boolean.TRUE);
		primitives.put("float", Boolean.TRUE);
		primitives.put("double", Boolean.TRUE);
		primitives.put("char", Boolean.TRUE);
		primitives.put("byte", Boolean.TRUE);

		// we'll be a provider of type mapping services thru the service brokers and will register our 
		// instance with the service brokers as providing these services
		ServiceBroker.getServiceBroker().provideService(IMapCanonicalNameToType.class.getName(), myself);
		// Registration comes after the tables are filled, so a caller reaching this object through
		// the broker already sees the built-in entries.
		ServiceBroker.getServiceBroker().provideService(IMapTypeToCanonicalName.class.getName(), myself);
	}

	// a deliberately empty constructor
	RegisteredConverters(){
	}

	// a deliberately empty method that can be called so the static{} code will run
	public static void init(){
	}
	
	/**
	 * Returns false and changes nothing when any argument is null or empty. The formatted value
	 * class name becomes the key in managerFromClassName and the value in classFromCanonicalName;
	 * registering again replaces any manager instance cached earlier with the new class-name
	 * string.
	 */
	public static boolean addValueManager(String canonicalName, String valueClassName, String managerClassName){
		if(canonicalName != null && canonicalName.length() != 0
			&&valueClassName != null && valueClassName.length() != 0
			&& managerClassName != null && managerClassName.length() != 0){
			valueClassName = StringUtilities.formatAssemblyName(valueClassName);
			managerFromClassName.put(valueClassName, managerClassName);
			managerFromCanonicalName.put(canonicalName, managerClassName);
			classFromCanonicalName.put(canonicalName, valueClassName);
			return true;
		}
		return false;
	}

	/**
	 * Display classes are recorded only after the base registration succeeds; a null display class
	 * leaves any earlier entry for that canonical name in place.
	 */
	public static boolean addValueManager(String canonicalName, String valueClassName, String managerClassName, 
											String jfcDisplayClass, String swtDisplayClass){
		if (!addValueManager(canonicalName, valueClassName, managerClassName))
			return false;
		if (jfcDisplayClass != null)
			jfcDisplayClassFromCanonicalName.put(canonicalName, jfcDisplayClass);
		if (swtDisplayClass != null)
			swtDisplayClassFromCanonicalName.put(canonicalName, swtDisplayClass);
		return true;
	}

	/**
	 * Null or empty arguments are ignored without any signal to the caller.
	 */
	public static void addPropertyConverter(String propertyClassname, String converterClassname){
		if(propertyClassname != null && propertyClassname.length() != 0
							&& converterClassname != null && converterClassname.length() != 0){
			propertyClassname = StringUtilities.formatAssemblyName(propertyClassname);
			propertyConverterFromPropertyClassName.put(propertyClassname, converterClassname);
		}
	}

	/**
	 * Maps a canonical name to a class only; with no manager entry, managerForCanonicalName
	 * returns null for it unless addValueManager also registered the name.
	 */
	public static void addTestObject(String canonicalName, String testObjectClassname){
		if(canonicalName != null && canonicalName.length() != 0
							&& testObjectClassname != null && testObjectClassname.length() != 0){
			testObjectClassname = StringUtilities.formatAssemblyName(testObjectClassname);
			classFromCanonicalName.put(canonicalName, testObjectClassname);
		}
	}

	/**
	 * Null or empty arguments are ignored; an entry here is what hasRegisteredValueConverter and
	 * isValueClass look for.
	 */
	public static void addValueConverter(String otherClassname, String converterClassname){
		if(otherClassname != null && otherClassname.length() != 0
				&& converterClassname != null && converterClassname.length() != 0){
			otherClassname = StringUtilities.formatAssemblyName(otherClassname);
			converterFromClassName.put(otherClassname, converterClassname);
		}
	}

	/**
	 * Matches by exact class name only; a null class throws NullPointerException from getName().
	 */
	public static IManageValueClass managerForClass(Class valueClass){
		return managerForClass(valueClass.getName());
	}

	/**
	 * On first use the stored name is loaded with this class's loader and built with no arguments,
	 * then the instance replaces the string. Returns null when there is no entry, the class is not
	 * found (nothing is cached, so the next call tries again) or construction yields null.
	 */
	public static IManageValueClass managerForClass(String valueClassName){
		IManageValueClass instance = null;
		Object obj = managerFromClassName.get(valueClassName);
		if (obj instanceof IManageValueClass)
			return (IManageValueClass)obj;
		if (obj instanceof String) {
			try { 
				instance = (IManageValueClass)FtReflection.invokeConstructor(RegisteredConverters.class.getClassLoader().loadClass((String)obj),
						FtReflection.NilArgs, FtReflection.NilCls);
				if (instance != null)
					managerFromClassName.put(valueClassName,instance);
			}
			catch (ClassNotFoundException cnf) { }
		}
		return instance;
	}

	/**
	 * True whether the entry is still a class-name string or already an instance; names added only
	 * through addTestObject do not count.
	 */
	public static boolean isRegisteredClassName (Class cls) {
		return managerFromClassName.get(cls.getName()) != null;
	}

	public static boolean isRegisteredPropertyClassName (Class sourceClass) {
		return propertyConverterFromPropertyClassName.get(sourceClass.getName()) != null;
	}

	public static boolean hasRegisteredValueConverter (Class sourceClass) {
		return converterFromClassName.get(sourceClass.getName()) != null;
	}

	/**
	 * Mirrors managerForClass but is keyed by canonical name and builds through
	 * invokeConstructorExt; since each table caches separately, the same manager class can be
	 * constructed once per table.
	 */
	public static IManageValueClass managerForCanonicalName(String canonicalName){
		IManageValueClass instance = null;
		Object obj = managerFromCanonicalName.get(canonicalName);
		if (obj instanceof IManageValueClass)
			return (IManageValueClass)obj;
		if (obj instanceof String) {
			try { 
				instance = (IManageValueClass)FtReflection.invokeConstructorExt(RegisteredConverters.class.getClassLoader().loadClass((String)obj),
						FtReflection.NilArgs, FtReflection.NilCls);
				if (instance != null)
					managerFromCanonicalName.put(canonicalName,instance);
			}
			catch (ClassNotFoundException cnf) { }
		}
		return instance;
	}
	
	// compare an object on the left to another object on the right
	public static int doCompare(Object left, Object right){
		return myself.compare(left, right);
	}
	
	// return nonzero (100) if the two things compare, 0 otherwise
	public int compare(Object left, Object right){
		// Two nulls match and a null left never matches a non-null right; a non-null left with a
		// null right carries on below.
		if(left == null) {
			if (right == null)
				return 100;
			return 0;
		}
		Class leftClass = left.getClass();
		String leftClassName = leftClass.getName();
		
		String rightClassName = null;
		if (right != null)
			rightClassName = right.getClass().getName();

		// A null right counts as the same class, sending it into the equals-based branches, where
		// it yields 0; the String branch checks right != null itself.
		boolean sameClass = (leftClassName.equals(rightClassName) || right == null);
		
		if(left instanceof Boolean && sameClass ){
			return left.equals(right) ? 100 : 0;
		}
		
		// strings support more comparisons
		if(left instanceof String){
			if(sameClass)
				return (right != null && left.equals(right.toString())) ? 100 : 0;
			// For an integral right, left is parsed as a long: "12" against Byte 12 gives 12 == 12
			// and 100, while "1.0" against Integer 1 fails to parse and gives 0.
			if(right instanceof Integer || right instanceof Long 
					|| right instanceof Byte || right instanceof Character
					|| right instanceof Short || right instanceof UByte
					|| right instanceof UInt32){
				try {
					Long l = new Long((String)left);
					return l.longValue() == convertToLong(right) ? 100 : 0;
				} catch(NumberFormatException nfe) {
					return 0;
				}
			} else if(right instanceof Float || right instanceof Double){
				try{
					if(right instanceof Float){
						Float f = new Float((String)left);
						return (right.equals(f)) ? 100 : 0;
					} else {
						Double d = new Double((String)left);
						return (right.equals(d)) ? 100 : 0;
					}
				}
				catch (NumberFormatException nfe){
					return 0;
				}
			}
			// Any other right is matched by its text, e.g. "true" against Boolean.TRUE gives 100.
			return (right != null && left.equals(right.toString())) ? 100 : 0;
		} 
		
		// Character is grouped with the integral types and compared by its char code, so Character
		// 'A' against Integer 65 returns 100.
		if(left instanceof Integer || left instanceof Long 
			|| left instanceof Byte || left instanceof Character
			|| left instanceof Short || left instanceof UByte || left instanceof UInt32){
			if(sameClass)
				return left.equals(right) ? 100 : 0;
			// Left is widened to double: Integer 3 against Double 3.0 gives 100, against 3.5 gives
			// 0.
			if(right instanceof Float || right instanceof Double)
				return (double)convertToLong(left) == ((Number)right).doubleValue() ? 100 : 0;
			// Any other Number is reduced with longValue, so Integer 7 against Long 7 returns 100
			// even though the classes differ.
			if(right instanceof Character || right instanceof Number)
				return convertToLong(left) == convertToLong(right) ? 100 : 0;
			if (right instanceof String)
			{
				// A string right must parse as a whole long; "7" against Short 7 matches, " 7"
				// throws and returns 0.
				try {
					Long l = new Long((String)right);
					return convertToLong(left) == l.longValue() ? 100 : 0;
				} catch(NumberFormatException nfe) {
					return 0;
				}
			}
			return 0;
		} 
		
		// Float against Double is not the same class and goes through doubleValue, so 0.1f against
		// 0.1 differ after widening and return 0.
		if(left instanceof Float || left instanceof Double){
			if(sameClass){
				return left.equals(right) ? 100 : 0;
			}
			if (right instanceof Number)
				return ((Number)left).doubleValue() == ((Number)right).doubleValue() ? 100 : 0;
			// The string is parsed into left's own type, so Float 2.5f against "2.5" returns 100.
			if (right instanceof String)
			{
				try{
					if(left instanceof Float){
						Float f = new Float((String)right);
						return (left.equals(f)) ? 100 : 0;
					}
					else{
						Double d = new Double((String)right);
						return (left.equals(d)) ? 100 : 0;
					}
				}
				catch (NumberFormatException nfe){
					return 0;
				}
			}
			return 0;
		}
		
		// These types decide through their own compareTo with the raw right value, whatever its
		// type.
		if (left instanceof UInt64 ){
			return ((UInt64)left).compareTo(right) == 0 ? 100 : 0;
		} 
		if (left instanceof Decimal){
			return ((Decimal)left).compareTo(right) == 0 ? 100 : 0;
		}
		
		// sameClass needs the exact same class name, so a right of another class, even a JComboBox
		// subclass, returns 0 instead of failing the cast; otherwise the selected items are
		// compared by these same rules.
		if(left instanceof JComboBox){
			if(sameClass && right != null)
				return compare(((JComboBox)left).getSelectedItem(), ((JComboBox)right).getSelectedItem());
			else
				return 0;
		}

		// Every array, whatever its component type, uses the Object[] manager; other classes need
		// an exact registered name, with no superclass search. A manager exception is logged and
		// counts as no match.
		IManageValueClass manager = leftClass.isArray() ? managerForClass(Object[].class) : managerForClass(leftClass);
		if(manager == null)
			return 0;
		try {
			return manager.compare(left, right, this);
		} catch (Exception exc) {
			Debug.PrintfException(exc);
		}
		return 0;
	}
	
	/**
	 * Only Character and Number are accepted; callers above check the type first, since anything
	 * else would throw ClassCastException.
	 */
	private static long convertToLong(Object obj){
		if(obj instanceof Character)
			return (long)((Character)obj).charValue();
		return ((Number)obj).longValue();
	}
	
	/**
	 * Returns the same object, uncopied, for null, any java.lang class, a class with no manager, a
	 * manager returning null, or a manager that throws. Arrays go through the Object[] manager as
	 * in compare.
	 */
	public static Object copy(Object theObject){
		if(theObject == null)
			return theObject;

		Class cl = theObject.getClass();
		String name = cl.getName();
		if (name.startsWith("java.lang."))
			return theObject;

		IManageValueClass manager = cl.isArray() ? managerForClass(Object[].class) : managerForClass(cl);
		if(manager == null)
			return theObject;
		try {
			Object theCopy = manager.createValue(theObject);
			if (theCopy == null)
				theCopy = theObject;
			return theCopy;
		} catch (Exception exc) {
			Debug.PrintfException(exc);
		}
		return theObject;
	}

	/**
	 * Any Throwable, including an Error, becomes a ConverterException whose message carries the
	 * manager name and the cause's toString text.
	 */
	public static IManageValueClass invokeValueManagerConstructor(String manager) throws ConverterException {
		try {
			return (IManageValueClass) FtReflection.invokeConstructorExt(manager); 
		} catch (Throwable e) {
			String msg = Message.fmt("registeredconverters.construct_value_manager_failed",manager,e.toString());
			throw new ConverterException(msg);
		}
   	}

	@Override
	public String toString(){
		// Lists each canonical name with its resolved type name and manager, which is either the
		// stored class name or the class of the built instance, then the property converters;
		// order follows Hashtable enumeration, not registration order.
		StringBuffer buf = new StringBuffer("ValueManagers: ");
		
		Enumeration e = managerFromCanonicalName.keys();
		while(e.hasMoreElements()){
			String valueClass = (String)e.nextElement();
			String otherClass = getTypeNameForCanonicalName(valueClass);
			buf.append("valueClass=" + valueClass);
			buf.append("otherClass=" + otherClass);
			Object obj = managerFromCanonicalName.get(valueClass);
			if(obj instanceof String)
				buf.append(" classname=" + obj + "\r\n");
			else
				buf.append(" classname=" + obj.getClass().getName() + "\r\n");
		}
		buf.append("\r\n PropertyConverters: ");
		e = propertyConverterFromPropertyClassName.keys();
		while(e.hasMoreElements()){
			String property = (String)e.nextElement();
			buf.append("property=" + property);
			Object obj = propertyConverterFromPropertyClassName.get(property);
			if(obj instanceof String)
				buf.append(" classname=" + obj + "\r\n");
			else
				buf.append(" classname=" + obj.getClass().getName() + "\r\n");
		}
		return buf.toString();
	}
	/* ******************************** */
	/* IMapCanonicalNameToType methods */
	/* ****************************** */
	public Class getTypeForCanonicalName(String canonicalName){
		// A loaded Class is returned from the cache; a string value, or the canonical name itself
		// when unregistered, is loaded with this class's loader and the Class cached under the
		// canonical name.
		Object obj = classFromCanonicalName.get(canonicalName);
		// An unknown canonical name is tried as a class name, so a name such as "java.util.Date"
		// loads and is cached under that key.
		if (obj == null) obj = (Object)canonicalName;
		if (!(obj instanceof Class)) {
			Class cls = null;
			try { cls = RegisteredConverters.class.getClassLoader().loadClass((String)obj); }
			catch (ClassNotFoundException cnf) { }
			// On failure the error is logged, the mapping removed and null returned; afterwards
			// getTypeNameForCanonicalName returns the canonical name unchanged.
			if (cls == null) {
				Debug.PrintfError("Could not get class for canonicalName["+canonicalName+"]");
				classFromCanonicalName.remove(canonicalName);
				obj = null;
			} else
				classFromCanonicalName.put(canonicalName,obj = (Object)cls);
		}
		return (Class)obj;
	}
	
	/**
	 * Never loads a class: returns the stored name, the cached Class's name, or the canonical name
	 * itself when unknown.
	 */
	public String getTypeNameForCanonicalName(String canonicalName){
		Object obj = classFromCanonicalName.get(canonicalName);
		if (obj == null) return canonicalName;
		if (obj instanceof String) return (String)obj;
		return ((Class)obj).getName();
	}

	/* ******************************** */
	/* IMapTypeToCanonicalName methods */
	/* ****************************** */
	public String getCanonicalNameForType(Class type){
		// String and Object are answered by name because they have no manager; other types get
		// their manager's canonical name, or their plain class name when none is registered.
		// Looking up the manager builds and caches it as a side effect.
		if (type.getName().equals("java.lang.String"))
			return ".String";
		if (type.getName().equals("java.lang.Object"))
			return ".Object";
		IManageValueClass manager = managerForClass(type);
		if (manager != null){
			String canonicalName = manager.getCanonicalName();
			return canonicalName;
		}
		return type.getName();
	}
	
	/**
	 * Same rules as getCanonicalNameForType, but the name must match the registered key form
	 * exactly.
	 */
	public String getCanonicalNameForTypeName(String typeName) {
		if (typeName.equals("java.lang.String"))
			return ".String";
		if (typeName.equals("java.lang.Object"))
			return ".Object";
		IManageValueClass manager = managerForClass(typeName);
		if (manager != null){
			String canonicalName = manager.getCanonicalName();
			return canonicalName;
		}
		return typeName;
	}
	
	/**
	 * True for a listed primitive or wrapper name, a class with a value manager, or a class with a
	 * value converter; exact names only, and names added through addTestObject alone do not count.
	 */
	public static boolean isValueClass(Class cls){
		String clsName = cls.getName();
		if (primitives.get(clsName) != null) return true;
		if (isRegisteredClassName(cls)) return true;
		return hasRegisteredValueConverter(cls);
	}
	
	public static IManageValueClass getValueClass(Object theObject){		
		if(theObject == null)
			return null;
		return getValueClass(theObject.getClass());
	}
	
	/**
	 * Walks up the superclass chain until some class has a manager; returns null once
	 * getSuperclass() gives null. For example String[] finds no manager of its own, its superclass
	 * Object has none either, so the result is null.
	 */
	public static IManageValueClass getValueClass(Class theClass){
		if(theClass == null)
			return null;
		IManageValueClass result = managerForClass(theClass);
		if(result == null){
			return getValueClass(theClass.getSuperclass());
		}
		return result;
	}

}
