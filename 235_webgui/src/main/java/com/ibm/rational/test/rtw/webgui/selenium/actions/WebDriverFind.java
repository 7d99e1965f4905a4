/*
 * Finds the page element for a recorded step from its stored properties and marks it for the
 * actions that follow. getBy turns the properties into an ordered list of locator strategies.
 * findElements tries each strategy with its own polling wait and stops at the first one that gives
 * exactly one match. executeAction drops hidden matches and maps the count to a result: none is a
 * failure, one is stored in theElement and its path is written into the page, and more than one is
 * inconclusive. Some text-field steps and steps with a locator skip the search entirely.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.google.common.base.Function;
import com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class WebDriverFind extends BaseWebDriverAction
{
   /**
    * Key of the strategy built from every property through XPathUtils; it is tried even when the
    * map has no entry under this key.
    */
   private static final String CUSTOM_XPATH = "custom_xpath";

   /**
    * Order sets priority: findElements tries strategies in this order and stops early at the first
    * one that yields exactly one element.
    */
   protected String byPropertyKeys[] = new String[] { "id", "xpath",
         "name", "content", "classid", CUSTOM_XPATH
   		};

   protected static final boolean SELECT_FIRST_AMBIGUOUS = false;

   protected static final boolean FILTER_HIDDEN_ELEMENTS = true;

   /**
    * Marks the element found as the step's object in its page: its XPath, from the document's
    * root, in document.rmotElementXpath, which the click, hover and select actions read (the
    * double-click, drag and right-click where the player kept no element).
    */
   private static final String MARK_ELEMENT = "var e = arguments[0], p = '';" //$NON-NLS-1$
         + "for (; e && e.nodeType == 1; e = e.parentNode) {" //$NON-NLS-1$
         + " var i = 1; for (var s = e.previousElementSibling; s; s = s.previousElementSibling) i++;" //$NON-NLS-1$
         + " p = '/*[' + i + ']' + p; }" //$NON-NLS-1$
         + "document.rmotElementXpath = p;"; //$NON-NLS-1$

   /**
    * Example: two visible matches give an inconclusive result carrying "2"; one match is kept in
    * theElement and its path is stored for later steps.
    */
   public IActionResult executeAction(IActionInput event)
   {
      IActionResult result = null;
      List<WebElement> elements;

      // For the property sets ignoreFind accepts, no search runs and a bare failure is returned.
      if(ignoreFind(event.getObjectProperties())) {
    	  return ActionResult.failureResult();
      }

      // Cleared first so a failed or ambiguous search never leaves the element of an earlier step
      // in place.
      theElement = null;
      elements = findElements(event.getObjectProperties(), event
            .getRepeatPeriod(), event.getScriptTimeout());
      
      if (elements.size() > 0)
      {
         // Removes hidden matches in place, so three matches with two hidden count as one unique
         // element below.
         filterHiddenElements(elements);
      }

      if (elements.size() == 0)
      {
         // The message names the recorded tag of the object that was looked for.
         result = ActionResult.failure().message(
            StatusMessage.OBJECT_NOT_FOUND,
               event.getObjectProperties().get("tag")).result();
      }
      else if (elements.size() == 1)
      {
         theElement = elements.get(0);
         // Writes the element's index path into the document, where the hover action reads it
         // back.
         driver.executeScript(MARK_ELEMENT, theElement);
         result = ActionResult.successResult();
      }
      else if (elements.size() > 1)
      {
         result = ActionResult.inconclusive().message(
            StatusMessage.AMBIGUOUS_OBJECT,
            Integer.toString(elements.size())).result();
      }

      return result;
   }

   /**
    * Maps find-specific exceptions to failure messages; any other exception goes to the base class
    * handling.
    */
   public IActionResult handleException(Exception exception)
   {

      IActionResult result = null;

      if (exception instanceof TimeoutException)
      {
         result = ActionResult.failure().message(
               StatusMessage.TIMEOUT_WHILE_FIND).result();
      }
      else if (exception instanceof UnexpectedWindowException)
      {
         result = ActionResult.failure().message(
               StatusMessage.UNEXPECTED_ALERT).result();
      }
      else
         result = super.handleException(exception);

      return result;
   }

   /**
    * Builds one locator for each key in byPropertyKeys that has a value, keeping the array's
    * order.
    */
   private List<By> getBy(Map<String, String> objectProperties)
   {
      String propVal;
      List<By> bys = new ArrayList<By>();

      for (String propKey : byPropertyKeys)
      {
         propVal = objectProperties.get(propKey);
         
         // A null value skips the key, except for the custom XPath, which does not read a value of
         // its own.
         if (propVal != null || CUSTOM_XPATH.equals(propKey))
         {
            if ("id".equals(propKey))
               bys.add(By.id(propVal));
            else if ("xpath".equals(propKey))
               bys.add(By.xpath(propVal));
            else if ("name".equals(propKey))
               bys.add(By.name(propVal));
            else if ("content".equals(propKey))
            {
               // Content becomes a link-text locator only for anchors; for any other tag this key
               // adds nothing.
               String tag = objectProperties.get("tag");
               
               if ("a".equals(tag))
                  bys.add(By.linkText(propVal));
            }
            else if ("classid".equals(propKey))
               bys.add(By.className(propVal));
            else if (CUSTOM_XPATH.equals(propKey))
            {
               String customXpath = new XPathUtils(objectProperties).createXPath();
               bys.add(By.xpath(customXpath));              
            }
            else if ("tag".equals(propKey))
               bys.add(By.tagName(propVal));
         }
      }
      
      return bys;
   }
   
   /**
    * Returns the list from the latest strategy that found something, or an empty list if none did.
    * With scriptTimeout 5000 and three strategies, the worst case waits about 15 s.
    */
   private List<WebElement> findElements(Map<String, String> objectProperties,
         int repeatEvery, long scriptTimeout)
   {
      Wait<WebDriver> wait;
      List<By> bys = getBy(objectProperties);
      List<WebElement> allFinds = new ArrayList<WebElement>();

      for (final By by : bys)
      {
         if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE))
            ClientTracer.trace("CRRTWW0158I_SEARCH_BY", new Object[]
                  { by.toString() } );

         try
         {
             // Each strategy gets its own wait of scriptTimeout ms, polled every repeatEvery ms.
             // FluentWait returns any non-null value, so an empty list is given as null to keep polling.
             wait = new FluentWait<WebDriver>(driver).withTimeout(Duration.ofMillis(scriptTimeout)).pollingEvery(
                   Duration.ofMillis(repeatEvery));
            allFinds = wait.until(new Function<WebDriver, List<WebElement>>() {
               public List<WebElement> apply(WebDriver driver)
               {
                  List<WebElement> found = driver.findElements(by);
                  return found.isEmpty() ? null : found;
               }
            });
         }
         catch (Exception e)
         {
            // A timeout or driver error is only traced, and the search moves on to the next
            // strategy.
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
               ClientTracer.exception(e);
         }

         if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE))
            ClientTracer.trace("CRRTWW0160I_FIND_COUNT", new Object[]
                  { String.valueOf(allFinds.size()) });

         // Only a unique match ends the search; zero or several matches let a lower-priority
         // strategy try.
         if(allFinds.size() == 1)
             break;
      }
      
      return allFinds;
   }

   /**
    * Uses the iterator's remove so the caller's list is pruned in place without a concurrent
    * modification error.
    */
   private void filterHiddenElements(List<WebElement> elements)
   {
      Iterator<WebElement> it = elements.iterator();
      
      while(it.hasNext())
      {
         if(!it.next().isDisplayed())
            it.remove();
      }
   }

   /**
    * True for a text input that has a value or content property, for any textarea, and for any
    * property set with a locator key.
    */
   private boolean ignoreFind(Map<String, String> objectProperties) {
	   boolean ignore = false;

		   // input[type='text'] and textarea elements
		   if (((objectProperties.containsKey("value") || objectProperties.containsKey("content")) &&
				   "input".equals(objectProperties.get("tag")) &&
				   "text".equals(objectProperties.get("type"))) ||
						  "textarea".equals(objectProperties.get("tag"))) {
			  ignore=true;
		   } else if (objectProperties.containsKey("locator")) {
			   ignore=true;
		   }
		   
	   return ignore;
   }

}
