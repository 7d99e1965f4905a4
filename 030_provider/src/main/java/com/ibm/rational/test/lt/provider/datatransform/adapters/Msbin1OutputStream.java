package com.ibm.rational.test.lt.provider.datatransform.adapters;

import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvWriter;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SoapMsbin1Dictionary;

import java.io.OutputStream;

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
    // Each written value becomes one char with no charset decoding, e.g. 0x41 gives 'A'. Nothing
    // reaches the target stream until finish.
    this.stringBuffer.append((char) character);
  }

  /**
   * Finishes the encoding of stream to MsBin1.
   * @throws Exception
   */
  public void finish() throws Exception {
    // Call once after all writes. The buffer is never cleared, so a second call encodes everything
    // again.
    SlvWriter writer = new SlvWriter(this.outputStream);
    writer.writeXmlFragment(this.stringBuffer.toString(), SoapMsbin1Dictionary.instance);
  }
}
