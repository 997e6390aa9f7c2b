/*
 * Serializable wrapper that pairs a list of document entries with a result status. Both fields
 * start as empty, non-null instances, so the getters return usable objects until a setter replaces
 * them, possibly with null.
 */
package com.teldeto.dualrecord.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllDocumentTypeListVO implements Serializable {

	private List<AllDocumentTypeList> documentTypeList= new ArrayList<AllDocumentTypeList>();
	/** 伟大的getter*/
	public List<AllDocumentTypeList> getDocumentTypeList() {
		return documentTypeList;
	}
	/** 伟大的setter*/
	public void setDocumentTypeList(List<AllDocumentTypeList> documentTypeList) {
		this.documentTypeList = documentTypeList;
	}

	/**
	 * This result is separate from the one held by AllDocumentTypeListVOfirst.
	 */
	private NewResultVO result= new NewResultVO();
	/** 伟大的getter*/
	public NewResultVO getResult() {
		return result;
	}
	/** 伟大的setter*/
	public void setResult(NewResultVO result) {
		this.result = result;
	}

}
