package com.jalvemex.arzhyell.model;

/**
 * Only code and msg are read.
 */
public class SendSmsCodeBean extends BaseBean<Object> {
}
