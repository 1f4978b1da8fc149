/*
 * Screen that downloads and installs an app update. onCreate binds the progress views and at once
 * starts an ApkDownloadTask, which calls back into updateProgress, installApk and
 * deleteDownloadedFile. The downloading flag and fileName are shared with that task. fileName
 * comes from SearchParams.versionName, so the app info must already have been fetched. A back
 * press during a download opens a confirmation dialog, whose OK clears the flag, deletes the
 * partial file and closes the screen. Before installing, the downloaded archive's package name and
 * signatures are compared with those of the installed app.
 */
package com.telvalor.lbs.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvalor.lbs.R;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.data.ApiUrls;

import java.io.File;
import java.util.Arrays;

public class CheckUpDateActivity extends Activity  {
    String message,fileName;
    private ProgressBar progressBar;
    private TextView progressText,headerTitle,headerSubtitle,headerNote;


    /**
     * volatile because the UI thread writes it and the task's worker thread reads it inside the
     * copy loop.
     */
    volatile boolean downloading = false;

    void startDownload() {
        try {
            // Each call creates a new task, because an AsyncTask instance can execute only once.
            new ApkDownloadTask(this).execute();
        } catch (Exception ex) {

        }
    }

    void updateProgress(long progress, long downloaded, long total) {
        try {
            // progress is a percent from 0 to 100 computed by the task, shown on both the bar and
            // the text.
            progressBar.setProgress((int) progress);
            progressText.setText(((int) progress) + " %");
        } catch (Exception ex) {

        }
    }

    void installApk(String fileName) {
        try {
            // An archive that fails the check is deleted and the screen closes without installing.
            if (!hasOwnSignature(fileName)) {
                deleteDownloadedFile();
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // Hands the file to the package installer by its archive MIME type, then closes this
            // screen.
            intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
            startActivityForResult(intent, 1);
            finish();
        } catch (Exception ex) {

        }
    }
    private boolean hasOwnSignature(String apkPath) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Null archive info means the file could not be read as a package. A different package
        // name fails before any signatures are compared.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName))
            return false;
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals compares the signatures element by element in order, so both the count and
        // each signature must match.
        return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    }

    View.OnClickListener showCancelDialogListener = new View.OnClickListener() {
        public void onClick(View v) {
            showCancelDialog();
        }
    };

    View.OnClickListener startDownloadListener = new View.OnClickListener() {
        public void onClick(View v) {
            startDownload();
        }
    };
    void showCancelDialog() {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_cancel_download);
            Button close = (Button) dialog.findViewById(R.id.buttonCancelDialog);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            Button ok = (Button) dialog.findViewById(R.id.buttonOkDialog);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    // Dismisses first, because cancelDownload finishes the activity.
                    cancelDownload();
                }
            });
            dialog.show();

        } catch (Exception ex) {

        }
    }

    void cancelDownload() {
        // Clearing the flag makes the worker stop after its current chunk. The task's "2" result
        // then deletes the file again, covering a chunk written after this delete.
        downloading = false;
        deleteDownloadedFile();
        finish();
    }

    void deleteDownloadedFile() {
        try {
            File file = new File(getDownloadDirectory() + fileName);
            // The result is ignored, so a missing file is a no-op.
            file.delete();
        } catch (Exception ex) {

        }
    }

    String getDownloadDirectory() {
        // Ends with a separator, so file names are appended directly.
        return Environment.getExternalStorageDirectory() + "/ExampleVendor/LbsExampleVendor/";
    }

    @Override
    public void onBackPressed() {
        // A back press during a download asks for confirmation. Otherwise it just closes the
        // screen.
        if (downloading) {
            try {
                showCancelDialog();
            } catch (Exception ex) {

            }
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_update);
        try {
            LbsApplication.setCurrentActivity(this);
            message = ApiUrls.defaultMessage;
            fileName = SearchParams.versionName;
            progressText = (TextView) findViewById(R.id.textProgressBarDownloaded);
            headerTitle = (TextView) findViewById(R.id.textViewtitleheader);
            headerSubtitle = (TextView) findViewById(R.id.textViewtitleheader1);
            headerNote = (TextView) findViewById(R.id.textViewtitleheader2);

            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            Typeface typeFaces = Typeface.createFromAsset(getAssets(), "Mj_Flow Regular.ttf");

            headerTitle.setTypeface(typeFaces);
            headerSubtitle.setTypeface(typeFaces);
            headerNote.setTypeface(typeFaces);
            progressText.setTypeface(typeFaces);
            headerSubtitle.setText(getString(R.string.shakibaei));
            headerNote.setText(getString(R.string.automatic));
            startDownload();

        } catch (Exception ex) {

        }
    }

}
