package com.selnenia.solrj.ext.query;

import java.util.Map;

import org.apache.solr.common.params.SolrParams;

/**
 * <p>查询参数：</p>
 * 所有类需要实现这个接口
 *
 */
public interface Params {
	Map<String,String[]> toMap();
	SolrParams toSolrParams();
	/**
	 * 参数扩展机制： 每添加一个扩展，就相应的刷新对应的参数
	 * 如果有必要新的类型，那么需要新增类型 @see {@link ParamsComponent.TYPE}
	 * @param pc
	 */
	void addParamsComponent(ParamsComponent pc);
	/**
	 * 根据一个枚举得到一个具体的扩展参数
	 * @param type ：枚举类型，标示了扩展参数的标示
	 */
	ParamsComponent getParamsComponent(ParamsComponent.TYPE type);

	/**
	 * Removing a type that is not present does nothing in QueryParams.
	 */
	void removeParamsComponent(ParamsComponent.TYPE type);
}
