package com.garvoza.sharjob.bean;

// qiyeDianping 列表的元素, 供 EnterpriseHotCommentActivity 使用 (没有成员被调用)
public class EnterpriseCommentBean {

}
