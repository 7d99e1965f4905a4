/*
 * Builds a class type hierarchy from dex classes by running dex2jar's V3 over the classes
 * collected by V3InnerClzGather. Each class visit converts type descriptors to internal names and
 * registers the class in one CodeClassTypeHierarchy. No class visitor is returned, so class bodies
 * are not processed. After the traversal, getTypeHierarchy returns the accumulated hierarchy.
 */
package com.ibm.rational.test.mobile.android.buildchain.tools.dex2jarwrapper;

import com.googlecode.dex2jar.v3.DexExceptionHandlerImpl;
import com.googlecode.dex2jar.v3.V3;
import com.googlecode.dex2jar.v3.V3InnerClzGather;
import com.googlecode.dex2jar.visitors.DexClassVisitor;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.code.impl.CodeClassTypeException;
import com.ibm.rational.test.mobile.android.buildchain.code.impl.CodeClassTypeHierarchy;

import org.objectweb.asm.Type;

public class DexTypeHierarchyVisitor extends V3 {

	private CodeClassTypeHierarchy typeHierarchy = new CodeClassTypeHierarchy();

	public DexTypeHierarchyVisitor(V3InnerClzGather accessFlagsAdapter) {
		super(accessFlagsAdapter.getClasses(), new DexExceptionHandlerImpl(), null);
	}

	@Override
	public DexClassVisitor visit(int accessFlags, String className, String superClass, String[] interfaceNames) {
		try {
			// Descriptors like "Lcom/foo/Bar;" become internal names like "com/foo/Bar".
			className = Type.getType(className).getInternalName();
			superClass = Type.getType(superClass).getInternalName();

			// The interface array is converted in place, overwriting the caller's descriptors.
			if (interfaceNames != null)
				for (int i = 0; i < interfaceNames.length; ++i)
					interfaceNames[i] = Type.getType(interfaceNames[i]).getInternalName();

			typeHierarchy.defineType(className, accessFlags, superClass, interfaceNames);

		} catch (CodeClassTypeException e) {
			// A type that defineType rejects is logged, and the visit continues with the next
			// class.
			AndroidBuildChain.log(e);
		}

		return null;
	}

	public CodeClassTypeHierarchy getTypeHierarchy() {
		return typeHierarchy;
	}

}
