/*
 * Hovers the mouse over the element whose index path an earlier find stored in the page as
 * document.rmotElementXpath. It switches into the element's frame, looks up that path without an
 * implicit wait, moves the pointer there, then returns to the top document and restores the step's
 * timeout. A failed lookup or move gives a TIMEOUT_WHILE_FIND failure.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.interactions.Actions;

public class WebDriverHover extends BaseWebDriverAction
{
   /**
    * Instance fields keep their values between calls on the same object; each call overwrites them
    * before use.
    */
   String xpath = "";
   IActionResult result = null;
   JavascriptExecutor js = null;

   public IActionResult executeAction(IActionInput event)
   {
      // The implicit wait is zero so the xpath lookup fails at once; the event timeout is set
      // again afterwards.
      driver.manage().timeouts().implicitlyWait(0,TimeUnit.SECONDS);
      js = (JavascriptExecutor)driver;
      try
      {
          xpath = (String)js.executeScript("return document.rmotElementXpath");
          this.switchToTheElementFrame();
          // Must follow the frame switch, since the stored path starts at the root of the frame's
          // own document.
          this.theElement = driver.findElement(By.xpath(xpath));
          result = executeHover(event);          
          this.switchToDefaultContent();
         
      }
      catch (Exception e)
      {
         // The timeout and frame are restored on the failure path too, so later steps do not run
         // with a zero wait inside a frame.
         driver.manage().timeouts().implicitlyWait(event.getTimeout(),TimeUnit.MILLISECONDS);
         this.switchToDefaultContent();
         result = ActionResult.failure().message(
                StatusMessage.TIMEOUT_WHILE_FIND).result();
         return result;
      }
      driver.manage().timeouts().implicitlyWait(event.getTimeout(),TimeUnit.MILLISECONDS);      
      return result;   
   }
   
   /**
    * Moves the pointer to theElement with a single built action; a null element gives the same
    * failure as a failed lookup.
    */
   public IActionResult executeHover(IActionInput event)
   {
      IActionResult result = null;
       
      if (theElement != null )
      {
         Actions actions = new Actions(driver);
         actions.moveToElement(theElement).build().perform();
         result = ActionResult.successResult();
      }
      else
         result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
      return result;
   }
}
