/*
 * Gets local image files for the app in three ways: a camera shot, one gallery pick, or several
 * gallery picks. Each entry point starts an activity with its own request code. The caller's
 * activity must pass its results to onActivityResult, which uses that code to choose how to turn
 * the reply into paths. State set when a request starts is read back when its result arrives:
 * photoFile from takePhoto, imagesLeft from selectImages. Gallery content uris are copied into the
 * cache folder first, so listeners always get file paths.
 */
package dradanor.formwork.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the system camera or picks images from the gallery, and hands back local file
 * paths. The activity must forward onActivityResult here.
 */
public class PhotoPicker {
    /**
     * The request codes tell the three kinds of result apart in onActivityResult. REQUEST_CAMERA
     * is also used as the permission request code.
     */
    private static final int REQUEST_CAMERA = 6101;
    private static final int REQUEST_GALLERY = 6102;
    private static final int REQUEST_IMAGES = 6103;
    /**
     * At most this many images per list; selectImages is told how many are already there.
     */
    private static final int MAX_IMAGES = 5;
    private static final String AUTHORITY = "com.lorbelix.app.fileprovider";

    private final Activity activity;
    /**
     * Set by takePhoto and read when the camera result arrives, because the camera reply itself
     * carries no path.
     */
    private File photoFile;
    /**
     * How many more images the current multi-pick may add, kept from selectImages until its result
     * is handled.
     */
    private int imagesLeft;
    private PhotoPathListener photoPathListener;
    private ImagesSelectedListener imagesSelectedListener;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setPhotoPathListener(PhotoPathListener listener) {
        this.photoPathListener = listener;
    }

    public void setImagesSelectedListener(ImagesSelectedListener listener) {
        this.imagesSelectedListener = listener;
    }

    /**拍照*/
    public void takePhoto() {
        // The camera permission is declared, so the camera intent needs it granted; after the
        // user grants it, the next tap opens the camera.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // The millisecond timestamp gives each shot a new name. The file lies in the cache folder,
        // so CacheUtils.clearCache removes it.
        photoFile = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // FileProvider only builds this uri when AUTHORITY matches a provider declared for the app
        // that covers the cache folder.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
        // The grant flags let the camera app write to the content uri. With EXTRA_OUTPUT set, the
        // photo goes to photoFile and not into the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /**从相册选取一张图片*/
    public void pickFromGallery() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    /**从相册选取多张图片，与已选的合计不超过5张*/
    public void selectImages(Activity host, int selectedCount) {
        // Worked example: with 3 already chosen, imagesLeft is 2 and multiple choice is allowed.
        // With 4, it is 1 and only a single choice is offered. With 5 or more, no picker opens.
        imagesLeft = MAX_IMAGES - selectedCount;
        if (imagesLeft <= 0) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, imagesLeft > 1);
        start(intent, REQUEST_IMAGES);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, a toast is shown and no result ever arrives.
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed request calls no listener.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A missing or empty file counts as no photo, so the listener is not called.
                if (photoFile != null && photoFile.length() > 0 && photoPathListener != null) {
                    photoPathListener.onPhotoTaken(photoFile.getAbsolutePath());
                }
                break;
            case REQUEST_GALLERY:
                String path = data == null ? null : copyToFile(data.getData());
                if (path != null && photoPathListener != null) {
                    photoPathListener.onPhotoTaken(path);
                }
                break;
            case REQUEST_IMAGES:
                if (data == null || imagesSelectedListener == null) return;
                List<Uri> uris = new ArrayList<>();
                // A multiple choice comes back as ClipData; a single choice may come only through
                // getData.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                List<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    // Only copies that succeed count toward the cap. For example, with imagesLeft
                    // 2 and four uris where the first can't be read, the second and third are
                    // copied.
                    if (paths.size() == imagesLeft) break;
                    String file = copyToFile(uri);
                    if (file != null) paths.add(file);
                }
                // When nothing could be copied, the listener is not called.
                if (!paths.isEmpty()) {
                    imagesSelectedListener.onImagesSelected(paths);
                }
                break;
        }
    }

    /**
     * Gallery apps hand back content uris, so the image is copied into the cache folder to get a
     * file that can be uploaded. Returns null when it cannot be read.
     */
    private String copyToFile(Uri uri) {
        if (uri == null) return null;
        // nanoTime keeps names distinct when several images are copied in one loop.
        File file = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, and that case is reported as unreadable.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets a single path, from both the camera and the one-image gallery pick.
     */
    public interface PhotoPathListener {
        void onPhotoTaken(String path);
    }

    /**
     * Gets the copied paths in the order the picker returned them. The list is never empty.
     */
    public interface ImagesSelectedListener {
        void onImagesSelected(List<String> paths);
    }
}
