/*
 * An item with a generated id, a name and a note, serving as the entity for both the Hibernate and
 * the iBATIS examples; the id stays null until the item is saved.
 */
package com.sydador.example;

public class Item {
	private Long id;
	private String name;
	private String note;

	/**
	 * Lets an item be built empty, as the tests do for a match-all example.
	 */
	public Item() {

	}

	public Item(String name, String note) {
		this.name = name;
		this.note = note;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String toString() {
		return id + ":" + name + ":" + note;
	}
}
