package com.jalvemex.arzhyell.model;

/**
 * Yellow-page categories: id and name, the same shape as the articles.
 */
public class JalvemexCateBean extends NewArticleBean {
}
