/*
 * Contract for a bytecode rewriter: it says whether it needs a type hierarchy, receives one, wraps
 * an ASM ClassVisitor for each class by dotted name, and can add generated classes to a zip.
 */
package com.ibm.rational.test.mobile.android.buildchain.code;

import com.ibm.rational.test.mobile.android.buildchain.code.impl.CodeClassTypeHierarchy;

import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassVisitor;

public interface ICodeClassAdapter {
	
	public boolean needsTypeHierarchy();
	public void setTypeHierarchy(CodeClassTypeHierarchy typeHierarchy);
	public ClassVisitor getClassVisitor(String classDotName, ClassVisitor classWriter);
	void addGeneratedClasses(ZipOutputStream zipOut);
	
	public String getRuntimeVersion();

}
