/*
 * Holds highlighting parameters in one SolrQuery. The constructor turns highlighting on, and the
 * methods manage the highlighted fields, the fragment size and the markers placed around matched
 * terms. toSolrParams returns that same object.
 */
package com.selnenia.solrj.ext.query.params;

import com.selnenia.solrj.ext.query.ParamsComponent;

import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.SolrParams;

/**
 * JCM_INFO: 设置搜索结果高亮的请求参数组件
 */
public class HighlightParamsComp implements ParamsComponent {
    private SolrQuery _sq = new SolrQuery();
    
    public HighlightParamsComp() {
        _sq.setHighlight(true);
    }
    
    @Override
    public Map<String, String[]> toMap() {
        return null;
    }

    @Override
    public TYPE getType() {
        return TYPE.HL;
    }

    @Override
    public SolrParams toSolrParams() {
        return _sq;
    }
    
    public void addHighlightField(String field) {
        _sq.addHighlightField(field);
    }
    
    public boolean removeHighlightField(String field) {
        // Passes on SolrQuery's result, which tells whether the field was in the list.
        return _sq.removeHighlightField(field);
    }
    
    public String[] getHighlightFields() {
        return _sq.getHighlightFields();
    }
    
    /**
     * JCM_INFO: 设置要显示的文档片段的字数
     */
    public void setHighlightFragsize(int num) {
        _sq.setHighlightFragsize(num);
    }
    
    public void setHighlightSimpleStart(String start) {
        // The start marker is stored as hl.simple.pre and the end marker as hl.simple.post.
        _sq.setHighlightSimplePre(start);
    }
    
    public void setHighlightSimpleEnd(String end) {
        _sq.setHighlightSimplePost(end);
    }
}
