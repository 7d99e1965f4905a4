/*
 * Shows a Citrix screenshot element in the details area. The widgets are built only when do_layout
 * is true, and every call then refills the file name, region and image preview from the given
 * screenshot. The "fit image" checkbox and the plugin preference "FitScreen" keep each other in
 * step: ticking the box writes the preference, and this class, as a preference listener, updates
 * the box and preview when the preference changes. The listener is removed when the checkbox is
 * disposed. The last displayed screenshot is kept as the starting point for moving to the previous
 * or next screenshot.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.ui.citrix.util.ImagePreview;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CitrixLayoutScreenshot extends AbstractCitrixLayout implements Preferences.IPropertyChangeListener
{

   /**
    * Null while a refresh is running and set only once it finishes, so navigation starts from the
    * last fully displayed screenshot.
    */
   private CitrixScreenshot curr_scr_;

   private Label lbh_filename_;

   private Label lbl_filename_;

   private Label lbl_region_;

   private ImagePreview img_preview_;

   private Button fit_image_;

   @Override
   public void doLayoutOrRefresh(Object obj, boolean do_layout)
   {
      CitrixScreenshot scr = (CitrixScreenshot) obj;

      // Cleared first, so a refresh that throws part way leaves no stale element for navigation.
      curr_scr_ = null;
      Composite parent = getDetails();
      LoadTestWidgetFactory factory = getFactory();

      if (do_layout)
      {
         factory.createHeadingLabel(parent, RES("LAY_SCREENSHOT_HEADING")); //$NON-NLS-1$

         Composite attrs = factory.createComposite(parent);
         attrs.setLayoutData(newGridDataGFH());
         // Eight columns: the filename heading plus a label spanning seven fill the first row, and
         // the bounds heading and region label take the next row.
         attrs.setLayout(new GridLayout(8, false));
         factory.paintBordersFor(attrs);

         // Data
         lbh_filename_ = factory.createLabel(attrs, RES("LAY_SCREENSHOT_FILENAME")); //$NON-NLS-1$
         lbl_filename_ = factory.createLabel(attrs, ""); //$NON-NLS-1$
         GridData data = newGridDataGFH();
         // Seven cells plus the heading cell fill all eight columns, so the file name has a whole
         // row to itself.
         data.horizontalSpan = 7;
         lbl_filename_.setLayoutData(data);

         factory.createLabel(attrs, RES("LAY_SCREENSHOT_BOUNDS")); //$NON-NLS-1$

         lbl_region_ = factory.createLabel(attrs, ""); //$NON-NLS-1$
         lbl_region_.setLayoutData(newGridDataGFH());
         
         Composite hd = factory.createComposite(parent);
         GridLayout lay = new GridLayout(2, false);
         lay.marginHeight = 0;
         lay.marginWidth = 0;
         hd.setLayout(lay);
         hd.setLayoutData(newGridDataGFH());

         Label lbl = factory.createHeadingLabel(hd, RES("LAY_SCREENSHOT_PREVIEW_HEADING")); //$NON-NLS-1$
         lbl.setLayoutData(newGridDataGFH());

         fit_image_ = factory.createButton(hd, RES("LAY_SCREENSHOT_FIT_IMAGE"), SWT.CHECK); //$NON-NLS-1$
         fit_image_.setToolTipText(RES("LAY_SCREENSHOT_FIT_IMAGE")); //$NON-NLS-1$
         fit_image_.addSelectionListener(new SelectionAdapter()
         {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
               // Storing the changed preference fires propertyChange on this same listener, which
               // sets the box again and calls setFitImage, which returns at once because the mode
               // already matches.
               setFitImage(fit_image_.getSelection());
               CitrixPlugin.getDefault().getPluginPreferences()
                     .setValue("FitScreen", fit_image_.getSelection()); //$NON-NLS-1$
            }
         });
         // Registered only in the layout pass, and the dispose listener below removes it, so
         // preference changes never reach widgets that have been disposed.
         CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
         fit_image_.addDisposeListener(new DisposeListener()
         {
            public void widgetDisposed(DisposeEvent e)
            {
               CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(CitrixLayoutScreenshot.this);
            }
         });

         Composite prvw = factory.createComposite(parent);
         prvw.setLayout(new GridLayout(1, true));
         data = new GridData(GridData.FILL_BOTH);
         prvw.setLayoutData(data);
         factory.paintBordersFor(prvw);

         img_preview_ = new ImagePreview(prvw, SWT.NONE);
         img_preview_.setLayoutData(new GridData(GridData.FILL_BOTH));
         img_preview_.setForeground(factory.getForegroundColor());
         img_preview_.setBackground(factory.getBackgroundColor());
      }

      String filename = scr.getScreenShotFileName();
      // A null or empty name hides the heading and blanks the label, but the row itself keeps its
      // place.
      if (filename == null || filename.length() == 0)
      {
         lbh_filename_.setVisible(false);
         lbl_filename_.setText(""); //$NON-NLS-1$
      }
      else
      {
         lbh_filename_.setVisible(true);
         lbl_filename_.setText(filename);
      }

      // Position and size are boxed into an argument array for the formatted message, e.g. 10, 20,
      // 640, 480 fill the rectangle text in that order.
      Object[] marg = { new Integer(scr.getPosX()), new Integer(scr.getPosY()), new Integer(scr.getWidth()), new Integer(scr.getHeight()) };
      lbl_region_.setText(RES("LAY_SCREENSHOT_RECT", marg)); //$NON-NLS-1$

      // The stored preference is read again on each refresh, so the box follows changes made while
      // another element was shown.
      fit_image_.setSelection(CitrixPlugin.getDefault().getPluginPreferences().getBoolean("FitScreen")); //$NON-NLS-1$
      img_preview_.setFitImage(fit_image_.getSelection());

      img_preview_.setImage(scr.getScreenShot());
      curr_scr_ = scr;
   }

   private void setFitImage(boolean fts)
   {
      // Both the checkbox handler and propertyChange call this, so an unchanged mode is not
      // applied again.
      if (fts == img_preview_.isFitImage())
         return;
      img_preview_.setFitImage(fts);
   }

   protected void navigateTo(boolean goto_next)
   {
      navigateToScreenshot(goto_next, curr_scr_);
   }

   public void navigateToScreenshot(boolean goto_next, CBActionElement element)
   {
      // Searches from the given element for the nearest CitrixScreenshot in the chosen direction,
      // passing the resource keys for the messages shown while searching.
      navigateTo(goto_next, element, CitrixScreenshot.class, "LAY_SEARCH_PREV_MSG", "LAY_SEARCH_NEXT_MSG", "LAY_SEARCH_DONE_MSG"); //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
   }

   @Override
   public void propertyChange(Preferences.PropertyChangeEvent event)
   {
      if ("FitScreen".equals(event.getProperty())) //$NON-NLS-1$
      {
         // The new value is taken to be a Boolean, as stored by the checkbox handler.
         boolean fit = ((Boolean) event.getNewValue()).booleanValue();
         fit_image_.setSelection(fit);
         setFitImage(fit);
      }
   }
}
