/*
 * Wraps a WriterAdapter so that each flush also copies the current buffer to a trace file, with a
 * flush counter and a millisecond timestamp, before the base flush runs. Any failure in the trace
 * file is printed and swallowed, so it never stops the wrapped writer.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.kernel.logging.IWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class DebugWriterAdapter extends WriterAdapter {

  private PrintWriter pw;
  private long count=0L;
  
  public DebugWriterAdapter(IWriter out, File traceFile) {
    super(out);
    try {
      // The false flag truncates any existing trace file instead of appending to it.
      pw = new PrintWriter(new FileOutputStream(traceFile, false));
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  @Override
  public void flush() throws IOException {
    try {
      // The post-increment numbers flushes from #0. The buffer is copied before super.flush()
      // runs.
      pw.println("Flush #"+(count++)+": "+System.currentTimeMillis());
      pw.println(buffer.toString());
    } catch (Throwable t) {
      t.printStackTrace();
    }
    super.flush();
  }

  @Override
  public void close() throws IOException {
    try {
      super.close();
    } finally {
      // Runs in finally, so the trace file is closed even when the base close throws.
      try {
        pw.close();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }  
}
