package com.selnenia.solrj.ext;

import com.selnenia.solrj.ext.query.Params;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.Query;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.params.SolrParams;

/**
 * 数据表訪問器
 * 
 */
public interface TableAccessor {

	/**
	 * Name of the collection; TableOperator appends it to the server address. Its int write
	 * methods return 0 on success and -1 otherwise, while Solr errors arrive as exceptions.
	 */
	String getTableName();

	/**
	 * 根据主键更新词条包含的字段，包括delete和insert,实际上做的是index过程
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int update(String keyName, Map<String, Object> map, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过Map对象插入一条记录，通常和update的操作一样
	 * 
	 * @param commit
	 *            -- 是否马上提交，responseTime和client的要求关系密切
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int addMap(Map<String, Object> map, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过Map集合对象进行批量插入
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int addMaps(Collection<Map<String, Object>> maps, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过bean的方式插入一条记录
	 * 
	 */
	int addBean(Object bean, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过Bean集合的方式进行批量数据的插入
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int addBeans(Collection<?> beans, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过ID的方式来进行删除操作
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int deleteById(String id, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过ID的列表进行批量操作
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int deleteByIds(List<String> ids, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过Query对象来进行删除操作
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int deleteByQuery(Query q, boolean commit) throws SolrServerException, IOException;

	/**
	 * 通过Query String对象来进行删除操作
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	int deleteByQuery(String q, boolean commit) throws SolrServerException, IOException;

	/**
	 * 提供查询的接口
	 * 
	 * @throws SolrServerException
	 */
	QueryResponse query(SolrParams params) throws SolrServerException;

	/**
	 * TableOperator converts these with toSolrParams and returns null for null params instead of
	 * sending a request.
	 */
	QueryResponse query(Params params) throws SolrServerException;

	/**
	 * 提交事务
	 * 
	 * @throws SolrServerException
	 * @throws IOException
	 */
	void commit() throws SolrServerException, IOException;

	/**
	 * Gives the client for calls this interface does not wrap. In TableOperator it is the same
	 * instance its writes use, so a commit here also commits them.
	 */
	SolrServer getSolrServer();

}
