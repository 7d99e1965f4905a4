/*
 * Builds an application properties panel with a main-properties block on top and a tab folder
 * below holding a test-suite tab and a localization tab. A new model goes straight to the main
 * block, but each tab block gets it lazily, only once its tab is shown. Two per-model flags record
 * which tabs have been loaded, and setModel resets them. createControl must run before setModel,
 * because loading reads the folder's current selection. Tab switches reported by the folder
 * trigger loading of the newly shown tab.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ApplicationPropertiesEBlock extends AbstractEditorBlock implements DisposeListener, SelectionListener {
	
	private ApplicationMainPropertiesEBlock eb_main_properties = new ApplicationMainPropertiesEBlock(true, null);
	private ApplicationTestSuitesEBlock eb_test_suites = new ApplicationTestSuitesEBlock(this);
	private ApplicationLocalizationsEBlock eb_localizations = new ApplicationLocalizationsEBlock(this);
	

	private Control control;
	private CTabFolder folder;
	private Application model;
	/**
	 * True once the current model has been pushed into the tab at index 0 or the other tab; reset
	 * on every setModel so a new model reaches each tab once, on first view.
	 */
	private boolean loaded_test_suites, loaded_localizations;


	public ApplicationPropertiesEBlock(IEditorBlock parent) {
		super(parent);
	}


	public void setFocus() {
		control.setFocus();
	}

	
	@Override
	public Control createControl(Composite parent, Object...args) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());

		GridLayout gl = new GridLayout();
		// The bottom margin copies the default margin height before the margins are zeroed, so
		// only the bottom edge keeps spacing.
		gl.marginBottom = gl.marginHeight;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		control = p;


		eb_main_properties.createControl(p);


		folder = new CTabFolder(p, SWT.MULTI | SWT.BORDER);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		folder.setSimple(false);
		folder.marginWidth = 7;
		folder.marginHeight = 7;
		folder.setBackground(p.getBackground());
		folder.setSelectionForeground(folder.getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
		// Selected tab gets a vertical gradient from the title background to the panel background,
		// spanning the full height (one stop at 100 percent).
		folder.setSelectionBackground(
				new Color[]{folder.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND), p.getBackground()},
				new int[] {100},
				true);
		// Tab switches come back through widgetSelected, which loads the newly shown tab on
		// demand.
		folder.addSelectionListener(this);
		
		CTabItem ts = new CTabItem(folder, SWT.NULL);
		ts.setText(MSG.APPROP_testList_section);
		ts.setImage(IMG.Get("obj16/test_suite_16.png"));
		eb_test_suites.createControl(folder);
		ts.setControl(eb_test_suites.getControl());


		CTabItem lc = new CTabItem(folder, SWT.NULL);
		lc.setText(MSG.APPROP_localizedStrings_section);
		lc.setImage(IMG.Get("obj16/locale_16.gif"));
		eb_localizations.createControl(folder);
		lc.setControl(eb_localizations.getControl());
		
		// Starting on the test-suite tab makes index 0 the tab loaded by the first setModel.
		folder.setSelection(ts);
		return control;
	}


	@Override
	public Control getControl() {
		return control;
	}


	@Override
	public void setModel(Object _model) {
		// Any non-Application model fails here with a ClassCastException.
		this.model = (Application) _model;
		loaded_test_suites = false;
		loaded_localizations = false;

		eb_main_properties.setModel(this.model);
		loadSelectedTab();
	}


	/**
	 * Index 0 is the test-suite tab; any other index, including -1 when nothing is selected, loads
	 * the localization tab.
	 */
	private void loadSelectedTab() {
		int index = folder.getSelectionIndex();
		if (index == 0) {
			if (!loaded_test_suites) {
				eb_test_suites.setModel(model);
				loaded_test_suites = true;
			}
		}
		else {
			if (!loaded_localizations) {
				eb_localizations.setModel(model);
				loaded_localizations = true;
			}
		}
	}


	@Override
	public Application getModel() {
		return model;
	}
	

	@Override
	public void widgetDisposed(DisposeEvent e) {}

	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {}


	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// Only the folder registers this listener; a selection from any other source raises an
		// Error.
		if (src == folder) {
			loadSelectedTab();
		}
		else throw new java.lang.Error("unhandled src: " + src);
	}
}
