/*
 * Wraps one Solr base address and checks it by pinging it in the constructor, which throws unless
 * the ping answers with a success status. Per-collection TableAccessor objects are created lazily
 * and cached by table name. Each is built on a client from createSolrServer, which joins the base
 * address and the collection name. The status field holds the result of the latest isAlive call
 * and is overwritten each time.
 */
package com.selnenia.solrj.ext;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.SolrPingResponse;

/**
 * 提供一个支持多数据库的实现，其中数据库对应Solr中的collection名称。
 *
 */
public class SolrDb {

	/**
	 * 得到连接solr服务器下的某个collection的地址
	 */
	public String getCollectionAddr() {
		return colAddr;
	}

	/**
	 * Guards the check-then-create step in getTableAccessor so that two threads asking for the
	 * same new table cannot each build an accessor.
	 */
	private final Object LOCK = new Object();
	
	private String colAddr = "";

	private STATUS status = STATUS.UNKNOW;

	/**
	 * Keyed by table name; the shown code only adds entries and never removes them.
	 */
	private Map<String,TableAccessor> tableAccessors = Collections.synchronizedMap(new HashMap<String,TableAccessor>());
    /**
     * 服务的状态 UNKNOW:未知服务，及未验证过， ACTIVE:服务可用  DEATH:服务不可用
     */
    enum STATUS {
        UNKNOW, ACTIVE,  DEATH
    }

	public SolrDb(final String serverAddress) {
		// A blank address such as "  " passes this check and is trimmed to an empty string
		// afterwards.
		if (serverAddress == null || serverAddress.isEmpty()) {
			throw new NullPointerException("Server addresss can not be null!");
		}
		
		colAddr = serverAddress.trim();
		
		// The constructor reads the status field that isAlive sets rather than its return value,
		// so any instance that finishes construction saw ACTIVE.
		isAlive();// let the server status active!
		
		if(status == STATUS.ACTIVE){
			System.out.println("The server has been initalized successfully!");
		}else{
			throw new RuntimeException("The server address \""+serverAddress+"\" is not OK!Please check the server...");
		}
	}
	
	public TableAccessor getTableAccessor(String tableName){
		// Unlocked fast path; the map is checked again under LOCK because another thread may have
		// added the table in the meantime.
		if(!this.tableAccessors.keySet().contains(tableName)){
			synchronized (LOCK) {
				TableAccessor _opt = this.tableAccessors.get(tableName);
				if(_opt == null){
					_opt = new TableOperator(tableName, this);
					this.tableAccessors.put(tableName, _opt);
				}
				return _opt;
			}
		}else{
			return this.tableAccessors.get(tableName);
		}
	}
	/**
	 * 检查当前的服务是否可用
	 */
    public boolean isAlive(){
    	status = checkStatus(colAddr);
		if(status.equals(STATUS.ACTIVE)){
			return true;
		}else{
			return false;
		}
	}
    /**
     * 检查一个服务地址是否可用
     */
	public static STATUS checkStatus(String collectionAddr){
		// If the ping throws, status stays UNKNOW rather than DEATH. A response status of 0 gives
		// ACTIVE, and 500 gives DEATH.
		STATUS status = STATUS.UNKNOW;
		SolrServer _server = new HttpSolrServer(collectionAddr);
		SolrPingResponse rsp ;
		try {
			rsp = _server.ping();
			int statusCode = rsp.getStatus();
			if(statusCode>=0 && statusCode < 300){
				status = STATUS.ACTIVE;
			}else{
				status = STATUS.DEATH;
			}
		} catch (SolrServerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The temporary ping client is shut down on every path, including after an exception.
			_server.shutdown();
		}
		
		return status;
	}
	/**
	 * 得到一个SolrJ的访问实例
	 */
	public SolrServer createSolrServer(String collectionName){
		String suffix = this.colAddr.endsWith("/")?"":"/";
		return new HttpSolrServer(this.colAddr+suffix+collectionName);
	}
}
