/*
 * A single shared helper for an on-screen keyboard service that plays key feedback, sends
 * characters and key events through the current InputConnection, switches shift state across three
 * keyboards and applies a spell-check suggestion when space is typed. It also filters content
 * models by type or by a category's order index, and builds the grid, video or audio adapter for
 * the result. All callers share one instance, so the adapters, the last filtered list, the buffer
 * and the app config persist between calls. getAppConfigData stays null until
 * initializeKeyboardSetup has parsed the bundled config.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.appconfig.AppConfigData;
import com.melrito.keyboardmodel.response.appconfig.EmotionTabArray;
import com.melrito.keyboardmodel.response.appconfig.KeyboardExtension;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.adapter.AudioAdapter;
import com.melrito.keyboardmodule.adapter.GridContentAdapter;
import com.melrito.keyboardmodule.adapter.VideoAdapter;
import com.melrito.keyboardmodule.keyboard.LatinKeyboardView;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Eager singleton: the private constructor and the static field below mean one instance exists
 * from class load, and getInstance always returns it.
 */
public class ServiceEmojiKeyboardHelper {

    /**
     * Derived from the class's canonical name and used as the log tag for every Logger call here.
     */
    private static String TAG = ServiceEmojiKeyboardHelper.class.getCanonicalName();

    /**
     * Characters that end a word; while this is null, isWordSeparator returns false for every
     * code.
     */
    private String mWordSeparators;
    /**
     * Set by initializeTypeSpecificAdapter, which replaces the previous adapter on each call.
     */
    private GridContentAdapter contentAdapterForEmojiGifSticker;
    /**
     * Replaced by each initializeTypeVideoAdapter call.
     */
    private VideoAdapter contentAdapterForVideo;
    /**
     * Replaced by each initializeTypeAudioAdapter call.
     */
    private AudioAdapter contentAdapterForAudio;

    public GridContentAdapter getContentAdapterForEmojiGifSticker() {
        return contentAdapterForEmojiGifSticker;
    }

    public void setContentAdapterForEmojiGifSticker(GridContentAdapter contentAdapterForEmojiGifSticker) {
        this.contentAdapterForEmojiGifSticker = contentAdapterForEmojiGifSticker;
    }

    public VideoAdapter getContentAdapterForVideo() {
        return contentAdapterForVideo;
    }

    public void setContentAdapterForVideo(VideoAdapter contentAdapterForVideo) {
        this.contentAdapterForVideo = contentAdapterForVideo;
    }

    public AudioAdapter getContentAdapterForAudio() {
        return contentAdapterForAudio;
    }

    public void setContentAdapterForAudio(AudioAdapter contentAdapterForAudio) {
        this.contentAdapterForAudio = contentAdapterForAudio;
    }

    public List<ContentResponseModel> getContentResponseList() {
        return contentResponseList;
    }

    public void setContentResponseList(List<ContentResponseModel> contentResponseList) {
        this.contentResponseList = contentResponseList;
    }

    /**
     * Overwritten by all three initialize*Adapter methods, so it holds the list behind whichever
     * adapter was built last.
     */
    private List<ContentResponseModel> contentResponseList;

    public static ServiceEmojiKeyboardHelper getInstance() {
        return ourInstance;
    }

    private static ServiceEmojiKeyboardHelper ourInstance = new ServiceEmojiKeyboardHelper();

    private ServiceEmojiKeyboardHelper() {
    }

    /**
     * Starts as an empty string, so getBuffer returns null only after setBuffer(null).
     */
    private String buffer = "";

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getBuffer() {
        return buffer;
    }

    // Key and sound press handlers
    public void playClick(Context context, int keyCode) {
        // Looks up the audio service on each call and maps the key code to a system sound: 32
        // (space) gets the spacebar sound, 10 (newline) the return sound, the delete key the
        // delete sound and the done key no sound. Every other code gets the standard keypress
        // sound.
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
                break;
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }

