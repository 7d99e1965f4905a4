// Stand-in for ASM 3's remapping class adapter (org.objectweb.asm.commons.RemappingClassAdapter),
// which the program's ASM 9 lacks: hands on to ASM 9's ClassRemapper, which does that work.
package org.objectweb.asm.commons;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class RemappingClassAdapter extends ClassRemapper {

	public RemappingClassAdapter(ClassVisitor cv, Remapper remapper) {
		super(Opcodes.ASM9, cv, remapper);
	}
}
