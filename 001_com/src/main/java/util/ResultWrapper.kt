package util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

/** Bitmap shaping for notification images. */
object ResultWrapper {
    /** A copy with corners rounded by radius px; null for a recycled bitmap. */
    @JvmStatic
    fun roundBitmap(bitmap: Bitmap, radius: Float): Bitmap? {
        if (bitmap.isRecycled) return null
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(out).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, paint)
        return out
    }

    /** The centred part of the bitmap with the aspect ratio of width by height; null when either is not positive. */
    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
        if (width <= 0 || height <= 0 || bitmap.isRecycled) return null
        val ratio = width.toFloat() / height
        var w = bitmap.width
        var h = bitmap.height
        if (w.toFloat() / h > ratio) w = (h * ratio).toInt().coerceAtLeast(1) else h = (w / ratio).toInt().coerceAtLeast(1)
        return Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
    }
}
