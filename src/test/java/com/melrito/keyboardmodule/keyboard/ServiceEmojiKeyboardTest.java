/*
 * Exercises the keyboard service's key handling through ImeHost. Each test builds its own host,
 * presses key codes or touches views, and checks one of three things: the field's text, the
 * KeyboardView's current layout and shift state, or the activity the service starts. The @After
 * hook finishes the host only when a test made one, because the permission test works with a bare
 * service.
 */
package com.melrito.keyboardmodule.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;

import com.melrito.AdultSwim.R;
import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.helper.Await;
import com.melrito.keyboardmodule.permissionmanager.ActivityDialogTheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ServiceEmojiKeyboardTest {

    private ImeHost host;

    @After
    public void finish() {
        if (host != null) {
            host.finish();
        }
    }

    private KeyboardView keyboardView() {
        return (KeyboardView) host.inputView.findViewById(R.id.keyboard);
    }

    /** The first key tells the layouts apart: q (letters), 1 (symbols), ~ (shifted symbols). */
    private int firstKey() {
        // Reads the first code of the first key, for example 'q' for letters. Callers compare it
        // with a char, which widens to int.
        return keyboardView().getKeyboard().getKeys().get(0).codes[0];
    }

    /** The shift key's icon, by the drawable it was made from. */
    private int shiftIcon() {
        // Returns the resource id that the shift key's icon was created from, or 0 when the layout
        // has no shift key.
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                return shadowOf(key.icon).getCreatedFromResId();
            }
        }
        return 0;
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            host.press(c);
        }
    }

    @Test
    public void lettersShiftAndDeleteEditTheField() {
        host = new ImeHost();
        type("hi ");
        // Shift applies to the next letter only, so ok becomes Ok.
        host.press(Keyboard.KEYCODE_SHIFT);
        type("ok");
        assertEquals("hi Ok", host.text());
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("hi O", host.text());
    }

    @Test
    public void backspaceButtonHoldDeletesOnTheMainThreadAndTapDeletesOnce() throws InterruptedException {
        host = new ImeHost();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host.inputView);
        View backspace = host.inputView.findViewById(R.id.back_space);
        // The threads that send the deletions' DEL key events.
        final Set<Thread> threads = Collections.synchronizedSet(new HashSet<Thread>());
        // Starts input through a wrapper around the edit text's connection. The wrapper records
        // the thread of every sendKeyEvent before passing the event on.
        host.ime.onCreateInputMethodInterface().startInput(new InputConnectionWrapper(
                host.editText.onCreateInputConnection(host.editorInfo), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                threads.add(Thread.currentThread());
                return super.sendKeyEvent(event);
            }
        }, host.editorInfo);
        String typed = "the quick brown fox jumps over the lazy dog";
        type(typed);
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper's clock by a second, which runs the repeat deletions posted
        // while the key is held. The sleep gives any other thread time to send events as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        // At least four characters must be gone: the 43 typed must drop below 40.
        assertTrue(host.text().length() < typed.length() - 3);
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), threads);
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Thread.sleep(100);
        // After the up event deleting must have stopped, and held records the text at that point.
        String held = host.text();
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A short down-up tap removes exactly one character.
        assertEquals(held.substring(0, held.length() - 1), host.text());
    }

    @Test
    public void quickSecondShiftTapLocksCapsAndSlowOneDoesNot() throws InterruptedException {
        host = new ImeHost();
        host.press(Keyboard.KEYCODE_SHIFT);
        // Two quick shift taps lock caps, so both letters of ab come out upper case and the icon
        // is the lock drawable.
        host.press(Keyboard.KEYCODE_SHIFT);
        type("ab");
        assertEquals(R.drawable.as_shift_lock, shiftIcon());
        // A third tap leaves the lock, so c is lower case.
        host.press(Keyboard.KEYCODE_SHIFT);
        type("c");
        host.press(Keyboard.KEYCODE_SHIFT);
        // Two taps 900 ms apart are not a double tap: the second undoes the first. So d stays
        // lower case and the plain shift icon is shown.
        Thread.sleep(900);
        host.press(Keyboard.KEYCODE_SHIFT);
        type("d");
        assertEquals("ABcd", host.text());
        assertFalse(keyboardView().isShifted());
        assertEquals(R.drawable.as_shift, shiftIcon());
    }

    @Test
    public void modeChangeSwitchesToSymbolsAndShiftToShiftedSymbols() {
        host = new ImeHost();
        host.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals('1', firstKey());
        // Text typed on each layout must still reach the field, giving 1~.
        host.press('1');
        host.press(Keyboard.KEYCODE_SHIFT);
        // Shift on the symbols layout switches to the shifted symbols, and a second shift returns
        // to the symbols rather than to letters.
        assertEquals('~', firstKey());
        host.press('~');
        host.press(Keyboard.KEYCODE_SHIFT);
        assertEquals('1', firstKey());
        host.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals('q', firstKey());
        assertEquals("1~", host.text());
    }

    @Test
    public void enterPerformsTheEditorActionAndSendsEnter() {
        host = new ImeHost();
        final List<Integer> actions = new ArrayList<>();
        final List<Integer> keys = new ArrayList<>();
        host.editText.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        // add returns true, and && false makes the listener return false. The key event is
        // therefore not consumed by this listener.
        host.editText.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode) && false);
        // Code 10 is the newline character, which acts as the enter key.
        host.press(10);
        host.text();
        assertTrue(actions.contains(EditorInfo.IME_ACTION_DONE));
        assertTrue(keys.contains(KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void inputTypeChoosesTheLayout() {
        // A number field opens on the symbols layout. The loop then restarts the input view with
        // other types: phone and date-time also give symbols, while text and TYPE_NULL give
        // letters.
        host = new ImeHost(InputType.TYPE_CLASS_NUMBER);
        assertEquals('1', firstKey());
        int[][] cases = {{InputType.TYPE_CLASS_PHONE, '1'}, {InputType.TYPE_CLASS_DATETIME, '1'},
                {InputType.TYPE_CLASS_TEXT, 'q'}, {InputType.TYPE_NULL, 'q'}};
        for (int[] c : cases) {
            host.editorInfo.inputType = c[0];
            // restarting is true, so the layout is chosen again on the same host for the new input
            // type.
            host.ime.onStartInputView(host.editorInfo, true);
            assertEquals(c[1], firstKey());
        }
    }

    @Test
    public void emojiButtonShowsLettersAndKey300BringsThePanelBack() throws Exception {
        host = new ImeHost();
        // Once the categories have arrived (no tab stored yet), the button still switches.
        Await.requestsDone();
        View panel = host.inputView.findViewById(R.id.main_layout);
        host.inputView.findViewById(R.id.emoji_keyboard).performClick();
        assertEquals(View.VISIBLE, keyboardView().getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // Switching to letters turns shift on for the first letter.
        assertTrue(keyboardView().isShifted());
        // Key code 300 hides the letters and shows the content panel and the gesture layout again.
        host.press(300);
        assertEquals(View.GONE, keyboardView().getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, host.inputView.findViewById(R.id.gesture_layout).getVisibility());
    }

    @Test
    public void withoutStoragePermissionNoViewIsMadeAndTheDialogAsksForIt() {
        Application app = RuntimeEnvironment.getApplication();
        // With storage write permission denied, the service creates no input view. Once its window
        // is shown, it starts the permission dialog activity instead.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceEmojiKeyboard ime = Robolectric.buildService(ServiceEmojiKeyboard.class).create().get();
        assertNull(ime.onCreateInputView());
        ime.onWindowShown();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDialogTheme.class.getName(), started.getComponent().getClassName());
    }
}
