/*
 * A screen that shows only its manifest label, by way of LabelActivity.
 */
package com.tellerel.core.activities

class AllGiftActivity : LabelActivity()
