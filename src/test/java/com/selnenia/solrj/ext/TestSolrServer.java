package com.selnenia.solrj.ext;

import java.io.File;

import org.apache.solr.client.solrj.embedded.JettySolrRunner;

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
}
