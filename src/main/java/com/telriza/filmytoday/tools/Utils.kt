/*
 * Saves images through the system download service or shares them through a chooser, using the
 * wrapped activity for services, dialogs, files and navigation. The download path builds one
 * sanitized file name per item and queues one request each. The share path shows a horizontal
 * progress dialog, fetches every image with the Fresco image pipeline, writes each decoded bitmap
 * as a JPEG into the cache directory, and turns it into a content URI. Counters, the URI list and
 * the intent are locals shared by all callbacks, and the chooser opens only after the last
 * expected item has either succeeded or failed.
 */
package com.telriza.filmytoday.tools

import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.snackbar.Snackbar
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
import com.telriza.filmytoday.models.DownloadQueueList
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * Holds no state of its own besides the activity, so an instance is tied to the lifetime of that
 * activity.
 */
class Utils(val activity: Activity) {

    /**
     * Each run of non-alphanumeric characters becomes one underscore, so title "My Pic!" with id 7
     * gives "My Pic! 7", then "My_Pic_7-FilmyToday.jpg".
     */
    fun downloadManager(items: ArrayList<DownloadQueueList>) {
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The folder is created in every case, but only its name is used, and only below API 29.
        val folder = File(Environment.getExternalStorageDirectory(), "Filmy.today")
        folder.mkdirs()
        items.forEach {
            var filename = it.title + " " + it.id
            val pattern = Pattern.compile("""[^A-Za-z0-9]+""")
            filename = pattern.matcher(filename).replaceAll("_")
            filename += "-FilmyToday.jpg"
            val downloadUri = Uri.parse(it.url + "&av=" + MainActivity.Companion.android_version)
            val request = DownloadManager.Request(downloadUri)
            request.setTitle(filename)
                    .setDescription(it.title)
                    .setVisibleInDownloadsUi(true)
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // From API 29 on, files go to the shared Pictures directory instead of the named
            // folder.
            if (Build.VERSION.SDK_INT >= 29) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename)
            } else {
                request.setDestinationInExternalPublicDir(folder.name, filename)
            }
            // The returned download id is discarded, so progress is followed only through the
            // system notification.
            downloadManager.enqueue(request)
        }
        // This toast appears once after the loop, even when items is empty.
        Toast.makeText(activity, "Image downloading, check progress at notification.", Toast.LENGTH_SHORT).show()
    }

    /**
     * BigInteger with signum 1 reads the digest as positive, and toString(16) drops leading zeros;
     * a digest starting with byte 0x0A gives 31 hex digits, and padStart restores the leading "0".
     */
    fun String.md5(): String {
        val md = MessageDigest.getInstance("MD5")
        return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
    }

    /**
     * The dialog can be dismissed with Back but not by tapping outside it; the caller sets the
     * maximum and advances the progress.
     */
    fun shareDownloadProgress(): ProgressDialog {
        val shareProgressDialog = ProgressDialog(activity)
        shareProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        shareProgressDialog.setCancelable(true)
        shareProgressDialog.setCanceledOnTouchOutside(false)
        shareProgressDialog.setTitle("Downloading...")
        shareProgressDialog.show()

        return shareProgressDialog
    }

    fun sharePhotos(items: ArrayList<DownloadQueueList>) {
        // An empty list does nothing, not even showing the dialog.
        if (items.size > 0) {
            val shareProgressDialog: ProgressDialog = shareDownloadProgress()
            val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline

            // This is a var because each failure lowers it, while the progress maximum keeps the
            // original count.
            var totalFiles = items.size
            var downloadCount = 0
            val uriList = ArrayList<Uri>()
            // The action follows the number of requested items, not the number that succeed, and
            // the check at the end uses the same test so the two stay in step.
            val intentImage = if (items.size > 1) {
                Intent(Intent.ACTION_SEND_MULTIPLE)
            } else {
                Intent(Intent.ACTION_SEND)
            }
            intentImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intentImage.putExtra(Intent.EXTRA_SUBJECT, "Install App : https://app.example/install")
            intentImage.type = "image/*"
            shareProgressDialog.max = totalFiles
            // The chooser opens once every item still expected has produced a file; a failed item
            // is no longer expected. With no file at all, the dialog only closes.
            fun shareWhenDone() {
                // Three items with one failure: totalFiles drops to 2, and the second saved file
                // triggers sharing. If every item fails, totalFiles reaches 0 and the dialog
                // simply closes.
                if (downloadCount >= totalFiles) {
                    shareProgressDialog.dismiss()
                    if (uriList.size > 0) {
                        if (items.size > 1) {
                            intentImage.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                        } else {
                            intentImage.putExtra(Intent.EXTRA_STREAM, uriList[0])
                        }
                        activity.startActivity(Intent.createChooser(intentImage, "Send to"))
                    }
                }
            }
            items.forEach {
                val dataSource = imagePipeline.fetchDecodedImage(
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(it.url)).build(),
                        activity,
                        ImageRequest.RequestLevel.FULL_FETCH,
                        null, null
                )

                // Callbacks run on the main thread, one at a time, and results may arrive in any
                // order.
                dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            var imagePath: File? = null
                            try {
                                // The name is the MD5 of the URL, so the same URL always maps to
                                // the same cache file and a repeat overwrites it. A null URL
                                // yields "null.jpg".
                                val filename: String = it.url?.md5() + ".jpg"
                                imagePath = File(activity.cacheDir, filename)
                                // use closes the stream even when compress throws; compress
                                // returns false when it cannot write.
                                val written = FileOutputStream(imagePath).use { imageOutputStream ->
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOutputStream)
                                }
                                if (!written) imagePath.delete()
                            } catch (e: Exception) {
                                imagePath?.delete()
                            }
                            // A failed write removes the file above, so file existence is the only
                            // sign that this item succeeded.
                            if (imagePath != null && imagePath.exists()) {
                                downloadCount++
                                shareProgressDialog.incrementProgressBy(1)
                                // getUriForFile needs a FileProvider registered under this
                                // authority that covers the cache directory, or it throws outside
                                // the try block.
                                val shareImageURI = FileProvider.getUriForFile(activity,
                                        activity.applicationContext.packageName + ".provider", imagePath)
                                uriList.add(shareImageURI)
                                shareWhenDone()
                            } else {
                                // Both failure branches go through onFailureImpl, so every item is
                                // counted exactly once, as either a success or a failure.
                                onFailureImpl(dataSource)
                            }
                        } else {
                            onFailureImpl(dataSource)
                        }
                    }

                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        // This needs a view with id mainLayout in the current activity layout.
                        Snackbar.make(activity.findViewById(R.id.mainLayout), "Unable to download image!", Snackbar.LENGTH_SHORT).show()
                        // The failed image is left out; the others are shared once they are saved.
                        totalFiles--
                        shareWhenDone()
                    }
                }, UiThreadImmediateExecutorService.getInstance())
            }
        }
    }
}
