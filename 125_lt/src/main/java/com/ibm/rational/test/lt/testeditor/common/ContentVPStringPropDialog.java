/*
 * Shows a string verification point's text and category in a JFace title-area dialog, then builds
 * one row per category property inside a group. Boolean properties become checkboxes, int and
 * string properties become single-line styled text fields, and any other type gets a red read-only
 * notice. Each checkbox writes its state straight into the matching name/type/value entry of the
 * verification point as soon as it is clicked, and remembers the starting value under the "orig"
 * key. Cancelling walks the group's children and writes those remembered values back before the
 * dialog closes.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler.Category;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler.Property;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestIconManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ContentVPStringPropDialog extends TitleAreaDialog
{
	/**
	 * The verification point whose string is displayed and whose property list holds the entries
	 * the checkboxes edit.
	 */
	VPString m_vps;
	/**
	 * Supplies the label shown at the top and the property definitions that decide which rows are
	 * built.
	 */
	Category m_cat;
	/**
	 * Holds every per-property control; cancelPressed scans only this group's children for restore
	 * data, so property rows must be added here and not to the outer area.
	 */
	private Group m_group;

//	***************************************************************************
//	* methods
//	***************************************************************************

	public ContentVPStringPropDialog(Shell parentShell, VPString vps, Category cat)
	{
		super(parentShell);
		m_vps= vps;
		m_cat= cat;
	}

	/**
	 * Uses a two-column grid with captions in the first column and values in the second;
	 * checkboxes span both columns. The title, message, shell text and icon are set after the
	 * contents are built.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
//	    - - - create container - - -
        Composite area= new Composite(parent, SWT.RESIZE);
        GridLayout layout= new GridLayout(2 , false);			
        layout.marginHeight= 7;
        layout.marginWidth= 7;
        layout.verticalSpacing= 4;
        layout.horizontalSpacing= 4;
        area.setLayout(layout);
        GridData data= new GridData(GridData.FILL_BOTH);
        area.setLayoutData(data);
        area.setFont(parent.getFont());
        createCategoryContents(area);
        setTitle(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Title2")); //$NON-NLS-1$
        setMessage(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Msg")); //$NON-NLS-1$
        getShell().setText(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Title")); //$NON-NLS-1$
        getShell().setImage(LoadTestIconManager.INSTANCE.getImage("content_vp.gif")); //$NON-NLS-1$
        return area;
	}
		
//	***************************************************************************
//	* internal methods
//	***************************************************************************

	protected void createCategoryContents(Composite category)
	{
		// Rows appear in the map's value iteration order, which a HashMap does not fix.
		HashMap props= m_cat.getProperties();
		createCategoryTitle(category);
		createStringTitle(category);
        m_group= new Group(category, SWT.RESIZE);
        GridData d1= GridDataUtil.createFill();
        d1.horizontalSpan= 2;
        m_group.setLayoutData(d1);
        m_group.setLayout(new GridLayout(2 , false));
        m_group.setText(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Group.Label")); //$NON-NLS-1$
		Iterator it= props.values().iterator();
		while (it.hasNext())
		{
			Property element= null;
			element= (Property) it.next();
			String type= element.getType();
			// The type match ignores case, so "Boolean" or "INT" produce the same widgets as the
			// lower-case names.
			if (type.equalsIgnoreCase("boolean")) //$NON-NLS-1$
				createBoolean(m_group, element);
			else if (type.equalsIgnoreCase("int")) //$NON-NLS-1$
				createInt(m_group, element);
			else if (type.equalsIgnoreCase("string")) //$NON-NLS-1$
				createString(m_group, element);
			else
			{
				// The notice uses the error colours and fills only one grid cell, not a full row.
				Text n= new Text(m_group, SWT.SINGLE | SWT.READ_ONLY);
				n.setLayoutData(GridDataUtil.createHorizontalFill());
		        n.setForeground(JFaceColors.getErrorText(n.getDisplay()));
		        n.setBackground(JFaceColors.getErrorBackground(n.getDisplay()));
				n.setText("Unknown property type: "+type); //$NON-NLS-1$
			}
		}
	}
	private void createStringTitle(Composite category)
	{
		Label label= new Label(category, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Label.Text")); //$NON-NLS-1$

		// A bold CLabel sets the value apart from its plain caption.
		CLabel value= new CLabel(category, SWT.LEFT);
        value.setLayoutData(GridDataUtil.createHorizontalFill());
		value.setText(m_vps.getString());
		value.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
	}
	private void createCategoryTitle(Composite category)
	{
		Label label= new Label(category, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Label.Category")); //$NON-NLS-1$
		CLabel value= new CLabel(category, SWT.LEFT);
        value.setLayoutData(GridDataUtil.createHorizontalFill());
		value.setText(m_cat.getLabel());
		value.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
	}
	private void createLabel(Composite category, Property element)
	{
		Label label= new Label(category, SWT.NONE);
		label.setText(element.getName());
		label.setLayoutData(new GridData());
	}
	private Control createString(Composite category, Property element)
	{
		createLabel(category, element);
		StyledText control= new StyledText(category, SWT.SINGLE | SWT.BORDER);
		control.setLayoutData(GridDataUtil.createHorizontalFill());
		// The Property is stored as the control's default data, the same slot that
		// setPropertyValue reads to find the id.
		control.setData(element);
		// Text is set only when a value is returned; on null the field starts empty.
		String str= getTextValue(element);
		if (str != null)
			control.setText(str);
		return control;
	}		
	private String getTextValue(Property element)
	{
		return null;
	}
	private Control createInt(Composite category, Property element)
	{
		createLabel(category, element);
		StyledText control= new StyledText(category, SWT.SINGLE | SWT.BORDER);
		GridData data= new GridData();
		// The width is fixed at about ten characters of the dialog font instead of filling the
		// column.
		data.widthHint= convertWidthInCharsToPixels(10);
		control.setLayoutData(data);
		control.setData(element);
        control.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
            }
        });
        return control;
	}		
	private Control createBoolean(Composite category, Property element)
	{
		Button but= new Button(category, SWT.CHECK);
		GridData data= new GridData();
		data.horizontalSpan= 2;
		but.setLayoutData(data);
		but.setText(element.getName());
		// Besides reading the value, getBooleanValue attaches the Property and, on a match, the
		// model entry and original value to the button, which setPropertyValue and cancelPressed
		// later rely on.
		boolean b= getBooleanValue(element, but);
		but.setSelection(b);
		but.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button w= (Button) e.widget;
				// For example, ticking the box writes "true" into the matching entry immediately.
				setPropertyValue(w, Boolean.toString(w.getSelection()));
			}				
		});
		return but;
	}
	/**
	 * Searches the verification point's properties in order for the first entry whose property id
	 * equals the definition's id. On a match it stores that entry under the id key and the
	 * original value under "orig", then returns the parsed value. Boolean.valueOf yields false for
	 * anything except "true" in any case. With no match only the Property is attached and false is
	 * returned.
	 */
	private boolean getBooleanValue(Property element, Control but)
	{
		but.setData(element);
		String id= element.getId();
		List props= m_vps.getProperties();
		for (int i=0; i<props.size(); i++)
		{
			LTNameTypeValue ntv= (LTNameTypeValue) props.get(i);
			if (ntv.getPropertyId().equals(id))
			{
				Boolean sv= Boolean.valueOf(ntv.getValue());
				but.setData(id, ntv);
				// The stored original is the normalised string, so a model value of "TRUE" is kept
				// as "true".
				but.setData("orig", sv.toString()); //$NON-NLS-1$
				return sv.booleanValue();
			}
		}
		return false;
	}		
	/**
	 * Only controls carrying an "orig" value, which here means matched checkboxes, are restored;
	 * labels and text fields are skipped. The restore must finish before super.cancelPressed
	 * closes the dialog.
	 */
	protected void cancelPressed()
	{
		Control[] controls= m_group.getChildren();
		for (int i=0; i<controls.length; i++)
		{
			Control w= controls[i];
			String v= (String) w.getData("orig"); //$NON-NLS-1$
			if (v != null)
				setPropertyValue(w, v);
		}
		super.cancelPressed();
	}
	protected void setPropertyValue(Control ctl, String string)
	{
		// The control's default data must be a Property; its id is the key for the attached model
		// entry. If no entry was attached, nothing is written.
		LTNameTypeValue ntv= (LTNameTypeValue) ctl.getData(((Property)(ctl.getData())).getId());
		if (ntv != null)
			ntv.setValue(string);
	}
}
