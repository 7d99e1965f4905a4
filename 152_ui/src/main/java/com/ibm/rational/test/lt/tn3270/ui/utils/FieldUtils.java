/*
 * Builds SWT style ranges that colour one line of a TN3270 screen shown in a styled text widget.
 * getStyleRangeForLine walks the line's segments through the device and turns each one that
 * belongs to a field and does not use default colours into a range. Fields counted as modified
 * inbound get a dotted border. Device colour bytes become widget or system colours through
 * convertColor.
 */
package com.ibm.rational.test.lt.tn3270.ui.utils;

import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class FieldUtils {


  /**
   * Returns an empty list when device is null.
   */
  public static List<StyleRange> getStyleRangeForLine(int lineIndex, TN3270Device device, final IStyledText presentedText, final boolean highlightAttributeField, final List<TN3270UpdatedField> updatedFields) {
    
    final List<StyleRange> list = new ArrayList<StyleRange>();
    if(device != null) {
      
      final int columns = device.getColumns();
      device.visitLine(lineIndex, (defaultColors, foreground, background, address, length, field) -> {
      	
        		if (field != null) {
        			// Segments with no field are skipped. The range starts at the device address
        			// plus the value ModelTn3270PresentationUtils computes from that address and
        			// the column count, not at the raw device address.
        			FieldUtils.addStyleRange(presentedText, defaultColors, foreground, background, address + ModelTn3270PresentationUtils.getLineFromDeviceAddress(address, columns), length, list,  highlightAttributeField, TN3270Device.isModifiedInboundField(field, updatedFields));
        		}
      });
    }
    return list;
  }

  private static void addStyleRange(IStyledText presentedText, boolean defaultColors, byte foreground, byte background, int address, int length, List<StyleRange> list, boolean highlightAttributeField, boolean highlightAsModified) {
    
    // Segments drawn in default colours get no range at all, so a modified field in default
    // colours shows no dotted border either.
    if(!defaultColors) {
      StyleRange sr;
      if(highlightAttributeField) {
        // A colour byte of 0x00 keeps the widget's own colour; any other byte goes through
        // convertColor. For example, a foreground byte of 0xF2 gives system red.
        Color fgColor = foreground == 0x00 ? presentedText.getForeground() : convertColor(foreground, presentedText);
        Color bgColor = background == 0x00 ? presentedText.getBackground() : convertColor(background, presentedText);
        sr = new StyleRange(address, length, fgColor, bgColor);
      } else {
        // Without attribute highlighting, the range still exists in the widget's plain colours, so
        // the modified-field border can still be drawn.
        sr = new StyleRange(address, length, presentedText.getForeground(), presentedText.getBackground());
      }
      if(highlightAsModified) {
        sr.borderStyle = SWT.BORDER_DOT;
        sr.borderColor = presentedText.getForeground();
      }
      list.add(sr);
    }
  }

  /**
   * Maps a colour byte to a colour. The cases use signed values, so -16 is 0xF0 and -1 is 0xFF.
   * 0xF0 and 0xF7 take the widget's background and foreground, the other listed bytes take system
   * colours, and any unlisted byte gives black.
   */
  private static Color convertColor(byte color, IStyledText presentedText) {

    switch (color) {
      case -16: //x'F0'
        return presentedText.getBackground();
      case -15: //x'F1'
        return Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
      case -14: //x'F2'
        return Display.getDefault().getSystemColor(SWT.COLOR_RED);
      case -13: //x'F3'
        return Display.getDefault().getSystemColor(SWT.COLOR_MAGENTA);
      case -12: //x'F4'
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
      case -11: //x'F5'
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_CYAN);
      case -10: //x'F6'
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_YELLOW);
      case -9: //x'F7'
        return presentedText.getForeground();
      case -8: //x'F8'
        return Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
      case -7: //x'F9'
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE);
      case -6: //x'FA'
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
      case -5: //x'FB'
        return Display.getDefault().getSystemColor(SWT.COLOR_DARK_MAGENTA);
      case -4: //x'FC'
        return Display.getDefault().getSystemColor(SWT.COLOR_GREEN);
      case -3: //x'FD'
        return Display.getDefault().getSystemColor(SWT.COLOR_CYAN);
      case -2: //x'FE'
        return Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
      case -1: //x'FF'
        return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

      case 0:
      default:
        return Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
    }
  }
}
