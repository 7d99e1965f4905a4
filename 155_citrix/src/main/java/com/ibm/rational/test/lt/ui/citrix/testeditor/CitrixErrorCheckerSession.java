/*
 * Marks broken Citrix session response-time definitions in the test editor. hasErrors scans the
 * session's response times once. It adds error markers for duplicate user names and for a missing
 * start or stop mark, and a warning for one with neither. It returns true only when at least one
 * error marker was added. addMarker formats the localized message with the response time's name
 * and attaches it to the chosen element through the editor.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;

public class CitrixErrorCheckerSession extends ModelErrorChecker
   {

      public CitrixErrorCheckerSession()
         {
         }

      public boolean hasErrors(CBActionElement element)
         {
            // The element is cast directly, so anything other than a CitrixSession throws
            // ClassCastException.
            CitrixSession session = (CitrixSession)element;
            // Keyed by user name; null is a valid HashMap key, so two unnamed response times also
            // count as duplicates.
            HashMap crt_map_by_name = new HashMap();

            // compute error on response time object name
            // (check duplicate user name) and error on starter/stopper (no start/stop mark)
            List rt = session.getResponseTimeList();
            int errors = 0;
            for (Iterator I=rt.iterator(); I.hasNext();)
               {
                  CitrixResponseTime crt = (CitrixResponseTime)I.next();
                  String name = crt.getResponseTimeUserName();
                  CitrixResponseTime same_name = (CitrixResponseTime)crt_map_by_name.get(name);
                  // Every response time after the first with a given name is reported on the
                  // session element; three named X give two errors.
                  if (same_name != null)
                     {
                        addMarker(crt, element, "CECS_ERROR_DUPLICATE_RESPONSE_TIME", IMarker.SEVERITY_ERROR);
                        errors++;
                     }
                  // put replaces the earlier entry, which does not matter because any hit counts
                  // as a duplicate.
                  crt_map_by_name.put(name, crt);

                  CBActionElement starter = crt.getResponseTimeStarter();
                  CBActionElement stopper = crt.getResponseTimeStopper();

                  // Neither mark set is only a warning and adds nothing to errors, so a session
                  // with only unused response times reports no errors.
                  if (starter == null && stopper == null)
                     {
                        addMarker(crt, element, "CECS_WARNING_UNUSED_RESPONSE_TIME", IMarker.SEVERITY_WARNING);
                     }
                  else if (starter == null)
                     {
                        // The missing-start error is attached to the stopper, the mark that
                        // exists; the missing-stop case mirrors this on the starter.
                        addMarker(crt, stopper, "CECS_ERROR_NO_START_MARK", IMarker.SEVERITY_ERROR);
                        errors++;

                     }
                  else if (stopper == null)
                     {
                        addMarker(crt, starter, "CECS_ERROR_NO_STOP_MARK", IMarker.SEVERITY_ERROR);
                        errors++;
                     }
               }


            if (errors > 0)
               return true;

            return false;
         }


      /**
       * Null names become empty text so the message argument is never null.
       */
      private String getUserName(CitrixResponseTime crt)
         {
            String name = crt.getResponseTimeUserName();
            return (name == null) ? "" : name;
         }

      private void addMarker(CitrixResponseTime crt, CBActionElement on_element, String message_key, int severity)
         {
            Object[] args = new Object[] { getUserName(crt) };
            String msg = UiCitrixPlugin.getResourceString(message_key, args);
            // The same marker is registered with ModelStateManager so the element's error state
            // refers to it.
            IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), on_element, msg, severity);
            ModelStateManager.setError(on_element, getTestEditor(), marker);
         }
   }
