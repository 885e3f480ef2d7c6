package com.jalvemex.arzhyell.model;

/**
 * data is the access token.
 */
public class ForgetPassBean extends BaseBean<String> {
}
