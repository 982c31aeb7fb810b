/*
 * An ImageView with no behaviour of its own, built from XML attributes.
 */
package com.tellerel.core.activities.kezi.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class RadiuImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
