/*
 * Implements the statement-id data access contract by passing each call to a SqlMapClientTemplate
 * built from the injected SqlMapClient. The template is created on first use, so setSqlMapClient
 * must be called before any data method. Replacing the client after that point does not change a
 * template that has already been built.
 */
package com.sydador.dao.impl;

import com.sydador.dao.IBaseIDAO;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.util.List;

import org.springframework.orm.ibatis.SqlMapClientTemplate;

public class BaseIDAOImpl implements IBaseIDAO {

	

	private SqlMapClient sqlMapClient;

	private SqlMapClientTemplate sqlMapClientTemplate;

	public BaseIDAOImpl() {

	}

	public int delete(String statementId, Object value) {
		return getSqlMapClientTemplate().delete(statementId, value);
	}

	public Object insert(String statementId, Object value) {
		return this.getSqlMapClientTemplate().insert(statementId, value);
	}

	public List queryForList(String statementId, Object value) {
		return this.getSqlMapClientTemplate()
				.queryForList(statementId, value);
	}

	public Object queryForObject(String statementId, Object value) {
		return this.getSqlMapClientTemplate().queryForObject(statementId,
				value);
	}

	/**
	 * The template skips offset rows and returns at most size rows.
	 */
	public List queryPageForList(String statementId, Object value, int offset,
			int size) {
		return this.getSqlMapClientTemplate().queryForList(statementId, value,
				offset, size);
	}

	public int update(String statementId, Object value) {
		return this.getSqlMapClientTemplate().update(statementId, value);
	}

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}


	public SqlMapClientTemplate getSqlMapClientTemplate() {
		if (sqlMapClientTemplate == null) {
			sqlMapClientTemplate = new SqlMapClientTemplate(sqlMapClient);
		}
		return sqlMapClientTemplate;
	}	

}
