package com.teldeto.dualrecord.common.interfaces;

/**
 * 回调接口
 */
public interface HttpCallBack {
    /**
     * @param result 返回参数
     * @param merthodName 方法名
     */
    void httpResult(String result, String merthodName);
}
