/*
 * Eclipse view that follows the workbench selection and shows the snapshot image attached to an
 * execution event chosen in the log viewer. Three pages share one StackLayout and only one is
 * visible at a time: a side-by-side actual/expected comparator, a "not available" message label,
 * and a single-image page. The field lastLoadedEvent is the shared state: selectionChanged uses it
 * to skip repeat loads, load sets it, reset clears it, and layout(null) uses it to pick the
 * default page. createPartControl builds the pages and the toolbar, loads the current selection,
 * and only then registers listeners, which dispose removes again.
 */
package com.ibm.rational.test.rtw.rft.execution.results.view;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.rft.execution.results.RtwRftResultsPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class BitmapSyncView extends ViewPart implements ISelectionListener,
		IPartListener2 {

	/**
	 * Decides which of the three child pages of viewComposite is drawn; the layout method sets its
	 * topControl and relayouts.
	 */
	private StackLayout stackLayout;

	Composite viewComposite;
	BitmapSyncPreview actualPreview;
	BitmapSyncPreview expectedPreview;
	ImagePreview up_to_datePreview;
	private Label up_to_dateLabel;
	private Label messageComposite;
	private Composite up_to_dateComposite;
	private Composite comparatorComposite;
	
	private Action fitAction;
	
	/**
	 * Part events whose id differs from this value are ignored by the part listener callbacks.
	 */
	public final static String BITMAP_SYNC_VIEW_ID = "com.ibm.rational.test.rtw.rft.execution.results.view.BitmapSyncView";

	/**
	 * Set as soon as load starts, even for event types that load then skips, and cleared by reset.
	 * It is compared by identity to detect a repeated selection.
	 */
	private TPFExecutionEvent lastLoadedEvent = null;

	/**
	 * Only selections coming from a part whose site id equals this value are loaded; selections
	 * from any other part reset the view.
	 */
	private static String TESTLOGVIEWER_ID = "com.ibm.rational.test.lt.LogViewer";
	/**
	 * Unregisters the selection and part listeners that addListeners attached to the same
	 * workbench window, before the part itself is disposed.
	 */
	@Override
	public void dispose() {
		getSite().getWorkbenchWindow()
				.getSelectionService().removeSelectionListener(this);
		getSite().getWorkbenchWindow().getPartService()
				.removePartListener(this);
		super.dispose();
	}

	/**
	 * Each part listener callback only filters on this view's id and then takes no action.
	 */
	public void partActivated(IWorkbenchPartReference partRef) {

		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	public void partClosed(IWorkbenchPartReference partRef) {

		TESTLOGVIEWER_ID.equals(partRef.getId());
			 
		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	/**
	 * With lastLoadedEvent cleared, layout(null) falls back to the message page.
	 */
	public void reset(boolean clearCache) {
		lastLoadedEvent=null;
		
		layout(null);
	}
	
	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	public void partHidden(IWorkbenchPartReference partRef) {

		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	public void partInputChanged(IWorkbenchPartReference partRef) {
		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	public void partOpened(IWorkbenchPartReference partRef) {
		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	public void partVisible(IWorkbenchPartReference partRef) {
		if (!BITMAP_SYNC_VIEW_ID.equals(partRef.getId()))
			return;
	}

	
	/**
	 * A null part or selection, or a part other than the log viewer, resets the view. Reselecting
	 * the element already loaded returns early, so it is not read again. Any other structured
	 * selection resets first, so the message page shows until load switches pages. It is loaded
	 * only when it is a TPFExecutionEvent.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	
		if((part==null) || (selection==null) || (!TESTLOGVIEWER_ID.equals(part.getSite().getId()))){
			reset(true);
			return;
		}
		
		if (selection instanceof StructuredSelection) {
			Object element = ((StructuredSelection) selection).getFirstElement();
			if (element == lastLoadedEvent) return;
			reset(false);
			if (element instanceof TPFExecutionEvent) {
				TPFExecutionEvent event = (TPFExecutionEvent) element;
		        loadWithBusy(event);
			}
		}
		else{
			reset(false);
		}
	}

	/**
	 * BusyIndicator runs load synchronously on the calling thread and shows a busy cursor
	 * meanwhile. Display.getCurrent is therefore only non-null when called from the UI thread.
	 */
	private void loadWithBusy(final TPFExecutionEvent event) {
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {
				load(event);
			}
		});
	}
	
	/**
	 * Only events whose type starts with the rtw prefix get past the checks, and only gui_action
	 * events with a readable snapshot switch to the single-image page. Other types stay on
	 * whatever page reset left showing.
	 */
	void load(TPFExecutionEvent event){
		String eventType;
		InputStream snapshot = null;
		eventType=event.getEventType();
		try {
			
			lastLoadedEvent = event;
			
			if(eventType==null)
				return;

			if(!event.getEventType().startsWith("com.ibm.rational.test.ft.rtw"))
				return;
			
			actualPreview.getImagePreview().displayImageLoadingMessage();
			
			if(eventType.equals("com.ibm.rational.test.ft.rtw.gui_action")){
				
				snapshot = getSnaphsotStream(event);
				if(snapshot!=null){
					// The second layout pass after setting the text re-measures the wrapping label
					// once its content is known.
					layout(up_to_dateComposite);
					up_to_dateLabel.setText(RtwRftResultsPlugin.getResourceString("BitmapSyncView.IMAGE.TITLE"));
					layout(up_to_dateComposite);
					up_to_datePreview.setImage(snapshot);
					// Fitting follows the toolbar toggle rather than the value set when the
					// preview was created, so fitAction must already exist here.
					up_to_datePreview.setFitImage(fitAction.isChecked());
				}
			}
			
			
		} catch (Throwable e) {
			PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(),
				      "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
		}
		finally{
			// The snapshot stream is closed whether loading succeeded or failed.
			if(snapshot!=null)
				try {
					snapshot.close();
				} catch (IOException e) {
					PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(),
						      "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
				}
		}
	}
	
	/**
	 * Copies the annotation's file fully into memory and returns it as a byte-array stream, so the
	 * file handle is closed before the caller reads the data. An event with no annotations yields
	 * null.
	 */
	private InputStream getSnaphsotStream(TPFExecutionEvent event){
		CMNAnnotation cmnAnnoatation;
		String        tempFile;
		URI			  fileAnnotation=null;
		String        uri;
        InputStream stream = null;
		for (Iterator iter = event.getAnnotations().iterator(); iter
		.hasNext();)
		{
			cmnAnnoatation=(CMNAnnotation)iter.next();
			uri=cmnAnnoatation.getURI();
			// substring never returns null, so the first annotation is always the one read. An
			// exception there returns null without trying any later annotation.
			tempFile = uri.substring(uri.lastIndexOf("/")+1);			
			if(tempFile!=null){
				try{
					fileAnnotation= cmnAnnoatation.getFileAnnotation();
		            String filepath = fileAnnotation.toFileString();
		            FileInputStream fis = new FileInputStream(filepath);
		            ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            byte[] buf = new byte[1024];
		            try {
		                // Copies in 1024-byte chunks until read returns -1. For example, a
		                // 2500-byte file is read as 1024, 1024 and 452 bytes.
		                for (int readNum; (readNum = fis.read(buf)) != -1;) {
		                    bos.write(buf, 0, readNum); 
		                }
		            } catch (IOException ex) {
		    			PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(),
		  					      "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, ex);
		            } finally {
		                try {
		                    fis.close();
		                } catch (IOException ex) {
		                    PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(),
		                          "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, ex);
		                }
		            }
		            byte[] bytes = bos.toByteArray();
		            stream = new ByteArrayInputStream(bytes); 
		            return stream;
				}
				catch(Exception e){
					PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(),
						      "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
					return stream;
				}
			}
		}
		return stream;
	}

	/**
	 * All three pages are children of viewComposite, which sits inside a ScrolledComposite that
	 * expands to fill the view.
	 */
	public void createPartControl(Composite parent) {
		final ScrolledComposite viewScrolledComposite = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );
		viewScrolledComposite.setExpandVertical(true);
		viewScrolledComposite.setExpandHorizontal(true);
	
		viewComposite = SWTUtils.createComposite(viewScrolledComposite, new GridData(GridData.FILL_BOTH), 1, false);
		stackLayout = new StackLayout();
		viewComposite.setLayout(stackLayout);
		
	    //create the comparator view
	    {
	    	comparatorComposite =  SWTUtils.createComposite(viewComposite, new GridData(GridData.FILL_BOTH), 2, true);
		
	    	actualPreview = new BitmapSyncPreview(comparatorComposite,RtwRftResultsPlugin.getResourceString("BitmapSyncView.IMAGE_PREVIEW.TITLE.ACTUAL"));
	    	expectedPreview = new BitmapSyncPreview(comparatorComposite,RtwRftResultsPlugin.getResourceString("BitmapSyncView.IMAGE_PREVIEW.TITLE.EXPECTED"));
	    }
	    
	    //create the non-comparator view
	    {
	    	messageComposite =SWTUtils.createLabel(viewComposite, new GridData(GridData.FILL_BOTH), RtwRftResultsPlugin.getResourceString("BitmapSyncView.IMAGE_PREVIEW.NOT_AVAILABLE"), true);
	    }

	    //create the bitmap view
	    {
	    	up_to_dateComposite =  SWTUtils.createComposite(viewComposite, new GridData(GridData.FILL_BOTH), 1, true);

	    	GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
	    	up_to_dateLabel = SWTUtils.createLabel(up_to_dateComposite, gridData, "", true,SWT.WRAP );
			up_to_datePreview = new ImagePreview(up_to_dateComposite, SWT.DEFAULT);
			gridData = new GridData(GridData.FILL_BOTH);
			up_to_datePreview.setLayoutData(gridData);
			up_to_datePreview.setFitImage(true);
			up_to_datePreview.setImage("");
	    }
	    viewScrolledComposite.setContent(viewComposite);

	    // Nothing is loaded yet, so this shows the message page.
	    layout(null);
	    // The toolbar must be created before the initial load, because load reads fitAction's
	    // checked state.
	    createToolbar();
	    IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ISelection selection = activeWorkbenchWindow.getSelectionService().getSelection();
		
		 // Unlike selectionChanged, this initial load does not check which part owns the current
		 // selection.
		 if (selection instanceof StructuredSelection) {
				Object element = ((StructuredSelection) selection).getFirstElement();
				if (element instanceof TPFExecutionEvent) {
					loadWithBusy((TPFExecutionEvent) element);
				}
			}
			
	    
	    addListeners(viewScrolledComposite, activeWorkbenchWindow);
	}

	 private void createToolbar(){
	    	IToolBarManager toolBarManager= getViewSite().getActionBars().getToolBarManager();
	    	toolBarManager.add(new Separator());
	    	// A check-box action, so isChecked toggles on each press and run applies the new state
	    	// to the single-image preview.
	    	fitAction= new Action(RtwRftResultsPlugin.getResourceString("FIT_ACTION_TOOLTIP"), Action.AS_CHECK_BOX) {
				public void run() {
					up_to_datePreview.setFitImage(this.isChecked());
				}
			};
			fitAction.setImageDescriptor(RtwRftResultsPlugin.getResourceImageDescriptor("view16/","fit_canvas.gif")); 
			toolBarManager.add(fitAction);
	    }
	 
	private void addListeners(final ScrolledComposite viewScrolledComposite, IWorkbenchWindow activeWorkbenchWindow){
	    activeWorkbenchWindow.getSelectionService().addSelectionListener(this);
		// Using the client-area width as the minimum width means scrollbars appear only when the
		// content needs more height. All three previews are redrawn after each resize.
		viewScrolledComposite.addControlListener(new ControlAdapter() {
	        public void controlResized(ControlEvent e) {
	        	Rectangle rect = viewScrolledComposite.getClientArea();
	        	viewScrolledComposite.setMinSize(viewComposite.computeSize(rect.width, SWT.DEFAULT));
	        	actualPreview.getImagePreview().redraw();
	        	expectedPreview.getImagePreview().redraw();
	        	up_to_datePreview.redraw();
	        }
	
	    });
		

		activeWorkbenchWindow.getPartService().addPartListener(this);
	}
	
	/**
	 * A null argument selects the default page: the comparator page when an event has been loaded,
	 * otherwise the message page. A non-null argument becomes the visible page directly.
	 */
	private void layout(Composite topComposite){
		if(topComposite==null){
			if(lastLoadedEvent!=null)
				stackLayout.topControl=comparatorComposite;
			else stackLayout.topControl=messageComposite;
		}
		else stackLayout.topControl=topComposite;
		viewComposite.layout();
		
	}
	
	/**
	 * Gives keyboard focus to the composite holding the stacked pages.
	 */
	public void setFocus() {
		viewComposite.setFocus();
	}
}
