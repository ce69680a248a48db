/*
 * Runs one full pass through the library against an in-process Solr. A TableAccessor for
 * collection1 comes from the SolrDbFactory singleton, and the index is emptied and then filled
 * with the four sample documents. It is then queried through QueryParams with a faceting and a
 * highlighting component attached. The server is stopped in finally, so Jetty ends even when a
 * step throws.
 */
package com.example;

import com.selnenia.solrj.ext.SolrDbFactory;
import com.selnenia.solrj.ext.TableAccessor;
import com.selnenia.solrj.ext.TestSolrServer;
import com.selnenia.solrj.ext.query.QueryParams;
import com.selnenia.solrj.ext.query.params.FacetingParamsComp;
import com.selnenia.solrj.ext.query.params.HighlightParamsComp;

import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;

/**
 * The README's example: starts a real Solr, adds a few documents, queries them with a facet and
 * a highlight, prints what Solr sent back and stops the server.
 */
public class SolrDbExample {

	public static void main(String[] args) throws Exception {
		TestSolrServer solr = new TestSolrServer();
		try {
			TableAccessor table = SolrDbFactory.getSingleton(solr.getRoot()).getTableAccessor("collection1");
			table.deleteByQuery("*:*", true);

			List<Map<String, Object>> docs = TestSolrServer.sampleDocs();
			// The first document goes in without a commit and the rest with one. The later Solr
			// commit covers every pending change, so all four are visible to the query.
			table.addMap(docs.remove(0), false);
			table.addMaps(docs, true);

			QueryParams params = new QueryParams("title:solr");
			// Sorting by id ascending fixes the print order. With the sample data, title:solr
			// matches documents 1, 2 and 3.
			params.setSortField("id", true);
			FacetingParamsComp facet = new FacetingParamsComp();
			facet.addFacetField("category");
			params.addParamsComponent(facet);
			HighlightParamsComp highlight = new HighlightParamsComp();
			highlight.addHighlightField("title");
			// These markers wrap each matched term in the returned title fragments, giving for
			// example "<em>Solr</em> as a database".
			highlight.setHighlightSimpleStart("<em>");
			highlight.setHighlightSimpleEnd("</em>");
			params.addParamsComponent(highlight);

			QueryResponse rsp = table.query(params);
			System.out.println("Found " + rsp.getResults().getNumFound() + " documents for title:solr");
			for (SolrDocument d : rsp.getResults()) {
				// The highlighting map is keyed by document id, so the id is read as a String to
				// look up that document's title fragments.
				String id = (String) d.getFieldValue("id");
				System.out.println("  " + id + " " + d.getFieldValue("title") + " (" + d.getFieldValue("category")
						+ ", " + d.getFieldValue("price") + ") highlight: " + rsp.getHighlighting().get(id).get("title"));
			}
			// For title:solr the category facet gives search 2 and food 1.
			for (FacetField.Count c : rsp.getFacetField("category").getValues()) {
				System.out.println("Facet category " + c.getName() + ": " + c.getCount());
			}
		} finally {
			solr.stop();
		}
	}
}
