package com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq;

public class Tn3270Constants {

  /* ********* General Values ********* */
  
  /**
   * The protocol name for TN3270
   */
  public static final String PROTOCOL_NAME_TN3270 = "Tn3270"; //$NON-NLS-1$
  
  /**
   * Key for the specific parameter passed to register recorders
   */
  public static final String KEY_PCOM_OR_EXTRA_PARAMETER = "KEY_PCOM_OR_EXTRA_PARAMETER"; //$NON-NLS-1$
  
  /**
   * Key in DataStore to get in or store in preferences the value saying to use session file
   */
  public static final String SCK_API_USE_SESSION = "SCK_API_USE_SESSION"; //$NON-NLS-1$
  
  /**
   * ID of the related TN3270 recorder (to start this recorder)
   */
  public static final String TN3270_RECORDER_ID = "com.ibm.rational.test.lt.tn3270.recorder.ApiWrapper"; //$NON-NLS-1$
  
  /**
   * Index for kind of client to register - PCOM
   */
  public static final int CLIENT_KIND_PCOM_IDX = 2;
  /**
   * Index for kind of client to register - EXTRA !
   */
  public static final int CLIENT_KIND_EXTRA_IDX = 3;
  
  /**
   * Default value for a session file use with PCOM
   */
  public static final boolean DEFAULT_SCK_API_USE_SESSION_PCOM = false; 
  /**
   * Default value for a session file use with EXTRA !
   */
  public static final boolean DEFAULT_SCK_API_USE_SESSION_EXTRA = false; 
  
  /**
   * Check if OS is a 64Bit one in Java
   * @return true if the operating system is 64 bits
   */
  public static boolean isOs64Bit(){
    // On Windows, os.arch reports the JVM's architecture, so a 32-bit JVM on 64-bit Windows would
    // look 32-bit. The presence of ProgramFiles(x86) is used instead.
    if (System.getProperty("os.name").contains("Windows")){
      if (System.getenv("ProgramFiles(x86)") != null){
        return true;
      }
      return false;
    }
    // Off Windows, any os.arch containing "64" counts. For example, "amd64" and "x86_64" return
    // true, while "x86" returns false.
    if (System.getProperty("os.arch").indexOf("64") != -1){
      return true;
    }
    return false;
  }
  
  /* ********* PCOM specific Values ********* */

  /**
   * Registry key of the PCOM installation directory
   */
  public static final String REGISTRY_KEY_FOR_PCOM_INSTALL = "SOFTWARE\\IBM\\Personal Communications\\CurrentVersion\\Installation Directory"; //$NON-NLS-1$
  /**
   * Keys written by 32-bit installers on 64-bit Windows are stored under Wow6432Node. This key is
   * the fallback for that case.
   */
  public static final String REGISTRY_KEY_FOR_PCOM_INSTALL_WOW6432 = "SOFTWARE\\Wow6432Node\\IBM\\Personal Communications\\CurrentVersion\\Installation Directory"; //$NON-NLS-1$
  
  /**
   * This is Explorer's open/save dialog history for the ws extension. MRU_KEY names the value that
   * holds the entry order.
   */
  public static final String REGISTRY_KEY_FOR_SESSION_PCOM = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\ComDlg32\\OpenSaveMRU\\ws"; //$NON-NLS-1$
  
  public static final String REGISTRY_KEY_FOR_PCOM_INSTALL_SUMARY = "SOFTWARE\\IBM\\Personal Communications\\CurrentVersion\\Install Summary"; //$NON-NLS-1$
  public static final String REGISTRY_KEY_FOR_PCOM_INSTALL_SUMARY_WOW6432 = "SOFTWARE\\Wow6432Node\\IBM\\Personal Communications\\CurrentVersion\\Install Summary"; //$NON-NLS-1$
  /**
   * This is the value name read under either Install Summary key.
   */
  public static final String REGISTRY_SUBKEY_FOR_PCOM_INSTALL_SUMARY = "Installation Directory"; //$NON-NLS-1$
  
  public static final String BASE_PCOM_EXE = "pcsws.exe"; //$NON-NLS-1$
  /**
   * It starts with a backslash so it can be appended directly to a directory path. BASE_PCOM_EXE
   * has no separator.
   */
  public static final String SECONDARY_PCOM_EXE = "\\pcsfe.exe"; //$NON-NLS-1$

  /* ********* Extra! specific Values ********* */

  public static final String REGISTRY_KEY_FOR_EXTRA_EXE = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\EXTRA.exe"; //$NON-NLS-1$
  
  /**
   * This is Explorer's open/save dialog history for the edp extension, read the same way as the ws
   * entry.
   */
  public static final String REGISTRY_KEY_FOR_SESSION_EXTRA = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\ComDlg32\\OpenSaveMRU\\edp"; //$NON-NLS-1$
  
  /**
   * MRU Key
   */
  public static final String MRU_KEY = "MRUList"; //$NON-NLS-1$
  
  
}
