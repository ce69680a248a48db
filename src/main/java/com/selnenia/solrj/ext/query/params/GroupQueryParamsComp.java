/*
 * Holds result-grouping parameters in one SolrQuery. The constructor turns grouping on, and each
 * setter overwrites a single parameter (group.field, group.limit, group.sort, group.ngroups). The
 * getters read those values back from the same object that toSolrParams returns.
 */
package com.selnenia.solrj.ext.query.params;

import com.selnenia.solrj.ext.query.ParamsComponent;

import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.SolrParams;

/**
 * JCM_INFO: 对返回结果进行分组统计的请求参数请求组件，可以设置使用分组统计的字段及每组返回的文档数量
 */
public class GroupQueryParamsComp implements ParamsComponent {
    private SolrQuery _sq = new SolrQuery();
    private static final String N_GROUPS = "group.ngroups";
    
    public GroupQueryParamsComp() {
        _sq.set("group", true);
    }
    /**
     * JCM_INFO: 设置文档分组统计字段
     * @param field 指定文档分组所使用的字段
     */
    public void setGroupField(String field) {
        _sq.set("group.field", field);
    }
    
    /**
     * JCM_INFO: 每组返回的文档数
     */
    public void setGroupLimit(int limit) {
        _sq.set("group.limit", limit);
    }
    
    /**
     * JCM_INFO: 组内返回文档根据指定字段排序
     * @param field 排序字段
     * @param order 升序为true，降序为false
     */
    public void setGroupSort(String field, boolean order) {
        // Example: ("price", false) stores "price desc".
        _sq.set("group.sort", field + (order?" asc":" desc"));
    }
    
    /**
     * JCM_INFO: 标识是否返回group组的个数总数的映射
     */
    public void setIsShowGroupNum(boolean isShowGroupNum) {
    	_sq.set(N_GROUPS, isShowGroupNum);
    }
    
    public String getGroupField() {
    	return _sq.get("group.field");
    }
    
    public int getGroupLimit() {
    	// Values are stored as strings, so the limit is parsed back; after setGroupLimit(5) this
    	// returns 5, and if no limit was ever set it returns 1.
    	return Integer.parseInt(_sq.get("group.limit")==null?"1":_sq.get("group.limit"));
    }
    
    public String getGroupSort() {
    	return _sq.get("group.sort");
    }
    
    @Override
    public Map<String, String[]> toMap() {
        return null;
    }

    @Override
    public TYPE getType() {
        return TYPE.GROUP;
    }
    @Override
    public SolrParams toSolrParams() {
        return _sq;
    }
}
