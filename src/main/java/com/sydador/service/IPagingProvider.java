/*
 * Declares paged querying by statement id, returning one page of rows plus the total record count.
 */
package com.sydador.service;

import com.sydador.domain.QueryResult;

public interface IPagingProvider {
	public static final String BEAN_ID = "pagingProvider";
	
	/**
	 * pageNo counts from 1.
	 */
	public QueryResult queryPage(String statementId, Object param, int pageSize,int pageNo);
}