    public void vibrateClick(Context context, int keyCode, Vibrator v) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Pulse lengths in milliseconds: 15 for space, done and newline (10), none for delete, 25
        // for all other keys. v is used on every path except delete.
        switch (keyCode) {
            case 32:
                v.vibrate(15);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                v.vibrate(15);
                break;
            case Keyboard.KEYCODE_DELETE:
                break;
            default:
                v.vibrate(25);
        }
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        // The code is narrowed to a char and searched for as a one-character string. For example,
        // 32 matches if the separators contain a space.
        return separators != null ? separators.contains(String.valueOf((char) code)) : false;
    }

    public void commitTyped(boolean composing, StringBuilder word, InputConnection ic) {
        // An empty word commits nothing and leaves the builder untouched.
        if (word.length() > 0) {
            ic.commitText(word, word.length());
            // The builder is cleared after the commit so the same text is not sent twice.
            word.setLength(0);
            updateCandidates(composing, word);
        }
    }

    public void updateCandidates(boolean composing, StringBuilder word) {
        if (!composing && word.length() > 0) {
            final ArrayList<String> list = new ArrayList<>();
            list.add(word.toString());
        }
    }

    public void sendKey(ServiceEmojiKeyboard ime, int keyCode) {
        // 10 becomes an Enter key event, and digit characters become digit key events. For
        // example, '7' (55) gives 55 - 48 + KEYCODE_0 = KEYCODE_7. Any other code is committed as
        // one character of text.
        switch (keyCode) {
            case 10:
                keyDownUp(ime, KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(ime, keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    ime.getCurrentInputConnection().commitText(
                            String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    public void keyDownUp(ServiceEmojiKeyboard ime, int keyEventCode) {
        // A down event followed by an up event makes the target see one complete press; the
        // connection is fetched again for each event.
        ime.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        ime.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    public void handleShift(LatinKeyboardView mInputView, Keyboard mSymbolsKeyboard, Keyboard mKeyboard, Keyboard mSymbolsShiftedKeyboard, boolean mCapsLock, long mLastShiftTime) {
        // Nothing to switch before the input view exists.
        if (mInputView == null) {
            return;
        }
        Keyboard currentKeyboard = mInputView.getKeyboard();
        // The three keyboards are compared by identity. Any other keyboard shown in the view
        // leaves the shift state unchanged.
        if (mSymbolsKeyboard == currentKeyboard) {
            checkToggleCapsLock(mLastShiftTime, mCapsLock);
            // With caps lock on, the view stays shifted; otherwise its shift state flips.
            mInputView.setShifted(mCapsLock || !mInputView.isShifted());
        } else if (currentKeyboard == mKeyboard) {
            // On the main keyboard, shift swaps the view to the shifted symbols keyboard and marks
            // both keyboards shifted.
            mKeyboard.setShifted(true);
            mInputView.setKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            // The shifted symbols keyboard returns to the main keyboard with both marked
            // unshifted.
            mSymbolsShiftedKeyboard.setShifted(false);
            mInputView.setKeyboard(mKeyboard);
            mKeyboard.setShifted(false);
        }
    }

    private void checkToggleCapsLock(long mLastShiftTime, boolean mCapsLock) {
        long now = System.currentTimeMillis();
        if (mLastShiftTime + 800 > now) {
            if (!mCapsLock) {
            }
        }
    }

    public void handleClose(boolean mComposing, StringBuilder mComposer, ServiceEmojiKeyboard ime, LatinKeyboardView mInputView) {
        // Pending composed text is committed before the view closes so it is not lost.
        commitTyped(mComposing, mComposer, ime.getCurrentInputConnection());
        mInputView.closing();
    }

    /**
     * The character goes through four steps in order: optional uppercasing, auto-correct of the
     * word at the cursor when it is a space, the commit, and a shift refresh. Last, the shift key
     * icon is redrawn to match the shift and caps lock state.
     */
    public void handleCharacter(ServiceEmojiKeyboard ime, LatinKeyboardView mInputView, Keyboard mSymbolsKeyboard, int primaryCode, SpellCheckerHelper mSpellChecker, int keyCode, int[] keyCodes, boolean mCapsLock, boolean isSymbolKeyBoardEnabled) {

        // Uppercasing applies only while the input view is shown and symbol mode is off.
        if (ime.isInputViewShown() && !isSymbolKeyBoardEnabled) {
            if (mInputView.isShifted()) {
                keyCode = Character.toUpperCase(keyCode);
            }
        }
        // commit after check auto correct
        try {

            // Auto-correct runs only for a space (32), with the static flag on, a spell checker
            // present, a live connection and a manufacturer other than "HTC".
            if (keyCode == 32) {

                if (ServiceEmojiKeyboard.autoCorrectEnabled) {

                    if (mSpellChecker != null) {

                        if (ime.getCurrentInputConnection() != null) {

                            if (!ServiceEmojiKeyboard.deviceManufacturer.equals("HTC")) {

                                ExtractedText extractedText = ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);

                                // The text before and after the cursor is fetched with the whole
                                // field length as the limit, so both sides are complete. The
                                // returned point's x and y are used as the start and end of the
                                // span to replace.
                                Point currentCaretPositionPoint = mSpellChecker.extractValidPosition(
                                        ime.getCurrentInputConnection().getTextBeforeCursor(
                                                extractedText.text.toString().length(), 0)
                                                .toString(),
                                        ime.getCurrentInputConnection().getTextAfterCursor(
                                                extractedText.text.toString().length(), 0)
                                                .toString()
                                );

                                String firstSuggestion = mSpellChecker.getFirstSuggestion();

                                if (firstSuggestion != "") {

                                   // The field is rebuilt with the span replaced. For example,
                                   // with "helo world", point (0, 4) and suggestion "hello", the
                                   // result is "hello" + " world" and the caret goes to 0 + 5 = 5.
                                   String textTemp = extractedText.text.toString().substring(0, currentCaretPositionPoint.x) +
                                            firstSuggestion +
                                            extractedText.text.toString().substring(currentCaretPositionPoint.y, extractedText.text.toString().length());

                                    int positionToBeSet = currentCaretPositionPoint.x + firstSuggestion.length();

                                    // Deleting the full length on both sides of the cursor clears
                                    // the field before the rebuilt text is committed. The
                                    // selection is then placed right after the suggestion.
                                    ime.getCurrentInputConnection().deleteSurroundingText(extractedText.text.toString().length(), extractedText.text.toString().length());
                                    ime.getCurrentInputConnection().commitText(textTemp, 0);
                                    ime.getCurrentInputConnection().setSelection(positionToBeSet, positionToBeSet);

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in the auto-correct step is only logged, and the typed character is
            // still handled below.
            Logger.logInfo(TAG, "Exception: " + ex.toString());
        }

        // In symbol mode the character is not committed here; only the shift state is refreshed.
        if (!isSymbolKeyBoardEnabled) {
            ime.getCurrentInputConnection().commitText(
                    String.valueOf((char) keyCode), 1);
            // mSymbolsKeyboard is passed as the keyboard to match, so updateShiftKeyState acts
            // only while the view shows that keyboard.
            updateShiftKeyState(ime, mInputView, mSymbolsKeyboard, mCapsLock);

            if (ime.getCurrentInputConnection() != null) {

                if (!ServiceEmojiKeyboard.deviceManufacturer.equals("HTC")) {

                    if (ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0) != null) {

                        String completeString = ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    }
                }
            }
        } else {
            updateShiftKeyState(ime, mInputView, mSymbolsKeyboard, mCapsLock);
        }
        // update the shift key's icon
        List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
        // The shift key is found on whichever keyboard the view currently shows.
        Keyboard.Key key = null;
        for (Keyboard.Key currentKey : keys) {
            // The shift key is found by its primary code. If several keys carry it, the last
            // one wins.
            if (Keyboard.KEYCODE_SHIFT == currentKey.codes[0]) {
                key = currentKey;
            }
        }
        // Caps lock takes precedence: it shows the lock icon, shifted without lock shows the
        // enabled icon, and neither shows the plain shift icon.
        if (mInputView.isShifted() == false && mCapsLock == false) {
            key.icon = ime.getResources().getDrawable(KeyboardResources.Drawable.as_shift);
        } else {
            if (mCapsLock == true) {
                key.icon = ime.getResources().getDrawable(KeyboardResources.Drawable.as_shift_lock);
            } else {
                key.icon = ime.getResources().getDrawable(KeyboardResources.Drawable.as_shift_enable);
            }
        }
    }

    public void updateShiftKeyState(ServiceEmojiKeyboard ime, LatinKeyboardView mInputView, Keyboard currentKeyboard, boolean mCapsLock) {
        EditorInfo attr = ime.getCurrentInputEditorInfo();
        // Acts only when editor info exists, the view exists and the given keyboard is the one
        // displayed. It then sets the view's shift to the caps lock flag.
        if (attr != null && mInputView != null && currentKeyboard == mInputView.getKeyboard()) {
            ime.getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            mInputView.setShifted(mCapsLock);
        }
    }

    /**
     * Keeps the subcategory assets whose type equals the given type, ignoring case, in their
     * original order. A null response gives an empty list.
     */
    public List<ContentResponseModel> getFilteredSubcategoryContentResponseModelList(String type, AppDataResponse mAppDataResponse) {

        List<ContentResponseModel> contentResponseModelList = new ArrayList<>();
        if (mAppDataResponse != null) {
            List<ContentResponseModel> tempContentResponseModelList = mAppDataResponse.getApp().getCategories().getSubCategories().getAssets().getData();
            for (int i = 0; i < tempContentResponseModelList.size(); i++) {
                ContentResponseModel contentResponseModel = tempContentResponseModelList.get(i);
                String modelType = contentResponseModel.getType();
                if (type.equalsIgnoreCase(modelType)) {
                    contentResponseModelList.add(contentResponseModel);
                }
            }
        }

        return contentResponseModelList;
    }

    /**
     * With app data, the passed type and list are ignored and the result follows the category's
     * order index. Each id appends every asset whose id matches it, ignoring case. For example,
     * ids [b, a] over assets [a, b] give [b, a], and a repeated id repeats its assets.
     */
    public List<ContentResponseModel> getFilteredContentResponseModelList(String type, List<ContentResponseModel> contentResponseModelList, AppDataResponse mAppDataResponse, int mCategoryPosition) {

        List<ContentResponseModel> contentResponseModelFilteredList = new ArrayList<>();

        if (mAppDataResponse != null) {

            // mCategoryPosition must be a valid index into the category list.
            Datum___ datumCategory = mAppDataResponse.getApp().getCategories().getData().get(mCategoryPosition);

            List<String> ids = datumCategory.getEdges().getAssets().getIndexes().getOrderIndex();

            List<ContentResponseModel> tempcontentResponseModelList = mAppDataResponse.getApp().getCategories().getAssets().getData();

            for (int i = 0; i < ids.size(); i++) {

                for (int j = 0; j < tempcontentResponseModelList.size(); j++) {

                    ContentResponseModel contentResponseModel = tempcontentResponseModelList.get(j);

                    if (ids.get(i).equalsIgnoreCase(contentResponseModel.getId())) {

                        contentResponseModelFilteredList.add(contentResponseModel);
                    }
                }
            }
        } else {
            // Without app data, the passed list's items of this type are kept in their order.
            for (ContentResponseModel contentResponseModel : contentResponseModelList) {
                if (type.equalsIgnoreCase(contentResponseModel.getType())) {
                    contentResponseModelFilteredList.add(contentResponseModel);
                }
            }
        }

        return contentResponseModelFilteredList;
    }

    public void initializeTypeSpecificAdapter(Context ime, GridContentAdapter mAdapter, List<ContentResponseModel> contentResponseModelList, String type, KeyboardExtension keyboardExtension, AppDataResponse mAppDataResponse, int categoryPosition, float width, float height) {

        // The filtered list and a new grid adapter built from it are both stored on the shared
        // instance, replacing the earlier ones.
        List<ContentResponseModel> mContentResponseModelFilteredList = ServiceEmojiKeyboardHelper.getInstance().getFilteredContentResponseModelList(type, contentResponseModelList, mAppDataResponse, categoryPosition);
        ServiceEmojiKeyboardHelper.getInstance().setContentResponseList(mContentResponseModelFilteredList);
        GridContentAdapter mEmojisAdapter = new GridContentAdapter(ime, mContentResponseModelFilteredList, type, keyboardExtension, width, height, mAppDataResponse);
        ServiceEmojiKeyboardHelper.getInstance().setContentAdapterForEmojiGifSticker(mEmojisAdapter);
        Logger.logInfo(TAG, " mEmojisAdapter instance is :" + mEmojisAdapter);
    }

    public void initializeTypeVideoAdapter(Context ime, VideoAdapter mAdapter, List<ContentResponseModel> contentResponseModelList, String type, String subCategoryType) {

        // With null app data the passed list is filtered by type.
        List<ContentResponseModel> mContentResponseModelFilteredList = ServiceEmojiKeyboardHelper.getInstance().getFilteredContentResponseModelList(type, contentResponseModelList, null, 0);

        ServiceEmojiKeyboardHelper.getInstance().setContentResponseList(mContentResponseModelFilteredList);
        VideoAdapter mVideoAdapter = new VideoAdapter(ime, mContentResponseModelFilteredList, type, subCategoryType);
        ServiceEmojiKeyboardHelper.getInstance().setContentAdapterForVideo(mVideoAdapter);
        Logger.logInfo(TAG, " VideoAdapter instance is :" + mVideoAdapter);
    }

    public void initializeTypeAudioAdapter(Context ime, AudioAdapter mAdapter, List<ContentResponseModel> contentResponseModelList, String type, String subCategoryType, EmotionTabArray emotionTabArray, AppDataResponse mAppDataResponse) {

        // Like the video case, this filters only by type before the audio adapter is built and
        // stored.
        List<ContentResponseModel> mContentResponseModelFilteredList = ServiceEmojiKeyboardHelper.getInstance().getFilteredContentResponseModelList(type, contentResponseModelList, null, 0);

        ServiceEmojiKeyboardHelper.getInstance().setContentResponseList(mContentResponseModelFilteredList);
        AudioAdapter mAudioAdapter = new AudioAdapter(ime, mContentResponseModelFilteredList, type, subCategoryType, emotionTabArray, null, 0, 0, mAppDataResponse);
        ServiceEmojiKeyboardHelper.getInstance().setContentAdapterForAudio(mAudioAdapter);
        Logger.logInfo(TAG, " Audio adapter instance is :" + mAudioAdapter);
    }

    private AppConfigData appConfigData;

    /**
     * The config is loaded once. If it is already set nothing happens; otherwise the asset JSON is
     * parsed with Gson. If the read failed, Gson returns null for the null string, so the config
     * stays null and a later call tries again.
     */
    public void initializeKeyboardSetup(Context context) {
        if (getAppConfigData() != null) {

        } else {
            setAppConfigData(new Gson().fromJson(readAppConfigJsonFromAssets(context), AppConfigData.class));
        }
    }

    public AppConfigData getAppConfigData() {
        return appConfigData;
    }

    private void setAppConfigData(AppConfigData appConfigData) {
        this.appConfigData = appConfigData;
    }

    /**
     * Reads the bundled config file line by line. On an IOException the stack trace is printed and
     * null is returned.
     */
    private String readAppConfigJsonFromAssets(Context context) {
        String json = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open("app-config.json");
            BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sBuilder = new StringBuilder();
            String line = null;
            while ((line = bReader.readLine()) != null) {
                // Line breaks are dropped when joining, which JSON tolerates because they are only
                // whitespace between tokens.
                sBuilder.append(line);
            }
            json = sBuilder.toString();
            bReader.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return json;
    }

}
