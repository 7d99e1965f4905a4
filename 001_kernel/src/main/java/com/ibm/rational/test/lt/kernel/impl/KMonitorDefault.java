package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKMonitor;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.library.NativeLibraryManager;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.provider.util.JvmUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Fallback monitor for any OS without its own monitor. It only samples JVM heap usage; the other
 * getters return fixed values (-1 for CPU and memory, 0 for the rest).
 */
public class KMonitorDefault implements IKMonitor
{
	// delimiter management
	private String tokenDelimiter = " ";
	private String valueDelimiter = "";
	// token map specifies the counter index each token is stored into
	private int[] tokenMap = { 10 };
	
	// this data store has always the same implementation
	private KMonitorData data;
	private volatile boolean stopRequested = false;
	
    private boolean					debugOn				= false;
    private IPDExecutionLog			pdLog				= PDExecutionLog.INSTANCE;
    private ILTExecutionSubComponent	subComp				= KernelSubComponent.INSTANCE;

    private static final String RPTK_HELPERS_ZIP = "RPTKHelpers.piz";
	
	public KMonitorDefault()
	{
		// tokenMap stores the one sampled token into counter 10, which getJVMHeap and
		// getJVMHeapAvg read. Change those indices together.
		data = new KMonitorData(tokenDelimiter, valueDelimiter, tokenMap);
	}
	
	   /**
     * Extract a file from the RPTKHelpers archive into the output folder, if needed.
     * 
     * @param pdLog The execution log
     * @param subComp The kmonitor subcomponent
     * @param deploymentDir The deployment rootdir
     * @param internalPath Path inside zip of the file to extract
     * @param outputFolder Output folder
     * @param debugOn Need for debug info
     * @return Path to the extracted file, or null if it is not in the archive.
     */
    public static File extractFromHelpersPiz(IPDExecutionLog pdLog, ILTExecutionSubComponent subComp,
    					String deploymentDir, String internalPath, File outputFolder, boolean debugOn) 
    {
        // The deployment folder is checked first, then the NativeLibraryManager location. If both
        // miss, the missing path is kept, ZipFile fails below, and the method returns null.
        File helperArchive = new File(deploymentDir, RPTK_HELPERS_ZIP);
        if (! helperArchive.exists())
        {
            try
            {
                String helperFileLocation = new NativeLibraryManager().getFileLocation(RPTK_HELPERS_ZIP);
                helperArchive = new File(helperFileLocation);
            }
            catch (FileNotFoundException e)
            {
                // Engine may be absent when this runs outside an engine, so logging at level 15 is
                // skipped then.
                if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) 
                {
        			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
                }
            }
        }
        
