package com.melrito.keyboardmodule.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.adapter.AudioAdapter;
import com.melrito.keyboardmodule.adapter.CategoryAdapter;
import com.melrito.keyboardmodule.adapter.KeyboardContentAdapter;
import com.melrito.keyboardmodule.customviews.TonePopup;
import com.melrito.keyboardmodule.helper.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContentPanelTest {

    private static final String SHARE_APP = "com.chat.app";
    private final Application app = RuntimeEnvironment.getApplication();
    private ImeHost host;
    private RecyclerView tabs, grid;

    @Before
    public void setUp() throws Exception {
        host = new ImeHost();
        tabs = host.inputView.findViewById(KeyboardResources.Id.recycler_tab);
        grid = host.inputView.findViewById(KeyboardResources.Id.gridView1);
        Await.until(() -> tabs.getAdapter() != null);
    }

    @After
    public void tearDown() {
        host.ime.onDestroy();
        ServiceEmojiKeyboard.compilerOpen = false;
    }

    private View view(int id) {
        return host.inputView.findViewById(id);
    }

    private View cell(int position) {
        return grid.getChildAt(position).findViewById(KeyboardResources.Id.grid_item_image);
    }

    /** An app in the foreground that takes image shares. */
    private void runShareApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = SHARE_APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SHARE_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(SHARE_APP, SHARE_APP + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(SHARE_APP, 1, new String[]{SHARE_APP})));
    }

    private Intent awaitShare() throws Exception {
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tabsShowAssetsSubCategoriesAndComeBack() throws Exception {
        assertEquals(5, tabs.getAdapter().getItemCount());
        tabs.getChildAt(2).performClick();
        assertTrue(grid.getAdapter() instanceof KeyboardContentAdapter);
        assertEquals(5, grid.getAdapter().getItemCount());
        tabs.getChildAt(3).performClick();
        assertTrue(grid.getAdapter() instanceof CategoryAdapter);
        grid.getChildAt(0).findViewById(KeyboardResources.Id.sub_category_image).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(KeyboardResources.Id.back_button).getVisibility());
    }

    @Test
    public void tapSharesTheDownloadedImageToTheForegroundApp() throws Exception {
        runShareApp();
        tabs.getChildAt(2).performClick();
        cell(0).performClick();
        Intent share = awaitShare();
        assertEquals(SHARE_APP, share.getPackage());
        // The grid follows the category's orderIndex list, whose first asset is the heart.
        assertEquals("heart", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(app.getFileStreamPath("emoji_heart.png").exists());
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
    }

    @Test
    public void shareButtonCommitsTheLinkOnce() {
        view(KeyboardResources.Id.share_btn).performClick();
        String once = host.editText.getText().toString();
        view(KeyboardResources.Id.share_btn).performClick();
        assertTrue(once.length() > 0);
        assertEquals(once, host.editText.getText().toString());
    }

    @Test
    public void offlineTapShowsTheToast() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tabs.getChildAt(2).performClick();
        cell(0).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(KeyboardResources.Strings.cannot_share_offline), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void compilerCollectsRowsOfThreeAndSharesTheMerge() throws Exception {
        runShareApp();
        tabs.getChildAt(2).performClick();
        view(KeyboardResources.Id.iv_nav_compiler).performClick();
        ViewGroup rows = (ViewGroup) view(KeyboardResources.Id.copy_contents_layout);
        for (int i = 0; i < 4; i++) {
            final int images = i + 1;
            cell(i).performClick();
            Await.until(() -> count(rows) == images);
        }
        assertEquals(2, rows.getChildCount());
        view(KeyboardResources.Id.back_space).performClick();
        assertEquals(1, rows.getChildCount());
        view(KeyboardResources.Id.copy_btn).performClick();
        Intent share = awaitShare();
        assertEquals(SHARE_APP, share.getPackage());
        Bitmap merged = BitmapFactory.decodeFile(app.getFileStreamPath("bitmap.jpeg").getPath());
        assertEquals(500, merged.getWidth());
        assertEquals(250, merged.getHeight());
        view(KeyboardResources.Id.ivCross).performClick();
        assertEquals(0, rows.getChildCount());
    }

    private static int count(ViewGroup rows) {
        int images = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            images += ((ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getChildCount();
        }
        return images;
    }

    @Test
    public void mergeSizeFollowsImagesAndRows() throws Exception {
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(app.getFileStreamPath("a.png")));
        ContentResponseModel model = new Gson().fromJson(
                "{\"id\":\"a\",\"type\":\"emoji\",\"image\":\"http://host/production/a.png?w=96\"}", ContentResponseModel.class);
        int[][] sizes = {{250, 250}, {500, 250}, {500, 250}, {700, 400}};
        for (int n = 1; n <= 4; n++) {
            view(KeyboardResources.Id.ivCross).performClick();
            for (int i = 0; i < n; i++) {
                ServiceEmojiKeyboard.addImageToCompiler(host.ime, Collections.singletonList(model), model, false, "emoji", null, null);
            }
            view(KeyboardResources.Id.copy_btn).performClick();
            Bitmap merged = BitmapFactory.decodeFile(app.getFileStreamPath("bitmap.jpeg").getPath());
            assertEquals("width for " + n, sizes[n - 1][0], merged.getWidth());
            assertEquals("height for " + n, sizes[n - 1][1], merged.getHeight());
        }
    }

    @Test
    public void longPressOnAnEmojiShowsItsTones() {
        tabs.getChildAt(2).performClick();
        // Position 1 is the plain smile; two tone variants share its text.
        cell(1).performLongClick();
        TonePopup popup = TonePopup.getInstance(host.ime);
        assertTrue(popup.isShowing());
        assertEquals(3, ((ViewGroup) popup.getContentView()).getChildCount());
    }

    @Test
    public void gifBuilderWritesAnAnimatedGif() throws Exception {
        runShareApp();
        tabs.getChildAt(4).performClick();
        host.inputView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        host.inputView.layout(0, 0, 320, 600);
        int[] frames = {KeyboardResources.Id.frame1, KeyboardResources.Id.frame2, KeyboardResources.Id.frame3};
        for (int frame : frames) {
            view(frame).performClick();
            host.press('h');
            host.press('i');
            if (frame == KeyboardResources.Id.frame2) {
                view(KeyboardResources.Id.add_text).performClick();
            } else {
                host.press(10);
            }
        }
        assertEquals("Hi", ((TextView) view(KeyboardResources.Id.frame3_text)).getText().toString());
        view(KeyboardResources.Id.bump_builder_btn).performClick();
        Intent share = awaitShare();
        File gif = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(gif.getName().endsWith(".gif"));
        assertTrue(gif.length() > 0);
    }
}
