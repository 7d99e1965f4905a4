/*
 * Types the step's newtext into the page in one of two ways. By default the keys go to the focused
 * element, or to the element focused inside a frame when the focused element is a frame. When
 * keystoscreenbutton is true, the text goes through RobotKeyPress and the clipboard instead of the
 * browser driver. Missing text, a missing focused element or a failed send each give a failure
 * result.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;

import org.openqa.selenium.WebElement;

public class WebDriverInputKeys extends BaseWebDriverAction
{

   public IActionResult executeAction(IActionInput event)
   {
      String inputKeys = event.getActionProperties().get("newtext");
      // Boolean.valueOf gives false for a missing or non-"true" value, so the driver path is the
      // default.
      boolean keysToScreen = Boolean.valueOf(event.getActionProperties().get("keystoscreenbutton"));
      ClientTracer.trace("InputKeys {0}", new Object[]{inputKeys}); //$NON-NLS-1$
      WebElement element = null;
      if (inputKeys != null)
      {
   	     if (!keysToScreen) 
   	     {
            try
            {
               element = driver.switchTo().activeElement();      
               if (element != null && isFrameElement(element)) 
               {
                  // The keys go to the element focused within the frame; the frame switch is
                  // undone just after.
                  element = getElementWithinFrame(element);
                  if (element != null)
                  	 element.sendKeys(inputKeys);
               }
               else 
               {
            	   if (element == null) {
            		   return ActionResult.failure().message(
            				   StatusMessage.TIMEOUT_WHILE_FIND).result();
            	   }
            	   else 
            		   element.sendKeys(inputKeys);
               }
               switchToDefaultContent();
   	         }
            catch (Exception e)
            {
               // A failed send in a browser named Firefox is reported as unsupported; any other
               // browser reports the keys as invalid.
               BrowserInfo browInfo = event.getBrowserInfo();
               String browName = (browInfo != null) ? browInfo.toString() : null;
               if (browName != null &&
                   "Firefox".equalsIgnoreCase(browName)) //$NON-NLS-1$
               {
                   return ActionResult.failure().message(
                         StatusMessage.KEYS_NOTSUPPORTED,
                         "InputKeys", browName).result(); //$NON-NLS-1$
               }
               else {
                   return ActionResult.failure().message(
						StatusMessage.INVALID_INPUTKEYS,
						inputKeys).result();
                   }		
            }
         } 
         else 
         {
            try {
         	  RobotKeyPress myRobotObj = new RobotKeyPress();
         	  myRobotObj.typeInputKeysWithClipboard(inputKeys);
           }
           catch (Exception e)
           {
              return ActionResult.failure().message(StatusMessage.INVALID_INPUTKEYS, inputKeys).result();
           }
         }
         return ActionResult.successResult();
      }
      // Reached only when newtext is absent, so the message carries null.
      return ActionResult.failure().message(
            StatusMessage.INVALID_INPUTKEYS, inputKeys).result();
   }
}
