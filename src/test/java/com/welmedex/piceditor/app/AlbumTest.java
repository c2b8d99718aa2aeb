/*
 * Checks the app album end to end: it lists only pictures of its own folder, newest first, opens
 * the tapped one in the pager, shares it to QQ friends with a link on the server's resource path,
 * and after confirmation deletes the file and its media entry.
 */
package com.welmedex.piceditor.app;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.tencent.tauth.Tencent;
import com.welmedex.piceditor.app.custom.SystemAlbumUtils;
import com.welmedex.piceditor.app.view.my.AppAlbumActivity;
import com.welmedex.piceditor.app.view.my.PictureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app album. */
public class AlbumTest extends AppTest {

    @Test
    public void theAppAlbumShowsItsOwnPicturesSharesAndDeletes() throws Exception {
        login("13800000014");
        // Modified times 1, 2 and 3 set the order; c.jpg is in another folder and must not be
        // listed.
        File older = mediaPicture("炫图", "a.jpg", 1);
        File newer = mediaPicture("炫图", "b.jpg", 2);
        mediaPicture("DCIM", "c.jpg", 3);
        AppAlbumActivity album = myRow(4);
        GridView grid = album.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getPath(), grid.getAdapter().getItem(0));

        // Position 1 is the older picture, since the grid lists newest first; the pager must open
        // at the same index.
        grid.performItemClick(null, 1, 1);
        PictureActivity picture = next();
        ViewPager pager = picture.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        click(picture.findViewById(R.id.iv_shard));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_qq_friends));
        waitFor("the QQ share", () -> Tencent.lastShareParams != null);
        String url = Tencent.lastShareParams.getString("targetUrl");
        // The link must use the server's resource path, which is its API base with api/ replaced
        // by res/.
        assertTrue(url, url.startsWith(server.baseUrl().replace("api/", "res/")));

        click(picture.findViewById(R.id.iv_del));
        confirm();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, SystemAlbumUtils.scanAlbumImage(picture, "炫图").size());
        assertEquals(newer.getPath(), SystemAlbumUtils.scanAlbumImage(picture, "炫图").get(0).getPath());
        assertFalse(older.exists());
    }
}
