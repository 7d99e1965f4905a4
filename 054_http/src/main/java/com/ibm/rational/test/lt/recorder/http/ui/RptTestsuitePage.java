package com.ibm.rational.test.lt.recorder.http.ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage;

/**
 * This class extends the default TestSuite location page, as we want to filter
 * projects without JAVA nature.
 */
public class RptTestsuitePage extends TestsuiteLocationWizardPage {

    /** javaNature element name */
    public static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature"; //$NON-NLS-1$
	
	public RptTestsuitePage(IGenericRecorderWizard wiz) {
		super(wiz, false);
	}
	
	// Generic characters forbidden in file path!
	private static final char[] RESERVED_FILE_PATH_CHARS = { ';' , '?' , '@' , '&' , '=' , '+' , '$' , ',', '<' , '>' , '#' , '%' , '"' , '{' , '}' , '|' , '^' , '[' , ']' , '\'' , '!' , '*'  } ;

	
	/**
	 * Hides workspace projects without Java nature from the location tree. A project whose nature
	 * cannot be read is hidden too, and every other element passes.
	 */
	class RptTreeFilter extends ViewerFilter {
		public boolean select(Viewer v, Object p, Object e) {
			// Remove projects without JAVA nature
			if (e instanceof IProject) {
				IProject proj = (IProject) e;
				try {
					if (proj.getNature(JAVA_NATURE) != null)
						return true;
					else return false;
				} catch(CoreException ce) {
					return false;
				}
			}
			return true;
		}
	}
	
	
	/**
	 * This validator page will add a test if inherited one fails.
	 * 
	 * We check additionally that the target project has Java nature
	 * and then accept a path that contains spaces but no reserved characters.
	 * 
	 * @return true if valid
	 */
	protected boolean validatePage(boolean updateMessage)
	{
		// This only relaxes a failed inherited check. A page the parent accepts stays valid, and a
		// container without Java nature stays invalid.
		boolean bValid=super.validatePage(updateMessage);
		if(!bValid)
		{
			if(getSelectedContainer()!=null){
				// Check if selected project/container has Java nature
				IContainer cSelCont=getSelectedContainer();
				try {
					if( !cSelCont.getProject().hasNature(JAVA_NATURE)){
						return false;
					}
				} catch (CoreException e) {
					return false;
				}
				//
				boolean bSpacesInPath = this.pathHasOnlySpaces(this.getSelectedFilePath());
				if(bSpacesInPath)
				{
					// spaces in the path are allowed
					bValid=true;
					//	if updateMessage == true => setMessage(null) 
					if(updateMessage) {
						setMessage(null);
						setErrorMessage(null);
					}
				}
			}
		}
		return bValid;
	}
	
	/**
	 * Checks whether the file path contains spaces and none of the
	 * reserved file path characters.
	 * @param filePath
	 * @return true if filePath is not blank, contains a space and no reserved character
	 */
	private boolean pathHasOnlySpaces(String filePath)
	{
		// For example, "my tests/a" passes, while "tests", "my test#1" and a blank path fail.
		if ( filePath.trim().length() > 0) {
			// reserved characters are handled by other rules
			for (int i = 0; i < RESERVED_FILE_PATH_CHARS.length; i++)
				if (filePath.indexOf(RESERVED_FILE_PATH_CHARS[i]) != -1)
					return false;
			// now check if the path contains a space
			if(filePath.indexOf(' ') != -1)
				return true;
			else return false;
		}
		else return false;
	}
	@Override
	public void createControl(Composite parent) {
		// The tree exists only after the parent has built its controls, so the filter must be
		// added afterwards.
		super.createControl(parent);
		this.tree.addFilter(new RptTreeFilter());
	}
	
}
