package com.garvoza.sharjob.bean;

// qiyeDianping 列表的元素, 见于 EnterpriseCommentResponse、EnterpriseDetailBean (没有成员被调用)
public class EnterpriseCommentBean {

}
