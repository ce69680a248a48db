package com.selnenia.solrj.ext.query;

import java.util.Map;

import org.apache.solr.common.params.SolrParams;

/**
 * 参数扩展的接口
 *
 */
public interface ParamsComponent {
	/**
	 * 所有的查询参数都需要转化成如下对象的抽象
	 *
	 */
	public static enum TYPE{
		HL,//highlight 	:高亮
		FACET,//facet	：分面
		FQ,//Filter Query	：过滤查询
		GROUP,//Group		：分组
		/**
		 * A Params keeps at most one component per type, so adding a second FQ replaces the first.
		 */
		EDISMAX
	}
	Map<String,String[]> toMap();
	SolrParams toSolrParams();
	/**
	 * 扩展参数需要知道自己的类型
	 */
	TYPE getType();
}
