/*
 * Edits the tooltip background color as three controls: radio buttons for no color or a custom
 * color, a color selector, and a checkbox that marks the system info background. One shared
 * listener keeps the controls consistent. The none radio disables the selector and the checkbox.
 * Choosing the custom radio or a color rechecks whether the color equals the system info
 * background. reapply loads the stored flag and color into the widgets, and performApply writes
 * both keys back. setDefaults is static so the initializer can register the defaults before any
 * page exists.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;
import com.ibm.rational.common.test.editor.framework.preferences.CBPreferenceConstants;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public class InfoColorPrefs extends TestPreferenceContributor implements CBPreferenceConstants
{
  /**
   * Radio button for using a custom background; its selection is stored as info.color.used.
   */
  private Button m_btnDefBkgColor;
  /**
   * Color selector whose RGB value is stored as info.color.bg.
   */
  private ColorSelector m_csDefBkg;
  /**
   * Checkbox that is checked and disabled whenever the selected color equals the system info
   * background.
   */
  private Button m_btnDefBkgDefault;
  /**
   * Radio button for using no background color.
   */
  private Button m_btnDefBkgNone;
  
  
  /**
   * One instance serves all four widgets and tells them apart by comparing the event's widget with
   * each field.
   */
  class RptSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e)
		{
			Button b = (Button) e.widget;
			buttonClicked(b);
		}
		
		private void buttonClicked(Button button)
		{
			// A color was picked: for example, with a system info background of (255,255,225),
			// picking that same value checks and disables the default box, while any other value
			// unchecks and enables it.
			if (button == m_csDefBkg.getButton()) {
				RGB defaultVal = Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB();
				boolean same = m_csDefBkg.getColorValue().equals(defaultVal);
				m_btnDefBkgDefault.setSelection(same);
				m_btnDefBkgDefault.setEnabled(!same);
			}
			else if (button == m_btnDefBkgNone) {
				m_csDefBkg.setEnabled(false);
				m_btnDefBkgDefault.setEnabled(false);
			}
			else if (button == m_btnDefBkgColor) {
				RGB rgb = m_csDefBkg.getColorValue();
				boolean used = (rgb != null && rgb.equals(m_btnDefBkgDefault.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB()));
				m_btnDefBkgDefault.setSelection(used);
		    	m_btnDefBkgDefault.setEnabled(!used);
		    	m_csDefBkg.setEnabled(true);
			}
			else if (button == m_btnDefBkgDefault) {
				m_csDefBkg.setColorValue(button.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB());
				RGB defaultVal = Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB();
				boolean same = m_csDefBkg.getColorValue().equals(defaultVal);
		    	m_btnDefBkgDefault.setEnabled(!same);
			}
		}
	};
	
  /**
   * Created once in the constructor and added to each widget in createContent.
   */
  private RptSelectionListener m_RptSelectionListener = null;
  
  public InfoColorPrefs()
  {
	  m_RptSelectionListener = new RptSelectionListener();
  }

  /**
   * Casts the parent's layout and layout data, so the parent must carry a GridLayout and GridData;
   * the parent is changed to three columns with tighter vertical spacing.
   */
  public boolean createContent(Composite group)
  {
    GridLayout layout = (GridLayout)group.getLayout();
    layout.numColumns = 3;
    layout.verticalSpacing = 2;
    GridData data = (GridData)group.getLayoutData();
    data.grabExcessVerticalSpace = false;
    data.verticalAlignment = GridData.BEGINNING;

    m_btnDefBkgNone = new Button(group, SWT.RADIO);
    m_btnDefBkgNone.setText(TestEditorPlugin.getString("Pref.Label.Color.No")); //$NON-NLS-1$
   
    data = new GridData();
    m_btnDefBkgNone.setLayoutData(data);
    
    m_btnDefBkgColor = new Button(group, SWT.RADIO);
    m_btnDefBkgColor.setText(TestEditorPlugin.getString("Pref.Label.Color.Yes")); //$NON-NLS-1$
    m_btnDefBkgColor.setLayoutData(new GridData());

    // Nested two-column composite that holds the selector and the default checkbox.
    Composite details = new Composite(group, SWT.NONE);
    layout = new GridLayout(2, false);
    layout.marginHeight = 1;
    details.setLayout(layout);
    data = GridDataUtil.createHorizontalFill();
    details.setLayoutData(data);

    m_csDefBkg = new ColorSelector(details);
    // The selector button has no text, so the accessible name comes from a resource string.
    m_csDefBkg.getButton().getAccessible(). addAccessibleListener(new AccessibleAdapter() {
        public void getName(AccessibleEvent e) {
            e.result = TestEditorPlugin.getString("Acs.Pref.Info.Color"); //$NON-NLS-1$
        }
    });

    m_btnDefBkgDefault = new Button(details, SWT.MULTI | SWT.CHECK);
    m_btnDefBkgDefault.setText(TestEditorPlugin.getString("Pref.Label.InfoColor.Default")); //$NON-NLS-1$
    
    // reapply sets all four widgets, so it runs after they are created; the listeners are attached
    // afterwards.
    reapply();
    m_btnDefBkgColor.addSelectionListener(m_RptSelectionListener);
    m_btnDefBkgDefault.addSelectionListener(m_RptSelectionListener);
    m_btnDefBkgNone.addSelectionListener(m_RptSelectionListener);
    m_csDefBkg.getButton().addSelectionListener(m_RptSelectionListener);
    
    return true;
  }

  /**
   * Loads the stored state into the widgets; performDefault calls it again after resetting the
   * store.
   */
  private void reapply()
  {
	  boolean used = LoadTestEditorPlugin.getBooleanProp("info.color.used"); //$NON-NLS-1$

	  RGB rgb = PreferenceConverter.getColor(LoadTestEditorPlugin.getInstance().getPreferenceStore(),
      		"info.color.bg"); //$NON-NLS-1$
      m_csDefBkg.setColorValue(rgb);
	  
      if (used) {
    	  m_csDefBkg.setEnabled(true);
			m_btnDefBkgColor.setSelection(true);
			m_btnDefBkgNone.setSelection(false);
			
			// The flag is reused here to mean that the stored color equals the system info
			// background.
			used = (rgb.equals(m_btnDefBkgDefault.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB()));
			m_btnDefBkgDefault.setSelection(used);
	    	m_btnDefBkgDefault.setEnabled(!used);
		}
		else {
			m_btnDefBkgNone.setSelection(true);
	        m_btnDefBkgColor.setSelection(false);
	        m_csDefBkg.setEnabled(false);
			m_btnDefBkgDefault.setSelection(false);
	    	m_btnDefBkgDefault.setEnabled(false);
		}
  }
  
  /**
   * The color is saved even when the none radio is selected, so switching back later restores it.
   */
  public boolean performApply()
  {
	  IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
	  store.setValue("info.color.used", m_btnDefBkgColor.getSelection()); //$NON-NLS-1$
      PreferenceConverter.setValue(store, "info.color.bg", m_csDefBkg.getColorValue()); //$NON-NLS-1$
      return super.performApply();
  }
  
  /**
   * Copies the default color into the current value and resets the used flag, then refreshes the
   * widgets from the store.
   */
  public void performDefault() {
	  IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
	  PreferenceConverter.setValue(store, "info.color.bg", //$NON-NLS-1$
	      		PreferenceConverter.getDefaultColor(store, "info.color.bg")); //$NON-NLS-1$
	  store.setToDefault("info.color.used"); //$NON-NLS-1$
	  reapply();
	}
  
  public boolean okToLeave() {
	  return true;
  }

  /**
   * Called by the initializer: the default color is the system info background of the default
   * display, and the custom color is on by default.
   */
  public static void setDefaults(IPreferenceStore store)
  {
	  Color color = Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	  RGB rgb = color.getRGB();
	  PreferenceConverter.setDefault(store, "info.color.bg", rgb); //$NON-NLS-1$
	  store.setDefault("info.color.used", true); //$NON-NLS-1$
  }

  // the label may be a resource key prefixed with '%'
  public String getLabel()
  {
	  // Expects a non-empty label; for example, "%Info.Color" becomes the key "Info.Color" before
	  // the lookup.
	  String mask = super.getLabel();
	  if (mask.charAt(0) == '%') {
		  mask = mask.substring(1);
	  }
	  return LoadTestEditorPlugin.getResourceString(mask);
  }
}
