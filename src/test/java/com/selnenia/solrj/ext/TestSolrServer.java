package com.selnenia.solrj.ext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

/**
 * Starts the real Solr 4.7.2 server from solr-core in-process on a free loopback port, with the
 * solr home that Maven copies to target/test-classes/solr.
 */
public class TestSolrServer {

	private final JettySolrRunner jetty;

	public TestSolrServer() throws Exception {
		String solrHome = new File(TestSolrServer.class.getResource("/solr/solr.xml").toURI()).getParent();
		jetty = new JettySolrRunner(solrHome, "/solr", 0);
		jetty.start();
	}

	/**
	 * The server root, which Solr answers from its default core collection1.
	 */
	public String getRoot() {
		return "http://127.0.0.1:" + jetty.getLocalPort() + "/solr";
	}

	public void stop() throws Exception {
		jetty.stop();
	}

	/**
	 * Four documents in two categories: "search" (1, 2) and "food" (3, 4).
	 */
	public static List<Map<String, Object>> sampleDocs() {
		List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
		docs.add(doc("1", "Solr as a database", "Store rows in a search index", "search", 10f));
		docs.add(doc("2", "Solr faceting explained", "Count documents per category", "search", 20f));
		docs.add(doc("3", "Cooking with Solr", "Recipes for the search engine", "food", 5f));
		docs.add(doc("4", "Bread and butter", "Cooking at home", "food", 3f));
		return docs;
	}

	public static Map<String, Object> doc(String id, String title, String body, String category, float price) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("title", title);
		map.put("body", body);
		map.put("category", category);
		map.put("price", price);
		return map;
	}

	/**
	 * The ids of the documents, in the order Solr returned them.
	 */
	public static List<Object> ids(SolrDocumentList docs) {
		List<Object> ids = new ArrayList<Object>();
		for (SolrDocument doc : docs) {
			ids.add(doc.getFieldValue("id"));
		}
		return ids;
	}
}
