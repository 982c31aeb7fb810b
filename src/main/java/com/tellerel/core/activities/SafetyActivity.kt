/*
 * A screen that shows only its manifest label, through LabelActivity.
 */
package com.tellerel.core.activities

class SafetyActivity : LabelActivity()
