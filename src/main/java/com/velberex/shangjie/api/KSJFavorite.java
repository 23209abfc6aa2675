/*
 * Carries a list of Favorite entries, each holding id, title, url and adddate as strings.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJFavorite extends KSJ {

    private static final long serialVersionUID = 1L;

    public List<Favorite> data;

    public static class Favorite {
        public String id;
        public String title;
        public String url;
        public String adddate;
    }
}
