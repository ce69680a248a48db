/*
 * Holds filter queries (fq) in one SolrQuery that toSolrParams returns as is. setFilterQueries
 * replaces the current list, while addFilterQueries appends to it, so a set call made after adds
 * discards them.
 */
package com.selnenia.solrj.ext.query.params;

import com.selnenia.solrj.ext.query.ParamsComponent;

import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.SolrParams;

/**
 * JCM_INFO: 通过过滤查询语句向查询请求中添加过滤字段的请求参数组件
 */
public class FilterQueryParamsComp implements ParamsComponent {
    @Override
    public Map<String, String[]> toMap() {
        return null;
    }

    @Override
    public TYPE getType() {
        return TYPE.FQ;
    }

    @Override
    public SolrParams toSolrParams() {
        return _sq;
    }
    
    private SolrQuery _sq = new SolrQuery();
    
    /**
     * JCM_INFO: 设置查询语句过滤字段
     */
    public void setFilterQueries(String ... fq) {
        _sq.setFilterQueries(fq);
    }
    
    /**
     * JCM_INFO: 有前置性进行过滤字段的添加段，请调用此方法进行过滤请求参数的组装
     */
    public void addFilterQueries(String ...fq) {
        // Keeps every filter set or added before this call.
        _sq.addFilterQuery(fq);
    }
    
    public String[] getFilterQueries() {
        return _sq.getFilterQueries();
    }

}
