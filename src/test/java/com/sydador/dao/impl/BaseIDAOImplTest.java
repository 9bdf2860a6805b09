/*
 * Exercises the iBATIS DAO and the paging provider built on it, with statements looked up by name
 * in the example SQL map. setUp lets Hibernate create the item table and then inserts apple,
 * banana and cherry through iBATIS, so they get ids 1 to 3 in that order.
 */
package com.sydador.dao.impl;

import static org.junit.Assert.assertEquals;

import com.sydador.domain.QueryResult;
import com.sydador.example.Example;
import com.sydador.example.Item;
import com.sydador.service.impl.PagingProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BaseIDAOImplTest {
	private BaseIDAOImpl dao;

	@Before
	public void setUp() throws Exception {
		// the table is made by hbm2ddl, as the example does
		Example.buildSessionFactory().close();
		dao = new BaseIDAOImpl();
		dao.setSqlMapClient(Example.buildSqlMapClient());
		dao.insert("insertItem", new Item("apple", "red"));
		dao.insert("insertItem", new Item("banana", "yellow"));
		dao.insert("insertItem", new Item("cherry", "dark"));
	}

	@Test
	public void insertsUpdatesDeletesAndQueries() throws Exception {
		assertEquals(3, dao.queryForList("listItems", null).size());
		Item banana = (Item) dao.queryForObject("getItem", new Long(2));
		assertEquals("banana", banana.getName());

		banana.setNote("green");
		// update and delete return the affected row count, which is one here.
		assertEquals(1, dao.update("updateItem", banana));
		assertEquals("green", ((Item) dao.queryForObject("getItem", new Long(2))).getNote());

		assertEquals(1, dao.delete("deleteItem", new Long(1)));
		// After apple is deleted, two rows remain, and the test expects this call to return only
		// cherry, the second of them.
		List page = dao.queryPageForList("listItems", null, 1, 1);
		assertEquals(1, page.size());
		assertEquals("cherry", ((Item) page.get(0)).getName());
	}

	@Test
	public void pagesWithTotal() throws Exception {
		PagingProvider provider = new PagingProvider();
		provider.setBaseIDAO(dao);
		// Three rows in pages of two leave a single row, cherry, on the second page, while the
		// total still counts all three.
		QueryResult result = provider.queryPage("listItems", null, 2, 2);
		assertEquals(1, result.getResultList().size());
		assertEquals("cherry", ((Item) result.getResultList().get(0)).getName());
		assertEquals(3, result.getTotalRecordNumber());
	}
}
