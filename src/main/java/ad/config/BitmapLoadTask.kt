/*
 * Downloads an image from a URL on AsyncTask's background thread, then on the main thread puts the
 * decoded bitmap into the given ImageView. A failed download or decode leaves the view unchanged.
 */
package ad.config

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class BitmapLoadTask(private val imageView: ImageView) : AsyncTask<String, Void, Bitmap?>() {

    override fun doInBackground(vararg params: String): Bitmap? {
        val url = params[0]
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null // Declare connection outside the try block
        try {
            val urlObj = URL(url)
            connection = urlObj.openConnection() as HttpURLConnection
            connection.connect()
            val inputStream = connection.inputStream
            val bufferedInputStream = BufferedInputStream(inputStream)
            // decodeStream returns null when the bytes are not a decodable image, so onPostExecute
            // treats that the same as a failure.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream)
            bufferedInputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Ensure the connection is closed in the finally block
            connection?.disconnect()
        }
        return bitmap
    }

    /**
     * AsyncTask calls this on the main thread, which is why the view can be touched here.
     */
    override fun onPostExecute(result: Bitmap?) {
        if (result != null) {
            imageView.setImageBitmap(result)
        }
    }
}
