/*
 * Unit tests for the static helpers in DocUtil, ToolsUtil and QueryUtil, run without a Solr
 * server. They cover how maps and annotated beans become SolrInputDocuments and how an update map
 * becomes an atomic update. They also cover how query text is escaped or stripped and which status
 * codes count as success.
 */
package com.selnenia.solrj.ext.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.solr.client.solrj.beans.Field;
import org.apache.solr.common.SolrInputDocument;
import org.junit.Test;

public class UtilTest {

    @Test
    public void updateMapWritesTheKeyAndSetsTheOthers() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", "7");
        map.put("title", "x");
        SolrInputDocument doc = DocUtil.updateMapToDocument(map, "id");
        assertEquals("7", doc.getFieldValue("id"));
        // The key field is copied as is, and every other field is wrapped as {"set": value},
        // Solr's atomic-update form. A null or missing key makes the whole result null.
        assertEquals(Collections.singletonMap("set", "x"), doc.getFieldValue("title"));

        map.put("id", null);
        assertNull(DocUtil.updateMapToDocument(map, "id"));
        map.remove("id");
        assertNull(DocUtil.updateMapToDocument(map, "id"));
    }

    @Test
    public void mapsBecomeDocumentsInOrder() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", "1");
        map.put("price", 2.5f);
        // A null map in the list gives a null document at the same position instead of being
        // skipped.
        Iterator<SolrInputDocument> docs = DocUtil.mapsToDocuments(Arrays.asList(map, null)).iterator();
        SolrInputDocument first = docs.next();
        assertEquals("1", first.getFieldValue("id"));
        assertEquals(2.5f, first.getFieldValue("price"));
        assertNull(docs.next());
        assertFalse(docs.hasNext());
    }

    public static class Bean {
        @Field
        String id = "b";
        @Field("category")
        String kind = "k";
        String ignored = "i";
    }

    @Test
    public void beanFieldsBecomeDocumentFields() {
        SolrInputDocument doc = DocUtil.beanToDocument(new Bean());
        assertEquals("b", doc.getFieldValue("id"));
        assertEquals("k", doc.getFieldValue("category"));
        assertEquals(2, doc.size());
    }

    @Test
    public void escapeKeepsSpecialCharactersAndFilterDropsThem() {
        String raw = "a+b (c:d) \"e\"";
        // Escaping puts a backslash before +, space, parentheses, colon and quotes. Filtering
        // removes those characters entirely, leaving "abcde".
        assertEquals("a\\+b\\ \\(c\\:d\\)\\ \\\"e\\\"", ToolsUtil.escapeQueryChars(raw));
        assertEquals("abcde", ToolsUtil.filtFieldString(raw));
    }

    @Test
    public void isOkAcceptsZeroTo299() {
        // Success is the closed range 0 to 299, so -1 and 300 both fail.
        assertFalse(QueryUtil.isOk(-1));
        assertTrue(QueryUtil.isOk(0));
        assertTrue(QueryUtil.isOk(299));
        assertFalse(QueryUtil.isOk(300));
    }
}
