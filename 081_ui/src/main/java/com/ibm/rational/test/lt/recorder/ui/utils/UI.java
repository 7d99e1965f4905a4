/*
 * Static SWT helpers: turning null strings into empty ones, deriving a restyled or resized copy of
 * a control's font, and restricting a Text field to integers in a range.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Static functions for the recorder extension UI
 */
public class UI {
   public static String NL (String s) {
      return s==null?"":s;
   }
   public static Font createFont(Control c, int new_style, float height_factor) {
      Font f=c.getFont();
      FontData fd[]=f.getFontData();
      for (int i=0;i<fd.length;i++) {
         fd[i].setStyle(new_style);
         // Skipped at a factor of 1; otherwise 10 points at 1.5 becomes 15.
         if (height_factor!=1)
            fd[i].setHeight(Math.round(height_factor*fd[i].getHeight()));
      }
      // The new Font is the caller's to dispose.
      Font dup=new Font(c.getDisplay(), fd);
      return dup;
   } 
   public static void setIntegerVerifier(Text c, final int min, final int max) {
      c.addVerifyListener(new VerifyListener() {
         @Override
         public void verifyText(VerifyEvent e) {
            String c=((Text)e.widget).getText();
            // Builds the text as it would read after the edit: "12" with "5" inserted at 1 gives
            // "152".
            String s=c.substring(0,e.start)+e.text+c.substring(e.end);
            try {
               int i=Integer.parseInt(s);
               e.doit=i>=min && i<=max;
            } catch (NumberFormatException e1) {
               // Empty text fails to parse, so deleting every digit is refused.
               e.doit=false;
            }
         }});
   }

}
