/*
 * The README's start command: launches MainActivity under Robolectric with the real App and prints
 * the texts the screen shows, from top to bottom.
 */
package com.zalraren.warrantydoc

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalraren.warrantydoc.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs under the Robolectric runner with a fixed screen qualifier. The method only prints, so it
 * fails only if launching the activity or looking up a view throws.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShowMainScreen {

    @Test
    fun show() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist before they are read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // An explicit measure and layout pass at a fixed pixel size gives every view bounds before
        // the walk.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 2340)
        println("=== ${activity.javaClass.simpleName} ===")
        printTexts(root)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Menu items print in menu order, joined by " | ", with the checked one in brackets, for
        // example "A | [B] | C".
        println("--- bottom navigation: " + (0 until nav.menu.size()).joinToString(" | ") {
            val item = nav.menu.getItem(it)
            if (item.isChecked) "[${item.title}]" else "${item.title}"
        })
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        // The bottom navigation's children are not walked, so its labels print once, on the line
        // built in show().
        if (view is ViewGroup && view !is BottomNavigationView) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }
}
