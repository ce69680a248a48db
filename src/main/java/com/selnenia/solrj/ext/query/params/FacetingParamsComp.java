/*
 * Collects faceting parameters in one SolrQuery. The constructor turns faceting on with a minimum
 * count of 1, so buckets with no matching documents are left out unless setFacetMinCount lowers
 * it. The setters and getters all read and write the same object that toSolrParams returns.
 */
package com.selnenia.solrj.ext.query.params;

import com.selnenia.solrj.ext.query.ParamsComponent;

import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.SolrParams;

/**
 * JCM_INFO: 对特定索引字段进行查询结果分段统计的请求参数组件
 */
public class FacetingParamsComp implements ParamsComponent {
    private SolrQuery _sq = new SolrQuery();
    
    public FacetingParamsComp() {
        _sq.setFacet(true);
        _sq.setFacetMinCount(1);
    }
    
    @Override
    public Map<String, String[]> toMap() {
        return null;
    }

    @Override
    public TYPE getType() {
        return TYPE.FACET;
    }
    
    @Override
    public SolrParams toSolrParams() {
        return _sq;
    }
    
    public void addFacetField(String ...fields) {
        // Adds to any facet fields given earlier instead of replacing them.
        _sq.addFacetField(fields);
    }
    
    public void setFacetLimit(int limit) {
        _sq.setFacetLimit(limit);
    }
    
    public void setFacetMinCount(int minCount) {
        _sq.setFacetMinCount(minCount);
    }
    
    public void setFacetMissing(boolean b ) {
        _sq.setFacetMissing(b);
    }
    
    public String[] getFacetFields() {
    	return _sq.getFacetFields();
    }
    
    public int getFacetMinCount() {
    	return _sq.getFacetMinCount();
    }
    
    public int getFacetLimit() {
    	return _sq.getFacetLimit();
    }
    
}
