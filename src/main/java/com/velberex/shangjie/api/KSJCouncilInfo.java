/*
 * Plain record of a council item: category, image, title, description and count.
 */
package com.velberex.shangjie.api;

public class KSJCouncilInfo {
    public String catid;
    public String catname;
    public String image;
    public String title;
    public String description;
    public String count; //0=》单张图，否则多图
}
