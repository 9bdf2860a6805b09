/*
 * Serves paged queries through the statement-id DAO. It fetches one page of rows with the given
 * statement, then the total count with a second statement whose id is the same id plus a fixed
 * suffix.
 */
package com.sydador.service.impl;

import com.sydador.dao.IBaseIDAO;
import com.sydador.domain.QueryResult;
import com.sydador.service.IPagingProvider;
import com.sydador.web.util.Constants;

import java.util.List;

public class PagingProvider implements IPagingProvider{
	
	private IBaseIDAO baseIDAO;
	
	public PagingProvider() {
		
	}

	
	public void setBaseIDAO(IBaseIDAO baseIDAO) {
		this.baseIDAO = baseIDAO;
	}

	public QueryResult queryPage(String statementId, Object param, int pageSize,int pageNo) {
		// Pages are numbered from 1: pageSize 20 and pageNo 3 give offset 40, so rows 41 to 60 are
		// requested.
		int offset = pageSize * (pageNo -1);
		List list = baseIDAO.queryPageForList(statementId, param, offset, pageSize);
		// The count statement must return a non-null Integer, because intValue is called on it.
		Integer totalRecordNumber = (Integer)baseIDAO.queryForObject(statementId + Constants.DEFAULT_PAGING_SUFFIX, param);
		return new QueryResult(list,totalRecordNumber.intValue());
	}

}
