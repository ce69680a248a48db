/*
 * Converts maps and annotated beans into SolrInputDocuments for indexing. Plain maps become
 * documents field by field, while updateMapToDocument wraps every non-key value in a "set" map so
 * the document is sent as an atomic update. Null input yields null rather than an empty document.
 */
package com.selnenia.solrj.ext.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.beans.DocumentObjectBinder;
import org.apache.solr.common.SolrInputDocument;

public class DocUtil {
    /**
     * JCM_INFO: 将一个Map对象转化为SolrInputDocument对象
     */
    public static SolrInputDocument mapToDocument(Map<String, Object> map) {
        if (map == null) { return null; }
        SolrInputDocument doc = new SolrInputDocument();
        for (String fieldName : map.keySet()) {
            doc.addField(fieldName, map.get(fieldName));
        }
        return doc;
    }
    
    /**
     * 将Map转化为原子更新文档：主键字段原样写入，其余字段使用"set"操作；缺少主键值时返回null
     */
    public static SolrInputDocument updateMapToDocument(Map<String, Object> map, String key) {
        if (map == null || key == null) { return null; }
        boolean hasKey = false;
        SolrInputDocument doc = new SolrInputDocument();
        for (String fieldName : map.keySet()) {
            Object val = map.get(fieldName);
            // The key field is written as a plain value so the update can find its document; a
            // null key value is left out, which makes the method return null. Example: {id:"7",
            // title:"x"} with key "id" gives id=7 and title={set:x}.
            if (fieldName.equals(key)) { 
                if (val != null) {
                    doc.addField(fieldName, val);
                    hasKey = true;
                }
                continue; 
            }
            Map<String, Object> optMap = new HashMap<String, Object>();
            optMap.put("set", val);
            doc.addField(fieldName, optMap);
        }
        if (!hasKey) { return null; }
        return doc;
    }
    
    public static Collection<SolrInputDocument> mapsToDocuments(Collection<Map<String, Object>> maps) {
        if (maps == null) { return null; }
        List<SolrInputDocument> docs = new ArrayList<SolrInputDocument>();
        for (Map<String, Object> map : maps) {
            // A null map in the collection becomes a null entry in the returned list.
            docs.add(mapToDocument(map));
        }
        return docs;
    }
    
    public static SolrInputDocument beanToDocument(Object bean) {
        DocumentObjectBinder binder = new DocumentObjectBinder();
        return binder.toSolrInputDocument(bean);
    }
}
