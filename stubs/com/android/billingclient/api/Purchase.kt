// Stand-in for Google Play Billing's Purchase (the app store can't be had here). The store here
// completes no purchase, so the program never receives one unless a test's own call makes one.
package com.android.billingclient.api

class Purchase(val originalJson: String, val signature: String)
