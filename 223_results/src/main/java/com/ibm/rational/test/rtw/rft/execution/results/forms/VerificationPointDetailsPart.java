/*
 * Adds a compare button under the base verdict-event details, shown only for RFT verification
 * point events whose verdict value is not 1. selectionChanged stores the first selected execution
 * event in current, and the button listener and the annotation and property lookups all read that
 * field. A click gathers the log directory, the "baseline" property and the expected and actual
 * verification point file paths. sendCommand packs these into one parameter string and runs an
 * Eclipse command through the handler service. createContents must run before selectionChanged,
 * since selectionChanged shows or hides the button it creates.
 */
package com.ibm.rational.test.rtw.rft.execution.results.forms;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.logviewer.forms.base.VerdictEventDetailsPart;
import com.ibm.rational.test.rtw.rft.execution.results.RtwRftConstants;
import com.ibm.rational.test.rtw.rft.execution.results.RtwRftResultsPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.impl.CMNExtendedPropertyImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.IServiceLocator;

/**
 * This class defines a specific details part for the execution event viewer (log Browsing).
 *
 */
public class VerificationPointDetailsPart extends VerdictEventDetailsPart {

	/**
	 * Created in createContents as a one-column grid with no margins that holds only the compare
	 * button.
	 */
	Composite compareButtonComposite = null;
	Button compare = null; // compare button
	/**
	 * Set by selectionChanged and reset to null on every selection change; read by the click
	 * handler and by all lookup methods.
	 */
	private TPFExecutionEvent current = null; // current execution event
	private boolean enabled = false; // on/off button
	
	// RTW command id
	private static String COMMAND_ID = "com.ibm.rational.test.ft.rtw.wswplugin.RtwCommand"; //$NON-NLS-1$
	/**
	 * The two command parameters are the command type and a semicolon-separated key=value string.
	 */
	private static String COMMAND_TYPE = "com.ibm.rational.test.ft.rtw.wswplugin.RtwCommand.CommandType"; //$NON-NLS-1$
	private static String COMMAND_PARAM = "com.ibm.rational.test.ft.rtw.wswplugin.RtwCommand.CommandParam"; //$NON-NLS-1$
	
	static IPDLog INSTANCE = PDLog.INSTANCE;
	
	public VerificationPointDetailsPart() {
		super();
	}	

	public VerificationPointDetailsPart( FormPage page ) {
		super( page );
	}
	
	public void createContents (Composite parent) {
		super.createContents(parent);

		GridLayout layout = new GridLayout() ; 
		layout.marginHeight = 0 ; 
		layout.marginWidth = 0 ; 
		layout.numColumns = 1 ; 

		FormToolkit ft = getManagedForm().getToolkit() ;
		compareButtonComposite  = ft.createComposite( parent ) ;
		// Fills its cell and takes extra vertical space, but no extra horizontal space.
		compareButtonComposite.setLayoutData(new GridData(SWT.FILL, 
	    		  											  SWT.FILL, 
	    		  											  false, 
	    		  											  true));
		
		compareButtonComposite.setLayout ( layout ) ; 
		compare = ft.createButton ( compareButtonComposite, RtwRftResultsPlugin.getResourceString ( "TPTP_Execution_History.show_comparator" ), SWT.PUSH ) ; //$NON-NLS-1$
		compare.setToolTipText(RtwRftResultsPlugin.getResourceString("tptp_execution_history_log.compare.tool_tip_text")); //$NON-NLS-1$
	    compare.addListener(SWT.Selection,  new Listener() {
	  	  												public void handleEvent(Event event) {
	  	  													try {
		  	  													// The log directory is the parent folder of the file
		  	  													// behind the event's EMF resource; it stays null
		  	  													// when that path is null. Exceptions from these
		  	  													// lookups are logged under the missing-property
		  	  													// message instead of reaching SWT.
		  	  													String logDir = getFilePath(current.eResource());
		  	  													if (logDir != null)
		  	  														logDir = new File(logDir).getParent();
		  	  													
		  															  // Walks the annotations only so that missing or
		  															  // unreadable ones get logged; the paths below are
		  															  // looked up again separately.
		  															  getEventAnnotations();
		  																  String baseline= getProperty("baseline");; //$NON-NLS-1$
		  																  // left is the expected verification point file and
		  																  // right is the actual one.
		  																  String left = getExpectedVerificationPointFilePath(); //$NON-NLS-1$
		  																  String right = getActualVerificationPointFilePath(); //$NON-NLS-1$
		  																  sendCommand(logDir, baseline, left, right);
	  	  													} catch (Exception e) {
	  	  														INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_MISSINGPROPERTY", 69); //$NON-NLS-1$
	  	  													}
	  	  												}
	  		             });
		ft.paintBordersFor(compareButtonComposite) ;
	}
	
	
	/**
	 * Calls getFileAnnotation on each annotation of current, discards the result and logs each
	 * failure. It logs a not-found message when current is null or has no annotations.
	 */
	private void getEventAnnotations(){
		EList<CMNAnnotation> annotations = null;
		if (current != null) {
			annotations = current.getAnnotations();
		}
		int size=0;
		if(annotations != null&&(size =annotations.size())>0){
	
			for(int i=0; i<size; i++){
				IAnnotation file = (IAnnotation) annotations.get(i); 
			    try{
			    	if (file != null)
			    		file.getFileAnnotation(); 
			    	}catch(Exception e){
			    		INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0306E_EXECRESULT_ANNOTATION_EXTRACTION_FAILED", 69); //$NON-NLS-1$ 
	  	  	   		}
			}
		}else{
			INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0307E_EXECRESULT_ANNOTATIONS_NOT_FOUND", 69); //$NON-NLS-1$
		}
		return;
	}
	
