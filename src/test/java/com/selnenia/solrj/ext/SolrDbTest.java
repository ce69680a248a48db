/*
 * Exercises SolrDb and SolrDbFactory against one Jetty Solr started once for the class. The checks
 * are these: getSingleton returns the same object per address while newInstance builds a new one
 * on each call, and table accessors are reused per name. Null or empty addresses are refused, an
 * unreachable server throws on every try, and core URLs are joined to the root with exactly one
 * slash.
 */
package com.selnenia.solrj.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SolrDbTest {

	private static TestSolrServer solr;

	@BeforeClass
	public static void startSolr() throws Exception {
		solr = new TestSolrServer();
	}

	@AfterClass
	public static void stopSolr() throws Exception {
		solr.stop();
	}

	@Test
	public void singletonIsLiveAndCachedWhileNewInstanceIsNot() {
		SolrDb db = SolrDbFactory.getSingleton(solr.getRoot());
		assertTrue(db.isAlive());
		assertSame(db, SolrDbFactory.getSingleton(solr.getRoot()));
		SolrDb fresh = SolrDbFactory.newInstance(solr.getRoot());
		assertNotSame(db, fresh);
		assertNotSame(fresh, SolrDbFactory.newInstance(solr.getRoot()));
	}

	@Test
	public void tableAccessorIsOnePerNameAndWritesToItsCore() throws Exception {
		SolrDb db = SolrDbFactory.newInstance(solr.getRoot());
		TableAccessor table = db.getTableAccessor("collection1");
		assertSame(table, db.getTableAccessor("collection1"));
		assertEquals("collection1", table.getTableName());

		table.deleteByQuery("*:*", false);
		// addMap returns 0 on success. The count is then read by a separate HttpSolrServer pointed
		// straight at the core, so the write is confirmed without going through the library.
		assertEquals(0, table.addMap(TestSolrServer.doc("t1", "table", "core", "search", 1f), true));
		HttpSolrServer core = new HttpSolrServer(solr.getRoot() + "/collection1");
		assertEquals(1, core.query(new SolrQuery("*:*")).getResults().getNumFound());
		// Shutting down releases the HTTP connections of this extra client.
		core.shutdown();
	}

	@Test
	public void nullOrEmptyAddressIsRefused() {
		assertNull(SolrDbFactory.getSingleton(null));
		assertNull(SolrDbFactory.getSingleton(""));
		for (String address : new String[] { null, "" }) {
			try {
				new SolrDb(address);
				fail("no NullPointerException for " + address);
			} catch (NullPointerException expected) {
			}
		}
	}

	@Test
	public void unreachableServerThrowsAndIsNotCached() {
		// Two calls check that a failed connection is not remembered: the second call must throw
		// as well. Port 1 on loopback is expected to refuse the connection.
		for (int i = 0; i < 2; i++) {
			try {
				SolrDbFactory.getSingleton("http://127.0.0.1:1/solr");
				fail("no RuntimeException on call " + i);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void createSolrServerAddsTheSlashOnlyWhenMissing() {
		String expected = solr.getRoot() + "/collection1";
		// Both the bare root and the root with a trailing slash must yield the same base URL, root
		// + "/collection1".
		for (String root : new String[] { solr.getRoot(), solr.getRoot() + "/" }) {
			HttpSolrServer server = (HttpSolrServer) SolrDbFactory.newInstance(root).createSolrServer("collection1");
			assertEquals(expected, server.getBaseURL());
		}
	}
}
