/*
 * Drives a suggestion strip for an input method from the platform spell checker: it opens a
 * SpellCheckerSession with itself as listener, and onGetSentenceSuggestions fills
 * suggestion_parent with one tappable TextView per suggested word. Tapping a suggestion rewrites
 * the whole text of the current InputConnection with the word around the cursor replaced, moves
 * the cursor after it, and swaps the strip for a single share element whose tap appends
 * share_string. buffer, set through setBuffer, supplies the typed word whose edge punctuation is
 * copied onto each suggestion. The Context sits in a static field, so the static
 * getGenericShareElement works only after a helper has been constructed.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.log.Logger;

import java.util.Locale;
import java.util.regex.Pattern;

public class SpellCheckerHelper implements SpellCheckerSession.SpellCheckerSessionListener {

	private SpellCheckerSession checkerSession;

	private static String TAG = SpellCheckerHelper.class.getSimpleName();

	private LinearLayout suggestion_parent;
	private InputConnection connection;
	/**
	 * Static, so each new helper replaces the Context used by every instance and by
	 * getGenericShareElement.
	 */
	private static Context self;
	/**
	 * Last word passed to setBuffer; onGetSentenceSuggestions reads its first and last characters,
	 * so it must hold at least one character by then.
	 */
	private String buffer;


	/**
	 * Text the share element appends; static because getGenericShareElement is static, and reset
	 * by every constructor.
	 */
	private static String share_string;
	public SpellCheckerHelper(Context context, LinearLayout suggestion_parent, InputConnection connection) {
		this.suggestion_parent = suggestion_parent;
		this.connection = connection;
		self = context;
		share_string = "what ";
		buffer = "";
		// Opening the session needs self, which is assigned just above.
		spellCheckerCreate();
	}

    public void replaceIC(InputConnection connection){

        //Keep the current InputConnection while it still delivers text, otherwise take the new one

        if(this.connection != null && this.connection.getExtractedText(new ExtractedTextRequest(), 0) != null) {
            Logger.logInfo(TAG, "Has Connection");
        }else{
            Logger.logInfo(TAG,"No Connection");
            this.connection = connection;
        }
    }

    /**
     * Builds a full-width strip element labelled with the auto_correct_share_string resource;
     * getFirstSuggestion recognises it by that label and reports no suggestion while it is shown.
     */
    public static TextView getGenericShareElement(final InputConnection connection){
        final TextView generic_text = new TextView(self);
        generic_text.setBackground(self.getResources().getDrawable(KeyboardResources.Drawable.suggestion_border));
        generic_text.setTextColor(self.getResources().getColor(KeyboardResources.Colors.spell_suggestion_color));
        generic_text.setGravity(Gravity.CENTER);
        generic_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        generic_text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        generic_text.setPadding(20, 0, 20, 0);
        generic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logInfo(TAG, "Clicked Textview: " + generic_text.getText().toString());
                //Append the share string to the whole text of the connection
                ExtractedText et = connection.getExtractedText(new ExtractedTextRequest(), 0);
                if (et != null) {

                    String newText = et.text.toString() + share_string;
                    Logger.logInfo(TAG, "New String: " + newText);
                    // Deleting text-length characters on both sides of the cursor removes the
                    // whole field wherever the cursor is, so the commit below replaces the text
                    // instead of inserting into it.
                    connection.deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
                    connection.commitText(newText, 1);
                }
            }
        });
        generic_text.setText(self.getResources().getString(KeyboardResources.Strings.auto_correct_share_string));

        return generic_text;
    }


	//Returns the start (x) and end (y) offsets of the word around the cursor, bounded by spaces
	public Point extractValidPosition(String before, String after){

		// Default span is the whole text, from x = 0 to y = before.length() + after.length(), kept
		// on a side with no space. Example: before "hi wor", after "ld ok": the last space in
		// before is at 2, so x = 3; the first space in after is at 2, so y = 2 + 6 = 8, and "hi
		// world ok".substring(3, 8) is "world".
		Point p = new Point(0, before.length() + after.length());

		//Now analyse before text
		for(int i = before.length() - 1; i >= 0; i--){

			if(before.charAt(i) == ' '){
				p.x = i + 1;
				break;
			}
		}

		//Now analyse after text
		for(int i = 0; i < after.length(); i++){
			if(after.charAt(i) == ' '){
				p.y = i + before.length();

				break;
			}
		}

		Logger.logInfo(TAG, "Cursor on word: " + p.x + "-" + p.y);
		return p;
	}

	/**
	 * Builds one suggestion chip; its click handler uses this instance's connection and
	 * suggestion_parent, which is why it is not static like the share element.
	 */
	private TextView getGenericTextViewElement(){
		final TextView generic_text = new TextView(self);
		generic_text.setBackground(self.getResources().getDrawable(KeyboardResources.Drawable.suggestion_border));
		generic_text.setTextColor(self.getResources().getColor(KeyboardResources.Colors.spell_suggestion_color));
		generic_text.setGravity(Gravity.CENTER);
		generic_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// WRAP_CONTENT wraps the width to the suggestion text so several fit side by side, while the height
		// fills the strip.
		generic_text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		generic_text.setPadding(20, 0, 20, 0);
		generic_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//Replace the word at the current cursor position with this suggestion.
				ExtractedText et = connection.getExtractedText(new ExtractedTextRequest(), 0);
				// With no extracted text there is nothing to edit, so the tap is ignored.
				if (et == null) {
					return;
				}
				// Both reads ask for up to the full text length, so before and after together
				// cover the whole text and the offsets from extractValidPosition index straight
				// into et.text.
				Point position = extractValidPosition(connection.getTextBeforeCursor(et.text.toString().length(), 0).toString(), connection.getTextAfterCursor(et.text.toString().length(), 0).toString());
				// The suggestion plus one space replaces the span x..y; the text from y onward,
				// including any space that ended the word, follows unchanged.
				String newText = et.text.toString().substring(0, position.x) + generic_text.getText().toString() + " " + et.text.toString().substring(position.y, et.text.toString().length());
				// Cursor lands just after the inserted space: for x = 3 and suggestion "world" it
				// is 3 + 5 + 1 = 9.
				int cursor = position.x + generic_text.getText().toString().length() + 1;

				connection.deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
				connection.commitText(newText, 0);

				//Set new Cursor Position
				connection.setSelection(cursor, cursor);

				// After a replacement the strip holds only the share element, widened to fill its
				// parent.
				flushParent();

				suggestion_parent.addView(getGenericShareElement(connection));
				expandParent(true);
			}
		});
		return generic_text;
	}


	private void spellCheckerCreate() {
		final TextServicesManager tsm = (TextServicesManager) self.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		// Null locale with true asks for the spell checker language from the system settings; if
		// that yields no session, English is tried without consulting those settings.
		checkerSession = tsm.newSpellCheckerSession(null, null, this, true);
		if (checkerSession == null) {
			// Fall back to an English session
			checkerSession = tsm.newSpellCheckerSession(null, Locale.ENGLISH,
					this, false);
		}
	}

	/**
	 * Returns the existing session or tries to create one; it can still be null if both attempts
	 * in spellCheckerCreate fail.
	 */
	public SpellCheckerSession getCheckerSession() {
		if (checkerSession != null) {
			return checkerSession;
		}

		spellCheckerCreate();
		return checkerSession;
	}

	public void spellCheckerDestroy() {
		if(checkerSession != null) {
			checkerSession.close();
		}
	}

	/**
	 * Needs API 16 or later and a session; calling this may create the session as a side effect.
	 */
	public boolean isSentenceSpellCheckSupported() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;
		final SpellCheckerSession session = getCheckerSession();
		if (null == session)
			return false;

		return true;
	}

	private void dumpSuggestionsInfoInternal(
			final StringBuilder sb, final SuggestionsInfo si, final int length,
			final int offset) {
		final int len = si.getSuggestionsCount();
		sb.append('\n');
		for (int j = 0; j < len; ++j) {
			if (j != 0) {
				sb.append(", ");
			}
			sb.append(si.getSuggestionAt(j));
		}
		sb.append(" (" + len + ")");
		if (length != -1) {
			sb.append(" length = " + length + ", offset = " + offset);
		}
	}

	/**
	 * Word-level callback: suggestions are only formatted into a local builder, and the strip is
	 * left unchanged.
	 */
	@Override
	public void onGetSuggestions(SuggestionsInfo[] arg0) {
		Logger.logInfo(TAG, "onGetSuggestions");

		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arg0.length; ++i) {
			dumpSuggestionsInfoInternal(sb, arg0[i], 0, -1);
		}
	}

	public void setBuffer(String buffer){
		this.buffer = buffer;

		Logger.logInfo(TAG, "Buffer: " + buffer);
	}

	/**
	 * true makes the strip fill its FrameLayout parent with content centred; false shrinks its
	 * width to the children and pins it left.
	 */
	public void expandParent(boolean shouldExpand){
        FrameLayout.LayoutParams lp = null;
		if(shouldExpand) {
             lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
        }
        else {
            lp =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.LEFT;
        }

		suggestion_parent.setLayoutParams(lp);
	}

	public LinearLayout getSuggestionParent(){
		return suggestion_parent;
	}

	/**
	 * Returns "" when the strip is empty or shows the share element, so callers never get the
	 * share label as a word.
	 */
	public String getFirstSuggestion(){
		if(suggestion_parent.getChildCount() > 0){
			TextView v = (TextView)suggestion_parent.getChildAt(0);
			if(self.getResources().getString(KeyboardResources.Strings.auto_correct_share_string).equals(v.getText().toString())){
				return "";
			}else {
				return v.getText().toString();
			}

		}

		return "";
	}

	public void flushParent(){
		//Remove all Elements from the LinearLayout
		if(suggestion_parent != null) {
			suggestion_parent.removeAllViews();
		}
	}

	public boolean hasPunctuation(String input){
		// Pattern.matches needs the whole input to match, so this is true only for one ASCII
		// punctuation character: "," matches, while "a," and "" do not.
		return Pattern.matches("\\p{Punct}", input);
	}

	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {
		if (!isSentenceSpellCheckSupported()) {
			Logger.logInfo(
					TAG,
					"Sentence spell check is not supported on this platform, but accidentially called.");
			return;
		}
		Logger.logInfo(TAG, "onGetSentenceSuggestions");

		// Clears the old chips so each callback replaces the strip; new chips go in order of
		// sentence, then SuggestionsInfo, then suggestion rank.
		flushParent();

		for(int i = 0; i < arg0.length; i++){

			SentenceSuggestionsInfo e = arg0[i];
			if(e != null) {
				for (int j = 0; j < e.getSuggestionsCount(); j++) {
					for(int k = 0; k < e.getSuggestionsInfoAt(j).getSuggestionsCount(); k++){

						Logger.logInfo(TAG, "Found: " + e.getSuggestionsInfoAt(j).getSuggestionAt(k));

						TextView generic_text = getGenericTextViewElement();

                        /*
                         * Check if the buffer begins or ends with a punctuation and if yes, restore it
                         */

                        Logger.logInfo(TAG,"Check Buffer Start: " + buffer.charAt(0));
                        Logger.logInfo(TAG,"Check Buffer End: " + buffer.charAt(buffer.length() - 1));
                        //Check begin
                        if(hasPunctuation(String.valueOf(buffer.charAt(0)))){
                            Logger.logInfo(TAG, "Has Punctuation Before!");
                        }
                        //Check end
                        if(hasPunctuation(String.valueOf(buffer.charAt(buffer.length() - 1)))){
                            Logger.logInfo(TAG, "Has Punctuation After!");
                        }

						// Punctuation at either edge of buffer is carried over: buffer "teh," with
						// suggestion "the" shows "the,", and "(teh" shows "(the".
						generic_text.setText(
                                (hasPunctuation(String.valueOf(buffer.charAt(0))) ? String.valueOf(buffer.charAt(0)) : "")
								+ e.getSuggestionsInfoAt(j).getSuggestionAt(k)
								+ (hasPunctuation(String.valueOf(buffer.charAt(buffer.length() - 1))) ? String.valueOf(buffer.charAt(buffer.length() - 1)) : ""));
						suggestion_parent.addView(generic_text);
					}
				}
			}
		}
	}
}
