/*
 * Loads the localized job name and task label used by the project-import job into these static
 * fields.
 */
package com.ibm.rational.test.rit.editor.imports;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class MSG extends NLS {

   static {
      NLS.initializeMessages(MSG.class.getName(), MSG.class);
   }

   public static String CRPJ_job_name;
   public static String CRPJ_task_name;

   private MSG() {/* empty */}
}
