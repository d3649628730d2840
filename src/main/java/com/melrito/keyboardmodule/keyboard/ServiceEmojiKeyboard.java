package com.melrito.keyboardmodule.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;
import android.view.textservice.TextInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.request.EventProperties;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.appconfig.AppConfigData;
import com.melrito.keyboardmodel.response.appconfig.KeyboardExtension;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Layout_;
import com.melrito.keyboardmodule.GifEncoder;
import com.melrito.keyboardmodule.GridSpacingDecoration;
import com.melrito.keyboardmodule.KeyboardFeatureFlags;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.adapter.AudioAdapter;
import com.melrito.keyboardmodule.adapter.CategoryAdapter;
import com.melrito.keyboardmodule.adapter.GridContentAdapter;
import com.melrito.keyboardmodule.adapter.KeyboardContentAdapter;
import com.melrito.keyboardmodule.adapter.TabAdapter;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.callbacks.ItemSelectionListener;
import com.melrito.keyboardmodule.callbacks.OnTabSelectedListener;
import com.melrito.keyboardmodule.customviews.TextViewHelveticaNeueBold;
import com.melrito.keyboardmodule.customviews.TextViewLetterGothicStdBold;
import com.melrito.keyboardmodule.database.KeyboardLoader;
import com.melrito.keyboardmodule.gesture.GestureListener;
import com.melrito.keyboardmodule.helper.KeyboardHelper;
import com.melrito.keyboardmodule.helper.PermissionHelper;
import com.melrito.keyboardmodule.helper.ServiceEmojiKeyboardHelper;
import com.melrito.keyboardmodule.helper.SpellCheckerHelper;
import com.melrito.keyboardmodule.permissionmanager.ActivityDialogTheme;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.service.PredictiveService;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.KeyboardUtils;
import com.melrito.keyboardmodule.util.ToastUtils;
import com.melrito.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The KeyboardView gets this object as its action listener, and TabAdapter and CategoryAdapter get
 * it as their listener, so taps on keys, tabs and category cells all come back here.
 */
