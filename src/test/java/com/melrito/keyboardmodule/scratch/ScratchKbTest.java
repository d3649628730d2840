package com.melrito.keyboardmodule.scratch;

import android.inputmethodservice.Keyboard;
import com.melrito.keyboardmodule.ImeHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchKbTest {
    @Test
    public void probe() {
        long a = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        System.out.println("TIME " + a + " -> " + System.currentTimeMillis() + " uptime " + android.os.SystemClock.uptimeMillis());
        ImeHost host = new ImeHost();
        final List<String> keys = new ArrayList<>();
        host.editText.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode + "/" + event.getAction()) && false);
        host.press('a'); host.press('b');
        System.out.println("TEXT " + host.text() + " sel " + host.editText.getSelectionStart() + " focused " + host.editText.isFocused());
        host.press(Keyboard.KEYCODE_DELETE);
        System.out.println("TEXT " + host.text() + " keys " + keys);
        host.press(Keyboard.KEYCODE_DELETE);
        System.out.println("TEXT " + host.text() + " keys " + keys);
        host.ime.getCurrentInputConnection().sendKeyEvent(new android.view.KeyEvent(0, 67));
        System.out.println("TEXT " + host.text() + " keys " + keys);
        host.ime.getCurrentInputConnection().sendKeyEvent(new android.view.KeyEvent(0, 67));
        System.out.println("TEXT " + host.text() + " keys " + keys);
        host.ime.getCurrentInputConnection().sendKeyEvent(new android.view.KeyEvent(1, 67));
        System.out.println("TEXT " + host.text() + " keys " + keys);
        host.finish();
    }
}
