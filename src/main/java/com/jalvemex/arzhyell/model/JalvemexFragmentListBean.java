package com.jalvemex.arzhyell.model;

/**
 * Shop list entries: id and name, the same shape as the articles.
 */
public class JalvemexFragmentListBean extends NewArticleBean {
}