public class ServiceEmojiKeyboard extends InputMethodService
		implements KeyboardView.OnKeyboardActionListener, OnTabSelectedListener, ItemSelectionListener {


	private static String logTag = ServiceEmojiKeyboard.class.getCanonicalName();
	/**
	 * Set true when the compiler panel is opened and false when it is closed; being public static,
	 * other classes can read it without a reference to the service.
	 */
	public static boolean compilerOpen = false;
	/**
	 * Loaded by loadPreferences with a default of false; onKey asks the spell checker for
	 * suggestions only while it is true.
	 */
	public static boolean spellCheckEnabled;
	private final int spanSix = 6;
	private final int spanTwo = 2;
	private final int spanThree = 3;

	public static boolean autoCorrectEnabled;
	/**
	 * Position of the selected category tab. setupTabs sets it to -1 when no position is stored,
	 * onItemSelected overwrites it with the tapped position and onConfigurationChanged resets it
	 * to 0.
	 */
	private int selectedIndex = 0;

	private View rootView;
	private RecyclerView gridView;

	private LinearLayout emojiContainer, mainLayout, loadingLayout;

	private ProgressBar bumpProgressBar;
	private HorizontalScrollView pickerOutline;

	private ImageView emojiKeyboardButton;
	private TextView copyButton;
	private ScrollView compilerScrollView;
	private ImageView closeButton, backSpaceButton;
	ImageView navCompilerButton;
	private ImageView titleImage;
	TextView titleText;
	private RelativeLayout backButton;
	private TextViewHelveticaNeueBold audioCategoryTitle;
	private LinearLayout copyContentsLayout, audioHeader;
	private FrameLayout gestureLayout, shareOverlay;
	RelativeLayout compilerLayout, compilerNavLayout;
	private RecyclerView audioList;
	private LinearLayout compilerImageLayout;
	/**
	 * Loaded by loadPreferences with a default of true; while it is false, every vibrate call in
	 * this class is skipped.
	 */
	public static boolean hapticEnabled;
	private HorizontalScrollView compilerHorizontalScroll;

	/**
	 * Static reference to this service, set first thing in onCreateInputView. The static methods
	 * shareContent, shareImageFile, shareFromExternalStorage and shareGif reach the service and
	 * its files directory through it.
	 */
	private static Context appContext;

	public static String deviceManufacturer, deviceModel;
	/**
	 * Null until onEvent stores the first response. The lookup helpers such as
	 * getSubCategoryAssets, findSubCategory and getCategoryByOrderIndex read it without a null
	 * check, so they need data to have arrived.
	 */
	private AppDataResponse appDataResponse = null;
	private ImageView shareButton;

	private static SharedPreferences sharedPrefs;

	/**
	 * Filled by onEvent with the top-level asset list, but only when storage permission is granted
	 * and the list is not null.
	 */
	public static List<ContentResponseModel> contentList;

	private static Vibrator vibrator;

	private int defaultKey = 23;

	/**
	 * Created in onCreateInputView before loadPreferences runs, so loadPreferences can pass the
	 * predictive piping preference on to it.
	 */
	private static PredictiveService topAppHelper;
	/**
	 * Canvas cell size picked in mergeCompilerImages; the merged bitmap is mergeWidth wide and
	 * mergeHeight times the row count high.
	 */
	int mergeWidth = 0, mergeHeight = 0;
	private int orientation;

	/**
	 * Panel height in pixels from updateOrientationMetrics, for example 152 dp times a density of
	 * 3.0 gives 456 in portrait; it is passed to the grid and audio adapters.
	 */
	private static float keyboardHeight;

	/**
	 * Display width in pixels; setupTabs sizes the tab cells from it, and the adapters receive it.
	 */
	private static float screenWidth;
	/**
	 * The backspace touch and long-click listeners write it on the UI thread, and the repeat Timer
	 * reads it on its own thread; the Timer cancels itself once it reads false.
	 */
	boolean longPressActive = false;

	private int maxRows = 6;
	/**
	 * Reset to 0 in onWindowShown and passed to handleCharacter with each typed key.
	 */
	private int composeCount = 0;

	FrameLayout frame1Layout, frame2Layout,frame3Layout, frame2Container, frame1Container;
	TextViewLetterGothicStdBold addTextButton, bumpBuilderButton, frame1Text, frame2Text, frame3Text;
	ImageView frame1Check, frame2Check, frame3Check;
	private LinearLayout bumpBuilderLayout;
	private RelativeLayout gifCreateLayout;
	EditText gifCreatorEditText;
	ImageView gifBackButton;
	/**
	 * While true, character keys go into gifCreatorEditText instead of the editor, the enter key
	 * stores the frame text through addGifFrameText, and handleBackspace trims the edit text
	 * instead of the composing word.
	 */
	boolean gifTextMode = false;
	/**
	 * Marks which GIF frame the text being typed belongs to; a frame click sets its flag, and
	 * adding the text or pressing the back arrow clears it.
	 */
	boolean editingFrame1 = false, editingFrame2 = false, editingFrame3 = false;

	private String contentFileName = "content_json.txt";
	private KeyboardLoader keyboardLoader;
	private SharedPreferences keyboardPrefs;
	/**
	 * Static, created in onCreateInputView; shareGif clears its text before sending straight to
	 * the foreground app.
	 */
	private static ShareBuffer shareBuffer;

	/**
	 * Text inserted by the share button; it comes from the app config, or is empty when the config
	 * or its link is missing.
	 */
	private String shareLink;

	private AppConfigData appConfig;
	private RecyclerView tabRecycler, recyclerView;
	/**
	 * Display density, read once in onCreateInputView and used for the audio list width and the
	 * compiler image sizes.
	 */
	private float density;
	
	/**
	 * Kept so that each grid rebuild removes the previous decoration before adding its own.
	 * RecyclerView keeps every decoration it is given, so without the removal the spacing would
	 * add up on each switch.
	 */
	private GridSpacingDecoration gridItemDecoration;
	
	private int tabIndex;

	private LatinKeyboardView keyboardView;
	private Keyboard qwertyKeyboard;
	private Keyboard symbolsKeyboard;
	private Keyboard symbolsShiftedKeyboard;
	private GestureListener gestureListener;
	private GridContentAdapter compilerAdapter;
	private SpellCheckerHelper spellChecker;
	private CompletionInfo[] completions;
	/**
	 * Set per field in onStartInputView. It is off for password, email address, URI and
	 * auto-complete fields, and onKey checks spelling only while it is on.
	 */
	private boolean predictionOn;
	/**
	 * Passed to the helper's updateCandidates, commitTyped and handleClose; onStartInputView turns
	 * it on except for auto-complete fields outside fullscreen mode.
	 */
	private boolean completionOn;
	/**
	 * Width from getMaxWidth at the last keyboard build; initKeyboards skips rebuilding while the
	 * width is unchanged.
	 */
	private int lastDisplayWidth;
	/**
	 * Time in milliseconds of the last single shift tap, used by checkToggleCapsLock to spot a
	 * double tap; it is set to 0 after a toggle.
	 */
	private long lastShiftTime;
	/**
	 * Cleared at a fresh input start and kept when the input restarts.
	 */
	private long metaState;

	/**
	 * Caps lock flag; while it is true, updateShiftKeyState and toggleShift keep the keyboard
	 * shifted and show the lock icon.
	 */
	private boolean capsLockOn;
	/**
	 * The word being composed. It is cleared when input starts or finishes, shortened by
	 * handleBackspace, and committed by the helper when a word separator is typed.
	 */
	private StringBuilder typedText = new StringBuilder();

	/**
	 * Builds the input view, and the order of steps matters. appConfig must be loaded before
	 * bindViews, because applyNavBarStyle reads it. bindViews must run before gestureLayout gets
	 * gestureListener, because setupKeyboardTouch creates that listener. initKeyboards must run
	 * before qwertyKeyboard is set on the view. The method ends by requesting the category data,
	 * which arrives through onEvent once the views exist.
	 */
	@Override
	public View onCreateInputView() {
		
		super.onCreateInputView();

		// Set before anything else, because the permission check, the EventBus registration and
		// every listener below use it.
		appContext = this;
        keyboardPrefs = getSharedPreferences("keyboard_sharedprefs", Context.MODE_PRIVATE);

		// Without write storage permission no view is built; onWindowShown then hides the window
		// and starts the permission dialog activity.
		if(!PermissionHelper.isWriteStorageAllowed(appContext)){
			return null;
		}

		// Must come before bindViews, whose applyNavBarStyle reads
		// appConfig.getKeyboardExtension().
		ServiceEmojiKeyboardHelper.getInstance().initializeKeyboardSetup(appContext);
		appConfig = ServiceEmojiKeyboardHelper.getInstance().getAppConfigData();


		Logger.logInfo(logTag," AppCOnfigMasterData : "+appConfig);

		keyboardLoader = new KeyboardLoader(this);



		rootView = getLayoutInflater().inflate(KeyboardResources.Layout.emoji_keyboard, null);

		deviceModel = Build.MODEL;
		deviceManufacturer = Build.MANUFACTURER;
		density = getApplicationContext().getResources().getDisplayMetrics().density;

		tabIndex = 0;

        // Registers this service as the subscriber whose onEvent takes AppDataResponse. The
        // isRegistered check matters because EventBus throws EventBusException when the same
        // subscriber is registered twice, which a second onCreateInputView would otherwise do.
        try {
            if (!EventBus.getDefault().isRegistered(appContext))
                EventBus.getDefault().register(appContext);
        }catch (EventBusException e){
            Logger.logInfo(logTag,"EventBusException");
			e.printStackTrace();
        }

		topAppHelper = new PredictiveService(appContext);
        keyboardView=(LatinKeyboardView)rootView.findViewById(KeyboardResources.Id.keyboard);
        // Key previews start off; onRelease turns them on once a key other than delete is
        // released.
        keyboardView.setPreviewEnabled(false);
		// Binds the views and styles the nav bar; it also creates gestureListener, which
		// gestureLayout uses further down.
		bindViews(rootView, appContext);
		shareBuffer = new ShareBuffer();

		// Builds the three Keyboard objects for the current orientation; setKeyboard needs
		// qwertyKeyboard right after.
		initKeyboards();

		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setKeyboard(qwertyKeyboard);

		bumpBuilderLayout = (LinearLayout) rootView.findViewById(KeyboardResources.Id.bump_builder_layout);
		gifCreateLayout = (RelativeLayout) rootView.findViewById(KeyboardResources.Id.rl_gif_create);
		gifCreatorEditText = (EditText) rootView.findViewById(KeyboardResources.Id.edt_gif_creator);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/LetterGothicStd-Bold.otf");
		gifCreatorEditText.setTypeface(type);
		gifBackButton = (ImageView) rootView.findViewById(KeyboardResources.Id.ivBack_gif_creator);
		frame1Check = (ImageView)rootView.findViewById(KeyboardResources.Id.check_1);
		frame2Check = (ImageView)rootView.findViewById(KeyboardResources.Id.check_2);
		frame3Check = (ImageView)rootView.findViewById(KeyboardResources.Id.check_3);

		// Leaves frame text entry without saving what was typed. The builder panel comes back,
		// text mode ends, every frame edit flag is cleared and the frames keep their earlier text.
		gifBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout.setVisibility(View.VISIBLE);
				bumpBuilderLayout.setVisibility(View.VISIBLE);
				emojiContainer.setVisibility(View.VISIBLE);
				gifTextMode = false;
				if (editingFrame1) {
					editingFrame1 = false;
				}
				if (editingFrame2) {
					editingFrame2 = false;
				}
				if (editingFrame3) {
					editingFrame3 = false;
				}
				gifCreateLayout.setVisibility(View.GONE);
				keyboardView.setVisibility(View.GONE);
			}
		});

		// Loads the spell check, auto correct and haptic flags before any listener can read
		// hapticEnabled.
		loadPreferences();

		// Opens the compiler panel and hides the bar that opened it.
		navCompilerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackEvent(appContext,"keyboard_compiler_open", null, null);
				compilerOpen=true;
				compilerLayout.setVisibility(View.VISIBLE);
				compilerNavLayout.setVisibility(View.GONE);

			}
		});

		// Empties the compiler rows before hiding the panel, so the next open starts with no
		// images.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackEvent(appContext,"keyboard_compiler_close", null, null);
				clearCompilerViews();
				compilerOpen = false;
				compilerLayout.setVisibility(View.GONE);
				compilerNavLayout.setVisibility(View.VISIBLE);
			}
		});

		// Switches from the content panel to the QWERTY keyboard. It runs the same steps as
		// showQwertyKeyboard and also deselects the current tab in the category data.
		emojiKeyboardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
                for(Keyboard.Key key: keys){
                    if(key.codes[0]== 10)// the enter key is labelled RETURN on the qwerty layout
                        key.label ="RETURN";
                }
                keyboardView.setKeyboard(qwertyKeyboard);
                // The keyboard starts shifted with caps lock off, so the first letter typed is
                // upper case and the shift key shows its enabled icon.
                keyboardView.setShifted(true);
                Keyboard.Key modifierKey=null;
                for (Keyboard.Key key : keys) {
                    if(key.codes[0]==Keyboard.KEYCODE_SHIFT)// find the shift key
                        modifierKey=key;
                }
                capsLockOn=false;
                modifierKey.icon=getResources().getDrawable(KeyboardResources.Drawable.as_shift_enable);
				AnalyticsTracker.getInstance().trackEvent(appContext,"qwerty_launch", null, null);
				if (hapticEnabled)
					vibrator.vibrate(25);
				// The tab at selectedIndex is deselected in the category data only once data has
				// arrived and a tab is selected (setupTabs leaves -1 when none is stored).
				if (appDataResponse != null && selectedIndex >= 0) {
					appDataResponse.getApp().getCategories().getData().get(selectedIndex).setSelected(false);

					tabRecycler.getAdapter().notifyItemChanged(selectedIndex);
				}
				emojiKeyboardButton.setImageResource(KeyboardResources.Drawable.as_text_on);
				gestureLayout.setVisibility(View.GONE);
				keyboardView.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
			}
		});

		// Records the copy, with the number of compiler images when there are any, then merges the
		// images into one JPEG and shares it.
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EventProperties compilerActionProperties = null;

				// Passing compiler image count only to this specific event.
				if(copyContentsLayout != null && copyContentsLayout.getChildCount() > 0){
					// The children of copyContentsLayout are compiler rows of up to three images
					// each, so the images of every row are counted.
					int availableImageCount = 0;
					// Each child row is a HorizontalScrollView wrapping a LinearLayout of images;
					// rows holding three images and one image give a count of 4.
					for (int i = 0; i < copyContentsLayout.getChildCount(); i++) {
						availableImageCount += ((LinearLayout) ((HorizontalScrollView) copyContentsLayout.getChildAt(i)).getChildAt(0)).getChildCount();
					}
					compilerActionProperties = new EventProperties();
					compilerActionProperties.setCompilerImageCount(availableImageCount);
				}
				AnalyticsTracker.getInstance().trackEvent(appContext,"keyboard_compiler_copy", null, compilerActionProperties);
				// mergeCompilerImages does nothing when the compiler has no rows.
				mergeCompilerImages();
			}
		});

		gestureLayout.setOnTouchListener(gestureListener);

		// An empty link is used when the config or its share link is null, so shareInline always
		// gets a non-null string.
		if(appConfig != null && appConfig.getShareLink() != null){
			shareLink = appConfig.getShareLink();
		} else {
			shareLink = "";
		}

		// Get instance of Vibrator from current Context.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// While the compiler holds images, backspace removes the last image instead of deleting
		// text.
		backSpaceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(copyContentsLayout != null && copyContentsLayout.getChildCount() > 0){
					removeLastCompilerImage();
				} else {
					handleBackspace();
				}
			}
		});

		backSpaceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch-up ends a long-press repeat; a tap's one deletion is the click
				// listener's. Returning false lets click and long-click handling still run.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					longPressActive = false;
				}
				return false;
			}
		});

		backSpaceButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longPressActive = true;
				// While the button is held, the Timer posts handleBackspace to the UI thread every
				// 50 ms, starting at once, which is about twenty deletions per second. The timer
				// cancels itself on its first tick after longPressActive turns false. Returning
				// true keeps the release from also running the click listener.
				final Timer timer = new Timer();
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						if (longPressActive == true) {
							backSpaceButton.post(new Runnable() {
								@Override
								public void run() {
									handleBackspace();
								}
							});
						} else {
							timer.cancel();
						}
					}
				}, 0, 50);
				return true;
			}
		});

		// Goes back from a sub-category to its parent category. The stored position is a category
		// order index, not a list position, so getCategoryByOrderIndex searches by it; when
		// nothing is stored, order index 0 is used.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButton.setVisibility(View.GONE);
				titleImage.setVisibility(View.VISIBLE);
				audioHeader.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				// Clearing the stored sub-category makes refreshKeyboardView restore the category
				// grid instead of the sub-category next time.
				KeyboardPreferences.getInstance(appContext).setValue(appContext, "last selected sub cat", "no value found");
				int lastSelectedEmojiIndex = 0;
				// The value is parsed only when it is not the "no value found" placeholder; a
				// value that is not a number makes parseInt throw.
				if(!KeyboardPreferences.getInstance(appContext).getValue(appContext, "last_selected_emoji_position").equals("no value found")){
					lastSelectedEmojiIndex = Integer.parseInt(KeyboardPreferences.getInstance(appContext).getValue(appContext, "last_selected_emoji_position"));
				}
				Datum___ category =getCategoryByOrderIndex(lastSelectedEmojiIndex);
				Glide.with(appContext).load(category.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(titleImage);
				showCategoryGrid(getLinkedCategories(category),category.getLayout(),category.getCategoryType(),category.getHorizontalSpacing(),category.getVerticalSpacing());
			}
		});

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInline();
            }
        });

		// Binds the GIF builder frames and their listeners.
		setupGifBuilder();

		hideDisabledButtons();

		// Computes keyboardHeight and screenWidth now; setupTabs and the adapters read them once
		// the data arrives.
		updateOrientationMetrics();

		// Requests the category data; onEvent, the @Subscribe method for AppDataResponse, takes it
		// in.
		new KeyboardHelper(appContext).fetchKeyboardData(appContext,null,null);
		return rootView;
	}

    /**
     * Shows the QWERTY keyboard in place of the content panel. onItemSelected calls it for tab
     * position 1, and refreshKeyboardView calls it when the stored position is -1. The enter key
     * label is set back to RETURN because showGifBuilder relabels it.
     */
    private void showQwertyKeyboard() {
		List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
		for(Keyboard.Key key: keys){
			if(key.codes[0]== 10)// the enter key is labelled RETURN on the qwerty layout
				key.label ="RETURN";
		}
		keyboardView.setKeyboard(qwertyKeyboard);
		// Starts shifted with caps lock off, so the first letter is upper case, and gives the
		// shift key the matching enabled icon.
		keyboardView.setShifted(true);
		Keyboard.Key modifierKey=null;
		for (Keyboard.Key key : keys) {
			if(key.codes[0]==Keyboard.KEYCODE_SHIFT)// find the shift key
				modifierKey=key;
		}
		capsLockOn=false;
		modifierKey.icon=getResources().getDrawable(KeyboardResources.Drawable.as_shift_enable);
		AnalyticsTracker.getInstance().trackEvent(appContext,"qwerty_launch", null, null);
		if (hapticEnabled)
			vibrator.vibrate(25);
		emojiKeyboardButton.setImageResource(KeyboardResources.Drawable.as_text_on);
		gestureLayout.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
	}

	/**
	 * The height in dp is 102 in landscape and 152 otherwise, multiplied by the display density;
	 * at density 2.0 that gives 204 or 304 pixels.
	 */
	private void updateOrientationMetrics() {

		orientation = getResources().getConfiguration().orientation;
		int heightMain = orientation == Configuration.ORIENTATION_LANDSCAPE ? 102 : 152;
		// Calculate the keyboard height and the screen width from the device's DisplayMetrics in pixels.
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		keyboardHeight = heightMain * displayMetrics.density;
		screenWidth = displayMetrics.widthPixels;
	}

	/**
	 * Hides the compiler and emoji buttons when their feature flags are off. It runs on every
	 * onStartInputView as well as at creation, so the static flags are applied again at each input
	 * start.
	 */
	private void hideDisabledButtons() {
		if (!KeyboardFeatureFlags.compilerEnabled && navCompilerButton != null)
			navCompilerButton.setVisibility(View.GONE);
		if (!KeyboardFeatureFlags.emojiButtonEnabled && emojiKeyboardButton != null)
			emojiKeyboardButton.setVisibility(View.GONE);
	}

	/**
	 * Unregisters from EventBus and detaches the audio adapter from its list.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (appContext != null)
			EventBus.getDefault().unregister(appContext);
		if (audioList != null)
			audioList.setAdapter(null);
	}

	/**
	 * Looks up the views in the inflated layout. Any adapter on the old audio list is detached
	 * before the field points at the new layout's list. applyNavBarStyle needs mainLayout,
	 * emojiContainer and titleText already bound, and setupKeyboardTouch attaches the gesture
	 * detector to the grid.
	 */
	private void bindViews(View rootView, Context context) {
		loadingLayout = ((LinearLayout) rootView.findViewById(KeyboardResources.Id.progressbar));
		bumpProgressBar = (ProgressBar)rootView.findViewById(KeyboardResources.Id.progressbar_bump);
		emojiContainer = (LinearLayout) rootView.findViewById(KeyboardResources.Id.emoji_container);
		mainLayout = (LinearLayout) rootView.findViewById(KeyboardResources.Id.main_layout);
		gestureLayout = (FrameLayout) rootView.findViewById(KeyboardResources.Id.gesture_layout);
		compilerLayout = (RelativeLayout) rootView.findViewById(KeyboardResources.Id.custom_textview_parent);
		copyButton = (TextView) rootView.findViewById(KeyboardResources.Id.copy_btn);
		compilerScrollView = (ScrollView) rootView.findViewById(KeyboardResources.Id.scroll);
		closeButton = (ImageView) rootView.findViewById(KeyboardResources.Id.ivCross);
		copyContentsLayout = (LinearLayout) rootView.findViewById(KeyboardResources.Id.copy_contents_layout);
		backSpaceButton = (ImageView) rootView.findViewById(KeyboardResources.Id.back_space);
		compilerNavLayout = (RelativeLayout) rootView.findViewById(KeyboardResources.Id.custom_nav_compiler);
		titleText = (TextView) rootView.findViewById(KeyboardResources.Id.title_text);
		backButton = (RelativeLayout) rootView.findViewById(KeyboardResources.Id.back_button);
		titleImage = (ImageView) rootView.findViewById(KeyboardResources.Id.title_image);
		navCompilerButton = (ImageView) rootView.findViewById(KeyboardResources.Id.iv_nav_compiler);
		emojiKeyboardButton = (ImageView) rootView.findViewById(KeyboardResources.Id.emoji_keyboard);
		gridView = (RecyclerView) rootView.findViewById(KeyboardResources.Id.gridView1);
		recyclerView = (RecyclerView) rootView.findViewById(KeyboardResources.Id.recycler_view);
		shareOverlay = (FrameLayout) rootView.findViewById(KeyboardResources.Id.share_overlay);
		audioHeader = (LinearLayout) rootView.findViewById(KeyboardResources.Id.ll_audio_header);
		audioCategoryTitle = (TextViewHelveticaNeueBold) rootView.findViewById(KeyboardResources.Id.txtAudioCategory);
		if (audioList != null)
			audioList.setAdapter(null);
		audioList = (RecyclerView) rootView.findViewById(KeyboardResources.Id.lvAudioList);
		shareButton = (ImageView) rootView.findViewById(KeyboardResources.Id.share_btn);

        pickerOutline = (HorizontalScrollView) rootView.findViewById(KeyboardResources.Id.picker_outline);

		applyNavBarStyle();

		setupKeyboardTouch(gridView, context);

		onLayoutReady();

	}

	private void onLayoutReady() {
	}


	/**
	 * Styles the nav bar and title from the keyboard extension config. A drawable is looked up by
	 * name; getIdentifier returns 0 when no drawable has that name, so the check for a positive id
	 * falls back to kb_bg for the main layout and keyboard_background for the emoji container.
	 * Nothing changes when the name is null or empty.
	 */
	private void applyNavBarStyle() {

		String navBarImageResourceName = appConfig.getKeyboardExtension().getKeyboardNavBar();

		if (navBarImageResourceName != null && !navBarImageResourceName.equalsIgnoreCase("")) {

			int drawableId = -1;
			try {
				drawableId = appContext.getResources().getIdentifier(navBarImageResourceName, "drawable", appContext.getPackageName());
			} catch (Exception ex) {
            }
			if (drawableId > 0) {
				mainLayout.setBackgroundResource(drawableId);
			} else {
				mainLayout.setBackgroundResource(KeyboardResources.Drawable.kb_bg);
			}
		}
		String titleTextColor = appConfig.getKeyboardExtension().getEmotionTabCommonConfig().getTitleFontColor();
		if (titleTextColor != null && !titleTextColor.equalsIgnoreCase("")) {
			// Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
			// IllegalArgumentException for other strings.
			titleText.setTextColor(Color.parseColor(titleTextColor));
		}
		// A size of 0 keeps the size from the layout; any other value is applied in sp.
		int titleFontSize = appConfig.getKeyboardExtension().getEmotionTabCommonConfig().getTitleFontSize();
		if (titleFontSize != 0)
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);

		// The font is loaded from assets/fonts/ under the configured file name.
		String titleFontName = appConfig.getKeyboardExtension().getEmotionTabCommonConfig().getTitleFontName();
		if (titleFontName != null && !titleFontName.equalsIgnoreCase("")) {
			Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + titleFontName);
			if (type != null)
				titleText.setTypeface(type);
		}

		// Emoji container
		String navBarImageResourceName2 = appConfig.getKeyboardExtension().getKeyboardNavBar();
		// The same nav bar name styles the emoji container, with its own fallback drawable.
		if(navBarImageResourceName2 != null && !navBarImageResourceName2.equalsIgnoreCase("")){

			int drawableId = -1;
			try {
				drawableId = appContext.getResources().getIdentifier(navBarImageResourceName2, "drawable", appContext.getPackageName());
			} catch (Exception ex) {
            }
			if (drawableId > 0) {
				emojiContainer.setBackgroundResource(drawableId);
			} else {
				emojiContainer.setBackgroundResource(KeyboardResources.Drawable.keyboard_background);
			}
		}
	}

	/**
	 * Sizes and fills the tab bar. Each cell is the screen width divided by the category count
	 * plus 3, rounded down: 1080 pixels with 6 categories gives 1080 / 9 = 120. The backspace
	 * button gets one cell width.
	 */
	private void setupTabs(AppDataResponse appDataResponse) {

		float cellWidth = (float) Math.floor(screenWidth / (appDataResponse.getApp().getCategories().getData().size() + 2 +1));

		ViewGroup.LayoutParams layoutParams = backSpaceButton.getLayoutParams();
		layoutParams.width = (int) cellWidth;
		backSpaceButton.setLayoutParams(layoutParams);

		tabRecycler = (RecyclerView) rootView.findViewById(KeyboardResources.Id.recycler_tab);

		ViewGroup.MarginLayoutParams  recycleViewLayoutParams = (ViewGroup.MarginLayoutParams ) tabRecycler.getLayoutParams();
		// The tab list takes the width left after the backspace cell, 1080 - 120 = 960 pixels in
		// that example.
		recycleViewLayoutParams.width  = (int) (screenWidth - cellWidth);
		tabRecycler.setLayoutParams(recycleViewLayoutParams );

		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		tabRecycler.setLayoutManager(llm);

		// -1 means no stored position. The preference holds "no value found" until a tab is
		// picked, and afterwards a number written by onItemSelected. parseInt throws on any other
		// string.
		selectedIndex = -1;

		if (!KeyboardPreferences.getInstance(appContext)
				.getValue(appContext, "last_selected_emoji_position")
				.equalsIgnoreCase("no value found") ) {
			selectedIndex = Integer.parseInt(KeyboardPreferences.getInstance(appContext)
					.getValue(appContext, "last_selected_emoji_position"));
		}

		// Tabs are shown sorted by order index, not in response order.
		List<Datum___> tabs = KeyboardUtils.sortByOrderIndex(appDataResponse.getApp().getCategories().getData());
		// When a position is stored, the first tab in sorted order is flagged selected before the
		// adapter receives selectedIndex.
		if (selectedIndex != -1)
			tabs.get(0).setSelected(true);
		// TabAdapter receives the stored position and the cell width for its items.
		TabAdapter tabAdapter = new TabAdapter(appContext, this, tabs,selectedIndex,(int) cellWidth);
		tabRecycler.setAdapter(tabAdapter);
	}

	/**
	 * Handles a tab tap. Position 0 opens the system input method picker and changes nothing else.
	 * Position 1 stores -1 and shows QWERTY. Any other position stores the category's order index
	 * and shows its content by type: the GIF builder, an asset grid, a grid of linked categories,
	 * or an empty grid.
	 */
	@Override
	public void onItemSelected(int position, int positionInCell, Datum___ data) {
		if (position == 0) {
			showInputMethodPicker();
		}else {
			// selectedIndex holds the tab position, while the preference written below holds the
			// category order index.
			selectedIndex = position;
			emojiKeyboardButton.setImageResource(KeyboardResources.Drawable.as_text_off);
			emojiContainer.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			gestureLayout.setVisibility(View.VISIBLE);
			keyboardView.setVisibility(View.GONE);
			if (pickerOutline != null)
				pickerOutline.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			audioHeader.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// A tab tap leaves sub-category level, so the stored sub-category is cleared.
			KeyboardPreferences.getInstance(appContext).setValue(appContext, "last selected sub cat", "no value found");
			if (position == 1) {
				KeyboardPreferences.getInstance(appContext)
						.setValue(appContext, "last_selected_emoji_position", "-1");
				showQwertyKeyboard();
			} else {
				// The order index is stored instead of the tab position, because
				// refreshKeyboardView and the back button look the category up with
				// getCategoryByOrderIndex.
				KeyboardPreferences.getInstance(appContext)
						.setValue(appContext, "last_selected_emoji_position", String.valueOf(data.getOrderIndex()));
				loadingLayout.setVisibility(View.VISIBLE);
				titleImage.setVisibility(View.VISIBLE);
				Glide.with(appContext).load(data.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(titleImage);
				// The checks run in this order, so a gifBuilder category shows the builder even
				// when it also has links.
				if (data.getCategoryType().equals("gifBuilder")) {
					showGifBuilder();
				} else if (data.getLinks() != null && data.getLinks().getAssets() != null && data.getLinks().getAssets().size() > 0) {
					ArrayList<ContentResponseModel> gridAssets = getAssetsForCategory(data);
					showGridAssets(gridAssets, data.getLayout(), data.getCategoryType(), data.getHorizontalSpacing(),
							data.getVerticalSpacing());
				} else if (data.getLinks() != null && data.getLinks().getCategories() != null && data.getLinks().getCategories().size() > 0) {
					List<Datum___> categories = getLinkedCategories(data);
					showCategoryGrid(categories,data.getLayout(),data.getCategoryType(),data.getHorizontalSpacing(),data.getVerticalSpacing());
				} else if (data.getCategoryType().isEmpty() && data.getCategoryAssetsType().equals("image")){
					gridView.setAdapter(null);
					bumpBuilderLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
				} else{
					gridView.setAdapter(null);
					bumpBuilderLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		}
    }

    /**
     * Asks the system to show its keyboard picker.
     */
    private void showInputMethodPicker() {
        final InputMethodManager mInputMethodManager = (InputMethodManager)
                appContext.getApplicationContext().getSystemService((Context.INPUT_METHOD_SERVICE));
        mInputMethodManager.showInputMethodPicker();
    }

    /**
     * Shows the GIF builder with its three frames. The keyboard is set up here but stays hidden
     * until a frame is tapped; enter is relabelled ADD and goes to addGifFrameText while
     * gifTextMode is on.
     */
    private void showGifBuilder() {
        List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
        for(Keyboard.Key key: keys){
            if(key.codes[0]== 10)// the enter key is labelled ADD in the GIF builder
                key.label ="ADD";
        }
		gestureLayout.setVisibility(View.GONE);
		emojiContainer.setVisibility(View.VISIBLE);
		keyboardView.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		bumpBuilderLayout.setVisibility(View.VISIBLE);
		keyboardView.setKeyboard(qwertyKeyboard);
	}

	/**
	 * Binds the GIF builder frames, text views and buttons and wires their clicks. Tapping a frame
	 * opens text entry for it, the add button or enter copies the text into that frame, and the
	 * bump builder button builds the GIF once all three frames have text.
	 */
	private void setupGifBuilder() {

		frame1Layout = (FrameLayout) rootView.findViewById(KeyboardResources.Id.frame1);
		frame2Layout = (FrameLayout) rootView.findViewById(KeyboardResources.Id.frame2);
		frame3Layout = (FrameLayout) rootView.findViewById(KeyboardResources.Id.frame3);

		frame1Container = new FrameLayout(appContext);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 180.0f);
		layoutParams1.gravity = Gravity.CENTER;
		frame1Container.setLayoutParams(layoutParams1);

		frame2Container = new FrameLayout(appContext);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 180.0f);
		layoutParams2.gravity = Gravity.CENTER;
		frame2Container.setLayoutParams(layoutParams2);

		frame1Text = (TextViewLetterGothicStdBold) rootView.findViewById(KeyboardResources.Id.frame1_text);
		frame2Text = (TextViewLetterGothicStdBold) rootView.findViewById(KeyboardResources.Id.frame2_text);
		frame3Text = (TextViewLetterGothicStdBold) rootView.findViewById(KeyboardResources.Id.frame3_text);

		addTextButton = (TextViewLetterGothicStdBold) rootView.findViewById(KeyboardResources.Id.add_text);

		// The edit text is empty at this point, so this changes no view and only records its
		// analytics event.
		addGifFrameText();

		// Copies the typed text into the frame being edited, shows that frame's check mark and
		// returns to the builder panel. Empty text is ignored and text entry stays open. Unlike
		// addGifFrameText, it records no analytics.
		addTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(gifCreatorEditText.getText().toString().length() > 0) {
					if (editingFrame1) {
						frame1Text.setText(gifCreatorEditText.getText().toString());
						Log.d("frame1_text", "" + frame1Text.getText().toString().length());
						if(frame1Text.getText().toString().length() > 0)
							frame1Check.setVisibility(View.VISIBLE);
						else
							frame1Check.setVisibility(View.GONE);

						editingFrame1 = false;
					}

					if (editingFrame2) {
						frame2Text.setText(gifCreatorEditText.getText().toString());
						if(frame2Text.getText().toString().length() > 0) {
							frame2Check.setVisibility(View.VISIBLE);
						} else{
							frame2Check.setVisibility(View.GONE);
						}
						editingFrame2 = false;
					}

					if (editingFrame3) {
						frame3Text.setText(gifCreatorEditText.getText().toString());
						if(frame3Text.getText().toString().length() > 0)
							frame3Check.setVisibility(View.VISIBLE);
						else
							frame3Check.setVisibility(View.GONE);

						editingFrame3 = false;
					}
					mainLayout.setVisibility(View.VISIBLE);
					bumpBuilderLayout.setVisibility(View.VISIBLE);
					emojiContainer.setVisibility(View.VISIBLE);
					gifTextMode = false;
					gifCreateLayout.setVisibility(View.GONE);
					keyboardView.setVisibility(View.GONE);
					gifCreatorEditText.setText("");

					// The build button is enabled only when all three frames have text; with
					// frames one and three filled, for example, it stays transparent and not
					// clickable.
					if (frame1Text.getText().toString().length() > 0 &&
							frame2Text.getText().toString().length() > 0 &&
							frame3Text.getText().toString().length() > 0) {

						bumpBuilderButton.setClickable(true);
						bumpBuilderButton.setBackground(ContextCompat.getDrawable(appContext,
								KeyboardResources.Drawable.bump_builder));

					} else {
						bumpBuilderButton.setClickable(false);
						bumpBuilderButton.setBackgroundColor(Color.TRANSPARENT);
					}
				}

			}
		});

		// Opens text entry for frame 1 and records the tap with frame number 1; the frame 2 and
		// frame 3 handlers differ only in their flag and number.
		frame1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EventProperties properties = new EventProperties();
				properties.setFrameNumber(1);
				AnalyticsTracker.getInstance().trackEvent(appContext, "gb_tap_frame", null, properties);

				bumpBuilderLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.GONE);
				emojiContainer.setVisibility(View.GONE);
				gifTextMode = true;
				keyboardView.setVisibility(View.VISIBLE);
				// On the QWERTY keyboard, clearing shift and then calling toggleShift leaves it
				// shifted, since toggleShift sets it to capsLockOn or the opposite of the current
				// state, so the first letter of the frame text is upper case.
				keyboardView.setShifted(false);
				toggleShift();
				gifCreateLayout.setVisibility(View.VISIBLE);
				gifCreatorEditText.requestFocus();
				gifCreatorEditText.setText("");
				editingFrame1 = true;
			}
		});

		frame2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EventProperties properties = new EventProperties();
				properties.setFrameNumber(2);
				AnalyticsTracker.getInstance().trackEvent(appContext, "gb_tap_frame", null, properties);

				bumpBuilderLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.GONE);
				emojiContainer.setVisibility(View.GONE);
				gifTextMode = true;
				gifCreateLayout.setVisibility(View.VISIBLE);
				keyboardView.setVisibility(View.VISIBLE);
				keyboardView.setShifted(false);
				toggleShift();
				gifCreatorEditText.requestFocus();
				gifCreatorEditText.setText("");
				editingFrame2 = true;
			}
		});

		frame3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EventProperties properties = new EventProperties();
				properties.setFrameNumber(3);
				AnalyticsTracker.getInstance().trackEvent(appContext, "gb_tap_frame", null, properties);

				bumpBuilderLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.GONE);
				emojiContainer.setVisibility(View.GONE);
				gifTextMode = true;
				gifCreateLayout.setVisibility(View.VISIBLE);
				keyboardView.setVisibility(View.VISIBLE);
				keyboardView.setShifted(false);
				toggleShift();
				gifCreatorEditText.requestFocus();
				gifCreatorEditText.setText("");
				editingFrame3 = true;
			}
		});

		// Starts transparent; addGifFrameText and the add button give it its background once all
		// three frames have text.
		bumpBuilderButton = (TextViewLetterGothicStdBold) rootView.findViewById(KeyboardResources.Id.bump_builder_btn);
		bumpBuilderButton.setBackgroundColor(Color.TRANSPARENT);

		// Builds and shares the GIF on AsyncTask's thread pool, and only when all three frames
		// have text.
		bumpBuilderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d("Start", "Start App");
				AnalyticsTracker.getInstance().trackEvent(appContext, "gb_copy", null, null);
				if (frame1Text.getText().toString().length() > 0 &&
						frame2Text.getText().toString().length() > 0 &&
						frame3Text.getText().toString().length() > 0) {
					GifCreateTask gifBuilder = new GifCreateTask();
					gifBuilder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}
			}
		});
	}

	/**
	 * Opens a sub-category from the category grid. Its id is stored so refreshKeyboardView can
	 * reopen it, and the back button is shown. Audio sub-categories get the audio list and all
	 * others get an asset grid.
	 */
	@Override
	public void onTabSelected(Datum___ data) {
		loadingLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.GONE);
		KeyboardPreferences.getInstance(appContext).setValue(appContext, "last selected sub cat", data.getId());
		if (data.getCategoryAssetsType().equals("audio")) {
			audioHeader.setVisibility(View.VISIBLE);
			audioCategoryTitle.setText(data.getName());
			gridView.setVisibility(View.GONE);
			showAudioList(getSubCategoryAssets(data),data.getLayout());
		} else {
			ArrayList<ContentResponseModel> catAssets = getSubCategoryAssets(data);
			showGridAssets(catAssets,data.getLayout(),data.getCategoryType(),data.getHorizontalSpacing(),data.getVerticalSpacing());
		}
	}

	/**
	 * Shows audio assets in a horizontal grid of 2 rows in landscape and 3 otherwise. The adapter
	 * width is the screen width less 30 dp: 1080 pixels at density 3.0 gives 1080 - 90 = 990.
	 */
	private void showAudioList(ArrayList<ContentResponseModel> audioAssets, Layout_ item) {

		bumpBuilderLayout.setVisibility(View.GONE);
		int layoutRows = orientation == Configuration.ORIENTATION_LANDSCAPE ? spanTwo : spanThree;
		GridLayoutManager layoutManager = new GridLayoutManager(appContext, layoutRows, GridLayoutManager.HORIZONTAL, false);
		audioHeader.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		audioList.setLayoutManager(layoutManager);

		AudioAdapter audioAdapter = new AudioAdapter(appContext, audioAssets, "audio", "file_name_for_offline_data", null, item,
				screenWidth - (15.0f + 15.0f) * density, keyboardHeight,appDataResponse);

		audioList.setAdapter(audioAdapter);
	}



	/**
	 * Resolves a sub-category's asset ids to models from the sub-category asset pool, in the order
	 * of its order index list. Any missing link in the chain gives an empty list. Each id takes
	 * the first pool entry with that id; ids with no entry are skipped, and an id listed twice
	 * appears twice.
	 */
	private ArrayList<ContentResponseModel> getSubCategoryAssets(Datum___ data) {
		ArrayList<ContentResponseModel> categoryAssets = new ArrayList<ContentResponseModel>();
		if(data == null || data.getEdges() == null ||
				data.getEdges().getAssets() == null ||
				data.getEdges().getAssets().getIndexes() == null ||
				data.getEdges().getAssets().getIndexes().getOrderIndex() == null ||
				data.getEdges().getAssets().getIndexes().getOrderIndex().size() == 0){
			return categoryAssets;
		}
			List<String> assetOrderingList  = data.getEdges().getAssets().getIndexes().getOrderIndex();
			for(String assetId: assetOrderingList){
				for(int i=0; i < appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData().size() ; i ++){
					if(appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData().get(i).getId().equals(assetId)){
						categoryAssets.add(appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData().get(i));
						break;
					}
				}
		}
		return categoryAssets;
	}

	/**
	 * Returns the sub-category with this id from the response, or null when none matches; the id
	 * itself must not be null.
	 */
	private Datum___ findSubCategory(String id) {

		for(int i =0 ; i< appDataResponse.getApp().getCategories().getSubCategories().getData().size(); i++){
			if(id.equals(appDataResponse.getApp().getCategories().getSubCategories().getData().get(i).getId()))
				return appDataResponse.getApp().getCategories().getSubCategories().getData().get(i);
		}
		return null;
	}

	/**
	 * Resolves a category's linked category ids, in order index order, to sub-category entries; a
	 * missing link gives an empty list. There is no break in the inner loop, so every pool entry
	 * with a matching id is added, and ids with no entry are skipped.
	 */
	private List<Datum___> getLinkedCategories(Datum___ data) {
		List<Datum___> categories = new ArrayList<>();
		if(data.getEdges() == null || data.getEdges().getCategories() == null ||
				data.getEdges().getCategories().getIndexes() == null ||
				data.getEdges().getCategories().getIndexes().getOrderIndex() == null){
			return categories;
		}
		for(int i =0; i< data.getEdges().getCategories().getIndexes().getOrderIndex().size(); i++){
			String id = data.getEdges().getCategories().getIndexes().getOrderIndex().get(i);
			for(int j=0; j< appDataResponse.getApp().getCategories().getSubCategories().getData().size(); j++){
				if(appDataResponse.getApp().getCategories().getSubCategories().getData().get(j).getId().equals(id)){
					categories.add(appDataResponse.getApp().getCategories().getSubCategories().getData().get(j));
				}
			}
		}
		return categories;
	}

	/**
	 * Shows asset models in a horizontal grid. Rows come from the layout's cellsHigh, halved and
	 * rounded in landscape: 3 gives round(1.5) = 2, 5 gives 3 and 1 gives 1. The old spacing
	 * decoration is replaced by one built with the same row count.
	 */
	private void showGridAssets(ArrayList<ContentResponseModel> assets, Layout_ item, String categoryType, int horizontalSpacing, int verticalSpacing) {
		bumpBuilderLayout.setVisibility(View.GONE);
		int gridRows = item.getCellsHigh();
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			gridRows = (int) Math.round((double) item.getCellsHigh()/2);
		}
		GridLayoutManager gridLayout = new GridLayoutManager(appContext, gridRows,
				GridLayoutManager.HORIZONTAL, false);
		gridView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		gridView.setLayoutManager(gridLayout);
		if(gridItemDecoration != null) {
			gridView.removeItemDecoration(gridItemDecoration);
		}
		gridItemDecoration = new GridSpacingDecoration(gridRows, horizontalSpacing, verticalSpacing);
		gridView.addItemDecoration(gridItemDecoration);

		// The adapter receives the pixel sizes, the keyboard extension config, the whole response,
		// the orientation and the spacing.
		KeyboardContentAdapter adapter = new KeyboardContentAdapter(appContext, assets, item,
				screenWidth, keyboardHeight,appConfig.getKeyboardExtension(),appDataResponse,
				orientation,categoryType,horizontalSpacing,verticalSpacing);

		gridView.setAdapter(adapter);
	}

    /**
     * Uses the same row and decoration rules as showGridAssets, with a CategoryAdapter that is
     * given this service as its listener.
     */
    private void showCategoryGrid(List<Datum___> categories, Layout_ item,String categoryType,int horizontalSpacing,int verticalSpacing) {
		bumpBuilderLayout.setVisibility(View.GONE);
		int gridRows = item.getCellsHigh();
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			gridRows= (int)Math.round((double) item.getCellsHigh()/2);
		}
        GridLayoutManager gridLayout = new GridLayoutManager(appContext,gridRows, GridLayoutManager.HORIZONTAL, false);
        gridView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
        gridView.setLayoutManager(gridLayout);
		if(gridItemDecoration != null) {
			gridView.removeItemDecoration(gridItemDecoration);
		}
		gridItemDecoration = new GridSpacingDecoration(gridRows, horizontalSpacing, verticalSpacing);
		gridView.addItemDecoration(gridItemDecoration);

        CategoryAdapter adapter = new CategoryAdapter(appContext,categories,this,item,
                screenWidth, keyboardHeight,orientation,categoryType,horizontalSpacing,verticalSpacing);

        gridView.setAdapter(adapter);
    }

	/**
	 * Inserts the share link at the cursor unless the field's extracted text already contains it.
	 * When the editor returns no extracted text, nothing is inserted and only the debug line is
	 * logged.
	 */
	private void shareInline() {
		AnalyticsTracker.getInstance().trackEvent(appContext, "keyboard_inline_share", null, null);
		if (hapticEnabled)
			vibrator.vibrate(25);
		ExtractedText extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
		if (extractedText != null && !String.valueOf(extractedText.text).contains(shareLink)) {
			getCurrentInputConnection().commitText(shareLink, shareLink.length());
		} else {
			Logger.logDebug(logTag, "Already shared!");
		}
	}

	/**
	 * Resets the input state for a new field and picks the keyboard from the class bits of
	 * inputType. Text fields get QWERTY with predictions, which are turned off for the password,
	 * email address, URI and auto-complete cases. Number, date/time and phone fields get the
	 * symbols keyboard, and any other class gets QWERTY.
	 */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The composing word is dropped and the candidates updated, so nothing carries over from
		// the previous field.
		typedText.setLength(0);
		ServiceEmojiKeyboardHelper.getInstance().updateCandidates(completionOn, typedText);
		if (!restarting) {
			metaState = 0;
		}
		predictionOn = true;
		completionOn = true;
		completions = null;
		Keyboard keyboard;
		switch (info.inputType & InputType.TYPE_MASK_CLASS) {
			case InputType.TYPE_CLASS_TEXT:
				keyboard = qwertyKeyboard;
				predictionOn = true;
				int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
				if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
					predictionOn = false;
				}
				if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_URI) {
					predictionOn = false;
				}
				// For auto-complete fields, the editor's own completions are used only in
				// fullscreen mode.
				if ((info.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					predictionOn = false;
					completionOn = isFullscreenMode();
				}
				updateShiftKeyState(info);
				break;
			case InputType.TYPE_CLASS_NUMBER:
			case InputType.TYPE_CLASS_DATETIME:
				keyboard = symbolsKeyboard;
				break;
			case InputType.TYPE_CLASS_PHONE:
				keyboard = symbolsKeyboard;
				break;
			default:
				keyboard = qwertyKeyboard;
				break;
		}
		// closing() dismisses any popup still open on the view before the next field uses it.
		if (keyboardView != null) {
			keyboardView.setKeyboard(keyboard);
			keyboardView.closing();
		}
		hideDisabledButtons();
	}

	/**
	 * Runs each time the keyboard window appears. Without storage permission it hides itself and
	 * starts ActivityDialogTheme; a service needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	 * Otherwise the data is fetched again, the preferences are reloaded, and the spell checker is
	 * created once, on the input connection current at that time.
	 */
	@Override
	public void onWindowShown() {
		super.onWindowShown();
		if (!PermissionHelper.isWriteStorageAllowed(appContext)) {
			hideWindow();
			Intent intent = new Intent(appContext, ActivityDialogTheme.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			// The spinner stays visible until the refreshed data reaches onEvent and a grid method
			// hides it.
			loadingLayout.setVisibility(View.VISIBLE);
			new KeyboardHelper(appContext).fetchKeyboardData(appContext, null, null);
			AnalyticsTracker.getInstance().trackEvent(appContext, "keyboard_launched", null, null);
			loadPreferences();
			if (pickerOutline != null)
				pickerOutline.setVisibility(View.GONE);
			if (spellChecker == null && getCurrentInputConnection() != null) {
				spellChecker = new SpellCheckerHelper(appContext,
						(LinearLayout) rootView.findViewById(KeyboardResources.Id.spell_check_picker),
						getCurrentInputConnection());
			}
			composeCount = 0;
		}
	}

	/**
	 * Records the close and hides the suggestion strip. The appContext check covers calls made
	 * before onCreateInputView has set it.
	 */
	@Override
	public void hideWindow() {
		Logger.logDebug(logTag, "hideWindow");
		super.hideWindow();
		if (appContext != null) {
			AnalyticsTracker.getInstance().trackEvent(appContext, "keyboard_close", null, null);
			if (pickerOutline != null)
				pickerOutline.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops the composing word, hides the candidates view and closes any key popup.
	 */
	@Override
	public void onFinishInput() {
		super.onFinishInput();
		typedText.setLength(0);
		ServiceEmojiKeyboardHelper.getInstance().updateCandidates(completionOn, typedText);
		setCandidatesViewShown(false);
		Logger.logInfo(logTag, "OnFinishInput");
		if (keyboardView != null)
			keyboardView.closing();
	}

	/**
	 * Recomputes the pixel sizes for the new orientation and rebuilds the panel, so the grid row
	 * counts follow the new orientation, and resets selectedIndex to 0. The keyboards themselves
	 * are not rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		selectedIndex = 0;
		if (appContext != null) {
			orientation = configuration.orientation;
			updateOrientationMetrics();
			refreshKeyboardView();
		}
	}

	/**
	 * Adds the local copy of an asset image to the compiler. The file name is the last segment of
	 * the image URL path, read from the files directory: a path ending /a/b/pic.png maps to
	 * <filesDir>/pic.png. The context must be this service, since it is cast. The compiler adapter
	 * is created on the first successful add.
	 */
	public static void addImageToCompiler(Context context, List<ContentResponseModel> contents, ContentResponseModel model,
			Boolean selected, String categoryType, KeyboardExtension extension, AppDataResponse response) {
		URL url;
		try {
			// A malformed URL leaves url null, and nothing is added.
			url = new URL(model.getImage());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		if (url != null) {
			Uri uri = Uri.parse("file://" + context.getFilesDir().getAbsolutePath() + "/"
					+ url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length()));
			try {
				// getBitmap reads the file through the content resolver and throws an IOException
				// when it cannot, which shows the packaging warning toast.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
				bitmap.copy(Bitmap.Config.ARGB_8888, true);
				((ServiceEmojiKeyboard) context).addCompilerImage(bitmap, false);
				if (((ServiceEmojiKeyboard) context).compilerAdapter == null) {
					((ServiceEmojiKeyboard) context).compilerAdapter = new GridContentAdapter(context, contents,
							categoryType, extension, screenWidth, keyboardHeight, response);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Logger.logError("Exception in add image", "" + e);
				ToastUtils.showToast(context, context.getResources().getString(KeyboardResources.Strings.error_packaging_warning), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Appends one image to the compiler, three to a row. The guard stops at four rows with three
	 * images in the current row, which caps the compiler at 12 images: with rows of 3, 3, 3 and 3
	 * both counts match and nothing is added.
	 */
	private void addCompilerImage(Bitmap bitmap, boolean overlap) {
		if (copyContentsLayout.getChildCount() != 4 || compilerImageLayout.getChildCount() != 3) {
			// each row of the compiler holds three images
			if (compilerImageLayout == null || compilerImageLayout.getChildCount() % 3 == 0) {
				// A new row is inflated when the current row is empty or full; it becomes
				// compilerImageLayout and compilerHorizontalScroll, so later images go into it.
				View row = LayoutInflater.from(appContext).inflate(KeyboardResources.Layout.image_layout, null, false);
				compilerHorizontalScroll = (HorizontalScrollView) row.findViewById(KeyboardResources.Id.horizontal_scroll_parent);
				compilerImageLayout = (LinearLayout) row.findViewById(KeyboardResources.Id.img_layout_parent);
				copyContentsLayout.addView(row);
			}
			final ImageView imageView = new ImageView(appContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ToastUtils.scaleToDensity(35, density),
					ToastUtils.scaleToDensity(35, density));
			// With overlap, each image after the first in a row gets a left margin of -10 scaled
			// by density, so it overlaps its neighbour.
			if (overlap) {
				if (compilerImageLayout != null && compilerImageLayout.getChildCount() != 0) {
					params.setMargins(ToastUtils.scaleToDensity(-10, density), 0, 0, 0);
				} else {
					params.setMargins(ToastUtils.scaleToDensity(0, density), 0, 0, 0);
				}
			}
			imageView.setLayoutParams(params);
			imageView.setPadding(0, ToastUtils.scaleToDensity(2, density), 0, ToastUtils.scaleToDensity(2, density));
			imageView.setImageBitmap(Bitmap.createBitmap(bitmap));
			compilerImageLayout.addView(imageView);
			Logger.logInfo("ConfigChange", "child count " + compilerImageLayout.getChildCount());
			// The 100 ms delay lets layout place the new image first, so getLeft and getTop hold
			// its real position when the row scrolls to it.
			compilerHorizontalScroll.postDelayed(new Runnable() {
				@Override
				public void run() {
					compilerHorizontalScroll.smoothScrollTo(imageView.getLeft(), imageView.getTop());
				}
			}, 100);
			compilerScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					compilerScrollView.fullScroll(View.FOCUS_DOWN);
				}
			}, 100);
		}
	}

	/**
	 * Builds the QWERTY, symbols and shifted symbols keyboards from XML for the current
	 * orientation. After the first build, a call with the same getMaxWidth as last time returns at
	 * once and keeps the current keyboards.
	 */
	private void initKeyboards() {
		if (qwertyKeyboard != null) {
			int displayWidth = getMaxWidth();
			if (displayWidth == lastDisplayWidth) {
				return;
			}
			lastDisplayWidth = displayWidth;
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			qwertyKeyboard = new DensityKeyboard(this, KeyboardResources.Xml.qwerty_land);
			symbolsKeyboard = new DensityKeyboard(this, KeyboardResources.Xml.symbols_land);
			symbolsShiftedKeyboard = new DensityKeyboard(this, KeyboardResources.Xml.symbols_shift_land);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			qwertyKeyboard = new DensityKeyboard(this, KeyboardResources.Xml.qwerty);
			symbolsKeyboard = new DensityKeyboard(this, KeyboardResources.Xml.symbols);
			symbolsShiftedKeyboard = new DensityKeyboard(this, KeyboardResources.Xml.symbols_shift);
		}
	}

	public void loadPreferences() {
		// The preference file is named after the last dot-separated part of the package name, so a
		// package a.b.c reads the file c.
		sharedPrefs = getSharedPreferences(getPackageName().substring(getPackageName().lastIndexOf('.') + 1), Context.MODE_PRIVATE);
		spellCheckEnabled = sharedPrefs.getBoolean(getResources().getString(KeyboardResources.Strings.pref_spellcheck_key), false);
		autoCorrectEnabled = sharedPrefs.getBoolean(getResources().getString(KeyboardResources.Strings.pref_autocorrect_key), false);
		// Haptic feedback defaults to on, and spell check and auto correct default to off.
		hapticEnabled = sharedPrefs.getBoolean(getResources().getString(KeyboardResources.Strings.pref_haptic_key), true);
		if (topAppHelper != null) {
			topAppHelper.setPredictivePiping(sharedPrefs.getBoolean(getResources().getString(KeyboardResources.Strings.pref_ppiping_key), false));
		}
	}

	/**
	 * Codes 32 and 10 and the delete and shift keys show no preview while pressed.
	 */
	@Override
	public void onPress(int primaryCode) {
		if (primaryCode == 32 || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == 10) {
			keyboardView.setPreviewEnabled(false);
		}
	}

	/**
	 * Release turns previews back on for every key except delete.
	 */
	@Override
	public void onRelease(int primaryCode) {
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			keyboardView.setPreviewEnabled(false);
		} else {
			keyboardView.setPreviewEnabled(true);
		}
	}

	/**
	 * Handles a key from the keyboard view after a click sound and, when enabled, a vibration.
	 * Word separators commit the typed word, send the key and update shift; delete, shift and
	 * cancel have their own handlers; code -100 does nothing more. Code 10 is enter, or adds the
	 * GIF frame text in text mode; code 300 brings back the content panel; mode change swaps
	 * letters and symbols; any other code is typed, into the GIF edit text in text mode.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Logger.logInfo(logTag, "onKey: " + primaryCode);
		ServiceEmojiKeyboardHelper.getInstance().playClick(appContext, primaryCode);
		if (hapticEnabled) {
			ServiceEmojiKeyboardHelper.getInstance().vibrateClick(appContext, primaryCode, vibrator);
		}
		if (ServiceEmojiKeyboardHelper.getInstance().isWordSeparator(primaryCode)) {
			// A composing word is committed before the separator itself is sent, and only when it
			// is not empty.
			if (typedText.length() > 0) {
				ServiceEmojiKeyboardHelper.getInstance().commitTyped(completionOn, typedText, getCurrentInputConnection());
			}
			ServiceEmojiKeyboardHelper.getInstance().sendKey((ServiceEmojiKeyboard) appContext, primaryCode);
			updateShiftKeyState(getCurrentInputEditorInfo());
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			handleBackspace();
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			toggleShift();
		} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			ServiceEmojiKeyboardHelper.getInstance().handleClose(completionOn, typedText, (ServiceEmojiKeyboard) appContext, keyboardView);
		} else if (primaryCode != -100) {
			if (primaryCode == 10) {
				if (!gifTextMode) {
					Log.i(logTag, "In enter button");
					// Both the done action and an enter key event are sent to the editor.
					getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_DONE);
					sendKeyDownUp(KeyEvent.KEYCODE_ENTER);
					if (pickerOutline != null)
						pickerOutline.setVisibility(View.GONE);
				} else {
					addGifFrameText();
				}
				Log.i(logTag, "check_container should be hidden");
			} else if (primaryCode == 300) {
				// Shows the content panel and hides the keyboard.
				emojiContainer.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.VISIBLE);
				gestureLayout.setVisibility(View.VISIBLE);
				keyboardView.setVisibility(View.GONE);
				if (pickerOutline != null)
					pickerOutline.setVisibility(View.GONE);
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
				// From letters the view goes to the unshifted symbols keyboard; from either
				// symbols keyboard it goes back to QWERTY.
				Keyboard current = keyboardView.getKeyboard();
				Keyboard next;
				if (current != symbolsKeyboard && current != symbolsShiftedKeyboard) {
					next = symbolsKeyboard;
				} else {
					next = qwertyKeyboard;
				}
				keyboardView.setKeyboard(next);
				if (next == symbolsKeyboard) {
					next.setShifted(false);
				}
			} else if (gifTextMode) {
				// In GIF text mode the character is upper-cased while shifted, so 'a' becomes 'A',
				// then it is appended with the cursor moved to the end.
				if (keyboardView != null && keyboardView.isShifted()) {
					primaryCode = Character.toUpperCase(primaryCode);
				}
				gifCreatorEditText.setText(gifCreatorEditText.getText().toString() + String.valueOf((char) primaryCode));
				int length = gifCreatorEditText.length();
				Selection.setSelection(gifCreatorEditText.getText(), length);
				ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) appContext, keyboardView,
						qwertyKeyboard, composeCount, spellChecker, primaryCode, keyCodes, capsLockOn, gifTextMode);
				// After the first character, shift is set and then toggled. Through
				// checkToggleCapsLock this turns caps lock off if it was on and leaves the
				// keyboard unshifted, unless the last shift tap was under 800 ms ago, so later
				// letters are lower case.
				if (length == 1) {
					keyboardView.setShifted(true);
					toggleShift();
				}
			} else {
				ServiceEmojiKeyboardHelper.getInstance().handleCharacter((ServiceEmojiKeyboard) appContext, keyboardView,
						qwertyKeyboard, composeCount, spellChecker, primaryCode, keyCodes, capsLockOn, gifTextMode);
				// With spell check on, in a field that takes predictions, a typed letter sends the
				// word before the cursor to the session; onGetSentenceSuggestions fills the strip
				// shown here.
				if (spellCheckEnabled && predictionOn && Character.isLetter(primaryCode) && spellChecker != null && spellChecker.isSentenceSpellCheckSupported()) {
					// The word is the text after the last space in up to 100 characters before the
					// cursor: "hello wor" gives "wor", and text with no space is taken whole. Up
					// to 5 suggestions are requested, and the suggestion strip is shown.
					String before = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(100, 0));
					String word = before.substring(before.lastIndexOf(' ') + 1);
					spellChecker.setBuffer(word);
					spellChecker.getCheckerSession().getSentenceSuggestions(new TextInfo[]{new TextInfo(word)}, 5);
					pickerOutline.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		Log.d(logTag, "Long press Key: " + keyCode);
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * Creates gestureListener with empty callbacks and feeds the grid's touches to its detector.
	 * The listener returns false, so the RecyclerView still scrolls and handles taps itself.
	 * onCreateInputView also sets gestureListener as gestureLayout's touch listener.
	 */
	private void setupKeyboardTouch(View view, Context context) {
		gestureListener = new GestureListener(context) {
			@Override
			public void onSwipeUp() {
			}

			@Override
			public void onSwipeLeft() {
			}

			@Override
			public void onSwipeRight() {
			}

			@Override
			public void onSwipeDown() {
			}

			@Override
			public void onVerticalScroll(float distance) {
			}

			@Override
			public void onHorizontalScroll(float distance) {
			}

			@Override
			public void onGestureEnd() {
			}
		};
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureListener.getGestureDetector().onTouchEvent(event);
				return false;
			}
		});
	}

	/**
	 * Deletes one character. Outside GIF text mode, a composing word longer than one character
	 * loses its last character and is set as composing text again ("cat" becomes "ca"). A
	 * one-character word is cleared and committed as empty, which ends composition. With no
	 * composing word, a delete key event goes to the editor. In GIF text mode, the last character
	 * of the edit text is removed instead.
	 */
	private void handleBackspace() {
		int length = typedText.length();
		if (!gifTextMode) {
			if (length > 1) {
				typedText.delete(length - 1, length);
				getCurrentInputConnection().setComposingText(typedText, typedText.length());
				ServiceEmojiKeyboardHelper.getInstance().updateCandidates(completionOn, typedText);
			} else if (length > 0) {
				typedText.setLength(0);
				getCurrentInputConnection().commitText("", 0);
				ServiceEmojiKeyboardHelper.getInstance().updateCandidates(completionOn, typedText);
			} else {
				sendKeyDownUp(KeyEvent.KEYCODE_DEL);
			}
		}
		// Puts shift back to the caps lock state before the GIF and icon steps below adjust it.
		updateShiftKeyState(getCurrentInputEditorInfo());
		if (getCurrentInputConnection() != null && !deviceManufacturer.equals("HTC")
				&& getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0) != null) {
			getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
		}
		if (gifTextMode && gifCreatorEditText.length() > 0) {
			gifCreatorEditText.setText(gifCreatorEditText.getText().toString().substring(0, gifCreatorEditText.length() - 1));
			int newLength = gifCreatorEditText.length();
			Selection.setSelection(gifCreatorEditText.getText(), newLength);
		}
		// When the GIF text is empty again, shift is turned back on through toggleShift, so the
		// next letter starts upper case.
		if (gifTextMode && gifCreatorEditText.length() == 0) {
			keyboardView.setShifted(false);
			toggleShift();
		}
		List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
		Keyboard.Key modifierKey = null;
		for (Keyboard.Key key : keys) {
			if (key.codes[0] == Keyboard.KEYCODE_SHIFT)// find the shift key
				modifierKey = key;
		}
		// The icon follows the state: plain when neither shifted nor locked, the lock icon while
		// caps lock is on, and the enabled icon when only shifted.
		if (!keyboardView.isShifted() && !capsLockOn) {
			modifierKey.icon = getResources().getDrawable(KeyboardResources.Drawable.as_shift);
		} else if (capsLockOn) {
			modifierKey.icon = getResources().getDrawable(KeyboardResources.Drawable.as_shift_lock);
		} else {
			modifierKey.icon = getResources().getDrawable(KeyboardResources.Drawable.as_shift_enable);
		}
	}

	/**
	 * On QWERTY, shift flips unless caps lock holds it; on the symbols keyboards, shift swaps
	 * between symbols and shifted symbols. Three quick taps on an unshifted QWERTY keyboard go
	 * like this: the first shifts (enabled icon), a second within 800 ms turns caps lock on (lock
	 * icon), and a third turns caps lock off and unshifts (plain icon).
	 */
	private void toggleShift() {
		if (keyboardView != null) {
			Keyboard current = keyboardView.getKeyboard();
			List<Keyboard.Key> keys = current.getKeys();
			Keyboard.Key modifierKey = null;
			for (Keyboard.Key key : keys) {
				if (key.codes[0] == Keyboard.KEYCODE_SHIFT)// find the shift key
					modifierKey = key;
			}
			if (qwertyKeyboard == current) {
				checkToggleCapsLock(modifierKey);
				Logger.logInfo(logTag, "Caps lock value" + capsLockOn);
				// With caps lock on the keyboard stays shifted; otherwise the shift flips.
				keyboardView.setShifted(capsLockOn || !keyboardView.isShifted());
				if (!capsLockOn) {
					if (keyboardView.isShifted()) {
						modifierKey.icon = ContextCompat.getDrawable(appContext, KeyboardResources.Drawable.as_shift_enable);
					} else {
						modifierKey.icon = ContextCompat.getDrawable(appContext, KeyboardResources.Drawable.as_shift);
					}
				}
			} else if (current == symbolsKeyboard) {
				// On the symbols keyboard, shift swaps in the shifted symbols layout; on that
				// layout, it swaps back.
				symbolsKeyboard.setShifted(true);
				keyboardView.setKeyboard(symbolsShiftedKeyboard);
				symbolsShiftedKeyboard.setShifted(true);
			} else if (current == symbolsShiftedKeyboard) {
				symbolsShiftedKeyboard.setShifted(false);
				keyboardView.setKeyboard(symbolsKeyboard);
				symbolsKeyboard.setShifted(false);
			}
			// The shift key styled here belongs to the keyboard that was current when the method
			// started.
			if (!keyboardView.isShifted() && !capsLockOn) {
				modifierKey.icon = ContextCompat.getDrawable(appContext, KeyboardResources.Drawable.as_shift);
			} else if (capsLockOn) {
				modifierKey.icon = ContextCompat.getDrawable(appContext, KeyboardResources.Drawable.as_shift_lock);
			} else {
				modifierKey.icon = ContextCompat.getDrawable(appContext, KeyboardResources.Drawable.as_shift_enable);
			}
		}
	}

	// A second shift tap within 800 ms toggles caps lock.
	private void checkToggleCapsLock(Keyboard.Key shiftKey) {
		long now = System.currentTimeMillis();
		// With caps lock on and the keyboard shifted, any tap turns caps lock off, however long
		// after the last one.
		if (capsLockOn && keyboardView.isShifted()) {
			capsLockOn = !capsLockOn;
		} else if (lastShiftTime + 800 > now) {
			capsLockOn = !capsLockOn;
			// Zeroing the time makes the next tap start a new pair, so a third quick tap is not
			// read as another double tap.
			lastShiftTime = 0;
		} else {
			lastShiftTime = now;
		}
	}

	/**
	 * Sends a key-down and key-up pair for the key code to the current editor.
	 */
	private void sendKeyDownUp(int keyEventCode) {
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	/**
	 * onEvent checks this before storing the asset list.
	 */
	private boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * On QWERTY only, the shift state is set to capsLockOn, so after a word separator or a
	 * backspace the keyboard is unshifted unless caps lock is on.
	 */
	private void updateShiftKeyState(EditorInfo info) {
		if (info != null && keyboardView != null && qwertyKeyboard == keyboardView.getKeyboard()) {
			getCurrentInputConnection().getCursorCapsMode(info.inputType);
			keyboardView.setShifted(capsLockOn);
		}
	}

	/**
	 * Both references are needed; compilerImageLayout stays null until the first image is added.
	 */
	private void clearCompilerViews() {
		if (compilerImageLayout != null && copyContentsLayout != null) {
			compilerImageLayout.removeAllViews();
			copyContentsLayout.removeAllViews();
		}
	}

	/**
	 * Shares one content file with the foreground app. The file is the model's local path under
	 * the files directory, or the given uri when that path is null. The image is drawn over white
	 * and inserted into MediaStore, and that content URI is used; if any step throws, the file URI
	 * is kept.
	 */
	public static void shareContent(ContentResponseModel model, String text, Uri uri) {
		if (hapticEnabled)
			vibrator.vibrate(25);
		Logger.logInfo(logTag, "pathOfFile:" + uri + "content response model" + model.getLocalPath());
		Uri fileUri;
		if (model.getLocalPath() != null) {
			fileUri = Uri.parse("file://" + appContext.getFilesDir().getAbsolutePath() + "/" + model.getLocalPath());
		} else {
			fileUri = Uri.parse("file://" + appContext.getFilesDir().getAbsolutePath() + "/" + uri);
		}
		try {
			// draw the image on a white background before inserting it into the gallery
			Bitmap source = new BitmapDrawable(appContext.getResources(), fileUri.getPath()).getBitmap();
			Bitmap flattened = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
			Canvas canvas = new Canvas(flattened);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(source, 0.0f, 0.0f, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			flattened.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			// insertImage returns the new image's content URI as a string, which replaces the file
			// URI.
			fileUri = Uri.parse(MediaStore.Images.Media.insertImage(appContext.getContentResolver(), flattened, "", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String topPackage = PredictiveService.getTopAppPackage(appContext);
		Logger.logInfo(logTag, "Keying stacktop: " + topPackage);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, AssetCache.copyToTempFile(appContext, fileUri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The text is the helper's buffer, a period when the buffer does not already end in one, a
		// space, then text: buffer "hi" with "x" gives "hi. x", "ok." with "x" gives "ok. x", and
		// an empty buffer gives "x".
		String shareText = new StringBuilder().append(ServiceEmojiKeyboardHelper.getInstance().getBuffer())
				.append(ServiceEmojiKeyboardHelper.getInstance().getBuffer().length() > 0
						&& ServiceEmojiKeyboardHelper.getInstance().getBuffer()
						.charAt(ServiceEmojiKeyboardHelper.getInstance().getBuffer().length() - 1) != '.' ? "." : "")
				.append(ServiceEmojiKeyboardHelper.getInstance().getBuffer().length() > 0 ? " " : "").append(text)
				.toString();
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		intent.putExtra("sms_body", shareText);
		intent.setType("image/*,video/*");
		String buildModel = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		Logger.logInfo(logTag, "MANUFACTURER: " + manufacturer);
		Logger.logInfo(logTag, "Model: " + buildModel);
		// When the foreground package is known and the manufacturer is not one of the two checked
		// by name, the intent goes only to that package's matching activity; if none matches, a
		// warning toast is shown and nothing is sent. In all other cases a chooser is shown.
		if (!manufacturer.equals("HTC") && !manufacturer.equals("LGE") && topPackage != null) {
			boolean shared = false;
			for (ResolveInfo info : appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
				Logger.logInfo(logTag, "ServiceEmojiKeyboard Good Process: " + info.activityInfo.packageName);
				if (!topPackage.equals(info.activityInfo.packageName)) {
					continue;
				}
				// The buffer is cleared only when the share is actually sent.
				ServiceEmojiKeyboardHelper.getInstance().setBuffer("");
				intent.setPackage(info.activityInfo.packageName);
				appContext.startActivity(intent);
				shared = true;
				break;
			}
			if (!shared) {
				Logger.logInfo(logTag, "Sending Toast Warning...");
				ToastUtils.showToast(appContext, appContext.getResources().getString(KeyboardResources.Strings.cannot_stream_warning), Toast.LENGTH_SHORT);
			}
			return;
		}
		Intent chooser = Intent.createChooser(intent, "ShareTask via");
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(chooser);
	}

	/**
	 * Draws every compiler image onto one white bitmap and shares it. The size rules read
	 * compilerImageLayout, the row that addCompilerImage created last. One row of 1 image gives
	 * 250x250, one row of 2 or 3 gives 500x250, and anything else gives 700 pixels wide and 200
	 * per row. Images start 30 pixels from the left, each placed right after the previous one.
	 */
	private void mergeCompilerImages() {
		if (copyContentsLayout.getChildCount() > 0) {
			Paint paint = new Paint();
			if (copyContentsLayout.getChildCount() == 1 && compilerImageLayout.getChildCount() == 1) {
				mergeWidth = 250;
				mergeHeight = 250;
			} else if (copyContentsLayout.getChildCount() == 1
					&& (compilerImageLayout.getChildCount() == 2 || compilerImageLayout.getChildCount() == 3)) {
				mergeWidth = 500;
				mergeHeight = 250;
			} else if (copyContentsLayout.getChildCount() == 1
					&& (compilerImageLayout.getChildCount() == 4 || compilerImageLayout.getChildCount() == 5
					|| compilerImageLayout.getChildCount() == 0)) {
				mergeWidth = 700;
				mergeHeight = 200;
			} else {
				mergeWidth = 700;
				mergeHeight = 200;
			}
			// With two rows, for example, the bitmap is 700x400.
			Bitmap merged = Bitmap.createBitmap(mergeWidth, mergeHeight * copyContentsLayout.getChildCount(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(merged);
			canvas.drawColor(Color.WHITE);
			for (int i = 0; i < copyContentsLayout.getChildCount(); i++) {
				LinearLayout row = (LinearLayout) ((HorizontalScrollView) copyContentsLayout.getChildAt(i)).getChildAt(0);
				int left = 30;
				for (int j = 0; j < row.getChildCount(); j++) {
					Bitmap image = ((BitmapDrawable) ((ImageView) row.getChildAt(j)).getDrawable()).getBitmap();
					int targetHeight;
					int targetWidth;
					int top;
					// Scaled size and top offset per case: one image is 190 square at top 30, two
					// are 220 at top 15, and three are 147 at top 51, so three images sit at left
					// 30, 177 and 324.
					if (copyContentsLayout.getChildCount() == 1 && compilerImageLayout.getChildCount() == 1) {
						targetHeight = 190;
						top = (mergeHeight - 190) / 2;
						targetWidth = 190;
					} else if (copyContentsLayout.getChildCount() == 1 && compilerImageLayout.getChildCount() == 2) {
						targetHeight = 220;
						top = (mergeHeight - 220) / 2;
						targetWidth = 220;
					} else if (copyContentsLayout.getChildCount() == 1 && compilerImageLayout.getChildCount() == 4) {
						targetHeight = 160;
						top = (mergeHeight - 160) / 2;
						targetWidth = 160;
					} else if (copyContentsLayout.getChildCount() == 1 && compilerImageLayout.getChildCount() == 3) {
						targetHeight = 147;
						top = (mergeHeight - 147) / 2;
						targetWidth = 147;
					} else if (copyContentsLayout.getChildCount() == 1
							&& (compilerImageLayout.getChildCount() == 5 || compilerImageLayout.getChildCount() == 0)) {
						targetHeight = 128;
						top = (mergeHeight - 128) / 2;
						targetWidth = 128;
					} else {
						targetHeight = 128;
						// With several rows, each image is 128 square and row i starts at 36 + 200
						// * i, centred in its 200-pixel band: row 0 at 36 and row 1 at 236.
						top = (mergeHeight - 128) / 2 + (mergeHeight - 128) * i + 128 * i;
						targetWidth = 128;
					}
					int width = image.getWidth();
					int height = image.getHeight();
					Matrix matrix = new Matrix();
					// The matrix scales each axis separately, so a non-square image is stretched
					// to the square target.
					matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
					Bitmap scaled = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
					Logger.logInfo(logTag, "before left" + left);
					canvas.drawBitmap(scaled, left, top, paint);
					left += targetWidth;
					Logger.logInfo(logTag, "after left" + left);
				}
			}
			try {
				// Written as bitmap.jpeg in the app files directory, the name shareImageFile reads
				// it by.
				FileOutputStream stream = appContext.openFileOutput("bitmap.jpeg", Context.MODE_WORLD_READABLE);
				merged.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Logger.logInfo(logTag, "mergewidth and height left" + merged.getWidth() + ", " + merged.getHeight());
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			shareImageFile("bitmap.jpeg");
		}
	}

	/**
	 * Shares a file from the files directory as an image. For one manufacturer checked by name it
	 * goes through shareFromExternalStorage, and with no known foreground package a chooser is
	 * shown. For any foreground package other than the two listed names, the intent is sent
	 * straight to it; for those two, it is started with no target package.
	 */
	public static void shareImageFile(String fileName) {
		if (hapticEnabled)
			vibrator.vibrate(25);
		Uri uri = Uri.parse("file://" + appContext.getFilesDir().getAbsolutePath() + "/" + fileName);
		String topPackage = PredictiveService.getTopAppPackage(appContext);
		JSONObject object = new JSONObject();
		try {
			object.put("Category", "");
			object.put("SharingTo", topPackage);
		} catch (Exception e) {
			Logger.logInfo(logTag, "Can't Read: image_copy");
		}
		Logger.logInfo(logTag, "Keying stacktop: " + topPackage);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, AssetCache.copyToTempFile(appContext, uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.putExtra("sms_body", "");
		intent.setType("image/*");
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		Logger.logInfo(logTag, "MANUFACTURER: " + manufacturer);
		Logger.logInfo(logTag, "Model: " + model);
		if (manufacturer.equals("HTC")) {
			shareFromExternalStorage(uri);
		} else if (topPackage == null) {
			Intent chooser = Intent.createChooser(intent, "Share via");
			chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(chooser);
		} else if (!topPackage.equals("com.android.mms") && !topPackage.equals("com.lenovo.ideafriend")) {
			intent.setPackage(topPackage);
			appContext.startActivity(intent);
		} else {
			appContext.startActivity(intent);
		}
	}

	/**
	 * Copies the image to a folder on external storage named after the last part of the package
	 * name, then shares it through a chooser. A path containing .gif is copied byte for byte and
	 * shared as image/gif. Any other file is decoded and written as PNG, or as JPEG for .jpg,
	 * under temp_ plus 30 random digits, and shared with type image/jpeg.
	 */
	private static void shareFromExternalStorage(Uri uri) {
		try {
			String extension = ".png";
			if (uri.getPath().contains(".gif")) {
				extension = ".gif";
			} else if (uri.getPath().contains(".jpg")) {
				extension = ".jpg";
			}
			String folderName = appContext.getPackageName().substring(appContext.getPackageName().lastIndexOf('.') + 1);
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
			File externalStorageDirectory = Environment.getExternalStorageDirectory();
			File directory = new File(externalStorageDirectory.getAbsolutePath() + "/" + folderName + "/");
			directory.mkdirs();
			File imageFile = new File(directory, "/temp_" + KeyboardUtils.randomDigits(30) + extension);
			if (!extension.equalsIgnoreCase(".png") && !extension.equalsIgnoreCase(".jpg")) {
				InputStream input = null;
				OutputStream output = null;
				try {
					File sourceFile = new File(uri.getPath());
					input = new FileInputStream(sourceFile);
					String copyPath = directory.getPath() + "/temp_" + KeyboardUtils.randomDigits(30) + extension;
					output = new FileOutputStream(copyPath);
					byte[] buffer = new byte[1024];
					while (true) {
						int read = input.read(buffer);
						// read returns -1 at the end of the file, which ends the copy loop.
						if (read <= 0) {
							break;
						}
						output.write(buffer, 0, read);
					}
					input.close();
					output.close();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/gif");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(copyPath)));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent chooser = Intent.createChooser(intent, "Share via");
					chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(chooser);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both streams are released also when the copy fails.
					AssetCache.closeQuietly(input);
					AssetCache.closeQuietly(output);
				}
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					OutputStream output = new FileOutputStream(imageFile);
					if (extension.equalsIgnoreCase(".png")) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
					}
					output.flush();
					output.close();
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent chooser = Intent.createChooser(intent, "Share via");
					chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(chooser);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(logTag, "" + e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(logTag, "" + e);
		}
	}

	/**
	 * Removes the last compiler image. Rows of 3 and 1 become 3 and 0, and the empty row is then
	 * dropped, leaving one row of 3. Afterwards, the row scrolls to its new last image when more
	 * than one is left, and the outer list scrolls to the bottom when a row is dropped.
	 */
	private void removeLastCompilerImage() {
		if (copyContentsLayout.getChildCount() > 0) {
			final HorizontalScrollView lastRowScroll = (HorizontalScrollView) copyContentsLayout.getChildAt(copyContentsLayout.getChildCount() - 1);
			final LinearLayout lastRow = (LinearLayout) lastRowScroll.getChildAt(0);
			if (lastRow.getChildCount() > 0) {
				lastRow.removeViewAt(lastRow.getChildCount() - 1);
				if (lastRow.getChildCount() > 1) {
					lastRowScroll.postDelayed(new Runnable() {
						@Override
						public void run() {
							lastRowScroll.smoothScrollTo(lastRow.getChildAt(lastRow.getChildCount() - 1).getLeft(),
									lastRow.getChildAt(lastRow.getChildCount() - 1).getTop());
						}
					}, 100);
				}
			}
			if (lastRow.getChildCount() == 0) {
				copyContentsLayout.removeViewAt(copyContentsLayout.getChildCount() - 1);
				compilerScrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						compilerScrollView.fullScroll(View.FOCUS_DOWN);
					}
				}, 100);
			}
		}
	}

	/**
	 * Stores the typed text in the frame being edited and returns to the builder panel; the enter
	 * key in GIF text mode calls it, and so does setup, once. With empty text nothing changes, and
	 * the analytics event carries no frame number. The build button is enabled only when all three
	 * frames have text.
	 */
	private void addGifFrameText() {
		EventProperties properties = new EventProperties();
		if (gifCreatorEditText.getText().toString().length() > 0) {
			if (editingFrame1) {
				properties.setFrameNumber(1);
				frame1Text.setText(gifCreatorEditText.getText().toString());
				Log.d("frame1_text", "" + frame1Text.getText().toString().length());
				if (frame1Text.getText().toString().length() > 0)
					frame1Check.setVisibility(View.VISIBLE);
				else
					frame1Check.setVisibility(View.GONE);
				editingFrame1 = false;
			}
			if (editingFrame2) {
				properties.setFrameNumber(2);
				frame2Text.setText(gifCreatorEditText.getText().toString());
				if (frame2Text.getText().toString().length() > 0)
					frame2Check.setVisibility(View.VISIBLE);
				else
					frame2Check.setVisibility(View.GONE);
				editingFrame2 = false;
			}
			if (editingFrame3) {
				properties.setFrameNumber(3);
				frame3Text.setText(gifCreatorEditText.getText().toString());
				if (frame3Text.getText().toString().length() > 0)
					frame3Check.setVisibility(View.VISIBLE);
				else
					frame3Check.setVisibility(View.GONE);
				editingFrame3 = false;
			}
			mainLayout.setVisibility(View.VISIBLE);
			bumpBuilderLayout.setVisibility(View.VISIBLE);
			emojiContainer.setVisibility(View.VISIBLE);
			gifTextMode = false;
			gifCreateLayout.setVisibility(View.GONE);
			keyboardView.setVisibility(View.GONE);
			gifCreatorEditText.setText("");
			if (frame1Text.getText().toString().length() > 0 &&
					frame2Text.getText().toString().length() > 0 &&
					frame3Text.getText().toString().length() > 0) {
				bumpBuilderButton.setClickable(true);
				bumpBuilderButton.setBackground(ContextCompat.getDrawable(appContext,
						KeyboardResources.Drawable.bump_builder));
			} else {
				bumpBuilderButton.setClickable(false);
				bumpBuilderButton.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		AnalyticsTracker.getInstance().trackEvent(appContext, "gb_add_text", null, properties);
	}

	/**
	 * Builds the GIF on GifCreateTask's background thread. The three frame views are captured, a
	 * blank frame is added last, and the four frames are encoded into one file. The file is shared
	 * only when writing succeeded, and all four bitmaps are recycled afterwards.
	 */
	private void createGif() {
		Bitmap frame1 = getBitmapFromView(frame1Layout);
		Bitmap frame2 = getBitmapFromView(frame2Layout);
		Bitmap frame3 = getBitmapFromView(frame3Layout);
		Log.d("bitmap3", frame3.getHeight() + "-" + frame3.getWidth());
		// A new ARGB_8888 bitmap starts fully transparent, so the last frame is an empty 540x270
		// image.
		Bitmap blankFrame = Bitmap.createBitmap(540, 270, Bitmap.Config.ARGB_8888);
		String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String folderName = appContext.getPackageName().substring(appContext.getPackageName().lastIndexOf('.') + 1);
		File directory = new File(absolutePath + "/" + folderName + "/Created_GIF/");
		// Every plain file in Created_GIF is deleted and the folder recreated before the new GIF
		// is written.
		if (!directory.exists()) {
			directory.mkdirs();
		} else {
			for (File file : directory.listFiles()) {
				if (!file.isDirectory()) {
					file.delete();
				}
			}
			directory.delete();
			directory.mkdirs();
		}
		// The name is new_ followed by the current date and time in yyyyMMdd_HHmmss form.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File gifFile = new File(directory, "new_" + timeStamp + ".gif");
		List<Bitmap> frames = new ArrayList<>();
		frames.add(frame1);
		frames.add(frame2);
		frames.add(frame3);
		frames.add(blankFrame);
		boolean written = false;
		try {
			FileOutputStream stream = new FileOutputStream(gifFile);
			stream.write(generateGif(frames));
			stream.flush();
			stream.close();
			written = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		frames.clear();
		// A GIF that could not be written is not shared.
		if (written) {
			Log.d("Success", "Successfully Completed");
			shareGif(gifFile);
		}
		frame1.recycle();
		frame2.recycle();
		frame3.recycle();
		blankFrame.recycle();
	}

	/**
	 * Builds the view's drawing cache, makes a Bitmap from it, then turns the cache off again.
	 */
	public Bitmap getBitmapFromView(FrameLayout layout) {
		layout.setDrawingCacheEnabled(true);
		layout.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
		layout.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Encodes the frames in list order into an in-memory GIF; the encoder gets the same delay
	 * value of 2000 and repeat setting of 1 before each frame.
	 */
	public byte[] generateGif(List<Bitmap> frames) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		GifEncoder encoder = new GifEncoder();
		encoder.start(stream);
		for (int i = 0; i < frames.size(); i++) {
			encoder.setDelay(2000);
			encoder.setRepeat(1);
			encoder.addFrame(frames.get(i));
		}
		encoder.finish();
		return stream.toByteArray();
	}

	/**
	 * Shares a GIF file with the same routing as shareContent. When the foreground package is
	 * known and the manufacturer is not one of the two checked by name, it goes to that package's
	 * matching activity, with a warning toast if none matches; otherwise a chooser is shown.
	 */
	public static void shareGif(File file) {
		if (hapticEnabled)
			vibrator.vibrate(25);
		String topPackage = PredictiveService.getTopAppPackage(appContext);
		Log.i("Keying", "stacktop: " + topPackage);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.putExtra("sms_body", "");
		intent.setType("image/*");
		String manufacturer = Build.MANUFACTURER;
		if (!manufacturer.equals("HTC") && !manufacturer.equals("LGE") && topPackage != null) {
			boolean shared = false;
			for (ResolveInfo info : appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
				Log.i("ServiceEmojiKeyboard", "Good Process: " + info.activityInfo.packageName);
				if (!topPackage.equals(info.activityInfo.packageName)) {
					continue;
				}
				shareBuffer.setText("");
				intent.setPackage(info.activityInfo.packageName);
				appContext.startActivity(intent);
				shared = true;
				break;
			}
			if (!shared) {
				Log.i(logTag, "Sending Toast Warning...");
				ToastUtils.showToast(appContext, appContext.getResources().getString(KeyboardResources.Strings.cannot_stream_warning), Toast.LENGTH_SHORT);
			}
			return;
		}
		Intent chooser = Intent.createChooser(intent, "Share via");
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(chooser);
	}

	@Subscribe
	public void onEvent(AppDataResponse appDataResponse) {
		this.appDataResponse = appDataResponse;
		setupTabs(appDataResponse);
		List<ContentResponseModel> all = appDataResponse.getApp().getCategories().getAssets().getData();
		if (!hasStoragePermission() || all == null) {
			return;
		}
		contentList = all;
		if(!KeyboardPreferences.getInstance(appContext)
				.getValue(appContext, "last_selected_emoji_position")
				.equalsIgnoreCase("no value found") ){
			selectedIndex = Integer.parseInt(KeyboardPreferences.getInstance(appContext)
					.getValue(appContext, "last_selected_emoji_position"));
		}
		// Shows the panel stored in the preferences now that the data exists.
		refreshKeyboardView();
	}

	/**
	 * Finds a top-level category by order index, not by list position, and returns null when none
	 * has it.
	 */
	private Datum___ getCategoryByOrderIndex(int orderIndex) {
		for(int i=0 ; i< appDataResponse.getApp().getCategories().getData().size();i++){
			if(appDataResponse.getApp().getCategories().getData().get(i).getOrderIndex() == orderIndex)
				return appDataResponse.getApp().getCategories().getData().get(i);
		}
		return null;
	}

	/**
	 * Restores the stored panel. When nothing is stored, or -1 is stored, QWERTY is shown. A
	 * stored sub-category id reopens that sub-category as an audio list or a grid. Otherwise the
	 * category is shown by the same type and link rules as onItemSelected.
	 */
	private void refreshKeyboardView() {
		int lastEmojiPos = -1;
		if(!KeyboardPreferences.getInstance(appContext)
				.getValue(appContext, "last_selected_emoji_position").equals("no value found") ) {
			lastEmojiPos = Integer.parseInt(KeyboardPreferences.getInstance(appContext)
					.getValue(appContext, "last_selected_emoji_position"));
		}
		String lastSubCategory = KeyboardPreferences.getInstance(appContext)
				.getValue(appContext, "last selected sub cat");
		if(lastEmojiPos == -1){
			showQwertyKeyboard();
		}
		else if (!lastSubCategory.equals("no value found")) {
			// The back button replaces the title image, as in onTabSelected.
			backButton.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.GONE);
			Datum___ subCategory = findSubCategory(lastSubCategory);
			if(subCategory.getCategoryAssetsType().equals("audio")) {
				audioHeader.setVisibility(View.VISIBLE);
				audioCategoryTitle.setText(subCategory.getName());
				gridView.setVisibility(View.GONE);
				showAudioList(getSubCategoryAssets(subCategory),subCategory.getLayout());
			}
			else {
				showGridAssets(getSubCategoryAssets(subCategory),subCategory.getLayout(),subCategory.getCategoryType(),subCategory.getHorizontalSpacing(),subCategory.getVerticalSpacing());
			}
		}else{
			 // The category with order index 0 is looked up, whatever order index is stored; when
			 // no category has it, the grid is emptied.
			 Datum___ category = getCategoryByOrderIndex(0);
			if(category != null)
				Glide.with(appContext).load(category.getTitle()).diskCacheStrategy(DiskCacheStrategy.ALL).into(titleImage);
			 if(category != null && category.getCategoryType().equals("gifBuilder")){
					loadingLayout.setVisibility(View.GONE);
					 showGifBuilder();
			 }else if(category != null && category.getLinks() != null && category.getLinks().getAssets() != null && category.getLinks().getAssets().size() > 0){
				backButton.setVisibility(View.GONE);
				titleImage.setVisibility(View.VISIBLE);
				ArrayList<ContentResponseModel> gridAssets = getAssetsForCategory(category);
				showGridAssets(gridAssets,category.getLayout(),category.getCategoryType(),category.getHorizontalSpacing(),category.getVerticalSpacing());
			}else if(category != null && category.getLinks() != null && category.getLinks().getCategories() != null && category.getLinks().getCategories().size() > 0) {
				backButton.setVisibility(View.GONE);
				titleImage.setVisibility(View.VISIBLE);
				List<Datum___> categories = getLinkedCategories(category);
				showCategoryGrid(categories,category.getLayout(),category.getCategoryType(),category.getHorizontalSpacing(),category.getVerticalSpacing());
			}
			else if(category != null && category.getCategoryType().isEmpty() && category.getCategoryAssetsType().equals("image")){
				gridView.setAdapter(null);
				bumpBuilderLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
			}
			else{
				gridView.setAdapter(null);
				bumpBuilderLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Resolves a category's asset ids, in order index order, to models from the top-level asset
	 * pool; each id takes the first match, and ids with no match are skipped. The link chain down
	 * to the order index list must be present.
	 */
	private ArrayList<ContentResponseModel> getAssetsForCategory(Datum___ category) {
		ArrayList<ContentResponseModel> categoryAssets = new ArrayList<ContentResponseModel>();
		List<String> assetOrderingList  = category.getEdges().getAssets().getIndexes().getOrderIndex();
		for(String assetId: assetOrderingList){
			for(int i=0; i < appDataResponse.getApp().getCategories().getAssets().getData().size() ; i ++){
				if(appDataResponse.getApp().getCategories().getAssets().getData().get(i).getId().equals(assetId)){
					categoryAssets.add(appDataResponse.getApp().getCategories().getAssets().getData().get(i));
					break;
				}
			}
		}
		return categoryAssets;
	}

	/**
	 * onPreExecute shows the progress bar and dims the build button to 20% opacity on the UI
	 * thread. createGif then runs on a pool thread, and onPostExecute restores both on the UI
	 * thread.
	 */
	private class GifCreateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			bumpProgressBar.setVisibility(View.VISIBLE);
			bumpBuilderButton.setAlpha(0.2f);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			createGif();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bumpProgressBar.setVisibility(View.GONE);
			bumpBuilderButton.setAlpha(1.0f);
			super.onPostExecute(result);
		}
	}

	/**
	 * Holds a text that shareGif clears before a direct send.
	 */
	public class ShareBuffer {
		private String text = "";

		ShareBuffer() {
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
