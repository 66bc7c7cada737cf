/*
 * Declares an empty class with no fields or methods, so it holds no data.
 */
package com.garvoza.sharjob.bean;

  public class TakePhotoBean {
  }
