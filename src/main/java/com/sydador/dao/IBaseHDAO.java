/*
 * Declares the Hibernate data access contract: saving, updating and deleting entities, lookup by
 * primary key, example and HQL queries, and access to the session factory, template, flush and
 * commit. BEAN_ID holds the bean id string for this contract.
 */
package com.sydador.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public interface IBaseHDAO {
	public static final String BEAN_ID = "baseHDAO";

	public void save(Object entity) throws Exception;

	public void update(Object entity) throws Exception;

	public void delete(Object entity) throws Exception;

	public void delete(Class entityClass, Serializable primaryKey)
			throws Exception;

	/**
	 * 根据主键返回对象
	 * 
	 * @param entityClass
	 * @param primaryKey
	 * @return
	 * @throws Exception
	 */
	public Object get(Class entityClass, Serializable primaryKey)
			throws Exception;

	/**
	 * Matches entities against the example's property values; excludeProperties skips named
	 * properties, enablelike turns on like matching for strings, and rows above zero caps the
	 * result count.
	 */
	public List queryObjectByExample(Object entity, String[] excludeProperties,
			boolean enablelike, int rows) throws Exception;

	public List list(Class entityClass) throws Exception;

	public List query(String hql) throws Exception;

	public List queryByCondition(String hql, Object[] values) throws Exception;

	/**
	 * propertyNames, operators and values are parallel arrays; the shown implementation builds a
	 * where clause from them only when names and values have equal length.
	 */
	public List queryByCondition(String hql, String[] propertyNames, String[] operators,
			Object[] values) throws Exception;

	public SessionFactory getSessionFactory() throws Exception;

	public HibernateTemplate getHibernateTemplate() throws Exception;

	public void flush() throws Exception;

	public void commit() throws Exception;
}
