/*
 * Downloads a category's on or off image in the background and records the local file name on the
 * datum's options. saveDatum picks the URL, packs it with the context, datum and flag into a
 * DownloadTask, and starts it. doInBackground then calls downloadFile off the main thread.
 * downloadFile names the local file after the last segment of the URL path and skips the fetch
 * when such a file already exists. It writes the local path back to the datum only after a
 * complete download.
 */
package com.melrito.keyboardmodule.download;

import android.content.Context;
import android.os.AsyncTask;

import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.log.Logger;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DatumDownloader
{
    private static String TAG = DatumDownloader.class.getCanonicalName();
 
    /**
     * Building the URL here makes a null or malformed address, or missing options, fail before any
     * task starts; the exception is printed and nothing downloads.
     */
    public static void saveDatum(Context context, Datum___ datum, String fileName, boolean isOnImage)
    {
        try
        {
        	String downloadUrl;
			if (isOnImage)
			{
				downloadUrl = datum.getOptions().getCategoryOnImage();
			} else
			{
				downloadUrl = datum.getOptions().getCategoryOffImage();
			}
			URL url = new URL(downloadUrl);
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.setContext(context);
			downloadTask.setOnImage(isOnImage);
			downloadTask.setUrl(url);
			downloadTask.setDatum(datum);
			downloadTask.setFileName(fileName);
			// execute returns at once, so the datum's local path is set later, from the worker
			// thread, after saveDatum has returned.
			downloadTask.execute();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
 
    private static void downloadFile(Context rootContext, URL downloadUrl, boolean isOnImage, Datum___ datum, String fileName)
    {
        InputStream is = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        String filename = null;
        try
        {
            URL url;
            // The URL is rebuilt from the datum using the same on/off choice saveDatum made.
            url = isOnImage ? new URL(datum.getOptions().getCategoryOnImage())
                            : new URL(datum.getOptions().getCategoryOffImage());
            //Get the filename in order to check if it exists
            final String path = url.getPath();
            // Takes everything after the last slash, e.g. path /img/cat/smile.png gives smile.png;
            // a path ending in a slash gives an empty name.
            filename = path.substring(path.lastIndexOf('/') + 1, path.length());
            Logger.logInfo(TAG, "local path file: " + filename);
            Logger.logInfo(TAG, "should be down load " + url);
            //Check if it exists otherwise download it
            if (!rootContext.getFileStreamPath(filename).exists())
            {
                Logger.logInfo(TAG, " started downloading" + url);
                URLConnection urlConnection = url.openConnection();
                is = urlConnection.getInputStream();
                // MODE_PRIVATE creates or truncates the file in the app's internal files
                // directory, the same place getFileStreamPath checked.
                fos = rootContext.openFileOutput(filename, Context.MODE_PRIVATE);
                Logger.logInfo(TAG, " started buffering " + url);
                bis = new BufferedInputStream(is);
                // Copies in 1024-byte chunks, counting the bytes so the total can be checked
                // against the declared length.
                byte[] buffer = new byte[1024];
                int len;
                long total = 0;
                while ((len = bis.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, len);
                    total += len;
                }
                // Closed before the length check; if that check throws, the catch still deletes
                // the file.
                fos.close();
                // A body cut off before its declared length is not the file.
                if (urlConnection.getContentLengthLong() >= 0 && total != urlConnection.getContentLengthLong())
                {
                    // getContentLengthLong returns -1 when no length is declared, so only a known
                    // length is compared; e.g. a declared 5000-byte body that ends after 4096
                    // bytes throws here.
                    throw new IOException("download cut off after " + total + " bytes");
                }
                Logger.logInfo(TAG, "downloaded successfully local : " + filename);
                // When the file already existed, this is never reached and nothing is written to
                // the datum.
                if (isOnImage)
                {
                    datum.getOptions().setCategoryOnImageLocalPath(filename);
                    Logger.logInfo(TAG, "saved to content response for CategoryOnImage : " + filename);
 
                } else
                {
                    datum.getOptions().setCategoryOffImageLocalPath(filename);
                    Logger.logInfo(TAG, "saved to content response for CategoryOfImage : " + filename);
                }
            }
        } catch (Exception e)
        {
            Logger.logInfo(TAG, e.toString());
            e.printStackTrace();
            // A part-written file would later be taken as downloaded: leave none.
            if (fos != null)
            {
                // fos is non-null only once openFileOutput has created the file, so a failure
                // before that leaves any older file in place.
                rootContext.deleteFile(filename);
            }
        } finally
        {
            // All streams are closed in finally, so they are released even when the copy fails.
            if (bis != null)
            {
                AssetCache.closeQuietly(bis);
            }
            if (is != null)
            {
                AssetCache.closeQuietly(is);
            }
            AssetCache.closeQuietly(fos);
        }
    }
 
 
    /**
     * Carries its inputs through setters, which must all be called before execute because
     * doInBackground reads them on the worker thread.
     */
    private static class DownloadTask extends AsyncTask<Void, Void, Void>
    {
        private Datum___ datum;
		private URL url;
 
        public void setDatum(Datum___ datum)
        {
            this.datum = datum;
        }
 
        private Context context;
        private String fileName;
 
        public void setContext(Context context)
        {
            this.context = context;
        }
 
        public void setUrl(URL url)
        {
            this.url = url;
        }
 
        private boolean isOnImage;
 
        public void setOnImage(boolean isOnImage)
        {
            this.isOnImage = isOnImage;
        }
 
        /**
         * Runs on a background thread and returns no result; the outcome shows only on the datum
         * and in the logs.
         */
        protected Void doInBackground(Void... voids)
        {
            downloadFile(context, this.url, this.isOnImage, datum, fileName);
            return null;
        }
 
		/**
		 * @param fileName the fileName to set
		 */
		public void setFileName(String fileName)
		{
			this.fileName = fileName;
		}
    }
 
}
