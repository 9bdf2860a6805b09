/*
 * Builds a Hibernate session factory and an iBATIS SQL map client that connect to one named
 * in-memory H2 database, and main wires both into the DAOs and the paging provider. Rows saved
 * through Hibernate are read back with Hibernate queries and then paged through iBATIS. This works
 * because both clients reach the same database.
 */
package com.sydador.example;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.sydador.dao.impl.BaseHDAOImpl;
import com.sydador.dao.impl.BaseIDAOImpl;
import com.sydador.domain.QueryResult;
import com.sydador.service.impl.PagingProvider;

import org.hibernate.SessionFactory;

/**
 * 示例：调用方创建 SessionFactory 与 SqlMapClient（H2 内存库），交给 DAO 与分页。
 */
public class Example {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so a
	 * table made through one client stays visible to the other.
	 */
	public static final String URL = "jdbc:h2:mem:sydador;DB_CLOSE_DELAY=-1";

	public static SessionFactory buildSessionFactory() {
		// hbm2ddl "create" rebuilds the schema at each build, wiping earlier rows. The thread
		// context binds getCurrentSession to the calling thread and ends that session at commit.
		return new org.hibernate.cfg.Configuration()
				.addResource("com/sydador/example/Item.hbm.xml")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.connection.url", URL)
				.setProperty("hibernate.connection.username", "sa")
				.setProperty("hibernate.current_session_context_class", "thread")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
	}

	/**
	 * Reads the iBATIS configuration from the class path.
	 */
	public static SqlMapClient buildSqlMapClient() throws Exception {
		return SqlMapClientBuilder.buildSqlMapClient(Resources
				.getResourceAsReader("com/sydador/example/sql-map-config.xml"));
	}

	public static void main(String[] args) throws Exception {
		BaseHDAOImpl hdao = new BaseHDAOImpl();
		hdao.setSessionFactory(buildSessionFactory());
		BaseIDAOImpl idao = new BaseIDAOImpl();
		idao.setSqlMapClient(buildSqlMapClient());
		PagingProvider pagingProvider = new PagingProvider();
		pagingProvider.setBaseIDAO(idao);

		hdao.getSessionFactory().getCurrentSession().beginTransaction();
		hdao.save(new Item("apple", "red"));
		hdao.save(new Item("banana", null));
		hdao.save(new Item("cherry", "dark"));
		hdao.commit();

		// A fresh transaction is needed because the commit above ended the thread's session.
		hdao.getSessionFactory().getCurrentSession().beginTransaction();
		System.out.println("list: " + hdao.list(Item.class));
		System.out.println("get: " + hdao.get(Item.class, new Long(1)));
		hdao.commit();
		System.out.println("condition: " + hdao.queryByCondition("from Item",
				new String[] { "note", "name" }, new String[] { "isnotnull", "like" },
				new Object[] { null, "%e%" }));

		// Fetches a page of item rows through iBATIS together with the total row count.
		QueryResult page = pagingProvider.queryPage("listItems", null, 2, 1);
		System.out.println("page 1: " + page.getResultList() + " of "
				+ page.getTotalRecordNumber());
	}
}
