/*
 * Two ways to get a template's image off the server. saveToDevice queues a system download into
 * the shared Pictures folder. shareTemplate fetches the bytes itself into the app's cache and
 * passes a content URI to the system chooser. Both build the file name from the template id and
 * the last segment of the image URL.
 */
package com.welnezo.telugutemplatesraja.ui.details

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Has the system's DownloadManager save the template's image into the shared Pictures folder.
 */
fun saveToDevice(context: Context, template: TemplateImage) {
    val uri = Uri.parse(template.imageUrl)
    // The id is prefixed to the URL's last segment: id 7 with an image URL ending in
    // /media/cat.png is saved as Pictures/7_cat.png, so templates whose files share a name stay
    // apart.
    val request = DownloadManager.Request(uri)
        .setTitle(template.name)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "${template.id}_${uri.lastPathSegment}")
    // enqueue only queues the request; the download and its completion notification are run by the
    // system.
    context.getSystemService(DownloadManager::class.java).enqueue(request)
}

/**
 * Fetches the template's image into the cache and offers the file itself to other apps, through
 * the app's FileProvider and the system chooser.
 */
suspend fun shareTemplate(context: Context, template: TemplateImage) {
    val file = try {
        withContext(Dispatchers.IO) {
            // A URL with no path segment falls back to "image", so id 7 is cached as
            // shared/7_image.
            val name = Uri.parse(template.imageUrl).lastPathSegment ?: "image"
            File(context.cacheDir, "shared/${template.id}_$name").apply {
                parentFile!!.mkdirs()
                // The whole image is read into memory and then written; a file already there under
                // that name is overwritten.
                writeBytes(URL(template.imageUrl).readBytes())
            }
        }
    } catch (e: Exception) {
        // Any failure while fetching or writing lands here, back on the caller's dispatcher, so
        // the toast is shown from the calling thread and nothing is shared.
        Toast.makeText(context, "Could not share ${template.name}", Toast.LENGTH_SHORT).show()
        return
    }
    // The authority must match a FileProvider declared for the app whose paths cover the cache's
    // shared folder; otherwise getUriForFile throws.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND)
        .setType(context.contentResolver.getType(uri) ?: "image/*")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_TEXT, template.name)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, "Share ${template.name}"))
}
