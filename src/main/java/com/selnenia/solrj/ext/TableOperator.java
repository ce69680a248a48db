/*
 * Implements TableAccessor for one collection on a single SolrJ client built at construction. Each
 * write converts or validates its input, sends one request and commits only when commit is true.
 * It returns 0 when every request sent reported an OK status. It returns -1 for a null argument, a
 * null document from DocUtil, or a non-OK status. Exceptions thrown by the client propagate to the
 * caller, and queries pass through to the client.
 */
package com.selnenia.solrj.ext;

import com.selnenia.solrj.ext.query.Params;
import com.selnenia.solrj.ext.util.DocUtil;
import com.selnenia.solrj.ext.util.QueryUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.Query;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.params.SolrParams;

public class TableOperator implements TableAccessor{

	private String tableName;
	
	private SolrServer server = null;
	
	private final Object LOCK = new Object();
	
	private SolrDb solrDb = null;
	
	
	
	public TableOperator(String tableName,SolrDb coll) {
		this.solrDb = coll;
		this.tableName = tableName;
		if(server == null){
			synchronized (LOCK) {
				if(server == null){
					// The client is built once here, so the other methods use server without a
					// null check.
					server = coll.createSolrServer(tableName);
				}
			}
		}
	}
	
	@Override
	public String getTableName() {
		return this.tableName;
	}
	public SolrDb getSolrDb()
	{
		return this.solrDb;
	}
	@Override
	public int update(String keyName, Map<String, Object> map,boolean commit) throws SolrServerException, IOException
	{
	    // keyName tells DocUtil which entry is the key; a null document returns -1 without
	    // contacting the server.
	    SolrInputDocument document = DocUtil.updateMapToDocument(map, keyName);
	    if(document!=null){
	    	UpdateResponse rsp1 = server.add(document);
	    	if(QueryUtil.isOk(rsp1.getStatus())){
	    		// With commit false, an OK add returns 0 and the document waits for a later
	    		// commit.
	    		if(commit == false) return 0;
	    		// If the add succeeded but this commit reports a non-OK status, the result is -1
	    		// even though the add was sent.
	    		UpdateResponse rsp2 = server.commit();
	    		if(QueryUtil.isOk(rsp2.getStatus())){
	    			return 0;
	    		}
	    	}
	    }
		return -1;
	}
	
	@Override
	public int addMap(Map<String, Object> map, boolean commit) throws SolrServerException,
			IOException {

		// Same add-then-optional-commit sequence as update, but the map is converted without a key
		// name.
		SolrInputDocument document = DocUtil.mapToDocument(map);
	    if(document!=null){
	    	UpdateResponse rsp1 = server.add(document);
	    	if(QueryUtil.isOk(rsp1.getStatus())){
	    		if(commit == false) return 0;
	    		UpdateResponse rsp2 = server.commit();
	    		if(QueryUtil.isOk(rsp2.getStatus())){
	    			return 0;
	    		}
	    	}
	    }
		return -1;
	}

	@Override
	public int addMaps(Collection<Map<String, Object>> maps,boolean commit) throws SolrServerException, IOException
	{
		Collection<SolrInputDocument> docs = DocUtil.mapsToDocuments(maps);
		if(docs!=null){
			// All converted documents go in one add request, so a single status covers the whole
			// batch.
			UpdateResponse rsp1 = server.add(docs);
			if(QueryUtil.isOk(rsp1.getStatus())){
	    		if(commit == false) return 0;
	    		UpdateResponse rsp2 = server.commit();
	    		if(QueryUtil.isOk(rsp2.getStatus())){
	    			return 0;
	    		}
	    	}
		}
		return -1;
	}

	@Override
	public int addBean(Object bean, boolean commit) throws SolrServerException, IOException
	{
		// SolrJ maps the bean to a document through its @Field annotations.
		UpdateResponse rsp1 = server.addBean(bean);
		if(QueryUtil.isOk(rsp1.getStatus())){
    		if(commit == false) return 0;
    		UpdateResponse rsp2 = server.commit();
    		if(QueryUtil.isOk(rsp2.getStatus())){
    			return 0;
    		}
    	}
		return -1;
	}

	@Override
	public int addBeans(Collection<?> beans, boolean commit) throws SolrServerException, IOException
	{
		// The whole collection is sent as one request, with one status for all beans.
		UpdateResponse rsp1 = server.addBeans(beans);
		if(QueryUtil.isOk(rsp1.getStatus())){
    		if(commit == false) return 0;
    		UpdateResponse rsp2 = server.commit();
    		if(QueryUtil.isOk(rsp2.getStatus())){
    			return 0;
    		}
    	}
		return -1;
	}

	@Override
	public int deleteById(String id, boolean commit) throws SolrServerException, IOException
	{
		// A null id returns -1 before any request is made.
		if(id == null) return -1;
		UpdateResponse rsp1 = server.deleteById(id);
		if(QueryUtil.isOk(rsp1.getStatus())){
    		if(commit == false) return 0;
    		UpdateResponse rsp2 = server.commit();
    		if(QueryUtil.isOk(rsp2.getStatus())){
    			return 0;
    		}
    	}
		return -1;
	}

	@Override
	public int deleteByIds(List<String> ids, boolean commit) throws SolrServerException, IOException
	{
		if(ids == null) return -1;
		// All ids are deleted in one request.
		UpdateResponse rsp1 = server.deleteById(ids);
		if(QueryUtil.isOk(rsp1.getStatus())){
    		if(commit == false) return 0;
    		UpdateResponse rsp2 = server.commit();
    		if(QueryUtil.isOk(rsp2.getStatus())){
    			return 0;
    		}
    	}
		return -1;
	}

	@Override
	public int deleteByQuery(Query q, boolean commit) throws SolrServerException, IOException
	{
		if(q == null) return -1;
		// Sends Lucene's string form of the query; for example, a TermQuery on field title with
		// text a gives "title:a".
		UpdateResponse rsp1 = server.deleteByQuery(q.toString());
		if(QueryUtil.isOk(rsp1.getStatus())){
    		if(commit == false) return 0;
    		UpdateResponse rsp2 = server.commit();
    		if(QueryUtil.isOk(rsp2.getStatus())){
    			return 0;
    		}
    	}
		return -1;
	}

	@Override
	public int deleteByQuery(String q, boolean commit) throws SolrServerException, IOException
	{
		if(q == null) return -1;
		UpdateResponse rsp1 = server.deleteByQuery(q);
		if(QueryUtil.isOk(rsp1.getStatus())){
    		if(commit == false) return 0;
    		UpdateResponse rsp2 = server.commit();
    		if(QueryUtil.isOk(rsp2.getStatus())){
    			return 0;
    		}
    	}
		return -1;
	}

	@Override
	public QueryResponse query(SolrParams params) throws SolrServerException {
		// Passed through unchanged, with no null check.
		return server.query(params);
	}

	@Override
	public QueryResponse query(Params params) throws SolrServerException {
		// A null Params gives a null response instead of a request.
		if(params == null) return null;
		return server.query(params.toSolrParams());
	}

	@Override
	public void commit() throws SolrServerException, IOException
	{
		// The response status is ignored, so failure shows only as a thrown exception.
		server.commit();
	}

	@Override
	public SolrServer getSolrServer() 
	{
		// The same client that every method of this accessor uses.
		return this.server;
	}

}
