/*
 * Checks two device-facing services under Robolectric: OaidManager reading the OAID through
 * DeviceIdService, and GalleryImageSaver writing a JPEG into MediaStore. The OAID test flips the
 * process-wide DeviceIdService.supported flag between calls so the service answers blank or with
 * its id. The gallery test then queries the content resolver to inspect the row and bytes that
 * were written.
 */
package com.norredor.cmsgj.data

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

import androidx.test.core.app.ApplicationProvider

import deviceid.DeviceIdService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class DeviceServicesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun oaidIsRetriedAfterABlankAnswerThenCached() {
        // init must run before ensureFetched; with supported false the service answers an empty
        // string, which getOaid is expected to report as is.
        OaidManager.init(context)
        try {
            DeviceIdService.supported = false
            OaidManager.ensureFetched()
            assertEquals("", OaidManager.getOaid())

            // A blank answer is not kept, so this second ensureFetched asks again and now gets the
            // non-blank per-process id.
            DeviceIdService.supported = true
            OaidManager.ensureFetched()
            val oaid = OaidManager.getOaid()
            assertTrue(oaid.isNotBlank())

            // Re-initialising with the service off must still return the earlier id, so a
            // non-blank value has to be cached across init.
            DeviceIdService.supported = false
            OaidManager.init(context)
            OaidManager.ensureFetched()
            assertEquals(oaid, OaidManager.getOaid())
        } finally {
            // supported is shared by the whole process, so it is restored even when an assertion
            // fails.
            DeviceIdService.supported = true
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun saveJpegWritesThePictureRow() {
        // NATIVE graphics mode lets the 4x4 bitmap be really compressed.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        assertTrue(GalleryImageSaver.saveJpeg(context, bitmap, "leaf.jpg"))

        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val columns = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.IS_PENDING
        )
        context.contentResolver.query(
            collection, columns, "${MediaStore.Images.Media.DISPLAY_NAME} = ?", arrayOf("leaf.jpg"), null
        )!!.use { row ->
            assertTrue(row.moveToFirst())
            // Indexes follow columns: 0 is the id, 1 the relative path, 2 the pending flag, where
            // 0 means the insert was finished.
            assertEquals("Pictures/CaoMuShiGuangJi", row.getString(1))
            assertEquals(0, row.getInt(2))
            val uri = ContentUris.withAppendedId(collection, row.getLong(0))
            // 0xFF is the first byte of a JPEG start marker, so reading one byte shows image data
            // was written.
            assertEquals(0xFF, context.contentResolver.openInputStream(uri)!!.use { it.read() })
        }

        // A recycled bitmap cannot be compressed, so saveJpeg must return false and leave no row
        // behind.
        val recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { recycle() }
        assertFalse(GalleryImageSaver.saveJpeg(context, recycled, "wilted.jpg"))
        context.contentResolver.query(
            collection, columns, "${MediaStore.Images.Media.DISPLAY_NAME} = ?", arrayOf("wilted.jpg"), null
        )!!.use { row -> assertEquals(0, row.count) }
    }
}
