/*
 * Builds the app's whole navigation: a bottom bar of four top-level tabs over a NavHost that maps
 * each route string to its screen. The current back-stack entry decides which tab is highlighted,
 * and every screen gets the Scaffold's padding so it clears the bar. Detail routes carry their
 * arguments in the path and read them back from the entry's arguments. Switching tabs pops back to
 * the start destination while saving and restoring each tab's own stack.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.welnezo.telugutemplatesraja.ui.details.CategoryTemplatesScreen
import com.welnezo.telugutemplatesraja.ui.details.TemplateDetailsScreen
import com.welnezo.telugutemplatesraja.ui.components.WebView

/**
 * The bottom bar's entries, in their order on the bar.
 */
val bottomNavItems = listOf(
    BottomNavItem("Home", "home", Icons.Filled.Home),
    BottomNavItem("Categories", "categories", Icons.AutoMirrored.Filled.List),
    BottomNavItem("Favourites", "favorites", Icons.Filled.Favorite),
    BottomNavItem("FAQ", "faq", Icons.Filled.Info),
)

/**
 * The app's frame: the bottom bar over the navigation host that holds every route.
 */
@Composable
fun MainScreen(navController: NavHostController = rememberNavController()) {
    // Read as state, so the bar recomposes after every navigation.
    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is the route pattern, such as "template_details/{id}", not the filled-in path; only tab
    // routes equal an item's route, so no tab is selected on detail screens.
    val currentRoute = backStackEntry?.destination?.route

    Scaffold(
        bottomBar = {
            NavigationBar {
                bottomNavItems.forEach { item ->
                    NavigationBarItem(
                        selected = currentRoute == item.route,
                        onClick = {
                            navController.navigate(item.route) {
                                // Popping to the start destination keeps the stack at home plus at
                                // most one tab, and saveState keeps the popped screens' state for
                                // later.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Tapping the tab already shown does not push a copy of it.
                                launchSingleTop = true
                                // Brings back the stack saved when this tab was last left, such as
                                // a category opened from Categories.
                                restoreState = true
                            }
                        },
                        icon = { Icon(item.icon, contentDescription = null) },
                        label = { Text(item.title) }
                    )
                }
            }
        }
    ) { paddingValues ->
        NavHost(navController = navController, startDestination = "home") {
            composable("home") {
                // The home view model is created here, in this entry's scope, and passed in
                // explicitly.
                TemplateListScreen(paddingValues, navController, homeViewModel = hiltViewModel())
            }
            composable("categories") {
                CategoriesScreen(paddingValues, navController)
            }
            // Only categoryId is typed as Int; categoryName stays a string. A missing id falls
            // back to 0 and a missing name to an empty string.
            composable(
                "category_templates/{categoryId}/{categoryName}",
                arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
            ) { entry ->
                CategoryTemplatesScreen(
                    categoryId = entry.arguments?.getInt("categoryId") ?: 0,
                    categoryName = entry.arguments?.getString("categoryName").orEmpty(),
                    paddingValues = paddingValues,
                    navController = navController,
                    onBackPressed = { navController.popBackStack() }
                )
            }
            // The id must be numeric for the path to match this route; if it is absent from the
            // arguments, 0 is used.
            composable(
                "template_details/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType })
            ) { entry ->
                TemplateDetailsScreen(entry.arguments?.getInt("id") ?: 0, paddingValues, navController)
            }
            composable("favorites") {
                FavoritesScreen(paddingValues, navController)
            }
            composable("faq") {
                // Back from the FAQ pops it, returning to whatever was beneath.
                FaqScreen(paddingValues, onBackPressed = { navController.popBackStack() })
            }
            // Navigation decodes the link that TemplateListScreen encoded into the route.
            composable("webview/{url}") { entry ->
                WebView(entry.arguments?.getString("url").orEmpty(), onBackPressed = { navController.popBackStack() })
            }
        }
    }
}
