/*
 * Builds extended DisMax query parameters in one SolrQuery. The constructor fixes the parser type,
 * callers register per-field boosts keyed by field name, and toSolrParams writes them all as a
 * single qf value into that SolrQuery before returning it. Adding a field again under the same
 * name replaces the earlier entry. Fields added after toSolrParams only reach qf when it is called
 * again.
 */
package com.selnenia.solrj.ext.query.params;

import com.selnenia.solrj.ext.query.ParamsComponent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.SolrParams;

/**
 * JCM_INFO: 多域本地请求参数组件，
 * 使用{@link #addQueryField(com.selnenia.solrj.ext.query.params.EdismaxParamsComp.QueryField)}方法添加要搜索的字段
 * JCM_INFO: Multi-field local request parameter component,
 *           use {@link #addQueryField(com.selnenia.solrj.ext.query.params.EdismaxParamsComp.QueryField)} method to add the field to be searched
 */
public class EdismaxParamsComp implements ParamsComponent {
    private static final String EDISMAX = "edismax";
    private static final String QUERY_FIELD = "qf";
    private SolrQuery _sq = new SolrQuery();

    public EdismaxParamsComp() {
        _sq.set("defType", EDISMAX);
    }

    @Override
    public Map<String, String[]> toMap() {
        return null;
    }

    @Override
    public TYPE getType() {
        return TYPE.EDISMAX;
    }

    @Override
    public SolrParams toSolrParams() {
        // qf is rebuilt from the map on every call, so it reflects fields added or removed since
        // the last call; with no fields registered it is set to an empty string.
        _sq.set(QUERY_FIELD, fieldsToString());
        return _sq;
    }
    
    public void addQueryField(QueryField queryField) {
        if (queryField == null) { return; }
        // The key is read from the name now, so a later setName on the same QueryField leaves it
        // stored under its old key.
        qfs.put(queryField.getName(), queryField);
    }
    
    public void removeQueryField(String fieldname) {
        qfs.remove(fieldname);
    }
    
    public void addQueryFields(List<QueryField> queryFields) {
        if (queryFields == null) { return;}
        for (QueryField qf : queryFields) {
            addQueryField(qf);
        }
    }
    
    public QueryField getQueryField(String name) {
        return qfs.get(name);
    }
    
    public Collection<QueryField> getQueryFields() {
        // This is the map's values view, so iteration follows HashMap order, not the order fields
        // were added.
        return qfs.values();
    }

    private String fieldsToString() {
        // Example: title with boost 2.0 and body with boost 1.0 give "title^2.0 body^1.0 " in
        // HashMap order, with each entry followed by one space.
        StringBuilder sb = new StringBuilder();
        for (QueryField qf : getQueryFields()) {
            if (qf == null) { continue; }
            sb.append(qf.getName())
              .append("^")
              .append(String.valueOf(qf.getBoost()))
              .append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Maps field name to its QueryField, which makes names unique within one component.
     */
    private Map<String, QueryField> qfs = new HashMap<String, QueryField>();
    
    public static class QueryField {
        private String name;
        private Float boost = 1.0f;
        
        public QueryField(String name, float boost) {
            this.name = name;
            this.boost =boost;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public Float getBoost() {
            return boost;
        }
        public void setBoost(Float boost) {
            this.boost = boost;
        }
    }
}
