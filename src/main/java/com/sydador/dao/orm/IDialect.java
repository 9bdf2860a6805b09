/*
 * Declares a paging contract: a support flag and two methods that each turn a query string into a
 * paged query string.
 */
package com.sydador.dao.orm;

public interface IDialect {
	public boolean supportsPaged();
	public String getPagedString(String queryString, boolean hasOffset) ;
	public String getPagedString(String queryString,int offset,int limit);
}
