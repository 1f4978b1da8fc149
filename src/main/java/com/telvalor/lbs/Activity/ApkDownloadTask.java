/*
 * Downloads the update package on a worker thread for CheckUpDateActivity. doInBackground runs
 * downloadApk, publishProgress reaches reportProgress on the UI thread, and onPostExecute hands
 * the status to onDownloadResult. The activity's volatile downloading flag is shared: this task
 * sets it when starting, the activity clears it to cancel, and the copy loop checks it after each
 * chunk. The result is a status string: "1" installs, "2" means cancelled, and "3" means failure.
 */
package com.telvalor.lbs.Activity;

import android.os.AsyncTask;
import android.util.Log;

import com.telvalor.lbs.Adapter.MessageHelper;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadTask extends AsyncTask<String, Long, String>
{
    /**
     * Held for the task's life to read the download path and file name, and to call back into the
     * activity.
     */
    final CheckUpDateActivity activity;

    ApkDownloadTask(CheckUpDateActivity activity)
    {
        this.activity = activity;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected String downloadApk(String... arguments)
    {
        try
        {
            // Set before any network work, so a back press during connecting already offers the
            // cancel dialog.
            activity.downloading = true;

            URL urlAddress = new URL("http://apppanel.example/panel/apps/" + SearchParams.appId +".apk/");
            URLConnection connection = urlAddress.openConnection();
            connection.connect();

            // A length of -1 means the size is unknown. In that case no progress is ever
            // published.
            long total = connection.getContentLength();
            InputStream input = new BufferedInputStream(urlAddress.openStream(), 8192);
            String path = activity.getDownloadDirectory();

            (new File(path)).mkdirs();

            // An existing file with the same name counts as a finished download. The transfer is
            // skipped and "1" sends that file to installation.
            if(new File(activity.getDownloadDirectory() + activity.fileName).exists())
            {
                input.close();
                return "1";
            }

            OutputStream output = new FileOutputStream(activity.getDownloadDirectory() + activity.fileName);

            byte data[] = new byte[1024];
            long totalDownloaded = 0;
            int downloaded = 0;
            // read returns -1 at end of stream. Each partial read adds its actual byte count.
            while ((downloaded = input.read(data)) != -1)
            {
                totalDownloaded += downloaded;
                Log.e("total", ""+totalDownloaded+downloaded);
                if (total > 0)
                    publishProgress((long) (totalDownloaded * 100.0f / total), totalDownloaded, total);
                output.write(data, 0, downloaded);
                // The flag is checked after the write, so a cancel still writes the current chunk
                // before the loop stops.
                if (!activity.downloading)
                    break;
            }

            output.flush();
            output.close();
            input.close();

            // A flag still true means end of stream was reached. A false flag means a cancel broke
            // the loop, which gives "2".
            return activity.downloading ? "1" : "2";
        }
        catch (Exception ex)
        {
            Log.e("Exception:", "" + ex.getMessage());
        }

        return "3";
    }

    protected void onDownloadResult(String result)
    {
        // Cleared first, so a back press from now on simply closes the screen.
        activity.downloading = false;

        if (result.equals("1"))
        {
            try
            {
                activity.installApk(activity.getDownloadDirectory() + activity.fileName);
            }
            catch (Exception ex)
            {

            }
        }
        else
        {
            // Both a cancel and a failure remove the partial file. Only "3" also shows the
            // no-internet message.
            activity.deleteDownloadedFile();

            if (result.equals("3"))
            {
                try
                {
                    MessageHelper.show(activity, activity.getResources().getString(R.string.Not_Internet));
                }
                catch (Exception ex)
                {

                }
            }
        }
    }

    protected void reportProgress(Long... progress)
    {
        try
        {
            // The indexes follow the argument order given to publishProgress.
            activity.updateProgress(progress[0], progress[1], progress[2]);
        }
        catch (Exception ex)
        {

        }
    }

    protected String doInBackground(String... arguments)
    {
        return downloadApk(arguments);
    }

    protected void onProgressUpdate(Long... progress)
    {
        reportProgress(progress);
    }

    protected void onPostExecute(String result)
    {
        onDownloadResult(result);
    }
}
