/*
 * Wraps one zip archive path for writing named entries from byte arrays or streams and for reading
 * them back by name. Writing goes through a ZipOutputStream and reading goes through a ZipFile.
 * Each is opened on first use by the entry methods, or earlier by createOutput and openInput, and
 * both are held until close releases them. Instances come only from newInstance, which rejects a
 * null path.
 */
package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
  
  private String           path = null;
  private File             file = null;
  private ZipOutputStream  zos  = null;
  private ZipFile          zipfile = null;
  
  private ZipUtil(String zipPath) {
    path = zipPath;
    file = new File(path);
  }
  
  public static ZipUtil newInstance(String zipPath) throws IllegalArgumentException{
    if (zipPath == null) {
      // A null path is logged and turned into an IllegalArgumentException with the translated
      // message, so no instance ever holds a null path.
      PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC1001W_FILE_PATH_NULL", 49);
      String msg = LTCoreSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPTC1001W_FILE_PATH_NULL");
      throw new IllegalArgumentException(msg);
    } else {
      return new ZipUtil(zipPath);
    }
  }
  
  public void createOutput() throws FileNotFoundException {
    // A FileOutputStream creates or truncates the file, so any archive already at this path is
    // emptied.
    zos = new ZipOutputStream(new  FileOutputStream(new File(this.path)));
  }
  
  public void openInput() throws IOException {
    zipfile = new ZipFile(this.path);
  }
  
  public void createDataEntry(String name, byte[] data)
                              throws FileNotFoundException, IOException {
    if (zos == null) {
      // Opens the output on the first write when createOutput was not called; later entries reuse
      // the same stream and so land in the same archive.
      zos = new ZipOutputStream(new  FileOutputStream(this.file));
    }
    ZipEntry ze = new ZipEntry(name);
    // Each entry is deflated at the default level and copied through a 4096-byte buffer;
    // closeEntry finishes it so the next putNextEntry can start.
    zos.setMethod(ZipEntry.DEFLATED);
    zos.setLevel(Deflater.DEFAULT_COMPRESSION);
    zos.putNextEntry(ze);
    InputStream is = new ByteArrayInputStream(data);
    int b = 0;
    byte buf[]=new byte[4096];
    while((b=is.read(buf)) != -1) {
      zos.write(buf,0,b);
    }
    zos.closeEntry();
  }
  
  public void createDataEntry(String name, InputStream is)
                              throws FileNotFoundException, IOException {
    if (zos == null) {
      zos = new ZipOutputStream(new  FileOutputStream(this.file));
    }
    ZipEntry ze = new ZipEntry(name);
    zos.setMethod(ZipEntry.DEFLATED);
    zos.setLevel(Deflater.DEFAULT_COMPRESSION);
    zos.putNextEntry(ze);
    int b = 0;
    byte buf[]=new byte[4096];
    while((b=is.read(buf)) != -1) {
      zos.write(buf,0,b);
    }
    zos.closeEntry();
  }
  
  public byte[] readDataEntry(String name)
                              throws FileNotFoundException, IOException{
    // A ZipOutputStream writes the archive's central directory only when it is closed, so entries
    // written by this instance can be read back only after close.
    if (zipfile == null) {
      zipfile = new ZipFile(this.file);
    }
    ZipEntry entry = zipfile.getEntry(name);
    if (entry == null){
      return null;
    }
    
    // Returns null both for a missing entry and for one whose uncompressed size is not recorded
    // (-1). The known size only presizes the output buffer: a 10000-byte entry arrives in reads of
    // up to 8192 bytes, for example 8192 then 1808.
    int entrySize = (int) entry.getSize();
    if (entrySize == -1) {
      return null;
    }

    byte[] buf = new byte[8192];
    InputStream is = zipfile.getInputStream(entry);
    int size = 0;
    byte[] data = null;
    ByteArrayOutputStream bao = new ByteArrayOutputStream(entrySize);
    try {
      while((size = is.read(buf)) != -1){
        bao.write(buf,0,size);
      }
    } finally {
      // The entry stream is closed even when a read fails, while the zip file stays open for
      // further reads.
      is.close();
    }
    data = bao.toByteArray();
    return data;
  }
  
  /**
   * @return a stream on the entry, null when there is no such entry
   */
  public InputStream readDataStream(String name) throws IOException {
    if (zipfile == null) {
      zipfile = new ZipFile(this.file);
    }
    ZipEntry entry = zipfile.getEntry(name);
    return entry == null ? null : zipfile.getInputStream(entry);
  }

  /**
   * @return the uncompressed size of the entry, -1 when there is no such entry or it is unknown
   */
  public long getEntrySize(String name) throws IOException {
    if (zipfile == null) {
      zipfile = new ZipFile(this.file);
    }
    ZipEntry entry = zipfile.getEntry(name);
    return entry == null ? -1 : entry.getSize();
  }

  public void close() {
    try {
      // Closes input before output and resets each field to null, so a later call reopens lazily;
      // an IOException from either close is dropped.
      if (zipfile != null) {
        zipfile.close();
        zipfile = null;
      }
      if (zos != null) {
        zos.close();
        zos = null;
      }
    } catch (IOException e) {
    }
  }
  
  public void delete() {
    if (file != null) {
      // Removes the archive from disk and clears file, so a second call does nothing.
      file.delete();
      file = null;
    }
  }
  
  public String getPath() {
    return this.path;
  }
  
}
