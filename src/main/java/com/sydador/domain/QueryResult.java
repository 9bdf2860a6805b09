/*
 * Holds one page of query results together with the total record count across all pages, as filled
 * in by PagingProvider. Both fields are plain mutable properties.
 */
package com.sydador.domain;

import java.util.List;

public class QueryResult {
	private List resultList;
	private int totalRecordNumber;
	
	public QueryResult() {
		
	}
	
	public QueryResult(List resultList,int totalRecordNumber) {
		this.resultList = resultList;
		this.totalRecordNumber = totalRecordNumber;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public int getTotalRecordNumber() {
		return totalRecordNumber;
	}

	public void setTotalRecordNumber(int totalRecordNumber) {
		this.totalRecordNumber = totalRecordNumber;
	}
	
}
