package com.velberex.shangjie.api;

/**
 * WeChat's own OAuth answer for the old client (no envelope); nothing reads its fields.
 */
public class WxRes {
}
