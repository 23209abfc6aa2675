/*
 * Groups one Clubyd record with a list of Answer replies under Data; the two record types are
 * serializable and hold only strings.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJClubyd extends KSJ {
    public Data data;
    /**
     * Inner, not static: constructing Data, Clubyd or Answer directly needs an existing KSJClubyd
     * instance, e.g. outer.new Data().
     */
    public  class Data{
        public Clubyd content;
        public List<Answer> answer;

    }

    public class Clubyd implements Serializable {
        public String id;
        public String title;
        public String description;
        public String comid;
        public String catid;
        public String shareurl;
        public String gaikuang;
        public String suqiu;
        public String huigu;
        public String zongjie;
        public String listorder;
        public String thumb;
        public String thumb2;
        public String inputtime;
    }

    public class Answer  implements Serializable {
        public String guestid;
        public String introduce;
        public String reply;
        public String addtime;
        public String name;

    }



}
