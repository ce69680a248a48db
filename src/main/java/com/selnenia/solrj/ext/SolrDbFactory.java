/*
 * Keeps at most one cached SolrDb per exact address string, so "h/solr" and "h/solr/" are separate
 * entries. getSingleton returns null for a null or empty address. Otherwise it returns the cached
 * instance or creates one through initSolrDb. newInstance always bypasses the cache.
 */
package com.selnenia.solrj.ext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过一个工厂来创建Solr服务器的支持，区别于传统的方式，在这里每个Solr服务器只允许一个访问实例
 *
 */
public class SolrDbFactory {
	private static Map<String,SolrDb> dbCache = Collections.synchronizedMap(new HashMap<String,SolrDb>());
	private static Object lock = new Object();

	/**
	 * 通过一个服务器的地址着得到一个Solr服务访问实例
	 */
	public static SolrDb getSingleton(String serverAddress) {
		if (serverAddress == null || serverAddress.isEmpty()) {
			return null;
		}
		SolrDb db = dbCache.get(serverAddress);

		return db == null?initSolrDb(serverAddress):db;
	}
	/**
	 * 每次都是new一个SolrDb的方法，多用于一些不同类型的SolrDb的获取，如要反复切换不同的服务器
	 */
	public static SolrDb newInstance(String serverAddress){
		return new SolrDb(serverAddress);
	}

	private static SolrDb initSolrDb(final String serverAddress) {
		// Double-checked under lock so concurrent first calls build one SolrDb; if its constructor
		// throws, nothing is cached.
		if (dbCache.get(serverAddress) == null) {
			synchronized (lock) {
				if (dbCache.get(serverAddress) == null) {
					SolrDb db = new SolrDb(serverAddress);

					dbCache.put(serverAddress, db);
				}
			}
		}
		return dbCache.get(serverAddress);
	}

}
