/*
 * Tests a JCo connection without a compile-time JCo dependency. It loads sapjco3.jar into a class
 * loader whose parent is the system loader, then loads sapRuntime.jar from the SAP runtime bundle
 * location into a child of that loader. It then finds
 * JcoTestConnectionUtil.testConnection(Properties) there by reflection and caches the Method. The
 * Shell overload runs that method and turns its returned Throwable into an information or error
 * dialog. It also remembers installation-type failures in a static field, so later tests show that
 * error without trying again.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.utils.ExternalFiles;
import com.ibm.rational.test.lt.runtime.sap.JcoTestConnectionUtil;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimePlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class JcoTestConnection {

   /**
    * Read when the class initialises, as a URL string whose file part names the directory holding
    * sapRuntime.jar.
    */
   private static final String SAP_RUNTIME_LOCATION = SapRuntimePlugin.getDefault().getBundle().getLocation();
   private static final String SAP_RUNTIME = "sapRuntime.jar" ;
   private static final String SUFFIX_CLASS = ".class";
   private static final String PREFIX_FILE = "file:";
   
   private static final String TEST_CONNECTION_CLASS = JcoTestConnectionUtil.class.getName();
   private static final String TEST_CONNECTION_METHOD = "testConnection";

   /**
    * Eagerly loads every .class entry so that classes which cannot load are found and ignored now;
    * a missing jar throws FileNotFoundException with its absolute path.
    */
   private static ClassLoader loadJar( File jar, ClassLoader parent ) throws Exception {
      URLClassLoader cl = null;
      if (jar.exists()) {
         URL[] urls = {jar.toURI().toURL()};
         cl = URLClassLoader.newInstance(urls,parent);
         JarFile jf = new JarFile( jar);
         
         for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements();) {
            final JarEntry je = e.nextElement();
        
            String n = je.getName();
            if (n.endsWith(SUFFIX_CLASS)) {
               int decal = SUFFIX_CLASS.length();
               // For example, "com/sap/X.class" drops its six-character suffix and becomes
               // "com.sap.X".
               n=n.substring(0,n.length()-decal).replace('/', '.');
               try {
                  cl.loadClass(n);
               } catch (Throwable ex) {
                  // classes that fail to load are skipped
               }
            }
         }
         // Only the JarFile is closed; the returned class loader keeps reading the jar.
         jf.close();
      } else {
         throw new FileNotFoundException(jar.getAbsolutePath());
      }
   
      return cl;
   }

   /**
    * Set only after the whole load and lookup succeeds, so a failed attempt is tried again on the
    * next call.
    */
   private static Method testConnectionMethod = null;

/**
 * Use reflection in order to hide any jco3 dependencies
 */
   @SuppressWarnings("unchecked")
   public static Throwable testConnection(Properties jcoProperties) throws Exception {
      if (testConnectionMethod==null) {
         ExternalFiles externalFiles = new ExternalFiles();
         String sapJco_jarFile = externalFiles.getExternalFileDir() + "deployable" + File.separator +"sapjco" + File.separator + "sapjco3.jar";
         File sapJco_jarFileJF = new File(sapJco_jarFile);
         // The system loader is the parent, so JCo classes resolve outside the plugin's own class
         // loader.
         ClassLoader sapJcoCL = loadJar(sapJco_jarFileJF, ClassLoader.getSystemClassLoader());
         URL fromLocation = new URL(SAP_RUNTIME_LOCATION) ;
         String fileDir = fromLocation.getFile();
         // strip a leading file: prefix from the URL file part
         if ( fileDir.startsWith(PREFIX_FILE) ) {
        	 fileDir = fileDir.substring(PREFIX_FILE.length());
         }
         File sapRtimeJarFile = new File(fileDir, SAP_RUNTIME);
         // Chaining to the JCo loader lets the runtime classes resolve JCo types when they are
         // initialised.
         ClassLoader sapRuntimeCL = loadJar(sapRtimeJarFile, sapJcoCL);
         Class<Object> jco = (Class<Object>) Class.forName(TEST_CONNECTION_CLASS, true, sapRuntimeCL);
         testConnectionMethod = jco.getMethod(TEST_CONNECTION_METHOD,Properties.class);
      }
      
      // The method is static, so the target is null; a null result means the connection succeeded,
      // and an exception thrown inside it arrives wrapped in InvocationTargetException.
      return (Throwable)testConnectionMethod.invoke(null,jcoProperties);
   }
   
/**
 * Set on the first installation-type failure and never cleared here, so every later Shell-based
 * test reports it straight away.
 */
private static Throwable installationError = null;
/**
 * test the jco configuration trapping every conceivable exceptions
 * @param shell
 * @param title
 * @param jcoProperties the properties to use
 */
   public static void testConnection(Shell shell, final String title,final Properties jcoProperties) {
      // test hooks: special client values simulate the possible outcomes
      String s = jcoProperties.getProperty("jco.client.client");
      if ("TEST_CONNECTION_PASS".equals(s)) {
         MessageDialog.openInformation(shell, title, RecorderMessages.JcoConnectionSuccess);
         return;
      } 
      if ("TEST_CONNECTION_ERROR".equals(s)) {
         MessageDialog.openError(shell, title, NLS.bind(RecorderMessages.JcoInstallationError, new String[]{Exception.class.getName(),RecorderMessages.JcoConnectionMessage}));
        return;
      }
      if ("TEST_CONNECTION_FAIL".equals(s)) {
          MessageDialog.openError(shell, title, NLS.bind(RecorderMessages.JcoConnectionError, new String[]{Exception.class.getName(),RecorderMessages.JcoConnectionMessage}));
            return;
      }
      if (installationError != null) {
         MessageDialog.openError(shell, title, NLS.bind(RecorderMessages.JcoInstallationError, new String[]{installationError.getClass().getName(),installationError.getLocalizedMessage()}));
         return;        
      }
      try {
         Throwable e = testConnection(jcoProperties);
         if (e == null) {
            MessageDialog.openInformation(shell, title, RecorderMessages.JcoConnectionSuccess);
            return;
         } 
         
         // These three linkage and initialisation errors are treated as a broken JCo installation
         // and remembered; any other returned Throwable is reported as a connection error only.
         if (e instanceof NoClassDefFoundError
               || e instanceof ExceptionInInitializerError
               || e instanceof UnsatisfiedLinkError) {
            installationError = e;
            MessageDialog.openError(shell, title, NLS.bind(RecorderMessages.JcoInstallationError, new String[]{e.getClass().getName(),e.getLocalizedMessage()}));
            return;
         } 
         MessageDialog.openError(shell, title, NLS.bind(RecorderMessages.JcoConnectionError, new String[]{e.getClass().getName(),e.getLocalizedMessage()}));
      } catch (Throwable e) {
         // Any exception thrown while loading, looking up or invoking is also remembered as an
         // installation error.
         installationError = e;
         MessageDialog.openError(shell, title, NLS.bind(RecorderMessages.JcoInstallationError, new String[]{e.getClass().getName(),e.getLocalizedMessage()}));
      }

   }
   
}
