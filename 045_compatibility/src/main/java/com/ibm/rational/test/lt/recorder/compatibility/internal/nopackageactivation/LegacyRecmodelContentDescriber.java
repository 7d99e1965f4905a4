/*
 * Tells the content type framework whether a stream starts with one of two two-byte signatures,
 * marking such content VALID and everything else INVALID. isLegacyRecmodel is static, so it can
 * also test a stream directly.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal.nopackageactivation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

public class LegacyRecmodelContentDescriber implements IContentDescriber
{
  private static final byte[] TPTP_SIGNATURE = {80, 75};      // PK
  private static final byte[] REC_SIGNATURE = {60, 63};       // <?

  public int describe(InputStream contents, IContentDescription description) throws IOException
  {
    // We want the contents to have a declaration like "PK" or "<?"
    if (isLegacyRecmodel(contents))
      return VALID;
    return INVALID;
  }

  public QualifiedName[] getSupportedOptions()
  {
    return new QualifiedName[] {};
  }

  public static boolean isLegacyRecmodel(InputStream is) throws IOException
  {
    // Sized from the first signature, so both signatures must keep the same length; this read
    // consumes up to two bytes, and a stream shorter than two bytes gives false.
    byte[] buf = new byte[TPTP_SIGNATURE.length];
    int n = is.read(buf);
    if (n == buf.length)
    {
      if (Arrays.equals(buf, TPTP_SIGNATURE) || Arrays.equals(buf, REC_SIGNATURE))
        return true;
    }
    return false;
  }
}
