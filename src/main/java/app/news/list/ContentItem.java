/*
 * Plain data holder for one list entry: title, thumbnail URL, summary and tags.
 */
package app.news.list;

import java.util.List;

public class ContentItem {
    public String title;
    public String thumbUrl;
    public String summary;
    public List<String> tags;
}
