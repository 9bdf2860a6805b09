/*
 * Implements the Hibernate data access contract on the current session of an injected
 * SessionFactory. Entity operations and the list and example queries run directly on that session.
 * The HQL query methods all go through one private builder, which runs through a HibernateTemplate
 * created on first use. The factory must be set before any call, because getSession and the
 * template both read it.
 */
package com.sydador.dao.impl;

import com.sydador.dao.IBaseHDAO;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class BaseHDAOImpl implements IBaseHDAO {

	private SessionFactory sessionFactory;
	private HibernateTemplate hibernateTemplate;

	public void commit() throws Exception {
		getSession().getTransaction().commit();
	}

	public void delete(Object entity) throws Exception {
		if (entity != null) {
			getSession().delete(entity);
		}
	}

	/**
	 * A null key is ignored; otherwise the entity loaded by get, which is null when get finds
	 * nothing, is handed to Session.delete.
	 */
	public void delete(Class entityClass, Serializable primaryKey)
			throws Exception {
		if (primaryKey != null) {
			getSession().delete(this.get(entityClass, primaryKey));
		}
	}

	public void flush() throws Exception {
		this.getSession().flush();
	}

	public Object get(Class entityClass, Serializable primaryKey)
			throws Exception {
		if (primaryKey != null) {
			return getSession().get(entityClass, primaryKey);
		} else {
			return null;
		}
	}

	public HibernateTemplate getHibernateTemplate() throws Exception {
		// A template injected through setHibernateTemplate takes priority; one is built from the
		// session factory only when none was set.
		if (this.hibernateTemplate == null) {
			this.hibernateTemplate = new HibernateTemplate(this.sessionFactory);
		}
		return this.hibernateTemplate;
	}

	public SessionFactory getSessionFactory() throws Exception {
		return this.sessionFactory;
	}

	public List list(Class entityClass) throws Exception {
		// Uses the fully qualified class name as the HQL entity name, so com.example.User gives
		// "from com.example.User".
		String hql = "from " + entityClass.getName();
		Query query = getSession().createQuery(hql);
		return query.list();
	}

	public List queryObjectByExample(Object entity,
			String[] excludeProperties, boolean enablelike, int rows)
			throws Exception {
		// entity must be non-null, because its runtime class sets the criteria root.
		Criteria cri = getSession().createCriteria(entity.getClass());
		Example exa = Example.create(entity);
		if (enablelike) {
			exa.enableLike();
		}
		if (excludeProperties != null) {
			for (String property : excludeProperties) {
				exa.excludeProperty(property);
			}
		}
		// Zero or a negative value leaves the number of results unlimited.
		if (rows > 0) {
			cri.setMaxResults(rows);
		}
		cri.add(exa);
		return cri.list();
	}

	public void save(Object entity) throws Exception {
		if (entity != null) {
			this.getSession().save(entity);
		}
	}

	public void update(Object entity) throws Exception {
		if (entity != null) {
			getSession().update(entity);
		}
	}

	public List query(String hql) throws Exception {
		return this.query(hql, null, null, null);
	}

	public List queryByCondition(String hql, Object[] values) throws Exception {
		return this.query(hql, null, null, values);
	}

	public List queryByCondition(String hql, String[] propertyNames,
			String[] operators, Object[] values) throws Exception {
		return this.query(hql, propertyNames, operators, values);
	}

	/**
	 * Builds and runs the HQL. With no values, hql runs exactly as given. With values, a where
	 * clause joining one condition per property with "and" is appended only if propertyNames is
	 * non-empty and the same length as values. Otherwise values bind in order to placeholders
	 * already in hql.
	 */
	private List query(final String hql, final String[] propertyNames,
			final String[] operators, final Object[] values) throws Exception {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = null;

				String fullSql = "";
				String where = "";
				if (values != null && values.length > 0) {
					fullSql = hql;
					if (propertyNames != null && propertyNames.length > 0
							&& propertyNames.length == values.length) {
						// For names {name, age} and operators {null, ">"}, the loop yields " where
						// name= ? and age > ? ".
						for (int i = 0; i <= propertyNames.length - 1; i++) {
							if ("".equals(where)) {
								where = " where ";
							} else {
								where = where + "and ";
							}
							// The four keyword operators bind no value, but their slot in values
							// must still be present to keep the arrays aligned. When operators is
							// non-null, it needs at least as many entries as values.
							if (operators != null
									&& "isnull".equalsIgnoreCase(operators[i])) {
								where += propertyNames[i] + " is null ";
							} else if (operators != null
									&& "isnotnull".equalsIgnoreCase(operators[i])) {
								where += propertyNames[i] + " is not null ";
							} else if (operators != null
									&& "isempty".equalsIgnoreCase(operators[i])) {
								where += propertyNames[i] + " = '' ";
							} else if (operators != null
									&& "isnotempty".equalsIgnoreCase(operators[i])) {
								where += propertyNames[i] + " <> '' ";
							} else {
								where += propertyNames[i]
										+ (operators != null
												&& operators[i] != null ? " " + operators[i]
												: "=") + " ? ";
							}
						}
						fullSql = hql + where;
					}

					query = session.createQuery(fullSql);
					int position = 0;

					// position counts only bound parameters, so skipped keyword operators leave no
					// gaps. With operators {isnull, =} and values {x, 5}, 5 binds at position 0.
					for (int i = 0; i <= values.length - 1; i++) {
						if ((operators == null || !"isnull"
								.equalsIgnoreCase(operators[i]))
								&& (operators == null || !"isnotnull"
										.equalsIgnoreCase(operators[i]))
								&& (operators == null || !"isempty"
										.equalsIgnoreCase(operators[i]))
								&& (operators == null || !"isnotempty"
										.equalsIgnoreCase(operators[i]))) {
							query.setParameter(position++, values[i]);
						}
					}
				} else {
					// where is still empty here, so fullSql equals hql.
					fullSql = hql + where;
					query = session.createQuery(fullSql);
				}
				if (query != null) {
					return query.list();
				} else {
					return null;
				}
			}
		});
	}

	public void setHibernateTemplate(HibernateTemplate hibernateTemplate) {
		this.hibernateTemplate = hibernateTemplate;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Takes the session bound to the factory's current-session context instead of opening one
	 * here.
	 */
	private Session getSession() throws Exception {
		return this.sessionFactory.getCurrentSession();
	}

}
