package com.ibm.xtools.viz.j2se.ui.internal.am.codegen;

import com.ibm.xtools.common.core.internal.util.Trace;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIDebugOptions;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;
import com.ibm.xtools.viz.j2se.ui.internal.am.preferences.AMPreferenceAdapter;
import com.ibm.xtools.viz.j2se.ui.internal.util.IAMUIConstants;
import com.ibm.xtools.viz.j2se.ui.internal.util.ParamData;
import com.ibm.xtools.viz.j2se.ui.internal.util.ParamList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.uml2.Operation;
import org.eclipse.uml2.Parameter;
import org.eclipse.uml2.ParameterDirectionKind;
import org.eclipse.uml2.VisibilityKind;

public class AMMethodGenerator
	extends AMAbstractCodeGenerator {
	/**
	 * These defaults are read from the preferences once, when the generator is constructed.
	 */
	protected String methodReturnType = AMPreferenceAdapter.getMethodReturnType();

	protected int returnTypeDimensions = AMPreferenceAdapter.getMethodDimensions();

	protected String throwsInfo = AMPreferenceAdapter.getMethodThrowsValue();

	protected ArrayList parametersList = new ArrayList();

	/**
	 * The shared empty list cannot be added to; replace it through setThrowList instead of
	 * changing it in place.
	 */
	protected Collection throwList = Collections.EMPTY_LIST;

	protected boolean isConstructor = false;

	protected boolean isSynchronized = AMPreferenceAdapter.isMethodSynchronized();

	protected boolean isNative = AMPreferenceAdapter.isMethodNative();

	protected boolean isAbstract = AMPreferenceAdapter.isMethodAbstract();

	protected boolean isStrictFP = AMPreferenceAdapter.isMethodStrictFP();

	/**
	 * A Java selectedd class should be passed in
	 * 
	 * @param contextType
	 *            valid selected Java type
	 */
	public AMMethodGenerator(IType contextType) {
		super(contextType);
		// The inherited modifier flags are overridden here with the method-specific preference
		// values.
		isStatic = AMPreferenceAdapter.isMethodStatic();
		isFinal = AMPreferenceAdapter.isMethodFinal();
		isPublic = AMPreferenceAdapter.isMethodPublic();
		isProtected = AMPreferenceAdapter.isMethodProtected();
		isPrivate = AMPreferenceAdapter.isMethodPrivate();
		isPackage = AMPreferenceAdapter.isMethodPackage();
	}

	/**
	 * Returns javadoc specific 'Generate method comments' propery id.
	 *  
	 */
	protected String getNameDefinedTags() {
		return "JavaDocOnMethodTags";
	}

	/**
	 * Returns specific to method prefix
	 */
	protected String getBaseNamePrefix() {
		return AMPreferenceAdapter.getMethodNamePrefix();
	}

	/**
	 * Returns specific to method base generated name
	 */
	protected String getBaseName() {
		return AMPreferenceAdapter.getMethodName();
	}

	/**
	 * Returns specific to method suffix
	 */
	protected String getBaseNameSuffix() {
		return AMPreferenceAdapter.getMethodNameSuffix();
	}

	/**
	 * Returns default enablements settings for method JavaDoc tags
	 */
	public String[] getDefaultJavaDocTags() {
		return IAMUIConstants.METHOD_TAGS;
	}

	/**
	 * Initializes the generator through the base class
	 */
	protected void initialize() {
		super.initialize();
	}

	/**
	 * Sets internal UML operation element to be added to the selected JDT type
	 */
	public void generateElement(boolean forValidation) {
		//if operation is not executed, cancelled let it to exit silently 
		if (!functional)
			return;
		// The name is set before the other properties; parameters are skipped when the element is
		// built only for validation.
		getNewOperationElement().setName(getGeneratedElementName());
		setOperationReturnTypeInfo();
		setOperationThrowsInfo();
		if (!forValidation)
			setOperationParameters();
		setOperationModifiers();
		setJavaDoc();
	}

	/**
	 * Sets operation return type info
	 *  
	 */
	private void setOperationReturnTypeInfo() {
		Operation newOperElem = getNewOperationElement();
		if (newOperElem != null) {
			if (!getMethodReturnType().equals("")) {
			}
		}
	}

	private void setOperationThrowsInfo() {
		//TODO: set operation ThrowsInfo
	}

	private void setOperationParameters() {
		Operation newOperElem = getNewOperationElement();
		//TODO: set operation parameters
	}

	/**
	 * Sets UML operation modifier properties as defined in the UI
	 */
	private void setOperationModifiers() {
		Operation newOperElem = getNewOperationElement();
		if (newOperElem != null) {
			// When several visibility flags are set, public wins, then private, then protected;
			// package applies only when none of these are set.
			VisibilityKind methodVisibility = isPublic() ? VisibilityKind.PUBLIC_LITERAL
				: isPrivate() ? VisibilityKind.PRIVATE_LITERAL
					: isProtected() ? VisibilityKind.PROTECTED_LITERAL
						: VisibilityKind.PACKAGE_LITERAL;
			newOperElem.setVisibility(methodVisibility);
			// A Java final method maps to a UML leaf operation.
			newOperElem.setIsLeaf(isFinal());
			newOperElem.setIsStatic(isStatic());
		}
	}

	/**
	 * Special type of verifier that compare 'would be' signature of a target
	 * generator with already existing in a class
	 * 
	 * @param methodName
	 *            current method name from the UI
	 * @param newParams
	 *            current list of the params from UI
	 * @return true if no method with the same signature exists yet
	 */
	public boolean validateUIInput(String methodName, ParamList newParams) {
		boolean validName = false;
		ArrayList paramList = newParams.getArrayList();
		int paramListSize = paramList.size();
		String[] types = new String[paramListSize];
		//convert to type signatures
		for (int i = 0; i < paramListSize; i++) {
			// With false the type name is kept unresolved, so "String" becomes "QString;" and
			// "int" becomes "I"; getMethod matches existing methods on signatures in this same
			// form.
			types[i] = Signature.createTypeSignature(((ParamData) paramList.get(i)).Type,
				false);
		}
		if (generatedElementName != null) {
			// getMethod only builds a handle, so exists() is what shows whether the class already
			// declares this signature.
			IMethod method2BeCreated = selectedType.getMethod(generatedElementName, types);
			if (method2BeCreated != null && method2BeCreated.exists()) {
				setErrorMessage(IAMUIConstants.ERROR_SIG_ALREADY_EXISTS_IN_CLASS);
			} else {
				setErrorMessage(null);
				validName = true;
			}
		} else {
			setErrorMessage(IAMUIConstants.ERROR_METHOD_NAME_REQUIRED);
		}
		return validName;
	}

	/**
	 * Extracts parameter types info from UML Operation component
	 * 
	 * @param operation
	 *            UML operational type, the instance that is about to be
	 *            validated
	 * @return array of simple parameter types
	 */
	String[] buildExistingParamList(Operation operation) {
		// Returns null, not an empty array, when the operation has no IN, OUT or INOUT parameters,
		// so callers must check for null.
		String[] inTypes = (String[]) null;
		List parameters = operation.getParameters();
		// The array is sized by countSigParams, so its direction filter must stay identical to the
		// one in the loop below, or the writes run past the end of the array or leave trailing
		// null slots.
		int totalInParams = countSigParams(parameters);
		if (totalInParams > 0) {
			int inTypesPos = 0;
			inTypes = new String[totalInParams];
			Parameter parameter = null;
			for (Iterator iter = parameters.iterator(); iter.hasNext();) {
				parameter = (Parameter) iter.next();
				if (parameter != null &&
					(parameter.getDirection() == ParameterDirectionKind.IN_LITERAL ||
						parameter.getDirection() == ParameterDirectionKind.OUT_LITERAL || parameter.getDirection() == ParameterDirectionKind.INOUT_LITERAL)) {
					inTypes[inTypesPos] = parameter.getType().toString();
					inTypesPos++;
				}
			}
		}
		return inTypes;
	}

	/**
	 * Counts parameters whose direction is IN, OUT or INOUT, skipping null entries and any other
	 * direction kind such as RETURN.
	 */
	int countSigParams(List parameters) {
		int total = 0;
		Parameter parameter = null;
		for (Iterator iter = parameters.iterator(); iter.hasNext();) {
			parameter = (Parameter) iter.next();
			if (parameter != null &&
				(parameter.getDirection() == ParameterDirectionKind.IN_LITERAL ||
					parameter.getDirection() == ParameterDirectionKind.OUT_LITERAL || parameter.getDirection() == ParameterDirectionKind.INOUT_LITERAL)) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Generates a method text string to be displayed in the UI preview mode
	 * 
	 * @param constructor
	 *            defines if preview supposed to be for constructor
	 * @return String formatted preview text
	 */
	public String generatePreviewText(boolean constructor) {
		StringBuffer preview = new StringBuffer();
		String retDim = numToDimString(getReturnTypeDimensions());
		// Inside an interface only the visibility is shown, and all other modifiers are left out.
		preview.append(getVisibilityString() + " " +
			(isInInterface()
				? ""
				: getModifierString()));
		// A constructor has no return type, but the dimension text is still appended.
		if (!constructor) {
			preview.append(getMethodReturnType());
		}
		preview.append(retDim + " " + getGeneratedElementName());
		preview.append("(");
		ParamData pd;
		if (getParametersList() != null) {
			int len = getParametersList().size();
			if (len > 0) {
				// The first parameter is written without a leading comma and each later one with
				// one, each on its own indented line.
				pd = (ParamData) getParametersList().get(0);
				// Dim must hold a decimal integer; an empty or non-numeric value makes
				// Integer.parseInt throw NumberFormatException.
				preview.append("\n    " + pd.Type +
					numToDimString(Integer.parseInt(pd.Dim)) + " " + pd.Name);
				for (int i = 1; i < len; i++) {
					pd = (ParamData) getParametersList().get(i);
					preview.append(",\n    " + pd.Type +
						numToDimString(Integer.parseInt(pd.Dim)) + " " + pd.Name);
				}
			}
		}
		preview.append(")");
		if (getThrowList().size() > 0) {
			StringBuffer strThrow = new StringBuffer();
			for (Iterator it = getThrowList().iterator(); it.hasNext();) {
				String s = (String) it.next();
				// The separator goes only between entries, so a single exception gets no trailing
				// comma.
				if (strThrow.length() != 0)
					strThrow.append(",\n\t");
				strThrow.append(s);
			}
			preview.append("\n throws " + strThrow.toString() + " ");
		}
		// Interface and abstract methods end with a semicolon instead of an empty body.
		if (isInInterface() || isAbstract()) {
			preview.append(";");
		} else {
			preview.append("\n{\n\n}");
		}
		return preview.toString();
	}

	protected String getModifierString() {
		StringBuffer result = new StringBuffer();
		result.append(isAbstract()
			? "abstract "
			: "");
		result.append(isFinal()
			? "final "
			: "");
		result.append(isNative()
			? "native "
			: "");
		result.append(isStatic()
			? "static "
			: "");
		result.append(isStrictFP()
			? "strictfp "
			: "");
		result.append(isSynchronized()
			? "synchronized "
			: "");
		return result.toString();
	}

	public Operation getNewOperationElement() {
		return (Operation) generatedElement;
	}

	public String getMethodReturnType() {
		return methodReturnType;
	}

	public void setMethodReturnType(String methodReturnType) {
		this.methodReturnType = methodReturnType;
	}

	public int getReturnTypeDimensions() {
		return returnTypeDimensions;
	}

	public void setReturnTypeDimensions(int returnTypeDimensions) {
		this.returnTypeDimensions = returnTypeDimensions;
	}

	public String getThrowsInfo() {
		return throwsInfo;
	}

	public void setThrowsInfo(String throwsInfo) {
		this.throwsInfo = throwsInfo;
	}

	public Collection getThrowList() {
		return throwList;
	}

	public void setThrowList(Collection list) {
		this.throwList = list;
	}

	public ArrayList getParametersList() {
		return parametersList;
	}

	public void setParametersList(ArrayList parametersList) {
		this.parametersList = parametersList;
	}

	public boolean isStrictFP() {
		return isStrictFP;
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}

	public boolean isConstructor() {
		return isConstructor;
	}

	public void setIsStrictFP(boolean isStrictFP) {
		this.isStrictFP = isStrictFP;
	}

	public void setIsSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public void setIsConstructor(boolean isConstructor) {
		this.isConstructor = isConstructor;
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public boolean isNative() {
		return isNative;
	}

	public void setIsAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	public void setIsNative(boolean isNative) {
		this.isNative = isNative;
	}

	protected IJavaElement[] getContainedMembers() {
		IJavaElement[] members = (IJavaElement[]) null;
		try {
			// If getMethods fails, the exception is only traced, and null is returned to the
			// caller.
			members = getSelectedType().getMethods();
		} catch (JavaModelException e) {
			Trace.catching(UMLJDTUIPlugin.getDefault(),
				UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "getContainerMembers", e); //$NON-NLS-1$
		}
		return members;
	}
}
