/*
 * Runs the keyboard service under Robolectric much as a phone would. It grants storage, builds the
 * service, creates its input view and waits for the content requests that view sends. Only then
 * does it bind the service to an EditText focused in a real activity window, so key presses end up
 * as text. Tests call press and text, call settle after anything that sends requests, and call
 * finish when done.
 */
package com.melrito.keyboardmodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.melrito.keyboardmodule.helper.Await;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: runs ServiceEmojiKeyboard as the system does on a phone with storage granted and
 * mounted, and hands it an EditText (focused in an activity's window) as the editor.
 */
public class ImeHost {

    /**
     * The instance that the controller created; finish destroys this same object.
     */
    public final ServiceEmojiKeyboard ime;
    public final View inputView;
    public final EditText editText;
    /**
     * One EditorInfo object goes to the connection and then to the service, so both see the
     * package name and whatever the EditText writes into it.
     */
    public final EditorInfo editorInfo = new EditorInfo();
    private final ServiceController<ServiceEmojiKeyboard> controller;

    /** A plain text field. */
    public ImeHost() {
        this(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The input type is applied to the EditText before its connection is made, so the EditorInfo
     * the service receives carries it.
     */
    public ImeHost(int inputType) {
        // Every run talks to the stand-in, never to the server the code names.
        ContentServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // Permission and mounted storage are set before the service is created, so its creation
        // already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The manifest targets API 23, where world-readable files (the compiler's bitmap.jpeg) are
        // still allowed; Robolectric raises the target to 24.
        app.getApplicationInfo().targetSdkVersion = 23;
        // create() runs the service's onCreate; get() returns that instance.
        controller = Robolectric.buildService(ServiceEmojiKeyboard.class).create();
        ime = controller.get();
        // The view is kept so that tests can find the tab and grid RecyclerViews inside it.
        inputView = ime.onCreateInputView();
        // onCreateInputView fetched the keyboard's content; its answer redraws the keyboard.
        settle();
        // Key events (delete, enter) reach an editor through its focused window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        // Built on the activity so that it can sit in the activity's window and take focus.
        editText = new EditText(activity);
        editText.setInputType(inputType);
        activity.setContentView(editText);
        editText.requestFocus();
        // The EditText fills the rest of this object when it builds the connection.
        editorInfo.packageName = app.getPackageName();
        InputConnection connection = editText.onCreateInputConnection(editorInfo);
        // Input starts through the service's input method interface, as the system does, so the
        // service's current connection becomes this EditText's.
        ime.onCreateInputMethodInterface().startInput(connection, editorInfo);
        // The system then shows the keyboard window (showWindow needs a window token that the host
        // lacks) and starts the input view.
        ReflectionHelpers.setField(ime, "mDecorViewVisible", true);
        ime.onStartInputView(editorInfo, false);
    }

    /** Runs the main looper until every request sent so far has been answered. */
    public void settle() {
        try {
            // Checked exceptions from Await's reflection are rethrown unchecked, so callers need
            // no throws clause; Await's own timeout is already an AssertionError and passes
            // through as it is.
            Await.requestsDone();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Presses a key as KeyboardView reports it. */
    public void press(int primaryCode) {
        // The key code also serves as the one-element keyCodes array, which is how a plain key
        // arrives.
        ime.onKey(primaryCode, new int[]{primaryCode});
    }

    public String text() {
        // Idling first lets posted work, such as key events sent through the window, reach the
        // EditText before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return editText.getText().toString();
    }

    /** Destroys the service, which unregisters it from the event bus. */
    public void finish() {
        controller.destroy();
    }
}
