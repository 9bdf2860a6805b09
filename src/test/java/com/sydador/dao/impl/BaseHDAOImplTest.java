/*
 * Exercises the Hibernate DAO against a fresh in-memory database. Before each test, three items
 * are saved: apple with note "red", banana with a null note and cherry with an empty note. Each
 * test then runs inside an open transaction on the thread-bound current session. The tests cover
 * get, update, delete, list, query by example and query by field conditions, checking results
 * through the item names in row order. With the thread session context, a commit ends the session,
 * so each later step calls begin() again before it touches the DAO.
 */
package com.sydador.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydador.example.Example;
import com.sydador.example.Item;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaseHDAOImplTest {
	private BaseHDAOImpl dao;

	@Before
	public void setUp() throws Exception {
		dao = new BaseHDAOImpl();
		// Each factory build recreates the table through hbm2ddl "create", and the tests rely on
		// the three saves getting ids 1, 2 and 3.
		dao.setSessionFactory(Example.buildSessionFactory());
		begin();
		dao.save(new Item("apple", "red"));
		dao.save(new Item("banana", null));
		dao.save(new Item("cherry", ""));
		dao.commit();
		// Leaves a transaction open for the test body; tearDown commits it.
		begin();
	}

	@After
	public void tearDown() throws Exception {
		// Commits the transaction the test left open before the factory is closed.
		dao.commit();
		dao.getSessionFactory().close();
	}

	private void begin() throws Exception {
		dao.getSessionFactory().getCurrentSession().beginTransaction();
	}

	/**
	 * Joins item names with single spaces in list order, so three items give "apple banana cherry"
	 * and an empty list gives "".
	 */
	private String names(List items) {
		StringBuffer names = new StringBuffer();
		for (Object item : items) {
			names.append(((Item) item).getName()).append(" ");
		}
		return names.toString().trim();
	}

	@Test
	public void savesUpdatesAndDeletes() throws Exception {
		Item apple = (Item) dao.get(Item.class, new Long(1));
		assertEquals("apple", apple.getName());
		// The test expects a null id to yield null rather than an error.
		assertNull(dao.get(Item.class, null));
		dao.commit();

		// apple is detached after the commit, so the new name only reaches the database through
		// update and flush in a new transaction.
		apple.setName("apricot");
		begin();
		dao.update(apple);
		dao.flush();
		dao.commit();
		begin();
		assertEquals("apricot", ((Item) dao.get(Item.class, new Long(1))).getName());

		// Deletes once by entity and once by class and id, so only cherry should remain.
		dao.delete(dao.get(Item.class, new Long(1)));
		dao.delete(Item.class, new Long(2));
		dao.commit();
		begin();
		assertEquals("cherry", names(dao.list(Item.class)));
	}

	@Test
	public void queriesByExample() throws Exception {
		assertEquals("apple banana cherry", names(dao.list(Item.class)));
		// With the third argument true, the name is matched as a pattern: "%an%" picks banana
		// alone, and the null note adds no condition.
		assertEquals("banana", names(dao.queryObjectByExample(new Item("%an%", null), null, true, 0)));
		// Excluding the note property makes "green" irrelevant, so only the name apple filters.
		assertEquals("apple", names(dao.queryObjectByExample(new Item("apple", "green"),
				new String[] { "note" }, false, 0)));
		// An empty example matches all three rows, and the last argument caps the result at two.
		assertEquals(2, dao.queryObjectByExample(new Item(), null, false, 2).size());
	}

	@Test
	public void queriesByCondition() throws Exception {
		assertEquals("apple banana cherry", names(dao.query("from Item order by id")));
		// The positional ? parameters bind from the array in order.
		assertEquals("cherry", names(dao.queryByCondition("from Item where name = ?",
				new Object[] { "cherry" })));
		// The field, operator and value arrays line up by index, and an operator without a value,
		// such as isnull, still takes a slot in the value array.
		String[] note = new String[] { "note" };
		Object[] noValue = new Object[] { null };
		assertEquals("banana", names(dao.queryByCondition("from Item", note,
				new String[] { "isnull" }, noValue)));
		// cherry's empty note counts as not null.
		assertEquals("apple cherry", names(dao.queryByCondition("from Item", note,
				new String[] { "isnotnull" }, noValue)));
		// isempty matches only the empty string, not banana's null.
		assertEquals("cherry", names(dao.queryByCondition("from Item", note,
				new String[] { "isempty" }, noValue)));
		// isnotempty leaves out both the null note and the empty note, which leaves only apple.
		assertEquals("apple", names(dao.queryByCondition("from Item", note,
				new String[] { "isnotempty" }, noValue)));
		assertEquals("banana", names(dao.queryByCondition("from Item",
				new String[] { "name" }, new String[] { "like" }, new Object[] { "b%" })));
		// A null operator array makes the condition a plain equality test.
		assertEquals("apple", names(dao.queryByCondition("from Item",
				new String[] { "name" }, null, new Object[] { "apple" })));
		// a condition without a value leaves no place to bind
		assertEquals("banana", names(dao.queryByCondition("from Item",
				new String[] { "note", "name" }, new String[] { "isnull", "like" },
				new Object[] { null, "b%" })));
		// a null operator means =
		assertEquals("apple", names(dao.queryByCondition("from Item",
				new String[] { "note", "name" }, new String[] { "isnotnull", null },
				new Object[] { null, "apple" })));
	}
}
