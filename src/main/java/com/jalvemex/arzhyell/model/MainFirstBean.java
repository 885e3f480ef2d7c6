package com.jalvemex.arzhyell.model;

/**
 * Top-level categories: id and name, the same shape as the articles.
 */
public class MainFirstBean extends NewArticleBean {
}
