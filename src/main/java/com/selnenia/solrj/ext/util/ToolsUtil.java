/*
 * Two helpers for putting user text into query syntax: escapeQueryChars backslash-escapes special
 * characters through SolrJ's ClientUtils, while filtFieldString removes them. Both return null for
 * null input.
 */
package com.selnenia.solrj.ext.util;

import org.apache.solr.client.solrj.util.ClientUtils;

public class ToolsUtil {
    
    public static String escapeQueryChars(String s) {
        if (s == null) { return null; }
        return ClientUtils.escapeQueryChars(s);
    }
    
    /**
     * 对特殊字符进行过滤
     */
    public static String filtFieldString(String keyWord) {
        if (keyWord == null) { return null; }
        StringBuilder sb = new StringBuilder();
        // Each listed character and every whitespace character is dropped rather than escaped, so
        // "a+b c:d" becomes "abcd"; an empty input gives an empty string.
        for(int i=0; i<keyWord.length(); i++) {
            char c = keyWord.charAt(i);
            if (c == '\\'
                    ||c == '+' 
                    ||c == '-' 
                    ||c == '!' 
                    ||c == '(' 
                    ||c == ')' 
                    ||c == ':'
                    ||c == '^' 
                    ||c == '[' 
                    ||c == ']'
                    ||c == '\"' 
                    ||c == '{' 
                    ||c == '}' 
                    ||c == '~' 
                    ||c == '*' 
                    ||c == '?' 
                    ||c == '|' 
                    ||c == '&'
                    ||c == ';' 
                    ||c == '/' 
                    ||Character.isWhitespace(c) ){ continue; }
            sb.append(c);
        }
        
        return sb.toString();
    }
}
