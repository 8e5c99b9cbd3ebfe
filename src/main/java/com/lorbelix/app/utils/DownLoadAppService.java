/*
 * Runs a one-shot background job. start passes an APK file name to the service; onHandleIntent
 * downloads the APK in a blocking call, streams it to a file in the app's external download folder
 * and then opens the system installer on it. On any failed step it logs and stops before the
 * install.
 */
package com.lorbelix.app.utils;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lorbelix.app.network.UpdateClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads the update APK through UpdateClient (its address is ApkDownloadApi's, see the
 * lorbelix.update setting) into the app's download folder and offers it for install.
 */
public class DownLoadAppService extends IntentService {

    /**
     * Names both the worker thread and the log entries.
     */
    private static final String TAG = "DownLoadAppService";

    /**
     * The system creates the service through this no-argument constructor.
     */
    public DownLoadAppService() {
        super(TAG);
    }

    /** name is the file name of the APK; the address is ApkDownloadApi's, so url is not read. */
    public static void start(Activity activity, String url, String name) {
        Intent intent = new Intent(activity, DownLoadAppService.class);
        // The name becomes the file name with ".apk" added; a null name gives "null.apk".
        intent.putExtra("name", name);
        activity.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A file with the same name is overwritten.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra("name") + ".apk");
        try {
            Response<ResponseBody> response = UpdateClient.getInstance().getUpdateApi().downloadApk().execute();
            // A non-2xx status or an empty body logs the code and stops before the install.
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "download failed: " + response.code());
                return;
            }
            // Both streams close even if a read or write fails; an IOException part way leaves a
            // partial file and skips the install.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            return;
        }
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.lorbelix.app.fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
