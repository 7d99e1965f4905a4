/*
 * Keeps one recording session for the UI and notifies registered listeners each time recording
 * turns on or off. Stopping outside GRF mode asks Testgen to build a suite from archived calls
 * between the stamped start and stop times; in GRF mode the caller triggers generation later
 * through doGenerateTestSuite(Object). The generator comes from the rptInterface extension point,
 * looked up once and cached. As a part listener, closing the editor ends any active recording and
 * drops all listeners.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.dialogs.LightHTMLMessageDialog;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.editors.UEditor;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorInput;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class RecorderManager implements IPartListener {

	private boolean recordingMode=false;
	/**
	 * When true, stopRecording leaves generation to the caller.
	 */
	private boolean grfMode=false;
	/**
	 * Set only when openUstc had to open the editor itself, so closeUstc closes just that editor.
	 */
	private boolean openedUstc = false;
	private UEditor ustc = null;
	private List<IRecorderListener> listeners;
	private Date startTime;
	private Date stopTime;
	private String fileName = null;

	/**
	 * True after the first extension lookup, whether or not it found a generator, so a failed
	 * lookup is never retried.
	 */
	private boolean checkDone = false;
	private IRpt rpt=null;
	private RecorderManager() {
		listeners=new ArrayList<IRecorderListener>();
	}
	
	private static RecorderManager instance=null;
	public static RecorderManager getDefault() {
		if (instance==null)
			instance=new RecorderManager();
		return instance;
	}
	
	public void setFileName(String x) {
		fileName = x;
	}
	public boolean getRecordingMode() {
		return recordingMode;
	}
	public void flipRecordingMode() {
        // Without a generator, a dialog is shown and the mode stays unchanged.
        IRpt rpt=RecorderManager.getDefault().getRpt();
        if (rpt==null) {
        	LightHTMLMessageDialog.open(Display.getDefault().getActiveShell(), RecordMSG.GENERATE_TEST_SUITE, RecordMSG.NO_TEST_SUITE_MESSAGE, 2);
        	return ;
        } else {
			if(recordingMode){
				stopRecording();
			} else{
				startRecording();
			}
        }
	}
	private void startRecording(){
		startTime=new Date();
		recordingMode=true;
		fireListeners();
	}
	private void stopRecording(){
		stopTime=new Date();
		if (!grfMode) {
			// In GRF mode the start and stop times are kept so doGenerateTestSuite(Object) can use
			// them.
			Testgen.doGenerateTestSuite(startTime, stopTime, this.fileName, null);
		}
		recordingMode=false;
		fireListeners();
	}
	public void doGenerateTestSuite(Object lttest)
	{
		Testgen.doGenerateTestSuite(startTime, stopTime, null, lttest);
	}
	
	public void startGrfRecording()
	{
		grfMode=true;
		startRecording();		
	}
	public void stopGrfRecording()
	{
		// Stop while grfMode is still true so no suite is generated here, then reset the GRF
		// state.
		stopRecording();
		grfMode=false;
		this.fileName = null;
	}
	public void fireListeners(){
		Iterator<IRecorderListener> iter=listeners.iterator();
		while (iter.hasNext()) {
			IRecorderListener x=iter.next();
			x.setRecordingMode(recordingMode);
		}
	}
	
	public void addListener(IRecorderListener x) {
		if (!listeners.contains(x)) {
			listeners.add(x);
		}
		// A duplicate add is ignored but still receives the current mode.
		x.setRecordingMode(recordingMode);
	}
	public void removeListener(IRecorderListener x){
		if (listeners.contains(x)) {
			listeners.remove(x);
		}
	}
	public void removeListeners() {
		listeners.clear();
	}
	
	public void openUstc() {	
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					IWorkbenchWindow win=Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
					UEditorInput input=new UEditorInput();
					openedUstc = false;
					// Reuse an already open editor for the same input before opening a new one.
					ustc=(UEditor)win.getActivePage().findEditor(input);
					if (ustc==null) {
						ustc=(UEditor)win.getActivePage().openEditor(input, "com.ibm.rational.ttt.ustc.ui.editors.UEditor");
						openedUstc = true;
					};
				} catch (PartInitException pie) {
					LoggingUtil.INSTANCE.error(getClass(), pie);
				}		
			}			
		});	
	}
	public void closeUstc() {
		if (openedUstc) {
			// Closing runs later on the UI thread with save enabled; ustc is cleared inside that
			// task.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					ustc.getSite().getPage().closeEditor(ustc, true);
					ustc = null;
				}
			});
		} else {
			ustc = null;
		}
	}

	public void partActivated(IWorkbenchPart part) {
		
	}

	public void partBroughtToTop(IWorkbenchPart part) {
		
	}

	public void partDeactivated(IWorkbenchPart part) {
		
	}

	public void partOpened(IWorkbenchPart part) {
		
	}

	public void partClosed(IWorkbenchPart part) {
		if (part instanceof UEditor) {
			if (recordingMode) {
				if(!grfMode){
					boolean ret = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), 
							RecordMSG.LEAVING_RECORD_TITLE, RecordMSG.LEAVING_RECORD_WARNING);
					// Declining clears the flag without generating a suite or notifying listeners.
					if(ret) stopRecording();
					else recordingMode=false;
				}else
					stopRecording();
			}
			// Listeners are dropped whenever an editor of this type closes, recording or not.
			removeListeners();
		}
	}
	
	public IRpt getRpt() {
		if (checkDone) {
			return rpt;	
		} else {
			try {
				// Fails with a Throwable, caught below, when the Platform class cannot be loaded.
				Class.forName("org.eclipse.core.runtime.Platform"); 
				IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.ttt.ustc.ui","rptInterface");                                                                                           
				IExtension[] extensions = point.getExtensions(); 
				for (IExtension extension : extensions) { 
					for (IConfigurationElement element : extension.getConfigurationElements()) { 
						// If several elements are contributed, the last one created is kept.
						rpt=(IRpt)element.createExecutableExtension("class");
					}
				}    
			} catch (Throwable ex) {
				LoggingUtil.INSTANCE.error(this.getClass(), ex);
			}
			checkDone = true;
			return rpt;			
		}
	}	
}
