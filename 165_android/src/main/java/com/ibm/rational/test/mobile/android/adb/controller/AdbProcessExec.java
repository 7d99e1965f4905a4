package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec.ProcessException;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdbProcessExec {
    
    private ProcessExec processExec = null;
    
    public AdbProcessExec(String androidSdkFolder, int adbServerPortNo, String workingDirectory)
        throws ProcessExec.ProcessException {
        File platformToolsFolder = new File(androidSdkFolder, "platform-tools");
        File adbFile = new File(platformToolsFolder, "adb" + (File.separatorChar == '\\' ? ".exe" : ""));
        if (!adbFile.exists()) {
            throw new ProcessExec.ProcessException(adbFile.getAbsolutePath() + " does not exist", new FileNotFoundException(adbFile.getAbsolutePath()));
        }
        
        processExec = new ProcessExec(new String[] { adbFile.getAbsolutePath() }, workingDirectory, "UTF-8");
        processExec.getEnv().put("ANDROID_ADB_SERVER_PORT", Integer.toString(adbServerPortNo));
    }
    
    /**
     * set target serial no for adb command
     * @param serialNo
     */
    public AdbProcessExec setTarget(String serialNo) {
        processExec.addCmdArg("-s");
        processExec.addCmdArg(serialNo);
        return this;
    }
    
    /**
     * Build the adb command
     * @param parameter
     */
    public AdbProcessExec add(String parameter) {
        processExec.addCmdArg(parameter);
        return this;
    }
    
    /**
     * Execute the command and return its exit code
     * @return process exit code
     * @throws ProcessExec.ProcessException
     */
    public int exec() throws ProcessExec.ProcessException {
        System.out.println("[" + DateFormat.getDateTimeInstance().format(new Date())
                         + " / " + Thread.currentThread().getName() 
                         + "]> " + this.toString());
        return processExec.exec();
    }
    
    /**
     * Get the last exit code of the adb command
     * @return exit code
     */
    public int getLastExitCode() {
        return processExec.getLastExitCode();
    }
    
    /**
     * Get the last standard output.
     * Doubled line breaks are collapsed into single ones
     * @return standard output
     */
    public String getLastStdOut() {
        return processExec.getLastStdOut().replace("\n\n", "\n");
    }
    
    /**
     * Get the last standard error output.
     * @return standard error output
     */
    public String getLastStdErr() {
        return processExec.getLastStdErr();
    }
    
    public static List<AdbDevice> devices(String stdout) {
        List<AdbDevice> ret = new ArrayList<AdbDevice>();
        String[] lines = stdout.split("\n");
        for (String line : lines) {
            if (line.trim().length() > 0) {
                String[] info = line.split("\\s");
                if (info.length == 2) {
                    AdbDevice adbDevice = new AdbDevice();
                    adbDevice.setSerialNo(info[0].trim());
                    adbDevice.setDeviceState(UsbDevice.UsbDeviceState.valueOf(info[1].trim()));
                    ret.add(adbDevice);
                }
            }
        }
        return ret;
    }

    /**
     * Ask the adb application to start its server.
     * @param androidSdkFolder : the Android sdk installation folder
     * @param adbServerPortNo : the adb server port no
     * @throws ProcessException
     */
    public static void startAdbServer(String androidSdkFolder, int adbServerPortNo) throws ProcessException {
        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
        int exitCode = adbProcessExec.add("start-server").exec();
        if (exitCode != 0) {
            throw new ProcessException(adbProcessExec + " returned " + exitCode + "; error stream:\n" + adbProcessExec.getLastStdErr(), null);
        }
    }
    
    /**
     * Ask the adb application to list all devices.
     * @param androidSdkFolder : the Android sdk installation folder
     * @param adbServerPortNo : the adb server port no
     * @return the adb - stdout
     * @throws ProcessException
     */
    public static String listAdbDevices(String androidSdkFolder, int adbServerPortNo) throws ProcessException {
        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
        int exitCode = adbProcessExec.add("devices").exec();
        if (exitCode != 0) {
            throw new ProcessException(adbProcessExec + " returned " + exitCode + "; error stream:\n" + adbProcessExec.getLastStdErr(), null);
        }
        
        return adbProcessExec.getLastStdOut();
    }
    
    /**
     * Ask the adb application to terminate its server
     * @param androidSdkFolder : the Android sdk installation folder
     * @param adbServerPortNo : the adb server port no
     * @throws ProcessException
     */
    public static void killAdbServer(String androidSdkFolder, int adbServerPortNo) throws ProcessException {
        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
        int exitCode = adbProcessExec.add("kill-server").exec();
        if (exitCode != 0) {
            throw new ProcessException(adbProcessExec + " returned " + exitCode + "; error stream:\n" + adbProcessExec.getLastStdErr(), null);
        }
    }
    
    /**
     * Is the specified application (packageName) installed on the specified device ?
     * @param androidSdkFolder
     * @param adbServerPortNo
     * @param serialNo
     * @param packageName
     * @return true if the application is installed or false otherwise
     * @throws ProcessException
     */
    public static boolean isPackageInstalled(String androidSdkFolder, int adbServerPortNo, String serialNo, String packageName)
        throws ProcessException {
        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
        int exitCode = adbProcessExec
                       .setTarget(serialNo)
                       .add("shell")
                       .add("pm")
                       .add("list")
                       .add("packages")
                       .add(packageName)
                       .exec();
        if (exitCode != 0) {
            throw new ProcessException(adbProcessExec + " returned " + exitCode + "; error stream:\n" + adbProcessExec.getLastStdErr(), null);
        }
        
        String stdOut = adbProcessExec.getLastStdOut().trim();
        String[] lines = stdOut.split("\n");
        for (String line : lines) {
            if (line.startsWith("package:") && line.substring(8).equals(packageName)) {
                return true;
            }
        }
        
        return false;
    }
    

    public static String[] getDeviceProperties(String androidSdkFolder, int adbServerPortNo, String serialNo) {
        try {
            AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
            int exitCode = adbProcessExec.setTarget(serialNo).add("shell").add("getprop").exec();
            String output = adbProcessExec.getLastStdOut();
            if (exitCode != 0) {
                return null;
            }
            
            return new String[] { 
                    extractData(output, "ro.product.manufacturer"), 
                    extractData(output, "ro.product.brand"), 
                    extractData(output, "ro.product.model"),
                    extractData(output, "ro.build.version.release")
            };
        } catch (ProcessException e) {
            e.printStackTrace(System.out);
            return null;
        }
    }
    
    public static int getInstalledPackageVersionCode(String androidSdkFolder, int adbServerPortNo, String serialNo, String packageName) {
        try {
            AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
            int exitCode = adbProcessExec.setTarget(serialNo).add("shell").add("dumpsys").add("package").add(packageName).exec();
            String output = adbProcessExec.getLastStdOut();
            if (exitCode == 0) {
                int idx = output.indexOf("versionCode");
                if (idx >= 0) {
                    String version = output.substring(idx + 12);
                    char c = 0;
                    idx = 0;
                    do {
                        c = version.charAt(++idx);
                    } while (!Character.isWhitespace(c) && idx < version.length());
                    
                    try {
                        int versionCode = Integer.parseInt(version.substring(0, idx));
                        return versionCode;
                    } catch (NumberFormatException e) {
                        e.printStackTrace(System.out);
                        return -1;
                    }
                }
            }
        } catch (ProcessException e) {
            e.printStackTrace(System.out);
        }
        
        return -1;
    }

    /**
     * Install the APK on the specified device
     * @param androidSdkFolder
     * @param adbServerPortNo
     * @param serialNo
     * @param apkFilePath the absolute file path 
     * @param reinstall 
     * @param output
     * @return true if the APK was installed otherwise false
     * @throws ProcessException
     */
    public static boolean installApk(String androidSdkFolder, int adbServerPortNo, String serialNo, String apkFilePath, boolean reinstall, StringBuilder output)
        throws ProcessException {

        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");

        int exitCode = adbProcessExec
                       .setTarget(serialNo)
                       .add("install")
                       .add(reinstall ? "-r" : null)
                       .add(apkFilePath)
                       .exec();
        output.append(adbProcessExec.getLastStdErr());

        String stdOut = adbProcessExec.getLastStdOut();
        if (exitCode == 0) {
            if (stdOut.contains("Success")) {
                return true;
            }        
            
            // Success may also be reported on the error stream
            if (adbProcessExec.getLastStdErr().contains("Success")) {
                return true;
            }
            
            output.append(stdOut);
        }
        
        return false;        
    }
    /**
     * Launch the RTW client on the device
     * @param androidSdkFolder
     * @param adbServerPortNo
     * @param serialNo
     * @param rtwClientLauncherActivityName the activity name (<package-name>/<package-name><activity-name>)
     * @param workbenchUrl the workbench url
     * @param passiveModeLaunch true to launch the RTW client in passive mode 
     * @param waitForAdbBridge true to make the RTW client wait for the adb bridge
     * @param stderr the adb stderr
     * @return true if adb exited with code 0
     * @throws ProcessException
     */
    public static boolean startRTWClient(String androidSdkFolder, int adbServerPortNo, String serialNo, String rtwClientLauncherActivityName, String workbenchUrl, boolean passiveModeLaunch, boolean waitForAdbBridge, StringBuilder stderr)
        throws ProcessException {

        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");

        adbProcessExec
        .setTarget(serialNo)
        .add("shell")
        .add("am")
        .add("start")
        .add("-W")
        .add("-n")
        .add(rtwClientLauncherActivityName)
        .add("--activity-clear-top")
        .add("--activity-single-top");

        if (workbenchUrl != null) {                              
            adbProcessExec
            .add("-e")
            .add("workbench_url")
            .add(workbenchUrl);

            if (passiveModeLaunch) {
                adbProcessExec
                .add("--ez")
                .add("passive_mode")
                .add("true");
            }

            if (waitForAdbBridge) {
                adbProcessExec
                .add("--ez")
                .add("wait_for_adb_bridge")
                .add("true");
            }
        }

        int exitCode = adbProcessExec.exec();
        String adbStdErr = adbProcessExec.getLastStdErr();
        stderr.append(adbStdErr);

        if (exitCode == 0) {
            return true;
        }        

        return false;        
    }

    /**
     * Start the RTW client activity with the reset_and_uninstall flag set.
     * @param androidSdkFolder
     * @param adbServerPortNo
     * @param serialNo
     * @param rtwClientLauncherActivityName the activity name (<package-name>/<package-name><activity-name>)
     * @param stderr the adb stderr
     * @return true if adb exited with code 0
     * @throws ProcessException
     */
    public static boolean resetAndUninstall(String androidSdkFolder, int adbServerPortNo, String serialNo, String rtwClientLauncherActivityName, StringBuilder stderr)
        throws ProcessException {

        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");

        adbProcessExec
        .setTarget(serialNo)
        .add("shell")
        .add("am")
        .add("start")
        .add("-W")
        .add("-n")
        .add(rtwClientLauncherActivityName)
        .add("--activity-clear-top")
        .add("--activity-single-top");

        adbProcessExec
        .add("--ez")
        .add("reset_and_uninstall")
        .add("true");

        
        int exitCode = adbProcessExec.exec();
        stderr.append(adbProcessExec.getLastStdErr());

        if (exitCode == 0) {
            return true;
        }        

        return false;        
    }

    /**
     * Retrieve the contents of the log
     * @param androidSdkFolder
     * @param adbServerPortNo
     * @param serialNo
     * @param stdout the adb stdout
     * @param stderr the adb stderr
     * @return true if adb exited with code 0
     * @throws ProcessException
     */
    public static boolean saveLogcat(String androidSdkFolder, int adbServerPortNo, String serialNo, StringBuilder stdout, StringBuilder stderr)
        throws ProcessException {

        AdbProcessExec adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");

        adbProcessExec
        .setTarget(serialNo)
        .add("logcat")
        .add("-v")
        .add("threadtime")
        .add("-d");

        int exitCode = adbProcessExec.exec();
        stdout.append(adbProcessExec.getLastStdOut());
        stderr.append(adbProcessExec.getLastStdErr());
        if (exitCode == 0) {
            return true;
        }        

        return false;        
    }

    public static boolean forward(String androidSdkFolder, int adbServerPortNo, String serialNo, int localAdbBridgePortNo, int deviceAdbBridgePortNo, StringBuilder stderr) {
        AdbProcessExec adbProcessExec = null;
        try {
            adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
            int exitCode = adbProcessExec.setTarget(serialNo).add("forward").add("tcp:" + localAdbBridgePortNo).add("tcp:" + deviceAdbBridgePortNo).exec();
            stderr.append(adbProcessExec.getLastStdErr());
    
            if (exitCode == 0) {
                return true;
            }
        } catch (ProcessException e) {
            if (adbProcessExec != null) {
                stderr.append(adbProcessExec.getLastStdErr());
            } else {
                stderr.append(e.getMessage());
            }
        }

        return false;               
    }

    public static boolean forwardRemove(String androidSdkFolder, int adbServerPortNo, String serialNo, int localAdbBridgePortNo, StringBuilder stderr) {
        AdbProcessExec adbProcessExec = null;
        try {
            adbProcessExec = new AdbProcessExec(androidSdkFolder, adbServerPortNo, ".");
            int exitCode = adbProcessExec.setTarget(serialNo).add("forward").add("--remove").add("tcp:" + localAdbBridgePortNo).exec();
            stderr.append(adbProcessExec.getLastStdErr());
    
            if (exitCode == 0) {
                return true;
            }
        } catch (ProcessException e) {
            if (adbProcessExec != null) {
                stderr.append(adbProcessExec.getLastStdErr());
            } else {
                stderr.append(e.getMessage());
            }
        }

        return false;               
    }

    /**
     * Extract the bracketed value following the property name in getprop output
     * @param lineIn the getprop output
     * @param propName the property name
     * @return the property value, or null if absent or "unknown"
     */
    private static String extractData(String lineIn, String propName) {
        int idx = lineIn.indexOf(propName);
        if (idx >= 0) {
            String[] props = lineIn.substring(idx + propName.length()).split("[\\[\\]]", 4);
            if (props[2] != null && !props[2].equalsIgnoreCase("unknown")) {
                return props[2];
            }
        }

        return null;
    }

    public @Override String toString() {
        StringBuilder sb = new StringBuilder();
        for (String s : processExec.getCmd()) {
            sb.append(s);
            sb.append(" ");
        }

        return sb.toString();
    }
}
