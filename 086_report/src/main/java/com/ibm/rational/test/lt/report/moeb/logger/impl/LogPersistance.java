package com.ibm.rational.test.lt.report.moeb.logger.impl;

import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.CountersManager;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.FileLockUtil;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.PersistanceManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.CallScriptEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Test;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Static helpers that read and write report JSON through FileLockUtil and pack the working
 * directory into the report archive. All callers share one ObjectMapper.
 */
public class LogPersistance {
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Read a file from filePath and and convert its contents and instance of the required class(cls).
     *
     * @param filePath absolute path of the json file to be converted
     * @param cls Class type of the Object to be converted by the contents of FilePath
     * @return Object of type cls
     */
	public static <T> T readJson(String filePath, Class<T> cls) {
		// Any read or parse failure is printed and yields null, so callers must check the result.
		try {
			File file = Paths.get(filePath).toFile();
			byte[] data = FileLockUtil.readFromFile(file.getParent(), file.getName());
			return mapper.readValue(data, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static IterationEvent readIteration(String filePath) {
		return readJson(filePath, IterationEvent.class);
	}
    private static boolean isLogFolderValid(String logPath) {

        if(logPath == null)
            return false;
        File logFolder;
        logFolder = new File(logPath);
        if(!logFolder.exists()) {
            // A missing folder is created together with its parents. The result is false only when
            // creation fails or the path is null.
            return logFolder.mkdirs();
        }
        return true;
    }

    /**
     * Save the contents of IterationEvent("jObject") specified to file present in the path("iterFilePath")
     *
     * @param iterFilePath absolute path of the jsonFile to be saved
     * @param jObject IterationEvent which is to be converted to a Json file
     * @return <code>true</code> if operation succeeds else <code>false</code>
     */
	public static synchronized boolean saveIteration(String iterFilePath, IterationEvent jObject) {
		if (!isLogFolderValid(new File(iterFilePath).getParent()))
			return false;
		// An iteration without a uid gets a random one, set on the object as well as written to
		// the file.
		String iterUid = jObject.getEventUid();
		if (iterUid == null)
			jObject.setEventUid(UUID.randomUUID().toString());
		File iterFile = new File(iterFilePath);
        try {
			// This returns true only when FileLockUtil wrote without an exception; serialization
			// or write errors give false.
			return writeToFile(iterFile.getAbsolutePath(), mapper.writeValueAsBytes(jObject));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * Writes byte[] of the iteration event into a file with filename = fileName
	 *
	 * @param fileName absolute path of the file to be written in.
     * @param jObject Byte array which is to be written in the file
	 */
    private static synchronized boolean writeToFile(String fileName, byte[] jObject) {
        try {
			File f = new File(fileName);
			
	        FileLockUtil.writeBytesToFile(f.getParent(), f.getName(), jObject);
	        return true;
		} catch (Exception e) {
		}
        return false;
    }
    
    /**
     * Combine the iteration jsons of the working directory into the unified report json file
     * (logevents_unifiedreport.json)
     * 
     * @param logData
     * @return false if the unified report could not be written, else true
     */

    public static boolean combineJson(LogMetadata logData) {
    	LogMetadata logMetadata = logData;
    	// The temp file acts as a marker on disk. Callers wait in 300 ms steps until it is gone,
    	// create it, and delete it once combining ends.
    	File lockFile = new File(logMetadata.getWorkingDir(),"logevents_unifiedreport_temp.json");
        while(lockFile.exists()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }
        try {
            lockFile.createNewFile();
        } catch (IOException e) {
        }
        File unifiedJsonFile = new File(logMetadata.getWorkingDir(),"logevents_unifiedreport.json");
        // The metadata monitor is held while iteration contents are merged into the in-memory
        // report and written, so code synchronizing on the same object cannot change it mid-write.
        synchronized (logMetadata) {
            try {
            UnifiedReportJson unifiedReport = logMetadata.getUnifiedReport();
            if(unifiedReport ==null)
            	return true;
            if(unifiedReport.getTest()==null)
            	return true;
            for (Test t : unifiedReport.getTest()) {
                // A null parent marks the top-level children of each test.
                dfsTestChildren(null,t.getChildren(),logMetadata.getWorkingDir(),unifiedReport.getSummary());
            }
            try {
                return writeToFile(unifiedJsonFile.getAbsolutePath(), mapper.writeValueAsBytes(unifiedReport));
            } catch (IOException e) {
            }
            } finally {
                lockFile.delete();
            }
        }
        return false;
    }

    /**
     * Traverse all the iteration events recursively, and combine all the logevents into its respective iterationEvent
     * 
     * @param parent parentTestchildren of the iteration to be combined
     * @param testChildren Testchildren to be traversed within the nested testchildren tree
     * @param logPath workingDirectory of the ongoing playback, to read the json file
     * @param summary summary of the playback
     */
    private static void dfsTestChildren(TestChildren parent,List<TestChildren> testChildren,String logPath,Summary summary) {
        if(testChildren == null || testChildren.size() == 0)
            return;
        for(TestChildren child : testChildren) {
            List<IterationEvent> iterEvents = child.getIterationEvent();
            if(iterEvents!=null) {
                for(IterationEvent iterEvent : iterEvents) {
                    // The child's iterations are filled from disk before the counters are
                    // notified, so the notification sees the merged events.
                    dfsIterationEvent(iterEvent,logPath);
                }
            } 
            CountersManager.notifyCombiningForTest(child,parent,summary);
            dfsTestChildren(child, child.getChildren(), logPath,summary);
        }
    }

	/**
	 * Combine all the iteration files and delete all the intermediary files
	 * 
	 * @param logData
	 * @return True if operation succeeds else False
	 */
    public static boolean zipAllFiles(LogMetadata logData) {
        if(logData == null)
            return false;
        //Combining all the iteration into unified report json file
        if(!combineJson(logData))
            return false;
        // This collects every top-level entry except the "iter_" files, so per-iteration files
        // never reach the archive.
        List<File> files = getIterationFile(logData.getWorkingDir());
        try {
            File xmoebFile = new File(logData.getLogFolder(),logData.getLogName());
            try (FileOutputStream fos = new FileOutputStream(xmoebFile);
                    ZipOutputStream zos= new ZipOutputStream(fos)) {
            for (File file : files) {
                try {
                    ZipEntry ze= new ZipEntry(file.getName());
                    zos.putNextEntry(ze);
                    Files.copy(file.toPath(), zos);
                    zos.closeEntry();
                } catch (Exception e) {
                    e.printStackTrace();
                    // When an entry fails, the method returns false and the working directory is
                    // kept.
                    return false;
                }
            }
			zos.flush();
            zos.close();
            fos.close();
			refreshXmoebReport(xmoebFile);
            }
        } catch (Exception e) {
            return false;
        }
        // The working directory is deleted only after the archive has been written.
        deleteDirectory(logData.getWorkingDir());
        return true;
    }

	public static void refreshXmoebReport(File xmoebFile) throws CoreException {
		if(xmoebFile == null || !xmoebFile.exists())
			return;
		// A refresh happens only when the archive lies inside the workspace and the workspace does
		// not know it yet.
		IFile[] rFile = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(xmoebFile.toURI());
		if(rFile == null || rFile.length <= 0)
			return;
		if(!rFile[0].exists())
			rFile[0].getProject().refreshLocal(IResource.DEPTH_INFINITE,null);
	}

	/**
	 * Delete the files in the provided directory and finally the directory itself.
	 * @param dir Direcory to be deleted
	 */
    public static void deleteDirectory(String dir) {
        File parent = new File(dir);
        // Only direct children are deleted. A non-empty subdirectory fails to delete, and so does
        // the parent.
        for (File child : parent.listFiles()) {
            child.delete();
        }
        parent.delete();
    }

    /**
     * Recursively traverse all the log events present in an iteration and combine it to the iterationEvent Object
     * 
     * @param iterEvent iteration event to be combined
     * @param logPath workingDirectory of the playback
     */
    private static void dfsIterationEvent(IterationEvent iterEvent,String logPath) {
        String iUid = iterEvent.getEventUid();
        // Iteration contents are read from "iter_" + event uid in the working directory.
        File iterFile = new File(logPath,"iter_"+iUid);
        IterationEvent persistedIterEvent = readJson(iterFile.getAbsolutePath(),IterationEvent.class);
        // If the file is missing or unreadable, the in-memory iteration is left unchanged.
        if(persistedIterEvent != null) {
            iterEvent.setEvent(persistedIterEvent.getEvent());
            iterEvent.setTestState(persistedIterEvent.getTestState());
            iterEvent.setStatus(persistedIterEvent.getStatus());
            iterEvent.setDataset(persistedIterEvent.getDataset());
            iterEvent.setDescription(persistedIterEvent.getDescription());
            iterEvent.setEndTimestamp(persistedIterEvent.getEndTimestamp());
            iterEvent.setStartTimestamp(persistedIterEvent.getStartTimestamp());
            iterEvent.setExecutionTime(persistedIterEvent.getExecutionTime());
            iterEvent.setDataset(persistedIterEvent.getDataset());
            iterEvent.setSummary(persistedIterEvent.getSummary());
            iterEvent.setTestState(persistedIterEvent.getTestState());
        }

        List<SimpleEvent> event = iterEvent.getEvent();
        if(event == null)
            return;
        for(SimpleEvent e : event) {
            // Call scripts hold their own iterations, so the recursion alternates between
            // iteration and call script.
            if(e.getContainerEvent() instanceof CallScriptEvent) {
                dfsCallScriptEvent(e.getContainerEvent(),logPath);
            }
        }

    }

    /**
     * Combine and traverse through all iterations present in the callscript event.
     * 
     * @param event
     * @param logPath
     */
    private static void dfsCallScriptEvent(CallScriptEvent event,String logPath) {
        if(event == null || logPath == null)
            return;
        List<IterationEvent> iterList =  event.getEvent();
        if(iterList == null)
            return;
        for(IterationEvent iterEvent : iterList){
            dfsIterationEvent(iterEvent,logPath);
        }
    }

    private static List<File> getIterationFile(String logPath) {
        File logFolder = new File(logPath);
        final List<File> files = new ArrayList<>();
        // The filter is used only for its side effect: it collects matching entries and returns
        // false, so the array listFiles builds stays empty and is discarded.
        logFolder.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File pathname) {
				if(!pathname.getName().startsWith("iter_"))
	                files.add(pathname);
				return false;
			}
		});
        return files;
    }

	static boolean saveUnifiedJson(String logPath, String logName, UnifiedReportJson jObject) {
		if (!isLogFolderValid(logPath))
			return false;

		PersistanceManager.saveToFile(jObject, logPath);
        return true;
    }

    public static List<File> getFilesToMove(String logPath) {
        File logFolder = new File(logPath);
        final List<File> files = new ArrayList<>();
        logFolder.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File pathname) {
				// Both iteration files and "logevents_" files are excluded here.
				if(!pathname.getName().startsWith("iter_") && !pathname.getName().startsWith("logevents_"))
	                files.add(pathname);
				return false;
			}
		});
        return files;
    }
}
