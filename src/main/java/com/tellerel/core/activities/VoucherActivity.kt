/*
 * A LabelActivity screen that shows nothing but its manifest label.
 */
package com.tellerel.core.activities

class VoucherActivity : LabelActivity()
