/*
 * Base of the Robolectric tests: the real App and MainActivity, driven through their views.
 * Robolectric keeps the repository singletons between tests while each test gets a new files dir,
 * so every test starts with restartApp.
 */
package com.zalraren.warrantydoc

import android.app.AlertDialog
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import com.zalraren.warrantydoc.ui.main.MainActivity
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var controller: ActivityController<MainActivity>
    protected val activity: MainActivity get() = controller.get()

    @Before
    fun startFresh() = restartApp()

    /** Forgets what the process holds, as a new process would, and runs App.onCreate again. */
    protected fun restartApp() {
        listOf(DeviceRepository, RepairRepository, TagRepository, ClaimPackRepository).forEach { repo ->
            var type: Class<*>? = repo.javaClass
            while (type != null) {
                type.declaredFields.forEach { field ->
                    field.isAccessible = true
                    val value = field.get(repo)
                    if (value is MutableList<*>) value.clear()
                    if (field.name == "initialized") field.setBoolean(repo, false)
                }
                type = type.superclass
            }
        }
        (RuntimeEnvironment.getApplication() as App).onCreate()
    }

    protected fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun string(id: Int, vararg args: Any): String = activity.getString(id, *args)

    /** Shown texts under root, top to bottom. */
    protected fun texts(root: View = activity.window.decorView): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The shown view whose text is exactly [text]. */
    protected fun viewWithText(text: String, root: View = activity.window.decorView): TextView {
        var found: TextView? = null
        fun walk(v: View) {
            if (found != null || !v.isShown) return
            if (v is TextView && v.text.toString() == text) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found ?: throw AssertionError("\"$text\" not shown in ${texts(root)}")
    }

    /** The shown view with [id] inside the item view that shows [text], e.g. a button of a card. */
    protected fun <T : View> inItemShowing(text: String, id: Int, root: View = activity.window.decorView): T {
        var v: View? = viewWithText(text, root)
        while (v != null) {
            v.findViewById<T>(id)?.let { return it }
            v = v.parent as? View
        }
        throw AssertionError("no view $id around \"$text\"")
    }

    protected fun click(view: View) {
        view.performClick()
        idle()
    }

    protected fun clickText(text: String, root: View = activity.window.decorView) = click(viewWithText(text, root))

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    protected fun dialogRoot(): View = dialog().window!!.decorView

    protected fun confirmDialog() = click((dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

    protected fun pickItem(index: Int) {
        shadowOf(dialog() as AlertDialog).clickOnItem(index)
        idle()
    }

    protected fun clickTab(tabId: Int) {
        activity.findViewById<View>(tabId).performClick()
        idle()
    }

    protected fun daysFromToday(days: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)
}
