/*
 * Serializable outer envelope that nests a result status and a data object; that data object
 * carries its own result plus the document list. Both fields start as non-null empty instances.
 */
package com.teldeto.dualrecord.common.vo;

import java.io.Serializable;

public class AllDocumentTypeListVOfirst implements Serializable {

	private NewResultVO result= new NewResultVO();

	private AllDocumentTypeListVO data= new AllDocumentTypeListVO();
	/** 伟大的getter*/
	public NewResultVO getResult() {
		return result;
	}
	/** 伟大的setter*/
	public void setResult(NewResultVO result) {
		this.result = result;
	}
	/** 伟大的getter*/
	public AllDocumentTypeListVO getData() {
		return data;
	}
	/** 伟大的setter*/
	public void setData(AllDocumentTypeListVO data) {
		this.data = data;
	}

}
