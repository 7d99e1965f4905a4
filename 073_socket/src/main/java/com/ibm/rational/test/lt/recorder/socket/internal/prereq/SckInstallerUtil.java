/*
 * Decides whether the current operating system supports native API recording, and builds the text
 * that lists the supported platforms. The OS name and version are read once, when the class loads,
 * and the rpt.socket.* properties take precedence over them. Each platform check compares that
 * name, either exactly or by prefix. The Server 2003 and XP checks also ask isOs64Bits, which
 * reads the real os.name and the environment rather than the overridable name.
 * isSupportedNativeAPIRecordingPlatform ORs all the checks together.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.prereq;

public class SckInstallerUtil {


    private static final String OS_NAME_SEVEN           = "Windows 7";
    private static final String OS_NAME_EIGTH           = "Windows 8";
    private static final String OS_NAME_VISTA           = "Windows Vista";
    private static final String OS_NAME_SRV2008         = "Windows Server 2008";
    private static final String OS_NAME_XP              = "Windows XP";
    private static final String OS_VERSION_SP1_END      = "Service Pack 1"; //$NON-NLS-1$
    private static final String OS_VERSION_SP2_END      = "Service Pack 2"; //$NON-NLS-1$
    private static final String OS_VERSION_SP3_END      = "Service Pack 3"; //$NON-NLS-1$
    private static final String OS_NAME_SRV2003SE       = "Windows Server 2003";
    private static final String OS_NAME_LINUX           = "Linux"; 
    private static final String OS_NAME_SRV2012         = "Windows Server 2012";
    
    // The rpt.socket.* system properties override the detected OS name and version
    private static final String OS_NAME        = System.getProperty     ("rpt.socket.os.name"     , System.getProperty("os.name"       ));
    private static final String OS_VERSION     = System.getProperty     ("rpt.socket.os.version"  , System.getProperty("os.version"    ));
    
    /**
     * Joins name and version with a space, for example "Linux" and "5.4" give "Linux 5.4".
     */
    static Object getRunningPlatform() {
        return  OS_NAME+" "+ OS_VERSION;
    }    
     
    private static boolean isRunningSeven() {
        return OS_NAME_SEVEN.equals(OS_NAME);
    }

    private static boolean isRunningEigth() {
        return OS_NAME_EIGTH.equals(OS_NAME);
    }

    private static boolean isRunningServer2012() {
        return OS_NAME.equals(OS_NAME_SRV2012);
    }
    
    public static boolean isRunningLinux() {
        // This is the only check that ignores case, so "LINUX" also matches.
        return OS_NAME_LINUX.equalsIgnoreCase(OS_NAME);
    }
  
    private static boolean isRunningVista() {
        return OS_NAME_VISTA.equals(OS_NAME);
    }

    private static boolean isRunningServer2008() {
        if (OS_NAME == null) return false;
        // A prefix match lets longer names such as "Windows Server 2008 R2" count as 2008, while
        // Vista, 7, 8 and 2012 need an exact name.
        return OS_NAME.startsWith(OS_NAME_SRV2008);
    }
    
    private static boolean isRunningServer200332Bits() {
        if (OS_NAME == null) return false;
        // Because isOs32Bits is the negation of isOs64Bits, the 32-bit and 64-bit variants
        // together accept every Server 2003 name.
        if (OS_NAME.startsWith(OS_NAME_SRV2003SE) && isOs32Bits()) return true;
        return false;
    }
    
    public static  boolean isRunningServer200364Bits() {
        if (OS_NAME == null) return false;
        if (OS_NAME.startsWith(OS_NAME_SRV2003SE) && isOs64Bits()) return true;
        return false;
    }

    private static boolean isRunningXP32Bits() {
        if (OS_NAME_XP.equals(OS_NAME) && isOs32Bits()) return true;
        return false;
    }
    
    public static boolean isRunningXP64Bits() {
        if (OS_NAME_XP.equals(OS_NAME) && isOs64Bits()) return true;
        return false;
    }
    
    private static String getSupportedXP() {
        return  OS_NAME_XP + " " + OS_VERSION_SP1_END + ", " 
           + OS_NAME_XP + " " + OS_VERSION_SP2_END + ", " 
           + OS_NAME_XP + " " + OS_VERSION_SP3_END;
    }
    
    static boolean isSupportedNativeAPIRecordingPlatform() {
        if (isRunningServer2012()    
        ||  isRunningEigth()          
        ||  isRunningSeven() 
        ||  isRunningVista()
        ||  isRunningServer2008()
        ||  isRunningServer200332Bits()
        ||  isRunningServer200364Bits()
        ||  isRunningXP32Bits()
        ||  isRunningXP64Bits()
        ||  isRunningLinux()
            ) return true;
            return false;
    }
    
    /**
     * The XP entry expands into three service-pack names, although the XP checks compare only the
     * OS name and not the version.
     */
    static String getSupportedNativeAPIRecordingPlatform() {
        return OS_NAME_EIGTH         + ", " 
                +OS_NAME_SEVEN       + ", " 
                +OS_NAME_SRV2012     + ", "
                +OS_NAME_SRV2008     + ", "
                +OS_NAME_VISTA       + ", "
                +OS_NAME_SRV2003SE   + ", "
                +getSupportedXP()     
                ;
    }

    private static boolean isOs32Bits() {
        // Exactly one of the 32-bit and 64-bit tests is true on any machine.
        return !isOs64Bits();
    }
    
    private static boolean isOs64Bits() {
        // This uses the raw os.name property, so the rpt.socket.os.name override does not change
        // the bitness result.
        if (System.getProperty("os.name").contains("Windows")) {
            // Windows defines ProgramFiles(x86) only on 64-bit installations.
            if (System.getenv("ProgramFiles(x86)") != null) { //$NON-NLS-1$//$NON-NLS-2$
                // 64-bit OS
                return true;
            } else {
                // 32-bit OS
                return false;
            }
        } else {
            // Assume this is UNIX
            if (System.getProperty("os.arch").indexOf("64") != -1) { //$NON-NLS-1$//$NON-NLS-2$
                // 64-bit OS
                return true; 
            } else {
                // 32-bit OS
                return false;
            }
        }
    }

}
