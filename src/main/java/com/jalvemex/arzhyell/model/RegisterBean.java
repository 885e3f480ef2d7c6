package com.jalvemex.arzhyell.model;

/**
 * data is the access token.
 */
public class RegisterBean extends BaseBean<String> {
}
