/*
 * Locates a web element by image likeness instead of by properties. Each candidate element's
 * geometry is compared against reference images in screenshots taken while the page is scrolled
 * down step by step. Every candidate is scored once, in the first screenshot where it lies fully
 * in view, and the best score is kept. A score of 95 or more stops the search early. On success
 * the winner's XPath, or its index in the candidate list, is written back into the input for the
 * next action; otherwise a failure reports the best score against the threshold.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReferences;
import com.ibm.rational.test.rtw.webgui.execution.image.Geometry;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageComparator;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageUtils;
import com.ibm.rational.test.rtw.webgui.execution.image.WebElementCandidate;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.selenium.SeleniumUtils;
import com.ibm.team.json.JSONObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.graphics.ImageData;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class WebDriverFindImage extends BaseWebDriverAction
{

   /**
    * Pixels left as overlap between consecutive scroll positions, so an element cut at the bottom
    * of one view appears whole in the next.
    */
   private static final int OFFSET_Y = 200;

   /**
    * ratio and the dimensions below are recomputed at the start of each executeAction and read by
    * the helper methods.
    */
   private float ratio;
   private int viewportHeight;
   private int viewportWidth;
   private int pageHeight;
   private int scrollStep;
   private boolean isDeviceMode;

   /**
    * Prefix of the locator written when the winning candidate has no XPath; it is followed by the
    * candidate's list index, as in elementIndex:3.
    */
   private static final String ELEMENT_INDEX = "elementIndex:";
   
   @SuppressWarnings("deprecation")
   public IActionResult executeAction(IActionInput input)
   {
      IActionResult result = null;
      WebElementCandidate theImgElement = null;
      WebElementCandidate theWebElementCandidate = null;
      float correlationScore = 0;
      isDeviceMode = input.isDeviceNameMentioned();
      int tempScrollY = 0;

      // The ratio must be read before initDimensions, which uses it to convert device pixels.
      ratio = SeleniumUtils.getDevicePixelRatio(driver);
      initDimensions();

      DeviceImageReferences refs = input.getDeviceUIObject().identifier.parameter.imageReferences;
      ImageComparator.loadAllReferenceImages(refs);

      ArrayList<WebElementCandidate> candidates = getCandidatesList(input);

      if(input.isRecordMode() &&
    		  !ImageComparator.isCandidateMatchingRatio(refs, candidates)) {
    	  // In record mode, relax the aspect ratio tolerance when the candidates
    	  // do not match the reference aspect ratio
    	  refs.aspectRatioTolerance = 100;
      }

      int scrollY = getFirstScrollPosition(input);

      if (scrollY != 0)
    	  SeleniumUtils.scrollTo(driver, scrollY);

      ImageData screenshotData = ImageUtils.getImageData(SeleniumUtils.getScreenShot(driver), isDeviceMode, ratio);
      
      int elementObjectIndex = 0;
      int j = 0;
      int i = 0;
      // Runs pageHeight / scrollStep + 2 times, so the screenshot taken at the last scroll position
      // is compared too. For example, a 3000 px page with a 600 px step compares screenshots taken
      // at j = 0 to 5. scrollStep must be positive or the loop never ends.
      while ((j - 1) * scrollStep <= pageHeight)
      {
         scrollY = SeleniumUtils.getScrollTop(driver, isDeviceMode, ratio);
         for(i=0; i < candidates.size() ; i++)
         {

            theWebElementCandidate = candidates.get(i);
            // A candidate that already has a score was compared in an earlier screenshot and is
            // not compared again.
            if(theWebElementCandidate.getScore() != null)
               continue;

            try
            {
               Geometry geo = theWebElementCandidate.getGeometry();
               if(!isInViewPort(geo, scrollY))
                  continue;
               
               // Makes the geometry relative to the current viewport, which is the coordinate
               // space of the screenshot. This changes the candidate's stored geometry.
               geo.y -= SeleniumUtils.getScrollTop(driver, isDeviceMode, ratio);
               theWebElementCandidate.setScore(ImageComparator.compare(screenshotData, refs, geo));
               
               if (theWebElementCandidate.getScore() > correlationScore)
               {
                  correlationScore = theWebElementCandidate.getScore();
                  tempScrollY = scrollY;
                  theImgElement = theWebElementCandidate;
                  elementObjectIndex = i;
               }
               
               // Only leaves the candidate loop; the check after the loop then ends the scrolling
               // too.
               if (theWebElementCandidate.getScore() >= 95)
                  break;
            }
            catch (Exception e){
               System.err.println("Exception when computing correlation score: " + e);
               }
         }
         if (correlationScore >= 95)
            break;
          
         SeleniumUtils.scrollTo(driver, j * scrollStep);
         screenshotData = ImageUtils.getImageData(SeleniumUtils.getScreenShot(driver), isDeviceMode, ratio);
         j++;
      }

      // Scrolls back to where the best match was seen, so its bounds and the following action
      // refer to that view.
      SeleniumUtils.scrollTo(driver, tempScrollY);
      // The threshold test uses the rounded score: 79.6 rounds to 80 and passes a threshold of 80.
      // Record mode accepts any candidate that was scored.
      if (theImgElement == null || (Math.round(theImgElement.getScore()) < refs.threshold && !input.isRecordMode()))
      {
         result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
         result.addMessage(StatusMessage.VP_IMAGE_RESULT, new String[]{ImageComparator.getScoreAsString(correlationScore), String.valueOf(refs.threshold)});
         if(theImgElement != null)
             result.addResultObject("IMAGE_CANDIDATE_BOUNDS", theImgElement.getBounds(tempScrollY, isDeviceMode, ratio));
      }
      else
      {
         input.setWebElementXpath(theImgElement.getXpath());
         if(theImgElement.getXpath() == null)
            input.setWebElementXpath( ELEMENT_INDEX + elementObjectIndex );
         else
            input.setWebElementXpath(theImgElement.getXpath());

         String score = ImageComparator.getScoreAsString(theImgElement.getScore());
         result = ActionResult.successResult();
         // Compares the unrounded score, so the 79.6 example still succeeds but is flagged as a
         // recovery.
         if (theImgElement.getScore() < refs.threshold)
         {
            result.addMessage(StatusMessage.RECOVERY_ACTION, score);
            result.addResultObject("RECOVERY", true);
         }
         result.addMessage(StatusMessage.VP_IMAGE_SCORE_RESULT, score);
         result.addResultObject("imageCorrelationScore", score);
      }
      return result;
   }

   /**
    * Example: viewport height 1000 and ratio 2 outside device mode give scrollStep 1000/2 − 200 =
    * 300. pageHeight is never less than the viewport.
    */
   private void initDimensions()
   {
      viewportHeight = SeleniumUtils.getWindowHeight(driver, isDeviceMode, ratio);
      viewportWidth = SeleniumUtils.getWindowWidth(driver, isDeviceMode, ratio);
      pageHeight = Math.max((int)SeleniumUtils.getPageHeight(driver), viewportHeight);
      // We don't need to scroll the entire viewport height
      // so reduce it by OFFSET_Y for safety
      scrollStep = (isDeviceMode ? viewportHeight : (int)(viewportHeight / ratio)) - OFFSET_Y;
   }
   
   /**
    * Returns where to scroll before the first screenshot. Example: an element at y 1500 with
    * height 100 in an 800 px viewport gives 1480. An element that fits, or any lookup error, gives
    * 0.
    */
   private int getFirstScrollPosition(IActionInput input)
   {
      JSONObject jsonObject;
      int y = 0;
      int height = -1;

      try 
      {
         // With no implicit wait, a missing element fails at once instead of blocking; the finally
         // block restores the input's timeout in milliseconds.
         driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);
         jsonObject = JSONObject.parse(new StringReader(input.getDeviceUIObject().propList));
         String xpath = (String)jsonObject.get("xpathProp");
         
         WebElement theObject = driver.findElement(By.xpath(xpath));
         
         y = theObject.getLocation().y;
         height = theObject.getSize().height;

      }
      catch (Exception e)
      {
         return 0;
      }
      finally
      {
         driver.manage().timeouts().implicitlyWait(input.getTimeout(), TimeUnit.MILLISECONDS);
      }
      if(y + height > viewportHeight) 
    	  return y - 20; // If the element extends beyond the view port
      return 0;
   }

   private ArrayList<WebElementCandidate> getCandidatesList(IActionInput input)
   {
      ArrayList<WebElementCandidate> list = new ArrayList<WebElementCandidate>();
   
      // Each candidate is parsed from its JSON text; one that cannot be parsed is reported and
      // skipped without stopping the others.
      for (Object o : input.getImageCandidates())
      {
         try
         {
            list.add(new WebElementCandidate(JSONObject.parse(new StringReader(o.toString()))));
         }
         catch (Exception e)
         {
            System.err.println("Can not retrieve the image candidate: " + e);
         }
      }
      return list;
   }

   /**
    * Requires the whole height to be inside the visible band and the left edge inside the width.
    * Example: with scrollY 600 and height 800, y 700 with height 200 fits, while y 500 does not.
    */
   private boolean isInViewPort(Geometry geo, int scrollY)
   {
      if (geo.y + geo.height > (scrollY + viewportHeight) || geo.y < scrollY || geo.x > viewportWidth)
      {
         return false;
      }
      return true;
   }

}
