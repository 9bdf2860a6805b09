package com.sydador.util;

import static org.junit.Assert.assertEquals;

import com.sydador.example.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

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
	}

	@Test
	public void turnsBeanIntoMap() {
		Map map = ConvertUtil.toMap(new Order());
		assertEquals(5, map.size());
		assertEquals(new Integer(7), map.get("number"));
		assertEquals("", map.get("comment"));
		Map item = (Map) map.get("item");
		assertEquals("apple", item.get("name"));
		assertEquals("", item.get("id"));
		List lines = (List) map.get("lines");
		assertEquals("first", lines.get(0));
		assertEquals("banana", ((Map) lines.get(1)).get("name"));
		Map extras = (Map) map.get("extras");
		assertEquals("dark", ((Map) extras.get("gift")).get("note"));
		assertEquals("", extras.get("none"));
	}
}
