/*
 * Recognises recmodel packet files by the signature bytes at their start, both for the Eclipse
 * content-type framework and for direct callers. describe delegates to isRecmodel, which reads one
 * block the length of the signature and accepts either of the two known signatures.
 */
package com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

public class RecmodelContentDescriber implements IContentDescriber { 

    public static final byte[] MAGIC = 
        new byte[] {
            (byte)0x95, (byte)0xFF, 0x3A, 0x7E, (byte)0xF7, 0x1F
    }; 
    public static final byte[] MAGIC_Vn = 
        new byte[] {
            (byte)0x95, (byte)0xFF, 0x3A, 0x7E, (byte)0xF7, 0x20
    }; 

    public int describe(InputStream contents, IContentDescription description) throws IOException {
        return isRecmodel(contents)
            ? IContentDescriber.VALID 
            : IContentDescriber.INVALID;
    }

    public QualifiedName[] getSupportedOptions() {
        return new QualifiedName[0];
    }
    

    public static boolean isRecmodel(InputStream is) throws IOException {
        byte[] buf = new byte[MAGIC.length];
        int n = is.read(buf);
        // A single read call that returns fewer bytes than the signature, including -1 on an empty
        // stream, counts as no match.
        if (n != buf.length) return false;
        if (Arrays.equals(buf, MAGIC)) return true; // V1
        if (Arrays.equals(buf, MAGIC_Vn)) return true; // Vn
        return false;
    }

}
