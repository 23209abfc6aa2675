package com.velberex.shangjie.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSJProviderTest {

    /**
     * The subscription pages store the magazine list under KSJContract's uri and list it back with
     * their own selection; a favorites category uri holds only that category.
     */
    @Test
    public void olderScreensUrisReachTheirTables() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(KSJContract.Magazine.CONTENT_URI)
                .withValue("magazine_id", "801").withValue("name", "商界评论").withValue("update_at", "2025-05-01").build());
        batch.add(ContentProviderOperation.newInsert(KSJContract.Magazine.CONTENT_URI)
                .withValue("magazine_id", "802").withValue("name", "商业观察").withValue("update_at", "").build());
        batch.add(ContentProviderOperation.newInsert(KSJContract.Favorites.buildFavoriteCategoryUri("article"))
                .withValue("favorite_id", "article_1").withValue("category", "article").build());
        batch.add(ContentProviderOperation.newInsert(KSJContract.Favorites.buildFavoriteCategoryUri("video"))
                .withValue("favorite_id", "video_1").withValue("category", "video").build());
        resolver.applyBatch(KSJContract.CONTENT_AUTHORITY, batch);

        try (Cursor mine = resolver.query(KSJContract.Magazine.CONTENT_URI, KSJDatabaseSQL.MagazineQuery.PROJECTION,
                "update_at != ? ", new String[]{""}, "magazine._id ASC ")) {
            assertEquals(1, mine.getCount());
            mine.moveToFirst();
            assertEquals("商界评论", mine.getString(2));
        }
        try (Cursor articles = resolver.query(KSJContract.Favorites.buildFavoriteCategoryUri("article"), null, null, null, null)) {
            assertEquals(1, articles.getCount());
        }
        resolver.delete(KSJContract.Magazine.CONTENT_URI, null, null);
        try (Cursor all = resolver.query(KSJContract.Magazine.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, all.getCount());
        }
    }
}
