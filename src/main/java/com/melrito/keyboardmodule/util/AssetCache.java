/*
 * Caches keyboard assets on the device: JSON API responses are written to app-private internal
 * files with Gson, and media is downloaded from asset URLs. downloadContent picks a type folder
 * under the external production_keyboard directory and, if the file is not already there, starts a
 * DownloadTask. That task calls downloadFile on a worker thread, then posts the model on the
 * EventBus. downloadFile streams the URL into an internal file named after the URL path's last
 * segment and records that name on the model. For video and audio it also posts a main-thread job
 * that reads the cached AppDataResponse, swaps in the model with updateContent and writes the
 * response back.
 */
package com.melrito.keyboardmodule.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.data.DatumStorage;
import com.melrito.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class AssetCache {


    /**
     * No member reads this; every method is static and the constructor is private.
     */
    private static AssetCache instance = new AssetCache();
    private static final String TAG = AssetCache.class.getCanonicalName();
    /**
     * These subfolders are made only when the keyboard root is first created, and downloadContent
     * maps asset types onto the same names.
     */
    private static final String[] appFolders = new String[]{"gif", "audio", "emoji", "video", "sticker"};

    private AssetCache() {
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only (MEDIA_MOUNTED_READ_ONLY) is
     * reported as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            result = true;
        }
        return result;
    }

    /**
     * This is called right after the root is created, so the nested getKeyboardDir call finds the
     * root present and returns it without calling back here.
     */
    private static void createFolders(Context context, String[] folderNames) {
        for (String name : folderNames) {
            File newFolder = new File(getKeyboardDir(context).toString() + "/" + name);
            if (!newFolder.exists()) {
                newFolder.mkdir();
            }
        }
    }

    /**
     * Builds the path only; the folder is neither checked nor created.
     */
    public static File getKeyboardFile(Context context, String folder) {
        return new File(getKeyboardDir(context).toString() + "/" + folder);
    }

    /**
     * Returns null when external storage is not mounted. The type subfolders are made only when
     * the root itself is newly created; an existing root is not checked for them.
     */
    public static File getKeyboardDir(Context context) {
        File keyboardFile = null;
        if (isExternalStorageMounted()) {
            keyboardFile = new File(Environment.getExternalStorageDirectory() + "/production_keyboard");
            if (!keyboardFile.exists()) {
                keyboardFile.mkdir();
                createFolders(context, appFolders);
            }
        }
        return keyboardFile;
    }

    /**
     * Unlike getKeyboardDir this never creates anything. In downloadContent the earlier
     * getKeyboardDir call has already made the root on mounted storage, so this check then mainly
     * fails when storage is unmounted.
     */
    public static boolean isKeyboardDirPresent(Context context) {
        File keyboardFile = new File(Environment.getExternalStorageDirectory() + "/production_keyboard");
        return (isExternalStorageMounted() && keyboardFile.exists());
    }

    /**
     * Looks in the app's private files directory, the same place openFileOutput writes to.
     */
    private static boolean hasInternalFile(Context context, String name) {
        return context.getFileStreamPath(name).exists();
    }

    /**
     * MODE_PRIVATE replaces any previous content, and the text is encoded with the platform
     * default charset. Failures are printed, not thrown, so callers cannot tell whether the cache
     * was written.
     */
    private static void writeInternalFile(Context context, String name, String data) {
        FileOutputStream out = null;
        try {
// Create the file in internal storage, private to this application
            out = context.openFileOutput(name,
                    Context.MODE_PRIVATE);

// write the string to the file
            out.write(data.getBytes());
            // Closing here sends close-time write errors into the IOException branch; the close in
            // finally then has nothing left to do.
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A part-written cache would be read as a whole one: leave none.
            context.deleteFile(name);
        } finally {
            // Runs on every path, including when openFileOutput threw and out is still null, which
            // closeQuietly ignores.
            closeQuietly(out);
        }
    }

    private static void cacheRawResponse(Context context, String fileName, String data) {
        writeInternalFile(context, fileName, data);
    }

    /**
     * Serialises whichever argument is non-null, preferring model. With both null nothing is
     * written and any existing cache file stays as it was.
     */
    public static void saveResponse(Context context, AppDataResponse model, List<AppUserRegisteredResponse> registrations, String fileName) {
        Gson gson = new Gson();
        if (model != null) {
            String json = gson.toJson(model);
            Logger.logInfo(TAG, " Raw response " + json);
            cacheRawResponse(context, fileName, json);
        } else if (registrations != null) {
            String json = gson.toJson(registrations);
            Logger.logInfo(TAG, " Raw response " + json);
            cacheRawResponse(context, fileName, json);
        }
    }

    public static void saveDatum(Context context, Datum___ model, String fileName, boolean isAppend) {
        DatumStorage.saveDatum(context, model, fileName, isAppend);
    }

    public static void downloadContent(Context context, ContentResponseModel model, String localName) {
        try {
            String _fileName;
            boolean _emojiFile = false;
            File keyboardFile = getKeyboardDir(context);
            // Links containing "gif" anywhere are split on a different marker than all other
            // links.
            if (model.getImage().contains("gif")) {
                String[] fileNameList = model.getImage().split("dunkindonuts/"); // parse file name from link
                _fileName = fileNameList[fileNameList.length - 1];
            } else {
                String[] fileNameList = model.getImage().split("production/"); // parse file name from link
                _fileName = fileNameList[fileNameList.length - 1];
            }

            URL u = new URL(model.getImage());
            String _typeFolder = null;
            // Only "emoji" sets the emoji flag; each other listed type maps to the folder of the
            // same name.
            switch (model.getType()) {
                case "gif":
                    _typeFolder = "gif";
                    break;
                case "video":
                    _typeFolder = "video";
                    break;
                case "audio":
                    _typeFolder = "audio";
                    break;
                case "sticker":
                    _typeFolder = "sticker";
                    break;
                case "emoji":
                    _emojiFile = true;
                    _typeFolder = "emoji";
                    break;
            }

            // The download is skipped when the root is absent or the file already sits in its type
            // folder. Otherwise the work runs on an AsyncTask, which keeps network I/O off the
            // calling thread.
            if (isKeyboardDirPresent(context) && !fileExists(getKeyboardFile(context, _typeFolder) + "/" + _fileName)) {
                File file = new File(getKeyboardFile(context, _typeFolder), _fileName);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setContext(context);
                downloadTask.setEmoji(_emojiFile);
                downloadTask.setFile(file);
                downloadTask.setUrl(u);
                downloadTask.setModel(model);
                downloadTask.setLocalName(localName);
                downloadTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Runs on the DownloadTask worker thread. fileName names the cached app-data JSON, not the
     * media file. Success shows only as the model's local path being set; errors are logged, never
     * thrown.
     */
    private static void downloadFile(final Context context, URL url, boolean isEmoji, final ContentResponseModel model, final String fileName) {
        InputStream is = null;
        BufferedInputStream buf = null;
        FileOutputStream fout = null;
        String fileNameParsed = null;
        try {
            // Takes the text after the last '/' of the URL path, so "/production/a.png" gives
            // "a.png" and a path ending in '/' gives an empty name.
            fileNameParsed = url.getPath().substring(url.getPath().lastIndexOf('/') + 1, url.getPath().length());
            Logger.logInfo(TAG, "local path file: " + fileNameParsed);
            Logger.logInfo(TAG, "should be down load " + url);

            File internalCache = context.getFileStreamPath(fileNameParsed);
            // Download only when the file is not cached yet
            if (!internalCache.exists()) {
                Logger.logInfo(TAG, " started downloading" + url);
                URLConnection connection = url.openConnection();
                is = connection.getInputStream();
                fout = context.openFileOutput(fileNameParsed, Context.MODE_PRIVATE);
                Logger.logInfo(TAG, " started buffering " + url);
                buf = new BufferedInputStream(is);
                // Copies in 1 KB chunks and counts the bytes so the total can be checked against
                // the declared length.
                byte[] buffer = new byte[1024];
                int read;
                long total = 0;
                while ((read = buf.read(buffer)) != -1) {
                    fout.write(buffer, 0, read);
                    total += read;
                }
                // Closing before the length check flushes every byte to disk; the later
                // closeQuietly then does nothing more.
                fout.close();
                // A body cut off before its declared length is not the file.
                if (connection.getContentLengthLong() >= 0 && total != connection.getContentLengthLong()) {
                    throw new IOException("download cut off after " + total + " bytes");
                }
                Logger.logInfo(TAG, "downloaded successfully local : " + fileNameParsed);
                // The local path is set only on a fresh, complete download; when the file was
                // already cached, the model keeps the path it had.
                model.setLocalPath(fileNameParsed);
                Logger.logInfo(TAG, "saved to content response : " + fileNameParsed);
            }

        } catch (Exception e) {
            // Errors end here, including the cut-off check, and are only logged. The video and
            // audio refresh below still runs afterwards.
            Logger.logInfo(TAG, e.toString());
            e.printStackTrace();
            // A part-written file would later be taken as cached: leave none.
            if (fout != null) {
                context.deleteFile(fileNameParsed);
            }
        } finally {
            if (buf != null) {
                closeQuietly(buf);
            }
            if (is != null) {
                closeQuietly(is);
            }
            closeQuietly(fout);
        }
        // Only video and audio rewrite the cached app data; posting moves that read-modify-write
        // onto the main thread. Listeners receive the model here and again when DownloadTask
        // completes, so they see it twice for these types.
        if (model.getType().equalsIgnoreCase("video")) {
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    // Executes in Main Thread
                    Logger.logInfo(TAG, " video data refreshing data");
                    AppDataResponse appData = AssetCache.readAppData(context, fileName);
                    AssetCache.updateContent(context, appData, model, fileName);
                    EventBus.getDefault().post(model);
                }
            });

        }

        if (model.getType().equalsIgnoreCase("audio")) {
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    // Executes in Main Thread
                    Logger.logInfo(TAG, " audio data refreshing data");
                    AppDataResponse appData = AssetCache.readAppData(context, fileName);
                    AssetCache.updateContent(context, appData, model, fileName);
                    EventBus.getDefault().post(model);
                }
            });

        }
    }


    /**
     * Replaces the first asset whose id equals the model's id, keeping its position. For example,
     * ids [a,b,c] with an updated b become [a,b',c]. With no match, the list is saved unchanged. A
     * null list or model returns without saving. localName names the internal cache file that
     * saveResponse rewrites.
     */
    public static void updateContent(Context context, AppDataResponse response, ContentResponseModel model, String localName) {
        // Walks app, categories, subcategories and assets down to the single list that is edited.
        List<ContentResponseModel> list = response.getApp().getCategories().getSubCategories().getAssets().getData();
        if (list != null && model != null) {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getId().equals(model.getId())) {
                    list.remove(index);
                    list.add(index, model);
                    break;
                }
            }
        } else {
            return;
        }
        // The list was edited in place, so this sets the same object back before it is serialised.
        response.getApp().getCategories().getSubCategories().getAssets().setData(list);
        saveResponse(context, response, null, localName);
    }

    /**
     * Lines are joined without their breaks, which suits single-line Gson JSON but drops newlines
     * from other content. Returns null when the file is missing or reading fails, and decodes with
     * the platform default charset.
     */
    public static String readInternalFile(Context context, String name) {
        if (hasInternalFile(context, name)) {
            FileInputStream fin = null;
            try {
                fin = context.openFileInput(name);
                InputStreamReader inputStreamReader = new InputStreamReader(fin);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fin);
            }
        }
        return null;
    }

    /**
     * Closes a stream, ignoring null and swallowing IOException, so a failed close in a finally
     * block cannot mask the earlier outcome.
     */
    public static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * A BufferedInputStream is also an InputStream; this overload is chosen only when the static
     * type is BufferedInputStream, and it behaves the same.
     */
    public static void closeQuietly(BufferedInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {

            }
        }
    }

    public static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {

            }
        }
    }

    public static Uri copyToTempFile(Context applicationContext, Uri uri) {
        String ext;
        String SDCardRoot = "";
        if (isExternalStorageMounted()) {
            SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

            InputStream in = null;
            OutputStream out = null;
            try {
                File sourceLocation = new File(uri.getPath());
                in = new FileInputStream(sourceLocation);


                // Picks the extension by substring anywhere in the path, checked in the order gif,
                // jpg, mp4 and defaulting to .png. For example, ".../clip.mp4" gives .mp4, while
                // ".jpeg" falls through to .png.
                if (uri.getPath().contains(".gif")) {
                    ext = ".gif";
                } else if (uri.getPath().contains(".jpg")) {
                    ext = ".jpg";
                } else if (uri.getPath().contains(".mp4")) {
                    ext = ".mp4";
                } else {
                    ext = ".png";
                }



                // Folder named after the last part of the package name
                String packageName = applicationContext.getPackageName();
                // For example, "com.example.app" becomes "app".
                packageName = packageName.substring(packageName.lastIndexOf('.') + 1);
                SDCardRoot = SDCardRoot + "/" + packageName + "/";

                // Remove the old temp files
                File SDFolder = new File(SDCardRoot);

                // Make folder if not created
                SDFolder.mkdirs();

                // Before writing the new copy, deletes every file whose name contains "temp_" in
                // any letter case, so at most one copy made here is kept at a time. Folders are
                // left alone and only logged.
                for(File f : SDFolder.listFiles()) {
                    if(f.isDirectory()) {
                        Logger.logInfo(TAG, "Do not put any folder here");
                    } else {
                        if(f.getName().toLowerCase().contains("temp_".toLowerCase())) {
                            try {
                                File deleteIt = new File(f.getAbsolutePath());
                                deleteIt.delete();
                                Logger.logInfo(TAG, "Deleted path: " + f.getAbsolutePath());
                            } catch (Exception ee) {
                                Logger.logInfo(TAG, "Bad path: " + f.getAbsolutePath());
                            }
                        }
                    }
                }


                Logger.logInfo(TAG, "SDFolder: " + SDFolder.getPath());

                // Thirty random digits make a name clash between two copies unlikely.
                String tmpPath = SDFolder.getPath() + "/temp_" + KeyboardUtils.randomDigits(30) + ext;
                Logger.logInfo(TAG, "Destination: " + tmpPath);

                out = new FileOutputStream(tmpPath);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();

                // The uri is replaced only after both streams have closed without error.
                uri = Uri.parse("file://" + tmpPath);
            } catch (Exception ee) {
                Logger.logInfo(TAG, "Error: " + ee.toString());
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        } else {
            ToastUtils.showToast(applicationContext, applicationContext.getResources().getString(KeyboardResources.Strings.error_external_warning), Toast.LENGTH_SHORT);
        }

        return uri;
    }

    /**
     * Returns null when the file is absent or unreadable, or when Gson produces no object. The
     * TypeToken for this non-generic type resolves to AppDataResponse itself.
     */
    public static AppDataResponse readAppData(Context mContext, String localName) {
        String json = readInternalFile(mContext, localName);
        if (json != null) {
            Type type = new TypeToken<AppDataResponse>() {
            }.getType();
            AppDataResponse appData = new Gson().fromJson(json, type);
            if (appData != null) {
                return appData;
            }

        }

        return null;
    }

    /**
     * Carries the arguments that downloadContent sets before execute(). Every setter must run
     * first, because doInBackground reads these fields on the worker thread. onPostExecute runs on
     * the main thread after downloadFile returns, whether or not the download worked.
     */
    private static class DownloadTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private URL url;
        private boolean isEmoji;
        private File file;
        private ContentResponseModel model;
        private String localName;

        public DownloadTask() {
        }

        public void setModel(ContentResponseModel model) {
            this.model = model;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setUrl(URL url) {
            this.url = url;
        }

        public void setEmoji(boolean emoji) {
            isEmoji = emoji;
        }

        public void setFile(File file) {
            this.file = file;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return downloadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void param) {
            notifyCompleted(param);
        }

        protected Void downloadInBackground(Void... params) {
            AssetCache.downloadFile(context, url, isEmoji, model, localName);
            return null;
        }

        protected void notifyCompleted(Void param) {
            super.onPostExecute(param);
            Logger.logInfo(TAG, "Download completed" + model.getImage());
            // Posted even after a failed or skipped download, so listeners should check the
            // model's local path.
            EventBus.getDefault().post(model);
        }

        public void setLocalName(String localName) {
            this.localName = localName;
        }


    }

}
