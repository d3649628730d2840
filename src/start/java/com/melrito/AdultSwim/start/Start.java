/*
 * Drives the app through a headless Android runtime as a JUnit test started from main. It walks
 * the setup screens and acts as if the keyboard was enabled and chosen in system settings. It runs
 * any registration service that was started, then brings up the input method against an EditText
 * and taps through its tabs. After each step it renders the view tree to a PNG and prints the
 * visible views that have ids or text. The order matters, because each screen is built from the
 * activity start the previous one queued.
 */
package com.melrito.AdultSwim.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melrito.AdultSwim.EnableKeyboardActivity;
import com.melrito.AdultSwim.R;
import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The app's start in its host, Robolectric: starts the content server stand-in, launches the
 * launcher activity and the screens it opens, then the input method with an editor, printing what
 * each screen shows and writing a PNG of each under target/screens.
 */
public class Start {

    public static void main(String[] args) {
        // Runs the nested Job class with JUnit, so the Robolectric runner sets up the Android
        // environment around it.
        Result result = JUnitCore.runClasses(Job.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the run had no failures, so a calling script can check the
        // outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Job {

        @Test
        public void run() throws Exception {
            // Started before any screen, so network calls made during launch have a server to
            // reach.
            String server = ContentServer.ensureRunning();
            System.out.println("content server stand-in: " + server);
            Application app = RuntimeEnvironment.getApplication();
            // Granted up front, so storage permission checks pass without a prompt dialog.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            Activity launcher = Robolectric.buildActivity(EnableKeyboardActivity.class).setup().get();
            show("1-launcher", launcher);
            // open builds whatever activity the launcher started.
            Activity setup = open(app);
            show("2-setup-step-one", setup);

            // The user turns the keyboard on in the system settings, then comes back.
            InputMethodInfo keyboard = new InputMethodInfo(app.getPackageName(),
                    ServiceEmojiKeyboard.class.getName(), "Keyboard", null);
            // The shadow of the activity's static InputMethodManager reports the keyboard as both
            // installed and enabled.
            ShadowInputMethodManager methods = shadowOf(EnableKeyboardActivity.inputMethodManager);
            methods.setInputMethodInfoList(Collections.singletonList(keyboard));
            methods.setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
            // Acts out the return to the screen, which on a device comes with regained window
            // focus.
            setup.onWindowFocusChanged(true);
            idle(1000);
            show("3-setup-step-two", setup);

            // The user picks it as the default input method.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
            // With the default input method now set, the focus change lets the setup screen start
            // its next activity, which open then builds.
            setup.onWindowFocusChanged(true);
            Activity menu = open(app);
            show("4-" + menu.getClass().getSimpleName(), menu);
            // The settings button starts another activity, and open builds it next.
            menu.findViewById(R.id.menu_settings_button).performClick();
            Activity settings = open(app);
            show("5-" + settings.getClass().getSimpleName(), settings);

            Intent service;
            // Drains the services started so far. Only the registration service is run; the others
            // are just printed.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("started service: " + service.getComponent().getShortClassName());
                if (service.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                    // handleIntent runs the service's work on this thread, and idle then lets
                    // posted callbacks finish before the saved values are read.
                    Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
                    idle(2000);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
                    // getValue answers "no value found" when no user id was stored.
                    System.out.println("registration: token sent " + prefs.getBoolean("sentTokenToServer", false)
                            + ", appUserId " + KeyboardPreferences.getInstance(app).getValue(app, "appUserId"));
                }
            }

            // Built directly. The calls after it follow the order the system uses when an editor
            // gains focus: input view, startInput, onStartInputView, window shown.
            ServiceEmojiKeyboard ime = Robolectric.buildService(ServiceEmojiKeyboard.class).create().get();
            View input = ime.onCreateInputView();
            EditText editor = new EditText(app);
            EditorInfo info = new EditorInfo();
            info.inputType = InputType.TYPE_CLASS_TEXT;
            info.packageName = app.getPackageName();
            // Using the EditText's own InputConnection lets the typed keys be read back through
            // editor.getText().
            InputConnection connection = editor.onCreateInputConnection(info);
            ime.onCreateInputMethodInterface().startInput(connection, info);
            ime.onStartInputView(info, false);
            ime.onWindowShown();
            idle(3000);
            for (char c : "hi".toCharArray()) {
                // Each char is sent as its own key code; for example, 'h' is 104 and 'i' is 105.
                ime.onKey(c, new int[]{c});
            }
            idle(500);
            draw("6-keyboard-letters", input);
            System.out.println("editor holds: \"" + editor.getText() + "\"");
            ime.onKey(300, new int[]{300});
            // The tab strip is looked up only after that key, inside the view that
            // onCreateInputView returned.
            ViewGroup tabs = input.findViewById(R.id.recycler_tab);
            // Starts at the third tab. Java adds 5 + tab before appending the string, so tab 2
            // writes 7-keyboard-tab-2.
            for (int tab = 2; tab < tabs.getChildCount(); tab++) {
                tabs.getChildAt(tab).performClick();
                idle(1500);
                draw(5 + tab + "-keyboard-tab-" + tab, input);
                // For tab 3 the file is 8-keyboard-tab-3, and the sub category steps reuse the 8
                // prefix.
                if (tab == 3) {
                    // The second sub category holds sound clips: open it, then go back.
                    ViewGroup grid = input.findViewById(R.id.gridView1);
                    // Child 1 of the grid is its second cell, and sub_category_image is the part
                    // that takes the click.
                    grid.getChildAt(1).findViewById(R.id.sub_category_image).performClick();
                    idle(1500);
                    draw("8-keyboard-audio", input);
                    input.findViewById(R.id.back_button).performClick();
                    idle(500);
                    draw("8-keyboard-audio-back", input);
                }
            }
        }

        /** Creates the next activity that the app started, as the system would. */
        private static Activity open(Application app) throws Exception {
            Intent next;
            // Skips implicit intents that have no component, printing their action, until one
            // names a concrete activity class.
            while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null) {
                System.out.println("asked the system: " + next.getAction());
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume with the same intent, as a normal launch does.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Focus is given by hand, so screens that react to gaining focus run as they would on
            // a device.
            activity.onWindowFocusChanged(true);
            idle(2000);
            return activity;
        }

        /**
         * Runs the queued main-looper tasks every 100 ms until the time is up, so tasks posted
         * during the wait are processed too. It always runs at least once.
         */
        private static void idle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            } while (System.currentTimeMillis() < end);
        }

        private static void show(String name, Activity activity) throws Exception {
            draw(name, activity.getWindow().getDecorView());
        }

        private static void draw(String name, View view) throws Exception {
            // Measures at exactly the screen width and at most the screen height, so the image is
            // only as tall as the content needs.
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
            // createBitmap rejects a zero height, hence the minimum of 1.
            int height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A white base makes transparent areas come out white in the PNG.
            bitmap.eraseColor(Color.WHITE);
            view.draw(new android.graphics.Canvas(bitmap));
            File dir = new File("target/screens");
            // Creates target/screens under the working directory when it is missing.
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + name + " (" + file + ")");
            describe(view, "  ");
        }

        private static void describe(View view, String indent) {
            // Hidden and gone views are skipped along with all their children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only views with a positive id are named; a view without an id has View.NO_ID, which
            // is -1.
            String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // A view with neither id nor text is not printed, but its children still are.
            if (!id.isEmpty() || !text.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Each level down adds one space of indent.
                    describe(group.getChildAt(i), indent + " ");
                }
            }
        }

        private static String safeName(View view) {
            try {
                // Ids missing from the resources, such as generated ones, throw
                // Resources.NotFoundException, a RuntimeException, and get an empty name.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
