package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;

import java.net.MalformedURLException;
import java.net.URL;

public class WebDriverGoToUrl extends BaseWebDriverAction
{

   public IActionResult executeAction(IActionInput event)
   {
      String url = event.getActionProperties().get("newtext");
      ClientTracer.trace("URL {0}", new Object[]{url}); //$NON-NLS-1$
      String validUrl = validateURL(url);
      ClientTracer.trace("Valid URL {0}", new Object[]{validUrl}); //$NON-NLS-1$
      IActionResult result = null;
      if (validUrl != null)
      {
         driver.navigate().to(validUrl);
         result = ActionResult.successResult();
      }
      else
      {
         result = ActionResult.failure().message(
               StatusMessage.INVALID_URL, url).result();
      }
      return result;   
   }
   
   /**
    * Returns the normalized URL or null. The loop allows at most two parses: the original text and
    * the http-prefixed retry. Schemes such as ftp, empty hosts, hosts ending in a dot and hosts
    * with spaces all give null.
    */
   private static String validateURL(String url)
   {
      URL u = null;
      String validURL = null;
      int i = 0;
      
      if (url != null)
      {
         url = url.trim();
         while (i < 2)
         {
            try
            {
               u = new URL(url);
               String proto = u.getProtocol().toLowerCase();
               String host = u.getHost();
               if ((!"http".equals(proto)) && (!"https".equals(proto)))
                  break;
               if ((host == null) || (host.isEmpty()) || (host.endsWith(".")) || (host.indexOf(' ') > -1))
                  break;
               validURL = u.toString();
               break;
            }
            catch (MalformedURLException e)
            {
               validURL = null;
               String msg = e.getMessage();
               // Only a missing scheme triggers the retry; any other parse error ends with null.
               if (msg.startsWith("no protocol")) //$NON-NLS-1$
               {
                  url = "http://" + url; //$NON-NLS-1$
                  i++;
                  continue;
               }
               break;
            }
         }
      }

      return validURL;
   }   
}
