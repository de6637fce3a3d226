/*
 * Tests two home-screen tabs under native graphics. In the car-model knowledge tab, each sub-tab
 * replaces the single page inside the details scroll view, bolds only its own label and shows only
 * its own icon. In the picture tab, the save button writes a PNG into MediaStore Downloads. That
 * check reads the stored bytes back and compares the header width with the drawable's intrinsic
 * width.
 */
package unnamed

import android.content.ContentUris
import android.graphics.Typeface
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.TestApp
import com.dalvarix.navigation.yida.TestApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KnowledgeTabsTest {

    @Test
    fun carModelTabsSwapThePageAndBoldOnlyTheirWord() {
        val home = TestApp.launchAgreed()
        home.view<View>(R.id.tv_tab_cxkp).performClick()
        TestApp.idle()
        // Reads the title of the details container's first child, which is the page currently
        // shown.
        fun page() = home.view<ViewGroup>(R.id.sv_cxkp_details).getChildAt(0).findViewById<TextView>(R.id.tv_cxkp_page_title).text
        assertEquals("车型种类", page())

        // The kind tab comes last, so the loop also checks returning to the starting page.
        val tabs = listOf(
            Triple(R.id.ll_cxkp_brand, R.id.tv_cxkp_brand, "车型品牌"),
            Triple(R.id.ll_cxkp_claim, R.id.tv_cxkp_claim, "车型理赔"),
            Triple(R.id.ll_cxkp_question, R.id.tv_cxkp_question, "常见问题"),
            Triple(R.id.ll_cxkp_kind, R.id.tv_cxkp_kind, "车型种类")
        )
        val icons = mapOf(R.id.tv_cxkp_kind to R.id.iv_cxkp_kind, R.id.tv_cxkp_brand to R.id.iv_cxkp_brand,
            R.id.tv_cxkp_claim to R.id.iv_cxkp_claim, R.id.tv_cxkp_question to R.id.iv_cxkp_question)
        for ((tab, word, title) in tabs) {
            home.view<View>(tab).performClick()
            assertEquals(title, page())
            // Exactly one child, because each switch replaces the page instead of adding one.
            assertEquals(1, home.view<ViewGroup>(R.id.sv_cxkp_details).childCount)
            for ((other, icon) in icons) {
                // For every label, bold and a visible icon must match whether it is the tab just
                // clicked. Unchosen icons are INVISIBLE, not GONE.
                val chosen = other == word
                assertEquals(chosen, home.view<TextView>(other).typeface.style == Typeface.BOLD)
                assertEquals(if (chosen) View.VISIBLE else View.INVISIBLE, home.view<ImageView>(icon).visibility)
            }
        }
    }

    @Test
    fun savingThePictureWritesAPngIntoDownloads() {
        val home = TestApp.launchAgreed()
        home.view<View>(R.id.tv_tab_qczs).performClick()
        TestApp.idle()
        home.view<View>(R.id.tv_qczs_save_local).performClick()

        val resolver = home.contentResolver
        // A single row means the save wrote exactly one entry.
        resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { rows ->
            assertEquals(1, rows.count)
            rows.moveToFirst()
            assertEquals("image/png", rows.getString(rows.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)))
            val id = rows.getLong(rows.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            val bytes = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id))!!.readBytes()
            // Bytes 1 to 3 of the PNG signature spell PNG. Offset 16 starts the IHDR width as a
            // big-endian int, which ByteBuffer reads by default.
            assertEquals("PNG", String(bytes, 1, 3))
            // IHDR holds the width: the picture as the screen shows it
            assertEquals(home.getDrawable(R.mipmap.pic_qczs_cltj)!!.intrinsicWidth, java.nio.ByteBuffer.wrap(bytes, 16, 4).int)
        }
        assertEquals("保存本地成功", ShadowToast.getTextOfLatestToast())
    }
}
