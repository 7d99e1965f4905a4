/*
 * Maps resource names to file names using a HashMap deserialized from the ResourceMap file, loaded
 * once when the single shared instance is first created. The first caller of getInstance also
 * fixes, for the life of the class, whether any class whose name contains KAction was on the call
 * stack.
 */
package com.ibm.rational.test.lt.models.wscore.transport.dotnet.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class DotNetResourceResolver {
    
    private static final String WS_RESOURCES_MAP = "ResourceMap";
    
    private static HashMap<String, String> resourcesMap = null;
    
    private static DotNetResourceResolver instance = null; //Singleton
    
    private static boolean rptExecutionFlag = false;
    
    /**
     * Synchronization makes concurrent first calls build only one instance. The stack is scanned
     * only on that first call, so later callers never change the flag.
     */
    public synchronized static DotNetResourceResolver getInstance(){
        if(instance == null) {
            instance = new DotNetResourceResolver();
            
            //Now we check if we are running from Rational Performance Tester (stack inspection is used)
            Throwable t = new Throwable();
            StackTraceElement[] elements = t.getStackTrace();
            for (StackTraceElement stackTraceElement : elements) {
                if(stackTraceElement.getClassName().contains("KAction")){
                    rptExecutionFlag = true;
                }
            }
        }
        return instance;
    }
    
    /**
     * If the file is missing or reading fails, the map stays null and every lookup returns null.
     */
    private DotNetResourceResolver() {
        try {
            File f = new File(DotNetUtil.getAbsolutePath(WS_RESOURCES_MAP));
            if(!f.exists()) {
                DotNetUtil.trace("*** "+ WS_RESOURCES_MAP +" not found ***");
                return;
            }
            FileInputStream in = new FileInputStream(f);
            ObjectInputStream launcherIn = new ObjectInputStream(in);
            resourcesMap = (HashMap<String, String>) launcherIn.readObject();
            in.close();
            launcherIn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            DotNetUtil.trace(ex);
        }
    }
    
    /**
     * Returns null both when the map was never loaded and when the name has no entry.
     */
    public String getResourceFilename(String resourceName) {
        if(resourcesMap != null) {
            return resourcesMap.get(resourceName);
        }
        return null;
    }
    
    public boolean isRptExecution(){
        return rptExecutionFlag;
    }
}
