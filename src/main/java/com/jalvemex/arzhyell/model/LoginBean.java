package com.jalvemex.arzhyell.model;

/**
 * data is the access token.
 */
public class LoginBean extends BaseBean<String> {
}
