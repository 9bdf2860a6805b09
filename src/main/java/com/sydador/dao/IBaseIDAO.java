/*
 * Declares data access keyed by mapped statement id, taking one parameter object per call, with
 * offset and size paging for list queries.
 */
package com.sydador.dao;

import java.util.List;

public interface IBaseIDAO {
	public static final String BEAN_ID = "baseIDAO";

	public Object insert(String statementId, Object value);

	public int delete(String statementId, Object value);

	public int update(String statementId, Object value);

	public Object queryForObject(String statementId, Object value);

	public List queryForList(String statementId, Object value);

	public List queryPageForList(String statementId, Object value, int offset,
			int size);
}
