/*
 * Shows only its manifest label, inheriting everything from LabelActivity.
 */
package com.tellerel.core.activities.kezi.ui.activity

import com.tellerel.core.activities.LabelActivity

class PrivacyPolicyActivity : LabelActivity()
