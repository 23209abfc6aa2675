/*
 * One list row: id, title, catid, link, keywords, description and thumb, all strings.
 */
package com.velberex.shangjie.api;

public class KSJlshList {
    public String id;
    public String title;
    public String catid;
    public String url;
    public String      keywords;
    public String       description;
    public String             thumb;
    public String is_link  ; //跳转方式
}
