/*
 * Tests the add, update and delete operations of TableAccessor against one Solr core shared by
 * every test in the class. Before each test, clear deletes everything through the underlying
 * SolrServer and commits, so each test starts from an empty index. Reads go through find, which
 * sorts by id, so lists of ids can be compared in order. Each operation is expected to return 0 on
 * success. It returns -1 when the input is null or lacks the key, and the index must then stay
 * unchanged.
 */
package com.selnenia.solrj.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnenia.solrj.ext.query.Params;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.beans.Field;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableOperatorTest {

	private static TestSolrServer solr;
	private static TableAccessor table;

	@BeforeClass
	public static void startSolr() throws Exception {
		solr = new TestSolrServer();
		// The accessor is built once and kept static, so all tests share it and its connection.
		table = SolrDbFactory.getSingleton(solr.getRoot()).getTableAccessor("collection1");
	}

	@AfterClass
	public static void stopSolr() throws Exception {
		solr.stop();
	}

	@Before
	public void clear() throws Exception {
		// The raw SolrServer is used here, so emptying the index does not depend on the delete
		// methods under test.
		table.getSolrServer().deleteByQuery("*:*");
		table.getSolrServer().commit();
	}

	/**
	 * Every check reads back through query(SolrParams) with a plain SolrQuery.
	 */
	private static SolrDocumentList find(String q) throws Exception {
		SolrQuery query = new SolrQuery(q);
		// Ids are strings, so the order is lexical: "1" to "7" and "b1" to "b3" both come out in
		// the expected sequence.
		query.setSortField("id", SolrQuery.ORDER.asc);
		return table.query(query).getResults();
	}

	private static void loadSamples() throws Exception {
		// The four samples are loaded with a commit, so they are searchable at once.
		assertEquals(0, table.addMaps(TestSolrServer.sampleDocs(), true));
	}

	@Test
	public void addMapAndAddMapsAreFoundAndUncommittedWritesWaitForCommit() throws Exception {
		List<Map<String, Object>> docs = TestSolrServer.sampleDocs();
		// remove(0) takes document 1 out of the list. docs then holds 2, 3 and 4, so subList(0, 2)
		// is 2 and 3, and get(2) is document 4.
		assertEquals(0, table.addMap(docs.remove(0), true));
		assertEquals(Arrays.<Object>asList("1"), TestSolrServer.ids(find("*:*")));
		assertEquals(0, table.addMaps(docs.subList(0, 2), true));
		assertEquals(Arrays.<Object>asList("1", "2", "3"), TestSolrServer.ids(find("*:*")));
		assertEquals("Cooking with Solr", find("id:3").get(0).getFieldValue("title"));

		// Added without a commit, document 4 stays invisible: the count stays 3 until
		// table.commit() makes it 4.
		assertEquals(0, table.addMap(docs.get(2), false));
		assertEquals(3, find("*:*").getNumFound());
		table.commit();
		assertEquals(4, find("*:*").getNumFound());
	}

	public static class Item {
		@Field
		String id;
		@Field
		String title;
		@Field
		String category;

		Item(String id, String title, String category) {
			this.id = id;
			this.title = title;
			this.category = category;
		}
	}

	@Test
	public void addBeanAndAddBeansAreFound() throws Exception {
		assertEquals(0, table.addBean(new Item("b1", "bean one", "beans"), true));
		assertEquals(0, table.addBeans(Arrays.asList(new Item("b2", "bean two", "beans"), new Item("b3", "bean three", "beans")), true));
		SolrDocumentList found = find("category:beans");
		assertEquals(Arrays.<Object>asList("b1", "b2", "b3"), TestSolrServer.ids(found));
		assertEquals("bean two", found.get(1).getFieldValue("title"));
	}

	@Test
	public void updateChangesOneFieldAndKeepsTheOthers() throws Exception {
		loadSamples();
		Map<String, Object> change = new HashMap<String, Object>();
		change.put("id", "1");
		change.put("category", "changed");
		// The update names "id" as the key field and changes only category. Title and price keep
		// their old values, and the count stays 4, so no extra document was created.
		assertEquals(0, table.update("id", change, true));

		SolrDocument doc = find("id:1").get(0);
		assertEquals("changed", doc.getFieldValue("category"));
		assertEquals("Solr as a database", doc.getFieldValue("title"));
		// Price was stored from a float, so it is compared with 10f.
		assertEquals(10f, doc.getFieldValue("price"));
		assertEquals(4, find("*:*").getNumFound());
	}

	@Test
	public void eachDeleteRemovesJustItsDocuments() throws Exception {
		loadSamples();
		// Documents 5 and 6 share category misc, so one deleteByQuery on misc removes both.
		table.addMap(TestSolrServer.doc("5", "Fifth", "extra", "misc", 1f), true);
		table.addMap(TestSolrServer.doc("6", "Sixth", "extra", "misc", 2f), true);

		// Trace: deleting 1 leaves 2 to 6; deleting 2 and 5 leaves 3, 4 and 6; deleting misc
		// leaves 3 and 4.
		assertEquals(0, table.deleteById("1", true));
		assertEquals(Arrays.<Object>asList("2", "3", "4", "5", "6"), TestSolrServer.ids(find("*:*")));
		assertEquals(0, table.deleteByIds(Arrays.asList("2", "5"), true));
		assertEquals(Arrays.<Object>asList("3", "4", "6"), TestSolrServer.ids(find("*:*")));
		assertEquals(0, table.deleteByQuery("category:misc", true));
		assertEquals(Arrays.<Object>asList("3", "4"), TestSolrServer.ids(find("*:*")));
		table.addMap(TestSolrServer.doc("7", "Seventh", "extra", "misc", 1f), true);
		// This is the Lucene TermQuery overload. category:food matches 3 and 4, which leaves only
		// the newly added 7.
		assertEquals(0, table.deleteByQuery(new TermQuery(new Term("category", "food")), true));
		assertEquals(Arrays.<Object>asList("7"), TestSolrServer.ids(find("*:*")));
	}

	@Test
	public void missingInputReturnsMinusOneWithoutARequest() throws Exception {
		loadSamples();
		// The samples are loaded first, so the final counts show that none of these refused calls
		// removed or changed anything.
		assertEquals(-1, table.deleteById(null, true));
		assertEquals(-1, table.deleteByIds(null, true));
		assertEquals(-1, table.deleteByQuery((String) null, true));
		assertEquals(-1, table.deleteByQuery((TermQuery) null, true));
		assertEquals(-1, table.addMap(null, true));
		assertEquals(-1, table.addMaps(null, true));
		assertEquals(-1, table.update("id", null, true));
		// A null Params gives a null response instead of a query.
		assertNull(table.query((Params) null));

		Map<String, Object> noKey = new HashMap<String, Object>();
		noKey.put("category", "changed");
		// A map without the key field "id" is refused with -1 and nothing is written, so no
		// document ends up with category changed.
		assertEquals(-1, table.update("id", noKey, true));
		assertEquals(0, find("category:changed").getNumFound());
		assertEquals(4, find("*:*").getNumFound());
	}
}
