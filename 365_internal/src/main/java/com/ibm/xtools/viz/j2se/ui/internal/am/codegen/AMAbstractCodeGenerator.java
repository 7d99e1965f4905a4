package com.ibm.xtools.viz.j2se.ui.internal.am.codegen;

import com.ibm.xtools.common.core.internal.util.Trace;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIDebugOptions;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;
import com.ibm.xtools.viz.j2se.ui.internal.am.preferences.AMPreferenceAdapter;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.uml2.Element;

/**
 * The code generator of a Java visual modelling assistant (JVMA) wizard: it makes the code of one new
 * member of the selected type, from the wizard's settings, and fills in the model element that stands
 * for the member. A new member is named after the generator's prefix, base name and suffix, numbered
 * when a member of the type already has that name ("method", "method1", ...).
 */
public abstract class AMAbstractCodeGenerator {

	protected final IType selectedType;

	/** The member's modifiers, as the wizard sets them. */
	protected boolean isStatic;
	protected boolean isFinal;
	protected boolean isPublic;
	protected boolean isProtected;
	protected boolean isPrivate;
	protected boolean isPackage;

	/** False once the wizard is cancelled: nothing is generated then. */
	protected boolean functional = true;

	protected String generatedElementName;

	/** The model element that stands for the new member, which generateElement fills in. */
	protected Object generatedElement;

	private String errorMessage;

	protected AMAbstractCodeGenerator(IType selectedType) {
		this.selectedType = selectedType;
		initialize();
	}

	/** Names the new member. */
	protected void initialize() {
		String base = getBaseNamePrefix() + getBaseName() + getBaseNameSuffix();
		if (base.isEmpty())
			return;
		Set<String> taken = new HashSet<String>();
		IJavaElement[] members = getContainedMembers();
		if (members != null)
			for (IJavaElement member : members)
				taken.add(member.getElementName());
		String name = base;
		for (int i = 1; taken.contains(name); i++)
			name = base + i;
		generatedElementName = name;
	}

	/** The type that receives the generated member. */
	public IType getSelectedType() {
		return selectedType;
	}

	/** The name of the member that the generator makes. */
	public String getGeneratedElementName() {
		return generatedElementName;
	}

	/** Gives the model element that stands for the new member (a UML operation for a method). */
	public void setGeneratedElement(Object generatedElement) {
		this.generatedElement = generatedElement;
	}

	protected String getBaseNamePrefix() {
		return ""; //$NON-NLS-1$
	}

	protected String getBaseName() {
		return ""; //$NON-NLS-1$
	}

	protected String getBaseNameSuffix() {
		return ""; //$NON-NLS-1$
	}

	/** The members of the selected type whose names a new member may not take. */
	protected IJavaElement[] getContainedMembers() {
		return new IJavaElement[0];
	}

	/** The preference that lists the Javadoc tags of the member's comment. */
	protected String getNameDefinedTags() {
		return ""; //$NON-NLS-1$
	}

	/** The Javadoc tags of the member's comment unless its preference lists others. */
	public String[] getDefaultJavaDocTags() {
		return new String[0];
	}

	/** Fills in the model element from the settings; only what validation needs when forValidation. */
	public void generateElement(boolean forValidation) {
	}

	/**
	 * Puts the member's Javadoc comment (its name, then one line a tag) on the model element, under
	 * the "JavaDoc" annotation's "Source".
	 */
	protected void setJavaDoc() {
		if (!(generatedElement instanceof Element))
			return;
		StringBuilder comment = new StringBuilder("/**\n * ").append(getGeneratedElementName()).append('\n'); //$NON-NLS-1$
		for (String tag : AMPreferenceAdapter.getJavaDocTags(getNameDefinedTags(), getDefaultJavaDocTags()))
			comment.append(" * ").append(tag).append('\n'); //$NON-NLS-1$
		((Element) generatedElement).createEAnnotation("JavaDoc").getDetails().put("Source", comment.append(" */\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean isStatic() {
		return isStatic;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isProtected() {
		return isProtected;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	/** Public wins, then private, then protected; else package (""). */
	protected String getVisibilityString() {
		return isPublic() ? "public" : isPrivate() ? "private" : isProtected() ? "protected" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	protected String getModifierString() {
		return (isStatic() ? "static " : "") + (isFinal() ? "final " : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** "[]" a dimension: 2 gives "[][]". */
	protected static String numToDimString(int dimensions) {
		return "[]".repeat(Math.max(0, dimensions)); //$NON-NLS-1$
	}

	/** Whether the selected type is an interface; false when its kind cannot be read. */
	public boolean isInInterface() {
		try {
			return selectedType.isInterface();
		} catch (JavaModelException e) {
			Trace.catching(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "isInInterface", e); //$NON-NLS-1$
			return false;
		}
	}

	/** Why the wizard's settings cannot make the member; null when they can. */
	public String getErrorMessage() {
		return errorMessage;
	}

	protected void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
