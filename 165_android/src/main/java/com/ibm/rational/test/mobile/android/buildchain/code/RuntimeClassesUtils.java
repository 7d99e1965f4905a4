/*
 * Builds a runtime JAR for a given kind: it copies class files from the configured runtime
 * containers into a ZipOutputStream, extracts other resources into a folder, and can then rewrite
 * listed classes under new names. createRuntimeJarFile is the entry point. It opens the output and
 * calls addRuntimeClasses, which sends each container to the directory or jar copier, and then
 * renameSomeClasses rewrites the finished JAR through a temporary file. The static
 * runtimeFirstModif and runtimeLastModif collect the oldest and newest modification times of
 * everything processed, and getRuntimeVersion reads them. Nothing here resets them, so they build
 * up across calls.
 */
package com.ibm.rational.test.mobile.android.buildchain.code;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChainConfiguration;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.commons.RemappingClassAdapter;

public class RuntimeClassesUtils {

  /**
   * Boolean.getBoolean reads the JD_DEBUG system property and is true only when it equals "true",
   * ignoring case; when set, each copied entry name is printed.
   */
  private static final boolean JD_DEBUG = Boolean.getBoolean("JD_DEBUG");

  // for time-stamping the RUNTIME library
  private static long runtimeFirstModif = 0;
  /**
   * Zero means unset in the min/max updates, so a lastModified of 0 is overwritten by the next
   * value that is seen.
   */
  private static long runtimeLastModif = 0;

  /**
   * Put the runtime classes into a JAR file representing the content of the SDK runtime.
   * 
   * @param kind
   *          kind of the runtime
   * @param zos
   *          the stream to receive the runtime content
   * @param resourceFiles
   *          first element is the folder receiving the extracted resources; the extracted resource files are appended
   * 
   */
  public static void addRuntimeClasses(String kind, ZipOutputStream zos, List<File> resourceFiles) {
    if (JD_DEBUG) {
      System.out.println("Preparing runtime classes for " + kind); //$NON-NLS-1$
    }
    // The array layout picks the mode. If element 0 is a directory, it is the base folder and the
    // later elements are jars or subfolders under it. Otherwise every element is treated as a jar
    // or a loose file.
    File[] runtimeContainers = AndroidBuildChainConfiguration.getInstance().getRuntimeContainers(kind);
    // Add the runtime jars
    if (runtimeContainers.length > 0) {
      if (runtimeContainers[0].isDirectory()) {
        // processing the runtime directory
        File binFolder = runtimeContainers[0];
        // Starts at 1 because element 0 is the base folder itself, not content to copy.
        for (int i = 1; i < runtimeContainers.length; ++i) {
          if (runtimeContainers[i] == null) {
            // A null at i makes i+1 the new base and i+2 the next entry processed, so a null needs
            // two elements after it. For [base, a, null, base2, b], a is copied under base, and b
            // is copied under base2; base2 itself is not copied.
            binFolder = runtimeContainers[++i]; // a null entry is followed by a new base folder
            ++i;
          }
          // Jars in directory mode are copied classes-only, so their META-INF entries and
          // resources are skipped.
          if (isJar(runtimeContainers[i].getName())) {
            addRuntimeClassesFromJar(runtimeContainers[i], zos, true, resourceFiles);
          } else {
            String packageName = computePackageName(binFolder, runtimeContainers[i]);
            addRuntimeClassesFromDir(packageName, runtimeContainers[i], zos, resourceFiles);
          }
        }
      } else {
        // all the runtime .jars have to be added into the output
        for (File runtimeContainer : runtimeContainers) {
          addRuntimeClassesFromJar(runtimeContainer, zos, false, resourceFiles);
        }
      }
    }
  }

