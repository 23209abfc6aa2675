/*
 * Wraps a content list of Clubzx records under Data; each record is serializable and stores all
 * values, including hit and inputtime, as strings.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJClubzx extends KSJ {
public Data data;

public class Data{
    public List<Clubzx> content;
}
public class Clubzx implements Serializable {
    public String id;
    public String title;
    public String description;
    public String comid;
    public String catid;
    public String url;
    public String thumb;
    public String address;
    public String inputtime;//time
    public String hit;//点击量
    public String listorder;

}
}
