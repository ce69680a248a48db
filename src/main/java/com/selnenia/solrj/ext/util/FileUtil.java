/*
 * Declares an empty class with no members.
 */
package com.selnenia.solrj.ext.util;

public class FileUtil {
    
}
