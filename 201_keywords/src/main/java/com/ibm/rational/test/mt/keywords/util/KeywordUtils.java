package com.ibm.rational.test.mt.keywords.util;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;

import java.io.File;
import java.util.UUID;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
* some utilities for working with the library
* - save the list of libraries for a project
* - open a library
*
*/
public class KeywordUtils {

	// Background: Lists of libraries have to be saved and restored for projects when they are closed / reopened 
	final static String LIBRARIESREGEX = "\\|";
	static public String LIBRARIESDIR = "Libraries";
	
	/**
	 * With no element, the project library root is used. Otherwise it is the folder holding the
	 * element's document file, without a trailing separator.
	 */
	public static String getLibraryRoot(IModelElement ele)
	{
		if(ele == null){
			return ProjectUtils.getProjectLibraryRoot();
		}
		else{
			String pathName = ele.getDocument().getURI().toFileString();
			// Example: "/p/Libraries/k.kwd" has its last separator at 12, so index becomes 11 and
			// substring(0,12) gives "/p/Libraries". A file directly under the root keeps the root
			// separator.
			int index = pathName.lastIndexOf(File.separator, pathName.length()-1);
			if(index > 0){
				index--;
			}
			return pathName.substring(0,index+1);
		}
	}
	
	// Create a new keyword
	public static IModelDocument createKeyword(IModelElement ele, String name)
	{
		// The file name is fixed before the document is built. If saveAs throws, the caller gets
		// null.
		String fileName = KeywordUtils.getNewFileName(ele, name);
		
		MTModel model = new MTModel();
		IModelDocument newdocument = model.newDocument(name);
		newdocument.setIsKeyword(true);
		newdocument.SetImmediateSave(true);
		newdocument.getRootBlock().setPropertyNoUndo("Name", name);
		newdocument.getRootBlock().setPropertyNoUndo("Description", name);
		newdocument.getRootBlock().setPropertyNoUndo("Type", Integer.toString(36));
		try {
			newdocument.saveAs(fileName);
			return newdocument;
		} catch (Exception e) {
			return null;
		}
	}
	
	// Create a new keyword file name
	public static String getNewFileName(IModelElement ele, String name) 
	{
		String newFileName;
		String fixedname;
		String prefix = getLibraryRoot(ele);
		int nbr = 0;
		do{
			// Each try adds "_1", "_2" and so on, plus a random UUID. The loop runs until no file
			// in the library root starts with the suffixed name. Example: when "login_<uuid>.kwd"
			// exists, "login" is taken, so the result is "login_1_<uuid>.kwd".
			fixedname = name + ((nbr == 0)?"":"_"+Integer.toString(nbr));
			newFileName = prefix + File.separator + fixedname + "_" + UUID.randomUUID() + ".kwd";
			nbr++;
		}while(keywordFileExists(prefix, fixedname));
	
		return newFileName;	
	}
	
