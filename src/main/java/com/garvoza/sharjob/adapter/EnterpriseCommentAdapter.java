/*
 * Declares an empty class in the adapter package, with no fields or methods.
 */
package com.garvoza.sharjob.adapter;

public class EnterpriseCommentAdapter {

}
