package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.test.models.TestedFile;
import com.ibm.rational.testrealtime.tools.PerlLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Tool to compute metrics of tested files.
 */
public class MetricComputingTool {

	//---------------------------------------------------------------
	// Variables
	//---------------------------------------------------------------
	private List<IMetricListener> listeners = new LinkedList<IMetricListener>();
	/**
	 * Files of the current run, replaced by each call to metrics and used to match results back to
	 * files.
	 */
	private TestedFile[] testedFiles;

	/**
	 * Maps a file-system location to a current tested file. Returns null when the location is
	 * outside the workspace or matches none. Only the first workspace file for the location is
	 * compared.
	 */
	private TestedFile getTestedFile(String tsfile){
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocation(new Path(tsfile));
		if (files.length==0) return null;
		for (int i=0 ; i<testedFiles.length ; i++){
			IFile itsfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testedFiles[i].getPath()));
			if (itsfile.equals(files[0]))return testedFiles[i];
		}
		return null;
	}

	private void setItemsMetricValues(TestedFile testedFile,Node root){
		NodeList children = root.getChildNodes();
		//cumul des VG et structures
		testedFile.setSumVg(0);
		testedFile.setTotalStatements(0);
		
		for (int j=0 ; j<children.getLength() ; j++){
			Node node = children.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE){
				NodeList func = node.getChildNodes();
				for (int k=0 ; k<func.getLength() ; k++){
					Node n = func.item(k);
					if (n.getNodeType() == Node.ELEMENT_NODE){
						setMetricValues(testedFile,n);
					}
				}
			}
		}
	}
 
	/**
	 * Reads the Key/Value pairs of the METRIC children, and a repeated key keeps its last value.
	 * Source lines, size and difficulty are overwritten; statements and VG are added to running
	 * totals. A METRIC without Value is ignored, and a non-numeric Value throws, skipping the rest
	 * of that file.
	 */
	private void setMetricValues(TestedFile file,Node root){
		NodeList children = root.getChildNodes();
		HashMap<String,Double> mvalues = new HashMap<String,Double>();
		for (int j=0 ; j<children.getLength() ; j++){
			Node node = children.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("METRIC")){ //$NON-NLS-1$
				String key = null;
				String value= null;
				NamedNodeMap attr = node.getAttributes();
				Node n =attr.getNamedItem("Key"); //$NON-NLS-1$
				if (n!=null){
					key = n.getNodeValue();
					n = attr.getNamedItem("Value"); //$NON-NLS-1$
					if (n!=null){
						value = n.getNodeValue();
						mvalues.put(key, new Double(value));
					}
				}
			}
		}
		Double src1= mvalues.get("Src1"); //$NON-NLS-1$
		Double src2= mvalues.get("Src2"); //$NON-NLS-1$
		// Both parts are needed; e.g. Src1=10 and Src2=5 give 15 source lines.
		if (src1!=null && src2!=null){
			file.setSourceLine(src1.intValue()+src2.intValue());
		}
		Double n1n2= mvalues.get("N1_N2"); //$NON-NLS-1$
		if (n1n2!=null ){
			file.setSize(n1n2.intValue());
		}
		Double diff = mvalues.get("Difficulty"); //$NON-NLS-1$
		if (diff!=null){
			file.setDifficulty(diff);
		}
		
		Double stat = mvalues.get("Statements"); //$NON-NLS-1$
		if (stat!=null){
			// intValue truncates, so a value of 2.7 adds 2.
			file.setTotalStatements(file.getTotalStatements()+stat.intValue());
		}
		
		Double vg = mvalues.get("VG"); //$NON-NLS-1$
		if (vg!=null){
			file.setSumVg(file.getSumVg()+vg.intValue());
		}
		
	}

	/**
	 * Analyze the metrics files (XML format) to get values and store them in the tested files.
	 * Files that cannot be read are skipped.
	 * @param metFiles
	 * @return always true
	 */
	protected boolean analyseMetricsFiles(String[] metFiles){
		for(int i = 0 ; i < metFiles.length ; i++) {
			//on prepare les documents xml
			XSDParser parser = new XSDParser(null);
			try (FileInputStream in = new FileInputStream(metFiles[i])) {
				parser.parse(new InputSource(in));
				Document doc = parser.getDocument();
				if (doc==null) continue;
				Element root = doc.getDocumentElement();
				if (root==null) continue;
				String filename = ""; //$NON-NLS-1$
				String fileDir = ""; //$NON-NLS-1$
				if (root.getNodeName().equals("FILE")){ //$NON-NLS-1$
					NamedNodeMap attr = root.getAttributes();
					Node n =attr.getNamedItem("Name"); //$NON-NLS-1$
					if (n!=null){
						filename = n.getNodeValue();
					}
					n =attr.getNamedItem("Dir"); //$NON-NLS-1$
					if (n!=null){
						fileDir = n.getNodeValue();
					}
					// Dir and Name rebuild the absolute location, e.g. Dir /ws/p and Name a.c give
					// /ws/p/a.c. A missing attribute leaves that part empty.
					String locts = fileDir+File.separatorChar+filename;
					TestedFile testedFile = getTestedFile(locts);
					if (testedFile!=null){
						//calcul des metrics
						NodeList children = root.getChildNodes();
						for (int j=0 ; j<children.getLength() ; j++){
							Node node = children.item(j);
							if (node.getNodeType() == Node.ELEMENT_NODE){
								if (node.getNodeName().equals("METRICS")){ //$NON-NLS-1$
									setMetricValues(testedFile,node);
								} else if (node.getNodeName().equals("ITEMS")){ //$NON-NLS-1$
									setItemsMetricValues(testedFile,node);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any read, parse or number error skips only this file, and the remaining files
				// are still processed.
				continue;
			}
		}
		return true;
	}

	/**
	 * add a metric listener (will call terminated method when metrics calculation have been done)
	 * @param listener
	 */
	public void addMetricListener(IMetricListener listener){
		listeners.add(listener);
	}

	/**
	 * remove a metric listener
	 * @param listener
	 */
	public void removeMetricListener(IMetricListener listener){
		listeners.remove(listener);
	}


	//get Array of file location from the tested file List
	private String[] getFileLocation(TestedFile[] files){
		List<String> floc = new LinkedList<String>();
		for (int i=0 ; i<files.length ; i++){
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(files[i].getPath()));
			floc.add(file.getLocation().toOSString());
		}
		return floc.toArray(new String[floc.size()]);
	}

	/**
	 * launch metrics computation for tested files using qa configuration conf
	 * @param files
	 * @param conf
	 * @param monitor
	 */
	public void metrics(TestedFile[] files,QAConfiguration conf,IProgressMonitor monitor){
		// Kept so that results can be matched back to these files.
		testedFiles = files;
		int exitValue = 0;
 
		String workingDir = TestRT.getTempDir(); 
 
		// Drops one trailing backslash so the separators appended below are not doubled, e.g.
		// C:\tmp\ becomes C:\tmp.
		if (workingDir.endsWith("\\"))workingDir=workingDir.substring(0, workingDir.lastIndexOf("\\"));
 
		Map<String, List<String>> logResult= new HashMap<String, List<String>>();
		try {
			monitor.beginTask(WSNTSMSG.COMPUTE_METRICS_TASK, IProgressMonitor.UNKNOWN);
			
			PerlLauncher perl;
			perl = new PerlLauncher(TestRT.getTestRTTestEnvFilePath());
			String logFilePath = workingDir+File.separatorChar+"testrt_environment.log"; //$NON-NLS-1$ 
			perl.addPath("LOGFILENAME2",logFilePath); //$NON-NLS-1$
			perl.addPath("METDIR", workingDir); //$NON-NLS-1$
			perl.addPathList("FILENAMES", getFileLocation(files)); //$NON-NLS-1$
			// One progress unit after setup, one after the run and one after reading results,
			// against an unknown total.
			monitor.worked(1);
			exitValue = perl.exec("TestRT_test", "m",null,conf, //$NON-NLS-1$ //$NON-NLS-2$
					logFilePath,workingDir,
					"", //maybe add the linked name of files if really needed ? //$NON-NLS-1$
					ResourcesPlugin.getWorkspace().getRoot().getName(),
					ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(),
					ResourcesPlugin.getWorkspace().getRoot().getName(),
					ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(),
					null,
					workingDir,null,logResult,null, monitor);
			monitor.worked(1);
		} catch (Exception e) {
			// Any launch failure reaches listeners as exit value 1.
			exitValue = 1;
		}
		if (exitValue==0){
			//lecture des metrics
			List<String> metfiles = logResult.get("MET"); //$NON-NLS-1$
			exitValue = analyseMetricsFiles(metfiles.toArray(new String[metfiles.size()])) ? 0 : 1;
			//remove met files generated by the metrics computation
			Iterator<String>it=metfiles.iterator();
			while (it.hasNext()){
				File metf = new File(it.next());
				metf.delete();
			}
			monitor.worked(1);
		}
		monitor.done();
		//Warn the listener that metrics computation have been done in the UI thread
		Iterator<IMetricListener>it=listeners.iterator();
		final int exval = exitValue;
		
		while(it.hasNext()){
			final IMetricListener listener = it.next();
			// Each listener runs later on the UI thread, possibly after this method returns, and
			// is notified on success and failure alike.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
		            listener.terminated(exval,MetricComputingTool.this);
		        }
			});
		}
	}

	public TestedFile[] getTestedFiles() {
		return testedFiles;
	}
}
