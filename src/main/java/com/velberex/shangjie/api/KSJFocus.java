package com.velberex.shangjie.api;

/**
 * The date stays as text in creat_at; nothing here parses it.
 */
public class KSJFocus {
    public String name;   //标签名
    public String label_id; //标签 Id
    public String creat_at; //创建时间
}
