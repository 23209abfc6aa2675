/*
 * Carries a theme int, three fontcolor strings, five Top groups and one Bottom group inside a
 * non-static Data class.
 */
package com.velberex.shangjie.api;

public class KSJTheme extends KSJ {
    public Data data;
    public class Data{
        public int theme; //主题
        public String fontcolor1;
        public String fontcolor2;
        public String fontcolor3;
        public Top top;
        public Top topadd;
        public Top topuser;
        public Top topback;
        public Top topserch;
        public Bottom bottom;
    }

    /**
     * Top holds three strings that differ only by suffix 1x, 2x and 3x; Bottom repeats that
     * pattern for four slots, giving twelve fields.
     */
    public class Top {
      public   String top_1x;
        public String top_2x;
        public String top_3x;
    }
    public class Bottom {
        public String bottom_1_1x;
        public String bottom_1_2x;
        public String bottom_1_3x;
        public String bottom_2_1x;
        public String bottom_2_2x;
        public String bottom_2_3x;
        public String bottom_3_1x;
        public String bottom_3_2x;
        public String bottom_3_3x;
        public String bottom_4_1x;
        public String bottom_4_2x;
        public String bottom_4_3x;
    }
}
