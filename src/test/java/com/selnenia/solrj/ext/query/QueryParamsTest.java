/*
 * Checks how QueryParams and its parameter components become Solr requests and what Solr returns
 * for them. The tests run against one core loaded once with the four sample documents. Most tests
 * go through table.query, while the last two inspect only the SolrParams that are built. A
 * QueryParams holds a query string, where empty means *:* and null is refused, plus at most one
 * component per ParamsComponent.TYPE. Adding a second component of a type replaces the first, and
 * removing an absent type does nothing.
 */
package com.selnenia.solrj.ext.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.selnenia.solrj.ext.SolrDbFactory;
import com.selnenia.solrj.ext.TableAccessor;
import com.selnenia.solrj.ext.TestSolrServer;
import com.selnenia.solrj.ext.query.params.EdismaxParamsComp;
import com.selnenia.solrj.ext.query.params.FacetingParamsComp;
import com.selnenia.solrj.ext.query.params.FilterQueryParamsComp;
import com.selnenia.solrj.ext.query.params.GroupQueryParamsComp;
import com.selnenia.solrj.ext.query.params.HighlightParamsComp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.Group;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryParamsTest {

	private static TestSolrServer solr;
	private static TableAccessor table;

	@BeforeClass
	public static void startSolr() throws Exception {
		solr = new TestSolrServer();
		table = SolrDbFactory.getSingleton(solr.getRoot()).getTableAccessor("collection1");
		table.deleteByQuery("*:*", false);
		// The delete is sent without a commit, but the commit here covers it too, so every test
		// sees exactly the four samples.
		table.addMaps(TestSolrServer.sampleDocs(), true);
	}

	@AfterClass
	public static void stopSolr() throws Exception {
		solr.stop();
	}

	@Test
	public void pagingFieldsAndSort() throws Exception {
		QueryParams params = new QueryParams();
		// By price descending the order is 2 (20), 1 (10), 3 (5), 4 (3). Start 1 with rows 2 skips
		// document 2 and returns 1 and 3, while numFound still counts all four.
		params.setSortField("price", false);
		params.setStart(1);
		params.setRows(2);
		// Only id is requested, so each returned document carries just that one field.
		params.setFields("id");
		QueryResponse rsp = table.query(params);
		assertEquals(4, rsp.getResults().getNumFound());
		assertEquals(Arrays.<Object>asList("1", "3"), TestSolrServer.ids(rsp.getResults()));
		assertEquals(new HashSet<String>(Arrays.asList("id")), new HashSet<String>(rsp.getResults().get(0).getFieldNames()));
	}

	@Test
	public void hitRelationChoosesAndOrOr() throws Exception {
		QueryParams params = new QueryParams("title:(solr faceting)");
		// With title:(solr faceting), true joins the terms with AND, and only document 2 has both
		// words. False joins them with OR and matches 1, 2 and 3, which all contain solr.
		params.setHitRelation(true);
		assertEquals(1, table.query(params).getResults().getNumFound());
		params.setHitRelation(false);
		assertEquals(3, table.query(params).getResults().getNumFound());
	}

	@Test
	public void facetCountsPerValue() throws Exception {
		QueryParams params = new QueryParams("title:solr");
		FacetingParamsComp facet = new FacetingParamsComp();
		facet.addFacetField("category");
		params.addParamsComponent(facet);
		// For title:solr the test expects search first with 2 hits (documents 1, 2), then food
		// with 1 (document 3).
		List<FacetField.Count> counts = table.query(params).getFacetField("category").getValues();
		assertEquals(2, counts.size());
		assertEquals("search", counts.get(0).getName());
		assertEquals(2, counts.get(0).getCount());
		assertEquals("food", counts.get(1).getName());
		assertEquals(1, counts.get(1).getCount());
	}

	@Test
	public void filterQueriesNarrowTheHits() throws Exception {
		QueryParams params = new QueryParams("title:solr");
		FilterQueryParamsComp fq = new FilterQueryParamsComp();
		fq.addFilterQueries("category:search");
		// Both filters must hold. Category search with a price of at least 15 leaves only document
		// 2 (price 20). Removing the FQ component brings back all three title:solr hits.
		fq.addFilterQueries("price:[15 TO *]");
		params.addParamsComponent(fq);
		assertEquals(Arrays.<Object>asList("2"), TestSolrServer.ids(table.query(params).getResults()));
		params.removeParamsComponent(ParamsComponent.TYPE.FQ);
		assertEquals(3, table.query(params).getResults().getNumFound());
	}

	@Test
	public void groupsByFieldWithLimitAndGroupCount() throws Exception {
		QueryParams params = new QueryParams("*:*");
		GroupQueryParamsComp group = new GroupQueryParamsComp();
		group.setGroupField("category");
		group.setGroupLimit(2);
		// Groups by category, up to 2 documents each, with each group sorted by price descending.
		// setIsShowGroupNum(true) makes Solr report the number of groups, here 2.
		group.setGroupSort("price", false);
		group.setIsShowGroupNum(true);
		params.addParamsComponent(group);
		GroupCommand command = table.query(params).getGroupResponse().getValues().get(0);
		assertEquals("category", command.getName());
		assertEquals(Integer.valueOf(2), command.getNGroups());
		for (Group g : command.getValues()) {
			assertEquals(2, g.getResult().size());
		}
		// The first group's top document is 2, because its price of 20 beats document 1's price of
		// 10.
		assertEquals("2", command.getValues().get(0).getResult().get(0).getFieldValue("id"));
	}

	@Test
	public void highlightPutsTheMarkersAroundTheHit() throws Exception {
		QueryParams params = new QueryParams("title:butter");
		HighlightParamsComp hl = new HighlightParamsComp();
		hl.addHighlightField("title");
		hl.setHighlightSimpleStart("<b>");
		hl.setHighlightSimpleEnd("</b>");
		params.addParamsComponent(hl);
		// The highlighting map is keyed by document id, here "4", and then by field name.
		assertEquals(Arrays.asList("Bread and <b>butter</b>"), table.query(params).getHighlighting().get("4").get("title"));
	}

	@Test
	public void edismaxFindsAWordInEitherField() throws Exception {
		// The bare word "cooking" is matched through edismax across title (boost 2) and body
		// (boost 1). Document 3 matches in its title and document 4 in its body.
		QueryParams params = new QueryParams("cooking");
		params.setSortField("id", true);
		EdismaxParamsComp edismax = new EdismaxParamsComp();
		edismax.addQueryFields(Arrays.asList(new EdismaxParamsComp.QueryField("title", 2f),
				new EdismaxParamsComp.QueryField("body", 1f)));
		params.addParamsComponent(edismax);
		assertEquals(Arrays.<Object>asList("3", "4"), TestSolrServer.ids(table.query(params).getResults()));
	}

	@Test
	public void emptyQueryMatchesAllAndNullThrows() {
		// An empty query is replaced by *:*, both in the constructor and in setQuery.
		assertEquals("*:*", new QueryParams("").getQuery());
		QueryParams params = new QueryParams("title:x");
		params.setQuery("");
		assertEquals("*:*", params.getQuery());
		try {
			new QueryParams((String) null);
			fail("null query accepted");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void oneComponentPerType() {
		QueryParams params = new QueryParams();
		FacetingParamsComp first = new FacetingParamsComp();
		first.addFacetField("category");
		FacetingParamsComp second = new FacetingParamsComp();
		second.addFacetField("price");
		params.addParamsComponent(first);
		params.addParamsComponent(second);
		assertSame(second, params.getParamsComponent(ParamsComponent.TYPE.FACET));
		// Only the second facet component remains, so facet.field holds just price.
		assertArrayEquals(new String[] { "price" }, params.toSolrParams().getParams("facet.field"));

		params.removeParamsComponent(ParamsComponent.TYPE.FACET);
		assertNull(params.getParamsComponent(ParamsComponent.TYPE.FACET));
		QueryParams none = new QueryParams();
		// Removing a type that was never added raises no error and leaves it null.
		none.removeParamsComponent(ParamsComponent.TYPE.HL);
		assertNull(none.getParamsComponent(ParamsComponent.TYPE.HL));
	}

	@Test
	public void edismaxQueryFieldsText() {
		EdismaxParamsComp edismax = new EdismaxParamsComp();
		edismax.addQueryField(new EdismaxParamsComp.QueryField("title", 2f));
		// Each query field is written as name^boost followed by a space, so a single field gives
		// "title^2.0 ".
		assertEquals("title^2.0 ", edismax.toSolrParams().get("qf"));
		edismax.addQueryField(new EdismaxParamsComp.QueryField("body", 1f));
		// Adding body twice keeps one entry with the later boost of 0.5. The comparison uses a set
		// because the order of the entries is not fixed.
		edismax.addQueryField(new EdismaxParamsComp.QueryField("body", 0.5f));
		assertEquals(new HashSet<String>(Arrays.asList("title^2.0", "body^0.5")),
				new HashSet<String>(Arrays.asList(edismax.toSolrParams().get("qf").trim().split(" "))));
		assertEquals("edismax", edismax.toSolrParams().get("defType"));
	}
}
