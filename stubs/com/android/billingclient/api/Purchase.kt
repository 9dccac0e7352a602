// Stand-in for Google Play Billing's Purchase (the app store can't be had here). The store here
// sells nothing, so the program never receives one: the user stays unpaid unless a test builds one.
package com.android.billingclient.api

class Purchase(val originalJson: String, val signature: String)
