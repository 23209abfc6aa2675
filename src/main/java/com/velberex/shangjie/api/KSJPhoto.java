/*
 * Wraps a PhotoGallery whose gallery field lists Photo records and whose photo field holds a
 * single KSJGallery.Gallery; width, height and size are strings.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJPhoto extends KSJ {
	
	public PhotoGallery data;
	
	public static class PhotoGallery {
		public List<Photo> gallery;
		public KSJGallery.Gallery photo;
	}

	public static class Photo {
        public String id;
        public String photo_id;
        public String desc;
        public String client_name;
        public String save_name;
        public String path;
        public String created_at;
        public String updated_at;
        public String width;
        public String height;
        public String size;
    }
}