	/**
	 * Only a prefix is matched, so "log" counts as taken when "login.kwd" exists. A missing root
	 * folder means no name is taken.
	 */
	private static boolean keywordFileExists(String libRoot, String name) {
		boolean result = false;
		File libDir = new File(libRoot);
		if(libDir.isDirectory()){
			File[] fileArray = libDir.listFiles();
			// listFiles returns null on an I/O error, and the guard then treats the folder as
			// empty.
			for(int i=0; fileArray != null && i<fileArray.length;i++){
				String fname = fileArray[i].getName();
				if(fname.startsWith(name)){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * We may want to create a keywords from existing element
	 * @param ele is the element to be saved in the keyword
	 * @param name is the name of the keyword
	 * @return the new keyword
	 */
	public static IModelDocument createKeywordFromEle(IModelElement ele, String name)
	{
		// Passing null places the new keyword in the project library root, not beside ele. If
		// the second save fails, null is returned.
		IModelDocument newDoc = KeywordUtils.createKeyword(null, name);
		if(newDoc != null){
			IModelElement newele = ele.shallowCopy(newDoc, true);
			newDoc.getRootBlock().addStatement(newele);
			try{
				newDoc.save();
			}catch(Exception e){				
				return null;
			}
		}
		return newDoc;
	}
	
	/**
	 * We want a way to know for sure if an element is in a keyword
	 * @param ele
	 * @return true if the element is in a keyword
	 */
	public static boolean isKeyword(IModelElement ele)
	{
		// ele must be non-null and attached to a document.
		return ele.getDocument().getIsKeyword();
	}
	
	/**
	 * 
	 * @param project
	 * @return get the list of saved libraries
	 */
	public static String[] getSavedLibraryListForProject(IProject project) {
		if(project == null)
			return new String[0];
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String filenames = store.getString(getProjectLibListKey(project));
		// Entries are separated by '|', which is escaped because split takes a regex. A key that
		// was never set yields one empty entry, not an empty array.
		String[] sArray = filenames.split(LIBRARIESREGEX);
		return sArray;
	}

	/**
	 * 
	 * @param project
	 * @param libraries to be saved
	 */
	public static void saveLibraryListForProject(IProject project, String libraryString) {
		if(project == null)
			return;
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Store the names joined with '|' so that getSavedLibraryListForProject can split them
		// back.
		store.setValue(getProjectLibListKey(project), libraryString);
	}
	
	// open a library
	public static void openLibrary(File path) 
	{	
		IWorkbenchPage page = Activator.getActiveWorkbenchWindow().getActivePage();
		IViewPart part = page.findView("com.ibm.rational.test.mt.KeywordView");
		if(!(part instanceof KeywordLibraryView)){
			IWorkbenchWindow window = Activator.getActiveWorkbenchWindow();
			try {
				part = window.getActivePage().showView("com.ibm.rational.test.mt.KeywordView");
			} catch (PartInitException e) {
			} catch (Exception e) {
			}
		}
		if(part != null && part instanceof KeywordLibraryView){
			MTModel model = new MTModel();
			IModelDocument doc = model.openDocument(path.getAbsolutePath());
			// When openDocument gives null, the library view is left unchanged.
			if(doc != null){
				KeywordLibraryView libView = (KeywordLibraryView) part;
				KeywordLibraryView.libSash.addLibrary(doc);
				libView.libSash.layout();
				KeywordLibraryView.refreshKeywordView();
			}
		}
	}
	
	/**
	 * the keymust be specific to both the project and the application
	 * @param project
	 * @return the string used as a preference key for this project
	 */
	static private String getProjectLibListKey(IProject project)
	{
		if(project == null)
			return "";
		// Example: project "Demo" gives the key "DemoLibraries". Changing LIBRARIESDIR changes
		// every key, so lists saved under the old key are no longer found.
		return project.getName() + LIBRARIESDIR;
	}
	
	static public final String P_DONTTELL_RELOAD_LIBRARY = "DontTellReloadLibrary";
	
	/**
	 * Checks whether the library file was changed on disk and, unless the user
	 * asked not to be told again, shows a message about it
	 * @param doc the library document
	 * @return true if the library file was modified
	 */
	public static boolean checkForModifiedLibrary(IModelDocument doc, boolean initial) 
	{
		boolean tellAgain = true; 
		// usual case
		boolean libModified = false;
		String libArg = doc.getURI().toFileString();
		File f = new File(libArg);
		// lastModified is 0 for a missing file, so a deleted library also counts as modified
		// unless the stored value is 0. Any difference counts, whether newer or older.
		long newModification = f.lastModified();
		if(newModification != doc.getLastMod()){
			libModified = true;	
			IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
			// Once the checkbox is ticked, the notice stays off for all libraries, and the method
			// still returns true.
			tellAgain = !prefStore.getBoolean(P_DONTTELL_RELOAD_LIBRARY);
			if(tellAgain){
				// tell the user the library has been modified
				String message = Message.fmt("keywordutils.libmodified.message");
				String title = Message.fmt("keywordutils.libmodified.title");
				String donttell = Message.fmt("keywordutile.dontshowagain");
				
				// With a single OK button the open() result is not needed; only the checkbox state
				// is read.
				DontShowAgainDialog dlg = new DontShowAgainDialog(Activator.getShell(), org.eclipse.jface.dialogs.MessageDialog.QUESTION, title, message, donttell, new String[]{IDialogConstants.OK_LABEL});
				dlg.open();
				if(dlg.dontAskAgain()){
					prefStore.setValue(P_DONTTELL_RELOAD_LIBRARY, true);
				}
			}
		}
		return libModified;
	}
}
