/*
 * Builds a cookie preference panel with three check boxes, a specification combo that is added
 * only when Configurer.isRCP is false, and a push button that empties the cookie store.
 * createControl must run before performDefaults or performOk, because both read the widget fields
 * it fills. Check box states are loaded from MsgPrefs when the panel is built, reset from MsgPrefs
 * defaults by performDefaults, and written back under the same keys by performOk. Choosing a combo
 * entry passes it straight to CookieStoreUtil, but its stored key is written only by performOk.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util.CookieStoreUtil;
import com.ibm.rational.ttt.common.ui.Configurer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Widget references kept from createControl for later performDefaults and performOk calls;
 * cmb_specification_cookies stays null when Configurer.isRCP is true.
 */
public class CookiesPrefsComposite {
	private Button btn_release_cookies;
	private Button btn_activate_cookie_support_feature;
	private Button btn_load_cookies_at_startup;
	private Button btn_maintain_cookies_into_the_call_at_startup;
	private Combo cmb_specification_cookies;

	public Control createControl(Composite parent) {
		Composite grp = new Composite(parent, SWT.NONE);
		grp.setLayout(new GridLayout(1, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		btn_activate_cookie_support_feature = new Button(grp, SWT.CHECK);
		btn_activate_cookie_support_feature.setText(PRFMSG.COOK_ACTIVATE_FEATURE_LABEL);
		// Each check box starts from the stored current value, not from the default.
		btn_activate_cookie_support_feature.setSelection(statusFeatureActivated());
		
		btn_load_cookies_at_startup = new Button(grp, SWT.CHECK);
		btn_load_cookies_at_startup.setText(PRFMSG.COOK_LOAD_AT_STARTUP_LABEL);
		btn_load_cookies_at_startup.setSelection(statusLoadAtStartupActivated());
		
		btn_maintain_cookies_into_the_call_at_startup = new Button(grp, SWT.CHECK);
		btn_maintain_cookies_into_the_call_at_startup.setText(PRFMSG.COOK_MAINTAIN_COOKIE_INTO_CALL_AT_STARTUP_LABEL);
		btn_maintain_cookies_into_the_call_at_startup.setSelection(statusMaintainCookiesAtStartupActivated());
		
		// Every later use of cmb_specification_cookies sits behind this same check, since the
		// combo exists only in this branch.
		if (!Configurer.isRCP) {
			Composite c = new Composite(grp, SWT.NONE);
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			c.setLayout(gridLayout);
			c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			new Label(c, SWT.NONE).setText(PRFMSG.COOK_SPECIFICATION_LABEL);
			cmb_specification_cookies = new Combo(c, SWT.READ_ONLY | SWT.BORDER);
			cmb_specification_cookies.setItems(CookieStoreUtil.specifications());
			String curr = MsgPrefs.GetString("CookiesDefaultSpeficicationID");
			// When the stored ID is not among the specifications, indexOf falls back to 0, so the
			// first entry is shown; for example, a stored "x" with items {"a","b"} selects "a".
			cmb_specification_cookies.select(indexOf(curr, CookieStoreUtil.specifications()));
			GridData gd = new GridData();
			gd.minimumWidth = 150;
			cmb_specification_cookies.setLayoutData(gd);
			cmb_specification_cookies.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {}
				public void widgetSelected(SelectionEvent e) {
					// The chosen specification takes effect as soon as it is picked, separately
					// from performOk saving the key.
					CookieStoreUtil.setCookieSpecification(cmb_specification_cookies.getText());
				}
			});
		}
		
		btn_release_cookies = new Button(grp, SWT.PUSH);
		btn_release_cookies.setText(PRFMSG.COOK_RELEASE_COOKIES_LABEL);
		btn_release_cookies.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				// Empties the store at once; no preference value is read or written here.
				CookieStoreUtil.resetCookiesInTheStore();
			}
		});

		// The help context is attached to the parent's parent, not to grp or parent itself.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent.getParent(), "com.ibm.rational.ttt.common.ui.wupr0100"); //$NON-NLS-1$

		return grp;
	}
	
	public void init(IWorkbench workbench) {}

	/**
	 * Only the widgets change here; MsgPrefs keeps its values until performOk writes them.
	 */
	public void performDefaults() {
			btn_activate_cookie_support_feature.setSelection(statusDefautFeatureActivated());
			btn_activate_cookie_support_feature.redraw();
			
			btn_load_cookies_at_startup.setSelection(statusDefautLoadAtStartupActivated());
			btn_load_cookies_at_startup.redraw();
			
			btn_maintain_cookies_into_the_call_at_startup.setSelection(statusDefautMaintainCookiesAtStartupActivated());
			btn_maintain_cookies_into_the_call_at_startup.redraw();
			
			// The combo is reset through indexOf, so a default ID absent from the list also lands
			// on entry 0.
			if (!Configurer.isRCP)
				cmb_specification_cookies.select(
						indexOf(MsgPrefs.GetDefaultString("CookiesDefaultSpeficicationID"),
								CookieStoreUtil.specifications()));
	}

	public boolean performOk() {
		boolean status;
		
		// Each write uses the same key the matching getter reads, so the next createControl shows
		// what was saved here.
		status = btn_activate_cookie_support_feature.getSelection();
		MsgPrefs.SetBoolean("CookiesDefaultEnablementFeatureState", status);
		
		status = btn_load_cookies_at_startup.getSelection();
		MsgPrefs.SetBoolean("CookiesDefaultEnablementStartupLoadFeature", status);
		
		if (!Configurer.isRCP)
			MsgPrefs.SetString("CookiesDefaultSpeficicationID", cmb_specification_cookies.getText());
		
		MsgPrefs.SetBoolean("CookiesMaintainCallAtStartup",
				btn_maintain_cookies_into_the_call_at_startup.getSelection());
		
		// Returns true regardless of the values written.
		return true;
	}

	/**
	 * These three getters read the default values, and the three below read the current values,
	 * for the same keys.
	 */
	private boolean statusDefautFeatureActivated() {
		boolean stat = false;
		stat = MsgPrefs.GetDefaultBoolean("CookiesDefaultEnablementFeatureState");
		return stat;
	}

	private boolean statusDefautLoadAtStartupActivated() {
		boolean stat;
		stat = MsgPrefs.GetDefaultBoolean("CookiesDefaultEnablementStartupLoadFeature");
		return stat;
	}

	private boolean statusDefautMaintainCookiesAtStartupActivated() {
		boolean stat;
		stat = MsgPrefs.GetDefaultBoolean("CookiesMaintainCallAtStartup");
		return stat;
	}

	private boolean statusFeatureActivated() {
		boolean stat = false;
		stat = MsgPrefs.GetBoolean("CookiesDefaultEnablementFeatureState");
		return stat;
	}
	
	private boolean statusLoadAtStartupActivated() {
		boolean stat;
		stat = MsgPrefs.GetBoolean("CookiesDefaultEnablementStartupLoadFeature");
		return stat;
	}
	
	private boolean statusMaintainCookiesAtStartupActivated() {
		boolean stat;
		stat = MsgPrefs.GetBoolean("CookiesMaintainCallAtStartup");
		return stat;
	}
	
	/**
	 * Linear scan returning the index of the first element equal to str, or 0 when nothing matches
	 * or args is empty.
	 */
	private int indexOf(String str, String[] args) {
		int idx = 0;
		for (int i=0;i<args.length;i++)
			if (args[i].equals(str)) {
				idx = i;
				break;
		}
		return idx;
	}
}
