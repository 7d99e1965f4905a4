/*
 * Base contributor holding helpers for its subclasses: checkClass filters out types that cannot be
 * run on their own, getTypeBinding parses a type's source into a DOM tree with bindings resolved,
 * and contributeClasspathDependency links a test to its project's .classpath. contribute does
 * nothing here, so subclasses override it and call the helpers.
 */
package com.ibm.rational.test.rtw.se.navigator;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class JavaTestContributor implements ITestResourceContributor {
	
	protected static final String DEP_JAVA_CLASSPATH = "javaClasspath"; //$NON-NLS-1$
	
	/**
	 * Walks outward from the type: reaching a compilation unit or class file accepts it, and an
	 * enclosing type is only allowed when the current level is public and static, after which the
	 * enclosing type's flags are tested at the next step. Any other parent, such as a method
	 * holding a local class, rejects the type. Example: public static Inner in top-level Outer
	 * passes, then Outer's parent is the compilation unit, so the result is true.
	 */
	protected boolean checkClass(IType type) throws JavaModelException{
		
		if(type == null)
		{
			return false;
		}
		
		int flags = type.getFlags();
		
		if(Flags.isInterface(flags))
		{
			// cannot be a test
			return false;
		}
		
		boolean cls = false;
		
		IJavaElement parentElement = type.getParent();
		while (parentElement != null) {
			if (parentElement instanceof ICompilationUnit
					|| parentElement instanceof IClassFile) {
				// all is OK at top level
				cls = true;
				break;
			}
			if (parentElement instanceof IType) { // inside an enclosing type?
				if (Flags.isStatic(flags) && Flags.isPublic(flags)) {
					flags = ((IType) parentElement).getFlags();
					parentElement = parentElement.getParent();
				} else {
					cls = false;
					break;
				}
			} else {
				cls = false;
				break;
			}
		}
		return cls;
	}

	/**
	 * The source is set only when the type has a compilation unit; the declaring node is looked up
	 * by the type's key, and anything other than a TypeDeclaration (for example an enum, or no
	 * node found) leaves the result null.
	 */
	protected ITypeBinding getTypeBinding(IType type) {
		ITypeBinding binding = null;

		NullProgressMonitor monitor = new NullProgressMonitor();
		ASTParser parser = ASTParser.newParser(AST.JLS4);

		if(type.getCompilationUnit()!=null){
			parser.setSource(type.getCompilationUnit());
		}

		// Focal position 0 lets the parser skip method bodies that do not enclose offset 0, which
		// is enough because only declarations and their annotations are read.
		parser.setFocalPosition(0);
		parser.setResolveBindings(true);
		CompilationUnit root = (CompilationUnit) parser.createAST(monitor);

		ASTNode node = root.findDeclaringNode(type.getKey());
		if (node instanceof TypeDeclaration) {
			TypeDeclaration type_declaration = (TypeDeclaration) node;
			binding = type_declaration.resolveBinding();
		}
		return binding;

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor#contribute(org.eclipse.core.resources.IFile,
	 * com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata, java.lang.Object) */
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
	}
	
	/**
	 * Sets the file as a javaClasspath dependency to the provided project's .classpath file
	 * 
	 * @param project
	 * @param metadata
	 */
	protected void contributeClasspathDependency(IProject project,
			ITestFileMetadata metadata) {
		// project.getFile returns a handle whether or not .classpath exists.
		metadata.addDependency(DEP_JAVA_CLASSPATH, project.getFile(".classpath"));
	}
	
}
