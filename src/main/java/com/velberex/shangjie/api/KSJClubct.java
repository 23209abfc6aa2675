/*
 * Groups one Clubct record with a list of Answer replies under a single Data object; every field
 * in both records is a string.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJClubct extends KSJ {
    public Data data;
    /**
     * Data, Clubct and Answer are non-static inner classes, so each instance keeps a hidden
     * reference to an enclosing KSJClubct and needs one to be created.
     */
    public  class Data{
        public Clubct content;
        public List<Answer> answer;

    }

    public class Clubct implements Serializable {
        public String id;
        public String title;
        public String advantage;
        public String description;
        public String address;
        public String area;
        public String founder;
        public String scale;
        public String financingstatus;
        public String expect;
        public String catid;
        public String shareurl;
        public String thumb;
        public String thumb2;
        public String info;
        public String inputtime;
        public String financingprogress;

    }

    public class Answer implements Serializable {
        public String guestid;
        public String introduce;
        public String reply;
        public String addtime;
        public String name;

    }



}
