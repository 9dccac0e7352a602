package com.cyriro.android.launch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.cyriro.android.itcybersecurity.R

/** The app's start: a navigation host that the screens open their destinations in. */
class LaunchActivity : AppCompatActivity() {
    lateinit var navController: NavController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        navController = host.navController
    }
}
