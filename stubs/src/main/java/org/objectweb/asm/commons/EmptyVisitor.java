// Stand-in for ASM 3's empty visitor (org.objectweb.asm.commons.EmptyVisitor), which the program's
// ASM 9 lacks: visits a class, its fields, methods and annotations, and keeps nothing.
package org.objectweb.asm.commons;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class EmptyVisitor extends ClassVisitor {

	public EmptyVisitor() {
		super(Opcodes.ASM9);
	}

	@Override
	public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
		return new AnnotationVisitor(Opcodes.ASM9) {
		};
	}

	@Override
	public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
		return new FieldVisitor(Opcodes.ASM9) {
		};
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		return new MethodVisitor(Opcodes.ASM9) {
		};
	}
}
