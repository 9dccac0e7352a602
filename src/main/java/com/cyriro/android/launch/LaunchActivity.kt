/*
 * Starts the app. On every creation it refreshes the stored exams from the app bundle and loads
 * their questions, then attaches a NavHostFragment and builds the navigation graph in code. The
 * start destination depends on whether exam metadata is stored once that update is done. Screens
 * that cast their activity to LaunchActivity navigate through navController, which is set partway
 * through onCreate.
 */
package com.cyriro.android.launch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.lanvolor.ConfigureLanvoLorFragment
import app.stats.StatsFragment
import app.stats.StatsNavigator
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.itcybersecurity.R
import components.ComponentHolder
import di.SingletonComponent

/** The app's start: loads the exams, then a navigation host that opens on select-exam until the user has an exam, else on stats. */
class LaunchActivity : AppCompatActivity(), StatsNavigator {
    lateinit var navController: NavController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ComponentHolder).component() as SingletonComponent
        // Runs before the graph is built, so the start destination check below sees the exams just
        // fetched.
        component.userDatastore.updateExams(component.apiClient.fetchAppBundle())
        component.loadExamQuestions()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController is ready on the next
        // line.
        supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        navController = host.navController
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        for ((id, screen) in listOf(
            R.id.selectExamDestination to SelectExamFragment::class.java,
            R.id.statsDestination to StatsFragment::class.java,
            R.id.quizResultsDestination to QuizResultsScreen::class.java,
            R.id.takeQuizDestination to TakeQuizScreen::class.java,
            R.id.weakestSubjectDestination to ConfigureLanvoLorFragment::class.java
        )) {
            // Each pair becomes a fragment destination with that id; the navigator creates the
            // fragment from the class name.
            graph.addDestination(fragments.createDestination().apply { this.id = id; className = screen.name })
        }
        graph.startDestination = if (component.userDatastore.examMetadata() == null) R.id.selectExamDestination else R.id.statsDestination
        // Setting the graph opens its start destination, so every destination must be added before
        // this line.
        navController.graph = graph
    }
}
