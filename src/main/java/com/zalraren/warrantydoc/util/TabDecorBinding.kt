/*
 * Fills a tab's header: the included view_tab_promo_immersive block with the tab's background,
 * promo image, title and subtitle.
 */
package com.zalraren.warrantydoc.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalraren.warrantydoc.R

object TabDecorBinding {
    fun bindTabImmersive(
        fragment: Fragment,
        root: View,
        headerDrawableRes: Int,
        promoChipViewId: Int,
        promoLogoRes: Int,
        promoTitleRes: Int,
        promoSubtitleRes: Int,
    ) {
        // A layout without the promo block is left as it is.
        val promo = root.findViewById<View>(promoChipViewId) ?: return
        promo.findViewById<ImageView>(R.id.iv_tab_background).setImageResource(headerDrawableRes)
        promo.findViewById<ImageView>(R.id.iv_tab_promo).setImageResource(promoLogoRes)
        promo.findViewById<TextView>(R.id.tv_tab_promo_title).text = fragment.getString(promoTitleRes)
        promo.findViewById<TextView>(R.id.tv_tab_promo_subtitle).text = fragment.getString(promoSubtitleRes)
    }
}
