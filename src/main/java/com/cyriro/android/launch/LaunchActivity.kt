package com.cyriro.android.launch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.stats.StatsFragment
import app.stats.StatsNavigator
import com.cyriro.android.itcybersecurity.R

/** The app's start: a navigation host that opens on the stats screen. */
class LaunchActivity : AppCompatActivity(), StatsNavigator {
    lateinit var navController: NavController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ((application as components.ComponentHolder).component() as di.SingletonComponent).loadExamQuestions()
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        navController = host.navController
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        for ((id, screen) in listOf(
            R.id.statsDestination to StatsFragment::class.java,
            R.id.quizResultsDestination to QuizResultsScreen::class.java,
            R.id.takeQuizDestination to TakeQuizScreen::class.java
        )) {
            graph.addDestination(fragments.createDestination().apply { this.id = id; className = screen.name })
        }
        graph.startDestination = R.id.statsDestination
        navController.graph = graph
    }
}
