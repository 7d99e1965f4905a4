package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;

import java.lang.reflect.Method;

import org.eclipse.osgi.util.NLS;

public class CommandUtils {
	
	//Name of the Text property
	public static final String TEXT_PROPERTY_NAME = "Text"; //$NON-NLS-1$

	public static String getMethodName(Method met) {
		if (isGetter(met) || isSetter(met)) {
			// Strips the four-character "get_" or "set_" prefix, e.g. "get_Text" gives "Text". A
			// method named "set_..." without the setter signature keeps its full name.
			return met.getName().substring(4);
		}
		return met.getName();
	}
	
	/**
	 * Check if the passed Method is a Setter.<br>
	 * @param met a method
	 * @return true if the name starts with "set_", the return type is void and there is one parameter, else false.
	 */
	public static boolean isSetter(Method met) {
		if (met.getName().startsWith("set_") && (void.class.equals(met.getReturnType())) && (met.getParameterTypes().length == 1)) { //$NON-NLS-1$ 
			return true; 
		}
		return false;
	}
	
	/**
	 * Check if the passed Method is a Getter.<br>
	 * @param met a method
	 * @return true if the name starts with "get_", there is no parameter and the return type is not void, else false.
	 */
	public static boolean isGetter(Method met) {
		if(met.getName().startsWith("get_") && (met.getParameterTypes().length == 0) && (!void.class.equals(met.getReturnType()))) { //$NON-NLS-1$
			return true; 
		}
		return false;
	}
	
	/**
	 * Returns the kind of command associated to the Method.<br>
	 * @param met a method
	 * @return the kind of command (M/SP/GP).
	 */
	public static String getCommandKind(Method met) {
		if (isGetter(met)) {
			return "GP"; //$NON-NLS-1$
		}
		if (isSetter(met)) {
			return "SP"; //$NON-NLS-1$
		}
		return "M"; //$NON-NLS-1$
	}
	
	/**
	 * Check if the passed parameter value is compatible with the Method signature.
	 * @param met the method signature.
	 * @param proposed the value to check with the signature.
	 * @return true if the proposed value is set to the attended type.
	 */
	public static boolean checkValue(Method met, String proposed) {
		// With no method there is no type to check against, so no value is accepted.
		if (met == null) {
			return false;
		}
		if (isSetter(met)) {
			Class<?> param = met.getParameterTypes()[0];
			return SapTypeValueUtils.checkValue(param.getName(), proposed);
		}
		// Getters and plain methods are checked against the return type, so a void method is
		// checked against "void".
		Class<?> ret = met.getReturnType();
		return SapTypeValueUtils.checkValue(ret.getName(), proposed);
	}
	
	/**
	 * Builds the display label of a method (property or method format).
	 * @param met a method
	 * @return the label
	 */
	public static String getMethodLabel(Method met) {
		if (isGetter(met)) {
			String[] args = new String[] { getMethodName(met), met.getReturnType().getName() };
			return NLS.bind(TestEditorWizardMessages.SelectCommandWizardPage_PropertyFormat, args);
		} 
		if (isSetter(met)) {
			String[] args = new String[] { getMethodName(met), met.getParameterTypes()[0].getName() };
			return NLS.bind(TestEditorWizardMessages.SelectCommandWizardPage_PropertyFormat, args);
		}
		
		// Parameter type names are joined with ", ", e.g. (int, java.lang.String) gives "int,
		// java.lang.String". A method with no parameters gives an empty list.
		Class[] params = met.getParameterTypes();
		String ret = ""; //$NON-NLS-1$
		for (int j=0; j<params.length; j++) {
			if (j != 0) {
				ret += ", "; //$NON-NLS-1$
			}
			ret += params[j].getName();
		}

		String[] args = new String[] { getMethodName(met), ret, met.getReturnType().getName() };
		return NLS.bind(TestEditorWizardMessages.SelectCommandWizardPage_MethodFormat, args);
	}
}