	/**
	 * Turns a resource URI into a file system path. A platform:/resource/ URI is resolved through
	 * the workspace root to that member's location. A file: URI goes through toFileString. Any
	 * other URI is returned as its string form. For example,
	 * platform:/resource/proj/logs/a.execution becomes the workspace location of
	 * proj/logs/a.execution.
	 */
	protected static String getFilePath(Resource resource) {
	
	    if(resource == null) return null;
	
		final String prefix = "platform:/resource/"; //$NON-NLS-1$
		final String winloc = "file:"; //$NON-NLS-1$
		
		URI uri = resource.getURI();
		String path = uri.toString();
		
		if (path.startsWith(prefix)) {
			IResource file = ResourcesPlugin.getWorkspace().getRoot().findMember(path.substring(prefix.length()));
			path = file.getLocation().toString();
		} else if (path.startsWith(winloc))
			path = uri.toFileString();
		
		return path;
	}
	

	/**
	 * Runs COMMAND_ID with a type parameter of openVPComparator and the packed parameter string,
	 * and returns the handler's result. It returns null when the command service, the command or
	 * either parameter is missing, or when execution throws. Every one of those cases except a
	 * missing COMMAND_PARAM is logged.
	 */
	private Object sendCommand(String logDir, String baseline, String left, String right) {
			
		IServiceLocator sl = (IServiceLocator)PlatformUI.getWorkbench();
		ICommandService cs = sl.getService(ICommandService.class);
		
		Object retVal = null;
		if (cs == null) {
			INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0303E_EXECRESULT_NOCOMMAND", 69); //$NON-NLS-1$
			return retVal;
		}
		
		// send command
		try {		
			Command cmd = cs.getCommand(COMMAND_ID);		
			
			if (cmd == null) { 
				INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0303E_EXECRESULT_NOCOMMAND", 69); //$NON-NLS-1$
				return retVal;
			}
							
			ArrayList<Parameterization> parameters = new ArrayList<Parameterization>();
					
			IParameter iparam = cmd.getParameter(COMMAND_TYPE);
			
			if (iparam == null) { 
				INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0304E_EXECRESULT_NOCOMMANDPARAM", 69); //$NON-NLS-1$
				return retVal;
			}
				
			Parameterization para = new Parameterization(iparam, "openVPComparator"); //$NON-NLS-1$
			parameters.add(para);
			
			StringBuffer commandpara = new StringBuffer();
			// Builds logDir=<dir>;baseline=<b>;left=<l>;right=<r>; in that order. Values are not
			// escaped, and a null value is appended as the text null.
			commandpara = commandpara.append("logDir").append("=").append(logDir).append(";"); //$NON-NLS-1$ 
			commandpara = commandpara.append("baseline").append("=").append(baseline).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
			commandpara = commandpara.append("left").append("=").append(left).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
			commandpara = commandpara.append("right").append("=").append(right).append(";"); //$NON-NLS-1$ //$NON-NLS-2$

			String commandParam = commandpara.toString();
	
	
			iparam = cmd.getParameter(COMMAND_PARAM);
			
			if (iparam == null) {
				return retVal;
			}
			
			para = new Parameterization(iparam, commandParam);
			parameters.add(para);	
			
			// The zero-length array only gives toArray its element type; the result holds both
			// parameterizations.
			ParameterizedCommand pc = new ParameterizedCommand(cmd, parameters.toArray(new Parameterization[0]));
		
			IHandlerService handlerService = sl.getService(IHandlerService.class);
		
			// The null trigger event means the handler runs without an SWT event.
			retVal = handlerService.executeCommand(pc, null);
		
		} catch (Exception e) {
			INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0305E_EXECRESULT_EXECUTECOMMANDEXCEPTION", 69, e); //$NON-NLS-1$
		}
		return retVal;
	}
	

	
	private String getActualVerificationPointFilePath(){
	
		return getVerificationPointFilePath(RtwRftConstants.VERIFICATION_POINT_ACTUAL);
	}
	
