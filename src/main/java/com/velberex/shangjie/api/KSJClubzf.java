/*
 * Pairs one Clubzf record with a list of Answer replies inside Data; Clubzf and Answer are
 * serializable and all their fields are strings.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJClubzf extends KSJ {
    public Data data;
    /**
     * Being non-static inner classes, Data, Clubzf and Answer each need a KSJClubzf instance to
     * exist, written as outer.new Data().
     */
    public  class Data{
        public Clubzf content;
        public List<Answer> answer;

    }

    public class Clubzf implements Serializable {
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
