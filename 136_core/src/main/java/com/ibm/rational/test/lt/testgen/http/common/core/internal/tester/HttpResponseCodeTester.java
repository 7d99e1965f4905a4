/*
 * Checks whether an HTTP packet's response status code satisfies a configured list. initialize
 * parses the "code" configuration string into an array of conditions once. evaluate then tests a
 * packet's status code against them and returns true at the first condition that matches, so the
 * entries act as an OR. A malformed number in the configuration becomes a CoreException during
 * initialize.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * HTTP packet tester checking if a return code is valid
 *
 */
public class HttpResponseCodeTester extends AbstractHttpPacketTester {
   

    private static final String RESPONSE_CODE ="code";
    
    /**
     * Interface describing the basic condition to be checked
     *
     */
    private interface UnitCondition {
        /**
         * Check if the specified return code matches this condition
         * 
         * @param code Return code to be match
         * @return true if condition is matched
         */
        public boolean matches(int code);
    }
    
    /**
     * Matches condition on a single return code<br>
     *
     */
    private static class OneCodeCondition implements UnitCondition {
        private int code;
        private boolean positive;
        
        public OneCodeCondition(int code, boolean positive){
            this.code = code;
            this.positive = positive;
        }
        /**
         * A positive condition matches only its own code. A negated one, written "!404", matches
         * every code except 404. Because the list is an OR, "!404,404" therefore matches any code.
         */
        public boolean matches(int code){
            if (positive) {
                return code == this.code;
            } else {
                return code != this.code;
            }
        }
    }

    /**
     * Matches condition on a range of return code<br>
     *
     */
    private static class RangeCondition implements UnitCondition {
        private int lower;
        private int higher;
        
        public RangeCondition(int lower, int higher){
            this.lower = lower;
            this.higher = higher;
        }
        public boolean matches(int code){
            // Both bounds are inclusive, so "200-299" matches 200 and 299, and a range whose lower
            // bound is above its higher bound matches nothing.
            if ((code >= lower) && (code <= higher)) {
                return true;
            } else {
                return false;
            }
        }
    }

    
    /**
     * Set by initialize, which must run before evaluate.
     */
    private UnitCondition[] conditions;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);

        try{
            conditions = parseCondition(context.getConfiguration().getString(RESPONSE_CODE));
        } catch (NumberFormatException e){
            IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.http.common.core","Invalid format for Response Code attribute",e);
            throw new CoreException(status);
        }
	}


    private UnitCondition[] parseCondition(String text){
        //Parse conditions
        ArrayList<UnitCondition> result = new ArrayList<HttpResponseCodeTester.UnitCondition>();
        // Entries are split on commas and are not trimmed, so "200, 404" hands " 404" to parseInt.
        // That throws NumberFormatException, which initialize turns into a CoreException. For
        // example, "200-299,!304" yields RangeCondition(200,299) and OneCodeCondition(304,false).
        String[] splits = text.split(",");
        for(String cond: splits){
            // Any '-' makes the entry a range. The '!' prefix is recognized only on single codes,
            // so "!200-299" fails to parse in its lower part.
            int idx = cond.indexOf('-');
            // Single return code --> parse it
            if (idx==-1){
                boolean negate=false;
                if (cond.startsWith("!")){
                    negate=true;
                    cond=cond.substring(1);
                }
                int code = Integer.parseInt(cond);
                result.add(new OneCodeCondition(code,!negate));
            // A range cut in 2 parts
            } else {
                String lower = cond.substring(0, idx);
                String higher = cond.substring(idx+1);
                result.add(new RangeCondition(Integer.parseInt(lower),Integer.parseInt(higher)));
            }
        }
        return result.toArray(new UnitCondition[result.size()]);
    }

	public boolean evaluate(IHttpPacket packet) {
        try{
            // A NumberFormatException while getting the status code counts as no match. An empty
            // condition list also gives false.
            int returnCode = packet.getResponse().getStatusCode();
            for(UnitCondition condition : conditions){
                if (condition.matches(returnCode)){
                    return true;
                }
            }
        } catch (NumberFormatException e){
            // Bad return code. Not match
        }
		return false;
	}

}
