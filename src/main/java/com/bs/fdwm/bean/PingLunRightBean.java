package com.bs.fdwm.bean;

/**
 * Replied reviews with the store's scores, in the same shape as the unanswered ones; each carries
 * the store's reply_content.
 */
public class PingLunRightBean extends PingLunLeftBean {
}
