/*
 * Builds Solr query parameters around an internal SolrQuery that the constructors and setters
 * write into. Extension components such as highlight or facet are kept in a map with at most one
 * per type. toSolrParams merges them into a copy of that query at call time. Null query text is
 * rejected with a RuntimeException, and empty text becomes the match-all default. Only the
 * no-argument constructor sets the "/select" handler.
 */
package com.selnenia.solrj.ext.query;

import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.search.Query;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.params.SolrParams;

/**
 * 普通查询,内部封装了SolrJ的SolrQuery，以兼容solr查询参数多样化的问题。除了solr本身的请求参数之外，我们还需要支持一些类似高亮，facet等参数的扩展机制
 *
 */
public class QueryParams implements Params {
	/**
	 * Matches every document; used whenever the given query text is empty.
	 */
	private static final String DEFAULT_QUERY = "*:*";
	private static final String DEFAULT_QUERY_TYPE = "/select";
	
	public QueryParams(){
		_sq.setRequestHandler(DEFAULT_QUERY_TYPE);
		_sq.setQuery(DEFAULT_QUERY);
	}
	
	public QueryParams(Query query){
		if(query == null){
			throw new RuntimeException("查询参数不能为null");
		}
		String _query = query.toString();
		// An empty Lucene string falls back to the default. This constructor sets no request
		// handler.
		_sq.setQuery(_query.isEmpty()?DEFAULT_QUERY:_query);
	}
	public QueryParams(String query){
		if(query == null){
			throw new RuntimeException("查询参数不能为null");
		}
		_sq.setQuery(query.isEmpty()?DEFAULT_QUERY:query);
	}
	/**
	 * Created on the first addParamsComponent call and null until then, which is why the other
	 * methods check it.
	 */
	private Map<ParamsComponent.TYPE, ParamsComponent> paramsComponents = null;
	@Override
	public Map<String, String[]> toMap() {
		return null;
	}

	@Override
	public SolrParams toSolrParams() {
		// Component params are appended onto a copy of _sq, in HashMap order, so each call sends
		// only the components held now.
		SolrQuery _q = _sq.getCopy();
		if(paramsComponents!=null){
			for(ParamsComponent comp:paramsComponents.values()){
				_q.add(comp.toSolrParams());
			}
		}
		return _q;
	}
	
	@Override
	public void addParamsComponent(ParamsComponent pc) {
		if(pc==null) return;
		if(paramsComponents == null){
			paramsComponents = new HashMap<ParamsComponent.TYPE, ParamsComponent>();
		}
		// A component of a type already held replaces the earlier one; for example, a second FQ
		// component drops the first.
		paramsComponents.put(pc.getType(), pc);
	}
	/**
	 * Instance initializers run before constructor bodies, so _sq exists when the constructors
	 * above call it.
	 */
	private SolrQuery _sq = new SolrQuery();
	
	public void setStart(int start){
		_sq.setStart(start);
	}
	public int getStart(){
		return _sq.getStart();
	}
	public void setRows(int rows){
		_sq.setRows(rows);
	}
	public int getRows(){
		return _sq.getRows();
	}
	
	public String getFields(){
		return _sq.getFields();
	}
	public String getQuery(){
		return _sq.getQuery();
	}
	public String getQueryType(){
		return _sq.getRequestHandler();
	}
	public String getSortString(){
		return _sq.getSortField();
	}
	/**
     * Get the parameter value to be used in the Solr query
     * @param param parameter to get the value
     * @return String[]
     */
    public String[] getParameter(String param) {
        return _sq.getParams(param);
    }
	/**
     * Set the search query
     * @param query
     */
    public void setQuery(Query query) {
    	if(query == null){
			throw new RuntimeException("查询参数不能为null");
		}
    	String _query = query.toString();
		_sq.setQuery(_query.isEmpty()?DEFAULT_QUERY:_query);
    }
    public void setQuery(String query) {
		if(query == null){
			throw new RuntimeException("查询参数不能为null");
		}
		_sq.setQuery(query.isEmpty()?DEFAULT_QUERY:query);
    }
	/**
     * Set the select path
     * @param queryType
     */
    public void setQueryType(String queryType) {
        _sq.setRequestHandler(queryType);
    }
    
    public void setFields(String... field){
    	_sq.setFields(field);
    }
    
    public void setSortField(String fieldname,boolean order){
    	// true sorts ascending and false sorts descending.
    	_sq.setSortField(fieldname, order?SolrQuery.ORDER.asc:SolrQuery.ORDER.desc);
    }
    
	public void addField(String field){
		_sq.addField(field);
	}
	
	/**
     * Set the hit relation
     * @param relation
     */
    public void setHitRelation(boolean relation) {
        // Sets Solr's default operator: true requires all terms to match (AND), and false requires
        // any term to match (OR).
        _sq.set("q.op", new String[]{relation ? "AND" : "OR"});
    }
    
    public void addParameter(String key,String... value){
    	// add appends to any values already under the key rather than replacing them.
    	_sq.add(key, value);
    }
	@Override
	public void removeParamsComponent(ParamsComponent.TYPE type) {
		// Removing an absent type, or removing when nothing was ever added, does nothing.
		if(paramsComponents != null){
			paramsComponents.remove(type);
		}
	}
	@Override
	public ParamsComponent getParamsComponent(ParamsComponent.TYPE type) {
		// Returns null when no component of that type is held.
		if(paramsComponents != null){
			return paramsComponents.get(type);
		}
		return null;
	}
}
