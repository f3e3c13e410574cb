/*
 * Writes a bitmap into the device's image collection as a JPEG at quality 95 and reports success
 * as a Boolean. On Android Q and later the MediaStore row is created pending under the album path,
 * filled through an output stream, then marked not pending. Older versions skip both of those
 * columns. Hardware bitmaps are copied to a software config before compressing.
 */
package com.norredor.cmsgj.data

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore

/** 保存 JPEG 到系统相册 Pictures/CaoMuShiGuangJi（MediaStore）。 */
object GalleryImageSaver {
    private const val ALBUM_DIR = "Pictures/CaoMuShiGuangJi"

    fun saveJpeg(
        context: Context,
        source: Bitmap,
        fileName: String = "wallpaper_${System.currentTimeMillis()}.jpg",
    ): Boolean {
        return try {
            val resolver = context.applicationContext.contentResolver
            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, ALBUM_DIR)
                    // Pending hides the row from other apps until the bytes are written; it is set
                    // back to 0 only after compress succeeds.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }
            val uri = resolver.insert(collection, values) ?: return false
            val bitmap = toSoftwareBitmap(source)
            // A null stream, a failed compress or a throw deletes the inserted row, so no empty or
            // pending entry is left in the gallery, and saveJpeg returns false.
            val written = runCatching {
                resolver.openOutputStream(uri)?.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                } ?: false
            }.getOrDefault(false)
            if (!written) {
                resolver.delete(uri, null, null)
                return false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            }
            if (bitmap !== source) bitmap.recycle()
            true
        } catch (_: Throwable) {
            false
        }
    }

    // Hardware bitmaps cannot be compressed directly; copy them to a software config.
    private fun toSoftwareBitmap(source: Bitmap): Bitmap {
        if (source.config != Bitmap.Config.HARDWARE) return source
        return source.copy(Bitmap.Config.ARGB_8888, false) ?: source
    }
}
