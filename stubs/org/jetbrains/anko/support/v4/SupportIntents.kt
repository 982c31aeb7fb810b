// Stand-in for Anko's support-v4 intents (Anko serves none for androidx fragments): starts activity T for a result.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Takes no intent extras, unlike Anko's vararg params.
 */
inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int) =
    startActivityForResult(Intent(requireContext(), T::class.java), requestCode)
