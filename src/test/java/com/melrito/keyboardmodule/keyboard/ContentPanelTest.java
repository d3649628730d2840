/*
 * Drives the keyboard's content panel through an ImeHost under Robolectric. Each test clicks the
 * category tabs, grid cells, compiler and spell-check views, found by id in host.inputView. It
 * then checks the adapters, the visibility of views, the edited text, or the share intent that
 * reaches the started-activity queue. setUp builds one host per test and tearDown destroys it and
 * resets the static compiler flag, so no state leaks between tests. runShareApp must run before
 * any tap that should end in a share, and awaitShare then takes the resulting intent off the
 * queue.
 */
package com.melrito.keyboardmodule.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SpellCheckerSubtype;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodule.GifEncoderTest;
import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.adapter.AudioAdapter;
import com.melrito.keyboardmodule.adapter.CategoryAdapter;
import com.melrito.keyboardmodule.adapter.KeyboardContentAdapter;
import com.melrito.keyboardmodule.customviews.TonePopup;
import com.melrito.keyboardmodule.helper.Await;
import com.melrito.keyboardmodule.helper.SpellCheckerHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentPanelTest {

    /**
     * Package of the receiving app that runShareApp installs; the share tests assert that the
     * intent is addressed to it.
     */
    private static final String SHARE_APP = "com.chat.app";
    private final Application app = RuntimeEnvironment.getApplication();
    private ImeHost host;
    /**
     * Both are looked up once in setUp, and cell() reads grid. A test that replaces host must
     * therefore look grid up again.
     */
    private RecyclerView tabs, grid;

    @Before
    public void setUp() throws Exception {
        host = new ImeHost();
        tabs = host.inputView.findViewById(KeyboardResources.Id.recycler_tab);
        grid = host.inputView.findViewById(KeyboardResources.Id.gridView1);
        // Tests click tab children right away, so the tab list must have its adapter before any
        // test body runs.
        Await.until(() -> tabs.getAdapter() != null);
    }

    @After
    public void tearDown() {
        host.ime.onDestroy();
        // The flag is static, so it outlives the destroyed service. Resetting it keeps a compiler
        // opened by one test from being open at the start of the next.
        ServiceEmojiKeyboard.compilerOpen = false;
    }

    private View view(int id) {
        return host.inputView.findViewById(id);
    }

    private View cell(int position) {
        // The position is a child index among the grid's attached views, not an adapter position,
        // so it only reaches cells that are currently laid out.
        return grid.getChildAt(position).findViewById(KeyboardResources.Id.grid_item_image);
    }

    /** An app in the foreground that takes image shares. */
    private void runShareApp() throws Exception {
        // Installs a package with one activity that accepts ACTION_SEND in the default category
        // for any image type. It then makes that package the only running process, so share
        // intents are addressed to it.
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
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it.
        // A later awaitShare therefore waits for a new intent instead of returning this one again.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tabsShowAssetsSubCategoriesAndComeBack() throws Exception {
        // There are five top-level categories. Tab 2 opens an asset grid of five items and tab 3
        // opens a sub-category list.
        assertEquals(5, tabs.getAdapter().getItemCount());
        tabs.getChildAt(2).performClick();
        assertTrue(grid.getAdapter() instanceof KeyboardContentAdapter);
        assertEquals(5, grid.getAdapter().getItemCount());
        // An image in a folder named with a w, not downloaded yet: its cell asks for its own width.
        ContentResponseModel heart = ReflectionHelpers.<List<ContentResponseModel>>getField(grid.getAdapter(), "models").get(0);
        heart.setImage(heart.getImage().replace("production/", "production/wow/"));
        grid.getAdapter().notifyDataSetChanged();
        String asked = ReflectionHelpers.getField(cell(0).getTag(), "model");
        // The URL is cut at its first '?', so any query it already had is dropped before the width
        // parameter is added. The assertion message shows the URL that was actually requested.
        assertTrue(asked, asked.startsWith(heart.getImage().split("\\?")[0] + "?w="));
        tabs.getChildAt(3).performClick();
        AppDataResponse data = ReflectionHelpers.getField(host.ime, "appDataResponse");
        // Only the clicked category, index 3, may carry the selected flag; the other four must be
        // false.
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, data.getApp().getCategories().getData().get(i).isSelected());
        }
        assertTrue(grid.getAdapter() instanceof CategoryAdapter);
        subCategory(0).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Back from a sub-category's grid returns to the category list, not to the tab's top
        // level.
        view(KeyboardResources.Id.back_button).performClick();
        assertTrue(grid.getAdapter() instanceof CategoryAdapter);
        subCategory(1).performClick();
        // The second sub-category holds sound clips: the grid is hidden and the audio list takes
        // its place.
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(((RecyclerView) view(KeyboardResources.Id.lvAudioList)).getAdapter() instanceof AudioAdapter);

        // Reopened, the keyboard comes back to the sound clips; the closed one's list is let go.
        Object closed = ((RecyclerView) view(KeyboardResources.Id.lvAudioList)).getAdapter();
        // Destroying the service must unregister the audio adapter from the default EventBus;
        // otherwise the bus would keep a reference to the closed keyboard's list.
        host.ime.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(closed));
        // The second host stands for reopening the keyboard. It must restore the audio list and
        // show the back button without any click.
        host = new ImeHost();
        RecyclerView clips = (RecyclerView) view(KeyboardResources.Id.lvAudioList);
        Await.until(() -> clips.getAdapter() instanceof AudioAdapter);
        assertEquals(View.VISIBLE, view(KeyboardResources.Id.back_button).getVisibility());

        // Back from the clips, in a window: the list goes, and a touch on a cell reaches the grid.
        runShareApp();
        // Attaching the input view to an activity's window gives its views real window positions,
        // so a dispatched touch lands where getLocationInWindow reports.
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        window.setContentView(host.inputView);
        view(KeyboardResources.Id.back_button).performClick();
        // Runs the main-looper work that the back click posted before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clips.isShown());
        // host was replaced above, so the grid field still points at the closed keyboard's view
        // and has to be looked up again.
        grid = (RecyclerView) view(KeyboardResources.Id.gridView1);
        ((RecyclerView) view(KeyboardResources.Id.recycler_tab)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        cell(0).getLocationInWindow(at);
        // Centre of the cell in window coordinates. For example, a cell at (10, 20) that is 100 by
        // 80 gives x = 60, y = 60.
        float x = at[0] + cell(0).getWidth() / 2f, y = at[1] + cell(0).getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, form a tap that has to pass through the
        // window's touch dispatch to reach the cell.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("heart", awaitShare().getStringExtra(Intent.EXTRA_TEXT));
    }

    private View subCategory(int position) {
        // Same child-index lookup as cell(), but for the sub-category image inside a category row.
        return grid.getChildAt(position).findViewById(KeyboardResources.Id.sub_category_image);
    }

    @Test
    public void tapSharesTheDownloadedImageToTheForegroundApp() throws Exception {
        runShareApp();
        // Tab 2 is the asset grid whose first cell is the heart.
        tabs.getChildAt(2).performClick();
        cell(0).performClick();
        Intent share = awaitShare();
        assertEquals(SHARE_APP, share.getPackage());
        // The grid follows the category's orderIndex list, whose first asset is the heart.
        assertEquals("heart", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image is written to the app's files directory under an emoji_ prefix and is also
        // attached to the intent as a stream Uri.
        assertTrue(app.getFileStreamPath("emoji_heart.png").exists());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void shareButtonCommitsTheLinkOnce() {
        // The text is read after the first click, so the final assertion shows that a repeat click
        // adds nothing to the field.
        view(KeyboardResources.Id.share_btn).performClick();
        String once = host.editText.getText().toString();
        view(KeyboardResources.Id.share_btn).performClick();
        assertEquals("Check out the keyboard app! share.example/app", once);
        assertEquals(once, host.editText.getText().toString());
    }

    @Test
    public void offlineTapShowsTheToast() throws Exception {
        // A null active network stands for being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tabs.getChildAt(2).performClick();
        cell(0).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(KeyboardResources.Strings.cannot_share_offline), ShadowToast.getTextOfLatestToast());
        // No share intent may be started once the offline toast has been shown.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void compilerCollectsRowsOfThreeAndSharesTheMerge() throws Exception {
        runShareApp();
        tabs.getChildAt(2).performClick();
        // Opens the compiler while the asset grid is showing, so the cells tapped next are
        // collected into it instead of being shared.
        view(KeyboardResources.Id.iv_nav_compiler).performClick();
        ViewGroup rows = (ViewGroup) view(KeyboardResources.Id.copy_contents_layout);
        // After each tap the test waits until the compiler holds i + 1 images; for example, the
        // fourth tap waits for 4.
        for (int i = 0; i < 4; i++) {
            final int images = i + 1;
            cell(i).performClick();
            Await.until(() -> count(rows) == images);
        }
        // Three images fill the first row, so the fourth starts a second row.
        assertEquals(2, rows.getChildCount());
        // Back-space removes the last image, which empties the second row and drops it.
        view(KeyboardResources.Id.back_space).performClick();
        assertEquals(1, rows.getChildCount());
        view(KeyboardResources.Id.copy_btn).performClick();
        Intent share = awaitShare();
        assertEquals(SHARE_APP, share.getPackage());
        // Copying merges the rows into bitmap.jpeg in the files directory and shares that file.
        // The cross then clears every row.
        assertTrue(app.getFileStreamPath("bitmap.jpeg").exists());
        view(KeyboardResources.Id.ivCross).performClick();
        assertEquals(0, rows.getChildCount());
    }

    /**
     * Each row's first child is the container of its images, so summing those containers' child
     * counts gives the total. For example, rows of 3 and 1 give 4.
     */
    private static int count(ViewGroup rows) {
        int images = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            images += ((ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getChildCount();
        }
        return images;
    }

    @Test
    public void mergeSizeFollowsImagesAndRows() throws Exception {
        // Gives the model below a 40 by 40 local file named like the last path segment of its
        // image URL.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(app.getFileStreamPath("a.png")));
        ContentResponseModel model = new Gson().fromJson(
                "{\"id\":\"a\",\"type\":\"emoji\",\"image\":\"http://host/production/a.png?w=96\"}", ContentResponseModel.class);
        // Expected merge width and height for 1 to 4 images. One image gives 250 square; two or
        // three give 500 by 250; four, which needs a second row, give 700 by 400.
        int[][] sizes = {{250, 250}, {500, 250}, {500, 250}, {700, 400}};
        for (int n = 1; n <= 4; n++) {
            // The cross clears the compiler before each round, so round n merges exactly n copies
            // of the same model.
            view(KeyboardResources.Id.ivCross).performClick();
            for (int i = 0; i < n; i++) {
                ServiceEmojiKeyboard.addImageToCompiler(host.ime, Collections.singletonList(model), model, false, "emoji", null, null);
            }
            view(KeyboardResources.Id.copy_btn).performClick();
            // Each copy rewrites bitmap.jpeg, so reading it right after the click gives this
            // round's merge.
            Bitmap merged = BitmapFactory.decodeFile(app.getFileStreamPath("bitmap.jpeg").getPath());
            assertEquals("width for " + n, sizes[n - 1][0], merged.getWidth());
            assertEquals("height for " + n, sizes[n - 1][1], merged.getHeight());
        }
    }

    @Test
    public void spellCheckSuggestsReplacesAndAutocorrects() throws Exception {
        // Both switches are stored before onWindowShown, so the window is shown with spell check
        // and autocorrect on.
        app.getSharedPreferences("AdultSwim", 0).edit()
                .putBoolean(app.getString(KeyboardResources.Strings.pref_spellcheck_key), true)
                .putBoolean(app.getString(KeyboardResources.Strings.pref_autocorrect_key), true).commit();
        host.ime.onWindowShown();
        SpellCheckerHelper helper = ReflectionHelpers.getField(host.ime, "spellChecker");
        // The host has no system spell checker: the helper gets a session that is never connected,
        // and the test answers for the system.
        Parcel parcel = Parcel.obtain();
        // The fields are written in the order that SpellCheckerInfo's Parcel constructor reads
        // them back. setDataPosition(0) rewinds the parcel so reading starts at the first field.
        parcel.writeInt(0);
        parcel.writeString("checker");
        parcel.writeString(null);
        new ResolveInfo().writeToParcel(parcel, 0);
        parcel.writeTypedList(Collections.<SpellCheckerSubtype>emptyList());
        parcel.setDataPosition(0);
        SpellCheckerInfo checker = new SpellCheckerInfo(parcel);
        // The session takes the helper as its listener and Runnable::run as its executor, so
        // callbacks run on the calling thread. The test then calls onGetSentenceSuggestions
        // itself.
        ReflectionHelpers.setField(helper, "checkerSession", new SpellCheckerSession(checker,
                app.getSystemService(TextServicesManager.class), helper, Runnable::run));
        type("helo");
        // Typing a word in a text field shows the suggestion outline before any answer arrives.
        assertEquals(View.VISIBLE, view(KeyboardResources.Id.picker_outline).getVisibility());
        ViewGroup strip = (ViewGroup) view(KeyboardResources.Id.spell_check_picker);
        helper.onGetSentenceSuggestions(suggestions("hello", "help"));
        // The strip holds one child per suggested word.
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).performClick();
        // Tapping the first suggestion replaces the typed helo and appends a space.
        assertEquals("hello ", host.editText.getText().toString());
        type("wrld");
        helper.onGetSentenceSuggestions(suggestions("world"));
        // With autocorrect on, a space after wrld commits the single suggestion in its place.
        host.press(' ');
        assertEquals("hello world ", host.editText.getText().toString());
        // A field that gives no extracted text: tapping a suggestion leaves it be.
        ReflectionHelpers.setField(helper, "connection", new BaseInputConnection(strip, false));
        helper.onGetSentenceSuggestions(suggestions("world"));
        strip.getChildAt(0).performClick();
        assertEquals("hello world ", host.editText.getText().toString());

        // A password field takes no predictions: nothing is sent to the checker and the text stays.
        host.ime.onDestroy();
        // A new host on a password field; the same SpellCheckerInfo is reused for its session.
        host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        host.ime.onWindowShown();
        SpellCheckerHelper password = ReflectionHelpers.getField(host.ime, "spellChecker");
        ReflectionHelpers.setField(password, "checkerSession", new SpellCheckerSession(checker,
                app.getSystemService(TextServicesManager.class), password, Runnable::run));
        type("hunterz");
        // The helper's buffer stays empty, so nothing is collected for checking, and no outline is
        // shown.
        assertEquals("", ReflectionHelpers.getField(password, "buffer"));
        assertEquals(View.GONE, view(KeyboardResources.Id.picker_outline).getVisibility());
        host.press(' ');
        // The space goes in as typed, with no autocorrection applied.
        assertEquals("hunterz ", host.editText.getText().toString());
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            host.press(c);
        }
    }

    private static SentenceSuggestionsInfo[] suggestions(String... words) {
        // Marks the words as typo suggestions for the span at offset 0 with length 4, which is the
        // length of both helo and wrld.
        SuggestionsInfo info = new SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, words);
        return new SentenceSuggestionsInfo[]{new SentenceSuggestionsInfo(new SuggestionsInfo[]{info}, new int[]{0}, new int[]{4})};
    }

    @Test
    public void longPressOnAnEmojiShowsItsTonesToShare() throws Exception {
        runShareApp();
        // Tab 2's grid puts the plain smile at position 1.
        tabs.getChildAt(2).performClick();
        // Position 1 is the plain smile; two tone variants share its text.
        cell(1).performLongClick();
        TonePopup popup = TonePopup.getInstance(host.ime);
        assertTrue(popup.isShowing());
        ViewGroup tones = (ViewGroup) popup.getContentView();
        // The popup lists the plain smile followed by its two tones, so child 2 is the second
        // tone, saved as emoji_smile_tone2.png.
        assertEquals(3, tones.getChildCount());
        tones.getChildAt(2).performClick();
        assertEquals("smile", awaitShare().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(app.getFileStreamPath("emoji_smile_tone2.png").exists());
    }

    @Test
    public void gifBuilderWritesAnAnimatedGif() throws Exception {
        runShareApp();
        tabs.getChildAt(4).performClick();
        // Measures and lays out the input view at 320 by 600, so the frame views have a non-zero
        // size before they are drawn.
        host.inputView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        host.inputView.layout(0, 0, 320, 600);
        int[] frames = {KeyboardResources.Id.frame1, KeyboardResources.Id.frame2, KeyboardResources.Id.frame3};
        for (int frame : frames) {
            view(frame).performClick();
            host.press('h');
            host.press('i');
            // Frame 2 commits its text with the add-text button and the other frames with key code
            // 10, the newline. The frame 3 check shows that the typed h comes out as a capital.
            if (frame == KeyboardResources.Id.frame2) {
                view(KeyboardResources.Id.add_text).performClick();
            } else {
                host.press(10);
            }
        }
        assertEquals("Hi", ((TextView) view(KeyboardResources.Id.frame3_text)).getText().toString());
        view(KeyboardResources.Id.bump_builder_btn).performClick();
        Intent share = awaitShare();
        File gif = new File(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getPath());
        // The three frames and a blank closing one.
        assertEquals(4, GifEncoderTest.read(Files.readAllBytes(gif.toPath())).getNumImages(true));
    }
}
