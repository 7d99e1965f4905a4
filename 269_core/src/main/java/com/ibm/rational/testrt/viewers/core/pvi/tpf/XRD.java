/*
 * Static helpers that write report markup to an OutputStream as bytes. Strings go out
 * ASCII-encoded, numbers as decimal or hex text, and printAml escapes text for markup. The stack
 * item header and footer open and close a paragraph holding a three-column table, and callers
 * write rows between them.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class XRD {
   static void print(OutputStream xrd, String text)
                     throws IOException {
      try {
         // Callers pass ASCII text here. printAml routes every code point at or above 0x80 into a
         // numeric reference before it reaches this method.
         byte [] b = text.getBytes("ASCII");
         xrd.write(b);
      }
      catch(UnsupportedEncodingException x) {
         // A missing charset is rethrown as IOException with its message, so callers handle a
         // single exception type.
         throw new IOException(x.getLocalizedMessage());
      }
   }

   static void print(OutputStream xrd, int value)
                     throws IOException {
      String s = Integer.toString(value);
      print(xrd, s);
   }

   static void print(OutputStream xrd, long value)
                     throws IOException {
      String s = Long.toString(value);
      print(xrd, s);
   }

   static void printSize(OutputStream xrd, long size)
                         throws IOException {
      // Writes exactly what print(OutputStream, long) writes.
      String s = Long.toString(size);
      print(xrd, s);
   }

   static void printAddr(OutputStream xrd, long addr)
                         throws IOException {
      // 255 is written as 0xFF, and -1 as 0x-1 because Long.toString keeps the sign.
      String s = "0x" + Long.toString(addr, 16).toUpperCase();
      print(xrd, s);
   }

   // Writes text with markup characters and non-ASCII code points as numeric character references
   static void printAml(OutputStream xrd, String text)
                        throws IOException {
      for (int i = 0; i < text.length(); i++) {
         // A high surrogate followed by its low surrogate yields one supplementary code point.
         // U+1F600 is written as &#128512;.
         int p = text.codePointAt(i);
         // Each of the four markup characters becomes a decimal reference, so a<b is written as
         // a&#60;b.
         if (p == '&') {
            print(xrd, "&#38;");
         }
         else if (p == '<') {
            print(xrd, "&#60;");
         }
         else if (p == '>') {
            print(xrd, "&#62;");
         }
         else if (p == '"') {
            print(xrd, "&#34;");
         }
         else if (p >= 0x80) {
            print(xrd, "&#");
            String u = Integer.toString(p);
            print(xrd, u);
            xrd.write(0x3B);
         }
         else {
            // Remaining code points below 0x80, control characters included, go out as one raw
            // byte.
            xrd.write((byte) p);
         }
         // Skip the low surrogate of a supplementary code point
         i += Character.charCount(p) - 1;
      }
   }

   static void xrdWriteStackItemHeader(OutputStream xrd)
                                       throws IOException {

      print(xrd, "<PARAGRAPH ALIGN=\"LEFT\">\n");
      // The table has three columns with widths 65, 25 and 10.
      print(xrd, "<TABLE BORDER=\"0\" WIDTH=\"65,25,10\">\n");
   }

   static void xrdWriteStackItemFooter(OutputStream xrd)
                                       throws IOException {
      print(xrd, "</TABLE>\n");
      print(xrd, "</PARAGRAPH>\n");
   }
}
