package com.jalvemex.arzhyell.model;

/**
 * data is the access token.
 */
public class FastLoginBean extends BaseBean<String> {
}
