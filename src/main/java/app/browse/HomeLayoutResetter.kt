package app.browse

import com.zenletor.data.model.HomeLayout

// Stores the default home layout in the preferences.
class HomeLayoutResetter(private val viewModel: BrowserViewModel) {
    suspend fun run() {
        // Overwrites whatever layout was saved; nothing is merged.
        val layout = HomeLayout.DEFAULT
        viewModel.preferences.setHomeLayout(layout)
    }
}
