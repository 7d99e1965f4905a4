/*
 * Validates a load test: each datapool's file and column headers, plus any Kerberos or smart-card
 * settings in the security container, adding markers for what is missing. hasErrors joins the
 * checks with the non-short-circuit | operator, so every check runs and leaves its markers even
 * after an earlier one fails. A datapool's missing-file marker is kept as a temporary attribute,
 * which checkFileExists uses to remove it and clearErrors drops. The header check can open dialogs
 * and change harvesters, so it may edit the model and mark the editor dirty.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.util.CBDataUtil;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.KerberosConfigFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.common.ReplaceHarvesterDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class LoadTestErrorChecker extends ModelErrorChecker {

	private static final String ERR_NO_DP_FILE = "Err.No.Dp.File";

	public LoadTestErrorChecker() {
		super();
	}

	@Override
	public boolean hasErrors(CBActionElement element) {
		return verifyDatapools((LTTest)element) | verifySecurity((LTTest)element) | certifyRTBLocations((LTTest)element);
	}

	private boolean verifySecurity(LTTest test) {
		SecurityContainer security = test.getResources().getSecurityContainer();
		// Both checks run for the same reason as in hasErrors; each returns false when its element
		// is absent.
		return verifyKerberosData(test, security) | verifySmartcard(test, security);
	}


	private boolean certifyRTBLocations(LTTest ltTest) {
		int errors = 0;
		if(errors > 0)
			return true;
		return false;
	}

	private boolean verifyKerberosData(LTTest test, SecurityContainer security) {
		int errors = 0;
		Kerberos kb = security.getKerberos();
		if (kb == null) return false;
		// Each blank field adds its own marker and counts one, so three blank fields give 3 and
		// all three markers are shown.
		errors += checkValue(test, kb, kb.getUserID(), "kerberos_user_id", "Err.UserId"); //$NON-NLS-1$ //$NON-NLS-2$
		errors += checkValue(test, kb, kb.getPassword(), "kerberos_password", "Err.Password"); //$NON-NLS-1$ //$NON-NLS-2$
		errors += checkValue(test, kb, kb.getRealm(), "kerberos_realm", "Err.Realm"); //$NON-NLS-1$ //$NON-NLS-2$
		errors += checkIniFile(test, kb);
		if(errors > 0){
			return true;
		}
		return false;
	}

	private boolean verifySmartcard(LTTest test, SecurityContainer security){
		int errors = 0;
		SmartCard sc = security.getSmartCard();
		if(sc == null) return false;
		errors += checkValue(test, sc, sc.getAlias(), "smartcard_alias", Messages.SMARTCARD_NO_ALIAS); //$NON-NLS-1$
		errors += checkValue(test, sc, sc.getPin(), "smartcard_pin", Messages.SMARTCARD_NO_PIN); //$NON-NLS-1$

		if(errors > 0){
			return true;
		}
		return false;
	}

	private int checkIniFile(LTTest test, Kerberos kb) {
		String realm = kb.getRealm();
		if(realm == null || realm.length() == 0) return 0; // the realm error will be reported by the other check
		// The configuration file is looked up for the project holding the edited test and for this
		// realm.
		KerberosConfigFile kcf = new KerberosConfigFile(getTestEditor().getEditorInput().getFile().getProject(), realm);
		IFile file = kcf.findIniFile(false);
		AttachedFile af = kb.getAttachedFile();
		// When no file is attached yet, one is created with the found path or an empty path, which
		// changes the model. The dirty flag is set later on the UI thread, and only if an editor
		// and test are still present.
		if(af == null){
			af = LttestFactory.eINSTANCE.createAttachedFile();
			af.setPath(file == null? "" : file.getFullPath().toString()); //$NON-NLS-1$
			kb.setAttachedFile(af);
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if(getTestEditor() != null && getTestEditor().getTest() != null){
						getTestEditor().markDirty();
					}
				}
			});

		}
		String path = af.getPath();
		// This passes only when a file is found now and the attached path is non-empty. For
		// example, a path attached earlier with no file found now still gives the error.
		if(file != null && path != null && path.length() != 0) return 0;
		createError(test, LoadTestEditorPlugin.getResourceString("Kerberos.Ini.File")); //$NON-NLS-1$
		return 1;
	}

	private int checkValue(LTTest test, Kerberos kb, String s, String attr_name, String key) {
		// A null or empty value adds an error on the named attribute and returns 1, so callers can
		// sum failures. This overload looks up the message by resource key.
		if(s != null && s.length() != 0) return 0;
		createError(test, kb, attr_name, LoadTestEditorPlugin.getResourceString(key));
		return 1;
	}

	private int checkValue(LTTest test, SmartCard sc, String s, String attr_name, String message){
		// Same as the Kerberos overload, except that the message is passed in already translated.
		if(s != null && s.length() != 0) return 0;
		createError(test, sc, attr_name, message);
		return 1;
	}

	boolean verifyDatapools(LTTest test) {
		int count = 0;
		List<Datapool> list = test.getDatapools();
		if (list.isEmpty()) return false;
		for (int i = 0; i < list.size(); i++) {
			Datapool dp = list.get(i);
			if (verifyDatapoolFile(dp)) {
				count++;
			}
		}
		if (count > 0) {
			return true;
		}
		return false;

	}

	/**
	 * @return true if the datapool has errors, else false
	 */

	public boolean verifyDatapoolFile(Datapool dp) {
		IMarker m = null;

		// When cached info exists for the path, the stored error state is returned without
		// validating or clearing anything.
		DatapoolFastAccess.DatapoolInfo info = LTCorePlugin.getDefault().getCachedDatapoolInfo(dp.getPath());
		if (info != null) {
			return ModelStateManager.hasError(dp);
		}
		// Old markers are cleared before validation, so a fixed datapool does not keep them.
		clearErrors(dp);
		DatapoolValidator validator = dp.getValidator();
		if (validator.validate()) {
			return false;
		}
		boolean error = true;
		if (!validator.fileExists()) {
			m = createError(dp,
					LoadTestEditorPlugin.getPluginHelper().getString(ERR_NO_DP_FILE, dp.getPath()));
			// The marker is stored so that checkFileExists can later remove exactly this one.
			dp.setTempAttribute(ERR_NO_DP_FILE, m);
			return true;
		}
		// check that the headers are the same
		LoadTestEditor editor = null;
		// The header comparison needs the active editor, which is cast to LoadTestEditor. When
		// there is no active workbench window or page, or the active editor is not a
		// LoadTestEditor, the datapool counts as in error.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IEditorPart active = window == null || window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
		if(active instanceof LoadTestEditor){
			editor = (LoadTestEditor) active;
		}

		if(editor == null){
			return true;
		}
			// The first element is taken as the harvesters with no matching column and the second
			// as the changed header names. A null or shorter result means no error.
			Object[] objs = CBDataUtil.compareHeadersAndPromptIfDifferent(dp);

			if(objs == null || objs.length < 2){
				return false;
			}
			List<DatapoolHarvester> missingHarvesters = (List<DatapoolHarvester>)objs[0];
			List<String> changedHeaders = (List<String>)objs[1];
			if(missingHarvesters.size() > 0 && changedHeaders.size() > 0){
				// Check with the user whether or not to replace old datapool header with new dp header.
				boolean proceed = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), LoadTestEditorPlugin.getPluginHelper().getString("Headers.Change.Title"), LoadTestEditorPlugin.getPluginHelper().getString("Headers.Change.Message"));	
				if(proceed){
					// Each accepted dialog renames the chosen harvester's column to the current
					// header and removes both from their lists. The i-- keeps the index on the
					// header that shifted into place: with headers [A, B], accepting A leaves [B]
					// at index 0. Cancelling keeps the header and moves on.
					for(int i = 0; i < missingHarvesters.size() && i < changedHeaders.size(); i++){
						ReplaceHarvesterDialog rhd = new ReplaceHarvesterDialog(Display.getCurrent().getActiveShell(), missingHarvesters, editor);
						rhd.setTitle(LTCorePlugin.getPerformanceTesterName());
						rhd.setMessage(LoadTestEditorPlugin.getPluginHelper().getString("Select.Harvester.Title", changedHeaders.get(i)));
						if(rhd.open() == Dialog.OK){
							// if successful, get harvester(s) to replace and do so
							List<DatapoolHarvester> results = rhd.getSelectedHarvesters();
							// Only the first selected harvester is used; each pass builds its
							// dialog from the shrinking missing list.
							int idx = dp.getHarvesters().indexOf(results.get(0));
							dp.getHarvesters().get(idx).setColumnName(changedHeaders.get(i));
							missingHarvesters.remove(results.get(0));
							changedHeaders.remove(changedHeaders.get(i));
							editor.markDirty();
							i--;
						}
					}
				}else{
					changedHeaders.clear(); // This is a trick to prevent creating harvester for each entry in changedHeaders list.
				}			
			}
			// Create harvester here
			for(String colName : changedHeaders){
				// Each header still in the list, such as one whose dialog was cancelled, gets a
				// new harvester with column index -1.
				DatapoolFastAccess.ColumnInfo colInfo = DatapoolFastAccess.convert(-1, colName);
				DatapoolUtil.createHarvesterX(dp, colInfo, colName);
				editor.markDirty();
			}

			// The datapool stays in error only while some harvester still has no matching column.
			error = (missingHarvesters.size() > 0);
			if(error){
				createError(dp,
						LoadTestEditorPlugin.getPluginHelper().getString("Err.Dp.Headers.Different", dp.getPath()));	//$NON-NLS-1$
			}
			return error;
	}

	@Override
	public void clearErrors(CBActionElement element) {
		// For a test, each datapool's stored missing-file marker reference is dropped before the
		// base class clears the markers.
		if (element instanceof LTTest) {
			LTTest test = (LTTest) element;
			List<Datapool> datapools = test.getDatapools();
			for (Datapool dp : datapools) {
				clearDpErrors(dp);
			}
		} else if (element instanceof Datapool){
			clearDpErrors((Datapool)element);
		}
		super.clearErrors(element);
	}

	private static void clearDpErrors(Datapool dp) {
		dp.unsetTempAttribute(ERR_NO_DP_FILE);
	}

	public void checkFileExists(Datapool dp) {
		IMarker m;
		DatapoolValidator validator = dp.getValidator();
		// When the file now exists, the stored marker, if any, is removed from the model state.
		// When it is still missing, a new marker is created and stored on each call.
		if (validator.fileExists()) {
			m = (IMarker) dp.getTempAttribute(ERR_NO_DP_FILE);
			if (m != null){
				clearDpErrors(dp);
				ModelStateManager.unsetError(dp, getTestEditor(), m);
			}
		} else {
			m = createError(dp,
					LoadTestEditorPlugin.getPluginHelper().getString(ERR_NO_DP_FILE, dp.getPath()));
			dp.setTempAttribute(ERR_NO_DP_FILE, m);
		}

	}

}
