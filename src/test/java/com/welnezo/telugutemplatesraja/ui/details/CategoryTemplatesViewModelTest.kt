/*
 * Gets CategoryTemplatesViewModel from the activity's ViewModelProvider and drives it against
 * StandInApi. It checks that switching category drops the earlier list and paging state. It also
 * checks that a fetch after the last page leaves both the list and the UI state untouched.
 */
package com.welnezo.telugutemplatesraja.ui.details

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.ui.viewmodel.TemplateListUiState
import com.welnezo.telugutemplatesraja.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryTemplatesViewModelTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The outer StandInApi rule starts before the activity launches and ends after the activity
     * closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    @Test
    fun anotherCategoryStartsAfreshAndTheLastPageStopsFetching() {
        // The model is scoped to the activity, so this is the instance the activity itself uses.
        val model = ViewModelProvider(compose.activity)[CategoryTemplatesViewModel::class.java]
        fun ids() = model.allTemplates.value.map { it.id }

        model.fetchTemplatesForCategory(1)
        // Category 1 returns eight templates plus a next link, so the model must not mark it as
        // the last page.
        compose.waitFor { ids().size == 8 }
        assertEquals(false, model.isLastPage)

        // Category 3 has one page; it must not follow category 1's next link nor keep its list.
        model.fetchTemplatesForCategory(3)
        compose.waitFor { !model.isFetchingData && ids() == (16..20).toList() }
        assertTrue(model.isLastPage)

        // Past the last page there is no page 2 to ask for: a fetch must not even try.
        model.fetchTemplates()
        compose.waitFor { !model.isFetchingData }
        // The state must be Success wrapping the current list, not a loading or error state left
        // over from the refused fetch.
        assertEquals(TemplateListUiState.Success(model.allTemplates.value), model.templateUiState.value)
        assertEquals((16..20).toList(), ids())
    }
}