  /**
   * Walks up through parent folders until it reaches binFolder and joins the names with "/"; for
   * binFolder /r/bin and folder /r/bin/com/x the result is "com/x". File.equals compares paths, so
   * both must be written in the same form, and reaching a root without a match throws Error.
   */
  private static String computePackageName(File binFolder, File folder) {
    if (folder.getParent() == null) {
      throw new Error("runtimeContainer " + folder + " is not a subdirectory of " + binFolder); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (folder.equals(binFolder)) {
      return null;
    }
    String parentPackageName = computePackageName(binFolder, folder.getParentFile());
    return (parentPackageName != null ? parentPackageName + "/" : "") + folder.getName(); //$NON-NLS-1$ //$NON-NLS-2$
  }

  private static void addRuntimeClassesFromDir(String packageName, File folder, ZipOutputStream zos,
          List<File> resourceFiles) {
    // Only plain files are listed, so subdirectories are not descended; each subfolder must appear
    // in the container list on its own.
    File[] files = folder.listFiles(new FileFilter() {
      public boolean accept(File file) {
        return file.isFile();
      }
    });
    for (File file : files) {
      FileInputStream is = null;
      try {
        // Times are recorded before the file is opened, so they count even if the open fails.
        long lm = file.lastModified();
        if (runtimeFirstModif == 0 || runtimeFirstModif > lm) {
          runtimeFirstModif = lm;
        }
        if (runtimeLastModif == 0 || runtimeLastModif < lm) {
          runtimeLastModif = lm;
        }
        is = new FileInputStream(file);
        // Class files go into the JAR under the package path; other files are extracted only when
        // a resource list was given.
        if (isClass(file.getName())) {
          addEntry(is, packageName + "/" + file.getName(), zos); //$NON-NLS-1$
        } else if (resourceFiles != null) {
          extractResourceFile(is, packageName + "/" + file.getName(), resourceFiles); //$NON-NLS-1$
        }
      } catch (FileNotFoundException e) {
        AndroidBuildChain.log(e);
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            AndroidBuildChain.log(e);
          }
        }
      }
    }
  }

  /**
   * With classesOnly false, META-INF entries and non-class resources from the jar are taken as
   * well. Missing or unreadable files are skipped and leave the time stamps unchanged.
   */
  private static void addRuntimeClassesFromJar(File file, ZipOutputStream zos, boolean classesOnly,
          List<File> resourceFiles) {
    if (file.exists() && file.canRead()) {
      if (isJar(file.getName())) { // this is a Jar file
        ZipInputStream zis = null;
        try {
          zis = new ZipInputStream(new FileInputStream(file));
          addFromZipInputStream(zis, zos, classesOnly, resourceFiles);
        } catch (ZipException e) {
          AndroidBuildChain.log(e);
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        } finally {
          if (zis != null) {
            try {
              zis.close();
            } catch (IOException e) {
              AndroidBuildChain.log(e);
            }
          }
        }
      } else { // this is not a Jar file!
        // A non-jar file is added at the archive root under its bare name, with no package path.
        String classFileName = file.getName();
        FileInputStream is = null;
        try {
          is = new FileInputStream(file);
          addEntry(is, classFileName, zos);
        } catch (FileNotFoundException e) {
          AndroidBuildChain.log(e);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              AndroidBuildChain.log(e);
            }
          }
        }
      }
      // Records the container's own modification time, not the times of its entries.
      long lm = file.lastModified();
      if (runtimeFirstModif == 0 || runtimeFirstModif > lm) {
        runtimeFirstModif = lm;
      }
      if (runtimeLastModif == 0 || runtimeLastModif < lm) {
        runtimeLastModif = lm;
      }
    }
  }

  private static void addFromZipInputStream(ZipInputStream zis, ZipOutputStream zos, boolean classesOnly,
          List<File> resourceFiles) throws IOException {
    ZipEntry entry;
    while ((entry = zis.getNextEntry()) != null) {
      if (!entry.isDirectory()) {
        // dive into embedded jars
        if (isJar(entry.getName())) {
          // Wrapping zis reads the embedded jar from the current entry's bytes. Nested jars are
          // always classes-only, and the wrapper is left open because closing it would close the
          // outer stream.
          addFromZipInputStream(new ZipInputStream(zis), zos, true, resourceFiles);
        }
        // classes to be added to our Jar
        else if (isClass(entry.getName()) || !classesOnly && isInMetaInfClass(entry.getName())) {
          addEntry(zis, entry.getName(), zos);
        }
        // resources to be extracted into the resource folder
        else if (!classesOnly && resourceFiles != null) {
          extractResourceFile(zis, entry.getName(), resourceFiles);
        }
        // closeEntry skips any unread remainder so that getNextEntry starts at the next header.
        zis.closeEntry();
      }
    }
  }

  /**
   * classFileName must be the full path inside the archive, such as com/x/Foo.class; a write
   * failure is logged and not thrown.
   */
  public static void addGeneratedClass(byte[] byteCode, String classFileName, ZipOutputStream zos) {
    ZipEntry entry;
    try {
      entry = new ZipEntry(classFileName);
      zos.putNextEntry(entry);
      zos.write(byteCode);
      zos.closeEntry();
    } catch (java.io.IOException e) {
      AndroidBuildChain.log(e);
    }
  }

  /**
   * Copies until read returns 0 or less and leaves is open, because the caller owns it and it may
   * be a ZipInputStream set on one entry. A name already in the archive makes putNextEntry throw
   * ZipException, an IOException, so a duplicate class from a later container is logged and
   * dropped.
   */
  private static void addEntry(InputStream is, String entryName, ZipOutputStream zos) {
    try {
      ZipEntry entry = new ZipEntry(entryName);
      zos.putNextEntry(entry);
      byte[] data = new byte[8192];
      int len = 0;
      while ((len = is.read(data)) > 0) {
        zos.write(data, 0, len);
      }
      zos.closeEntry();
      if (JD_DEBUG) {
        System.out.println(entryName);
      }
    } catch (java.io.IOException e) {
      AndroidBuildChain.log(e);
    }
  }

  private static void extractResourceFile(InputStream is, String resourceName, List<File> resourceFiles)
          throws FileNotFoundException {
    // Element 0 of resourceFiles is the target root; the resource path is resolved under it and
    // missing parent folders are created.
    File resourceFile = new File(resourceFiles.get(0), resourceName);
    if (!resourceFile.getParentFile().exists()) {
      resourceFile.getParentFile().mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(resourceFile);
    byte[] data = new byte[8192];
    try {
      int len = 0;
      while ((len = is.read(data)) > 0) {
        fos.write(data, 0, len);
      }
      // Only fully copied files are appended, so index 0 stays the root while the list grows.
      resourceFiles.add(resourceFile);
    } catch (java.io.IOException e) {
      AndroidBuildChain.log(e);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        }
      }
    }
  }

  /**
   * Returns null until some container was processed; otherwise it returns "first...last" in the
   * default locale's date format.
   */
  public static String getRuntimeVersion() {
    String res = null;
    if (runtimeLastModif != 0) {
      Date dateFirst = new Date(runtimeFirstModif);
      Date dateLast = new Date(runtimeLastModif);
      res = dateFirst.toLocaleString() + "..." + dateLast.toLocaleString(); //$NON-NLS-1$
    }
    return res;
  }

  /**
   * Returns false only when the output file cannot be opened; later failures are logged and true
   * is still returned.
   */
  public static boolean createRuntimeJarFile(String kind, File jarFile, List<File> resourceFiles) {
    ZipOutputStream zos = null;
    try {
      zos = new ZipOutputStream(new FileOutputStream(jarFile));
      RuntimeClassesUtils.addRuntimeClasses(kind, zos, resourceFiles);
    } catch (FileNotFoundException e) {
      AndroidBuildChain.log(e);
      return false;
    } finally {
      if (zos != null) {
        try {
          zos.close();
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        }
      }
    }
    // The renames list is optional and lives in the runtime template folder for this kind.
    File renames = new File(AndroidBuildChainConfiguration.getInstance().getRuntimeTemplateDir(kind), "renames"); //$NON-NLS-1$
    if (renames.exists()) {
      renameSomeClasses(jarFile, renames);
    }
    return true;
  }

  private static void renameSomeClasses(File jarFile, File renames) {
    final Set<String> readRenames = readRenames(renames);

    // Output goes to a sibling .tmp file, because the source JAR is still open for reading while
    // it is rewritten.
    File tmpFile = new File(jarFile.getAbsolutePath() + ".tmp"); //$NON-NLS-1$
    ZipFile jar = null;
    ZipOutputStream zos = null;
    try {
      jar = new ZipFile(jarFile);
      zos = new ZipOutputStream(new FileOutputStream(tmpFile));

      Enumeration<? extends ZipEntry> entries = jar.entries();
      while (entries.hasMoreElements()) {
        ZipEntry inEntry = entries.nextElement();
        if (isClass(inEntry.getName())) {
          ClassWriter writer = new ClassWriter(0);
          RemappingClassAdapter remapping = new RemappingClassAdapter(writer, new Remapper() {
            @Override
            public String map(String typeName) {
              // ASM passes internal names with slashes, which is why readRenames turns dots into
              // slashes. Listing com.a.B makes every reference to com/a/B become
              // com/a/B_rtwrenamed.
              return readRenames.contains(typeName) ? typeName + "_rtwrenamed" : typeName; //$NON-NLS-1$
            }
          });
          ClassReader reader = new ClassReader(jar.getInputStream(inEntry));
          reader.accept(remapping, 8);

          // Drops the six characters of ".class" to get the internal name, so a renamed class's
          // entry file name matches its new class name.
          String className = inEntry.getName().substring(0, inEntry.getName().length() - 6);
          addEntry(new ByteArrayInputStream(writer.toByteArray()),
                  readRenames.contains(className) ? className + "_rtwrenamed.class" : inEntry.getName(), zos); //$NON-NLS-1$ 
        } else {
          addEntry(jar.getInputStream(inEntry), inEntry.getName(), zos);
        }
      }
    } catch (FileNotFoundException e) {
      AndroidBuildChain.log(e);
    } catch (IOException e) {
      AndroidBuildChain.log(e);
    } finally {
      if (jar != null) {
        try {
          jar.close();
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        }
      }
      if (zos != null) {
        try {
          zos.close();
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        }
      }
    }

    // The original is deleted first because File.renameTo may fail when the target exists on some
    // platforms.
    if (tmpFile.exists()) {
      if (!jarFile.delete()) {
        AndroidBuildChain.log("Cannot delete " + jarFile.getAbsolutePath());
      } else if (!tmpFile.renameTo(jarFile)) {
        AndroidBuildChain.log("Cannot rename " + tmpFile.getAbsolutePath() + " to " + jarFile.getAbsolutePath());
      }
    }
  }

  /**
   * Reads one class name per line, trims it, and skips blank lines; a missing or unreadable file
   * is logged and yields an empty or partial set, so nothing gets renamed.
   */
  private static Set<String> readRenames(File renames) {
    Set<String> classesToRename = new HashSet<String>();
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(renames));
      String item;
      while ((item = br.readLine()) != null) {
        item = item.trim();
        if (!item.isEmpty()) {
          classesToRename.add(item.replace('.', '/'));
        }
      }
    } catch (FileNotFoundException e) {
      AndroidBuildChain.log(e);
    } catch (IOException e) {
      AndroidBuildChain.log(e);
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          AndroidBuildChain.log(e);
        }
      }
    }
    return classesToRename;
  }

  /**
   * Case-insensitive suffix check, so "LIB.JAR" matches; names shorter than the suffix return
   * false.
   */
  public static boolean isJar(String fileName) {
    if ((fileName.length() >= 4) && (fileName.substring(fileName.length() - 4)).equalsIgnoreCase(".jar")) { //$NON-NLS-1$
      return true;
    }
    return false;
  }

  public static boolean isClass(String fileName) {
    if ((fileName.length() >= 6) && (fileName.substring(fileName.length() - 6)).equalsIgnoreCase(".class")) { //$NON-NLS-1$
      return true;
    }
    return false;
  }

  /**
   * Case-insensitive prefix test on the first eight characters, so "meta-inf/x" matches, and so
   * does any name that starts with "META-INF" without a slash.
   */
  public static boolean isInMetaInfClass(String fileName) {
    if ((fileName.length() >= 8) && (fileName.substring(0, 8)).equalsIgnoreCase("META-INF")) { //$NON-NLS-1$
      return true;
    }
    return false;
  }

}
