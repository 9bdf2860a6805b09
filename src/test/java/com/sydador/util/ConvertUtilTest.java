package com.sydador.util;

import static org.junit.Assert.assertEquals;

import com.sydador.example.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Checks how a bean becomes a map of its getter values: nested beans turn into maps, list elements
 * and map values are converted the same way, and nulls become empty strings. Order supplies one
 * getter for each kind of value. Person forms a cycle, to show that a reference back to an object
 * already being converted is left out.
 */
public class ConvertUtilTest {
	public static class Order {
		public Integer getNumber() {
			return new Integer(7);
		}

		public Item getItem() {
			return new Item("apple", "red");
		}

		public List getLines() {
			List lines = new ArrayList();
			lines.add("first");
			lines.add(new Item("banana", null));
			return lines;
		}

		public Map getExtras() {
			Map extras = new HashMap();
			extras.put("gift", new Item("cherry", "dark"));
			extras.put("none", null);
			return extras;
		}

		public String getComment() {
			return null;
		}

		public Boolean getPaid() {
			return Boolean.TRUE;
		}
	}

	public static class Person {
		private String name;
		private Person partner;

		public Person(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public Person getPartner() {
			return partner;
		}
	}

	@Test
	public void turnsBeanIntoMap() {
		Map map = ConvertUtil.toMap(new Order());
		// Six getters give six entries, and getClass adds none.
		assertEquals(6, map.size());
		assertEquals(new Integer(7), map.get("number"));
		assertEquals(Boolean.TRUE, map.get("paid"));
		assertEquals("", map.get("comment"));
		Map item = (Map) map.get("item");
		assertEquals("apple", item.get("name"));
		// The item was never saved, so its null id comes back as an empty string.
		assertEquals("", item.get("id"));
		List lines = (List) map.get("lines");
		assertEquals("first", lines.get(0));
		assertEquals("banana", ((Map) lines.get(1)).get("name"));
		Map extras = (Map) map.get("extras");
		assertEquals("dark", ((Map) extras.get("gift")).get("note"));
		assertEquals("", extras.get("none"));
	}

	@Test
	public void leavesOutBackReference() {
		Person anna = new Person("anna");
		Person bert = new Person("bert");
		anna.partner = bert;
		bert.partner = anna;
		// anna's partner is bert, whose partner is anna again; the test expects bert's map to hold
		// only his name, so the conversion stops there.
		Map map = ConvertUtil.toMap(anna);
		Map partner = (Map) map.get("partner");
		assertEquals("bert", partner.get("name"));
		assertEquals(1, partner.size());
	}
}
