/*
 * Another LabelActivity screen, showing just its manifest label.
 */
package com.tellerel.core.activities

class VerifiedActivity : LabelActivity()
