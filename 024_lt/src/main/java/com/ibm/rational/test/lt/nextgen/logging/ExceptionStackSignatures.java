/*
 * Fingerprints exceptions by hashing their stack frames and counts how often each fingerprint has
 * been seen. Each fingerprint gets a short name, Ref(n), in order of first appearance. EasyReadLog
 * uses this to print a repeated trace in full only once.
 */
package com.ibm.rational.test.lt.nextgen.logging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class ExceptionStackSignatures {
    
    private Map<Integer,StackOccurance> locations;
    
    public static class StackOccurance {
        int hashCode;
        int occurance;
        String simpleRefName;
        
        public StackOccurance(int hashCode,int occurance,String simpleRefName) {
            this.hashCode = hashCode;
            this.occurance = occurance;
            this.simpleRefName = simpleRefName;
        }
        
        public int getHashCode() {
            return (hashCode);
        }
        
        public int getOccurance() {
            return (occurance);
        }
        
        public String getSimpleRefName() {
            return (simpleRefName);
        }
        
        public boolean isFirstOccurance() {
            if (occurance==0) {
                return (true);
            }
            return (false);
        }
    }
    
    public ExceptionStackSignatures() {
        locations = new HashMap<>();
    }
    
    public synchronized StackOccurance generateFingerPrint(Throwable ex) {
        int hashCode;
        StackOccurance o;

        hashCode = createHash(ex,0);
        o = locations.get(hashCode);
        if (o==null) {
            // The name uses the map size before the put, so names run Ref(0), Ref(1) and so on.
            // Entries are never removed, so each name is unique.
            o = new StackOccurance(hashCode, 0, "Ref("+locations.size()+")");
            locations.put(hashCode,o);
        } else {
            o.occurance++;
        }
        return (o);
    }


    private int createHash(Throwable ex, int cx) {
        // Only stack frames are hashed, not messages. Causes are folded in recursively while cx is
        // below 10. So two exceptions that differ only in message share one reference.
        int hashCode = Arrays.hashCode(ex.getStackTrace());
        
        // Include up to 10 levels of causes in the signature
        Throwable cause = ex.getCause();
        if (cause!=null && !cause.equals(ex)  && cx<10) {
            hashCode = Objects.hash(hashCode, createHash(cause,cx+1));
        }
        
        return hashCode;
    }
}
