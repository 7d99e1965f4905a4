package com.ibm.rational.testrt.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class provides handling of file name processing like extension and base name detection.
 * <p>
 *
 */
public class QAFileUtil {

  /**
   * QAFileUtil is a helper base class, which is only intended to be used as a
   * collection of static methods.
   */
  public QAFileUtil() {
    // Do nothing here.
  }

  /**
   * Returns the basename of a file (filename without extension).
   * <p>
   * @param filename filename to get analyse
   * @return basename
   */
  public static String baseName(final String filename) {
    if (filename == null) return null;
    // Cuts at the last dot in the whole string. For example, "x.tar.gz" gives "x.tar" and
    // ".project" gives "".
    final int idx = filename.lastIndexOf(".");
    if (idx==-1) return filename;
    return filename.substring(0,idx);
  }

  /**
   * Returns the extension of a file.
   * <p>
   * @param filename filename to get analyse
   * @return null ( no extension ) or the extension found in the filename
   */
  public static String extension(final String filename) {
    if (filename==null) return null;
    final int idx = filename.lastIndexOf(".");
    // No dot gives null, and a trailing dot gives "".
    if (idx==-1) return null;
    return filename.substring(idx+1,filename.length());
  }

  /**
   * Copy file from a location to an other location.
   * <p>
   * @param sourcePath input filename
   * @param targetPath new filename to copy
   * @throws IOException 
   */
  public static void copyFile(final String sourcePath, final String targetPath) throws IOException {
    final java.io.OutputStream out = new FileOutputStream(targetPath);
    try {
      final java.io.InputStream in = new FileInputStream(sourcePath);
      try {
        final byte buffer[] = new byte[1024];
        int nb = 0;
        while ((nb = in.read(buffer)) != -1) {
          out.write(buffer, 0, nb);
        }
      } finally {
        in.close();
      }
    } finally {
      out.close();
    }
  }
  
  private static final int CHECKSUM_INIT = 0x4a4a4a4a;
  
  /**
   * Computes a checksum key of the string.
   * @param buffer The string What is coded
   * @return The key associated.
   */
  public static long GetFileKey(final String buffer) {
    // Packs each group of four chars into one value, first char highest, and XORs it into the key.
    // For example, "AB" gives 0x41420000, and 0x4a4a4a4a ^ 0x41420000 = 0x0b084a4a. Chars above
    // 0xff overlap their neighbours. An empty string returns CHECKSUM_INIT. The int key is
    // sign-extended into the long result, so the result can be negative.
    final int original = buffer.length();
    int key;
    long v;

    key = CHECKSUM_INIT;
    for (int i = 0; i < original; i += 4) {
      v = (buffer.charAt(i) * 0x1000000L);
      if (i + 1 < original) {
        v += (buffer.charAt(i + 1) * 0x10000L);
      }
      if (i + 2 < original) {
        v += (buffer.charAt(i + 2) * 0x100L);
      }
      if (i + 3 < original) {
        v += (buffer.charAt(i + 3) * 0x1L);
      }
      key ^= v;
    }
    return key;
  }

  /**
   * Read a logfile, analyse it and create a map with the analyzed data.<br>
   * Each line is an association 'code' space 'value' where code is a word and
   * value the rest of the line. All the distinct values found for a 'code'
   * are collected in its set.
   * <p>
   * @param logfilename filename to get analyse.
   * @param results Map to contain the results.
   * @exception IOException in case of problem.
   */
  public static void readLogFile(final String logfilename,
      final java.util.Map<java.lang.String, Set<java.lang.String>> results) throws IOException {
    final BufferedReader in = new BufferedReader(new FileReader(logfilename));
    try {

    // Throws when the reader reports nothing ready at the start, for example on an empty file.
    if (!in.ready()) {
      throw new IOException();
    }
    
    String line;
    while ((line = in.readLine()) != null) {
      final int idxspace = line.indexOf(" ");
      // Lines with no space are skipped. The code is everything before the first space and is not
      // trimmed, while the value is trimmed.
      if (idxspace == -1) continue;

      final String code = line.substring(0, idxspace);
      final String value = line.substring(idxspace + 1).trim();
      // The map is filled in place. Sets from earlier calls are extended, and duplicate values
      // collapse.
      Set<String> list = results.get(code);
      if ( list == null ) {
          list = new HashSet<String>();
          results.put(code, list);
      }
      list.add( value );
    }
    } finally {
      in.close();
    }
  }

  /**
   * Return the number of line for a given input stream.
   * 
   * @param input
   *          Input stream analyzed
   * @param charset
   *          Name of the character set used to encodes the stream.
   * @return The number of lines found.
   * @exception UnsupportedEncodingException
   *              in case of problem setting encoding of the input stream.
   * @exception IOException
   *              in case a problem appends during read of the input stream.
   */
  public static int getNumberLine(final InputStream input, final String charset) throws UnsupportedEncodingException, IOException {
    // Closing the reader also closes the caller's stream. A last line without a terminator still
    // counts, and an empty stream gives 0.
    final BufferedReader in = new BufferedReader(new InputStreamReader(input, charset));
    
    int nb_line = 0;
    while (in.readLine () != null) nb_line++;
    in.close();
    return nb_line;
  }
  public final static String WKS_MACRO = "${workspace_loc:";

  /**
   * Replace macros found in the text and return a new string with the expanded
   * macros. Here only $WKS_MACRO is handled.
   *
   * @param text
   *          The string which can contain the macro and where the macros are
   *          expanded.
   * @return An IPath created from the expanded values.
   */
  public static IPath expandMacros(final String text) {
    // Only the first macro is handled. For "${workspace_loc:/p/f.c}" the result is the workspace
    // root location with "/p/f.c" appended, and text outside the macro is dropped. Without a
    // closing '}', the whole text is returned as a path.
    int idx = text.indexOf(WKS_MACRO);
    if (idx != -1) {
      int start = idx + WKS_MACRO.length();
      for (idx=start; idx<text.length() && text.charAt(idx) != '}'; idx++) 
        ;
      if (idx==text.length()) return new Path(text);
      String path = text.substring(start,idx);
      IPath p = new Path(path);
      IPath wkspath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
      wkspath = wkspath.append(p);
      return wkspath;
    } 
    return new Path(text);
  }

  /**
   * Wrap the res string into a workspace macro.
   * @param res The string to add the macro.
   * @return The new string composed from the macro and 'res'.
   */
  public static String addWorkspaceMacro(final String res) {
    return WKS_MACRO + res + "}";
  }

  /**
   * Get the path contained in the macro workspace.
   *
   * @param text
   *          Input string containing the workspace_loc macro.
   * @return The IPath corresponding to the text or null if not found.
   */
  public static IPath extractResourcePath(final String text) {
    // Parses the same way as expandMacros but returns the inner path unresolved. Gives null when
    // there is no macro or no closing '}'.
    final int idx = text.indexOf(WKS_MACRO);
    if (idx != -1) {
      int start = idx + WKS_MACRO.length();
      int i;
      for (i=start; i<text.length() && text.charAt(i) != '}'; i++) 
        ;
      if (i==text.length()) return null;
      final String path = text.substring(start,i);
      return new Path(path);
    } 
    return null;
  }
}
