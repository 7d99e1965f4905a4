package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.ExecutionDemandLoadResourceExtended;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.impl.TPFExecutionResultImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFVerdictListImpl;

public class ExecutionDemandLoadResourceExtendedImpl extends
		DemandLoadResourceExtendedImpl implements
		ExecutionDemandLoadResourceExtended {
	/**
	 * Reports growth of the paging file, measured from its size at construction, while a file
	 * annotation is being transferred.
	 */
	protected final class AnnotationTransferProgressReporter extends Thread {

		boolean finished = false;

		double initialFileSize;

		protected AnnotationTransferProgressReporter() {
			super("Annotation transfer progress");
			try {
				initPagingFile();
				initialFileSize = getPagingByteWriter().getFileChannelProvider()
						.getFileLength();
			} catch (IOException e) {
				// If the paging file cannot be set up, progress counts the whole file length.
				initialFileSize = 0;
			}
		}

		/**
		 * wait() needs the monitor, hence synchronized. The flag is checked about once a second,
		 * so the thread can run up to a second past the transfer.
		 */
		public synchronized void run() {
			while (!finished) {
				try {
					if (pagingByteWriter != null) {
						double fileLength =getPagingByteWriter().getFileChannelProvider()
								.getFileLength();
						reportProgress(fileLength
								- initialFileSize);
					}
					wait(1000);

				} catch (Throwable t) {
				}
			}
		}

	}

	Integer lastReportedPageProgress = null;
	
	public ExecutionDemandLoadResourceExtendedImpl() {
	
		super();
	}

	public void attached(EObject entity) {
		super.attached(entity);
	}

	/**
	 * Execution resources always save every object, not only the dirty ones.
	 */
	public boolean saveOnlyDirtyEObjects() {
		return false;
	}

	public ExecutionDemandLoadResourceExtendedImpl(URI uri) {

		super(uri);

	}

	public void setModified(boolean newModifiedFlag) {
		
		super.setModified(newModifiedFlag);
	}

	public void save(Map options) throws IOException {
		super.save(options);		
	}

	public void load(Map options) throws IOException {

		super.load(options);

		isLoading = false;

		// Expects at least one root, and the first must be a TPFExecutionResultImpl.
		TPFExecutionResultImpl p = (TPFExecutionResultImpl) getContents().get(0);

		
		try {

			// Reflection replaces the private verdictLists field with a new list. Only verdict
			// types that have a precomputed traversal get an entry.
			Field verdictListsField = p.getClass().getDeclaredField("verdictLists");
			
			verdictListsField.setAccessible(true);
			
			BasicEList values = new BasicEList();
			
			verdictListsField.set(p, values);

			String[] fields = {  TPFVerdict.PASS_LITERAL.getName(), TPFVerdict.FAIL_LITERAL.getName(), TPFVerdict.INCONCLUSIVE_LITERAL.getName(), 
								 TPFVerdict.ERROR_LITERAL.getName(), "allTypes", };
			
			for (String s : fields){
				
				// Keys look like "verdict_allTypes".
				EList l = getPreComputedTraversal("verdict_"+s);
				
				if (l != null){
	
					TPFVerdictListImpl vl = (TPFVerdictListImpl)Common_TestprofileFactory.eINSTANCE.createTPFVerdictList();
					
					vl.setType(s);
	
					values.add(vl);
	
					Field vl2 = vl.getClass().getDeclaredField("verdictEvents");
					
					vl2.setAccessible(true);
					
					// The traversal list itself is installed as verdictEvents.
					vl2.set(vl, l);
	
				}
				
			}
			
		}
			catch (Exception ex){
				// On failure, the load still completes with whatever lists were added before it.
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW006001E_VERDICT_LIST_POPULATION_EXCEPTION", 15, ex);
				ex.printStackTrace();
			}
			
		
	}
	
	public void reportProgress(double transferredAmount) {
			
			notifyListeners(4, transferredAmount);			
	}
	
	@Override
	public void putFileAnnotation(URI fileUri, CMNAnnotation annotationElement) throws IOException {
		// The reporter runs only while super.putFileAnnotation executes. The flag is set once that
		// call returns or throws.
		AnnotationTransferProgressReporter annotationTransferProgressThread = new AnnotationTransferProgressReporter();
		annotationTransferProgressThread.start();
		try {
			super.putFileAnnotation(fileUri, annotationElement);
		} finally {
			annotationTransferProgressThread.finished = true;
		}
	}
}
