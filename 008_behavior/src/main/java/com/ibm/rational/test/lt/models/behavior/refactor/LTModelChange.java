package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.common.models.behavior.refactoring.RPTModelChange;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction;

/**
 * This implements the model changes necessary to support moved or renamed 
 * resources in this case the datapools element from a lttest file.
 */
public class LTModelChange extends RPTModelChange {
	
	public final static String IDatapool = "datapool";
	private EMFRefactoringTransaction context;
	private Resource resource;
  
	public LTModelChange(String changeType, URI fileURI, IPath origPath, IPath newPath,
			EMFRefactoringTransaction ctx, Resource res) {
		super(changeType, fileURI, origPath, newPath);
		context = ctx;
		resource = res;
	}
	
	/**
	 * In this change the script uses a datapool elements and that
	 * has been changed by a refactoring.
	 * This change is responsible to correct that problem.
	 */
	public void makeChange(IFile file) {
		
		// The test file may itself have been moved in the same refactoring, so its new URI is used
		// when one is known.
		URI testURI = context.getChangedResourceURI(resource);
		if (testURI != null){
			fileURI = testURI;
		}	
		LTTest theTest = LttestFactory.eINSTANCE.loadLTTest(fileURI.toPlatformString(true));
		if (changeType.equals(IDatapool)){
			makeDatapoolChange(theTest);
		}
		if (changeType.equals("Location")){
			makeLocationChanges( theTest, file);
		}
		try {
			theTest.save();
			theTest.unload();
			// Refreshing lets the workspace see the file just written; any failure in saving or
			// refreshing is only printed.
			EMFExtract.getIFileFromURI(fileURI).refreshLocal(IResource.DEPTH_ZERO, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Datapools need both the path and name changed
	 */
	private void makeDatapoolChange(LTTest theTest) {
		List datapools = theTest.getDatapools();
		Iterator iterator = datapools.iterator();
		while (iterator.hasNext()) {
			Datapool dp = (Datapool) iterator.next();
			if (origPath.toString().equals(dp.getPath())){
				if (newPath == null){
					// The loop must stop here, since the list was changed outside the iterator;
					// only the first matching datapool is removed.
					theTest.getDatapools().remove(dp);
					break;
				}else{
					dp.setPath(newPath.toString());
					String datapoolName = newPath.lastSegment();
					// The name is cut at the last dot, so "orders.v2.datapool" gives "orders.v2".
					int index = datapoolName.lastIndexOf('.');
					if (index >= 0){
						datapoolName = datapoolName.substring(0,index);
					}
					dp.setName(datapoolName);
				}
			}		
		}	
	}

}