        if (debugOn)
        {
            System.err.println("helperArchive: " + helperArchive);
        }
        File newFile = null;
        ZipFile zip = null;
        try
        {
            zip = new ZipFile(helperArchive);
            ZipEntry ze = zip.getEntry(internalPath);
            if (ze != null) 
            {
                // Zip entry names use '/', so only the base name is kept: "lib/x86/a.so" becomes
                // outputFolder/a.so. Entries with the same base name in different folders share
                // one output file.
                int baseNameIndex=internalPath.lastIndexOf('/');
                String fileName = baseNameIndex >= 0 ?
                    internalPath.substring(baseNameIndex+1) :
                    internalPath;
                newFile = new File(outputFolder, fileName);
                if (debugOn)
                {
                    System.err.println("newFile: " + newFile);
                    System.err.println("newFile.exists(): " + newFile.exists());
                    System.err.println("newFile.lastModified(): " + newFile.lastModified());
                    System.err.println("ze.getTime(): " +  ze.getTime());
                }
                // extract only when the file is missing or differs from the archived one
                if ( ! newFile.exists() ||
                    newFile.lastModified()!=ze.getTime() ||
                    newFile.length()!=ze.getSize())
                {
                    if (debugOn)
                    {
                        System.err.println("Extracting file...");
                    }
                    InputStream is = zip.getInputStream(ze);
                    try
                    {
                        FileOutputStream fos = new FileOutputStream(newFile);
                        try
                        {
                            byte[] buffer = new byte[1024];
                            int len;
                            // read returns -1 at end of stream, which ends the copy.
                            while ((len = is.read(buffer)) > 0) 
                            {
                                fos.write(buffer, 0, len);
                            }
                        }
                        finally
                        {
                            fos.close();
                        }
                    }
                    finally
                    {
                        is.close();
                    }
                    // Stamping the entry's time makes the next call's lastModified check match, so
                    // an unchanged file is not extracted again.
                    newFile.setLastModified(ze.getTime());
                }
            }
        }
        catch (IOException e)
        {
            if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) 
            {
    			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
            }
        }
        finally
        {
            if (zip != null)
            {
                try
                {
                    zip.close();
                }
                catch (IOException e)
                {
                    if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) 
                    {
            			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
                    }
                }
            }
        }
        // Null when the entry is absent or the archive could not be opened.
        return newFile;
    }
    	
	/**
	  * Get the total amount of physical memory reported by the OperatingSystem MBean.
	  * @return		Total number of bytes of RAM, or 0 on error
	  */
	 public static long getTotalUsableMemorySize(IPDExecutionLog pdLog, ILTExecutionSubComponent subComp, boolean debugOn)
	 {
		 String javaVendor = System.getProperty("java.vendor");
		 if(debugOn){
             System.out.println("java.vendor: "+javaVendor);
         }
		 String attributeName = "TotalPhysicalMemorySize";
		 // IBM JVMs expose the same value under a different attribute name.
		 if (JvmUtils.isIbmJvm())
		 {
			 attributeName="TotalPhysicalMemory"; // attribute name used by IBM JVMs
		 }
		 
		 try {
		    MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
		    ObjectName objectName = new ObjectName("java.lang", "type", "OperatingSystem");
		    Object attribute = mBeanServer.getAttribute(objectName, attributeName);
		    if(debugOn){
		    	System.out.println("Installed RAM: " + attribute.toString() + " bytes");
            }
		    // A non-numeric attribute is treated like an error and gives 0.
		    if (!(attribute instanceof Number))
		    {
		    	return 0;
		    }
		    Number totalPhysicalMemorySize = (Number)attribute;
		    return totalPhysicalMemorySize.longValue();
		   } catch (AttributeNotFoundException e) {
	            if (Engine.getInstance()!= null && Engine.getInstance().wouldLog(15)) 
	            {
        			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
	            }
	    } catch (InstanceNotFoundException e) {
		     if (Engine.getInstance()!= null && Engine.getInstance().wouldLog(15)) 
		     {
	 			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
		     }
	    } catch (MalformedObjectNameException e) {
		     if (Engine.getInstance()!= null && Engine.getInstance().wouldLog(15)) 
		     {
	 			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
		     }
	    } catch (MBeanException e) {
		     if (Engine.getInstance()!= null && Engine.getInstance().wouldLog(15)) 
		     {
	 			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
		     }
	    } catch (ReflectionException e) {
		     if (Engine.getInstance()!= null && Engine.getInstance().wouldLog(15)) 
		     {
	 			pdLog.log(subComp, "RPXE1100I_KMONITORDATAEXCEPTION", 15, e);
		     }
	    }
		// Every JMX failure is logged and collapses to 0, so callers cannot tell "unknown" from a
		// real size.
		return 0; // we've got an error
	}	
	
	/**
	 * Get the total amount of physical memory reported by the OperatingSystem MBean.
	 * @return		Total number of bytes of RAM, or 0 on error
	 */
	public long getTotalUsableMemorySize()
	{
		return getTotalUsableMemorySize(pdLog, subComp, debugOn);
	}
	
	public KMonitorCounter getCounter(int idx)
	{
		return data.getCounter(idx);
	}
	
	public long getCPU()
	{
		// not handled
		return -1;
	}
	
	public float getCPUAvg()
	{
		// not handled
		return -1;
	}
	
	public long getMemory()
	{
		return -1;
	}
	
	public float getMemoryAvg()
	{
		return -1;
	}
	
	public int getTotalMemory()
	{
		return 0;
	}
	
	public long getJVMHeap()
	{
        // Filled by run(); stays at the counter's initial value until the first sample is
        // extracted.
        return data.getCounter(10).lastValue;
	}
	
	public float getJVMHeapAvg()
	{
        return data.getCounter(10).avg;
	}
	
	public int getPagedKBInPerSec()
	{
		return 0;
	}
	
	public float getPagedKBInPerSecAvg()
	{
		return 0;
	}


	
	public long getProcessVirtualMemory()
	{
		return 0;
	}

	public float getProcessVirtualMemoryAvg()
	{
		return 0;
	}

	public long getProcessVirtualMemoryPeak()
	{
		return 0;
	}

	public long getProcessWorkingSetPeak()
	{
		return 0;
	}
	
	public long getProcessCPU()
	{
		return 0;
	}
	
	public float getProcessCPUAvg()
	{
		return 0;
	}
	
	public void reset()
	{
	    data.reset();
	}
	
	public void shutdown()
	{
		stopRequested = true;
	}
	
	
	/**
	 * Every 2 seconds, used heap (total minus free) is handed to data.extract as a single-token
	 * string. Example: total 268435456 and free 67108864 give "201326592". shutdown() is seen only
	 * at the next loop check, so stopping can take up to one sleep period.
	 */
	public void run()
	{
		
		// sample the JVM heap usage periodically until shutdown is requested

		StringBuffer sb = new StringBuffer();
		try 
		{
			while (!stopRequested) 
			{
	            // reset sb
	        	sb.setLength(0);
				// get JVM stats and store them into the buffer
				sb.append(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());

				// With one value per sample, no token delimiter appears in the string.
				data.extract(sb.toString());
	            
	            Thread.sleep(2000L);
	        }
		}
        catch (InterruptedException e) 
       {
            // we don't know who needs to know that we've been interrupted at this moment, so reset the flag
        	// (which was cleared when InterruptedException was thrown) 
            Thread.currentThread().interrupt();
        }
	}
	
	public long getProcessVirtualBytes() 
	{
		return 0;
	}

	public float getProcessVirtualBytesAvg() 
	{
		return 0;
	}

	public long getProcessVirtualBytesPeak() 
	{
		return 0;
	}

	public long getProcessWorkingSet() 
	{
		return 0;
	}

	public float getProcessWorkingSetAvg() 
	{
		return 0;
	}

	public long getProcessPageFileBytes() 
	{
		return 0;
	}

	public float getProcessPageFileBytesAvg() 
	{
		return 0;
	}

	public long getProcessPageFileBytesPeak() 
	{
		return 0;
	}

}
