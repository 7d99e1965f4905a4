/*
 * Checks custom-code elements: the class name must be a valid Java type name, every input must be
 * enabled, and a generated Java file for the class must exist. hasErrors joins these with
 * short-circuit ||, so the file lookup runs only when the name and inputs pass. The found file is
 * cached on the element as a temporary attribute, which getGenerateFile reads back. setTestEditor
 * must run before hasErrors, because it creates the code generator that the lookup uses. After
 * setCheckAll(true), the next hasErrors also rechecks every other custom-code element in the test.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ArbitraryCodeGenerator;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.swt.widgets.Display;

public class CustomCodeErrorChecker extends ModelErrorChecker {

	public final static String ERR_NO_JAVA = "ERR_NO_JAVA"; //$NON-NLS-1$
	public static String JAVA_FILE = "@generated_java_file"; //$NON-NLS-1$
	ArbitraryCodeGenerator m_codeGen;
	private boolean m_checkAll;

	public CustomCodeErrorChecker() {
		super();
		setCheckAll(false);
	}

	@Override
	public boolean hasErrors(CBActionElement element) {
		Arbitrary arb = (Arbitrary)element;
		boolean errors =  checkName(arb,true) || checkArguments(arb) || !hasGeneratedCode(arb);
		if (m_checkAll) {
			// The flag is cleared before the sweep, so hasErrors calls made during doCheckOthers
			// cannot start another sweep.
			setCheckAll(false);
			doCheckOthers(arb);
		}
		return errors;
	}
	
	private void doCheckOthers(final Arbitrary arb) {
		TestEditor testEditor = getTestEditor();
		final List<Arbitrary> arbs = BehaviorUtil2.getElementsOfClassType(testEditor.getTest(), Arbitrary.class, null);
		for (Arbitrary arbOther : arbs) {
			// The element being checked now is skipped, since the caller just produced its
			// markers.
			if (arbOther==arb) continue;
			ITestEditorExtensionContext providers = testEditor.getProviders(arbOther);
			ModelErrorChecker errorChecker = providers.getErrorChecker();
			if (errorChecker!=null) {
				// Markers are cleared before rechecking, so each element ends up with only its
				// fresh results.
				errorChecker.clearErrors(arbOther);
				errorChecker.hasErrors(arbOther);
			}
		}
		// update the tree view
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				// This is posted asynchronously, so the refresh runs after all checks finish;
				// Display.getCurrent() is non-null only on the UI thread.
				getTestEditor().getForm().getTreeSection().getTreeView().update(arbs.toArray(), null);
			}			
		});
	}

	public void setCheckAll(boolean b) {
		m_checkAll = b;
	}


	private boolean checkArguments(Arbitrary arb) {
		int count = 0;
		for (DataSource ds : arb.getInputs()) {
			if (!ds.isEnabled()) {
		        // Each disabled input gets its own warning marker on the arguments field; the
		        // method returns true when at least one was found.
		        IMarker m = MarkerUtil.createErrorMarker(getTestEditor(), arb, ds, 
                		LoadTestEditorPlugin.getResourceString("Err.Disabled.Args"), //$NON-NLS-1$
                		"_FIELD_LT_CUSTOM_CODE_ARGS", IMarker.SEVERITY_WARNING); //$NON-NLS-1$
				ModelStateManager.setError(arb, getTestEditor(), m);
				count++;
			}
		}
		if (count>0) {
			return true;
		}
		return false;
	}

	private boolean hasGeneratedCode(Arbitrary arb) {
		IFile ifile = m_codeGen.getFileResource(getTestEditor(),arb.getClassName());
		// Both attributes are removed first, so a result from an earlier check never survives this
		// one.
		arb.unsetTempAttribute(JAVA_FILE);
		arb.unsetTempAttribute(ERR_NO_JAVA);
		if (ifile!=null&&ifile.exists()) {
			arb.setTempAttribute(JAVA_FILE,ifile );
			ArbitraryCodeGenerator.setJavaFileName(arb, ifile);
			return true;
		}
		String msg = LoadTestEditorPlugin.getPluginHelper().getString(ERR_NO_JAVA,arb.getClassName());
		createError(arb,msg);
		ArbitraryCodeGenerator.setJavaFileName(arb, null);
		arb.setTempAttribute(ERR_NO_JAVA,msg);
		return false;
	}
	
	@Override
	public void setTestEditor(TestEditor testEditor) {
		super.setTestEditor(testEditor);
	    m_codeGen = new ArbitraryCodeGenerator(getTestEditor());
	}

	public void dispose() {	
		m_codeGen = null;
		super.dispose();
	}

	public static IFile getGenerateFile(Arbitrary arb) {
		return (IFile)arb.getTempAttribute(JAVA_FILE);
	}
	
	public IMarker createMarker(CBActionElement element,String msg,String name, int severity) {
		IMarker error = MarkerUtil.createErrorMarker(getTestEditor(),
                element, msg, "_FIELD_LT_CUSTOM_CODE",0,name.length(),-1,severity); //$NON-NLS-1$
		ModelStateManager.setError(element, getTestEditor(), error);
		return error;
	}
	/**
	 * Returns true when the name has a problem. With isEmptyAnError false, an empty name returns
	 * true at once. A name starting with "/" is cut to its last segment before validation, e.g.
	 * "/a/b/Foo" becomes "Foo". A WARNING or ERROR status adds a marker spanning the full stored
	 * name; any other status returns false, and a thrown exception leaves the result true.
	 */
	protected boolean checkName(Arbitrary arb, boolean isEmptyAnError) {
		boolean rval = true;
		String name = arb.getClassName();


		if (isEmptyAnError == false && name.length() == 0 ) return true;
		if (name.startsWith("/")) { //$NON-NLS-1$
			try{
				int index = name.lastIndexOf('/');
				if (index != -1 && index < name.length()){
					name = name.substring(index + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			String version1_3 = "1.7"; //$NON-NLS-1$
			String version1_4 = "1.7"; //$NON-NLS-1$
			IStatus stat =
				JavaConventions.validateJavaTypeName(name, version1_3, version1_4);
			switch (stat.getSeverity()) {
				case IStatus.WARNING:
					createMarker(arb, stat.getMessage(), arb.getClassName(), IMarker.SEVERITY_WARNING);
					break;
				case IStatus.ERROR:
					createMarker(arb, stat.getMessage(), arb.getClassName(), IMarker.SEVERITY_ERROR);
					break;
				default:
					rval = false;
			}
		} catch (Exception e) {
		}
		return rval;
	}


}
