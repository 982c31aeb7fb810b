/*
 * A server reply that is a bare JSON array of account items.
 */
package com.tellerel.core.http.bean

class AccountListNewBean : ArrayList<AccountListNewBeanItem>()
