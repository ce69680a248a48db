/*
 * Treats status codes 0 through 299 as success.
 */
package com.selnenia.solrj.ext.util;

public class QueryUtil {
    public static boolean isOk(int statusCode) {
        if (statusCode < 0 || statusCode >= 300) {
            return false;
        } 
        return true;
    }
}
