package com.ibm.rational.test.lt.provider.datatransform.adapters;

import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvWriter;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SoapMsbin1Dictionary;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * This class is responsible for encoding the xml stream(running duplicates) to
 * Msbin1 format
 * 
 *
 */
public class Msbin1OutputStream extends OutputStream {

  private final StringBuffer stringBuffer;
  private final OutputStream outputStream;

  /**
   * Constructor which takes the output stream the Msbin1 content is finally
   * written to.
   * 
   * @param os
   */
  public Msbin1OutputStream(OutputStream os) {
    this.stringBuffer = new StringBuffer();
    this.outputStream = os;
  }

  /**
   * Buffers the written XML characters; they are encoded to msbin1 in
   * {@link #finish()}.
   * 
   * @param character
   */
  @Override
  public void write(int character) {
    // Each written byte is held as one char and decoded as UTF-8 in finish. Nothing
    // reaches the target stream until finish.
    this.stringBuffer.append((char) (character & 0xFF));
  }

  /**
   * Finishes the encoding of stream to MsBin1.
   * @throws Exception
   */
  public void finish() throws Exception {
    // Call once after all writes. The buffer is never cleared, so a second call encodes everything
    // again.
    SlvWriter writer = new SlvWriter(this.outputStream);
    writer.writeXmlFragment(new String(this.stringBuffer.toString().getBytes(StandardCharsets.ISO_8859_1),
        StandardCharsets.UTF_8), SoapMsbin1Dictionary.instance);
  }
}