	private String getExpectedVerificationPointFilePath(){
		return getVerificationPointFilePath(RtwRftConstants.VERIFICATION_POINT_EXPECTED);
	}
	
	/**
	 * Returns the first annotation file path that ends with rftvp and contains .<suffix>. at an
	 * index above 0. The suffix comes from RtwRftConstants.getFileSubSuffix for vpType. With
	 * suffix S, C:/logs/vp1.S.rftvp matches, but a path starting with .S. does not. An unknown
	 * vpType, no annotations or no match gives null.
	 */
	private String getVerificationPointFilePath(int vpType){
		
		EList<CMNAnnotation> annotations = null;
		if (current != null) {
			annotations = current.getAnnotations();
		}
		
		String vpFilePath = null;
		
		if(annotations != null && (vpType == RtwRftConstants.VERIFICATION_POINT_ACTUAL || vpType == RtwRftConstants.VERIFICATION_POINT_EXPECTED)){
			
			int size=annotations.size();
			for(int i=0; i<size; i++){
				IAnnotation file = (IAnnotation) annotations.get(i);
			
				String filePath = null;
				try{
					// An annotation whose file URI cannot be read leaves filePath null, so it is
					// skipped.
					filePath = file.getFileAnnotation().toFileString();
				}catch(Exception e){
					//cannot get path
				}
				
				String exp = RtwRftConstants.getFileSubSuffix(vpType);
				final String vpExp = "rftvp"; //$NON-NLS-1$
							
				if(filePath != null && filePath.endsWith(vpExp) && (filePath.indexOf((new StringBuilder(".").append(exp).append(".")).toString()) > 0)){ //$NON-NLS-1$
					vpFilePath = filePath;
					break;
				}
			}
		}
		return vpFilePath;
	}
	
	/**
	 * Scans the event's extended properties in order and returns the value of the first whose name
	 * equals key, or null if none does. Each element is cast to CMNExtendedPropertyImpl.
	 */
	private String getProperty(String key){
		List list = current.getProperties();
		
		int length = list != null ? list.size():0;
		
		for(int i = 0;i<length;i++){
			CMNExtendedPropertyImpl prop = (CMNExtendedPropertyImpl)list.get(i);
			if(prop.getName().equals(key)){
				return prop.getValue();
			}
		}	
		return null;
	}
	
	/**
	 * Recomputes and stores enabled from current; selectionChanged uses the result to show or hide
	 * the button.
	 */
	public boolean updateButtonStatus(){
		
		// enabled for RFT verification point events whose verdict is not pass (1)
		enabled = (current != null && "com.ibm.rational.test.ft.rtw.vp".equals(current.getEventType()) && current instanceof TPFVerdictEvent //$NON-NLS-1$
				&& (((TPFVerdictEvent)current).getVerdict().getValue() != 1));
		return enabled;
	}
	
	public void selectionChanged( IFormPart part, ISelection selection ) {
		// Cleared first so that a non-structured, empty or non-event selection leaves no old event
		// behind, while the button keeps its previous visibility.
		current = null;	
			
		if(selection instanceof IStructuredSelection){
			IStructuredSelection sel = (IStructuredSelection)selection;
			if((sel.isEmpty()) || !(sel.getFirstElement() instanceof TPFExecutionEvent)){
				//not an execution event, compare button left unchanged
			}else{
				current = (TPFExecutionEvent)sel.getFirstElement();
				
				// An event that does not apply hides the button rather than disabling it; showing
				// the button also re-enables it.
				if(!updateButtonStatus()){
					compare.setVisible(false);
				} else{
					compare.setVisible(true);
					compare.setEnabled(true);
				}
			}
		} 
		// The base class handles the selection only after the button has been updated.
		super.selectionChanged(part, selection);
	}
}
