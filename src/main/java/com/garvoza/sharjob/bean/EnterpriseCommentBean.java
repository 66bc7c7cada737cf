package com.garvoza.sharjob.bean;

// 企业点评的元素, 见于 EnterpriseDetailBean (没有成员被调用)
public class EnterpriseCommentBean {

}
